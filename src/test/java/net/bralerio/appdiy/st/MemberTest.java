/*
 * Covers member sign-in, locked items and credit purchases against the "shop" account served by
 * StubServerRun. signIn() opens the Members page, fills the ID and password fields (found by the
 * text they show) and taps Sign in. Signing in sets static state, CommonFragment.UserGroupNo, that
 * later unlocks group items. The purchase test reads both the server's request log and the toast
 * for the server's answer.
 */
package net.bralerio.appdiy.st;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.util.List;

import net.bralerio.appdiy.st.controllers.MainViewController;
import net.bralerio.appdiy.st.controllers.YoutubePopup;
import net.bralerio.appdiy.st.model.CommonFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Member login (DisplayType 60), locked items (55) and the credit purchase. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {
	private StubServerRun server;
	private MainViewController main;

	/**
	 * Unlike DownloadsTest, no tab is selected here; each test taps its way to the page it needs.
	 */
	@Before
	public void startAccountApp() throws Exception {
		server = new StubServerRun();
		main = AppRun.start("shop", "shop123");
	}

	@After
	public void stopServer() throws Exception {
		server.close();
	}

	/**
	 * AppRun.find looks views up by their text, so "Member ID" and "Password" pick out the empty
	 * input fields.
	 */
	private void signIn(String id, String password) {
		AppRun.tap(main, "Members");
		AppRun.find(main.getWindow().getDecorView(), "Member ID").setText(id);
		AppRun.find(main.getWindow().getDecorView(), "Password").setText(password);
		AppRun.tap(main, "Sign in");
	}

	@Test
	public void memberLoginShowsTheMemberSignsOutAndEnrols() throws Exception {
		// A wrong password keeps the form and shows the error message among the visible texts.
		signIn("mary@example.com", "wrong");
		String shown = AppRun.visibleTexts(main.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("Wrong member id or password"));

		AppRun.tap(main, "SignOut");
		signIn("mary@example.com", "mary123");
		shown = AppRun.visibleTexts(main.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("Mary Chan") && shown.contains("Credit: 50"));
		// The signed-in member's group numbers are kept as strings in a static list.
		assertEquals(List.of("1", "3"), CommonFragment.UserGroupNo);

		AppRun.tap(main, "SignOut");
		// After signing out the login form is shown again.
		assertNotNull(AppRun.find(main.getWindow().getDecorView(), "Member ID"));
		AppRun.tap(main, "Enrol");
		// Choosing QP from the enrol options opens the registration page in a browser through
		// ACTION_VIEW.
		AppRun.tap(main, "QP");
		Intent link = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://www.exam-centre.example/web/reg.asp", link.getDataString());
	}

	@Test
	public void groupItemsStayLockedUntilSignInThenCreditItemsAreBought() throws Exception {
		AppRun.tap(main, "Library");
		AppRun.tap(main, "Members' Corner");
		View groupVideo = AppRun.find(main.getWindow().getDecorView(), "Group Video");
		// A locked item carries an animation while no member is signed in.
		assertNotNull(groupVideo.getAnimation());
		AppRun.tap(main, "Group Video");
		// Tapping the locked item switches to tab index 3 instead of opening the video.
		assertEquals(3, MainViewController.currentTab);

		signIn("mary@example.com", "mary123");
		AppRun.tap(main, "Library");
		AppRun.tap(main, "Members' Corner");
		AppRun.tap(main, "Premium Video");
		// Once signed in, the credit item asks for confirmation and shows its price in the
		// message.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(confirm).getMessage().toString().contains("Premium Video (5 Credit Reduce)"));
		// The purchase request follows the negative button, so that button is the one that
		// confirms here.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// The purchase is sent with the item id and its credit price as query values.
		assertTrue(server.requests.toString(), server.requests.toString().contains("itemid=2022&credit=5"));
		// The server refuses the purchase and the app shows that reply as a toast.
		assertEquals("Payment is not available: item 2022 not bought", ShadowToast.getTextOfLatestToast());
		Intent video = shadowOf(main).getNextStartedActivity();
		assertEquals(YoutubePopup.class.getName(), video.getComponent().getClassName());
		// The video opens even though the purchase was refused; selId holds the chosen item id.
		assertEquals(2022, YoutubePopup.selId);
	}
}
