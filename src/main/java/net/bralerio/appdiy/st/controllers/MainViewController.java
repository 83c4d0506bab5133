/*
 * Runs the app's main screen. One activity builds a title banner, a horizontally scrolling tab
 * menu and a sliding language panel from the settings held by PagesManager, then swaps fragments
 * inside the realtabcontent container. Page and gallery fragments are added once in onCreate and
 * afterwards only hidden and shown, while the search, product and map fragments are replaced by
 * fresh instances each time they open. Every switch follows one order: begin a transaction into
 * the shared ft field, call hideAllFragment to queue hides on it, queue a show, then commit.
 * Static fields carry the selected page to the search, product, map and YouTube screens.
 */
package net.bralerio.appdiy.st.controllers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import net.bralerio.appdiy.st.AppConfig;
import net.bralerio.appdiy.st.R;
import net.bralerio.appdiy.st.layout.elements.MyMenuTabButton;
import net.bralerio.appdiy.st.model.CommonFragment;
import net.bralerio.appdiy.st.pages.child.GallaryView_Fragment;
import net.bralerio.appdiy.st.pages.child.MapView_Fragment;
import net.bralerio.appdiy.st.pages.child.ProductView_Fragment;
import net.bralerio.appdiy.st.pages.child.SearchView_Fragment;
import net.bralerio.appdiy.st.pages.parents.Page0_Fragment;
import net.bralerio.appdiy.st.pages.parents.Page1_Fragment;
import net.bralerio.appdiy.st.pages.parents.Page2_Fragment;
import net.bralerio.appdiy.st.pages.parents.Page3_Fragment;
import net.bralerio.appdiy.st.pages.parents.Page4_Fragment;
import net.bralerio.appdiy.st.pages.parents.Page5_Fragment;
import net.bralerio.appdiy.st.pages.parents.Page6_Fragment;
import net.bralerio.appdiy.st.pages.parents.Page7_Fragment;
import net.bralerio.appdiy.st.pages.parents.Page8_Fragment;
import net.bralerio.appdiy.st.pages.parents.Page9_Fragment;

public class MainViewController extends FragmentActivity
{
	/**
	 * Index of the tab shown last. It indexes both title and menuButton, and it is the tab that
	 * the back button and the back key return to. It starts at 1, though onCreate shows page_0
	 * first.
	 */
	public static int currentTab = 1;
	public Button banner;
	private LinearLayout realContect;
	private LinearLayout root;
	private LinearLayout btnSearchLayout;
	private LinearLayout filterLayout;
	/**
	 * These views are static, so they are shared across instances and are reassigned each time
	 * onCreate and createLayout run.
	 */
	public static LinearLayout btnBackLayout;
	public static RelativeLayout titleBg;
	public static HorizontalScrollView menubarView;
	public static ImageView cover;
	public static Button btnBack;
	public static Button btnSearch;
	private ImageButton btnSetting;
	private Toast toast;
	/**
	 * fm is fetched when the activity object is constructed. ft holds the transaction being built
	 * and is overwritten by each method that starts one, so hideAllFragment always queues its
	 * hides on the transaction begun last.
	 */
	private FragmentManager fm = getSupportFragmentManager();
	private FragmentTransaction ft = fm.beginTransaction();
	/**
	 * Each page fragment is created once with the activity and kept for its lifetime; switching
	 * only hides and shows it.
	 */
	private Page0_Fragment page_0 = new Page0_Fragment();
	private Page1_Fragment page_1 = new Page1_Fragment();
	private Page2_Fragment page_2 = new Page2_Fragment();
	private Page3_Fragment page_3 = new Page3_Fragment();
	private Page4_Fragment page_4 = new Page4_Fragment();
	private Page5_Fragment page_5 = new Page5_Fragment();
	private Page6_Fragment page_6 = new Page6_Fragment();
	private Page7_Fragment page_7 = new Page7_Fragment();
	private Page8_Fragment page_8 = new Page8_Fragment();
	private Page9_Fragment page_9 = new Page9_Fragment();
	private GallaryView_Fragment gallaryView = new GallaryView_Fragment();
	private MapView_Fragment mapView = new MapView_Fragment();
	private ProductView_Fragment productView = new ProductView_Fragment();
	private SearchView_Fragment searchView = new SearchView_Fragment();

	/**
	 * Scratch values overwritten by each icon load, like pageDic, normal, imageName and imagePath
	 * below. They carry no state from one call to the next.
	 */
	private Drawable drawable;
	private Bitmap bitmap = null;

        
        // for computing default button size
	private int width, height;

	/**
	 * Screen size in pixels, filled in onCreate. It sizes the banner, the language panel, wide tab
	 * buttons and cover bitmaps.
	 */
	public static int deviceWidth, deviceHeight;

	// for menu of PagesManager.SharedPagesManager().defaultLanguage
	private ArrayList<?> menuSubPage;
	/**
	 * Array copy of the default-language menu list. Its length fixes how many tab buttons and
	 * titles exist.
	 */
	private Object[] menuSubPageArr;
	private HashMap<?, ?> pageDic;
	private HashMap<?, ?> normal;

	// primitive data for language selection
	private String[] langId;
	/**
	 * One radio button per supported language. Each button's tag holds its index into langId.
	 */
	private RadioButton langbutton[];
	private FilterAnimation filterAnimation;

	// primitive data for determining images of buttons
	private String imageName;
	private String imagePath = null;

	private MyMenuTabButton menuButton[]; // an array that stores every tab
											// buttons in the menu
	private String title[]; // the index of the array 'TAG' is equal to the
							// 'currentTab'

	private long lastBackPressTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Menu bar type 0 uses the root layout and any other value uses root2. createTabButtons
		// keys button width and labels on the same value.
		if (PagesManager.SharedPagesManager().menu_Bar_Type == 0)
		{
			setContentView(R.layout.root);
		}
		else
		{
			setContentView(R.layout.root2);
		}

		// Get Device's information
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		deviceHeight = displayMetrics.heightPixels; // Device's height
		deviceWidth = displayMetrics.widthPixels; // Device's Width

		// The map holds one menu list per language. If the default language has no entry, toArray
		// below throws.
		menuSubPage = (ArrayList<?>) PagesManager.SharedPagesManager().menu_Sub_Page
				.get(PagesManager.SharedPagesManager().defaultLanguage);
		menuSubPageArr = menuSubPage.toArray();

		// Both layouts must be found before hideAllFragment runs below, because it reads their
		// visibility.
		btnBackLayout = (LinearLayout) findViewById(R.id.backbtnlay);
		btnSearchLayout = (LinearLayout) findViewById(R.id.searchbtnlay);

		// add to SUPPORTFRAGMENT ------------------------------
		ft = fm.beginTransaction();
		// All fourteen fragments are added to the same container in one transaction, then all are
		// hidden, and only page_0 is shown. The first screen is therefore page 0.
		ft.add(R.id.realtabcontent, page_0);
		ft.add(R.id.realtabcontent, page_1);
		ft.add(R.id.realtabcontent, page_2);
		ft.add(R.id.realtabcontent, page_3);
		ft.add(R.id.realtabcontent, page_4);
		ft.add(R.id.realtabcontent, page_5);
		ft.add(R.id.realtabcontent, page_6);
		ft.add(R.id.realtabcontent, page_7);
		ft.add(R.id.realtabcontent, page_8);
		ft.add(R.id.realtabcontent, page_9);
		ft.add(R.id.realtabcontent, gallaryView);
		ft.add(R.id.realtabcontent, mapView);
		ft.add(R.id.realtabcontent, productView);
		ft.add(R.id.realtabcontent, searchView);

		// At this point ft is the transaction just begun, so the hides land in it. This call also
		// clears CommonFragment.bmp.
		hideAllFragment();
		// Custom animations apply only to operations added after this call, so only the show of
		// page_0 slides in.
		ft.setCustomAnimations(R.anim.fragment_slide_left_enter,
				R.anim.fragment_slide_left_exit);
		ft.show(page_0);
		ft.commit();

		// Show advertisement
		if (PagesManager.SharedPagesManager().isAd)
		{
			adpopup();
		}

		createLayout();

		// initialize filter animation for sliding
		this.filterAnimation = new FilterAnimation(this);
		// Both this call and the filterAnimation just created rely on the root and filterLayout
		// fields that createLayout assigns, so they must stay after it.
		initializeAnimations();
	}

	/**
	 * Maps a key to a PagesManager image path and decodes that file from disk. An unknown key
	 * returns null. A path that createFromPath cannot decode also gives null, and setting a null
	 * background removes the background.
	 */
	private Drawable loadDrawable(String type)
	{
		Drawable tempDrawable = null;
		if (type.equals("contect"))
		{
			tempDrawable = Drawable.createFromPath(PagesManager
					.SharedPagesManager().background_ImagePath);
		}
		else if (type.equals("backbtn"))
		{
			tempDrawable = Drawable.createFromPath(PagesManager
					.SharedPagesManager().back_Button_ImagePath);
		}
		else if (type.equals("banner1"))
		{
			tempDrawable = Drawable.createFromPath(PagesManager
					.SharedPagesManager().banner_Image_1Path);
		}
		else if (type.equals("banner2"))
		{
			tempDrawable = Drawable.createFromPath(PagesManager
					.SharedPagesManager().banner_Image_2Path);
		}
		else if (type.equals("titlebar"))
		{
			tempDrawable = Drawable.createFromPath(PagesManager
					.SharedPagesManager().title_Bar_ImagePath);
		}
		return tempDrawable;
	}

	/**
	 * Looks up and styles the fixed views, creates the back and search buttons in code, then
	 * builds the language buttons and the tab buttons, in that order.
	 */
	private void createLayout()
	{

		root = (LinearLayout) findViewById(R.id.root);
		root.setBackgroundDrawable(loadDrawable("contect"));

		filterLayout = (LinearLayout) findViewById(R.id.filter_layout);
		// The language panel is 40 percent of the device width, e.g. 288 px on a 720 px screen.
		filterLayout.setLayoutParams(new LinearLayout.LayoutParams(
				(int) (MainViewController.deviceWidth * .4), LayoutParams.MATCH_PARENT));

		realContect = (LinearLayout) findViewById(R.id.realtabcontent);
		realContect.setBackgroundColor(Color.TRANSPARENT);

		banner = (Button) findViewById(R.id.banner);
		banner.setBackgroundDrawable(loadDrawable("banner1"));
		// The banner spans the full width, with a height of width / 5.9; on a 720 px screen the
		// int cast gives 122 px.
		banner.setLayoutParams(new RelativeLayout.LayoutParams(deviceWidth,
				(int) (deviceWidth / 5.9)));
		// 10 dp is converted to pixels and passed as PX, so the text scales with density only, not
		// with the user's font scale.
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				getResources().getDisplayMetrics());
		banner.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);

		menubarView = (HorizontalScrollView) findViewById(R.id.menubarView);
		cover = (ImageView) findViewById(R.id.cover);

		// set banner
		if (PagesManager.SharedPagesManager().title_Bar_Type == 0)
		{
			// Title bar type 0 makes the banner text fully transparent (alpha 0) instead of
			// removing it. Other types give the menu bar the tap_button background.
			banner.setTextColor(0x00000000);
		}
		else
		{
			menubarView.setBackgroundResource(R.drawable.tap_button);
		}

		// set menu
		titleBg = (RelativeLayout) findViewById(R.id.topbbar);
		titleBg.setBackgroundDrawable(loadDrawable("titlebar"));

		btnSetting = (ImageButton) findViewById(R.id.filter);
		btnSetting.setBackgroundResource(R.drawable.setting);

		// btnSetting is the only view with this listener, so the filter case matches; it opens or
		// closes the sliding language panel.
		btnSetting.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				int id = v.getId();

				switch (id)
				{
				case R.id.filter:
					filterAnimation.toggleSliding();
					break;

				}

			}
		});

		// button back
		btnBack = new Button(this);
		// The back button is built in code and placed into btnBackLayout further down.
		btnBack.setBackgroundDrawable(loadDrawable("backbtn"));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

		// Press feedback: a zero-length AlphaAnimation with equal start and end values plus
		// fillAfter holds the button at 70 percent opacity while it is down. ACTION_UP falls
		// through to ACTION_CANCEL to restore full opacity. Returning false leaves the event to
		// normal click handling, so onClick still fires.
		btnBack.setOnTouchListener(new OnTouchListener()
		{
			public boolean onTouch(View arg0, MotionEvent arg1)
			{
				switch (arg1.getAction())
				{

				case MotionEvent.ACTION_DOWN:
					AlphaAnimation alpha = new AlphaAnimation(0.7F, 0.7F);
					alpha.setDuration(0); // Make animation instant
					alpha.setFillAfter(true);
					btnBack.startAnimation(alpha);
					break;
				case MotionEvent.ACTION_UP:

				case MotionEvent.ACTION_CANCEL:
					AlphaAnimation alpha1 = new AlphaAnimation(1.0F, 1.0F);
					alpha1.setDuration(0); // Make animation instant
					alpha1.setFillAfter(true);
					btnBack.startAnimation(alpha1);
					break;

				}
				return false;
			}
		});

		// Rebuilds the tab in currentTab through showTab, then sets the back layout to GONE,
		// whereas hideAllFragment only makes it INVISIBLE.
		btnBack.setOnClickListener(new OnClickListener()
		{
			public void onClick(View arg0)
			{
				showTab(currentTab);
				btnBackLayout.setVisibility(View.GONE);
			}
		});

		btnBackLayout.addView(btnBack);

		// button Search
		btnSearch = new Button(this);
		// The search button gets its click listener only in setSearchButton, once a page that
		// allows search is shown.
		btnSearch.setBackgroundResource(R.drawable.search);
		btnSearch.setText("Search");
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

		btnSearchLayout.addView(btnSearch);

		// create setting
		createLanguageButtons();

		// create menu button
		createTabButtons();
	}

	/**
	 * The sizes of filterLayout and root are known only after layout. Each listener runs on the
	 * first global layout pass, unregisters itself so it runs once, and then hands the measured
	 * view to FilterAnimation.
	 */
	private void initializeAnimations()
	{

		// set up the layout observer for filter layout
		ViewTreeObserver filterObserver = filterLayout.getViewTreeObserver();
		filterObserver.addOnGlobalLayoutListener(new OnGlobalLayoutListener()
		{

			@SuppressWarnings("deprecation")
			public void onGlobalLayout()
			{
				filterLayout.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
				filterAnimation.initializeFilterAnimations(filterLayout);
			}
		});

		// set up the layout observer for the root layout
		ViewTreeObserver findObserver;
		findObserver = root.getViewTreeObserver();

		findObserver.addOnGlobalLayoutListener(new OnGlobalLayoutListener()
		{

			@SuppressWarnings("deprecation")
			public void onGlobalLayout()
			{
				root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				filterAnimation.initializeOtherAnimations(root);
			}
		});

	}

	/**
	 * Hide all fragment, ONLY HIDE THE FRAGMENT BUT NOT DESTROY IT
	 */
	private void hideAllFragment()
	{
		// Drops the static cover bitmap reference before a page switch; setCover loads a new one.
		// System.gc only requests a collection.
		CommonFragment.bmp = null;
		System.gc();
		// A visible back or search button fades out and becomes INVISIBLE, so it still takes
		// space. A page that needs it shows it again.
		if(btnBackLayout.getVisibility()==View.VISIBLE){
			btnBackLayout.setVisibility(View.INVISIBLE);
			btnBackLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out));
		}
		if(btnSearchLayout.getVisibility()==View.VISIBLE){
			btnSearchLayout.setVisibility(View.INVISIBLE);
			btnSearchLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out));
		}
		// These hides are only queued on ft and change nothing until the caller commits. The
		// caller must therefore begin ft before calling.
		ft.hide(page_0);
		ft.hide(page_1);
		ft.hide(page_2);
		ft.hide(page_3);
		ft.hide(page_4);
		ft.hide(page_5);
		ft.hide(page_6);
		ft.hide(page_7);
		ft.hide(page_8);
		ft.hide(page_9);
		ft.hide(gallaryView);
		ft.hide(mapView);
		ft.hide(productView);
		ft.hide(searchView);
	}

	// Not using now
	private void noc()
	{
		// Tapping the notification opens LoadingActivity. Id 0 makes each later post replace the
		// earlier one, and FLAG_AUTO_CANCEL removes it once tapped.
		Intent myIntent = new Intent(this, LoadingActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				myIntent, 0);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		Notification myNotification = builder.setContentTitle(
				getString(R.string.noctitle) + getString(R.string.app_name))
				.setContentText(getString(R.string.noccontext))
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentIntent(contentIntent).getNotification();
		myNotification.defaults |= Notification.DEFAULT_SOUND;
		myNotification.defaults |= Notification.DEFAULT_VIBRATE;

		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		myNotification.flags |= Notification.FLAG_AUTO_CANCEL;

		notificationManager.notify(0, myNotification);
	}

	// launch the ad popup
	private void adpopup()
	{
		// The ad popup starts as a new-task activity. onCreate keeps building the layout
		// meanwhile.
		Intent adIntent = new Intent(this, AdPopup.class);
		adIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(adIntent);
	}

	private void createLanguageButtons()
	{
		// Title
		Button langtitle = (Button) findViewById(R.id.drawerTitle);
		langtitle.setText(getString(R.string.settingtitle));
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				getResources().getDisplayMetrics());
		langtitle.setTextSize(px); // textsize
		// All language buttons share this one LayoutParams object, with a 5 dp left margin.
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
				getResources().getDisplayMetrics());

		params.setMargins(px,0,0,0);

		// Three parallel arrays sized by the number of supported languages. Each source entry is a
		// map with LanguageID and Name.
		langId = new String[PagesManager.SharedPagesManager().supportLanguageObj.length];
		String langName[] = new String[PagesManager.SharedPagesManager().supportLanguageObj.length];

		langbutton = new RadioButton[PagesManager.SharedPagesManager().supportLanguageObj.length];

		// create buttons
		for (int i = 0; i < PagesManager.SharedPagesManager().supportLanguageObj.length; i++)
		{
			HashMap<?, ?> langdic = (HashMap<?, ?>) PagesManager
					.SharedPagesManager().supportLanguageObj[i];
			langId[i] = (String) langdic.get("LanguageID");
			langName[i] = (String) langdic.get("Name");

			langbutton[i] = new RadioButton(this);

			langbutton[i].setText(langName[i]);
			langbutton[i].setTextColor(Color.parseColor("#FFFFFF"));
			langbutton[i].setBackgroundColor(Color.TRANSPARENT);
			langbutton[i].setButtonDrawable(R.drawable.language_icon);
			// The tag stores index i, so the shared listeners below can find their button and
			// language without the loop variable.
			langbutton[i].setTag(i);
			langbutton[i].setGravity(Gravity.CENTER);
			langbutton[i].setLayoutParams(params);

			// Same instant press feedback as the back button, but dimmed to 10 percent opacity.
			langbutton[i].setOnTouchListener(new OnTouchListener()
			{
				public boolean onTouch(View arg0, MotionEvent arg1)
				{
					int index = (Integer) arg0.getTag();
					switch (arg1.getAction())
					{

					case MotionEvent.ACTION_DOWN:
						AlphaAnimation alpha = new AlphaAnimation(0.1F, 0.1F);
						alpha.setDuration(0); // Make animation instant
						alpha.setFillAfter(true);
						langbutton[index].startAnimation(alpha);
						break;
					case MotionEvent.ACTION_UP:

					case MotionEvent.ACTION_CANCEL:
						AlphaAnimation alpha1 = new AlphaAnimation(1.0F, 1.0F);
						alpha1.setDuration(0); // Make animation instant
						alpha1.setFillAfter(true);
						langbutton[index].startAnimation(alpha1);
						break;

					}
					return false;
				}
			});

			// Saves the chosen LanguageID under "Language" in the private "Setting" preferences.
			// commit writes synchronously, so the value is stored before the app's launch intent
			// is started with CLEAR_TOP and System.exit ends the current process.
			langbutton[i].setOnClickListener(new OnClickListener()
			{

				public void onClick(View v)
				{
					int cas = (Integer) v.getTag();
					SharedPreferences.Editor sharedata = getSharedPreferences(
							"Setting", Context.MODE_PRIVATE).edit();
					sharedata.putString("Language", langId[cas]);
					sharedata.commit();

					Intent i = getBaseContext().getPackageManager()
							.getLaunchIntentForPackage(
									getBaseContext().getPackageName());
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					System.exit(2);
					System.gc();
				}
			});

			filterLayout.addView(langbutton[i]);
		}
	}

	private void createTabButtons()
	{
		// Tabs are 44 dp high. They are 50 dp wide for menu type 0, otherwise a third of the
		// device width (240 px on a 720 px screen), so three tabs fill the screen and any more
		// scroll.
		height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44,
				getResources().getDisplayMetrics());
		if (PagesManager.SharedPagesManager().menu_Bar_Type == 0)
		{
			// fixed button width
			width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					50, getResources().getDisplayMetrics());
		}
		else
		{

			// else the button is a third of the device width
			width = MainViewController.deviceWidth / 3;
		}

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				width, height);

		// determine the spacing between buttons
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		// Centres each button in an equal share of the screen: margin = (screenWidth / count -
		// width) / 2. With 720 px, 4 tabs and width 100 px this gives (180 - 100) / 2 = 40 px per
		// side. With width 240 it gives -30, so no margins are set. An empty menu list divides by
		// zero here.
		int left = (((screenWidth) / (menuSubPageArr.length)) - width) / 2;
		if (left >= 0)
		{
			layoutParams.setMargins(left, 0, left, 0);
		}

		// Buttons go into a RadioGroup, and the single layoutParams object is shared by every
		// button.
		RadioGroup menuBar = ((RadioGroup) findViewById(R.id.menubar));

		// instantiate the button object in manu button
		menuButton = new MyMenuTabButton[menuSubPageArr.length];

		// assign value for the menu name in 'title[]'
		title = new String[menuSubPageArr.length];

		// create buttons
		for (int i = 0; i < menuSubPageArr.length; i++)
		{
			title[i] = new String();
			// Each menu entry is a map holding Page_Name, Normal_Icon_Image and
			// Selected_Icon_Image. Each icon map holds an Image_Name that is resolved under
			// AppConfig.GLOBAL_IMAGE.
			pageDic = (HashMap<?, ?>) menuSubPageArr[i];

			// set up button image
			normal = (HashMap<?, ?>) pageDic.get("Normal_Icon_Image");
			title[i] = (String) pageDic.get("Page_Name");
			imageName = (String) normal.get("Image_Name");
			imagePath = FileManager.SharedFileManager()
					.getImagePathByPageID(AppConfig.GLOBAL_IMAGE,
							imageName);
			Drawable d = Drawable.createFromPath(imagePath);
			// The cast requires the file to decode to a BitmapDrawable. The bitmap is scaled to
			// exactly width by height, ignoring its aspect ratio.
			bitmap = ((BitmapDrawable) d).getBitmap();
			Drawable d1 = new BitmapDrawable(getResources(),
					Bitmap.createScaledBitmap(bitmap, width, height, true));
			menuButton[i] = new MyMenuTabButton(this, pageDic);
			menuButton[i].setBackgroundDrawable(d1);

			menuBar.addView(menuButton[i], layoutParams);

			// text labels on the buttons for menu bar type 1

			if (PagesManager.SharedPagesManager().menu_Bar_Type == 1)
			{
				// Type 1 shows the page name as white centred text, with a smaller size for names
				// over 15 characters. The padding reuses the spacing value left.
				menuButton[i].setText(title[i]);
				menuButton[i].setTextColor(Color.WHITE);
				menuButton[i].setGravity(Gravity.CENTER);
				menuButton[i].setPadding(left, 0, left, 0);
				if (title[i].length() > 15) // smaller text size for long
											// titles
				{
					int px = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_SP, 4, getResources()
									.getDisplayMetrics());
					menuButton[i].setTextSize(px);
				}
				else
				{
					int px = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_SP, 6, getResources()
									.getDisplayMetrics());
					menuButton[i].setTextSize(px);
				}

			}
			else
			{
				// Only type 0 buttons get this listener. Any touch sets currentTab from the tag
				// and dims the button while pressed. On release or cancel it swaps the icons so
				// the touched button shows its selected image.
				menuButton[i].setOnTouchListener(new OnTouchListener()
				{
					public boolean onTouch(View arg0, MotionEvent arg1)
					{
						currentTab = (Integer) arg0.getTag();
						switch (arg1.getAction())
						{

						case MotionEvent.ACTION_DOWN:
							AlphaAnimation alpha = new AlphaAnimation(0.7F,
									0.7F);
							alpha.setDuration(0); // Make animation instant
							alpha.setFillAfter(true);
							menuButton[currentTab].startAnimation(alpha);
							break;
						case MotionEvent.ACTION_UP:

						case MotionEvent.ACTION_CANCEL:
							setUncheckedButton();
							setCheckedButton(currentTab);
							AlphaAnimation alpha1 = new AlphaAnimation(1.0F,
									1.0F);
							alpha1.setDuration(0); // Make animation instant
							alpha1.setFillAfter(true);
							menuButton[currentTab].startAnimation(alpha1);
							break;
						}
						return false;
					}
				});

			}
			// create Tag (who is who) and spacing and image of the button
			menuButton[i].setTag(i);
			menuButton[i].setLayoutParams(layoutParams);
			// An empty StateListDrawable hides the radio indicator, so only the background icon
			// shows.
			menuButton[i].setButtonDrawable(new StateListDrawable());// <<we dont
																		// use
																		// the
																		// circle
																		// of
																		// the
																		// radio
																		// button
			menuButton[i].setOnClickListener(new OnClickListener()
			{

				public void onClick(View v)
				{
					MyMenuTabButton tabButton = (MyMenuTabButton) v;
					// The tag set above is the tab index. If the button's own click has already
					// checked it, the listener clears it and showTab checks it again through
					// setCheckedButton.
					if (tabButton.isChecked())
					{
						tabButton.setChecked(false);
						int cas = (Integer) v.getTag();
						showTab(cas);

					}

				}
			});
		}
		// The first tab starts checked with its selected icon, matching page_0 shown in onCreate.
		// This needs at least one menu entry.
		menuButton[0].setChecked(true);
		setCheckedButton(0);
	}

	/**
	 * Switches the content to parent page tab 0 to 9. It restores the title and menu bars, starts
	 * a transaction, hides everything, updates icons and banner, scrolls the menu, shows the
	 * matching page with its cover and optional search button, then commits. title[tab] is read
	 * first, so tab must be below the menu count. A tab above 9 leaves every fragment hidden.
	 */
	public void showTab(int tab)
	{
		titleBg.setVisibility(View.VISIBLE);
		menubarView.setVisibility(View.VISIBLE);

		// The new transaction must begin before hideAllFragment, which queues its hides on ft.
		ft = fm.beginTransaction();
		hideAllFragment();
		ft.setCustomAnimations(R.anim.fragment_slide_left_enter,
				R.anim.fragment_slide_left_exit);

		currentTab = tab;

		setUncheckedButton();
		setCheckedButton(tab);

		// top banner
		banner.setBackgroundColor(0x00000000);
		// The banner's background is cleared and replaced by the page name. Tab 0 below restores
		// the banner image and blanks the text.
		banner.setText(title[tab]);

		// Names longer than 15 characters get 8 dp text instead of 10 dp.
		if (title[tab].length() > 15)
		{
			int px = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
							.getDisplayMetrics());
			banner.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
		}
		else
		{
			int px = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
							.getDisplayMetrics());
			banner.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
		}

		banner.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bounce));

		// Scrolls so the tab before the selected one reaches the left edge, ignoring margins: tab
		// 3 with width 100 scrolls to 200. For tab 0 the target is -width.
		menubarView.smoothScrollTo(width * (tab - 1), 0);

		if (tab == 0)
		{
			banner.setBackgroundDrawable(loadDrawable("banner1"));
			banner.setText("");
			setCover(page_0.pageId);
			// displayType 59 on page 0 hides both the title bar and the menu bar. Showing any tab
			// makes them visible again at the top of this method.
			if (page_0.displayType == 59)
			{
				titleBg.setVisibility(View.GONE);
				menubarView.setVisibility(View.GONE);
			}
			ft.show(page_0);
			// The search button appears only for pages flagged isSearch; hideAllFragment has
			// already hidden it otherwise.
			if (page_0.isSearch)
				setSearchButton(page_0.displayType, page_0.pageId);

		}
		else if (tab == 1)
		{
			setCover(page_1.pageId);
			ft.show(page_1);
			if (page_1.isSearch)
				setSearchButton(page_1.displayType, page_1.pageId);
		}
		else if (tab == 2)
		{
			setCover(page_2.pageId);

			ft.show(page_2);
			if (page_2.isSearch)
				setSearchButton(page_2.displayType, page_2.pageId);
		}
		else if (tab == 3)
		{
			setCover(page_3.pageId);
			ft.show(page_3);
			if (page_3.isSearch)
				setSearchButton(page_3.displayType, page_3.pageId);
		}
		else if (tab == 4)
		{
			setCover(page_4.pageId);

			ft.show(page_4);
			if (page_4.isSearch)
				setSearchButton(page_4.displayType, page_4.pageId);
		}
		else if (tab == 5)
		{
			setCover(page_5.pageId);

			ft.show(page_5);
			if (page_5.isSearch)
				setSearchButton(page_5.displayType, page_5.pageId);
		}
		else if (tab == 6)
		{

			setCover(page_6.pageId);

			ft.show(page_6);
			if (page_6.isSearch)
				setSearchButton(page_6.displayType, page_6.pageId);
		}
		else if (tab == 7)
		{
			setCover(page_7.pageId);
			ft.show(page_7);
			if (page_7.isSearch)
				setSearchButton(page_7.displayType, page_7.pageId);
		}
		else if (tab == 8)
		{
			setCover(page_8.pageId);
			ft.show(page_8);
			if (page_8.isSearch)
				setSearchButton(page_8.displayType, page_8.pageId);
		}
		else if (tab == 9)
		{
			setCover(page_9.pageId);
			ft.show(page_9);
			if (page_9.isSearch)
				setSearchButton(page_9.displayType, page_9.pageId);
		}
		ft.commit();

	}

	/**
	 * Reloads every tab's normal icon from disk and rescales it on each call. It changes
	 * backgrounds only, not checked state.
	 */
	private void setUncheckedButton()
	{
		for (int i = 0; i < menuButton.length; i++)
		{
			pageDic = (HashMap<?, ?>) menuSubPageArr[i];
			normal = (HashMap<?, ?>) pageDic.get("Normal_Icon_Image");
			imageName = (String) normal.get("Image_Name");
			imagePath = FileManager.SharedFileManager().getImagePathByPageID(
					AppConfig.GLOBAL_IMAGE, imageName);
			drawable = Drawable.createFromPath(imagePath);
			bitmap = ((BitmapDrawable) drawable).getBitmap();
			drawable = new BitmapDrawable(getResources(),
					Bitmap.createScaledBitmap(bitmap, width, height, true));
			bitmap = null;
			menuButton[i].setBackgroundDrawable(drawable);
		}
	}

	/**
	 * Checks button i and gives it the selected icon at the same width and height. i must be a
	 * valid menu index.
	 */
	private void setCheckedButton(int i)
	{
		menuButton[i].setChecked(true);
		pageDic = (HashMap<?, ?>) menuSubPageArr[i];
		HashMap<?, ?> selected = (HashMap<?, ?>) pageDic
				.get("Selected_Icon_Image");
		imageName = (String) selected.get("Image_Name");
		imagePath = FileManager.SharedFileManager().getImagePathByPageID(
				AppConfig.GLOBAL_IMAGE, imageName);
		drawable = Drawable.createFromPath(imagePath);
		bitmap = ((BitmapDrawable) drawable).getBitmap();
		drawable = new BitmapDrawable(getResources(),
				Bitmap.createScaledBitmap(bitmap, width, height, true));
		bitmap = null;
		menuButton[i].setBackgroundDrawable(drawable);
	}

	/**
	 * Clears the cover, fades it in, and scans every page for one whose Page_ID in the default
	 * language equals tabPageId. For a match it decodes that page's Title_Bar_Logo into the shared
	 * CommonFragment.bmp, passing the device size, and shows it. A page without a logo map throws
	 * NullPointerException, which is caught so the cover stays empty. The loop does not stop at
	 * the first match.
	 */
	public void setCover(int tabPageId)
	{
		HashMap<?, ?> pageDic;
		HashMap<?, ?> pageLanguage;
		HashMap<?, ?> titleBarLogo;
		int pageId;
		cover.setImageBitmap(null);
		cover.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
		for (int i = 0; i < PagesManager.SharedPagesManager().pagesObj.length; i++)
		{
			pageDic = (HashMap<?, ?>) PagesManager.SharedPagesManager().pagesObj[i];
			pageLanguage = (HashMap<?, ?>) pageDic
					.get(PagesManager.SharedPagesManager().defaultLanguage);
			// The unboxing and both lookups sit outside the try, so each page needs a
			// default-language entry with Page_ID.
			pageId = (Integer) pageLanguage.get("Page_ID");
			if (pageId == tabPageId)
			{
				try
				{
					titleBarLogo = (HashMap<?, ?>) pageLanguage.get("Title_Bar_Logo");
					CommonFragment.bmp = CommonFragment.getBitmap(
							FileManager.SharedFileManager()
									.getImagePathByPageID(pageId,
											(String) titleBarLogo.get("Image_Name")),
							deviceWidth, deviceHeight);
					cover.setImageBitmap(CommonFragment.bmp);
				}
				catch (NullPointerException e)
				{
					// does not have image
				}

			}
		}
	}

	/**
	 * Shows the back layout with a fade. The back button or back key then returns to currentTab.
	 */
	public void setBackButton()
	{
		btnBackLayout.setVisibility(View.VISIBLE);
		btnBackLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
	}

	/**
	 * Stores displayType and pageId in SearchView_Fragment's static fields, then binds the search
	 * button's click listener again.
	 */
	public void setSearchButton(int displayType, int pageId)
	{
		btnSearchLayout.setVisibility(View.VISIBLE);
		btnSearchLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
		SearchView_Fragment.displayType = displayType;
		SearchView_Fragment.pageId = pageId;
		btnSearch.setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{
				// A new transaction removes the old search fragment and adds a fresh one, created
				// after the statics above are set. hideAllFragment also queues a hide for the new
				// instance, since searchView already points at it, but the show queued afterwards
				// wins. The back button is then shown.
				ft = fm.beginTransaction();

				ft.remove(searchView);
				searchView = new SearchView_Fragment();
				ft.add(R.id.realtabcontent, searchView);

				hideAllFragment();
				ft.setCustomAnimations(R.anim.fragment_slide_left_enter,
						R.anim.fragment_slide_left_exit);
				ft.show(searchView);
				ft.commit();
				setBackButton();
			}
		});
	}

	/**
	 * Keeps the existing gallery fragment and only moves its static gallery selection to pageId
	 * before fading it in. Unlike the product and map views, nothing is recreated.
	 */
	public void setGallary(int pageId)
	{
		GallaryView_Fragment.gallery.setSelection(pageId);
		ft = fm.beginTransaction();
		hideAllFragment();
		ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
		ft.show(gallaryView);
		ft.commit();
	}

	/**
	 * Passes pageId through the static selId, then replaces the product fragment with a fresh
	 * instance and fades it in, in the same order as search.
	 */
	public void setProductView(int pageId)
	{
		ProductView_Fragment.selId = pageId;
		ft = fm.beginTransaction();
		ft.remove(productView);
		productView = new ProductView_Fragment();
		ft.add(R.id.realtabcontent, productView);
		hideAllFragment();
		ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
		ft.show(productView);
		ft.commit();
		Log.e("", "setP");
	}

	/**
	 * Same pattern as setProductView: the static selId first, then a fresh map fragment added,
	 * hidden with the rest and shown.
	 */
	public void setMap(int pageId)
	{
			MapView_Fragment.selId = pageId;
			ft = fm.beginTransaction();
			ft.remove(mapView);
			mapView = new MapView_Fragment();
			ft.add(R.id.realtabcontent, mapView);
				hideAllFragment();
			ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
			ft.show(mapView);
			ft.commit();
			Log.e("", "setMap");
		
	}

	/**
	 * The page id goes through YoutubePopup's static selId before the popup starts, and fades
	 * replace the default transition. setYouTubeByYID passes a video id through VIDEO instead.
	 */
	public void setYouTube(int pageId)
	{
		YoutubePopup.selId = pageId;
		Intent in = new Intent(this, YoutubePopup.class);
		startActivity(in);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	public void setYouTubeByYID(String youtubeId)
	{
		YoutubePopup.VIDEO = youtubeId;
		Intent in = new Intent(this, YoutubePopup.class);
		startActivity(in);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	/**
	 * Exit needs two presses within 1000 ms. A press at 5000 shows the toast and stores 5000. A
	 * press at 5600 fails 5000 < 4600 and exits. A press at 6200 passes 5000 < 5200 and shows the
	 * toast again.
	 */
	@Override
	public void onBackPressed()
	{
		// check if press 2 times in 1 sec then exit
		if (this.lastBackPressTime < System.currentTimeMillis() - 1000)
		{

			// With the back button visible, back returns to currentTab like the button does and
			// does not arm the exit timer.
			if (btnBackLayout.getVisibility() == View.VISIBLE)
			{
				showTab(currentTab);
				btnBackLayout.setVisibility(View.INVISIBLE);
				btnBackLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out));
			}
			else
			{

				toast = Toast.makeText(this,
						getString(R.string.backpress),
						Toast.LENGTH_SHORT);
				toast.show();
				this.lastBackPressTime = System.currentTimeMillis();
			}
		}
		else
		{
			// The pending toast is cancelled before the activity finishes.
			if (toast != null)
			{
				toast.cancel();
			}
			super.onBackPressed();
		}

	}

	@Override
	public void onResume()
	{
		super.onResume();
		Log.v("", "+ ON RESUME +");
	}

	@Override
	public void onPause()
	{
		super.onPause();
		Log.v("", "- ON PAUSE -");
	}

	@Override
	public void onStop()
	{
		super.onStop();
		Log.v("", "-- ON STOP --");
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Ends the whole process, so static fields such as currentTab start fresh on the next
		// launch.
		android.os.Process.killProcess(android.os.Process.myPid());

	}

	/**
	 * Draws the drawable at its intrinsic size into a new bitmap: RGB_565 when opaque, ARGB_8888
	 * otherwise to keep alpha. A drawable with no intrinsic size reports -1, which createBitmap
	 * rejects.
	 */
	public Bitmap drawableToBitmap(Drawable drawable)
	{
		int w = drawable.getIntrinsicWidth(), h = drawable.getIntrinsicHeight();
		Bitmap bitmap = Bitmap.createBitmap(w, h,
				drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888
						: Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

}
