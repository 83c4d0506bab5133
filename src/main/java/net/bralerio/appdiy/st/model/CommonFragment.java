/*
 * Builds the Android views for content pages out of page dictionaries: string-keyed HashMaps such
 * as "Page_ID", "DisplayType" and "Content_Images", found through PagesManager. Everything runs
 * through static methods and static fields, so container builders (setScrollView, sethScrollView,
 * setRealContect) must run before the methods that fill scrollView, hScrollView and realContect.
 * List entries route clicks by the target page's DisplayType to MainViewController navigation, to
 * setPDF or to setAudioPlay. Those two download a missing file through MyDownloadThread, and
 * download again once when Upload_Date differs from the old page data. A sign-in panel fills
 * shared fields (status, UserGroupNo, credit values) that setsubMapList and
 * processUserPurchaseMode read to dim, gate or charge for entries. Images are decoded by
 * getBitmap, which downsamples toward the device pixel count and leaves the latest result in the
 * shared bmp field.
 */
package net.bralerio.appdiy.st.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.bralerio.appdiy.st.R;
import net.bralerio.appdiy.st.controllers.FileManager;
import net.bralerio.appdiy.st.controllers.MainViewController;
import net.bralerio.appdiy.st.controllers.PDFReaderAct;
import net.bralerio.appdiy.st.controllers.PagesManager;
import net.bralerio.appdiy.st.layout.elements.MyDownloadThread;
import net.bralerio.appdiy.st.pages.child.GalleryGridAdapter;
import net.bralerio.appdiy.st.pages.child.ProductGridAdapter;
import net.bralerio.appdiy.st.pages.child.ProductListAdapter;
import net.bralerio.appdiy.st.utils.UserFunctions;

import org.json.JSONObject;

/**
 * Has no instance state: every field and method is static, so views and values made by one call
 * stay visible to every later call until another call replaces them.
 */
public class CommonFragment {

	private static final String MAP_URL = "file:///android_asset/map_v3.html";
	/**
	 * Last flipper built by setSmallFlipper or setFullScreenViewFlipper; setflipper hands it out,
	 * and each new flipper replaces the reference to the earlier one.
	 */
	public static ViewFlipper viewFlipper;
	/**
	 * Weighted content area made by setRealContect; product grids and tab content go into it, and
	 * the tab click handlers clear it before adding new content.
	 */
	public static LinearLayout realContect;
	/**
	 * Made by setScrollView; setMapList, setsubMapList and setMenuList swap its single child at
	 * their end, so setScrollView must have run first or those calls throw a NullPointerException
	 * to their caller.
	 */
	public static ScrollView scrollView;
	/**
	 * Strip from sethScrollView that setTitleBar and setListTitleBar clear and refill with a radio
	 * group of tabs.
	 */
	public static HorizontalScrollView hScrollView;
	/**
	 * Most recent bitmap from getBitmap, shared by all builders; size calculations read it right
	 * after decoding, and a null value (missing or undecodable file) is why those calculations sit
	 * inside NullPointerException catches.
	 */
	public static Bitmap bmp;
	/**
	 * Column of menu buttons from setMenuList; setContentLinks appends its link row here for
	 * DisplayType 59, so setMenuList must have run before such a page is built.
	 */
	private static LinearLayout linearLayouta;
	/**
	 * URLs of every content link ever added. It is never cleared, and each link button's tag is
	 * its index here, so tags from earlier setContentLinks calls keep pointing at the right URL.
	 */
	private static ArrayList<String> uri = new ArrayList<String>();
	/**
	 * Sign-in fields kept static so setLogout can still read the typed text after the form has
	 * been removed from the screen; setLoginPage replaces both on every call.
	 */
	public static EditText username = null;
	public static EditText password = null;
	/**
	 * Page ids for the current product tab, written by getProductSelection; the product grids turn
	 * a clicked position into a page id through it. The initial 100-slot array is replaced on the
	 * first selection.
	 */
	public static int[] productImagesId = new int[100];
	/**
	 * YouTube ids gathered by setMapList, setsubMapList and setYoutbeGridView; each rebuilds it
	 * from its own list, so it holds only the ids of the last builder that ran, and
	 * setYoutbeGridView's click reads it by grid position.
	 */
	public static String[] youtubeLinkId = new String[100];
	/**
	 * One shared player for the whole class; setplayer stops and releases the previous one before
	 * creating the next, so only one track plays at a time.
	 */
	private static Uri mp3Uri;
	private static MediaPlayer mediaPlayer;
	/**
	 * Created when the class loads, so it posts to the Looper of the thread that loaded the class;
	 * startPlayProgressUpdater uses it for its one-second ticks.
	 */
	private static Handler handler = new Handler();
	/**
	 * Player controls from the latest setplayer call; the click, touch and progress handlers reach
	 * them through these fields instead of captured locals, so a new player screen redirects them
	 * all.
	 */
	private static SeekBar seekBar;
	private static ImageButton buttonPlayStop, loop, lyics;
	private static TextView current, max;
	private static WebView lyricsView;
	private static ImageView coverImage;
	/**
	 * Toggles for outdated files: true means the next tap on an outdated item downloads it again,
	 * false means it opens the existing copy. One flag serves every audio item and one every PDF
	 * item.
	 */
	private static boolean mp3outdate = true, pdfoutdate = true;
	/**
	 * Page dictionaries behind the tabs of the latest setListTitleBar call, in the order the tabs
	 * were added.
	 */
	public static List<HashMap<?, ?>> titlePages = new ArrayList<HashMap<?, ?>>();

	/**
	 * Builds an auto-advancing slideshow of the page's Content_Images inside contect and sizes its
	 * height from the last decoded image. A missing image list or image dictionary ends the method
	 * through the outer catch, with the flipper already in the layout.
	 */
	public static void setSmallFlipper(final Activity getActivity,
			Resources getResources, LinearLayout contect,
			HashMap<?, ?> pageLanguage, View fragmentView, int pageId,
			final GestureDetector gestureDetector) {

		boolean needFlip = true;
		int flipInterval = 5000;
		try {
			// The flipper is added to contect before any image is decoded, so it stays in the
			// layout even if a later lookup or decode fails.
			viewFlipper = new ViewFlipper(getActivity);
			contect.addView(viewFlipper);
			viewFlipper.setInAnimation(AnimationUtils.loadAnimation(
					getActivity, R.anim.page_slide_in));
			viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(
					getActivity, R.anim.page_slide_out));

			// 0x000000 has a zero alpha byte, so this background is fully transparent rather than
			// black.
			viewFlipper.setBackgroundColor(0x000000);

			// Unchecked casts: Content_Images must be an ArrayList whose entries are HashMaps with
			// an "Image_Name" string, or a ClassCastException leaves the method.
			final ArrayList<?> contentImages = (ArrayList<?>) pageLanguage
					.get("Content_Images");
			Object[] contentImagesObj = contentImages.toArray();

			for (int i = 0; i < contentImagesObj.length; i++) {
				HashMap<?, ?> contentImgaesDic = (HashMap<?, ?>) contentImagesObj[i];
				String imageName = (String) contentImgaesDic.get("Image_Name");
				String imagePath = FileManager.SharedFileManager()
						.getImagePathByPageID(pageId, imageName);
				// Device width and height are passed only as a pixel budget; getBitmap multiplies
				// them and never uses them as target sides.
				bmp = getBitmap(imagePath, MainViewController.deviceWidth,
						MainViewController.deviceHeight);

				ImageView imageView = new ImageView(getActivity);

				// Each entry becomes one slide; CENTER_CROP fills the slide completely and trims
				// whatever overflows.
				imageView.setImageBitmap(bmp);
				imageView.setScaleType(ScaleType.CENTER_CROP);
				viewFlipper.addView(imageView);

				viewFlipper.setBackgroundColor(0x000000);

			}
			// Height comes from bmp, which holds the last slide's image; a null bmp throws here
			// and is caught below, leaving the flipper with the default params addView gave it.
			try {

				// Images more than twice as wide as tall get deviceWidth divided by the integer
				// width-to-height ratio: a 1200x400 image on a 1080-wide screen gives 1080 / 3 =
				// 360.
				if (bmp.getHeight() * 2 < bmp.getWidth()) {

					viewFlipper.setLayoutParams(new LinearLayout.LayoutParams(
							LayoutParams.FILL_PARENT,
							MainViewController.deviceWidth
									/ (bmp.getWidth() / bmp.getHeight())));
				} else {

					// For other shapes h works out to the image width plus the screen's
					// height-to-width ratio: an 800x600 image on a 1080x1920 screen gives
					// 600*800/600 + 1920/1080, about 801.8.
					float h;
					h = (float) bmp.getHeight()
							* bmp.getWidth()
							/ bmp.getHeight()
							+ (float) MainViewController.deviceHeight
							/ MainViewController.deviceWidth;

					// When twice the truncated h exceeds the screen height, the height is the
					// image height times an integer sum: a 1000x600 image on 1080x1920 gives h
					// about 1001.8, 2002 > 1920, and 600 * (600/1000 + 1920/1080) = 600 * (0 + 1)
					// = 600.
					if ((int) h * 2 > MainViewController.deviceHeight) {

						viewFlipper.setLayoutParams(new LinearLayout.LayoutParams(
								LayoutParams.FILL_PARENT,
								bmp.getHeight()
										* (bmp.getHeight() / bmp.getWidth()
												+ MainViewController.deviceHeight
												/ MainViewController.deviceWidth)));
					} else {

						// Otherwise the image height is scaled by the screen's aspect ratio: the
						// 800x600 case gives 600 * 1920 / 1080 = 1066.67, truncated to 1066.
						LayoutParams params;
						float h1;

						h1 = (float) bmp.getHeight()
								* MainViewController.deviceHeight
								/ MainViewController.deviceWidth;
						params = new LayoutParams(LayoutParams.FILL_PARENT,
								(int) h1);
						viewFlipper.setLayoutParams(params);
					}
				}
			} catch (NullPointerException e) {

			}

			// Timed flipping and swipe handling are set up only when there is more than one slide;
			// with one image the flipper stays still and ignores touches.
			if (contentImagesObj.length > 1) {
				if (needFlip) {

					viewFlipper.setFlipInterval(flipInterval);
					viewFlipper.startFlipping();
				} else if (needFlip == false) {

					viewFlipper.stopFlipping();
				}

				// Every touch goes to the caller's GestureDetector, whose result decides whether
				// the flipper consumes the event.
				viewFlipper.setOnTouchListener(new OnTouchListener() {

					public boolean onTouch(View v, MotionEvent event) {

						return gestureDetector.onTouchEvent(event);
					}
				});
			}

		} catch (NullPointerException e) {

		}
	}

	/**
	 * Adds a WebView that takes the remaining weight of contect and renders the page's
	 * Description_HTML as inline HTML, with both scroll bars hidden and a transparent background.
	 */
	public static void setAboutUsView(Activity getActivity,
			Resources getResources, LinearLayout contect,
			HashMap<?, ?> pageLanguage, View fragmentView) {

		WebView aboutUsView = new WebView(getActivity);
		aboutUsView.setVerticalScrollBarEnabled(false);
		aboutUsView.setHorizontalScrollBarEnabled(false);
		contect.addView(aboutUsView);

		aboutUsView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, 1.0f));

		aboutUsView.setBackgroundColor(0x000000);
		String descriptionHtml = (String) pageLanguage.get("Description_HTML");

		aboutUsView.loadDataWithBaseURL("", descriptionHtml, "text/html",
				"utf-8", "");
	}

	/**
	 * Builds one image button per id in the page's Sub_Page_ID, in list order, and puts the
	 * resulting column into scrollView, replacing what it held. Each id is matched against every
	 * page in PagesManager; the matched page's DisplayType picks the button image and what a click
	 * opens.
	 */
	public static void setMapList(final Activity getActivity,
			Resources getResources, final LinearLayout contect,
			HashMap<?, ?> pageLanguage, final View fragmentView) {

		// menu_List_Type defaults to 1, so page names are written on the buttons only when the
		// page sets it to 0.
		int o, i, pageId, menu_List_Type = 1;
		String pdfPath = null, pdfDownload = null, youtubeId, mapimagePath, mapimageName, mappageName, DesHTML = null, audPath = null, audDownload = null;
		HashMap<?, ?> pageDic, pageLanguage1, oldpageLanguage1, pdfDic = null, oldpdfDic = null, audDic = null, oldaudDic = null, oldpageDic, menu_List_Bg;
		Object[] menu_Sub_PageObj = null;
		ArrayList<String> tempyoutube = new ArrayList<String>();
		LinearLayout linearLayout = new LinearLayout(getActivity);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		// A missing Sub_Page_ID leaves menu_Sub_PageObj null, so the next block fails at once and
		// an empty column is shown; a missing Menu_List_Type only keeps the default.
		try {
			final ArrayList<?> sub_Page_Id = (ArrayList<?>) pageLanguage
					.get("Sub_Page_ID");
			menu_Sub_PageObj = sub_Page_Id.toArray();

			menu_List_Type = (Integer) pageLanguage.get("Menu_List_Type");

		} catch (NullPointerException e) {

		}

		try {

			// One slot per listed id; if two pages share an id both get buttons in the column, and
			// the slot keeps the later one.
			Button[] button = new Button[menu_Sub_PageObj.length];

			for (o = 0; o < menu_Sub_PageObj.length; o++) {

				final int mapNum = (Integer) menu_Sub_PageObj[o];

				// Linear scan of all pages for each listed id, so work grows with listed ids times
				// page count.
				for (i = 0; i < PagesManager.SharedPagesManager().pagesObj.length; i++) {
					pageDic = (HashMap<?, ?>) PagesManager.SharedPagesManager().pagesObj[i];
					pageLanguage1 = (HashMap<?, ?>) pageDic
							.get(PagesManager.SharedPagesManager().defaultLanguage);
					pageId = (Integer) pageLanguage1.get("Page_ID");

					if (pageId == mapNum) {

						pageLanguage1 = (HashMap<?, ?>) pageDic
								.get(PagesManager.SharedPagesManager().defaultLanguage);
						// Types 62, 53 and 64 use the page icon as the button face; every other
						// type uses the banner image. A page without the needed image dictionary
						// throws and ends the whole list through the outer catch.
						if ((Integer) pageLanguage1.get("DisplayType") == 62
								|| (Integer) pageLanguage1.get("DisplayType") == 53
								|| (Integer) pageLanguage1.get("DisplayType") == 64) {
							menu_List_Bg = (HashMap<?, ?>) pageLanguage1
									.get("Page_Icon_Image");
							mapimageName = (String) menu_List_Bg
									.get("Image_Name");
						} else {
							menu_List_Bg = (HashMap<?, ?>) pageLanguage1
									.get("Page_Banner_Image");
							mapimageName = (String) menu_List_Bg
									.get("Image_Name");
						}
						// For type 53 the video id is appended and youtubeLinkId rebuilt from the
						// growing list, so after the loop it holds the ids of all type-53 entries
						// in list order.
						if ((Integer) pageLanguage1.get("DisplayType") == 53) {
							youtubeId = (String) pageLanguage1.get("YouTube_ID");
							tempyoutube.add(youtubeId);
							youtubeLinkId = tempyoutube
									.toArray(new String[tempyoutube.size()]);

						} else if ((Integer) pageLanguage1.get("DisplayType") == 62) {
							// Type 62 entries get the remote address built as Download_Path +
							// File_Name and the local path from the same File_Name under this
							// page's id.
							pdfDic = (HashMap<?, ?>) pageLanguage1
									.get("PDF_Dict");
							String Download_Path = (String) pdfDic
									.get("Download_Path");
							pdfDownload = Download_Path
									+ (String) pdfDic.get("File_Name");
							pdfPath = FileManager.SharedFileManager()
									.getImagePathByPageID(pageId,
											(String) pdfDic.get("File_Name"));

							// The old page data is read at the same index i, so it relies on
							// oldpagesObj holding pages in the same order as pagesObj. If any step
							// is null, the current PDF_Dict stands in for the old one, which makes
							// the Upload_Date check in setPDF equal and opens the existing file.
							try {
								oldpageDic = (HashMap<?, ?>) PagesManager.SharedPagesManager().oldpagesObj[i];
								oldpageLanguage1 = (HashMap<?, ?>) oldpageDic
										.get(PagesManager.SharedPagesManager().defaultLanguage);
								oldpdfDic = (HashMap<?, ?>) oldpageLanguage1
										.get("PDF_Dict");

							} catch (NullPointerException e) {

								pageDic = (HashMap<?, ?>) PagesManager.SharedPagesManager().pagesObj[i];
								pageLanguage1 = (HashMap<?, ?>) pageDic
										.get(PagesManager.SharedPagesManager().defaultLanguage);
								oldpdfDic = (HashMap<?, ?>) pageLanguage1
										.get("PDF_Dict");
							}
						} else if ((Integer) pageLanguage1.get("DisplayType") == 64) {

							// Type 64 entries follow the same scheme for Audio_Dict, and also keep
							// Description_HTML for the lyrics panel of the player.
							DesHTML = (String) pageLanguage1
									.get("Description_HTML");
							audDic = (HashMap<?, ?>) pageLanguage1
									.get("Audio_Dict");

							String Download_Path = (String) audDic
									.get("Download_Path");
							audDownload = Download_Path
									+ (String) audDic.get("File_Name");

							audPath = FileManager.SharedFileManager()
									.getImagePathByPageID(pageId,
											(String) audDic.get("File_Name"));
							try {
								oldpageDic = (HashMap<?, ?>) PagesManager.SharedPagesManager().oldpagesObj[i];
								oldpageLanguage1 = (HashMap<?, ?>) oldpageDic
										.get(PagesManager.SharedPagesManager().defaultLanguage);
								oldaudDic = (HashMap<?, ?>) oldpageLanguage1
										.get("Audio_Dict");

							} catch (NullPointerException e) {

								pageDic = (HashMap<?, ?>) PagesManager.SharedPagesManager().pagesObj[i];
								pageLanguage1 = (HashMap<?, ?>) pageDic
										.get(PagesManager.SharedPagesManager().defaultLanguage);
								oldaudDic = (HashMap<?, ?>) pageLanguage1
										.get("Audio_Dict");
							}
						}

						// The source variables are declared outside the loops, so an entry of
						// another type carries values left by an earlier entry; these final copies
						// let the click listeners below capture the values of this pass.
						final String FinalpdfPath = pdfPath;
						final String FinalpdfDownload = pdfDownload;
						final String FinalaudPath = audPath;
						final String FinalaudDownload = audDownload;
						final String FinalDesHTML = DesHTML;
						final HashMap<?, ?> FinalpdfDic = pdfDic;
						final HashMap<?, ?> FinaloldpdfDic = oldpdfDic;
						final HashMap<?, ?> FinalaudDic = audDic;
						final HashMap<?, ?> FinaloldaudDic = oldaudDic;
						final HashMap<?, ?> FinalpageLanguage1 = pageLanguage1;

						mapimagePath = FileManager.SharedFileManager()
								.getImagePathByPageID(pageId, mapimageName);

						mappageName = (String) pageLanguage1.get("Page_Name");

						// Button face decoded at device pixel budget; a null result gives a
						// drawable with no image and skips the sizing block below.
						bmp = getBitmap(mapimagePath,
								MainViewController.deviceWidth,
								MainViewController.deviceHeight);
						button[o] = new Button(getActivity);
						linearLayout.addView(button[o]);
						button[o].setBackgroundDrawable(new BitmapDrawable(
								getResources, bmp));

						// Same height rules as setSmallFlipper for wide images and for the tall
						// case; only the last case differs, as shown below.
						try {
							if (bmp.getHeight() * 2 < bmp.getWidth()) {
								button[o]
										.setLayoutParams(new LinearLayout.LayoutParams(
												LayoutParams.FILL_PARENT,
												MainViewController.deviceWidth
														/ (bmp.getWidth() / bmp
																.getHeight())));
							} else {
								float h;
								h = (float) bmp.getHeight()
										* bmp.getWidth()
										/ (bmp.getHeight())
										+ (float) (MainViewController.deviceHeight)
										/ MainViewController.deviceWidth;

								if ((int) h * 2 > MainViewController.deviceHeight) {
									button[o]
											.setLayoutParams(new LinearLayout.LayoutParams(
													LayoutParams.FILL_PARENT,
													bmp.getHeight()
															* (bmp.getHeight()
																	/ bmp.getWidth()
																	+ MainViewController.deviceHeight
																	/ MainViewController.deviceWidth)));
								} else {
									LayoutParams params;
									float h1;

									// Here the height is image width plus the screen aspect ratio:
									// an 800x600 image on 1080x1920 gives 800 + 1.78, truncated to
									// 801.
									h1 = ((float) bmp.getHeight() * bmp.getWidth()
											/ bmp.getHeight() + (float) (MainViewController.deviceHeight)
											/ MainViewController.deviceWidth);
									params = new LayoutParams(
											LayoutParams.FILL_PARENT, (int) h1);
									button[o].setLayoutParams(params);
								}
							}
						} catch (NullPointerException e) {

						}
						if (menu_List_Type == 0) {
							button[o].setText(mappageName);
						}
						// The tag carries the target page id; the video and map click handlers
						// read it back from the clicked view.
						button[o].setTag(mapNum);
						final Button bb = button[o];
						// Dims the button to 70% opacity while pressed and restores it on release
						// or cancel; returning false lets the click listener still fire.
						bb.setOnTouchListener(new OnTouchListener() {

							public boolean onTouch(View arg0, MotionEvent arg1) {
								AlphaAnimation alpha;
								switch (arg1.getAction()) {
								case MotionEvent.ACTION_DOWN:
									alpha = new AlphaAnimation(0.7F, 0.7F);
									alpha.setDuration(0);
									alpha.setFillAfter(true);
									bb.startAnimation(alpha);
									break;
								// 當手指離開的時候
								case MotionEvent.ACTION_UP:
								case MotionEvent.ACTION_CANCEL:
									alpha = new AlphaAnimation(1F, 1F);
									alpha.setDuration(0);
									alpha.setFillAfter(true);
									bb.startAnimation(alpha);
									break;
								}

								return false;
							}
						});

						// Click action by type: 53 opens the video for this page id, 62 opens the
						// PDF, 64 replaces contect with the audio player, and any other type opens
						// the map for the page id; video and map clicks also show the back button.
						if ((Integer) pageLanguage1.get("DisplayType") == 53) {

							button[o]
									.setOnClickListener(new View.OnClickListener() {

										public void onClick(View v) {

											int cas = (Integer) v.getTag();
											((MainViewController) fragmentView
													.getContext())
													.setYouTube(cas);
											((MainViewController) fragmentView
													.getContext())
													.setBackButton();
										}
									});

						} else if ((Integer) pageLanguage1.get("DisplayType") == 62) {
							button[o]
									.setOnClickListener(new View.OnClickListener() {

										public void onClick(View v) {

											setPDF(getActivity, FinalpdfPath,
													FinalpdfDownload, bb,
													FinalpdfDic, FinaloldpdfDic);
										}
									});
						} else if ((Integer) pageLanguage1.get("DisplayType") == 64) {

							button[o]
									.setOnClickListener(new View.OnClickListener() {

										public void onClick(View v) {

											setAudioPlay(getActivity,
													getResources, contect,
													FinalpageLanguage1,
													fragmentView, FinalaudPath,
													FinalaudDownload,
													FinalDesHTML, bb,
													FinalaudDic, FinaloldaudDic);

										}
									});

						} else {
							button[o]
									.setOnClickListener(new View.OnClickListener() {

										public void onClick(View v) {

											int cas = (Integer) v.getTag();
											((MainViewController) fragmentView
													.getContext()).setMap(cas);
											((MainViewController) fragmentView
													.getContext())
													.setBackButton();
										}
									});
						}
					}
				}
			}
		} catch (NullPointerException e) {
		}
		// Runs even after a caught failure, so the column built so far is shown; it throws to the
		// caller if setScrollView has not run.
		scrollView.removeAllViews();
		scrollView.addView(linearLayout);
	}

	/**
	 * Same list as setMapList, but entries of type 53 and 62 are checked against the signed-in
	 * user's groups and credits. Locked entries are dimmed and, while status is 0, send clicks to
	 * tab 3; other video and PDF entries get their click action from processUserPurchaseMode.
	 */
	public static void setsubMapList(final Activity getActivity,
			Resources getResources, final LinearLayout contect,
			HashMap<?, ?> pageLanguage, final View fragmentView) {

		int o, i, pageId, menu_List_Type = 1;
		String pdfPath = null, pdfDownload = null, youtubeId, mapimagePath, mapimageName, mappageName, DesHTML = null, audPath = null, audDownload = null;
		HashMap<?, ?> pageDic, pageLanguage1, oldpageLanguage1, pdfDic = null, oldpdfDic = null, audDic = null, oldaudDic = null, oldpageDic, menu_List_Bg;
		Object[] menu_Sub_PageObj = null;
		Boolean unlock = false;
		ArrayList<String> tempyoutube = new ArrayList<String>();
		LinearLayout linearLayout = new LinearLayout(getActivity);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		try {
			final ArrayList<?> sub_Page_Id = (ArrayList<?>) pageLanguage
					.get("Sub_Page_ID");
			menu_Sub_PageObj = sub_Page_Id.toArray();

			menu_List_Type = (Integer) pageLanguage.get("Menu_List_Type");
		} catch (NullPointerException e) {

		}

		try {

			Button[] button = new Button[menu_Sub_PageObj.length];

			for (o = 0; o < menu_Sub_PageObj.length; o++) {

				final int mapNum = (Integer) menu_Sub_PageObj[o];

				for (i = 0; i < PagesManager.SharedPagesManager().pagesObj.length; i++) {
					pageDic = (HashMap<?, ?>) PagesManager.SharedPagesManager().pagesObj[i];
					pageLanguage1 = (HashMap<?, ?>) pageDic
							.get(PagesManager.SharedPagesManager().defaultLanguage);
					pageId = (Integer) pageLanguage1.get("Page_ID");
					// unlock is reset for every page scanned, so a locked entry does not carry its
					// lock into the next one.
					unlock = false;
					if (pageId == mapNum) {

						pageLanguage1 = (HashMap<?, ?>) pageDic
								.get(PagesManager.SharedPagesManager().defaultLanguage);
						if ((Integer) pageLanguage1.get("DisplayType") == 62
								|| (Integer) pageLanguage1.get("DisplayType") == 53
								|| (Integer) pageLanguage1.get("DisplayType") == 64) {
							menu_List_Bg = (HashMap<?, ?>) pageLanguage1
									.get("Page_Icon_Image");
							mapimageName = (String) menu_List_Bg
									.get("Image_Name");
						} else {
							menu_List_Bg = (HashMap<?, ?>) pageLanguage1
									.get("Page_Banner_Image");
							mapimageName = (String) menu_List_Bg
									.get("Image_Name");
						}

						if ((Integer) pageLanguage1.get("DisplayType") == 53) {

							// checkoutGroupID returns true only when status is 0 and the page
							// lists allowed groups; locked entries skip gathering their video id
							// or PDF data. It runs before button[o] is built for this entry, so
							// its own dimming meets a null slot and is caught there; the flag is
							// set before that step, so the result holds and the dimming is applied
							// further down.
							boolean boo = checkoutGroupID(pageLanguage1,
									button, o);

							if (boo) {

								unlock = true;

							} else {
								youtubeId = (String) pageLanguage1
										.get("YouTube_ID");
								tempyoutube.add(youtubeId);
								youtubeLinkId = tempyoutube
										.toArray(new String[tempyoutube.size()]);
							}

						} else if ((Integer) pageLanguage1.get("DisplayType") == 62) {

							boolean boo = checkoutGroupID(pageLanguage1,
									button, o);

							if (boo) {

								unlock = true;

							} else {

								pdfDic = (HashMap<?, ?>) pageLanguage1
										.get("PDF_Dict");
								String Download_Path = (String) pdfDic
										.get("Download_Path");
								pdfDownload = Download_Path
										+ (String) pdfDic.get("File_Name");
								pdfPath = FileManager.SharedFileManager()
										.getImagePathByPageID(pageId,
												(String) pdfDic.get("File_Name"));

								try {
									oldpageDic = (HashMap<?, ?>) PagesManager.SharedPagesManager().oldpagesObj[i];
									oldpageLanguage1 = (HashMap<?, ?>) oldpageDic
											.get(PagesManager.SharedPagesManager().defaultLanguage);
									oldpdfDic = (HashMap<?, ?>) oldpageLanguage1
											.get("PDF_Dict");

								} catch (NullPointerException e) {

									pageDic = (HashMap<?, ?>) PagesManager.SharedPagesManager().pagesObj[i];
									pageLanguage1 = (HashMap<?, ?>) pageDic
											.get(PagesManager.SharedPagesManager().defaultLanguage);
									oldpdfDic = (HashMap<?, ?>) pageLanguage1
											.get("PDF_Dict");
								}
							}
						} else if ((Integer) pageLanguage1.get("DisplayType") == 64) {

							// Audio entries are not checked against groups, so they open the same
							// way for every user.
							DesHTML = (String) pageLanguage1
									.get("Description_HTML");
							audDic = (HashMap<?, ?>) pageLanguage1
									.get("Audio_Dict");

							String Download_Path = (String) audDic
									.get("Download_Path");
							audDownload = Download_Path
									+ (String) audDic.get("File_Name");

							audPath = FileManager.SharedFileManager()
									.getImagePathByPageID(pageId,
											(String) audDic.get("File_Name"));
							try {
								oldpageDic = (HashMap<?, ?>) PagesManager.SharedPagesManager().oldpagesObj[i];
								oldpageLanguage1 = (HashMap<?, ?>) oldpageDic
										.get(PagesManager.SharedPagesManager().defaultLanguage);
								oldaudDic = (HashMap<?, ?>) oldpageLanguage1
										.get("Audio_Dict");

							} catch (NullPointerException e) {

								pageDic = (HashMap<?, ?>) PagesManager.SharedPagesManager().pagesObj[i];
								pageLanguage1 = (HashMap<?, ?>) pageDic
										.get(PagesManager.SharedPagesManager().defaultLanguage);
								oldaudDic = (HashMap<?, ?>) pageLanguage1
										.get("Audio_Dict");
							}
						}

						final String FinalpdfPath = pdfPath;
						final String FinalpdfDownload = pdfDownload;
						final String FinalaudPath = audPath;
						final String FinalaudDownload = audDownload;
						final String FinalDesHTML = DesHTML;
						final HashMap<?, ?> FinalpdfDic = pdfDic;
						final HashMap<?, ?> FinaloldpdfDic = oldpdfDic;
						final HashMap<?, ?> FinalaudDic = audDic;
						final HashMap<?, ?> FinaloldaudDic = oldaudDic;
						final HashMap<?, ?> FinalpageLanguage1 = pageLanguage1;

						mapimagePath = FileManager.SharedFileManager()
								.getImagePathByPageID(pageId, mapimageName);

						mappageName = (String) pageLanguage1.get("Page_Name");

						bmp = getBitmap(mapimagePath,
								MainViewController.deviceWidth,
								MainViewController.deviceHeight);
						button[o] = new Button(getActivity);
						linearLayout.addView(button[o]);
						button[o].setBackgroundDrawable(new BitmapDrawable(
								getResources, bmp));

						try {
							if (bmp.getHeight() * 2 < bmp.getWidth()) {
								button[o]
										.setLayoutParams(new LinearLayout.LayoutParams(
												LayoutParams.FILL_PARENT,
												MainViewController.deviceWidth
														/ (bmp.getWidth() / bmp
																.getHeight())));
							} else {
								float h;
								h = (float) bmp.getHeight()
										* bmp.getWidth()
										/ (bmp.getHeight())
										+ (float) (MainViewController.deviceHeight)
										/ MainViewController.deviceWidth;

								if ((int) h * 2 > MainViewController.deviceHeight) {
									button[o]
											.setLayoutParams(new LinearLayout.LayoutParams(
													LayoutParams.FILL_PARENT,
													bmp.getHeight()
															* (bmp.getHeight()
																	/ bmp.getWidth()
																	+ MainViewController.deviceHeight
																	/ MainViewController.deviceWidth)));
								} else {
									LayoutParams params;
									float h1;

									h1 = ((float) bmp.getHeight() * bmp.getWidth()
											/ bmp.getHeight() + (float) (MainViewController.deviceHeight)
											/ MainViewController.deviceWidth);
									params = new LayoutParams(
											LayoutParams.FILL_PARENT, (int) h1);
									button[o].setLayoutParams(params);
								}
							}
						} catch (NullPointerException e) {

						}
						if (menu_List_Type == 0) {
							button[o].setText(mappageName);
						}
						button[o].setTag(mapNum);
						final Button bb = button[o];
						// Locked entries seen while status is 0 are drawn at 30% opacity and send
						// clicks to tab 3; processUserPurchaseMode sets no listener in this case,
						// so this click action stays.
						if (unlock && status == 0) {

							AlphaAnimation alpha;

							alpha = new AlphaAnimation(0.3F, 0.3F);
							alpha.setDuration(0);
							alpha.setFillAfter(true);
							bb.startAnimation(alpha);

							bb.setOnClickListener(new View.OnClickListener() {

								public void onClick(View v) {

									((MainViewController) fragmentView
											.getContext()).showTab(3);
								}
							});
						} else {
							bb.setOnTouchListener(new OnTouchListener() {

								public boolean onTouch(View arg0,
										MotionEvent arg1) {
									AlphaAnimation alpha;
									switch (arg1.getAction()) {
									case MotionEvent.ACTION_DOWN:

										alpha = new AlphaAnimation(0.7F, 0.7F);
										alpha.setDuration(0);
										alpha.setFillAfter(true);
										bb.startAnimation(alpha);
										break;
									// 當手指離開的時候
									case MotionEvent.ACTION_UP:
									case MotionEvent.ACTION_CANCEL:
										alpha = new AlphaAnimation(1F, 1F);
										alpha.setDuration(0);
										alpha.setFillAfter(true);
										bb.startAnimation(alpha);
										break;
									}

									return false;
								}
							});
						}
						// Video entries pass null PDF data; typemode 2 tells
						// processUserPurchaseMode to open the video for the tag's page id instead
						// of a PDF.
						if ((Integer) pageLanguage1.get("DisplayType") == 53) {
							final String finalpdfPath2 = null;
							final String finalpdfDownload2 = null;
							final HashMap<?, ?> finalpdfDic2 = null;
							final HashMap<?, ?> finalpdfoldDic2 = null;
							final int sstypemode = 2;
							final String ssFinalpdfPath = finalpdfPath2;
							final String ssFinalpdfDownload = finalpdfDownload2;
							final HashMap<?, ?> ssFinalpdfDic = finalpdfDic2;
							final HashMap<?, ?> ssFinaloldpdfDic = finalpdfoldDic2;
							final Button bbbb = bb;
							final String itemName = mappageName;

							processUserPurchaseMode(getActivity, getResources,
									fragmentView, pageLanguage1, sstypemode,
									button, o, unlock, itemName,
									ssFinalpdfPath, ssFinalpdfDownload,
									ssFinalpdfDic, ssFinaloldpdfDic, bbbb);

						} else if ((Integer) pageLanguage1.get("DisplayType") == 62) {
							// typemode 1 makes the purchase flow end in setPDF with this entry's
							// file data. While status is 1, a page without Credit throws inside
							// processUserPurchaseMode and ends the rest of the list through the
							// outer catch.
							final int sstypemode = 1;
							final String ssFinalpdfPath = FinalpdfPath;
							final String ssFinalpdfDownload = FinalpdfDownload;
							final HashMap<?, ?> ssFinalpdfDic = FinalpdfDic;
							final HashMap<?, ?> ssFinaloldpdfDic = FinaloldpdfDic;
							final Button bbbb = bb;
							final String itemName = mappageName;

							processUserPurchaseMode(getActivity, getResources,
									fragmentView, pageLanguage1, sstypemode,
									button, o, unlock, itemName,
									ssFinalpdfPath, ssFinalpdfDownload,
									ssFinalpdfDic, ssFinaloldpdfDic, bbbb);

						} else if ((Integer) pageLanguage1.get("DisplayType") == 64) {

							button[o]
									.setOnClickListener(new View.OnClickListener() {

										public void onClick(View v) {

											setAudioPlay(getActivity,
													getResources, contect,
													FinalpageLanguage1,
													fragmentView, FinalaudPath,
													FinalaudDownload,
													FinalDesHTML, bb,
													FinalaudDic, FinaloldaudDic);

										}
									});

						} else {
							button[o]
									.setOnClickListener(new View.OnClickListener() {

										public void onClick(View v) {

											int cas = (Integer) v.getTag();
											((MainViewController) fragmentView
													.getContext()).setMap(cas);
											((MainViewController) fragmentView
													.getContext())
													.setBackButton();
										}
									});
						}
					}
				}
			}
		} catch (NullPointerException e) {
		}
		scrollView.removeAllViews();
		scrollView.addView(linearLayout);
	}

	/**
	 * Shows the page's Content_Images as a two-column grid of file paths handed to
	 * GalleryGridAdapter; tapping an item asks MainViewController to open the gallery at that
	 * position. Only DisplayType 43 fills the paths; for any other type the adapter receives the
	 * initial 200 null entries.
	 */
	public static void setGallaryGridView(Activity getActivity,
			Resources getResources, LinearLayout contect,
			HashMap<?, ?> pageLanguage, final View fragmentView) {

		String[] images = new String[200];

		ImageView imageView = null;

		int o, pageId;

		HashMap<?, ?> contentImgaesDic;
		String imageName, imagePath;

		// Page_ID and DisplayType are unboxed with no catch, so a page missing either throws to
		// the caller.
		pageId = (Integer) pageLanguage.get("Page_ID");

		if ((Integer) pageLanguage.get("DisplayType") == 43) {

			final ArrayList<?> contentImages = (ArrayList<?>) pageLanguage
					.get("Content_Images");
			Object[] contentImagesObj = contentImages.toArray();
			images = new String[contentImagesObj.length];
			for (o = 0; o < contentImagesObj.length; o++) {

				contentImgaesDic = (HashMap<?, ?>) contentImagesObj[o];
				imageName = (String) contentImgaesDic.get("Image_Name");
				imagePath = FileManager.SharedFileManager()
						.getImagePathByPageID(pageId, imageName);
				images[o] = imagePath;
			}
		}
		GridView gridView = new GridView(getActivity);
		contect.addView(gridView);

		gridView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		gridView.setGravity(Gravity.CENTER_HORIZONTAL);
		gridView.setNumColumns(2);
		// Spacing is given in dp and converted to whole pixels: 3 dp becomes 6 px and 5 dp becomes
		// 10 px at density 2.
		gridView.setHorizontalSpacing((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 3, getResources
						.getDisplayMetrics()));
		gridView.setVerticalSpacing((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 5, getResources
						.getDisplayMetrics()));
		gridView.setScrollingCacheEnabled(true);
		gridView.setAlwaysDrawnWithCacheEnabled(true);
		gridView.setColumnWidth(MainViewController.deviceWidth);
		gridView.setSmoothScrollbarEnabled(true);
		gridView.setAdapter(new GalleryGridAdapter(getActivity, images,
				imageView));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				((MainViewController) fragmentView.getContext())
						.setGallary(position);
				((MainViewController) fragmentView.getContext()).setBackButton();
			}
		});
	}

	/**
	 * Same as setGallaryGridView, but fills the paths only for DisplayType 36 and lays them out in
	 * three columns.
	 */
	public static void setSGallaryGridView(Activity getActivity,
			Resources getResources, LinearLayout contect,
			HashMap<?, ?> pageLanguage, final View fragmentView) {

		String[] images = new String[200];

		ImageView imageView = null;

		int o, pageId;

		HashMap<?, ?> contentImgaesDic;
		String imageName, imagePath;

		pageId = (Integer) pageLanguage.get("Page_ID");

		if ((Integer) pageLanguage.get("DisplayType") == 36) {

			final ArrayList<?> contentImages = (ArrayList<?>) pageLanguage
					.get("Content_Images");
			Object[] contentImagesObj = contentImages.toArray();
			images = new String[contentImagesObj.length];
			for (o = 0; o < contentImagesObj.length; o++) {

				contentImgaesDic = (HashMap<?, ?>) contentImagesObj[o];
				imageName = (String) contentImgaesDic.get("Image_Name");
				imagePath = FileManager.SharedFileManager()
						.getImagePathByPageID(pageId, imageName);
				images[o] = imagePath;
			}
		}
		GridView gridView = new GridView(getActivity);
		contect.addView(gridView);

		gridView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		gridView.setGravity(Gravity.CENTER_HORIZONTAL);
		gridView.setNumColumns(3);
		gridView.setHorizontalSpacing((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 3, getResources
						.getDisplayMetrics()));
		gridView.setVerticalSpacing((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 5, getResources
						.getDisplayMetrics()));
		gridView.setScrollingCacheEnabled(true);
		gridView.setAlwaysDrawnWithCacheEnabled(true);
		gridView.setColumnWidth(MainViewController.deviceWidth);
		gridView.setSmoothScrollbarEnabled(true);
		gridView.setAdapter(new GalleryGridAdapter(getActivity, images,
				imageView));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				((MainViewController) fragmentView.getContext())
						.setGallary(position);
				((MainViewController) fragmentView.getContext()).setBackButton();
			}
		});
	}

	/**
	 * Returns the flipper built most recently by either flipper method, or null if neither has
	 * run.
	 */
	public static ViewFlipper setflipper() {

		return viewFlipper;
	}

	/**
	 * Fills contect with a slideshow of the page's Content_Images at full parent size; unlike
	 * setSmallFlipper it has no catch, so a missing image list or entry throws to the caller.
	 */
	public static void setFullScreenViewFlipper(final Activity getActivity,
			Resources getResources, LinearLayout contect,
			HashMap<?, ?> pageLanguage, View fragmentView, int pageId,
			final GestureDetector gestureDetector) {

		HashMap<?, ?> contentImgaesDic;
		String imageName, imagePath;

		boolean needFlip = true;
		int flipInterval = 5000;
		viewFlipper = new ViewFlipper(getActivity);
		contect.addView(viewFlipper);

		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getActivity,
				R.anim.page_slide_in));
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity,
				R.anim.page_slide_out));
		viewFlipper.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		viewFlipper.setBackgroundColor(0x000000);

		final ArrayList<?> contentImages = (ArrayList<?>) pageLanguage
				.get("Content_Images");
		Object[] contentImagesObj = contentImages.toArray();

		for (int i = 0; i < contentImagesObj.length; i++) {
			contentImgaesDic = (HashMap<?, ?>) contentImagesObj[i];
			imageName = (String) contentImgaesDic.get("Image_Name");
			imagePath = FileManager.SharedFileManager().getImagePathByPageID(
					pageId, imageName);
			// Height and width are passed in swapped order; getBitmap only uses their product, so
			// the sample size is the same.
			bmp = getBitmap(imagePath, MainViewController.deviceHeight,
					MainViewController.deviceWidth);

			ImageView imageView = new ImageView(getActivity);

			imageView.setImageBitmap(bmp);

			// No scale type is set, so each slide uses ImageView's default FIT_CENTER scaling.
			viewFlipper.addView(imageView);

		}
		// Flipping every 5000 ms and swipe forwarding start only with two or more slides.
		if (contentImagesObj.length > 1) {
			if (needFlip) {

				viewFlipper.setFlipInterval(flipInterval);
				viewFlipper.startFlipping();
			} else if (needFlip == false) {

				viewFlipper.stopFlipping();
			}

			viewFlipper.setOnTouchListener(new OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {

					return gestureDetector.onTouchEvent(event);
				}
			});
		}
	}

	public static void setThreeView() {
	}

	/**
	 * Hides the title bar and menu bar, then lists the app's menu sub-pages as text buttons in
	 * scrollView, each opening the tab whose index matches its position in the menu list.
	 */
	public static void setMenuList(final Activity getActivity,
			Resources getResources, LinearLayout contect,
			HashMap<?, ?> pageLanguage, final View fragmentView) {

		MainViewController.titleBg.setVisibility(View.GONE);
		MainViewController.menubarView.setVisibility(View.GONE);

		final ArrayList<?> menuSubPage = (ArrayList<?>) PagesManager
				.SharedPagesManager().menu_Sub_Page
				.get(PagesManager.SharedPagesManager().defaultLanguage);

		String imagePath, imageName, pageName;

		Object[] menuSubPageArr = menuSubPage.toArray();

		int pageId, o;
		Button[] button = new Button[menuSubPageArr.length];
		linearLayouta = new LinearLayout(getActivity);
		linearLayouta.setOrientation(LinearLayout.VERTICAL);

		// Starts at 1, so the first menu entry gets no button and button[0] stays null; each tag
		// therefore equals its position in menu_Sub_Page, which showTab receives.
		for (o = 1; o < menuSubPageArr.length; o++) {

			pageName = (String) ((HashMap<?, ?>) menuSubPageArr[o])
					.get("Page_Name");

			// Every button uses this page's Menu_List_Bg image, looked up and decoded again on
			// each pass; a page without it throws to the caller.
			HashMap<?, ?> menu_List_Type = (HashMap<?, ?>) pageLanguage
					.get("Menu_List_Bg");
			pageId = (Integer) pageLanguage.get("Page_ID");
			imageName = (String) menu_List_Type.get("Image_Name");
			imagePath = FileManager.SharedFileManager().getImagePathByPageID(
					pageId, imageName);

			bmp = getBitmap(imagePath, MainViewController.deviceWidth,
					MainViewController.deviceHeight);
			button[o] = new Button(getActivity);
			button[o].setBackgroundDrawable(new BitmapDrawable(getResources,
					bmp));

			try {
				// Height keeps the image's aspect ratio at full device width: a 600x200 image on a
				// 1080-wide screen gives 1080 / 3.0 = 360 px. A null bmp skips this and keeps
				// default params; margins are 5, 10, 5 and 3 dp.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, (int) (MainViewController.deviceWidth
								/ ((float) bmp.getWidth() / bmp.getHeight())));
				layoutParams.setMargins((int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 5, getResources
								.getDisplayMetrics()), (int) TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
								getResources.getDisplayMetrics()), (int) TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
								getResources.getDisplayMetrics()), (int) TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
								getResources.getDisplayMetrics()));
				button[o].setLayoutParams(layoutParams);

			} catch (NullPointerException e) {
			}
			button[o].setText(pageName);
			button[o].setTextColor(Color.WHITE);
			// applyDimension returns pixels and setTextSize reads its argument as sp, so on a
			// density-2 screen 8 becomes a text size of 16 sp.
			button[o].setTextSize((int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 8, getResources
							.getDisplayMetrics()));
			linearLayouta.addView(button[o]);
			button[o].setTag(o);

			// Opens the tab whose index equals this button's position in the menu list.
			button[o].setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					int cas = (Integer) v.getTag();
					((MainViewController) fragmentView.getContext())
							.showTab(cas);
				}
			});
		}
		scrollView.removeAllViews();
		scrollView.addView(linearLayouta);
	}

	/**
	 * Adds a centred row of 45 dp icon buttons, one per Content_Links entry, each opening its Url
	 * through an ACTION_VIEW intent. The row goes into linearLayouta for DisplayType 59 and into
	 * contect otherwise.
	 */
	public static void setContentLinks(final Activity getActivity,
			Resources getResources, LinearLayout contect,
			HashMap<?, ?> pageLanguage, View fragmentView) {

		int o, pageId;

		ArrayList<?> contentLinks;
		String imagePath, imageName;
		Object[] contentLinksObj;
		Button[] button;
		LinearLayout linearLayout = new LinearLayout(getActivity);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setGravity(Gravity.CENTER);

		try {
			contentLinks = (ArrayList<?>) pageLanguage.get("Content_Links");

			contentLinksObj = contentLinks.toArray();

			button = new Button[contentLinksObj.length];

			for (o = 0; o < contentLinksObj.length; o++) {
				HashMap<?, ?> pageDic = (HashMap<?, ?>) contentLinksObj[o];
				// Icons are resolved under this page's id, not under anything in the link entry.
				pageId = (Integer) pageLanguage.get("Page_ID");
				imageName = (String) pageDic.get("Image_Name");
				imagePath = FileManager.SharedFileManager()
						.getImagePathByPageID(pageId, imageName);
				// The URL is appended before the tag is set, so uri.size() - 1 is exactly this
				// link's index in the shared list.
				uri.add((String) pageDic.get("Url"));
				bmp = getBitmap(imagePath, MainViewController.deviceWidth,
						MainViewController.deviceHeight);
				button[o] = new Button(getActivity);
				button[o].setBackgroundDrawable(new BitmapDrawable(getResources,
						bmp));

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						(int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 45, getResources
										.getDisplayMetrics()), (int) TypedValue
								.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
										45, getResources.getDisplayMetrics()));
				layoutParams.setMargins((int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 5, getResources
								.getDisplayMetrics()), (int) TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
								getResources.getDisplayMetrics()), (int) TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
								getResources.getDisplayMetrics()), (int) TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
								getResources.getDisplayMetrics()));
				button[o].setLayoutParams(layoutParams);

				// Set again on every pass with the same value; it fixes the row height at 45 dp
				// and the width to the parent.
				linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, (int) TypedValue
								.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
										45, getResources.getDisplayMetrics())));
				linearLayout.addView(button[o]);
				button[o].setTag(uri.size() - 1);
				// The URL is looked up by the tag at click time, so it comes from the shared uri
				// list rather than from this pass's entry.
				button[o].setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						int cas = (Integer) v.getTag();
						Intent ie = new Intent(
								"android.intent.action.VIEW",
								Uri.parse("" + uri.get(cas) + ""));
						getActivity.startActivity(ie);
					}
				});
			}
		} catch (NullPointerException e) {
		}
		// A missing Content_Links list is caught above, so an empty row is still added here.
		// DisplayType 59 needs linearLayouta from an earlier setMenuList call, and a page without
		// DisplayType throws.
		if ((Integer) pageLanguage.get("DisplayType") == 59)
			linearLayouta.addView(linearLayout);
		else
			contect.addView(linearLayout);
	}

	/**
	 * Container the sign-in panel was last placed in; setLogout, setEnrolment's back button and
	 * the purchase flow rebuild into it.
	 */
	static LinearLayout loginLayout;
	/**
	 * Panel shared by setLoginPage and setLogout; setLogout empties and refills the one the last
	 * setLoginPage call created.
	 */
	private static LinearLayout linearLayout;
	/**
	 * Page data from the last setLoginPage call, kept so later rebuilds reuse its texts and button
	 * images.
	 */
	static HashMap<?, ?> loginpageLanguage;
	/**
	 * Values from the last sign-in reply: email and pcode hold the typed login and password with
	 * every space removed.
	 */
	public static String pcode, loginname, email;
	/**
	 * Group ids from the sign-in reply, as strings split on commas; checkoutGroupID parses each as
	 * an int.
	 */
	public static ArrayList<?> UserGroupNo;
	/**
	 * status comes from the sign-in reply and is reset to 0 by the sign-out button; usecredit and
	 * itemchoose are set by checkoutGroupID, and availablecredit by sign-in.
	 */
	public static int status, usecredit, itemchoose, availablecredit;

	/**
	 * Builds the sign-in form into contect and keeps contect and pageLanguage in static fields so
	 * other methods can rebuild it later. The login button hands over to setLogout, which sends
	 * the credentials; the registration button replaces the form with setEnrolment.
	 */
	public static void setLoginPage(final Activity getActivity,
			Resources getResources, LinearLayout contect,
			HashMap<?, ?> pageLanguage, final View fragmentView) {
		loginLayout = contect;
		loginpageLanguage = pageLanguage;

		linearLayout = new LinearLayout(getActivity);

		// The layout was created on the line above, so this clear has nothing to remove; each call
		// builds a fresh panel.
		linearLayout.removeAllViews();

		linearLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		layoutParams.setMargins((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10, getResources
						.getDisplayMetrics()), 0, (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources
						.getDisplayMetrics()), 0);

		linearLayout.setLayoutParams(layoutParams);

		// One LayoutParams object is shared by every child of the form, so a change to it affects
		// all of them.
		LayoutParams maParams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);

		maParams.setMargins((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10, getResources
						.getDisplayMetrics()), 0, (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources
						.getDisplayMetrics()), (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources
						.getDisplayMetrics()));

		TextView Des = new TextView(getActivity);
		Des.setText("Please enter your credentlals.");
		Des.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 8, getResources
						.getDisplayMetrics()));
		Des.setTextColor(Color.parseColor("#4f4f4f"));
		Des.setLayoutParams(maParams);
		linearLayout.addView(Des);

		username = new EditText(getActivity);
		username.setSingleLine(true);
		// Hints and button labels come from the page dictionary; a missing key gives null, which
		// shows no hint or label.
		username.setHint((String) pageLanguage.get("Login_Field_Text"));
		username.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 12, getResources
						.getDisplayMetrics()));

		username.setLayoutParams(maParams);

		linearLayout.addView(username);

		password = new EditText(getActivity);
		password.setSingleLine(true);

		password.setHint((String) pageLanguage.get("Password_Field_Text"));
		password.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 12, getResources
						.getDisplayMetrics()));

		password.setLayoutParams(maParams);
		linearLayout.addView(password);

		Button login = new Button(getActivity);
		login.setText((String) pageLanguage.get("Login_Button_Text"));
		login.setTextColor(Color.WHITE);
		login.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 12, getResources
						.getDisplayMetrics()));

		// Clears the form and runs setLogout, which sends what was typed and shows the reply.
		login.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				loginLayout.removeAllViews();
				setLogout(getActivity, getResources, loginLayout,
						loginpageLanguage, fragmentView);
			}
		});

		// Button images are optional: a missing image dictionary throws a NullPointerException
		// that is caught here, leaving the default button look.
		try {

			HashMap<?, ?> Login_Button_Image = (HashMap<?, ?>) pageLanguage
					.get("Login_Button_Image");

			String Login_Button_Image_imagePath = FileManager
					.SharedFileManager().getImagePathByPageID(
							(Integer) pageLanguage.get("Page_ID"),
							(String) Login_Button_Image.get("Image_Name"));

			bmp = getBitmap(Login_Button_Image_imagePath,
					MainViewController.deviceWidth,
					MainViewController.deviceHeight);
			login.setBackgroundDrawable(new BitmapDrawable(getResources, bmp));
		} catch (NullPointerException e) {

		}

		login.setLayoutParams(maParams);

		linearLayout.addView(login);
		Button enrolment = new Button(getActivity);
		enrolment.setText((String) pageLanguage.get("Reg_Button_Text"));
		enrolment.setTextColor(Color.WHITE);
		enrolment.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 12, getResources
						.getDisplayMetrics()));
		// Replaces the form with the registration choices, which have their own back button.
		enrolment.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				loginLayout.removeAllViews();
				setEnrolment(getActivity, getResources, loginLayout,
						loginpageLanguage, fragmentView);
			}
		});

		try {

			HashMap<?, ?> Reg_Button_Image = (HashMap<?, ?>) pageLanguage
					.get("Reg_Button_Image");

			String Reg_Button_Image_imagePath = FileManager
					.SharedFileManager().getImagePathByPageID(
							(Integer) pageLanguage.get("Page_ID"),
							(String) Reg_Button_Image.get("Image_Name"));

			bmp = getBitmap(Reg_Button_Image_imagePath,
					MainViewController.deviceWidth,
					MainViewController.deviceHeight);
			enrolment
					.setBackgroundDrawable(new BitmapDrawable(getResources, bmp));
		} catch (NullPointerException e) {

		}

		enrolment.setLayoutParams(maParams);

		linearLayout.addView(enrolment);
		loginLayout.addView(linearLayout);
	}

	/**
	 * Sends the typed credentials through UserFunctions.setLoginDetail, replaces the form with an
	 * account panel and a sign-out button, and records the reply in the static sign-in fields. The
	 * purchase flow also calls it to repeat the request with the text still held by the static
	 * EditTexts, refreshing status and credit.
	 */
	public static void setLogout(final Activity getActivity,
			Resources getResources, LinearLayout contect,
			HashMap<?, ?> pageLanguage, final View fragmentView) {

		// If setLoginPage has never run, loginLayout or linearLayout is null and this catch makes
		// the whole method do nothing.
		try {
			loginLayout.removeAllViews();
			linearLayout.removeAllViews();
			LayoutParams maParams = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			maParams.setMargins((int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 10, getResources
							.getDisplayMetrics()), 0, (int) TypedValue
					.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
							getResources.getDisplayMetrics()), (int) TypedValue
					.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
							getResources.getDisplayMetrics()));

			TextView logindetails = new TextView(getActivity);
			logindetails.setHint("Password");
			logindetails.setTextSize((int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_SP, 12, getResources
							.getDisplayMetrics()));
			logindetails.setBackgroundColor(Color.parseColor("#44000000"));
			logindetails.setGravity(Gravity.CENTER);
			logindetails.setTextColor(Color.parseColor("#4F4F4F"));
			logindetails.setLayoutParams(maParams);
			// Every space is removed from both fields, not only leading and trailing ones.
			String username1 = username.getText().toString()
					.replaceAll(" ", "");
			String password1 = password.getText().toString()
					.replaceAll(" ", "");

			// The request result is a JSONObject; the panel is added to the layout before its
			// fields are read, so it shows even when reading fails.
			JSONObject userinfo = UserFunctions.setLoginDetail(getActivity,
					username1, password1);
			linearLayout.addView(logindetails);
			try {

				// status is parsed first; any later failure (a missing key, non-numeric credit)
				// jumps to the catch, leaving status set and the remaining lines and fields
				// unchanged. A null reply fails before status is touched.
				status = Integer.parseInt(userinfo.getString("status"));

				// With status 0 the server's message is shown above the name.
				if (status == 0) {
					logindetails.append("\r\n");
					logindetails.append(userinfo.getString("message"));
				}
				logindetails.append("\r\n");
				logindetails.append(userinfo.getString("name"));
				loginname = userinfo.getString("name");
				email = username1;
				pcode = password1;
				logindetails.append("\r\n");
				logindetails.append("Credit: "
						+ userinfo.getString("credit_remain"));
				logindetails.append("\r\n");
				logindetails.append("Email: " + username1);
				logindetails.append("\r\n");

				// A groupid of "3,7" becomes the list ["3", "7"], which replaces UserGroupNo.
				String[] sgroupid = userinfo.getString("groupid").split(",");

				ArrayList<String> aListNumbers = new ArrayList<String>(
						Arrays.asList(sgroupid));

				UserGroupNo = aListNumbers;
				// The credit must be an integer string; a decimal or empty value throws into the
				// catch after UserGroupNo is already replaced.
				availablecredit = Integer.parseInt(userinfo
						.getString("credit_remain"));
				logindetails.append("\r\n");
				logindetails.append("\r\n");

			} catch (Exception e) {

			}

			Button logout = new Button(getActivity);
			logout.setText("SignOut");
			logout.setTextSize((int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_SP, 12, getResources
							.getDisplayMetrics()));
			logout.setLayoutParams(maParams);
			logout.setBackgroundColor(Color.parseColor("#44000000"));

			final Button finallogout = logout;
			// Same 70% press dimming as the list buttons; returning false lets the click still
			// fire.
			logout.setOnTouchListener(new OnTouchListener() {

				public boolean onTouch(View arg0, MotionEvent arg1) {
					AlphaAnimation alpha;
					switch (arg1.getAction()) {
					case MotionEvent.ACTION_DOWN:

						alpha = new AlphaAnimation(0.7F, 0.7F);
						alpha.setDuration(0);
						alpha.setFillAfter(true);
						finallogout.startAnimation(alpha);
						break;
					// 當手指離開的時候
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						alpha = new AlphaAnimation(1F, 1F);
						alpha.setDuration(0);
						alpha.setFillAfter(true);
						finallogout.startAnimation(alpha);
						break;
					}

					return false;
				}
			});
			// Signing out only resets status to 0 and rebuilds the form; name, email, groups and
			// credit keep their last values.
			logout.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					status = 0;
					loginLayout.removeAllViews();
					setLoginPage(getActivity, getResources, loginLayout,
							loginpageLanguage, fragmentView);
				}
			});
			logout.setTextColor(Color.parseColor("#4F4F4F"));
			linearLayout.addView(logout);
			loginLayout.addView(linearLayout);
		} catch (NullPointerException e) {
		}
	}

	/**
	 * Replaces the form in contect with four buttons that open registration web pages in another
	 * app and a back button that rebuilds the sign-in form. All five share the registration button
	 * image, read here without a catch, so a page without Reg_Button_Image throws to the caller.
	 */
	public static void setEnrolment(final Activity getActivity,
			Resources getResources, LinearLayout contect,
			HashMap<?, ?> pageLanguage, final View fragmentView) {

		HashMap<?, ?> Reg_Button_Image = (HashMap<?, ?>) pageLanguage
				.get("Reg_Button_Image");

		String Reg_Button_Image_imagePath = FileManager.SharedFileManager()
				.getImagePathByPageID(
						(Integer) pageLanguage.get("Page_ID"),
						(String) Reg_Button_Image.get("Image_Name"));

		bmp = getBitmap(Reg_Button_Image_imagePath,
				MainViewController.deviceWidth,
				MainViewController.deviceHeight);
		LayoutParams maParams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);

		maParams.setMargins((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10, getResources
						.getDisplayMetrics()), 0, (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources
						.getDisplayMetrics()), (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources
						.getDisplayMetrics()));
		LinearLayout linearLayout = new LinearLayout(getActivity);

		linearLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		layoutParams.setMargins((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10, getResources
						.getDisplayMetrics()), 0, (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources
						.getDisplayMetrics()), 0);
		linearLayout.setLayoutParams(layoutParams);

		TextView classs = new TextView(getActivity);
		classs.setText("Class: ");
		classs.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 8, getResources
						.getDisplayMetrics()));
		classs.setTextColor(Color.parseColor("#4f4f4f"));
		linearLayout.addView(classs);

		Button cls_acca = new Button(getActivity);
		cls_acca.setText("ACCA");
		cls_acca.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 12, getResources
						.getDisplayMetrics()));

		// Each link button starts an ACTION_VIEW intent for a fixed web address.
		cls_acca.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Intent ie = new Intent("android.intent.action.VIEW",
						Uri.parse("http://www.exam-centre.example/web/accareg.asp"));

				getActivity.startActivity(ie);
			}
		});

		cls_acca.setBackgroundDrawable(new BitmapDrawable(getResources, bmp));

		cls_acca.setLayoutParams(maParams);
		cls_acca.setTextColor(Color.WHITE);
		linearLayout.addView(cls_acca);

		Button cls_qp = new Button(getActivity);
		cls_qp.setText("QP");
		cls_qp.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 12, getResources
						.getDisplayMetrics()));

		cls_qp.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Intent ie = new Intent("android.intent.action.VIEW",
						Uri.parse("http://www.exam-centre.example/web/reg.asp"));

				getActivity.startActivity(ie);
			}
		});

		cls_qp.setBackgroundDrawable(new BitmapDrawable(getResources, bmp));

		cls_qp.setLayoutParams(maParams);
		cls_qp.setTextColor(Color.WHITE);
		linearLayout.addView(cls_qp);

		TextView sem = new TextView(getActivity);
		sem.setText("Seminar: ");
		sem.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 8, getResources
						.getDisplayMetrics()));
		sem.setTextColor(Color.parseColor("#4f4f4f"));
		linearLayout.addView(sem);

		Button btn1 = new Button(getActivity);
		btn1.setText("ACCA");
		btn1.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 12, getResources
						.getDisplayMetrics()));

		btn1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Intent ie = new Intent(
						"android.intent.action.VIEW",
						Uri.parse("http://www.exam-centre.example/web/acca_seminar.asp"));

				getActivity.startActivity(ie);
			}
		});

		btn1.setBackgroundDrawable(new BitmapDrawable(getResources, bmp));

		btn1.setLayoutParams(maParams);
		btn1.setTextColor(Color.WHITE);
		linearLayout.addView(btn1);

		Button btn2 = new Button(getActivity);
		btn2.setText("QP/PC");
		btn2.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 12, getResources
						.getDisplayMetrics()));

		btn2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Intent ie = new Intent(
						"android.intent.action.VIEW",
						Uri.parse("http://www.exam-centre.example/web/reg_seminar.asp"));

				getActivity.startActivity(ie);
			}
		});

		btn2.setBackgroundDrawable(new BitmapDrawable(getResources, bmp));

		btn2.setLayoutParams(maParams);
		btn2.setTextColor(Color.WHITE);
		linearLayout.addView(btn2);

		Button back = new Button(getActivity);
		back.setText("BACK");
		back.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 12, getResources
						.getDisplayMetrics()));
		// These params are replaced by maParams further down, so the back button ends up with the
		// same margins as the other buttons.
		back.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// contect is cleared and the form rebuilt into loginLayout; these are the same
				// container when this panel was opened from the sign-in form.
				contect.removeAllViews();
				setLoginPage(getActivity, getResources, loginLayout,
						loginpageLanguage, fragmentView);
			}
		});

		back.setBackgroundDrawable(new BitmapDrawable(getResources, bmp));

		back.setLayoutParams(maParams);
		back.setTextColor(Color.WHITE);
		linearLayout.addView(back);
		contect.addView(linearLayout);
	}

	/**
	 * Adds a 44 dp horizontal strip without scroll bars and stores it for the title bar methods;
	 * each call replaces the stored strip.
	 */
	public static void sethScrollView(Activity getActivity,
			Resources getResources, LinearLayout contect,
			HashMap<?, ?> pageLanguage, View fragmentView) {

		hScrollView = new HorizontalScrollView(getActivity);
		hScrollView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 44, getResources
								.getDisplayMetrics())));
		hScrollView.setVerticalScrollBarEnabled(false);
		hScrollView.setHorizontalScrollBarEnabled(false);

		contect.addView(hScrollView);
	}

	/**
	 * Adds a vertical scroller and stores it in scrollView; each call replaces the stored one, so
	 * list builders fill the most recently added scroller.
	 */
	public static void setScrollView(Activity getActivity,
			Resources getResources, LinearLayout contect,
			HashMap<?, ?> pageLanguage, View fragmentView) {

		scrollView = new ScrollView(getActivity);
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setHorizontalScrollBarEnabled(false);
		contect.addView(scrollView);
	}

	/**
	 * Adds a layout that takes the remaining weight of contect and stores it as realContect for
	 * product grids and tab content.
	 */
	public static void setRealContect(Activity getActivity,
			Resources getResources, LinearLayout contect,
			HashMap<?, ?> pageLanguage, View fragmentView) {

		realContect = new LinearLayout(getActivity);
		realContect.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1.0f));
		contect.addView(realContect);
	}

	/**
	 * Fills hScrollView with one radio tab per Sub_Page_ID entry, labelled with the matching
	 * page's name; tapping a tab clears realContect, builds that tab's product grid and records
	 * its product ids.
	 */
	public static void setTitleBar(final Activity getActivity,
			Resources getResources, LinearLayout contect,
			final HashMap<?, ?> pageLanguage, final View fragmentView) {

		Object[] addObj;
		String subpageName = null;
		HashMap<?, ?> subpageDic, subpageLanguage;
		int i, o, subPage, subpageId;
		ArrayList<?> subPageIds;
		RadioGroup radioGroup = new RadioGroup(getActivity);
		radioGroup.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		radioGroup.setOrientation(RadioGroup.HORIZONTAL);
		radioGroup.setGravity(Gravity.CENTER);
		radioGroup.setBackgroundColor(Color.WHITE);
		hScrollView.removeAllViews();
		hScrollView.addView(radioGroup);
		subPageIds = (ArrayList<?>) pageLanguage.get("Sub_Page_ID");
		addObj = subPageIds.toArray();

		final RadioButton[] titleButtons = new RadioButton[addObj.length];

		for (i = 0; i < addObj.length; i++) {
			subPage = (Integer) addObj[i];

			for (o = 0; o < PagesManager.SharedPagesManager().pagesObj.length; o++) {

				subpageDic = (HashMap<?, ?>) PagesManager.SharedPagesManager().pagesObj[o];
				subpageLanguage = (HashMap<?, ?>) subpageDic
						.get(PagesManager.SharedPagesManager().defaultLanguage);
				subpageId = (Integer) subpageLanguage.get("Page_ID");

				// If no page matches, subpageName keeps the previous tab's name, or null for the
				// first tab.
				if (subpageId == subPage) {

					subpageName = (String) subpageLanguage.get("Page_Name");

				}
			}
			DisplayMetrics displayMetrics = (fragmentView.getResources()
					.getDisplayMetrics());
			int deviceWidth = displayMetrics.widthPixels;
			int h = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 44, getResources
							.getDisplayMetrics());
			// Each tab is a third of the width. The margin compares a fifth of the screen with
			// that width: on a 1080 px screen w = 360 and margin = (216 - 360) / 2 = -72, so no
			// margins are set while the same -72 is still passed to setPadding below.
			int w = deviceWidth / 3;
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					w, h);

			DisplayMetrics dm = new DisplayMetrics();
			getActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;

			float margin = (screenWidth / 5.0F - w) / 2.0F;

			if ((int) margin >= 0) {
				layoutParams.setMargins((int) margin, 0, (int) margin, 0);
			}

			titleButtons[i] = new RadioButton(getActivity);
			radioGroup.addView(titleButtons[i]);
			titleButtons[i].setLayoutParams(layoutParams);

			titleButtons[i].setTextSize((int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 6, getResources
							.getDisplayMetrics()));

			titleButtons[i].setText(subpageName);
			titleButtons[i].setTextColor(Color.WHITE);
			titleButtons[i].setButtonDrawable(new StateListDrawable());// 去除radio的"钮扣"
			titleButtons[i].setBackgroundResource(R.drawable.navbar_allselector);// 设置RadioButton背景色
			// The tag is the tab index i, which setProductGridView and getProductSelection use as
			// an index into PagesManager's sub_Page_IdArrayObj, not into this page's Sub_Page_ID.
			titleButtons[i].setTag(i);
			titleButtons[i].setGravity(Gravity.CENTER);
			titleButtons[i].setButtonDrawable(null);
			titleButtons[i].setPadding((int) margin, 0, (int) margin, 0);

			titleButtons[i].setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					int cas = (Integer) v.getTag();
					// setProductGridView builds the grid, then getProductSelection fills
					// productImagesId, which the grid's click listener reads when an item is
					// tapped.
					realContect.removeAllViews();

					setProductGridView(getActivity, getResources, fragmentView,
							cas);
					getProductSelection(cas, pageLanguage);
				}
			});
			// Checking the first tab does not fire its click listener, so no grid is built until a
			// tab is tapped.
			titleButtons[0].setChecked(true);
		}
	}

	/**
	 * Finds the page whose id is sub_Page_IdArrayObj[tab] and writes the ids of its sub-pages that
	 * exist in PagesManager into productImagesId, one slot per listed id. Slots for ids with no
	 * page stay 0, and a tab page that is not found leaves productImagesId as it was.
	 */
	public static void getProductSelection(int tab, HashMap<?, ?> pageLanguage) {

		int o, p, u, k, itemid, pageId, subPageId;
		HashMap<?, ?> pageDic, pageLanguage1, ppageDic;
		Object[] ssubpageidObj;

		// itemid depends only on tab, so each pass of this outer loop repeats the same lookup and
		// leaves the same result as a single pass.
		for (o = 0; o < PagesManager.SharedPagesManager().sub_Page_IdArrayObj.length; o++) {

			itemid = (Integer) PagesManager.SharedPagesManager().sub_Page_IdArrayObj[tab];

			for (k = 0; k < PagesManager.SharedPagesManager().pagesObj.length; k++) {

				pageDic = (HashMap<?, ?>) PagesManager.SharedPagesManager().pagesObj[k];
				pageLanguage1 = (HashMap<?, ?>) pageDic
						.get(PagesManager.SharedPagesManager().defaultLanguage);

				if ((Integer) pageLanguage1.get("Page_ID") == itemid) {

					final ArrayList<?> ssubpageid = (ArrayList<?>) pageLanguage1
							.get("Sub_Page_ID");
					ssubpageidObj = ssubpageid.toArray();

					// Sized to the sub-page list, so grid positions and slots line up one to one.
					productImagesId = new int[ssubpageidObj.length];

					for (p = 0; p < ssubpageidObj.length; p++) {

						subPageId = (Integer) ssubpageidObj[p];
						for (u = 0; u < PagesManager.SharedPagesManager().pagesObj.length; u++) {

							ppageDic = (HashMap<?, ?>) PagesManager.SharedPagesManager().pagesObj[u];
							pageId = (Integer) ((HashMap<?, ?>) ppageDic
									.get(PagesManager.SharedPagesManager().defaultLanguage))
									.get("Page_ID");

							if (pageId == subPageId) {

								productImagesId[p] = pageId;
							}
						}
					}
					// Stops the page scan after the first page with the tab's id.
					break;
				}
			}
		}
	}

	/**
	 * Adds a fading-in two-column grid to realContect with the icon and name of each sub-page of
	 * the tab's page. Clicks open productImagesId[position], so getProductSelection must have run
	 * for the same tab before a tap.
	 */
	public static void setProductGridView(final Activity getActivity,
			Resources getResources, final View fragmentView, int tab) {

		HashMap<?, ?> pageDic, pageLanguage, subbpageidDic, ppageDic, ppageLanguage;
		String[] images = new String[200];
		String[] titles = new String[200];

		int o, k, p, u, pageId, itemid, subPageId;

		Object[] ssubpageidObj;
		String imageName, imagePath, pageName;
		ImageView[] imageView = new ImageView[200];

		GridView gridView = new GridView(getActivity);
		realContect.addView(gridView);
		// The fade-in runs on the whole container, not only on the new grid.
		realContect.startAnimation(AnimationUtils.loadAnimation(getActivity,
				R.anim.fade_in));
		gridView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		gridView.setGravity(Gravity.CENTER_HORIZONTAL);
		gridView.setNumColumns(2);
		gridView.setHorizontalSpacing((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 3, getResources
						.getDisplayMetrics()));
		gridView.setVerticalSpacing((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 5, getResources
						.getDisplayMetrics()));
		gridView.requestFocusFromTouch();
		gridView.setScrollingCacheEnabled(true);
		gridView.setAlwaysDrawnWithCacheEnabled(true);
		gridView.setColumnWidth(MainViewController.deviceWidth);

		for (o = 0; o < PagesManager.SharedPagesManager().sub_Page_IdArrayObj.length; o++) {

			itemid = (Integer) PagesManager.SharedPagesManager().sub_Page_IdArrayObj[tab];

			for (k = 0; k < PagesManager.SharedPagesManager().pagesObj.length; k++) {

				pageDic = (HashMap<?, ?>) PagesManager.SharedPagesManager().pagesObj[k];
				pageLanguage = (HashMap<?, ?>) pageDic
						.get(PagesManager.SharedPagesManager().defaultLanguage);

				if ((Integer) pageLanguage.get("Page_ID") == itemid) {

					final ArrayList<?> ssubpageid = (ArrayList<?>) pageLanguage
							.get("Sub_Page_ID");
					ssubpageidObj = ssubpageid.toArray();

					// Arrays are sized to the sub-page list; slots whose id matches no page stay
					// null. If the tab's page is not found, the adapter gets the initial 200-slot
					// arrays of nulls.
					images = new String[ssubpageidObj.length];
					titles = new String[ssubpageidObj.length];
					imageView = new ImageView[ssubpageidObj.length];

					for (p = 0; p < ssubpageidObj.length; p++) {

						subPageId = (Integer) ssubpageidObj[p];
						for (u = 0; u < PagesManager.SharedPagesManager().pagesObj.length; u++) {

							ppageDic = (HashMap<?, ?>) PagesManager.SharedPagesManager().pagesObj[u];
							ppageLanguage = (HashMap<?, ?>) ppageDic
									.get(PagesManager.SharedPagesManager().defaultLanguage);
							pageId = (Integer) ppageLanguage.get("Page_ID");

							if (pageId == subPageId) {
								subbpageidDic = (HashMap<?, ?>) ppageLanguage
										.get("Page_Icon_Image");

								imageName = (String) subbpageidDic
										.get("Image_Name");
								pageName = (String) ppageLanguage
										.get("Page_Name");
								imagePath = FileManager.SharedFileManager()
										.getImagePathByPageID(pageId, imageName);
								titles[p] = pageName;
								images[p] = imagePath;
							}
						}
					}
					break;
				}
			}
		}
		gridView.setAdapter(new ProductGridAdapter(getActivity, images, titles,
				imageView));
		// The page id comes from productImagesId, not from the arrays built here.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				((MainViewController) fragmentView.getContext())
						.setProductView(productImagesId[position]);
				((MainViewController) fragmentView.getContext()).setBackButton();
			}
		});
	}

	/**
	 * Same grid as setProductGridView without the fade-in or the smooth scroll bar; it relies on
	 * productImagesId for clicks in the same way.
	 */
	public static void setSProductGridView(Activity getActivity,
			Resources getResources, final View fragmentView, int tab) {

		HashMap<?, ?> pageDic, pageLanguage, subbpageidDic, ppageDic, ppageLanguage;
		String[] images = new String[200];
		String[] titles = new String[200];

		int o, k, p, u, pageId, itemid, subPageId;

		Object[] ssubpageidObj;
		String imageName, imagePath, pageName;
		ImageView[] imageView = new ImageView[200];

		GridView gridView = new GridView(getActivity);
		realContect.addView(gridView);
		gridView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		gridView.setGravity(Gravity.CENTER_HORIZONTAL);
		gridView.setNumColumns(2);
		gridView.setHorizontalSpacing((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 3, getResources
						.getDisplayMetrics()));
		gridView.setVerticalSpacing((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 5, getResources
						.getDisplayMetrics()));
		gridView.requestFocusFromTouch();
		gridView.setScrollingCacheEnabled(true);
		gridView.setAlwaysDrawnWithCacheEnabled(true);
		gridView.setColumnWidth(MainViewController.deviceWidth);

		for (o = 0; o < PagesManager.SharedPagesManager().sub_Page_IdArrayObj.length; o++) {

			itemid = (Integer) PagesManager.SharedPagesManager().sub_Page_IdArrayObj[tab];

			for (k = 0; k < PagesManager.SharedPagesManager().pagesObj.length; k++) {

				pageDic = (HashMap<?, ?>) PagesManager.SharedPagesManager().pagesObj[k];
				pageLanguage = (HashMap<?, ?>) pageDic
						.get(PagesManager.SharedPagesManager().defaultLanguage);

				if ((Integer) pageLanguage.get("Page_ID") == itemid) {

					final ArrayList<?> ssubpageid = (ArrayList<?>) pageLanguage
							.get("Sub_Page_ID");
					ssubpageidObj = ssubpageid.toArray();

					images = new String[ssubpageidObj.length];
					titles = new String[ssubpageidObj.length];
					imageView = new ImageView[ssubpageidObj.length];

					for (p = 0; p < ssubpageidObj.length; p++) {

						subPageId = (Integer) ssubpageidObj[p];
						for (u = 0; u < PagesManager.SharedPagesManager().pagesObj.length; u++) {

							ppageDic = (HashMap<?, ?>) PagesManager.SharedPagesManager().pagesObj[u];
							ppageLanguage = (HashMap<?, ?>) ppageDic
									.get(PagesManager.SharedPagesManager().defaultLanguage);
							pageId = (Integer) ppageLanguage.get("Page_ID");

							if (pageId == subPageId) {
								subbpageidDic = (HashMap<?, ?>) ppageLanguage
										.get("Page_Icon_Image");

								imageName = (String) subbpageidDic
										.get("Image_Name");
								pageName = (String) ppageLanguage
										.get("Page_Name");
								imagePath = FileManager.SharedFileManager()
										.getImagePathByPageID(pageId, imageName);
								titles[p] = pageName;
								images[p] = imagePath;
							}
						}
					}
					break;
				}
			}
		}
		gridView.setAdapter(new ProductGridAdapter(getActivity, images, titles,
				imageView));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				((MainViewController) fragmentView.getContext())
						.setProductView(productImagesId[position]);
				((MainViewController) fragmentView.getContext()).setBackButton();
			}
		});
	}

	/**
	 * Collects every page of DisplayType 53 in PagesManager, in page order, into a two-column grid
	 * of icons and names; a tap plays the video whose id sits at the same position in
	 * youtubeLinkId.
	 */
	public static void setYoutbeGridView(final Activity getActivity,
			Resources getResources, LinearLayout contect, final View fragmentView) {

		HashMap<?, ?> pageDic, pageLanguage, subbpageidDic;
		String[] images = new String[200];
		String[] titles = new String[200];
		String youtubeId;

		int o, pageId, displayType;

		String imageName, imagePath, pageName;
		ImageView[] imageView = new ImageView[200];
		final ArrayList<String> tempimages = new ArrayList<String>();
		final ArrayList<String> temptitles = new ArrayList<String>();
		ArrayList<String> tempyoutube = new ArrayList<String>();

		for (o = 0; o < PagesManager.SharedPagesManager().pagesObj.length; o++) {

			pageDic = (HashMap<?, ?>) PagesManager.SharedPagesManager().pagesObj[o];
			pageLanguage = (HashMap<?, ?>) pageDic
					.get(PagesManager.SharedPagesManager().defaultLanguage);
			pageId = (Integer) pageLanguage.get("Page_ID");
			// DisplayType is unboxed outside the catch, so a page without it throws to the caller.
			displayType = (Integer) pageLanguage.get("DisplayType");
			if (displayType == 53) {

				// Every read that can fail comes before the three add calls, so a page with a
				// missing icon dictionary is skipped whole and titles, images and video ids stay
				// aligned by position.
				try {
					subbpageidDic = (HashMap<?, ?>) pageLanguage
							.get("Page_Icon_Image");

					imageName = (String) subbpageidDic.get("Image_Name");
					imagePath = FileManager.SharedFileManager()
							.getImagePathByPageID(pageId, imageName);

					pageName = (String) pageLanguage.get("Page_Name");

					youtubeId = (String) pageLanguage.get("YouTube_ID");

					imagePath = FileManager.SharedFileManager()
							.getImagePathByPageID(pageId, imageName);
					temptitles.add(pageName);
					tempimages.add(imagePath);
					tempyoutube.add(youtubeId);
					// The arrays are rebuilt after each match; youtubeLinkId is replaced here and
					// read by the click listener, so a later builder that rebuilds it changes what
					// these grid items play.
					images = tempimages.toArray(new String[tempimages.size()]);
					titles = temptitles.toArray(new String[temptitles.size()]);
					youtubeLinkId = tempyoutube
							.toArray(new String[tempyoutube.size()]);
					imageView = new ImageView[temptitles.size()];
				} catch (NullPointerException e) {

				}
			}
		}

		GridView gridView = new GridView(getActivity);
		contect.addView(gridView);
		gridView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		gridView.setGravity(Gravity.CENTER_HORIZONTAL);
		gridView.setNumColumns(2);
		gridView.setHorizontalSpacing((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 3, getResources
						.getDisplayMetrics()));
		gridView.setVerticalSpacing((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 5, getResources
						.getDisplayMetrics()));
		gridView.setScrollingCacheEnabled(true);
		gridView.setAlwaysDrawnWithCacheEnabled(true);
		gridView.setColumnWidth(MainViewController.deviceWidth);
		gridView.setSmoothScrollbarEnabled(true);
		gridView.setAdapter(new ProductGridAdapter(getActivity, images, titles,
				imageView));
		// Plays by video id rather than page id, and does not show the back button.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				((MainViewController) fragmentView.getContext())
						.setYouTubeByYID(youtubeLinkId[position]);
			}
		});
	}

	/**
	 * Shows the player for an audio file, downloading it first when absent or, once, when its
	 * Upload_Date differs from the old page data. The parameters named pdfDic and oldpdfDic carry
	 * the audio dictionaries from the list builders.
	 */
	public static void setAudioPlay(final Activity getActivity,
			Resources getResources, LinearLayout contect,
			HashMap<?, ?> pageLanguage, final View fragmentView,
			final String FinalaudPath, final String FinalaudDownload,
			final String FinalDesHTML, final Button button,
			final HashMap<?, ?> pdfDic, final HashMap<?, ?> oldpdfDic) {

		File file = new File(FinalaudPath);
		String pdfPath, pdfDownload;
		// A missing file starts a background MyDownloadThread tagged MP3; playback follows only if
		// the file exists by the check just below.
		if (!file.exists()) {
			Toast.makeText(getActivity, getActivity.getString(R.string.downloading),
					Toast.LENGTH_SHORT).show();
			pdfPath = FinalaudPath;
			pdfDownload = FinalaudDownload;
			Runnable r = new MyDownloadThread(getActivity, pdfPath, pdfDownload,
					button, "MP3");
			new Thread(r).start();
		}

		if (file.exists()) {
			try {

				// For an outdated file, taps alternate through the shared mp3outdate flag: with
				// the flag true a tap downloads again and sets it false, and the next tap sets it
				// true and plays the existing file. An earlier tap on another outdated audio item
				// shifts this cycle.
				if (!pdfDic.get("Upload_Date").equals(
						oldpdfDic.get("Upload_Date"))) {

					if (mp3outdate) {

						Toast.makeText(getActivity, getActivity.getString(R.string.downloading),
								Toast.LENGTH_SHORT).show();
						pdfPath = FinalaudPath;
						pdfDownload = FinalaudDownload;

						Runnable r = new MyDownloadThread(getActivity, pdfPath,
								pdfDownload, button, "MP3");
						new Thread(r).start();

						mp3outdate = false;

					} else {
						mp3outdate = true;
						setplayer(getActivity, getResources, contect,
								pageLanguage, fragmentView, FinalaudPath,
								FinalaudDownload, FinalDesHTML, button, pdfDic,
								oldpdfDic);
					}
				} else {

					setplayer(getActivity, getResources, contect, pageLanguage,
							fragmentView, FinalaudPath, FinalaudDownload,
							FinalDesHTML, button, pdfDic, oldpdfDic);
				}

			} catch (NullPointerException e) {

				// A null dictionary or a missing Upload_Date lands here and plays the file as it
				// is.
				setplayer(getActivity, getResources, contect, pageLanguage,
						fragmentView, FinalaudPath, FinalaudDownload,
						FinalDesHTML, button, pdfDic, oldpdfDic);
			}
		}
	}

	/**
	 * Replaces contect with a square cover image that toggles a lyrics overlay, plus a control bar
	 * with play/pause, elapsed time, a seek bar, total time, loop and lyrics buttons. It creates
	 * the shared MediaPlayer for the file and starts playback at once; a failure before the final
	 * swap is printed and leaves contect unchanged.
	 */
	public static void setplayer(final Activity getActivity,
			Resources getResources, LinearLayout contect,
			HashMap<?, ?> pageLanguage, final View fragmentView,
			final String FinalaudPath, final String FinalaudDownload,
			final String FinalDesHTML, Button button, HashMap<?, ?> pdfDic,
			HashMap<?, ?> oldpdfDic) {

		try {

			// The previous player is stopped and released first so its resources are freed before
			// a new one opens.
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}

			RelativeLayout image = new RelativeLayout(getActivity);
			image.setGravity(Gravity.CENTER);
			image.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1.0f));
			// Tapping the cover does the same toggle as the lyrics button: show with fade-in and
			// highlighted icon, or hide with fade-out and plain icon.
			image.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					if (CommonFragment.lyricsView.getVisibility() == View.INVISIBLE) {
						CommonFragment.lyricsView.setVisibility(View.VISIBLE);
						CommonFragment.lyricsView.startAnimation(AnimationUtils
								.loadAnimation(getActivity, R.anim.fade_in));
						CommonFragment.lyics
								.setBackgroundResource(R.drawable.player_lyicsed);
					} else {
						CommonFragment.lyricsView.setVisibility(View.INVISIBLE);
						CommonFragment.lyricsView.startAnimation(AnimationUtils
								.loadAnimation(getActivity, R.anim.fade_out));
						CommonFragment.lyics
								.setBackgroundResource(R.drawable.player_lyics);
					}
				}
			});
			String imageName, imagePath = null;

			final ArrayList<?> conimpageid = (ArrayList<?>) pageLanguage
					.get("Content_Images");

			Object[] conimpageidObj = conimpageid.toArray();

			HashMap<?, ?> subbpageidDic;

			int l, pageId;

			pageId = (Integer) pageLanguage.get("Page_ID");

			// Only the last Content_Images entry is kept as the cover; with an empty list
			// imagePath stays null and getBitmap returns null, leaving a black square.
			for (l = 0; l < conimpageidObj.length; l++) {

				subbpageidDic = (HashMap<?, ?>) conimpageidObj[l];
				imageName = (String) subbpageidDic.get("Image_Name");
				imagePath = FileManager.SharedFileManager()
						.getImagePathByPageID(pageId, imageName);
			}

			coverImage = new ImageView(getActivity);
			// Cover and lyrics overlay share one square of device width minus 100 px; the
			// RelativeLayout draws the later-added lyrics view on top.
			coverImage.setLayoutParams(new LayoutParams(
					MainViewController.deviceWidth - 100,
					MainViewController.deviceWidth - 100));
			bmp = getBitmap(imagePath, MainViewController.deviceWidth,
					MainViewController.deviceHeight);
			coverImage.setScaleType(ScaleType.FIT_XY);
			coverImage.setImageBitmap(bmp);
			coverImage.setBackgroundColor(Color.BLACK);
			image.addView(coverImage);

			lyricsView = new WebView(getActivity);
			lyricsView.setLayoutParams(new LayoutParams(
					MainViewController.deviceWidth - 100,
					MainViewController.deviceWidth - 100));
			lyricsView.setBackgroundColor(Color.parseColor("#66000000"));
			lyricsView.setVisibility(View.INVISIBLE);
			// The lyrics text is the Description_HTML passed in by the list builder, shown over a
			// translucent dark background.
			lyricsView.loadDataWithBaseURL("", FinalDesHTML, "text/html", "utf-8", "");
			image.addView(lyricsView);

			LinearLayout player = new LinearLayout(getActivity);
			player.setOrientation(LinearLayout.HORIZONTAL);
			player.setBackgroundColor(Color.parseColor("#DD000000"));
			player.setGravity(Gravity.CENTER);

			buttonPlayStop = new ImageButton(getActivity);
			// The button starts with the pause image because playback begins straight away below.
			buttonPlayStop.setBackgroundResource(R.drawable.player_pause);
			buttonPlayStop.setContentDescription("Play / Pause");
			buttonPlayStop.setLayoutParams(new LayoutParams((int) TypedValue
					.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
							getResources.getDisplayMetrics()), (int) TypedValue
					.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
							getResources.getDisplayMetrics())));
			player.addView(buttonPlayStop);

			buttonPlayStop.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					buttonClick();
				}
			});

			mp3Uri = Uri.parse(FinalaudPath);
			// MediaPlayer.create prepares the player synchronously and returns null for a file it
			// cannot open; the next line then throws and the catch ends this method.
			mediaPlayer = MediaPlayer.create(getActivity, mp3Uri);
			// onPrepared starts playback while this argument is evaluated and returns null, so
			// playback begins here and no prepared listener is registered.
			mediaPlayer.setOnPreparedListener(onPrepared(mediaPlayer));
			current = new TextView(getActivity);
			current.setText("00:00");
			current.setTextColor(Color.WHITE);
			current.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			player.addView(current);

			seekBar = new SeekBar(getActivity);
			seekBar.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT, 1.0f));
			player.addView(seekBar);
			// The seek bar counts in milliseconds, matching getCurrentPosition and seekTo.
			seekBar.setMax(mediaPlayer.getDuration());
			seekBar.setOnTouchListener(new OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					// Returning false keeps the seek bar's own drag handling; seekChange moves
					// playback only while it is playing.
					seekChange(v);
					return false;
				}
			});

			max = new TextView(getActivity);
			max.setText("00:00");
			max.setTextColor(Color.WHITE);
			max.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
			player.addView(max);

			loop = new ImageButton(getActivity);
			loop.setLayoutParams(new LayoutParams((int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 40, getResources
							.getDisplayMetrics()), (int) TypedValue
					.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
							getResources.getDisplayMetrics())));
			loop.setBackgroundResource(R.drawable.player_loop);
			loop.setContentDescription("Loop");
			player.addView(loop);

			// Toggles looping on the shared player and swaps the icon to match.
			loop.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					if (mediaPlayer.isLooping()) {
						mediaPlayer.setLooping(false);
						loop.setBackgroundResource(R.drawable.player_loop);
					} else {
						mediaPlayer.setLooping(true);
						loop.setBackgroundResource(R.drawable.player_looped);
					}
				}
			});

			lyics = new ImageButton(getActivity);
			lyics.setLayoutParams(new LayoutParams((int) TypedValue
					.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
							getResources.getDisplayMetrics()), (int) TypedValue
					.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
							getResources.getDisplayMetrics())));
			lyics.setBackgroundResource(R.drawable.player_lyics);
			lyics.setContentDescription("Lyrics");
			player.addView(lyics);

			lyics.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					if (CommonFragment.lyricsView.getVisibility() == View.INVISIBLE) {
						CommonFragment.lyricsView.setVisibility(View.VISIBLE);
						CommonFragment.lyricsView.startAnimation(AnimationUtils
								.loadAnimation(getActivity, R.anim.fade_in));
						CommonFragment.lyics
								.setBackgroundResource(R.drawable.player_lyicsed);
					} else {
						CommonFragment.lyricsView.setVisibility(View.INVISIBLE);
						CommonFragment.lyricsView.startAnimation(AnimationUtils
								.loadAnimation(getActivity, R.anim.fade_out));
						CommonFragment.lyics
								.setBackgroundResource(R.drawable.player_lyics);
					}
				}
			});

			// Starts the once-per-second refresh loop; each setplayer call starts another such
			// loop, and every running loop reads the current shared player.
			startPlayProgressUpdater();
			// The old content is removed only after every part was built, so a failure above
			// leaves the previous screen in place.
			contect.removeAllViews();
			contect.addView(image);
			image.startAnimation(AnimationUtils.loadAnimation(getActivity,
					R.anim.fade_in));
			contect.addView(player);
			player.startAnimation(AnimationUtils.loadAnimation(getActivity,
					R.anim.bounce));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Moves the seek bar to the current position, writes elapsed and total time as mm:ss, and
	 * schedules itself again one second later through handler, whether or not the player is
	 * running. Any exception, such as a null player, is printed and ends that loop because the
	 * reschedule is never reached.
	 */
	private static void startPlayProgressUpdater() {
		try {
			seekBar.setProgress(mediaPlayer.getCurrentPosition());

			// Zero padding is chosen by case: 65,000 ms is 1 min 5 s and gives 01:05; 725,000 ms
			// (12 min 5 s) falls to the third case and gives 12:05; 135,000 ms (2 min 15 s)
			// reaches the last case and gives 02:15.
			if (mediaPlayer.getCurrentPosition() / 1000 / 60 < 10
					&& mediaPlayer.getCurrentPosition() / 1000 % 60 < 10) {
				current.setText("0"
						+ mediaPlayer.getCurrentPosition() / 1000 / 60 + ":0"
						+ mediaPlayer.getCurrentPosition() / 1000 % 60);
			} else if (mediaPlayer.getCurrentPosition() / 1000 / 60 >= 10
					&& mediaPlayer.getCurrentPosition() / 1000 % 60 >= 10) {
				current.setText(mediaPlayer.getCurrentPosition() / 1000 / 60
						+ ":" + mediaPlayer.getCurrentPosition() / 1000 % 60);

			} else if (mediaPlayer.getCurrentPosition() / 1000 % 60 < 10) {
				current.setText(mediaPlayer.getCurrentPosition() / 1000 / 60
						+ ":0" + mediaPlayer.getCurrentPosition() / 1000 % 60);

			} else if (mediaPlayer.getCurrentPosition() / 1000 % 60 >= 10) {
				current.setText("0"
						+ mediaPlayer.getCurrentPosition() / 1000 / 60 + ":"
						+ mediaPlayer.getCurrentPosition() / 1000 % 60);

			}

			// The total time follows the same four cases using getDuration, so a 3 min 7 s track
			// shows 03:07.
			if (mediaPlayer.getDuration() / 1000 / 60 < 10
					&& mediaPlayer.getDuration() / 1000 % 60 < 10) {
				max.setText("0" + mediaPlayer.getDuration() / 1000 / 60
						+ ":0" + mediaPlayer.getDuration() / 1000 % 60);
			} else if (mediaPlayer.getDuration() / 1000 / 60 >= 10
					&& mediaPlayer.getDuration() / 1000 % 60 >= 10) {
				max.setText(mediaPlayer.getDuration() / 1000 / 60 + ":"
						+ mediaPlayer.getDuration() / 1000 % 60);

			} else if (mediaPlayer.getDuration() / 1000 % 60 < 10) {
				max.setText(mediaPlayer.getDuration() / 1000 / 60 + ":0"
						+ mediaPlayer.getDuration() / 1000 % 60);
			} else if (mediaPlayer.getDuration() / 1000 % 60 >= 10) {
				max.setText("0" + mediaPlayer.getDuration() / 1000 / 60
						+ ":" + mediaPlayer.getDuration() / 1000 % 60);

			}
			// Both branches reschedule, so the loop keeps running after a pause and tracks
			// playback again when it resumes.
			if (mediaPlayer.isPlaying()) {
				Runnable notification = new Runnable() {

					public void run() {
						startPlayProgressUpdater();
					}
				};
				handler.postDelayed(notification, 1000);
			} else {
				// When not playing, pause is called on every tick.
				mediaPlayer.pause();
				Runnable notification = new Runnable() {

					public void run() {
						startPlayProgressUpdater();
					}
				};
				handler.postDelayed(notification, 1000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Applies the seek bar's progress as the new position, but only while audio is playing; a
	 * touch while paused changes nothing.
	 */
	private static void seekChange(View v) {
		if (mediaPlayer.isPlaying()) {
			SeekBar sb = (SeekBar) v;
			mediaPlayer.seekTo(sb.getProgress());
		}
	}

	/**
	 * Toggles playback and swaps the button image: when not playing it shows the pause image and
	 * starts through onPrepared, pausing instead if the player cannot start in its current state;
	 * when playing it shows the play image and pauses.
	 */
	private static void buttonClick() {
		if (mediaPlayer.isPlaying() == false) {
			buttonPlayStop.setBackgroundResource(R.drawable.player_pause);
			try {
				onPrepared(mediaPlayer);
			} catch (IllegalStateException e) {
				mediaPlayer.pause();
			}
		} else {
			buttonPlayStop.setBackgroundResource(R.drawable.player_play);

			mediaPlayer.pause();
		}
	}

	/**
	 * Starts the given player and returns null rather than a listener, so callers get playback as
	 * a side effect.
	 */
	public static MediaPlayer.OnPreparedListener onPrepared(MediaPlayer player) {
		player.start();
		return null;
	}

	/**
	 * Adds a JavaScript-enabled WebView that loads the bundled map page and, once it has loaded,
	 * calls its mark, centerAt and initialize functions with the given path and coordinates.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public static void setMapView(final Activity getActivity,
			Resources getResources, LinearLayout contect, final double latitude,
			final double longitude, final String pagePath) {
		final WebView mapView = new WebView(getActivity);
		mapView.getSettings().setJavaScriptEnabled(true);

		mapView.loadUrl("file:///android_asset/map_v3.html");
		mapView.setBackgroundColor(Color.WHITE);
		mapView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1.5f));
		contect.addView(mapView);
		// The calls are issued from onPageFinished so they run against the loaded map page, in the
		// order mark, centerAt, initialize, each time the WebView finishes loading.
		mapView.setWebViewClient(new WebViewClient() {

			public void onPageFinished(WebView view, String url) {
				// pagePath is placed between single quotes and the coordinates as plain numbers,
				// so latitude 22.3 and longitude 114.1 give javascript:centerAt(22.3,114.1).
				String markURL = "javascript:mark('" + pagePath + "')";
				mapView.loadUrl(markURL);

				String centerURL = "javascript:centerAt(" + latitude + ","
						+ longitude + ")";
				mapView.loadUrl(centerURL);
				mapView.loadUrl("javascript:initialize()");
			}
		});
	}

	/**
	 * Adds a WebView with weight 1.5 that renders descriptionHtml in a single column, and sets the
	 * activity's banner to pageName with a fade-in.
	 */
	public static void setMapWebView(Activity getActivity,
			Resources getResources, LinearLayout contect, View fragmentView,
			String descriptionHtml, String pageName) {

		WebView htmlView = new WebView(getActivity);
		htmlView.setVerticalScrollBarEnabled(false);
		htmlView.setHorizontalScrollBarEnabled(false);
		LayoutParams params;

		params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, 1.5f);
		htmlView.setLayoutParams(params);
		// SINGLE_COLUMN makes the WebView lay the content out to fit the view width.
		htmlView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		contect.addView(htmlView);

		((MainViewController) fragmentView.getContext()).banner
				.setText(pageName);
		((MainViewController) fragmentView.getContext()).banner
				.startAnimation(AnimationUtils.loadAnimation(getActivity,
						R.anim.fade_in));
		htmlView.setBackgroundColor(0x000000);

		htmlView.loadDataWithBaseURL("", descriptionHtml, "text/html", "utf-8",
				"");
	}

	/**
	 * Adds a full-weight image of the page's last Content_Images entry, stretched with FIT_XY over
	 * a black background; an empty list leaves imagePath null, so the view shows only black, and a
	 * missing list throws to the caller.
	 */
	public static void setImageView(Activity getActivity,
			Resources getResources, LinearLayout contect,
			HashMap<?, ?> pageLanguage, View fragmentView) {

		String imageName, imagePath = null;

		final ArrayList<?> conimpageid = (ArrayList<?>) pageLanguage
				.get("Content_Images");

		Object[] conimpageidObj = conimpageid.toArray();

		HashMap<?, ?> subbpageidDic;

		int l, pageId;

		pageId = (Integer) pageLanguage.get("Page_ID");

		for (l = 0; l < conimpageidObj.length; l++) {

			subbpageidDic = (HashMap<?, ?>) conimpageidObj[l];
			imageName = (String) subbpageidDic.get("Image_Name");
			imagePath = FileManager.SharedFileManager().getImagePathByPageID(
					pageId, imageName);
		}

		ImageView imageView = new ImageView(getActivity);
		imageView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1.0f));
		bmp = getBitmap(imagePath, MainViewController.deviceWidth,
				MainViewController.deviceHeight);
		imageView.setScaleType(ScaleType.FIT_XY);
		imageView.setImageBitmap(bmp);
		imageView.setBackgroundColor(Color.BLACK);
		contect.addView(imageView);
	}

	/**
	 * Lays out the page's description HTML with a 55 dp PDF button on its right when the page has
	 * PDF data. The button is added only after every lookup succeeds, so a missing PDF_Dict or a
	 * null oldpageLanguage leaves the description alone.
	 */
	public static void setAboutView(Activity getActivity,
			Resources getResources, LinearLayout contect,
			HashMap<?, ?> pageLanguage, View fragmentView,
			HashMap<?, ?> oldpageLanguage) {

		LinearLayout linearLayout = new LinearLayout(getActivity);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		WebView aboutUsView = new WebView(getActivity);
		aboutUsView.setVerticalScrollBarEnabled(false);
		aboutUsView.setHorizontalScrollBarEnabled(false);

		Button imb = new Button(getActivity);
		imb.setBackgroundResource(R.drawable.pdf_icon);
		imb.setText("PDF");
		// The label sits at the bottom centre of the PDF icon.
		imb.setGravity(Gravity.CENTER | Gravity.BOTTOM);
		imb.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 3, getResources
						.getDisplayMetrics()));
		imb.setLayoutParams(new LinearLayout.LayoutParams(
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						55, getResources.getDisplayMetrics()), (int) TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55,
								getResources.getDisplayMetrics())));
		aboutUsView.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1.0f));

		aboutUsView.setBackgroundColor(0x000000);
		String descriptionHtml = (String) pageLanguage.get("Description_HTML");

		aboutUsView.loadDataWithBaseURL("", descriptionHtml, "text/html",
				"utf-8", "");

		linearLayout.addView(aboutUsView);

		contect.addView(linearLayout);

		String pdfPath, pdfDownload;
		HashMap<?, ?> pdfDic, oldpdfDic;

		int pageId = (Integer) pageLanguage.get("Page_ID");
		try {
			pdfDic = (HashMap<?, ?>) pageLanguage.get("PDF_Dict");
			String Download_Path = (String) pdfDic.get("Download_Path");
			pdfDownload = Download_Path + (String) pdfDic.get("File_Name");
			pdfPath = FileManager.SharedFileManager().getImagePathByPageID(
					pageId, (String) pdfDic.get("File_Name"));

			// A missing PDF_Dict in the old data only gives null here; setPDF then treats the file
			// as current and opens it.
			oldpdfDic = (HashMap<?, ?>) oldpageLanguage.get("PDF_Dict");

			final String FinalpdfPath = pdfPath;
			final String FinalpdfDownload = pdfDownload;
			final HashMap<?, ?> FinalpdfDic = pdfDic;
			final HashMap<?, ?> FinaloldpdfDic = oldpdfDic;

			// Added inside the try, after the lookups above, so the button appears only for pages
			// whose PDF data could be read.
			linearLayout.addView(imb);
			final Button bb = imb;
			imb.setOnTouchListener(new OnTouchListener() {

				public boolean onTouch(View arg0, MotionEvent arg1) {
					AlphaAnimation alpha;
					switch (arg1.getAction()) {
					case MotionEvent.ACTION_DOWN:
						alpha = new AlphaAnimation(0.7F, 0.7F);
						alpha.setDuration(0);
						alpha.setFillAfter(true);
						bb.startAnimation(alpha);
						break;
					// 當手指離開的時候
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						alpha = new AlphaAnimation(1F, 1F);
						alpha.setDuration(0);
						alpha.setFillAfter(true);
						bb.startAnimation(alpha);
						break;
					}

					return false;
				}
			});
			imb.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					setPDF(getActivity, FinalpdfPath, FinalpdfDownload, bb,
							FinalpdfDic, FinaloldpdfDic);
				}
			});

		} catch (NullPointerException e) {

		}
	}

	/**
	 * Opens a local PDF, downloading it first when absent or, once, when its Upload_Date differs
	 * from the old data. It tries any app that views application/pdf and falls back to the in-app
	 * PDFReaderAct, passing the path through its static pdfpath field.
	 */
	public static void setPDF(final Activity getActivity, String pdfPath,
			String pdfDownload, final Button button, final HashMap<?, ?> pdfDic,
			final HashMap<?, ?> oldpdfDic) {
		File file = new File(pdfPath);

		// A missing file starts a MyDownloadThread tagged PDF; opening happens only if the file
		// exists by the next check.
		if (!file.exists()) {
			Toast.makeText(getActivity, getActivity.getString(R.string.downloading),
					Toast.LENGTH_SHORT).show();
			Runnable r = new MyDownloadThread(getActivity, pdfPath, pdfDownload,
					button, "PDF");
			new Thread(r).start();
		}

		if (file.exists()) {
			try {

				// Same alternating cycle as setAudioPlay, using the shared pdfoutdate flag: true
				// downloads again and clears it, false opens the file and sets it again.
				if (!pdfDic.get("Upload_Date").equals(
						oldpdfDic.get("Upload_Date"))) {

					if (pdfoutdate) {
						Toast.makeText(getActivity, getActivity.getString(R.string.downloading),
								Toast.LENGTH_SHORT).show();
						Runnable r = new MyDownloadThread(getActivity, pdfPath,
								pdfDownload, button, "PDF");
						new Thread(r).start();
						pdfoutdate = false;

					} else {

						// CLEAR_TOP is set on the intent for the outside viewer; the fallback
						// intent below has no flags.
						Uri path = Uri.fromFile(file);
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(path, "application/pdf");
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						pdfoutdate = true;
						try {

							getActivity.startActivity(intent);
						} catch (ActivityNotFoundException e) {
							// PDFReaderAct reads the path from its static field, so it is set
							// before the activity starts.
							PDFReaderAct.pdfpath = pdfPath;
							Intent in = new Intent(getActivity,
									PDFReaderAct.class);
							getActivity.overridePendingTransition(
									R.anim.fade_in, R.anim.fade_out);
							getActivity.startActivity(in);
						}
					}

				} else {

					Uri path = Uri.fromFile(file);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(path, "application/pdf");
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					try {

						getActivity.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						PDFReaderAct.pdfpath = pdfPath;
						Intent in = new Intent(getActivity, PDFReaderAct.class);
						getActivity.overridePendingTransition(R.anim.fade_in,
								R.anim.fade_out);
						getActivity.startActivity(in);
					}
				}

			} catch (NullPointerException e) {
				// A null dictionary or a missing Upload_Date opens the file directly and resets
				// pdfoutdate to true.
				Uri path = Uri.fromFile(file);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(path, "application/pdf");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				pdfoutdate = true;
				try {

					getActivity.startActivity(intent);
				} catch (ActivityNotFoundException e1) {
					PDFReaderAct.pdfpath = pdfPath;
					Intent in = new Intent(getActivity, PDFReaderAct.class);
					getActivity.overridePendingTransition(R.anim.fade_in,
							R.anim.fade_out);
					getActivity.startActivity(in);
				}
			}
		}
	}

	/**
	 * Adds a WebView with the page's Description_HTML and shows its Page_Name in the banner with a
	 * fade-in.
	 */
	public static void setProductWebView(final Activity getActivity,
			Resources getResources, final LinearLayout contect,
			HashMap<?, ?> pageLanguage, View fragmentView) {

		String pageName = null;

		int l;

		String descriptionHtml = null;

		final ArrayList<?> conimpageid = (ArrayList<?>) pageLanguage
				.get("Content_Images");

		Object[] conimpageidObj = conimpageid.toArray();

		// Both values are read inside the loop over Content_Images, so they are set only when that
		// list has at least one entry; otherwise both stay null.
		for (l = 0; l < conimpageidObj.length; l++) {

			descriptionHtml = (String) pageLanguage.get("Description_HTML");
			pageName = (String) pageLanguage.get("Page_Name");

		}

		WebView htmlView = new WebView(getActivity);
		htmlView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		contect.addView(htmlView);

		((MainViewController) fragmentView.getContext()).banner
				.setText(pageName);
		((MainViewController) fragmentView.getContext()).banner
				.startAnimation(AnimationUtils.loadAnimation(getActivity,
						R.anim.fade_in));
		htmlView.setBackgroundColor(0x000000);

		htmlView.loadDataWithBaseURL("", descriptionHtml, "text/html", "utf-8",
				"");
	}

	/**
	 * Builds a one-column list in contect of the sub-pages of sub_Page_IdArrayObj[tab], each with
	 * icon, name and Description_HTML; a tap opens that sub-page by id. It keeps its own id array,
	 * so it does not depend on getProductSelection.
	 */
	public static void setProductListView(final Activity getActivity,
			Resources getResources, LinearLayout contect, final View fragmentView,
			int tab) {

		HashMap<?, ?> pageDic, pageLanguage, subbpageidDic, ppageDic, ppageLanguage;
		String[] images = new String[200];
		String[] titles = new String[200];
		String[] des = new String[200];

		int o, k, p, u, pageId, itemid, subPageId;

		Object[] ssubpageidObj;
		String imageName, imagePath, pageName, pageDes;
		ImageView[] imageView = new ImageView[200];
		int[] id = new int[200];

		GridView gridView = new GridView(getActivity);
		contect.addView(gridView);
		contect.startAnimation(AnimationUtils.loadAnimation(getActivity,
				R.anim.fade_in));
		gridView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		gridView.setGravity(Gravity.CENTER_HORIZONTAL);
		gridView.setNumColumns(1);
		gridView.setHorizontalSpacing((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 3, getResources
						.getDisplayMetrics()));
		gridView.setVerticalSpacing((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 5, getResources
						.getDisplayMetrics()));
		gridView.requestFocusFromTouch();
		gridView.setScrollingCacheEnabled(true);
		gridView.setAlwaysDrawnWithCacheEnabled(true);
		gridView.setColumnWidth(MainViewController.deviceWidth);

		for (o = 0; o < PagesManager.SharedPagesManager().sub_Page_IdArrayObj.length; o++) {

			itemid = (Integer) PagesManager.SharedPagesManager().sub_Page_IdArrayObj[tab];

			for (k = 0; k < PagesManager.SharedPagesManager().pagesObj.length; k++) {

				pageDic = (HashMap<?, ?>) PagesManager.SharedPagesManager().pagesObj[k];
				pageLanguage = (HashMap<?, ?>) pageDic
						.get(PagesManager.SharedPagesManager().defaultLanguage);
				// The banner is set for every page scanned, so it ends on the tab's page when
				// found (the scan breaks right after) or on the last page otherwise.
				pageId = (Integer) pageLanguage.get("Page_ID");
				((MainViewController) fragmentView.getContext()).banner
						.setText((String) pageLanguage.get("Page_Name"));

				if (pageId == itemid) {
					final ArrayList<?> ssubpageid = (ArrayList<?>) pageLanguage
							.get("Sub_Page_ID");
					ssubpageidObj = ssubpageid.toArray();

					images = new String[ssubpageidObj.length];
					titles = new String[ssubpageidObj.length];
					des = new String[ssubpageidObj.length];
					imageView = new ImageView[ssubpageidObj.length];

					for (p = 0; p < ssubpageidObj.length; p++) {

						subPageId = (Integer) ssubpageidObj[p];
						for (u = 0; u < PagesManager.SharedPagesManager().pagesObj.length; u++) {

							ppageDic = (HashMap<?, ?>) PagesManager.SharedPagesManager().pagesObj[u];
							ppageLanguage = (HashMap<?, ?>) ppageDic
									.get(PagesManager.SharedPagesManager().defaultLanguage);
							pageId = (Integer) ppageLanguage.get("Page_ID");

							if (pageId == subPageId) {
								subbpageidDic = (HashMap<?, ?>) ppageLanguage
										.get("Page_Icon_Image");

								imageName = (String) subbpageidDic
										.get("Image_Name");
								pageName = (String) ppageLanguage
										.get("Page_Name");
								pageDes = (String) ppageLanguage
										.get("Description_HTML");
								imagePath = FileManager.SharedFileManager()
										.getImagePathByPageID(pageId, imageName);
								id[p] = pageId;
								titles[p] = pageName;
								des[p] = pageDes;
								images[p] = imagePath;
							}
						}
					}
					break;
				}
			}
		}

		// Slots for unmatched sub-page ids stay 0, so tapping such an item passes 0 to
		// setProductView.
		final int[] fid = id;
		gridView.setAdapter(new ProductListAdapter(getActivity, images, titles,
				des, imageView));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				((MainViewController) fragmentView.getContext())
						.setProductView(fid[position]);
				((MainViewController) fragmentView.getContext()).setBackButton();
			}
		});
	}

	/**
	 * Fills hScrollView with one radio tab per Sub_Page_ID entry, sized to its name, and records
	 * the matching page dictionaries in titlePages. A tap clears realContect, puts a new
	 * scrollView in it and lists that tab page's sub-pages with setMapList.
	 */
	public static void setListTitleBar(final Activity getActivity,
			Resources getResources, LinearLayout contect,
			final HashMap<?, ?> pageLanguage, final View fragmentView) {

		Object[] addObj;
		String subpageName = null;
		HashMap<?, ?> subpageDic, subpageLanguage;
		int i, o, subPage, subpageId;
		ArrayList<?> subPageIds;
		RadioGroup radioGroup = new RadioGroup(getActivity);
		radioGroup.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		radioGroup.setOrientation(RadioGroup.HORIZONTAL);
		radioGroup.setGravity(Gravity.CENTER);
		radioGroup.setBackgroundColor(Color.WHITE);
		hScrollView.removeAllViews();
		hScrollView.addView(radioGroup);
		subPageIds = (ArrayList<?>) pageLanguage.get("Sub_Page_ID");
		addObj = subPageIds.toArray();
		// The list is new on every call, so titlePages and the tab listeners share the latest set.
		final List<HashMap<?, ?>> tabPages = titlePages = new ArrayList<HashMap<?, ?>>();

		final RadioButton[] titleButtons = new RadioButton[addObj.length];

		for (i = 0; i < addObj.length; i++) {
			subPage = (Integer) addObj[i];

			for (o = 0; o < PagesManager.SharedPagesManager().pagesObj.length; o++) {

				subpageDic = (HashMap<?, ?>) PagesManager.SharedPagesManager().pagesObj[o];
				subpageLanguage = (HashMap<?, ?>) subpageDic
						.get(PagesManager.SharedPagesManager().defaultLanguage);
				subpageId = (Integer) subpageLanguage.get("Page_ID");

				if (subpageId == subPage) {

					// Every matching page is added, so a duplicate id adds two dictionaries for
					// one tab.
					tabPages.add(subpageLanguage);
					subpageName = (String) subpageLanguage.get("Page_Name");

				}
			}
			titleButtons[i] = new RadioButton(getActivity);
			radioGroup.addView(titleButtons[i]);

			titleButtons[i].setTextSize((int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_SP, 6, getResources
							.getDisplayMetrics()));

			titleButtons[i].setText(subpageName);
			titleButtons[i].setTextColor(Color.WHITE);
			// Width is name length times 8 dp: a 4-letter name at density 2 gives 4 * 16 = 64 px,
			// and height is 44 dp. A null name (no page matched so far) throws here.
			titleButtons[i].setLayoutParams(new LinearLayout.LayoutParams(subpageName
					.length()
					* (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 8, getResources
									.getDisplayMetrics()), (int) TypedValue
					.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44,
							getResources.getDisplayMetrics())));
			titleButtons[i].setButtonDrawable(new StateListDrawable());// 去除radio的"钮扣"
			titleButtons[i].setBackgroundResource(R.drawable.navbar_allselector);// 设置RadioButton背景色
			// The tag is the index of the dictionary just added; it equals i only when every
			// earlier id matched exactly one page, and an unmatched id reuses the previous index.
			titleButtons[i].setTag(tabPages.size() - 1);
			titleButtons[i].setGravity(Gravity.CENTER);
			titleButtons[i].setButtonDrawable(null);

			titleButtons[i].setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					int cas = (Integer) v.getTag();

					realContect.removeAllViews();
					// setScrollView must run before setMapList, which writes into the static
					// scrollView this call creates inside realContect.
					setScrollView(getActivity, getResources, realContect,
							pageLanguage, fragmentView);
					setMapList(getActivity, getResources, realContect,
							tabPages.get(cas), fragmentView);
				}
			});
			titleButtons[0].setChecked(true);
		}
	}

	/**
	 * Decodes an image file at reduced size: a bounds-only pass reads its dimensions,
	 * computeSampleSize picks a power-of-two or multiple-of-eight step that brings the pixel count
	 * under width * height, and a second pass decodes in RGB_565. A missing or unreadable file, a
	 * null path or an out-of-memory decode returns null.
	 */
	public static Bitmap getBitmap(String path, double width, double height) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (FileInputStream in = new FileInputStream(new File(path))) {

			BitmapFactory.decodeStream(in,
					null, options);
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (NullPointerException e1) {
			e1.printStackTrace();
		}
		// After a failed first pass outWidth and outHeight stay 0, which computeSampleSize turns
		// into a step of 1; the second open then fails and returns null.
		int width_tmp = options.outWidth, height_tmp = options.outHeight;
		// The smaller side is passed as minSideLength, which makes the upper bound in
		// computeInitialSampleSize 1 for a real image, so the step comes from the pixel budget
		// alone.
		int minSideLength = Math.min(width_tmp, height_tmp);
		options.inSampleSize = computeSampleSize(options, minSideLength, width
				* height);
		options.inJustDecodeBounds = false;
		// Purgeable, input-shareable and the reflective inNativeAlloc flag are memory hints
		// honoured only by some Android versions; where the field does not exist the reflection
		// failure is ignored.
		options.inInputShareable = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;

		try {
			BitmapFactory.Options.class.getField("inNativeAlloc").setBoolean(
					options, true);
		} catch (Exception ignore) {
		}

		try (FileInputStream in = new FileInputStream(
					new File(path))) {
			Bitmap bm = BitmapFactory.decodeStream(in, null, options);
			// The soft reference is read back at once, so the caller receives the bitmap itself
			// and holds it strongly.
			SoftReference<Bitmap> softBitmap = new SoftReference<Bitmap>(bm);
			return softBitmap.get();
		} catch (OutOfMemoryError e) {
			return null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Rounds the initial step up to a power of two when it is at most 8, or to the next multiple
	 * of 8 above that: 3 becomes 4, 5 becomes 8, 11 becomes 16, and 0 or 1 become 1.
	 */
	public static int computeSampleSize(BitmapFactory.Options options,
			int minSideLength, double maxNumOfPixels) {
		int initialSize = computeInitialSampleSize(options, minSideLength,
				maxNumOfPixels);

		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}

		return roundedSize;
	}

	/**
	 * lowerBound is the smallest step that brings w*h under maxNumOfPixels; upperBound is the
	 * largest step that keeps both sides at least minSideLength; -1 disables either bound. For a
	 * 2000x1500 image and a 1080x1920 budget, lowerBound = ceil(sqrt(3,000,000 / 2,073,600)) =
	 * ceil(1.20) = 2 and upperBound = min(1, 1) = 1, so the conflict returns 2.
	 */
	public static int computeInitialSampleSize(BitmapFactory.Options options,
			int minSideLength, double maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;

		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
				.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math
				.floor(w / minSideLength), Math.floor(h / minSideLength));

		if (upperBound < lowerBound) {
			return lowerBound;
		}

		// Without a conflict the upper bound wins unless minSideLength is -1; with both limits -1
		// the step is 1. An 800x600 image on the same budget has both bounds at 1 and gets 1.
		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	/**
	 * Decides whether a list entry is locked for the current user from its Allowed_Group_ID list.
	 * With status 0, a non-empty list locks it and dims button[o] to 30%; with status 1 the result
	 * is always false, and a user group matching an allowed group records the page's Page_ID and
	 * Credit in itemchoose and usecredit. Any other status returns false.
	 */
	private static boolean checkoutGroupID(HashMap<?, ?> mapPageLanguage,
			Button[] button, int o) {
		boolean unlock = false;
		ArrayList<?> sub_ItemGroup_Id;
		if (status == 0) {

			try {
				sub_ItemGroup_Id = (ArrayList<?>) mapPageLanguage
						.get("Allowed_Group_ID");

				// A missing Allowed_Group_ID throws here and is caught, leaving the entry
				// unlocked.
				if ((sub_ItemGroup_Id.toArray().length) > 0) {
					unlock = true;

					AlphaAnimation alpha;

					alpha = new AlphaAnimation(0.3F, 0.3F);
					alpha.setDuration(0);
					alpha.setFillAfter(true);
					button[o].startAnimation(alpha);

				}
			} catch (NullPointerException e) {
			}
		}
		if (status == 1) {
			try {
				sub_ItemGroup_Id = (ArrayList<?>) mapPageLanguage
						.get("Allowed_Group_ID");

				Object[] sub_ItemGroup_IdObj = sub_ItemGroup_Id.toArray();

				if ((sub_ItemGroup_IdObj.length) > 0) {

					int itemgroupNum, h, q;

					for (q = 0; q < sub_ItemGroup_IdObj.length; q++) {
						itemgroupNum = (Integer) sub_ItemGroup_IdObj[q];

						// Group strings are parsed one by one; a non-numeric entry throws into the
						// inner catch and stops checking the rest for this allowed group.
						Object[] sub_UserGroup_IdObj = UserGroupNo.toArray();

						try {

							for (h = 0; h < sub_UserGroup_IdObj.length; h++) {

								String usergroupno = (String) sub_UserGroup_IdObj[h];
								int usrgrp = Integer.parseInt(usergroupno);

								if (usrgrp == itemgroupNum) {

									// Page_ID is stored before Credit is unboxed, so a page
									// without Credit keeps the new itemchoose while the inner
									// catch swallows the failure.
									itemchoose = (Integer) mapPageLanguage
											.get("Page_ID");
									usecredit = (Integer) mapPageLanguage
											.get("Credit");

									unlock = false;

									// Setting h to the length ends the inner loop after the first
									// matching user group.
									h = sub_UserGroup_IdObj.length;
								}
							}
						} catch (Exception e) {

						}
					}
				}

			} catch (NullPointerException e) {

			} catch (ArrayIndexOutOfBoundsException e) {

			}
		}
		return unlock;
	}

	/**
	 * Sets the click action of button[o] for a video (typemode 2) or PDF (typemode 1) entry
	 * according to status, unlock and the page's Credit. Free branches run setLogout to refresh
	 * the account panel before opening; the paid branch asks for confirmation before spending
	 * credit.
	 */
	public static void processUserPurchaseMode(final Activity getActivity,
			final Resources getResources, final View fragmentView,
			HashMap<?, ?> mapPageLanguage, int typemode, Button[] button,
			int o, Boolean unlock, String mappageName, String FinalpdfPath,
			String FinalpdfDownload, HashMap<?, ?> FinalpdfDic,
			HashMap<?, ?> FinaloldpdfDic, Button bb) {
		final int sstypemode = typemode;
		final String ssFinalpdfPath = FinalpdfPath;
		final String ssFinalpdfDownload = FinalpdfDownload;
		final HashMap<?, ?> ssFinalpdfDic = FinalpdfDic;
		final HashMap<?, ?> ssFinaloldpdfDic = FinaloldpdfDic;
		final Button bbbb = bb;
		// With status 1 the Credit value is unboxed in the branch tests, so a page without it
		// throws to the caller. When unlock is true and status is 0 no branch matches and the
		// button keeps its earlier listener.
		if (!unlock && status == 0) {

			button[o].setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					setLogout(getActivity, getResources, loginLayout,
							loginpageLanguage, fragmentView);

					if (sstypemode == 1) {
						setPDF(getActivity, ssFinalpdfPath,
								ssFinalpdfDownload, bbbb, ssFinalpdfDic,
								ssFinaloldpdfDic);

					} else if (sstypemode == 2) {

						int cas = (Integer) v.getTag();
						((MainViewController) fragmentView.getContext())
								.setYouTube(cas);
						((MainViewController) fragmentView.getContext())
								.setBackButton();
					}
				}
			});

		} else if (status == 1
				&& (Integer) mapPageLanguage.get("Credit") == 0) {

			// Status 1 with a Credit of 0 opens the item the same way, after refreshing the
			// account panel.
			button[o].setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					setLogout(getActivity, getResources, loginLayout,
							loginpageLanguage, fragmentView);
					if (sstypemode == 1) {
						setPDF(getActivity, ssFinalpdfPath,
								ssFinalpdfDownload, bbbb, ssFinalpdfDic,
								ssFinaloldpdfDic);

					} else if (sstypemode == 2) {

						int cas = (Integer) v.getTag();
						((MainViewController) fragmentView.getContext())
								.setYouTube(cas);
						((MainViewController) fragmentView.getContext())
								.setBackButton();
					}
				}
			});
		} else if (status == 1
				&& (Integer) mapPageLanguage.get("Credit") > 0) {
			final String itemName = mappageName;

			// Page id and cost are captured now, so the dialog uses the values read when the list
			// was built.
			final int selitemid = (Integer) mapPageLanguage.get("Page_ID");
			final int selusecredit = (Integer) mapPageLanguage.get("Credit");
			button[o].setOnClickListener(new View.OnClickListener() {

				public void onClick(final View v) {

					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity);
					builder.setTitle("Alert!!");
					builder.setMessage("Bought " + itemName + " ("
							+ selusecredit + " Credit Reduce)?");

					// The positive slot carries the NO label and only closes the dialog; the
					// negative slot carries YES and performs the purchase.
					builder.setPositiveButton("NO",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {

									dialog.dismiss();
								}
							});

					builder.setNegativeButton("YES",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {

									// run() is called directly, so this MyDownloadThread, built
									// with the credit and page id, works on the clicking thread
									// and completes before the form is rebuilt and the item opens.
									new MyDownloadThread(getActivity,
											selusecredit, selitemid).run();
									// The sign-in form is rebuilt after the purchase; status keeps
									// its value until the user signs in again or signs out.
									setLoginPage(getActivity, getResources,
											loginLayout, loginpageLanguage,
											fragmentView);

									if (sstypemode == 1) {
										setPDF(getActivity, ssFinalpdfPath,
												ssFinalpdfDownload, bbbb,
												ssFinalpdfDic, ssFinaloldpdfDic);

									} else if (sstypemode == 2) {

										int cas = (Integer) v.getTag();
										((MainViewController) fragmentView
												.getContext())
												.setYouTube(cas);
										((MainViewController) fragmentView
												.getContext())
												.setBackButton();
									}
								}
							});
					builder.create().show();
				}
			});
		}
	}
}
