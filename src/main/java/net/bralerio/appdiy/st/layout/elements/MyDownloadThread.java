/*
 * Background task with two modes picked by the constructor. The five-argument constructor
 * downloads url to path. The three-argument constructor leaves path null, and run then makes a
 * credit purchase instead. A download is written to a ".part" file and renamed into place on
 * success. Afterwards, on the UI thread, it shows a toast and, when the download succeeded, clicks
 * the button again so that the button's handler finds the file. A purchase calls UserFunctions,
 * updates CommonFragment.availablecredit when the status is "1", and toasts the server's message.
 */
package net.bralerio.appdiy.st.layout.elements;

import android.app.Activity;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.bralerio.appdiy.st.R;
import net.bralerio.appdiy.st.model.CommonFragment;
import net.bralerio.appdiy.st.utils.UserFunctions;

import org.json.JSONObject;

/*
 * MyDownloadThread ... downloads a PDF or MP3 of a page, then clicks its button
 * again so that it opens; or runs a member's credit transaction
 */
public class MyDownloadThread implements Runnable {
	private Activity activity;
	private String path, url, type;
	private Button button;
	private int credit, itemid;

	public MyDownloadThread(Activity activity, String path, String url, Button button, String type) {
		this.activity = activity;
		this.path = path;
		this.url = url;
		this.button = button;
		this.type = type;
	}

	public MyDownloadThread(Activity activity, int credit, int itemid) {
		this.activity = activity;
		this.credit = credit;
		this.itemid = itemid;
	}

	public void run() {
		if (path == null) {
			buy();
			return;
		}
		boolean success;
		File file = new File(path);
		// Writing to a side file means a failed or cut-off download never leaves a partial file at
		// path, so a file found there is a complete one.
		File part = new File(path + ".part");
		try {
			// Creates the page's folder and any missing parents; when they already exist, nothing
			// changes.
			file.getParentFile().mkdirs();
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Only the wait to connect is bounded, at 2000 ms.
			connection.setConnectTimeout(2000);
			try (InputStream inputStream = connection.getInputStream();
					FileOutputStream fileOutputStream = new FileOutputStream(part)) {
				byte[] buffer = new byte[1024];
				int bufferLength;
				// read returns -1 at the end of the stream, which ends the loop.
				while ((bufferLength = inputStream.read(buffer)) > 0) {
					fileOutputStream.write(buffer, 0, bufferLength);
				}
			}
			// When the rename fails, that also counts as a failed download.
			success = part.renameTo(file);
		} catch (Exception e) {
			Log.e("MyDownloadThread", type + " " + url + ": " + e.toString());
			// Removes whatever part of the file was written before the error.
			part.delete();
			success = false;
		}
		final boolean downloaded = success;
		// Toasts and performClick touch views, so they are posted to the UI thread.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (downloaded) {
					Toast.makeText(activity, activity.getString(R.string.downloadsucc), Toast.LENGTH_SHORT).show();
					button.performClick();
				} else {
					Toast.makeText(activity, activity.getString(R.string.downloaderror), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	// credit transaction of the signed in member
	private void buy() {
		JSONObject json = UserFunctions.setUserItemDetail(activity, CommonFragment.email, CommonFragment.pcode, itemid, credit);
		String message;
		try {
			// credit_remain is parsed only for status "1"; a missing key or a non-numeric value
			// throws into the catch, which shows the generic error text.
			if (json.getString("status").equals("1")) {
				CommonFragment.availablecredit = Integer.parseInt(json.getString("credit_remain"));
			}
			message = json.getString("message");
		} catch (Exception e) {
			message = activity.getString(R.string.downloaderror);
		}
		final String shown = message;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, shown, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
