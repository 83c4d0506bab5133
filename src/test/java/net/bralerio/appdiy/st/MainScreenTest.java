/*
 * Exercises the main screen with app configurations built by TestApp and installed before each
 * start, using empty credentials. Most checks go through static views on MainViewController, such
 * as btnBack, btnBackLayout and cover, which hold whatever the latest start created. Delayed
 * transitions are run by advancing the main looper clock with idle(). Choosing a language ends the
 * process, so that test swaps in a SecurityManager that turns System.exit into an exception, and
 * removes it again afterwards.
 */
package net.bralerio.appdiy.st;

import static net.bralerio.appdiy.st.TestApp.image;
import static net.bralerio.appdiy.st.TestApp.map;
import static net.bralerio.appdiy.st.TestApp.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;

import java.security.Permission;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import net.bralerio.appdiy.st.controllers.AdPopup;
import net.bralerio.appdiy.st.controllers.MainViewController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The main screen: tabs, back, the settings drawer and its languages, the ad popup. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * Two tab pages; Shop lists subpage 901 from PagesTest.PRODUCTS and has a title bar logo,
	 * which the cover check depends on.
	 */
	static final List<Map<String, Object>> TABS = List.of(
			page(1, "Home", 41, "Content_Images", List.of(image("a.png")), "Description_HTML", "<p>home</p>"),
			page(2, "Shop", 42, "Sub_Page_ID", List.of(901), "Title_Bar_Logo", image("logo.png")));
	/**
	 * The array form fits the varargs of TestApp.app.
	 */
	static final Map<String, Object>[] PRODUCTS = PagesTest.PRODUCTS.toArray(new Map[0]);

	/**
	 * idleFor moves the looper clock forward, so messages posted with a delay (animations, timed
	 * hides) run as well.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void iconTabsShowTheirPagesAndBackReturnsToThem() throws Exception {
		// With a first argument of 0 the tab buttons carry no text, as the label check below
		// shows.
		TestApp.install(TestApp.app(0, List.of("en"), TABS, PRODUCTS));
		MainViewController main = AppRun.start("", "");
		assertNotNull(main.findViewById(R.id.menubar));
		assertEquals("", ((RadioButton) AppRun.views(main.findViewById(R.id.menubar), RadioButton.class).get(1)).getText().toString());

		AppRun.tab(main, 1);
		assertEquals("Shop", main.banner.getText().toString());
		assertNotNull(MainViewController.cover.getDrawable());
		// The Shop tab shows a grid whose only item is the Shoes list.
		GridView grid = AppRun.views(main.findViewById(R.id.realtabcontent), GridView.class).get(0);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		idle(500);
		// Opening a subpage shows the back button; using it returns to the grid and hides the
		// button again.
		assertEquals(View.VISIBLE, MainViewController.btnBackLayout.getVisibility());
		MainViewController.btnBack.performClick();
		idle(500);
		assertNotNull(AppRun.find(main.findViewById(R.id.realtabcontent), "Shoes"));
		assertEquals(View.GONE, MainViewController.btnBackLayout.getVisibility());

		grid = AppRun.views(main.findViewById(R.id.realtabcontent), GridView.class).get(0);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// Waits longer this time before going back with the hardware back key instead of the
		// on-screen button.
		idle(1500);
		main.onBackPressed();
		idle(500);
		assertNotNull(AppRun.find(main.findViewById(R.id.realtabcontent), "Shoes"));
		// At the top level the first back press only shows a toast; the second finishes the
		// activity.
		main.onBackPressed();
		assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void drawerSlidesAndChoosingALanguageRestartsInIt() throws Exception {
		TestApp.install(TestApp.app(1, List.of("en", "zh"), TABS, PRODUCTS));
		MainViewController main = AppRun.start("", "");
		View drawer = main.findViewById(R.id.filter_layout);
		assertEquals(View.GONE, drawer.getVisibility());
		// The filter button shows the drawer at once; hiding it waits for the slide out, hence the
		// idle.
		main.findViewById(R.id.filter).performClick();
		assertEquals(View.VISIBLE, drawer.getVisibility());
		main.findViewById(R.id.filter).performClick();
		idle(1000);
		assertEquals(View.GONE, drawer.getVisibility());

		// checkPermission is overridden to allow everything, so only checkExit refuses, and it
		// turns the exit status into an exception message.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		main.findViewById(R.id.filter).performClick();
		try {
			// Tapping ZH saves the language, schedules a restart and exits with status 2.
			AppRun.tap(main, "ZH");
		} catch (SecurityException exit) {
			assertEquals("exit 2", exit.getMessage());
		} finally {
			// Removed in finally so later tests run without the exit trap.
			System.setSecurityManager(null);
		}
		// The choice is stored under "Language" in the "Setting" preferences, which the next start
		// reads.
		assertEquals("zh", RuntimeEnvironment.getApplication().getSharedPreferences("Setting", 0).getString("Language", null));
		Intent restart = shadowOf(main).getNextStartedActivity();
		assertEquals("net.bralerio.appdiy.st.controllers.LoginActivity", restart.getComponent().getClassName());

		// A new start picks up the saved language, so the tab labels come from the zh entries.
		main = AppRun.start("", "");
		assertEquals(List.of("Home (zh)", "Shop (zh)"), AppRun.texts(main.findViewById(R.id.menubar)));
	}

	@Test
	public void aLanguageWithoutATabBarDoesNotStopTheLoading() throws Exception {
		// The en tab bar is removed and zh made the default, so startup must find its tabs under
		// zh alone.
		Map<String, Object> app = TestApp.app(1, List.of("en", "zh"), TABS, PRODUCTS);
		((Map<?, ?>) app.get("Menu_Sub_Page")).remove("en");
		app.put("Default_Language", "zh");
		TestApp.install(app);
		MainViewController main = AppRun.start("", "");

		assertEquals(List.of("Home (zh)", "Shop (zh)"), AppRun.texts(main.findViewById(R.id.menubar)));
	}

	@Test
	public void adPopupShowsAtStartAndCloses() throws Exception {
		Map<String, Object> app = TestApp.app(1, List.of("en"), TABS, PRODUCTS);
		// An AD_Info entry with an image makes the start launch AdPopup.
		app.put("AD_Info", map("AD_Image", image("ad.png")));
		TestApp.install(app);
		MainViewController main = AppRun.start("", "");

		Intent ad = shadowOf(main).getNextStartedActivity();
		assertEquals(AdPopup.class.getName(), ad.getComponent().getClassName());
		AdPopup popup = Robolectric.buildActivity(AdPopup.class, ad).setup().get();
		assertNotNull(((ImageView) popup.findViewById(R.id.adPage_View)).getDrawable());
		((Button) popup.findViewById(R.id.adPage_Close)).performClick();
		assertTrue(popup.isFinishing());
	}
}
