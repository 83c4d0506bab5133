/*
 * Checks that the account's files are fetched from StubServerRun on first use and then opened.
 * Each test starts a fresh server, signs in as "shop" and selects tab index 1, because the entries
 * it taps are on that tab. The helper open() taps an entry and polls until the app starts an
 * activity, alternating main-looper idling with short sleeps so the download can finish. Counting
 * the server's request log shows whether a file was fetched again or taken from the local copy.
 */
package net.bralerio.appdiy.st;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import java.nio.file.Files;
import java.util.List;

import net.bralerio.appdiy.st.controllers.FileManager;
import net.bralerio.appdiy.st.controllers.MainViewController;
import net.bralerio.appdiy.st.controllers.PDFReaderAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The account's PDF and MP3 are downloaded on the first tap, then open. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
	/**
	 * Recreated for every test; its requests log is what downloads() counts.
	 */
	private StubServerRun server;
	private MainViewController main;

	@Before
	public void startAccountApp() throws Exception {
		server = new StubServerRun();
		// AppRun.tab counts tabs from zero, so index 1 is the second tab.
		main = AppRun.start("shop", "shop123");
		AppRun.tab(main, 1);
	}

	@After
	public void stopServer() throws Exception {
		server.close();
	}

	/** Tap the entry, then let the download run until the app starts an activity; its intent. */
	private Intent open(String entry) throws Exception {
		AppRun.tap(main, entry);
		// At most 200 rounds of 25 ms, roughly five seconds of sleep, before giving up.
		for (int i = 0; i < 200; i++) {
			Intent started = shadowOf(main).getNextStartedActivity();
			if (started != null)
				return started;
			// Runs callbacks posted to the main thread; an activity started from such a callback
			// would never show up without this.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		// The latest toast usually carries the download error, so it goes into the failure
		// message.
		throw new AssertionError("nothing opened; toast: " + ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pdfDownloadsThenOpensInAViewerOrInTheReader() throws Exception {
		// On the first tap the finished download is handed to an external PDF viewer by type.
		Intent viewer = open("Manual");
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("application/pdf", viewer.getType());
		assertTrue(viewer.getData().getPath().endsWith("/Resource/images/2010/manual.pdf"));
		assertEquals("Download finished", ShadowToast.getTextOfLatestToast());

		// With activity checks on, an intent that no installed activity resolves fails to start,
		// so the next tap falls back to PDFReaderAct.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Intent reader = open("Manual");
		assertEquals(PDFReaderAct.class.getName(), reader.getComponent().getClassName());
		// Still one request after two taps: the second open used the copy already on the device.
		assertEquals(1, downloads("manual.pdf"));
		PDFReaderAct act = Robolectric.buildActivity(PDFReaderAct.class, reader).setup().get();
		assertEquals("manual.pdf\n2 pages", ((TextView) act.findViewById(R.id.view)).getText().toString());

		// Corrupting the local copy that PDFReaderAct.pdfpath points to makes a freshly built
		// reader show its error text.
		Files.writeString(new java.io.File(PDFReaderAct.pdfpath).toPath(), "not a pdf");
		act = Robolectric.buildActivity(PDFReaderAct.class, reader).setup().get();
		assertEquals("Cannot open manual.pdf", ((TextView) act.findViewById(R.id.view)).getText().toString());
	}

	private long downloads(String file) {
		return server.requests.stream().filter(request -> request.endsWith("/shop/files/" + file)).count();
	}

	@Test
	public void pdfWithAChangedUploadDateIsDownloadedAgain() throws Exception {
		open("Manual");
		// Three page objects, unlike the two-page server file, so the new bytes can be told apart
		// from the old ones.
		String pdf = "%PDF-1.4\n1 0 obj << /Type /Page >> endobj\n2 0 obj << /Type /Page >> endobj\n3 0 obj << /Type /Page >> endobj\n%%EOF\n";
		Files.writeString(server.file("shop/files/manual.pdf").toPath(), pdf);
		java.nio.file.Path plist = server.file("shop/appconfig.plist").toPath();
		// (?s) lets the lazy .*? cross line breaks to the first date after the manual.pdf entry.
		// "$12026" reads as group 1 followed by "2026", because the pattern has only one group.
		Files.writeString(plist, Files.readString(plist).replaceFirst("(?s)(manual.pdf</string>.*?<string>)2026-09-01 12:00:00", "$12026-10-01 09:00:00"));

		// A new start reloads the edited configuration, so the app sees the later upload date.
		main = AppRun.start("shop", "shop123");
		AppRun.tab(main, 1);
		Intent viewer = open("Manual");
		// The changed upload date caused a second fetch, so the count is 2.
		assertEquals(2, downloads("manual.pdf"));
		assertEquals(pdf, Files.readString(new java.io.File(viewer.getData().getPath()).toPath()));
	}

	/**
	 * Reads the resource id that a button's background was inflated from, which tells which icon
	 * the button shows.
	 */
	private static int drawn(View button) {
		return shadowOf(button.getBackground()).getCreatedFromResId();
	}

	@Test
	public void audioDownloadsThenPlaysPausesLoopsAndShowsItsLyrics() throws Exception {
		// The local path the download is written to; the media player is later given this path.
		String song = FileManager.SharedFileManager().getImagePathByPageID(2011, "song.mp3");
		// ShadowMediaPlayer needs media info registered for a data source before it can play it;
		// here it gets a 1000 ms duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(song)),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		AppRun.tap(main, "Theme Song");
		// The player controls appear only once the download is done, so the loop waits for the
		// first ImageButton.
		for (int i = 0; i < 200 && AppRun.views(main.findViewById(R.id.realtabcontent), ImageButton.class).isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		// The byte length of the local file matches the server file, so the whole file arrived.
		assertEquals(Files.size(server.file("shop/files/song.mp3").toPath()), new java.io.File(song).length());
		List<ImageButton> controls = AppRun.views(main.findViewById(R.id.realtabcontent), ImageButton.class);
		// Control 0 toggles play and pause, starting in the playing state; control 1 is loop and
		// control 2 shows the lyrics.
		assertEquals(R.drawable.player_pause, drawn(controls.get(0)));
		controls.get(0).performClick();
		assertEquals(R.drawable.player_play, drawn(controls.get(0)));
		controls.get(0).performClick();
		assertEquals(R.drawable.player_pause, drawn(controls.get(0)));
		controls.get(1).performClick();
		assertEquals(R.drawable.player_looped, drawn(controls.get(1)));
		controls.get(2).performClick();
		assertEquals(R.drawable.player_lyicsed, drawn(controls.get(2)));
		WebView lyrics = AppRun.views(main.findViewById(R.id.realtabcontent), WebView.class).get(0);
		assertEquals(View.VISIBLE, lyrics.getVisibility());
		// The lyrics WebView gets the HTML through loadDataWithBaseURL.
		assertEquals("<p>La la la, the shop song</p>", shadowOf(lyrics).getLastLoadDataWithBaseURL().data);
	}
}
