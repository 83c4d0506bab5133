/*
 * Tests logging in with a CMS account against a stub server that is started before each test and
 * closed after it. They check that the account's plist and images are fetched into the app's
 * storage folder and that later changes on the server are applied. Several tests start the app
 * twice and edit the server's files between the runs, so the second start meets a stored
 * configuration and a changed remote one.
 */
package net.bralerio.appdiy.st;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import net.bralerio.appdiy.st.controllers.FileManager;
import net.bralerio.appdiy.st.controllers.MainViewController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With a CMS account the app downloads the account's plist and images. */
@RunWith(RobolectricTestRunner.class)
public class ConfigDownloadTest {
	private StubServerRun server;

	@Before
	public void startServer() throws Exception {
		server = new StubServerRun();
	}

	@After
	public void stopServer() throws Exception {
		server.close();
	}

	@Test
	public void accountLoginDownloadsItsAppAndShowsItsTabs() throws Exception {
		// With the right password the account's four tabs are shown and its plist and images are
		// stored.
		MainViewController main = AppRun.start("shop", "shop123");

		assertEquals(List.of("Home", "Library", "Links", "Members"), AppRun.texts(main.findViewById(R.id.menubar)));
		String base = FileManager.SharedFileManager().getTARGET_BASE_PATH() + "Resource/";
		assertTrue(new File(base + "appconfig.plist").exists());
		assertTrue(new File(base + "images/2001/home1.png").exists());
		// Page images are stored under their page id, such as 2001; tab and title images are
		// stored under folder -1.
		assertTrue(new File(base + "images/-1/shop_title.png").exists());
		// The request log shows the image was fetched from the account's own folder on the server.
		assertTrue(server.requests.toString().contains("GET config.example /shop/images/home1.png"));
	}

	@Test
	public void aTabIconChangedOnTheCmsIsDownloadedUnderItsOwnName() throws Exception {
		AppRun.start("shop", "shop123");
		File plist = server.file("shop/appconfig.plist");
		// Renames the icon in the remote plist and adds the file under the new name, so the second
		// start must fetch the new file rather than keep the old one.
		Files.writeString(plist.toPath(), Files.readString(plist.toPath()).replace("shop_tab2003.png", "shop_tab2003new.png"));
		Files.copy(server.file("shop/images/shop_tab2003.png").toPath(), server.file("shop/images/shop_tab2003new.png").toPath());

		MainViewController main = AppRun.start("shop", "shop123");

		assertTrue(new File(FileManager.SharedFileManager().getTARGET_BASE_PATH() + "Resource/images/-1/shop_tab2003new.png").exists());
		assertEquals(List.of("Home", "Library", "Links", "Members"), AppRun.texts(main.findViewById(R.id.menubar)));
	}

	@Test
	public void anImageMissingOnTheCmsIsDownloadedWhenItComesBack() throws Exception {
		// The first start runs with home1.png missing on the server; then the file is restored and
		// its Upload_Date in the plist is changed, so the second start must fetch it again.
		File image = server.file("shop/images/home1.png");
		byte[] bytes = Files.readAllBytes(image.toPath());
		image.delete();
		AppRun.start("shop", "shop123");
		Files.write(image.toPath(), bytes);
		File plist = server.file("shop/appconfig.plist");
		Files.writeString(plist.toPath(), Files.readString(plist.toPath()).replaceFirst(
				"(home1.png</string>\\s*<key>Download_Path</key>\\s*<string>[^<]*</string>\\s*<key>Upload_Date</key>\\s*<string>)[^<]*", "$12026-10-01"));

		AppRun.start("shop", "shop123");

		File stored = new File(FileManager.SharedFileManager().getTARGET_BASE_PATH() + "Resource/images/2001/home1.png");
		// Matching the original length shows the whole file arrived, not an empty or partial one.
		assertEquals(bytes.length, stored.length());
	}

	@Test
	public void aPlistGoneFromTheCmsKeepsTheStoredConfiguration() throws Exception {
		AppRun.start("shop", "shop123");
		File stored = new File(FileManager.SharedFileManager().getTARGET_BASE_PATH() + "Resource/appconfig.plist");
		String before = Files.readString(stored.toPath());
		// With the plist gone from the server, the second start must keep the stored plist
		// unchanged and still show the same tabs.
		server.file("shop/appconfig.plist").delete();

		MainViewController main = AppRun.start("shop", "shop123");

		assertEquals(List.of("Home", "Library", "Links", "Members"), AppRun.texts(main.findViewById(R.id.menubar)));
		assertEquals(before, Files.readString(stored.toPath()));
	}

	@Test
	public void aPageAddedOnTheCmsIsShownInItsTab() throws Exception {
		AppRun.start("shop", "shop123");
		File plist = server.file("shop/appconfig.plist");
		String xml = Files.readString(plist.toPath());
		// 26 and 24 are the lengths of the matched markers, so pages and menu point just past
		// them; page ends up as the first page dict and tab as the first tab dict of the en menu,
		// with +11 taking in each closing dict line.
		int pages = xml.indexOf("<key>Pages</key>\n\t<array>\n") + 26;
		String page = xml.substring(pages, xml.indexOf("\n\t\t</dict>\n", pages) + 11);
		int menu = xml.indexOf("<key>en</key>\n\t\t<array>\n") + 24;
		String tab = xml.substring(menu, xml.indexOf("\t\t\t</dict>\n\t\t\t<dict>", menu) + 11);
		// The copied tab, with 2001 changed to 2005 and Home to News, is appended as the last
		// entry of the en menu.
		xml = xml.replace("\t\t</array>\n\t</dict>\n\t<key>Pages</key>", tab.replace("2001", "2005").replace("Home", "News") + "\t\t</array>\n\t</dict>\n\t<key>Pages</key>");
		// The copied page is appended as the last entry of Pages, with its text changed to "Shop
		// news".
		xml = xml.substring(0, xml.lastIndexOf("\t</array>")) + page.replace("2001", "2005").replace("Home", "News").replace("Welcome to the shop", "Shop news") + "\t</array>\n</dict>\n</plist>\n";
		Files.writeString(plist.toPath(), xml);
		// The new tab's two icons are copies of tab 2001's icon, so every file the new tab names
		// exists on the server.
		for (String icon : List.of("shop_tab2005.png", "shop_tab2005s.png"))
			Files.copy(server.file("shop/images/shop_tab2001.png").toPath(), server.file("shop/images/" + icon).toPath());

		MainViewController main = AppRun.start("shop", "shop123");
		// Index 4 is the fifth tab, the one just added.
		AppRun.tab(main, 4);

		assertEquals(List.of("Home", "Library", "Links", "Members", "News"), AppRun.texts(main.findViewById(R.id.menubar)));
		// If the assertion fails, its message lists the texts visible in the tab content.
		assertTrue(AppRun.visibleTexts(main.findViewById(R.id.realtabcontent)).toString(),
				shadowOf(AppRun.views(main.findViewById(R.id.realtabcontent), WebView.class).get(0)).getLastLoadDataWithBaseURL().data.contains("Shop news"));
	}

	@Test
	public void wrongPasswordKeepsTheCurrentConfiguration() throws Exception {
		// With a wrong password the account's configuration is not used: other tabs are shown and
		// no plist is stored.
		MainViewController main = AppRun.start("shop", "wrong");

		assertEquals(List.of("About Us", "Gallery", "Products"), AppRun.texts(main.findViewById(R.id.menubar)));
		assertFalse(new File(FileManager.SharedFileManager().getTARGET_BASE_PATH() + "Resource/appconfig.plist").exists());
	}
}
