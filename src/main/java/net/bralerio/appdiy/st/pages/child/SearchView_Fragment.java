/*
 * Puts a search box above an empty results area and rebuilds the results on every text change,
 * based on the static displayType. Type 42 shows a two-column grid of DisplayType-35 pages whose
 * names contain the query. Types 44 and 37 show image buttons for the sub-pages of the page
 * identified by the static displayType and pageId. Matching ignores case and treats the query
 * literally. Taps go to MainViewController, either setProductView or setMap, followed by
 * setBackButton.
 */
package net.bralerio.appdiy.st.pages.child;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SearchViewCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import net.bralerio.appdiy.st.R;
import net.bralerio.appdiy.st.controllers.FileManager;
import net.bralerio.appdiy.st.controllers.MainViewController;
import net.bralerio.appdiy.st.controllers.PagesManager;
import net.bralerio.appdiy.st.pages.DIY_PageContentFragment;

public class SearchView_Fragment extends DIY_PageContentFragment {
	
	private View fragmentView;
	private LinearLayout contect;
	private LinearLayout realContect;
	/**
	 * Static and set outside this class; both are read on every query, and setMap2List uses them
	 * to find the current page.
	 */
	public static int pageId,displayType;
	/**
	 * Static list that maps a grid position to a page ID; it is rebuilt on each grid search in the
	 * same order as the adapter's arrays, and the click listener reads it at tap time.
	 */
	public static ArrayList<Integer> tempid =  new ArrayList<Integer>(); 
	public int[] sproductImagesId = new int[200];
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.contect, container, false);

		contect = (LinearLayout) fragmentView.findViewById(R.id.contect);

		View et = SearchViewCompat.newSearchView(getActivity());
		et.setBackgroundColor(Color.DKGRAY);
		// The platform's inner query field has no public R id, so it is looked up by resource name
		// in order to colour its text white.
		int id = et.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
		TextView textView = (TextView) et.findViewById(id);
		textView.setTextColor(Color.WHITE);
		contect.addView(et);
		
		// Added after the search box, so results appear below it; it must exist before the first
		// text change, because the listener clears it.
		setRealContect(getActivity(), contect);

		SearchViewCompat.setOnQueryTextListener(et, new SearchViewCompat.OnQueryTextListenerCompat() {

			@SuppressLint("DefaultLocale")
			@Override
			public boolean onQueryTextChange(String newText) {
				// Results are cleared on every change, so an empty query leaves the area blank.
				realContect.removeAllViews();
				
				if(!newText.equals("")){
				
					// Any other display type shows no results.
					if(displayType == 42){
						setResultProductGridView(getActivity(), getResources(), fragmentView, realContect, newText);
					}else if (displayType == 44 || displayType == 37){
						setMap2List(getActivity(), getResources(), fragmentView, realContect,contect ,newText);
					}
				}
				return true;
			}

			@Override
			public boolean onQueryTextSubmit(String query) {
				// The results already follow each keystroke, so submitting only hides the soft
				// keyboard.
				InputMethodManager inputManager = (InputMethodManager) SearchView_Fragment.this.getActivity()
	            .getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(SearchView_Fragment.this.getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				return true;
			}
		});

		// 44 dp converted to pixels; at density 2.0 this gives 88 px.
		et.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics())));

		return fragmentView;
	}

	/**
	 * A weight of 1 makes the results area take the height left below the search box.
	 */
	private void setRealContect(Activity getActivity, LinearLayout contect) {
		realContect = new LinearLayout(getActivity);
		realContect.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		realContect.setBackgroundColor(0x00000000);
		contect.addView(realContect);
	}
	
	private void setResultProductGridView(final Activity getActivity, final Resources getResources, final View fragmentView, LinearLayout realContect, String getSearchText) {
		
		ArrayList<String> temptitles = new ArrayList<String>();
		ArrayList<String> tempimages = new ArrayList<String>();
		// A fresh list replaces the static one, so positions index only the current results.
		tempid =  new ArrayList<Integer>(); 
		GridView gridView  = new GridView(getActivity);
		realContect.addView(gridView);
		realContect.startAnimation(AnimationUtils.loadAnimation(getActivity,R.anim.fade_in));
		gridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		gridView.setGravity(Gravity.CENTER_HORIZONTAL);
		gridView.setNumColumns(2);
		gridView.setHorizontalSpacing((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources.getDisplayMetrics()));
		gridView.setVerticalSpacing((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources.getDisplayMetrics()));
		gridView.requestFocusFromTouch();
		gridView.setScrollingCacheEnabled(true);
		gridView.setAlwaysDrawnWithCacheEnabled(true);
		gridView.setColumnWidth(MainViewController.deviceWidth);
		
		for(int i = 0; i < PagesManager.SharedPagesManager().pagesObj.length; i++){
			HashMap<?, ?> pageDic = (HashMap<?, ?>) PagesManager.SharedPagesManager().pagesObj[i];
			HashMap<?, ?> pageLanguage = (HashMap<?, ?>) pageDic.get(PagesManager.SharedPagesManager().defaultLanguage);
			// This local shadows the static displayType; the search covers every page of type 35,
			// whatever the current page is.
			int displayType = (Integer) pageLanguage.get("DisplayType");

			
			if(displayType == 35){
				HashMap<?, ?> subbpageidDic = (HashMap<?, ?>) pageLanguage.get("Page_Icon_Image");
				String pageName = (String) pageLanguage.get("Page_Name");

				// Both strings are upper-cased and the query is quoted, so regex characters match
				// literally. Name "Red Chair" with query "chair" becomes "RED CHAIR" tested
				// against .*\QCHAIR\E.*, which matches as a substring.
				if(pageName.toUpperCase().matches(".*" + Pattern.quote(getSearchText.toUpperCase()) + ".*")){
					int pageId = (Integer) pageLanguage.get("Page_ID");
					String imageName = (String) subbpageidDic.get("Image_Name");
					String imagePath = FileManager.SharedFileManager().getImagePathByPageID(pageId, imageName);

					temptitles.add(pageName);
					tempimages.add(imagePath);
					tempid.add(pageId);
				}
			}
		}
		String[] images = tempimages.toArray(new String[tempimages.size()]);
		String[]titles = temptitles.toArray(new String[temptitles.size()]);
		// An empty ImageView array of the same length as the results is passed to the adapter.
		ImageView[] imageView = new ImageView[tempimages.size()]; 
		
		gridView.setAdapter(new ProductGridAdapter(getActivity, images, titles, imageView));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((MainViewController)fragmentView.getContext()).setProductView(tempid.get(position));
				((MainViewController)fragmentView.getContext()).setBackButton();
			}
		});
	}
	
	private void setMap2List(final Activity getActivity, Resources getResources, final View fragmentView, LinearLayout realContect, LinearLayout contect, String getSearchText) {
		
		// These locals shadow the static fields, which are reached through the class name in the
		// comparison below.
		int displayType = 0;
		int pageId = 0;
		ArrayList<?> sub_Page_Id = null;
		// The loop does not stop on a match, so if several pages share the type and ID, the last
		// one's Sub_Page_ID list is used.
		for(int i = 0; i < PagesManager.SharedPagesManager().pagesObj.length; i++){
			HashMap<?, ?> pageDic = (HashMap<?, ?>) PagesManager.SharedPagesManager().pagesObj[i];
			HashMap<?, ?> pageLanguage = (HashMap<?, ?>) pageDic.get(PagesManager.SharedPagesManager().defaultLanguage);
			displayType = (Integer) pageLanguage.get("DisplayType");
			pageId = (Integer) pageLanguage.get("Page_ID");
				if(displayType ==  SearchView_Fragment.displayType && pageId == SearchView_Fragment.pageId){
					try{
					 sub_Page_Id = (ArrayList<?>) pageLanguage.get("Sub_Page_ID");
					}catch(NullPointerException e){}
				}
		}
		
		Object[] sub_Page_IdObj =  sub_Page_Id.toArray();
		
		// Indexed by position in the sub-page list; entries whose page is not found or whose name
		// fails the filter stay null.
		Button[] button = new Button[sub_Page_IdObj.length];

			for(int o = 0; o < sub_Page_IdObj.length; o++){ 
				int mapNum = (Integer) sub_Page_IdObj[o];
				// Every page is scanned for each sub-page ID, so the work grows as sub-pages ×
				// pages.
				for(int i = 0; i < PagesManager.SharedPagesManager().pagesObj.length; i++){
					HashMap<?, ?> mapPageDic = (HashMap<?, ?>) PagesManager.SharedPagesManager().pagesObj[i];
					HashMap<?, ?> mapPageLanguage = (HashMap<?, ?>) mapPageDic.get(PagesManager.SharedPagesManager().defaultLanguage);
					int mapPageId = (Integer) mapPageLanguage.get("Page_ID");
					String ppageName = (String) mapPageLanguage.get("Page_Name");
				
					if(mapPageId ==  mapNum ){
						
						if(ppageName.toUpperCase().matches(".*" + Pattern.quote(getSearchText.toUpperCase()) + ".*")){
							String mapimageName;
							String mapimagePath;
							Drawable d ;
							HashMap<?,?> mapPageLanguage1;
							
							mapPageLanguage1 = (HashMap<?, ?>) mapPageDic.get(PagesManager.SharedPagesManager().defaultLanguage);
							mapimageName = (String) ((HashMap<?,?>) mapPageLanguage1.get("Page_Banner_Image")).get("Image_Name");
							mapimagePath = FileManager.SharedFileManager().getImagePathByPageID(mapPageId, mapimageName);
							// createFromPath returns null if the file cannot be decoded, which
							// leaves the button with no background image.
							d = Drawable.createFromPath(mapimagePath);
							button[o] = new Button(getActivity);
							
							// The page name is shown as text only for this one userId; otherwise
							// the button shows only its banner image.
							if(PagesManager.SharedPagesManager().userId.equals("hkca")){
								button[o].setText(ppageName);
							}
								
							button[o].setBackgroundDrawable(d);
							// Height is an eighth of deviceWidth with integer division; a width of
							// 720 gives 90 px.
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MainViewController.deviceWidth / 8);
							button[o].setLayoutParams(layoutParams);
							// The tag carries the sub-page ID, which onClick reads back to open
							// that map page.
							button[o].setTag(mapNum);
							realContect.addView(button[o]);
							button[o].setOnClickListener(new View.OnClickListener() {

                                 @Override
                                 public void onClick(View v) {
                                	 int cas;
                                	 cas = (Integer) v.getTag();
	                                 ((MainViewController) fragmentView.getContext()).setMap(cas);
	                                 ((MainViewController) fragmentView.getContext()).setBackButton();
	                                  
                                 }
                              });
							
							// Stops the page scan for this sub-page once its button has been
							// added.
							break;
						}
					}
				}
			}
	}
}
