package net.bralerio.appdiy.st;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.bralerio.appdiy.st.controllers.LoadingActivity;
import net.bralerio.appdiy.st.controllers.LoginActivity;
import net.bralerio.appdiy.st.controllers.MainViewController;
import net.bralerio.appdiy.st.controllers.PagesManager;
import net.bralerio.appdiy.st.model.CommonFragment;
import net.bralerio.appdiy.st.pages.child.MapView_Fragment;
import net.bralerio.appdiy.st.pages.child.ProductView_Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Runs the app as Android would: the launcher, the loading screen, then the main screen. */
public class AppRun {

	/** A new process: the app's singletons start empty. */
	public static void newProcess() throws Exception {
		// The private singleton is reset through reflection, so the next run reloads the
		// configuration as a new process would.
		Field shared = PagesManager.class.getDeclaredField("sharedPagesManager");
		shared.setAccessible(true);
		shared.set(null, null);
		// These statics outlive activities and would otherwise carry over from the previous run.
		CommonFragment.titlePages.clear();
		CommonFragment.status = 0;
		ProductView_Fragment.selId = 0;
		MapView_Fragment.selId = 0;
	}

	/** Log in on LoginActivity with the account (empty fields allowed) and run until the main screen is up. */
	public static MainViewController start(String account, String password) throws Exception {
		newProcess();
		// setup() takes the activity through create, start and resume.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.account)).setText(account);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login).performClick();
		// This is the intent LoginActivity started. LoadingActivity is built from it, so it sees
		// the same extras.
		Intent loading = shadowOf(login).getNextStartedActivity();
		Robolectric.buildActivity(LoadingActivity.class, loading).setup();
		// LoadingActivity works on background threads, so the MainViewController intent is polled
		// for rather than read at once.
		MainViewController main = Robolectric.buildActivity(MainViewController.class, waitForActivity(MainViewController.class)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Let the app's threads run until it starts an activity of that class; its intent. */
	public static Intent waitForActivity(Class<? extends Activity> activity) throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		// The deadline is 30 s of wall time. Every 50 ms the main looper is idled so posted work
		// runs.
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			// Each started intent is consumed, so activities of other classes started meanwhile
			// are skipped.
			if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(activity.getName()))
				return next;
			Thread.sleep(50);
		}
		throw new AssertionError(activity.getSimpleName() + " was not started");
	}

	/** The texts of a view group's children. */
	public static List<String> texts(View group) {
		List<String> texts = new ArrayList<String>();
		// Every child must be a TextView, or the cast throws.
		for (int i = 0; i < ((ViewGroup) group).getChildCount(); i++)
			texts.add(((TextView) ((ViewGroup) group).getChildAt(i)).getText().toString());
		return texts;
	}

	/** The texts shown on the screen, in the order they are drawn. */
	public static List<String> visibleTexts(View view) {
		List<String> texts = new ArrayList<String>();
		// A view that is not VISIBLE hides its whole subtree, and empty texts are left out.
		if (view.getVisibility() != View.VISIBLE)
			return texts;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
		return texts;
	}

	/** The shown view whose text or hint is that text; null if none. */
	public static TextView find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE)
			return null;
		// The hint is matched too, so an empty field can be found by its hint. A missing hint
		// compares as "null".
		if (view instanceof TextView && (text.equals(((TextView) view).getText().toString())
				|| text.equals(String.valueOf(((TextView) view).getHint()))))
			return (TextView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Tap the shown view of that text, and let the main thread handle it. */
	public static void tap(Activity activity, String text) {
		TextView view = find(activity.getWindow().getDecorView(), text);
		// The failure lists everything shown, to tell a typo from a missing view.
		if (view == null)
			throw new AssertionError("No \"" + text + "\" shown in " + visibleTexts(activity.getWindow().getDecorView()));
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Tap the tab of the menu bar at that index. */
	public static void tab(Activity main, int index) {
		((ViewGroup) main.findViewById(R.id.menubar)).getChildAt(index).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The shown views of that type, in the order they are drawn. */
	public static <T extends View> List<T> views(View view, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (view.getVisibility() != View.VISIBLE)
			return found;
		if (type.isInstance(view))
			found.add(type.cast(view));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				found.addAll(views(((ViewGroup) view).getChildAt(i), type));
		return found;
	}

	/** Draw the activity's window into a PNG file. */
	public static void screenshot(Activity activity, String path) throws Exception {
		View window = activity.getWindow().getDecorView();
		// The window must already be laid out. A zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(path);
		// The quality value has no effect for PNG.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
