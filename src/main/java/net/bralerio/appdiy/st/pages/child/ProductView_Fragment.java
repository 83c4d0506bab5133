/*
 * Builds the content view for the page whose ID equals the static selId. It scans the shared
 * PagesManager page list, reads each entry's default-language map and picks the first entry whose
 * Page_ID matches. That entry's DisplayType decides which CommonFragment builders fill the contect
 * layout. For the flipper types it creates a GestureDetector with this fragment as listener and
 * keeps the returned ViewFlipper, so onFling can page through it. selId is read only when the view
 * is created, so it must be set before the fragment is shown.
 */
package net.bralerio.appdiy.st.pages.child;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import java.util.HashMap;

import net.bralerio.appdiy.st.R;
import net.bralerio.appdiy.st.controllers.PagesManager;
import net.bralerio.appdiy.st.model.CommonFragment;
import net.bralerio.appdiy.st.pages.DIY_PageContentFragment;

public class ProductView_Fragment extends DIY_PageContentFragment implements GestureDetector.OnGestureListener {
	/**
	 * Static and shared by all instances; it picks the page to show and is also passed straight to
	 * setProductListView.
	 */
	public static int selId = 0;
	public static String pppath = "/storage/sdcard0/Android/data/net.bralerio.AppsDIY/Resource/images/903/D766-2.jpg";
	private View fragmentView;
	private ViewFlipper viewFlipper;
	private GestureDetector gestureDetector;
	private LinearLayout contect;
	/**
	 * displayType and pageId hold the values of the last page examined; if no page matches, they
	 * keep the last entry's Page_ID and the previous display type, and those are what gets logged.
	 */
	public int displayType;
	public int pageId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.contect, container, false);

		contect = (LinearLayout) fragmentView.findViewById(R.id.contect);

		// Declared outside the loop so that an old-page lookup for one index cannot leak into the
		// next: the catch below resets the language map to null.
		HashMap<?, ?> oldpageDic = null;
		HashMap<?, ?> oldpageLanguage = null;

		try {
			for (int i = 0; i < PagesManager.SharedPagesManager().pagesObj.length; i++) {

				HashMap<?, ?> pageDic = (HashMap<?, ?>) PagesManager.SharedPagesManager().pagesObj[i];
				HashMap<?, ?> pageLanguage = (HashMap<?, ?>) pageDic.get(PagesManager.SharedPagesManager().defaultLanguage);

				// The old page array may be null or shorter than the current one; in either case
				// oldpageLanguage becomes null, and it is used only by type 56.
				try {
					oldpageDic = (HashMap<?, ?>) PagesManager.SharedPagesManager().oldpagesObj[i];
					oldpageLanguage = (HashMap<?, ?>) oldpageDic.get(PagesManager.SharedPagesManager().defaultLanguage);
				} catch (NullPointerException | ArrayIndexOutOfBoundsException e) {
					oldpageLanguage = null;

				}

				// Unboxing fails with a NullPointerException if Page_ID is absent; the outer catch
				// handles only ArrayIndexOutOfBoundsException.
				pageId = (Integer) pageLanguage.get("Page_ID");

				if (pageId == selId) {

					displayType = (Integer) pageLanguage.get("DisplayType");

					switch (displayType) {

					case 36:

						CommonFragment.setSGallaryGridView(getActivity(), getResources(), contect, pageLanguage, fragmentView);

						break;

					case 27:

						// The detector routes gesture callbacks back to this fragment; viewFlipper
						// is assigned only in the four flipper cases (27, 41, 56 and 59).
						gestureDetector = new GestureDetector(this);
						CommonFragment.setFullScreenViewFlipper(getActivity(), getResources(), contect, pageLanguage, fragmentView, pageId, gestureDetector);
						viewFlipper = CommonFragment.setflipper();

						break;

					case 67:

						// This type receives selId itself rather than the page map.
						CommonFragment.setProductListView(getActivity(), getResources(), contect, fragmentView, selId);
						CommonFragment.getProductSelection(0, pageLanguage);

						break;

					case 45:

						// These builders are called in a fixed order: horizontal scroll, then
						// inner content, then title bar, then grid, then the initial selection at
						// index 0.
						CommonFragment.sethScrollView(getActivity(), getResources(), contect, pageLanguage, fragmentView);
						CommonFragment.setRealContect(getActivity(), getResources(), contect, pageLanguage, fragmentView);
						CommonFragment.setTitleBar(getActivity(), getResources(), contect, pageLanguage, fragmentView);
						CommonFragment.setSProductGridView(getActivity(), getResources(), fragmentView, 0);
						CommonFragment.getProductSelection(0, pageLanguage);

						break;

					case 42:

						CommonFragment.sethScrollView(getActivity(), getResources(), contect, pageLanguage, fragmentView);
						CommonFragment.setRealContect(getActivity(), getResources(), contect, pageLanguage, fragmentView);
						CommonFragment.setTitleBar(getActivity(), getResources(), contect, pageLanguage, fragmentView);
						CommonFragment.setProductGridView(getActivity(), getResources(), fragmentView, 0);
						CommonFragment.getProductSelection(0, pageLanguage);

						break;

					case 43:

						CommonFragment.setGallaryGridView(getActivity(), getResources(), contect, pageLanguage, fragmentView);

						break;

					case 41:

						gestureDetector = new GestureDetector(this);
						CommonFragment.setSmallFlipper(getActivity(), getResources(), contect, pageLanguage, fragmentView, pageId, gestureDetector);
						viewFlipper = CommonFragment.setflipper();
						CommonFragment.setAboutUsView(getActivity(), getResources(), contect, pageLanguage, fragmentView);

						break;

					case 56:

						gestureDetector = new GestureDetector(this);
						CommonFragment.setSmallFlipper(getActivity(), getResources(), contect, pageLanguage, fragmentView, pageId, gestureDetector);
						viewFlipper = CommonFragment.setflipper();
						CommonFragment.setAboutView(getActivity(), getResources(), contect, pageLanguage, fragmentView, oldpageLanguage);

						break;

					case 59:

						gestureDetector = new GestureDetector(this);
						CommonFragment.setSmallFlipper(getActivity(), getResources(), contect, pageLanguage, fragmentView, pageId, gestureDetector);
						viewFlipper = CommonFragment.setflipper();

						CommonFragment.setScrollView(getActivity(), getResources(), contect, pageLanguage, fragmentView);
						CommonFragment.setMenuList(getActivity(), getResources(), contect, pageLanguage, fragmentView);
						CommonFragment.setContentLinks(getActivity(), getResources(), contect, pageLanguage, fragmentView);

						break;

					case 61:

						CommonFragment.setContentLinks(getActivity(), getResources(), contect, pageLanguage, fragmentView);

						break;

					case 37:

						// The GoogleMap map supplies lat and lng as Doubles; the pin image path
						// joins Download_Path and Image_Name with no separator, so "img/" +
						// "pin.png" gives "img/pin.png".
						HashMap<?, ?> googlemap = (HashMap<?, ?>) pageLanguage.get("GoogleMap");
						Double latt = (Double) googlemap.get("lat");
						Double lngg = (Double) googlemap.get("lng");
						HashMap<?, ?> annotationImage = (HashMap<?, ?>) pageLanguage.get("Annotation_Image");
						String pagePath = ((String) annotationImage.get("Download_Path") + ((String) annotationImage.get("Image_Name")));
						String pageName = (String) pageLanguage.get("Page_Name");

						CommonFragment.setMapView(getActivity(), getResources(), contect, latt, lngg, pagePath);
						CommonFragment.setMapWebView(getActivity(), getResources(), contect, fragmentView, (String) pageLanguage.get("Description_HTML"), pageName);

						break;

					case 52:

						CommonFragment.setYoutbeGridView(getActivity(), getResources(), contect, fragmentView);

						break;

					case 35:

						CommonFragment.setImageView(getActivity(), getResources(), contect, pageLanguage, fragmentView);
						CommonFragment.setProductWebView(getActivity(), getResources(), contect, pageLanguage, fragmentView);

						break;

					case 60:

						CommonFragment.setLoginPage(getActivity(), getResources(), contect, pageLanguage, fragmentView);

						break;

					case 55:

						CommonFragment.setScrollView(getActivity(), getResources(), contect, pageLanguage, fragmentView);
						CommonFragment.setsubMapList(getActivity(), getResources(), contect, pageLanguage, fragmentView);

						break;
					
					case 44:
						
						CommonFragment.setScrollView(getActivity(), getResources(), contect, pageLanguage, fragmentView);
						CommonFragment.setMapList(getActivity(), getResources(), contect, pageLanguage, fragmentView);

						break;

					case 68:
						
						
						// The last two calls target CommonFragment's static realContect and the
						// first entry of titlePages instead of this fragment's layout and
						// pageLanguage; they run after setRealContect and setListTitleBar.
						CommonFragment.sethScrollView(getActivity(), getResources(), contect, pageLanguage, fragmentView);
						CommonFragment.setRealContect(getActivity(), getResources(), contect, pageLanguage, fragmentView);
						CommonFragment.setListTitleBar(getActivity(), getResources(), contect, pageLanguage, fragmentView);
						CommonFragment.setScrollView(getActivity(), getResources(), CommonFragment.realContect, pageLanguage, fragmentView);
						CommonFragment.setMapList(getActivity(), getResources(), CommonFragment.realContect, CommonFragment.titlePages.get(0), fragmentView);

						break;

					// An unknown DisplayType fills the page with a white, full-size button showing
					// an error text; unlike the restart button, it has no click action.
					default:
						Button restart = new Button(getActivity());
						restart.setText("DisplayType Error, Please Check the CMS Data or Contact Us");
						restart.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
						restart.setBackgroundColor(0xffffffff);
						contect.addView(restart);
						break;
					}
					// Leaves the page loop after the first match, so a duplicate Page_ID later in
					// the list is ignored.
					break;
				}
			}

			Log.e("", "Page" + selId + "_ID:" + pageId + "_Type:" + displayType);

		} catch (ArrayIndexOutOfBoundsException e) {
			Button restart = new Button(getActivity());
			restart.setText("Loading Error, Please Press me to restart");
			restart.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			restart.setBackgroundColor(0xffffffff);
			restart.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Gets the launch intent for this app's own package, starts it with CLEAR_TOP,
					// then ends the current process with exit code 2.
					Intent i = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					System.exit(2);
					System.gc();
				}
			});
			contect.addView(restart);
		}

		return fragmentView;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	/**
	 * Automatic flipping is stopped first and restarted only when the swipe passes 120 px. From
	 * x=400 to x=250 the difference is 150, giving showNext with the left-push animations; ending
	 * at x=550 gives -150 and showPrevious. A shorter swipe leaves the flipper stopped. This is
	 * reached only through a detector built in a flipper case, and each of those cases also sets
	 * viewFlipper.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		viewFlipper.stopFlipping();

		if (e1.getX() - e2.getX() > 120) {
			viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_in));
			viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_out));
			viewFlipper.showNext();
			viewFlipper.startFlipping();
		} else if (e1.getX() - e2.getX() < -120) {
			viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_in));
			viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_out));
			viewFlipper.showPrevious();
			viewFlipper.startFlipping();
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
