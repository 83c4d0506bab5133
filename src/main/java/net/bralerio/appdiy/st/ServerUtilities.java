/*
 * Posts the device's push registration id to the push server as a URL-encoded form field. On a 200
 * reply it records through GCMRegistrar that the device is registered on the server. Any I/O
 * failure is logged and reported as false instead of thrown, and that includes a reply with any
 * other status.
 */
package net.bralerio.appdiy.st;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/*
 * ServerUtilities ... registers the device's push id with the push server
 */
public final class ServerUtilities {
	private static final String SERVER_URL = "http://config.example/st/push";

	public static boolean register(Context context, String regId) {
		Log.i("ServerUtilities", context.getString(R.string.server_registering));
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(SERVER_URL + "/register").openConnection();
			int status;
			try {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
				try (OutputStream out = conn.getOutputStream()) {
					out.write(("regId=" + URLEncoder.encode(regId, "UTF-8")).getBytes("UTF-8"));
				}
				// Reading the status sends the request and waits for the reply, so it has to
				// happen before disconnect runs in the finally block.
				status = conn.getResponseCode();
			} finally {
				conn.disconnect();
			}
			// A status other than 200 is turned into an IOException so that it takes the same
			// catch path as network errors, and setRegisteredOnServer is reached only on success.
			if (status != 200) {
				throw new IOException("Post failed with error code " + status);
			}
			GCMRegistrar.setRegisteredOnServer(context, true);
			Log.i("ServerUtilities", context.getString(R.string.server_registered));
			return true;
		} catch (IOException e) {
			Log.e("ServerUtilities", context.getString(R.string.server_register_error, e.getMessage()));
			return false;
		}
	}
}
