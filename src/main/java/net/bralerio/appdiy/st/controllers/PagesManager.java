/*
 * Reads the app structure from the plist at the new plist path and compares it with the plist at
 * the current plist path, filling the public fields of the one shared PagesManager. createStucture
 * walks each supported language, then each page in that language, and branches on the page's
 * DisplayType to choose which image entries to read; then it reads that language's menu sub pages,
 * and after all languages it reads the root-level title bar, back button, background, banner and
 * ad images. Each new image entry is paired with the old entry at the same position. It is queued,
 * as a name, a page id and Download_Path plus file name in parallel lists, when its name differs,
 * its Upload_Date differs, or the old side cannot be read. Scratch fields such as upload_Date,
 * oldupload_Date and iconImages are reused by many blocks, so the order of reads inside each block
 * matters. Missing keys are handled by catching NullPointerException and moving on.
 */
package net.bralerio.appdiy.st.controllers;

import android.app.Activity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.bralerio.appdiy.st.AppConfig;
import net.bralerio.appdiy.st.plist.Plist;
import net.bralerio.appdiy.st.plist.XmlParseException;

/**
 * Fields typed HashMap<?, ?> and ArrayList<?> hold the raw maps and lists returned by Plist.load,
 * and values are cast at each read.
 */
public class PagesManager extends Activity {
	/**
	 * Single instance handed out by SharedPagesManager.
	 */
	private static PagesManager sharedPagesManager;

	/**
	 * Structure parsed from FileManager's new plist path; every value createStucture stores comes
	 * from here.
	 */
	HashMap<?, ?> plist = null;
	/**
	 * Structure parsed from the current plist path, read only to decide whether each image has
	 * changed.
	 */
	HashMap<?, ?> oldplist = null;
	public HashMap<?, ?> suplang;
	/**
	 * Page dictionary at index j of Pages, keyed by language id, each value being that page's
	 * per-language map.
	 */
	public HashMap<?, ?> pageDic;
	/**
	 * Page at the same index j in the old plist.
	 */
	public HashMap<?, ?> oldpageDic;
	/**
	 * Current page's Page_Banner_Image dictionary, whose entries feed the map lists.
	 */
	public HashMap<?, ?> bancontentImages;
	public HashMap<?, ?> oldbancontentImages;
	/**
	 * Root Menu_Sub_Page map, keyed by language id, each value a list of sub page dictionaries.
	 */
	public HashMap<?, ?> menu_Sub_Page;
	public HashMap<?, ?> menu_Sub_PageDic;
	public HashMap<?, ?> oldmenu_Sub_PageDic;
	public HashMap<?, ?> oldmenu_Sub_Page;
	public HashMap<?, ?> menu_Sub_PageNIC;
	public HashMap<?, ?> oldmenu_Sub_PageNIC;
	public HashMap<?, ?> menu_Sub_PageSIC;
	public HashMap<?, ?> oldmenu_Sub_PageSIC;
	/**
	 * Per-language map of the current page holding Page_ID, DisplayType and the image keys read by
	 * the display-type branches.
	 */
	public HashMap<?, ?> pageLanguage;
	public HashMap<?, ?> ad_Info;
	public HashMap<?, ?> oldad_Info;
	public HashMap<?, ?> ad_Image;
	/**
	 * Old counterpart of pageLanguage; set to null when the old page cannot be read, so lookups
	 * into it throw.
	 */
	public HashMap<?, ?> oldpageLanguage;

	public ArrayList<?> supportLanguageArray;
	/**
	 * Root Pages list; pagesObj is its array form, used by the page loop.
	 */
	public ArrayList<?> pagesArray;
	public ArrayList<?> oldpagesArray;
	public ArrayList<?> contentImages;
	public ArrayList<?> oldcontentImages;
	public ArrayList<?> sub_Page_IdArray;
	public ArrayList<?> menu_Sub_PageArray;
	public ArrayList<?> oldmenu_Sub_PageArray;

	// Root of Structure
	public String userId;
	/**
	 * Holds the language currently being processed while createStucture loops, and the chosen
	 * default language afterwards.
	 */
	public String defaultLanguage;
	public int menu_Bar_Type;
	public int title_Bar_Type;
	/**
	 * Read from RootPageID at the very end of createStucture.
	 */
	public int rootPageId;

	// structure of page
	public int pagesId;
	/**
	 * Page_ID of the current menu sub page, copied into subpageIdd.
	 */
	public int menu_Sub_PageId;
	public int oldmenu_Sub_PageId;
	public Object[] supportLanguageObj;
	public Object[] pagesObj;
	/**
	 * Old Pages as an array; indexing past its end throws ArrayIndexOutOfBoundsException, which
	 * the page loop catches.
	 */
	public Object[] oldpagesObj;
	public Object[] contentImagesObj;
	public Object[] oldcontentImagesObj;
	public Object[] sub_Page_IdArrayObj;
	public Object[] menu_Sub_PageArrayObj;
	public Object[] oldmenu_Sub_PageArrayObj;

	// Page Ids' List
	public List<Integer> productImagesId = new ArrayList<Integer>();
	/**
	 * Page ids of queued Page_Banner_Image entries; the map lists are filled from banners, and
	 * index n matches mapImagesName and mapImagesDownload.
	 */
	public List<Integer> mapImagesId = new ArrayList<Integer>();
	/**
	 * Page ids for queued Content_Images and Content_Links entries of the content display types.
	 */
	public List<Integer> contentImagesId = new ArrayList<Integer>();
	/**
	 * Page ids for queued single images: title bar logo, page icon, menu list background, login
	 * button and register button.
	 */
	public List<Integer> iconImagesId = new ArrayList<Integer>();

	// download Path List
	public List<String> productImagesDownload = new ArrayList<String>();
	/**
	 * Each entry is the image's Download_Path with its Image_Name appended.
	 */
	public List<String> mapImagesDownload = new ArrayList<String>();
	public List<String> contentImagesDownload = new ArrayList<String>();
	public List<String> aboutUsImagesDownload = new ArrayList<String>();
	public List<String> galleryImagesDownload = new ArrayList<String>();
	/**
	 * Download paths of changed normal menu icons across all languages; menuImagesName holds the
	 * matching names by slot.
	 */
	public List<String> menu_Sub_PageNICDownload = new ArrayList<String>();
	public List<String> menu_Sub_PageSICDownload = new ArrayList<String>();

	// Icon Image Download Path
	public List<String> iconImagesDownload = new ArrayList<String>();

	// Icon Image File Name
	public List<String> iconImagesName = new ArrayList<String>();

	/**
	 * Names of queued banner images, in the same order as mapImagesId.
	 */
	public List<String> mapImagesName = new ArrayList<String>();
	public List<String> productImagesName = new ArrayList<String>();
	public List<String> contentImagesName = new ArrayList<String>();
	// image name of each menu Icon
	public List<String> menu_Sub_PageSICImageName = new ArrayList<String>();
	/**
	 * Normal icon name of every menu sub page read, whether it changed or not.
	 */
	public List<String> menu_Sub_PageNICImageName = new ArrayList<String>();

	/**
	 * Per-slot name of each queued normal menu icon; null where the icon was unchanged or
	 * unreadable.
	 */
	public String[] menuImagesName;

	// retrieve subpage id kept in this
	public int[] subpageIdd;
	/**
	 * DisplayType of the current page; 0 when it cannot be read, and no branch handles 0.
	 */
	public int displayType;

	/**
	 * Current entry of the content, link or product list, reused by all three blocks.
	 */
	public HashMap<?, ?> contentImagesDic;
	/**
	 * Entry at the same index in the old list; reset to null when it is missing.
	 */
	public HashMap<?, ?> oldcontentImagesDic;
	/**
	 * Scratch dictionary shared by all single-image blocks.
	 */
	public HashMap<?, ?> iconImages;
	public HashMap<?, ?> oldiconImages;

	/**
	 * Scratch date for list entries and banners; each block sets it before comparing.
	 */
	public String upload_Date = "";
	/**
	 * Scratch date for the single-image blocks.
	 */
	public String iconupload_Date = "";
	public String SICupload_Date = "";
	public String NICupload_Date = "";
	/**
	 * Old-side date used by every comparison; each block writes it just before comparing.
	 */
	public String oldupload_Date = "";

	// Image Name of Page
	public String title_Bar_ImageFileName;
	public String back_Button_ImageFileName;
	public String background_ImageFileName;
	public String banner_Image_1FileName;
	public String banner_Image_2FileName;
	public String adImageFileName;

	// Image Path of Page
	public String title_Bar_ImagePath;
	public String back_Button_ImagePath;
	public String background_ImagePath;
	public String banner_Image_1Path;
	public String banner_Image_2Path;
	public String adImagePath;

	// Image Download of Page
	public String title_Bar_ImageDownload;
	/**
	 * Download fields stay unset when the Upload_Date matches the old plist.
	 */
	public String back_Button_ImageDownload;
	public String background_ImageDownload;
	public String banner_Image_1Download;
	public String banner_Image_2Download;
	public String adImageDownload;

	/**
	 * Ad fields start as empty strings, so they stay empty on a fresh instance when no ad is
	 * found.
	 */
	public String adfileName = "";
	public String adfilePath = "";
	public String adfileDownload = "";

	/**
	 * True after createStucture only if the ad block's reads finished without a
	 * NullPointerException.
	 */
	public boolean isAd = false;
	public LoadingActivity loadingPage;
	public MainViewController mainViewController;

	/**
	 * Private, so instances come only from SharedPagesManager.
	 */
	private PagesManager() {
	};

	/**
	 * Lazily creates the instance on the first call and returns the same object afterwards; the
	 * null check and the assignment are not synchronized.
	 */
	public static PagesManager SharedPagesManager() {

		if (sharedPagesManager == null)
			sharedPagesManager = new PagesManager();

		return sharedPagesManager;
	}

	/**
	 * Fields read here keep their earlier values when a key is missing, because each read is
	 * wrapped and its NullPointerException swallowed. Collected lists are only appended to and
	 * never cleared here, so each call adds to what earlier calls and earlier languages added.
	 */
	@SuppressWarnings({ "unchecked", "unused" })
	public void createStucture() {
		try {

			// Both loads share one try: if loading the new plist throws, the old one is not loaded
			// either, and plist stays null on a fresh instance, so the method returns below.
			plist = (HashMap<?, ?>) Plist.load(FileManager.SharedFileManager().getNewPlistPath());
			oldplist = (HashMap<?, ?>) Plist.load(FileManager.SharedFileManager().getPlistPath());

		} catch (XmlParseException e) {

			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		}

		// Without the new structure there is nothing to read. A null oldplist is allowed and only
		// sends the comparisons into their catch blocks.
		if (plist == null)
			return;

		try {
			userId = (String) plist.get("UserID");
		} catch (NullPointerException nE) {

		}

		try {

			// The (Integer) cast unboxes into an int, so a missing key throws NullPointerException
			// and the field keeps its earlier value, 0 on a fresh instance.
			menu_Bar_Type = (Integer) plist.get("Menu_Bar_Type");

		} catch (NullPointerException nE) {

		}

		try {

			title_Bar_Type = (Integer) plist.get("Title_Bar_Type");

		} catch (NullPointerException nE) {

		}

		try {
			// retrieve supported language

			supportLanguageArray = (ArrayList<?>) plist.get("Supported_Language");

			// toArray gives the indexed array the language loop runs over; if Supported_Language
			// is absent, supportLanguageObj keeps its earlier value.
			supportLanguageObj = supportLanguageArray.toArray();

		} catch (NullPointerException nE) {

		}

		try {
			// retrieve pages

			pagesArray = (ArrayList<?>) plist.get("Pages");

			pagesObj = pagesArray.toArray();

		} catch (NullPointerException nE) {

		}

		try {
			// retrieve pages

			oldpagesArray = (ArrayList<?>) oldplist.get("Pages");

			// Old pages are read only for comparison; when the old plist or its Pages list is
			// missing, oldpagesObj keeps its earlier value, null on a fresh instance.
			oldpagesObj = oldpagesArray.toArray();

		} catch (NullPointerException nE) {

		} catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {

		}

		// One iteration per supported language. The collecting lists grow in every language, so an
		// image that counts as changed in two languages is queued twice.
		for (int i = 0; i < supportLanguageObj.length; i++) {

			// defaultLanguage is reused as the key of the language being processed, so each page's
			// per-language map is fetched with it; it is replaced by the real default after the
			// loop.
			try {
				// retrieve supported language

				suplang = (HashMap<?, ?>) supportLanguageObj[i];

				// retrieve language ID

				defaultLanguage = (String) suplang.get("LanguageID");

			} catch (NullPointerException nE) {

			}
			// Pages are walked by index j and paired with the old page at the same index, not by
			// Page_ID, so the pairing depends on the order of the Pages list.
			for (int j = 0; j < pagesObj.length; j++) {
				try {
					// retrieve current page dic

					pageDic = (HashMap<?, ?>) pagesObj[j];

					// retrieve language set from page dic

					pageLanguage = (HashMap<?, ?>) pageDic.get(defaultLanguage);

				} catch (NullPointerException nE) {

				}

				// A shorter or missing old Pages list lands in a catch that sets oldpageLanguage
				// to null, so lookups into the old page fail in the branches below.
				try {
					// retrieve current page dic

					oldpageDic = (HashMap<?, ?>) oldpagesObj[j];

					// retrieve language set from page dic

					oldpageLanguage = (HashMap<?, ?>) oldpageDic.get(defaultLanguage);

				} catch (NullPointerException nE) {
					oldpageLanguage = null;
				} catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
					oldpageLanguage = null;

				}

				// If pageLanguage is null or either key is missing, displayType becomes 0 and the
				// page contributes no images; pagesId keeps its earlier value when Page_ID is the
				// missing key.
				try {
					// retrieve page id from page language set

					pagesId = (Integer) pageLanguage.get("Page_ID");

					displayType = (Integer) pageLanguage.get("DisplayType");
				}

				catch (NullPointerException nE) {
					displayType = 0;

				}

				// The branches are separate ifs, not else-ifs, so one type can run several: 35
				// runs the product, title logo, page icon and banner blocks, and 59 runs content
				// images, content links and menu list background.
				if (displayType == 27 || displayType == 56 || displayType == 41
						|| displayType == 43 || displayType == 36 || displayType == 59
						|| displayType == 64) {
					try {
						// store content image objs into array

						contentImages = (ArrayList<?>) pageLanguage.get("Content_Images");
						contentImagesObj = contentImages.toArray();

					} catch (NullPointerException nE) {
						// An empty array makes the loop below run zero times, so a page without
						// Content_Images queues nothing.
						contentImagesObj = new Object[0];

					}

					try {
						// retrieve Array that need to download
						oldcontentImages = (ArrayList<?>) oldpageLanguage
								.get("Content_Images");
						oldcontentImagesObj = oldcontentImages.toArray();

					} catch (NullPointerException nE) {
						// A null old array makes each indexed read below throw
						// NullPointerException, which resets oldcontentImagesDic to null, so each
						// readable new entry is queued.
						oldcontentImagesObj = null;

					} catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {

					}

					// Entry k of the new list is paired with entry k of the old list, so this
					// pairing is positional like the pages.
					for (int k = 0; k < contentImagesObj.length; k++) {
						try {
							// retrieve dic one by one from content image
							// array.

							contentImagesDic = (HashMap<?, ?>) contentImagesObj[k];
							upload_Date = (String) contentImagesDic.get("Upload_Date");
						} catch (NullPointerException nE) {

						}

						try {
							// retrieve dic one by one from content image
							// array.
							oldcontentImagesDic = (HashMap<?, ?>) oldcontentImagesObj[k];
							oldupload_Date = (String) oldcontentImagesDic
									.get("Upload_Date");

						} catch (NullPointerException nE) {
							oldcontentImagesDic = null;

						} catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
							oldcontentImagesDic = null;

						}

						// Same Image_Name with a different Upload_Date queues the image, a
						// different name queues it, and the same name with the same date skips it.
						// Example: new {a.png, X} against old {a.png, Y} queues a.png with
						// download Download_Path + a.png; against old {a.png, X} nothing is added.
						try {

							// check Upload date
							if (contentImagesDic.get("Image_Name").equals(
									oldcontentImagesDic.get("Image_Name"))) {
								// oldupload_Date is null when the old entry has no Upload_Date,
								// and equals() treats null as a difference, so the image is
								// queued.
								if (!upload_Date.equals(oldupload_Date))

								{
									// retrieve image name

									contentImagesName.add((String) contentImagesDic
											.get("Image_Name"));
									// Name, page id and download path are added together, keeping
									// index n of the three content lists on the same image;
									// ArrayList accepts null, so missing keys add nulls without
									// breaking alignment, and concatenation turns a null part into
									// the text null.
									contentImagesId.add((Integer) pageLanguage
											.get("Page_ID"));

									// store download path

									contentImagesDownload.add((String) contentImagesDic
											.get("Download_Path")
											+ (String) contentImagesDic.get("Image_Name"));
								}

							} else {
								contentImagesName.add((String) contentImagesDic
										.get("Image_Name"));
								contentImagesId
										.add((Integer) pageLanguage.get("Page_ID"));

								// store download path

								contentImagesDownload.add((String) contentImagesDic
										.get("Download_Path")
										+ (String) contentImagesDic.get("Image_Name"));

							}
						} catch (NullPointerException nE) {

							// Reached when the old side or the new Image_Name cannot be read, and
							// the image is queued without a date check. When contentImagesDic
							// itself is null, the first get throws again before any add, so the
							// lists stay aligned.
							try {

								// retrieve image name

								contentImagesName.add((String) contentImagesDic
										.get("Image_Name"));
								contentImagesId
										.add((Integer) pageLanguage.get("Page_ID"));

								// store download path

								contentImagesDownload.add((String) contentImagesDic
										.get("Download_Path")
										+ (String) contentImagesDic.get("Image_Name"));

							} catch (NullPointerException nE1) {

							}

						}

					}

				}

				// Content_Links entries go into the same content lists as Content_Images, so for
				// type 59 both sets land in contentImagesName; contentImagesObj and
				// oldcontentImagesObj are overwritten here.
				if (displayType == 59 || displayType == 61) {

					try {
						// store content link objs into array

						contentImages = (ArrayList<?>) pageLanguage.get("Content_Links");
						contentImagesObj = contentImages.toArray();

					} catch (NullPointerException nE) {
						contentImagesObj = new Object[0];

					}

					try {
						// retrieve Array that need to download
						oldcontentImages = (ArrayList<?>) oldpageLanguage
								.get("Content_Links");
						oldcontentImagesObj = oldcontentImages.toArray();

					} catch (NullPointerException nE) {
						oldcontentImagesObj = null;

					} catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {

					}

					for (int k = 0; k < contentImagesObj.length; k++) {
						try {
							// retrieve dic one by one from content link
							// array.

							contentImagesDic = (HashMap<?, ?>) contentImagesObj[k];
							upload_Date = (String) contentImagesDic.get("Upload_Date");
						} catch (NullPointerException nE) {

						}

						try {
							// retrieve dic one by one from content link
							// array.
							oldcontentImagesDic = (HashMap<?, ?>) oldcontentImagesObj[k];
							oldupload_Date = (String) oldcontentImagesDic
									.get("Upload_Date");

						} catch (NullPointerException nE) {
							oldcontentImagesDic = null;

						} catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
							oldcontentImagesDic = null;

						}

						try {

							// check Upload date
							if (contentImagesDic.get("Image_Name").equals(
									oldcontentImagesDic.get("Image_Name"))) {
								if (!upload_Date.equals(oldupload_Date))

								{
									// retrieve image name

									contentImagesName.add((String) contentImagesDic
											.get("Image_Name"));
									contentImagesId.add((Integer) pageLanguage
											.get("Page_ID"));

									// store download path

									contentImagesDownload.add((String) contentImagesDic
											.get("Download_Path")
											+ (String) contentImagesDic.get("Image_Name"));
								}

							} else {
								contentImagesName.add((String) contentImagesDic
										.get("Image_Name"));
								contentImagesId
										.add((Integer) pageLanguage.get("Page_ID"));

								// store download path

								contentImagesDownload.add((String) contentImagesDic
										.get("Download_Path")
										+ (String) contentImagesDic.get("Image_Name"));

							}
						} catch (NullPointerException nE) {

							try {

								// retrieve image name

								contentImagesName.add((String) contentImagesDic
										.get("Image_Name"));
								contentImagesId
										.add((Integer) pageLanguage.get("Page_ID"));

								// store download path

								contentImagesDownload.add((String) contentImagesDic
										.get("Download_Path")
										+ (String) contentImagesDic.get("Image_Name"));

							} catch (NullPointerException nE1) {

							}

						}

					}

				}

				// Type 35 reads the same Content_Images key as the content block but routes
				// entries into the product lists; 35 is not in the content block's list, so these
				// images are not queued twice.
				if (displayType == 35) {

					try {
						// Retrieve from product Images

						contentImages = (ArrayList<?>) pageLanguage.get("Content_Images");
						contentImagesObj = contentImages.toArray();

					} catch (NullPointerException nE) {
						contentImagesObj = new Object[0];

					}

					try {
						// retrieve Array that need to download
						oldcontentImages = (ArrayList<?>) oldpageLanguage
								.get("Content_Images");
						oldcontentImagesObj = oldcontentImages.toArray();

					} catch (NullPointerException nE) {
						oldcontentImagesObj = null;

					} catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {

					}

					for (int k = 0; k < contentImagesObj.length; k++) {
						try {
							// retrieve dic one by one from product image
							// array.

							contentImagesDic = (HashMap<?, ?>) contentImagesObj[k];
							upload_Date = (String) contentImagesDic.get("Upload_Date");
						} catch (NullPointerException nE) {

						}

						try {
							// retrieve dic one by one from product image
							// array.
							oldcontentImagesDic = (HashMap<?, ?>) oldcontentImagesObj[k];
							oldupload_Date = (String) oldcontentImagesDic
									.get("Upload_Date");

						} catch (NullPointerException nE) {
							oldcontentImagesDic = null;

						} catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
							oldcontentImagesDic = null;

						}

						// Same decision as the content block, appending to productImagesName,
						// productImagesId and productImagesDownload in step.
						try {

							// check Upload date
							if (contentImagesDic.get("Image_Name").equals(
									oldcontentImagesDic.get("Image_Name"))) {
								if (!upload_Date.equals(oldupload_Date))

								{
									// retrieve image name

									productImagesName.add((String) contentImagesDic
											.get("Image_Name"));
									productImagesId.add((Integer) pageLanguage
											.get("Page_ID"));

									// store download path

									productImagesDownload.add((String) contentImagesDic
											.get("Download_Path")
											+ (String) contentImagesDic.get("Image_Name"));
								}

							} else {
								productImagesName.add((String) contentImagesDic
										.get("Image_Name"));
								productImagesId
										.add((Integer) pageLanguage.get("Page_ID"));

								// store download path

								productImagesDownload.add((String) contentImagesDic
										.get("Download_Path")
										+ (String) contentImagesDic.get("Image_Name"));

							}
						} catch (NullPointerException nE) {

							try {

								// retrieve image name

								productImagesName.add((String) contentImagesDic
										.get("Image_Name"));
								productImagesId
										.add((Integer) pageLanguage.get("Page_ID"));

								// store download path

								productImagesDownload.add((String) contentImagesDic
										.get("Download_Path")
										+ (String) contentImagesDic.get("Image_Name"));

							} catch (NullPointerException nE1) {

							}

						}

					}

				}

				// The single-image blocks share iconImages, iconupload_Date, oldiconImages and
				// oldupload_Date. When a page lacks Title_Bar_Logo, iconImages becomes null, the
				// first get throws and the comparison's catch throws again, so nothing is queued.
				if (displayType == 35 || displayType == 44 || displayType == 52) {

					try {
						// retrieve Title Bar Logo
						iconImages = (HashMap<?, ?>) pageLanguage.get("Title_Bar_Logo");

						iconupload_Date = (String) iconImages.get("Upload_Date");

					} catch (NullPointerException nE) {
					}

					// On failure oldiconImages is not reset to null, unlike the content blocks, so
					// it keeps whatever the last successful old lookup stored.
					try {
						oldiconImages = (HashMap<?, ?>) oldpageLanguage
								.get("Title_Bar_Logo");
						oldupload_Date = (String) oldiconImages.get("Upload_Date");

					} catch (NullPointerException nE) {

					} catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {

					}

					// Same name and date rule as the content images, applied to one dictionary;
					// queued entries go to iconImagesName, iconImagesId and iconImagesDownload.
					try {
						if (iconImages.get("Image_Name").equals(
								oldiconImages.get("Image_Name"))) {
							if (!iconupload_Date.equals(oldupload_Date))

							{
								// retrieve image name

								iconImagesName
										.add((String) iconImages.get("Image_Name"));

								iconImagesId.add((Integer) pageLanguage.get("Page_ID"));

								// store download path

								iconImagesDownload.add((String) iconImages
										.get("Download_Path")
										+ (String) iconImages.get("Image_Name"));

							}

						} else {
							// retrieve image name

							iconImagesName
									.add((String) iconImages.get("Image_Name"));

							iconImagesId.add((Integer) pageLanguage.get("Page_ID"));

							// store download path

							iconImagesDownload.add((String) iconImages
									.get("Download_Path")
									+ (String) iconImages.get("Image_Name"));

						}
					} catch (NullPointerException nE) {

						try {
							// retrieve image name
							iconImagesName
									.add((String) iconImages.get("Image_Name"));

							iconImagesId.add((Integer) pageLanguage.get("Page_ID"));

							// store download path

							iconImagesDownload.add((String) iconImages
									.get("Download_Path")
									+ (String) iconImages.get("Image_Name"));

						} catch (NullPointerException nE1) {

						}

					}

				}

				// Page_Icon_Image is handled like the title bar logo and goes to the same icon
				// lists, so a type 35 page can add two icon entries with the same Page_ID.
				if (displayType == 35 || displayType == 53 || displayType == 62
						|| displayType == 64) {

					try {
						// retrieve Page Icon Image
						iconImages = (HashMap<?, ?>) pageLanguage
								.get("Page_Icon_Image");

						iconupload_Date = (String) iconImages.get("Upload_Date");

					} catch (NullPointerException nE) {
					}

					try {
						oldiconImages = (HashMap<?, ?>) oldpageLanguage
								.get("Page_Icon_Image");
						oldupload_Date = (String) oldiconImages.get("Upload_Date");

					} catch (NullPointerException nE) {

					} catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {

					}

					try {
						if (iconImages.get("Image_Name").equals(
								oldiconImages.get("Image_Name"))) {
							if (!iconupload_Date.equals(oldupload_Date))

							{
								// retrieve image name

								iconImagesName
										.add((String) iconImages.get("Image_Name"));
								iconImagesId.add((Integer) pageLanguage.get("Page_ID"));

								// store download path

								iconImagesDownload.add((String) iconImages
										.get("Download_Path")
										+ (String) iconImages.get("Image_Name"));

							}

						} else {
							// retrieve image name

							iconImagesName
									.add((String) iconImages.get("Image_Name"));

							iconImagesId.add((Integer) pageLanguage.get("Page_ID"));

							// store download path

							iconImagesDownload.add((String) iconImages
									.get("Download_Path")
									+ (String) iconImages.get("Image_Name"));

						}
					} catch (NullPointerException nE) {

						try {
							// retrieve image name
							iconImagesName
									.add((String) iconImages.get("Image_Name"));

							iconImagesId.add((Integer) pageLanguage.get("Page_ID"));

							// store download path

							iconImagesDownload.add((String) iconImages
									.get("Download_Path")
									+ (String) iconImages.get("Image_Name"));

						} catch (NullPointerException nE1) {

						}

					}

				}

				// Page_Banner_Image goes to the map lists and reuses the upload_Date field written
				// by the content blocks, which works because this block sets it before comparing.
				// A missing new banner makes the comparison throw, so nothing is queued.
				if (displayType == 37 || displayType == 55 || displayType == 56
						|| displayType == 46 || displayType == 67 || displayType == 35) {
					// retrieve page banner image

					try {
						bancontentImages = (HashMap<?, ?>) pageLanguage
								.get("Page_Banner_Image");
						upload_Date = (String) bancontentImages.get("Upload_Date");
					} catch (NullPointerException nE) {

					}

					try {
						oldbancontentImages = (HashMap<?, ?>) oldpageLanguage
								.get("Page_Banner_Image");
						oldupload_Date = (String) oldbancontentImages
								.get("Upload_Date");

					} catch (NullPointerException nE) {

					} catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {

					}
					try {

						if (bancontentImages.get("Image_Name").equals(
								oldbancontentImages.get("Image_Name"))) {
							if (!upload_Date.equals(oldupload_Date))

							{
								// retrieve image name

								mapImagesName.add((String) bancontentImages
										.get("Image_Name"));
								mapImagesId
										.add((Integer) pageLanguage.get("Page_ID"));

								// store download path

								mapImagesDownload.add((String) bancontentImages
										.get("Download_Path")
										+ (String) bancontentImages.get("Image_Name"));
							}

						} else {
							mapImagesName.add((String) bancontentImages
									.get("Image_Name"));
							mapImagesId
									.add((Integer) pageLanguage.get("Page_ID"));

							// store download path

							mapImagesDownload.add((String) bancontentImages
									.get("Download_Path")
									+ (String) bancontentImages.get("Image_Name"));
						}

					} catch (NullPointerException nE) {
						try {
							// retrieve image name

							mapImagesName.add((String) bancontentImages
									.get("Image_Name"));
							mapImagesId
									.add((Integer) pageLanguage.get("Page_ID"));

							// store download path

							mapImagesDownload.add((String) bancontentImages
									.get("Download_Path")
									+ (String) bancontentImages.get("Image_Name"));

						} catch (NullPointerException nE1) {

						}

					}
				}
				// Only the id list is kept, with no old comparison; sub_Page_IdArrayObj is
				// overwritten by each matching page and language, so afterwards it holds the last
				// such list read.
				if (displayType == 42 || displayType == 45 || displayType == 67 || displayType == 68) {

					try {
						// retrieve sub page ids
						sub_Page_IdArray = (ArrayList<?>) pageLanguage.get("Sub_Page_ID");
						sub_Page_IdArrayObj = sub_Page_IdArray.toArray();

					} catch (NullPointerException nE) {
					}

				}
				// Menu_List_Bg uses the shared icon variables and icon lists, like the logo block.
				if (displayType == 59) {

					try {
						// retrieve menu list background
						iconImages = (HashMap<?, ?>) pageLanguage.get("Menu_List_Bg");

						iconupload_Date = (String) iconImages.get("Upload_Date");

					} catch (NullPointerException nE) {
					}

					try {
						oldiconImages = (HashMap<?, ?>) oldpageLanguage
								.get("Menu_List_Bg");
						oldupload_Date = (String) oldiconImages.get("Upload_Date");

					} catch (NullPointerException nE) {

					} catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {

					}

					try {
						if (iconImages.get("Image_Name").equals(
								oldiconImages.get("Image_Name"))) {
							if (!iconupload_Date.equals(oldupload_Date))

							{
								// retrieve image name

								iconImagesName
										.add((String) iconImages.get("Image_Name"));
								iconImagesId.add((Integer) pageLanguage.get("Page_ID"));

								// store download path

								iconImagesDownload.add((String) iconImages
										.get("Download_Path")
										+ (String) iconImages.get("Image_Name"));

							}

						} else {
							// retrieve image name

							iconImagesName
									.add((String) iconImages.get("Image_Name"));

							iconImagesId.add((Integer) pageLanguage.get("Page_ID"));

							// store download path

							iconImagesDownload.add((String) iconImages
									.get("Download_Path")
									+ (String) iconImages.get("Image_Name"));

						}
					} catch (NullPointerException nE) {

						try {
							// retrieve image name
							iconImagesName
									.add((String) iconImages.get("Image_Name"));

							iconImagesId.add((Integer) pageLanguage.get("Page_ID"));

							// store download path

							iconImagesDownload.add((String) iconImages
									.get("Download_Path")
									+ (String) iconImages.get("Image_Name"));

						} catch (NullPointerException nE1) {

						}

					}

				}

				// Type 60 runs two blocks in a row, the login button here and the register button
				// next, both into the icon lists; the second overwrites iconImages and
				// oldiconImages from the first.
				if (displayType == 60) {

					try {
						// retrieve login button image
						iconImages = (HashMap<?, ?>) pageLanguage.get("Login_Button_Image");

						iconupload_Date = (String) iconImages.get("Upload_Date");

					} catch (NullPointerException nE) {
					}

					try {
						oldiconImages = (HashMap<?, ?>) oldpageLanguage
								.get("Login_Button_Image");
						oldupload_Date = (String) oldiconImages.get("Upload_Date");

					} catch (NullPointerException nE) {

					} catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {

					}

					try {
						if (iconImages.get("Image_Name").equals(
								oldiconImages.get("Image_Name"))) {
							if (!iconupload_Date.equals(oldupload_Date))

							{
								// retrieve image name

								iconImagesName
										.add((String) iconImages.get("Image_Name"));
								iconImagesId.add((Integer) pageLanguage.get("Page_ID"));

								// store download path

								iconImagesDownload.add((String) iconImages
										.get("Download_Path")
										+ (String) iconImages.get("Image_Name"));

							}

						} else {
							// retrieve image name

							iconImagesName
									.add((String) iconImages.get("Image_Name"));

							iconImagesId.add((Integer) pageLanguage.get("Page_ID"));

							// store download path

							iconImagesDownload.add((String) iconImages
									.get("Download_Path")
									+ (String) iconImages.get("Image_Name"));

						}
					} catch (NullPointerException nE) {

						try {
							// retrieve image name
							iconImagesName
									.add((String) iconImages.get("Image_Name"));

							iconImagesId.add((Integer) pageLanguage.get("Page_ID"));

							// store download path

							iconImagesDownload.add((String) iconImages
									.get("Download_Path")
									+ (String) iconImages.get("Image_Name"));

						} catch (NullPointerException nE1) {

						}

					}

				}

				// Register button image for the same type 60 page, so one page can add two icon
				// entries with the same Page_ID.
				if (displayType == 60) {

					try {
						// retrieve register button image
						iconImages = (HashMap<?, ?>) pageLanguage.get("Reg_Button_Image");

						iconupload_Date = (String) iconImages.get("Upload_Date");

					} catch (NullPointerException nE) {
					}

					try {
						oldiconImages = (HashMap<?, ?>) oldpageLanguage
								.get("Reg_Button_Image");
						oldupload_Date = (String) oldiconImages.get("Upload_Date");

					} catch (NullPointerException nE) {

					} catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {

					}

					try {
						if (iconImages.get("Image_Name").equals(
								oldiconImages.get("Image_Name"))) {
							if (!iconupload_Date.equals(oldupload_Date))

							{
								// retrieve image name

								iconImagesName
										.add((String) iconImages.get("Image_Name"));
								iconImagesId.add((Integer) pageLanguage.get("Page_ID"));

								// store download path

								iconImagesDownload.add((String) iconImages
										.get("Download_Path")
										+ (String) iconImages.get("Image_Name"));

							}

						} else {
							// retrieve image name

							iconImagesName
									.add((String) iconImages.get("Image_Name"));

							iconImagesId.add((Integer) pageLanguage.get("Page_ID"));

							// store download path

							iconImagesDownload.add((String) iconImages
									.get("Download_Path")
									+ (String) iconImages.get("Image_Name"));

						}
					} catch (NullPointerException nE) {

						try {
							// retrieve image name
							iconImagesName
									.add((String) iconImages.get("Image_Name"));

							iconImagesId.add((Integer) pageLanguage.get("Page_ID"));

							// store download path

							iconImagesDownload.add((String) iconImages
									.get("Download_Path")
									+ (String) iconImages.get("Image_Name"));

						} catch (NullPointerException nE1) {

						}

					}

				}

			} // Total Pages

			// Reads the same entry as at the start of this iteration; defaultLanguage is the key
			// for the Menu_Sub_Page lookups below.
			try {
				// retrieve supported language

				suplang = (HashMap<?, ?>) supportLanguageObj[i];

				// retrieve language ID

				defaultLanguage = (String) suplang.get("LanguageID");

			} catch (NullPointerException nE) {

			}
			// If the current language has no list, menu_Sub_PageArrayObj keeps the previous
			// language's array and the loop below walks it again.
			try {
				// retrieve Application menu sub page array
				menu_Sub_Page = (HashMap<?, ?>) plist.get("Menu_Sub_Page");
				menu_Sub_PageArray = (ArrayList<?>) menu_Sub_Page.get(defaultLanguage);
				menu_Sub_PageArrayObj = menu_Sub_PageArray.toArray();

			} catch (NullPointerException nE) {

			}

			// Same lookup in the old plist; on failure the old array keeps its earlier value.
			try {
				// retrieve Application menu sub page array
				oldmenu_Sub_Page = (HashMap<?, ?>) oldplist.get("Menu_Sub_Page");
				oldmenu_Sub_PageArray = (ArrayList<?>) oldmenu_Sub_Page
						.get(defaultLanguage);
				oldmenu_Sub_PageArrayObj = oldmenu_Sub_PageArray.toArray();

			} catch (NullPointerException nE) {

			} catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {

			}

			// Reallocated for each language, so after the outer loop these arrays describe only
			// the last language processed; slots not filled stay 0 and null.
			try {
				// allocate equal size of array
				subpageIdd = new int[menu_Sub_PageArrayObj.length];
				menuImagesName = new String[menu_Sub_PageArrayObj.length];
			} catch (NullPointerException nE) {

			}
			// The null check skips the loop when no menu array has been read yet; sub pages are
			// paired with the old list by index w.
			for (int w = 0; menu_Sub_PageArrayObj != null && w < menu_Sub_PageArrayObj.length; w++) {

				try {
					// retrieve dic from array
					menu_Sub_PageDic = (HashMap<?, ?>) menu_Sub_PageArrayObj[w];

					menu_Sub_PageId = (Integer) menu_Sub_PageDic.get("Page_ID");

					// subpageIdd follows the order of the menu array, not the order of Pages.
					subpageIdd[w] = menu_Sub_PageId;

				} catch (NullPointerException nE) {

				}

				try {
					// retrieve dic from array
					oldmenu_Sub_PageDic = (HashMap<?, ?>) oldmenu_Sub_PageArrayObj[w];

					oldmenu_Sub_PageId = (Integer) oldmenu_Sub_PageDic
							.get("Page_ID");

				} catch (NullPointerException nE) {

				} catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {

				}

				try {
					// retrieve Normal Icon image dic from array
					menu_Sub_PageNIC = (HashMap<?, ?>) menu_Sub_PageDic
							.get("Normal_Icon_Image");

					// The normal icon name is recorded for every readable sub page whether or not
					// it changed, whereas menuImagesName[w] and the download list get it only when
					// the icon is queued.
					menu_Sub_PageNICImageName.add((String) menu_Sub_PageNIC
							.get("Image_Name"));

					NICupload_Date = (String) menu_Sub_PageNIC.get("Upload_Date");

				} catch (NullPointerException nE) {

				}

				try {
					// retrieve Normal Icon image dic from array
					oldmenu_Sub_PageNIC = (HashMap<?, ?>) oldmenu_Sub_PageDic
							.get("Normal_Icon_Image");

					// oldupload_Date here holds the old normal icon date for the next comparison;
					// the selected icon block below overwrites it with its own date.
					oldupload_Date = (String) oldmenu_Sub_PageNIC.get("Upload_Date");

				} catch (NullPointerException nE) {

				} catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {

				}

				// Example: new Normal_Icon_Image {home.png, X} against old {home.png, X} leaves
				// menuImagesName[w] null and adds no download; against old {home.png, Y} it adds
				// Download_Path + home.png and sets menuImagesName[w] to home.png.
				try {

					if (menu_Sub_PageNIC.get("Image_Name").equals(
							oldmenu_Sub_PageNIC.get("Image_Name"))) {
						if (!NICupload_Date.equals(oldupload_Date))

						{
							menu_Sub_PageNICDownload
									.add((String) menu_Sub_PageNIC
											.get("Download_Path")
											+ (String) menu_Sub_PageNIC.get("Image_Name"));

							menuImagesName[w] = (String) menu_Sub_PageNIC
									.get("Image_Name");

						}

					} else {

						menu_Sub_PageNICDownload
								.add((String) menu_Sub_PageNIC.get("Download_Path")
										+ (String) menu_Sub_PageNIC.get("Image_Name"));

						menuImagesName[w] = (String) menu_Sub_PageNIC
								.get("Image_Name");

					}
				} catch (NullPointerException nE) {
					// Old icon unreadable, so the normal icon is queued anyway; if
					// menu_Sub_PageNIC is null, the first get throws before the add and nothing is
					// recorded.
					try {

						menu_Sub_PageNICDownload
								.add((String) menu_Sub_PageNIC.get("Download_Path")
										+ (String) menu_Sub_PageNIC.get("Image_Name"));
						menuImagesName[w] = (String) menu_Sub_PageNIC.get("Image_Name");

					} catch (NullPointerException nE1) {

					}
				}

				try {
					// retrieve Selected Icon image dic from array
					menu_Sub_PageSIC = (HashMap<?, ?>) menu_Sub_PageDic
							.get("Selected_Icon_Image");

					// Selected icon names are recorded for every readable sub page, like the
					// normal ones; changed ones go to menu_Sub_PageSICDownload, with no per-slot
					// name array.
					menu_Sub_PageSICImageName.add((String) menu_Sub_PageSIC
							.get("Image_Name"));

					SICupload_Date = (String) menu_Sub_PageSIC.get("Upload_Date");

				} catch (NullPointerException nE) {
				}

				try {
					// retrieve Selected Icon image dic from array
					oldmenu_Sub_PageSIC = (HashMap<?, ?>) oldmenu_Sub_PageDic
							.get("Selected_Icon_Image");
					oldupload_Date = (String) oldmenu_Sub_PageSIC.get("Upload_Date");

				} catch (NullPointerException nE) {

				} catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {

				}

				// Same rule again, comparing SICupload_Date with the old selected icon's date.
				try {
					if (menu_Sub_PageSIC.get("Image_Name").equals(
							oldmenu_Sub_PageSIC.get("Image_Name"))) {
						if (!SICupload_Date.equals(oldupload_Date))

						{
							menu_Sub_PageSICDownload
									.add((String) menu_Sub_PageSIC
											.get("Download_Path")
											+ (String) menu_Sub_PageSIC.get("Image_Name"));

						}

					} else {
						menu_Sub_PageSICDownload
								.add((String) menu_Sub_PageSIC.get("Download_Path")
										+ (String) menu_Sub_PageSIC.get("Image_Name"));

					}
				} catch (NullPointerException nE) {
					try {

						menu_Sub_PageSICDownload
								.add((String) menu_Sub_PageSIC.get("Download_Path")
										+ (String) menu_Sub_PageSIC.get("Image_Name"));

					} catch (NullPointerException nE1) {

					}

				}

			} // menu sub pages

		} // language array

		// A language set on LoadingActivity wins, otherwise Default_Language from the new plist is
		// used; the assignment goes through SharedPagesManager(), which is this object when
		// createStucture runs on the shared instance.
		if (LoadingActivity.language != null) {

			SharedPagesManager().defaultLanguage = LoadingActivity.language;
		}

		else {
			// retrieve default language
			defaultLanguage = (String) plist.get("Default_Language");

		}
		// Each root-level image is resolved in two steps: file name and local path first, then the
		// download path, which appends that file name, so this order must stay.
		try {
			// retrieve Title Bar Image
			title_Bar_ImageFileName = (String) (((HashMap<?, ?>) plist
					.get("Title_Bar_Image")).get("Image_Name"));

			// Every root-level image passes AppConfig.GLOBAL_IMAGE as the page argument of
			// getImagePathByPageID.
			title_Bar_ImagePath = FileManager.SharedFileManager()
					.getImagePathByPageID(AppConfig.GLOBAL_IMAGE,
							title_Bar_ImageFileName);

		} catch (NullPointerException nE) {

		}

		try {
			// Only Upload_Date is compared here, not Image_Name. Equal dates leave
			// title_Bar_ImageDownload untouched; a different or missing old date sets it in the
			// if, and a missing new date, old plist or old entry throws and sets it in the catch.
			// Example: new X against old Y gives Download_Path + the file name.
			if (!(((HashMap<?, ?>) plist.get("Title_Bar_Image")).get("Upload_Date"))
					.equals((String) (((HashMap<?, ?>) oldplist.get("Title_Bar_Image"))
							.get("Upload_Date")))) {
				// retrieve Title Bar Image
				title_Bar_ImageDownload = (String) (((HashMap<?, ?>) plist
						.get("Title_Bar_Image")).get("Download_Path"))
						+ title_Bar_ImageFileName;

			}

		} catch (NullPointerException nE) {
			// Fallback when either side cannot be read; if the new entry is missing too, this
			// throws and the field stays unset.
			try {
				title_Bar_ImageDownload = (String) (((HashMap<?, ?>) plist
						.get("Title_Bar_Image")).get("Download_Path"))
						+ title_Bar_ImageFileName;

			} catch (NullPointerException nE1) {

			}
		}

		// Back button, background and both banners repeat the title bar pattern with their own
		// keys and fields.
		try {

			back_Button_ImageFileName = (String) (((HashMap<?, ?>) plist
					.get("Back_Button_Image")).get("Image_Name"));

			back_Button_ImagePath = FileManager.SharedFileManager()
					.getImagePathByPageID(AppConfig.GLOBAL_IMAGE,
							back_Button_ImageFileName);

		} catch (NullPointerException nE) {

		}

		try {
			// Date-only comparison, as for the title bar.
			if (!(((HashMap<?, ?>) plist.get("Back_Button_Image")).get("Upload_Date"))
					.equals((String) (((HashMap<?, ?>) oldplist.get("Back_Button_Image"))
							.get("Upload_Date")))) {
				back_Button_ImageDownload = (String) (((HashMap<?, ?>) plist
						.get("Back_Button_Image")).get("Download_Path"))
						+ back_Button_ImageFileName;

			}

		} catch (NullPointerException nE) {
			try {

				back_Button_ImageDownload = (String) (((HashMap<?, ?>) plist
						.get("Back_Button_Image")).get("Download_Path"))
						+ back_Button_ImageFileName;

			} catch (NullPointerException nE1) {

			}
		}
		try {

			background_ImageFileName = (String) (((HashMap<?, ?>) plist
					.get("Background_Image")).get("Image_Name"));
			background_ImagePath = FileManager.SharedFileManager()
					.getImagePathByPageID(AppConfig.GLOBAL_IMAGE,
							background_ImageFileName);

		} catch (NullPointerException nE) {

		}
		try {
			// Date-only comparison; the download path appends background_ImageFileName, which was
			// read just above.
			if (!(((HashMap<?, ?>) plist.get("Background_Image")).get("Upload_Date"))
					.equals((String) (((HashMap<?, ?>) oldplist.get("Background_Image"))
							.get("Upload_Date")))) {
				background_ImageDownload = (String) (((HashMap<?, ?>) plist
						.get("Background_Image")).get("Download_Path"))
						+ background_ImageFileName;
			}

		} catch (NullPointerException nE) {
			try {

				background_ImageDownload = (String) (((HashMap<?, ?>) plist
						.get("Background_Image")).get("Download_Path"))
						+ background_ImageFileName;

			} catch (NullPointerException nE1) {

			}
		}

		try {

			banner_Image_1FileName = (String) (((HashMap<?, ?>) plist
					.get("Banner_Image_1")).get("Image_Name"));

			banner_Image_1Path = FileManager.SharedFileManager()
					.getImagePathByPageID(AppConfig.GLOBAL_IMAGE,
							banner_Image_1FileName);

		} catch (NullPointerException nE) {

		}

		try {
			// Date-only comparison for the first banner.
			if (!(((HashMap<?, ?>) plist.get("Banner_Image_1")).get("Upload_Date"))
					.equals((String) (((HashMap<?, ?>) oldplist.get("Banner_Image_1"))
							.get("Upload_Date")))) {
				banner_Image_1Download = (String) (((HashMap<?, ?>) plist
						.get("Banner_Image_1")).get("Download_Path"))
						+ banner_Image_1FileName;
			}

		} catch (NullPointerException nE) {

			try {
				banner_Image_1Download = (String) (((HashMap<?, ?>) plist
						.get("Banner_Image_1")).get("Download_Path"))
						+ banner_Image_1FileName;

			} catch (NullPointerException nE1) {

			}

		}

		try {

			banner_Image_2FileName = (String) (((HashMap<?, ?>) plist
					.get("Banner_Image_2")).get("Image_Name"));

			banner_Image_2Path = FileManager.SharedFileManager()
					.getImagePathByPageID(AppConfig.GLOBAL_IMAGE,
							banner_Image_2FileName);

		} catch (NullPointerException nE) {

		}

		try {
			// Date-only comparison for the second banner.
			if (!(((HashMap<?, ?>) plist.get("Banner_Image_2")).get("Upload_Date"))
					.equals((String) (((HashMap<?, ?>) oldplist.get("Banner_Image_2"))
							.get("Upload_Date")))) {
				banner_Image_2Download = (String) (((HashMap<?, ?>) plist
						.get("Banner_Image_2")).get("Download_Path"))
						+ banner_Image_2FileName;
			}

		} catch (NullPointerException nE) {

			try {
				banner_Image_2Download = (String) (((HashMap<?, ?>) plist
						.get("Banner_Image_2")).get("Download_Path"))
						+ banner_Image_2FileName;

			} catch (NullPointerException nE1) {

			}

		}

		try {
			// isAd is set true before the reads, so any NullPointerException in the chain, such as
			// a missing AD_Info or AD_Image, turns it back to false.
			isAd = true;
			ad_Info = (HashMap<?, ?>) plist.get("AD_Info");

			ad_Image = (HashMap<?, ?>) ad_Info.get("AD_Image");

			adfileName = (String) (((HashMap<?, ?>) ad_Info.get("AD_Image"))
					.get("Image_Name"));

			adfilePath = FileManager.SharedFileManager().getImagePathByPageID(
					AppConfig.GLOBAL_IMAGE, adfileName);

		} catch (NullPointerException nE) {
			isAd = false;
		}

		// The download comparison runs only when the ad was found; when the dates match,
		// adfileDownload keeps its earlier value, an empty string on a fresh instance.
		if (isAd) {
			try {
				// If oldplist is null, the exception is swallowed and oldad_Info keeps its earlier
				// value, null on a fresh instance, which sends the comparison below into its
				// catch.
				oldad_Info = (HashMap<?, ?>) oldplist.get("AD_Info");

			} catch (NullPointerException nE) {

			}

			try {
				// Date-only comparison for the ad image; the catch queues it when either side
				// cannot be read.
				if (!(((HashMap<?, ?>) ad_Info.get("AD_Image")).get("Upload_Date"))
						.equals((String) (((HashMap<?, ?>) oldad_Info.get("AD_Image"))
								.get("Upload_Date")))) {
					adfileDownload = (String) (((HashMap<?, ?>) ad_Info.get("AD_Image"))
							.get("Download_Path"))
							+ adfileName;

				}

			} catch (NullPointerException nE) {
				try {
					adfileDownload = (String) (((HashMap<?, ?>) ad_Info.get("AD_Image"))
							.get("Download_Path"))
							+ adfileName;

				} catch (NullPointerException nE1) {

				}
			}

		}
		try {

			// Casting to Number and calling intValue accepts any numeric type the parser returns,
			// unlike the (Integer) casts above; a missing key leaves rootPageId unchanged.
			rootPageId = ((Number) plist.get("RootPageID")).intValue();

		} catch (NullPointerException nE) {

		}

	}

}
