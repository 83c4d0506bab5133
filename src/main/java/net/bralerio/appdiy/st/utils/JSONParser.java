package net.bralerio.appdiy.st.utils;

import android.util.Log;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class JSONParser {

	/**
	 * GET the url (with the params, if any) and parse its body as a JSON object;
	 * an empty object when the server can't be reached or answers no JSON object
	 **/
	public JSONObject getJSONFromUrl(String url, List<NameValuePair> params) {
		if (params != null) {
			// The params are appended as-is, so url must already end with "?". For example,
			// ".../api?" + "tag=login&email=a%40b".
			url += URLEncodedUtils.format(params, "utf-8");
		}
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpResponse response = httpClient.execute(new HttpGet(url));
			return new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
		} catch (Exception e) {
			Log.e("JSON Parser", "Error reading " + url + ": " + e.toString());
			// An empty object comes back instead of null. Callers' getString then throws
			// JSONException for every key.
			return new JSONObject();
		} finally {
			// A new client is made per call, and its connections are released on every path.
			httpClient.getConnectionManager().shutdown();
		}
	}
}
