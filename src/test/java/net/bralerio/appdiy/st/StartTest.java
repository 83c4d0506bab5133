package net.bralerio.appdiy.st;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.List;

import net.bralerio.appdiy.st.controllers.MainViewController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, as Android runs it: the launcher LoginActivity, login with empty
 * fields, the loading screen, then the bundled app's main screen (printed, and drawn
 * to target/main-screen.png).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startsOnTheBundledAppsMainScreen() throws Exception {
		MainViewController main = AppRun.start("", "");

		List<String> texts = AppRun.visibleTexts(main.getWindow().getDecorView());
		System.out.println("Main screen shows: " + texts);
		AppRun.screenshot(main, "target/main-screen.png");
		assertEquals(AppRun.texts(main.findViewById(R.id.menubar)), List.of("About Us", "Gallery", "Products"));
		assertTrue(texts.containsAll(List.of("About Us", "Gallery", "Products")));
	}

	@Test
	public void startsWithNoMobileRadioAndNoWifi() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);

		MainViewController main = AppRun.start("", "");

		assertEquals(List.of("About Us", "Gallery", "Products"), AppRun.texts(main.findViewById(R.id.menubar)));
	}
}
