/*
 * Tests push registration across three starts and the broadcast that shows a push message. The
 * first start obtains a registration id; the second sends it to StubServerRun, which records it in
 * push_ids.txt; the third must send nothing more. The second test sends the message broadcast and
 * looks for its text in the log.
 */
package net.bralerio.appdiy.st;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gcm.GCMRegistrar;

import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Push registration over three starts, and the push message broadcast. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@Test
	public void registersThenTellsThePushServerThenSkips() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// try-with-resources closes the server even when an assertion fails.
		try (StubServerRun server = new StubServerRun()) {
			AppRun.start("", "");
			String regId = GCMRegistrar.getRegistrationId(app);
			assertFalse(regId.isEmpty());
			// After the first start the id exists locally but the server has not been told yet.
			assertFalse(GCMRegistrar.isRegisteredOnServer(app));

			AppRun.start("", "");
			// Polls up to 100 times at 50 ms for the server registration to finish.
			for (int i = 0; i < 100 && !GCMRegistrar.isRegisteredOnServer(app); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			assertTrue(GCMRegistrar.isRegisteredOnServer(app));
			// The server file holds exactly one line, the id from the first start.
			assertEquals(List.of(regId), Files.readAllLines(server.data.resolve("push_ids.txt")));

			AppRun.start("", "");
			// A fixed wait gives any repeated sending time to happen; the file must still hold the
			// single id.
			Thread.sleep(500);
			assertEquals(List.of(regId), Files.readAllLines(server.data.resolve("push_ids.txt")));
			assertEquals(regId, GCMRegistrar.getRegistrationId(app));
		}
	}

	@Test
	public void logsAPushMessage() throws Exception {
		AppRun.start("", "");
		// The message text travels in the "message" extra of this action.
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent("com.google.android.gcm.demo.app.DISPLAY_MESSAGE").putExtra("message", "New offers today"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("New offers today")));
	}
}
