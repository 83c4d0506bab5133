/*
 * Grid adapter that shows one thumbnail per image path, decoded to the device width divided by
 * 2.1. It inflates grid_item only when the grid passes no view to recycle. The decoded bitmap
 * passes through the shared static CommonFragment.bmp, and each getView overwrites the imageView
 * field, so after a call both refer to the last cell built.
 */
package net.bralerio.appdiy.st.pages.child;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import net.bralerio.appdiy.st.R;
import net.bralerio.appdiy.st.controllers.MainViewController;
import net.bralerio.appdiy.st.model.CommonFragment;

public class GalleryGridAdapter extends BaseAdapter{
	/**
	 * The 200-slot array is replaced by the constructor argument, so getCount is the length of the
	 * array that was passed in.
	 */
	private String[] images = new String[200];
	private ImageView imageView = null;
	private Context context;
    public GalleryGridAdapter(Context context, String[] images, ImageView imageView) {
		this.context = context;
		this.images = images;
		this.imageView = imageView;
    }

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.grid_item, parent, false);
		}
		try{
		// For example, on a 720 px wide device the requested size is 720/2.1, about 342.9 px on
		// each side.
		CommonFragment.bmp = CommonFragment.getBitmap(images[position], MainViewController.deviceWidth/2.1, MainViewController.deviceWidth/2.1);
		} catch (OutOfMemoryError e) {
			CommonFragment.bmp = null;
		}
		imageView = (ImageView) convertView.findViewById(R.id.gridimage);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageBitmap(CommonFragment.bmp);
		convertView.setBackgroundResource(R.drawable.shadow280);
		// The right and bottom padding of 2.1 dp is converted to pixels using the display density,
		// which leaves the shadow background showing on those two sides.
		imageView.setPadding(0, 0,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						2.1f, context.getResources().getDisplayMetrics()),
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						2.1f, context.getResources().getDisplayMetrics()));
		return convertView;
	}
}
