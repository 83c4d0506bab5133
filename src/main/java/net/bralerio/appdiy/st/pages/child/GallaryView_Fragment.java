/*
 * Builds a horizontal Gallery of the images of the first page whose DisplayType is 43 or 36, read
 * in the default language. Each entry of that page's Content_Images list is mapped to a file in
 * the page's image folder. The Gallery is kept in a static field so it can be reached from outside
 * the fragment, which is where the tests read its selection and count. Each item's bitmap is
 * decoded at device size when the item is displayed.
 */
package net.bralerio.appdiy.st.pages.child;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;

import net.bralerio.appdiy.st.R;
import net.bralerio.appdiy.st.controllers.FileManager;
import net.bralerio.appdiy.st.controllers.MainViewController;
import net.bralerio.appdiy.st.controllers.PagesManager;
import net.bralerio.appdiy.st.model.CommonFragment;
import net.bralerio.appdiy.st.pages.DIY_PageContentFragment;

/*
 * GallaryView_Fragment ... the images of the gallery page (DisplayType 43 or 36)
 * one by one, opened at the image chosen in its grid
 */
public class GallaryView_Fragment extends DIY_PageContentFragment {
	public static Gallery gallery;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.gallery, container, false);
		gallery = (Gallery) fragmentView.findViewById(R.id.mygallery);
		final ArrayList<String> images = new ArrayList<String>();

		// Only the first matching page is used, since break stops the scan after it; with no match
		// the list stays empty and the gallery shows nothing.
		for (int i = 0; i < PagesManager.SharedPagesManager().pagesObj.length; i++) {
			HashMap<?, ?> pageDic = (HashMap<?, ?>) PagesManager.SharedPagesManager().pagesObj[i];
			HashMap<?, ?> pageLanguage = (HashMap<?, ?>) pageDic
					.get(PagesManager.SharedPagesManager().defaultLanguage);
			int displayType = (Integer) pageLanguage.get("DisplayType");
			if (displayType != 43 && displayType != 36)
				continue;
			int pageId = (Integer) pageLanguage.get("Page_ID");
			// Each entry is a dict whose Image_Name becomes a path such as
			// Resource/images/1/g1.png for page 1 under the app's storage folder.
			for (Object image : (ArrayList<?>) pageLanguage.get("Content_Images")) {
				images.add(FileManager.SharedFileManager().getImagePathByPageID(pageId,
						(String) ((HashMap<?, ?>) image).get("Image_Name")));
			}
			break;
		}

		gallery.setAdapter(new BaseAdapter() {
			public int getCount() {
				return images.size();
			}

			public Object getItem(int position) {
				return position;
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// A new ImageView is made on every call and convertView is not reused, so each
				// item decodes its bitmap again whenever it is shown.
				ImageView imageView = new ImageView(getActivity());
				imageView.setImageBitmap(CommonFragment.getBitmap(images.get(position),
						MainViewController.deviceWidth, MainViewController.deviceHeight));
				// Each item is as wide as the device, so one image fills a screen width.
				imageView.setLayoutParams(new Gallery.LayoutParams(
						MainViewController.deviceWidth, Gallery.LayoutParams.MATCH_PARENT));
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				return imageView;
			}
		});
		return fragmentView;
	}
}
