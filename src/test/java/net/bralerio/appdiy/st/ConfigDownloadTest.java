package net.bralerio.appdiy.st;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

/** Job 3: with a CMS account the app downloads the account's plist and images. */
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
		MainViewController main = AppRun.start("shop", "shop123");

		assertEquals(List.of("Home", "Library", "Links", "Members"), AppRun.texts(main.findViewById(R.id.menubar)));
		String base = FileManager.SharedFileManager().getTARGET_BASE_PATH() + "Resource/";
		assertTrue(new File(base + "appconfig.plist").exists());
		assertTrue(new File(base + "images/2001/home1.png").exists());
		assertTrue(new File(base + "images/-1/shop_title.png").exists());
		assertTrue(server.requests.toString().contains("GET config.example /shop/images/home1.png"));
	}

	@Test
	public void aTabIconChangedOnTheCmsIsDownloadedUnderItsOwnName() throws Exception {
		AppRun.start("shop", "shop123");
		File plist = server.file("shop/appconfig.plist");
		Files.writeString(plist.toPath(), Files.readString(plist.toPath()).replace("shop_tab2003.png", "shop_tab2003new.png"));
		Files.copy(server.file("shop/images/shop_tab2003.png").toPath(), server.file("shop/images/shop_tab2003new.png").toPath());

		MainViewController main = AppRun.start("shop", "shop123");

		assertTrue(new File(FileManager.SharedFileManager().getTARGET_BASE_PATH() + "Resource/images/-1/shop_tab2003new.png").exists());
		assertEquals(List.of("Home", "Library", "Links", "Members"), AppRun.texts(main.findViewById(R.id.menubar)));
	}

	@Test
	public void wrongPasswordKeepsTheCurrentConfiguration() throws Exception {
		MainViewController main = AppRun.start("shop", "wrong");

		assertEquals(List.of("About Us", "Gallery", "Products"), AppRun.texts(main.findViewById(R.id.menubar)));
		assertFalse(new File(FileManager.SharedFileManager().getTARGET_BASE_PATH() + "Resource/appconfig.plist").exists());
	}
}
