/*
 * List adapter for product rows. Each row shows an image decoded through CommonFragment.getBitmap,
 * a title, and a description given as HTML and rendered with Html.fromHtml. It uses the caller's
 * arrays as given and sizes the list by images.length. Each getView writes the row's ImageView
 * back into the imageView array at its position, so the caller can reach it afterwards.
 */
package net.bralerio.appdiy.st.pages.child;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.bralerio.appdiy.st.R;
import net.bralerio.appdiy.st.controllers.MainViewController;
import net.bralerio.appdiy.st.model.CommonFragment;

public class ProductListAdapter extends BaseAdapter{
	/**
	 * Placeholder arrays that the constructor replaces with the caller's arrays.
	 */
	private String[] images = new String[100];
	private String[] titles = new String[100];
	private String[] des = new String[100];
	private ImageView[] imageView = new ImageView[100];
	private TextView imageDescrip = null,imageTitle = null;
	private Context context;
	
    public ProductListAdapter(Context context, String[] images, String[] titles, String[] des, ImageView[] imageView) {
		this.context = context;
		this.images = images;
		this.titles = titles;
		this.des = des;
		this.imageView = imageView;
    }

	@Override
	public int getCount() {
		// titles, des and imageView must cover every index below images.length.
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
					R.layout.list_item, parent, false);
		}
		try{
		// Requests the same deviceWidth/2.1 square as the grid, which is larger than the
		// deviceWidth/3 view it is shown in; CENTER_CROP fits it to that view. The result lands in
		// the shared static CommonFragment.bmp.
		CommonFragment.bmp = CommonFragment.getBitmap(images[position], MainViewController.deviceWidth/2.1, MainViewController.deviceWidth/2.1);
		} catch (OutOfMemoryError e) {
			// On OutOfMemoryError the row shows no image, while its title and description are
			// still set.
			CommonFragment.bmp = null;
		}
		imageView[position] = (ImageView) convertView.findViewById(R.id.listimage);
		imageView[position].setScaleType(ImageView.ScaleType.CENTER_CROP);
		// deviceWidth/3 is integer division: 1080 gives a 360 px square image. The row below is
		// full width and (int)(1080/2.1) = 514 px tall.
		imageView[position].setLayoutParams(new LinearLayout.LayoutParams(
				MainViewController.deviceWidth/3, MainViewController.deviceWidth/3));
		convertView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, (int) (MainViewController.deviceWidth/2.1)));
		imageView[position].setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView[position].setImageBitmap(CommonFragment.bmp);
		convertView.setBackgroundResource(R.drawable.shadow280);  
		// Right and bottom padding of 2.1 dp in pixels; at density 3.0 that is 6.3, cast to 6.
		imageView[position].setPadding(0, 0, 
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						2.1f, context.getResources().getDisplayMetrics()), 
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						2.1f, context.getResources().getDisplayMetrics()));

		imageTitle = (TextView) convertView.findViewById(R.id.listtitle);
		imageTitle.setText(titles[position]);
		imageDescrip = (TextView) convertView.findViewById(R.id.listdes);
		// des entries are parsed as HTML, so markup in a description shows as styled text rather
		// than as literal tags.
		imageDescrip.setText(Html.fromHtml(des[position]));
		return convertView;
	}
}
