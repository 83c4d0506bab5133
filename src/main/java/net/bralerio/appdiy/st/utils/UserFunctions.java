/*
 * Builds GET request URLs for login and item transactions, sends them through a JSONParser and
 * returns its parsed JSON reply. The static helpers MD5-hash the raw password, create a fresh
 * instance and call the matching instance method, so callers pass the plain password only to those
 * helpers.
 */
package net.bralerio.appdiy.st.utils;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UserFunctions {
     
    private JSONParser jsonParser;
     
    public UserFunctions(){
    	jsonParser = new JSONParser();
    }
     
    /**
     * Function to Login
     **/
    private static String loginURL ="http://www.app-server.example/hkca/api_login.php?" ;
    
    public JSONObject loginUser(String email, String password){
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
    	params.add(new BasicNameValuePair("id", email));
        params.add(new BasicNameValuePair("pw", password));
        String paramString = URLEncodedUtils.format(params, "utf-8");
        String LoginURLwww = loginURL + paramString;
        
        JSONObject json = jsonParser.getJSONFromUrl(LoginURLwww, null);
        // If the parser returns null, toString throws NullPointerException here before anything is
        // returned.
        Log.e("Returned  JSON login ", ""+ json.toString());
        return json;
       
    }
	
	public JSONObject processUserTransaction(String email, String password, String itemid, String credit){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
    	params.add(new BasicNameValuePair("id", email));
        params.add(new BasicNameValuePair("pw", password));
        params.add(new BasicNameValuePair("itemid", itemid));
        params.add(new BasicNameValuePair("credit", credit));
        String paramString = URLEncodedUtils.format(params, "utf-8");
        // Uses the same base URL as login; the request differs only by the added itemid and credit
        // parameters.
        String LoginURLwww = loginURL + paramString;
        
        JSONObject json = jsonParser.getJSONFromUrl(LoginURLwww, null);
        Log.e("Returned  JSON purchase ", ""+ json.toString());
		return json;
		
	}
	
	
	public static JSONObject setLoginDetail(Activity getActivity,String username, String password) {

		 // the server expects the MD5 hash of the password
		 String validPassword =  UserHashFunction.computeMD5Hash(password);
		 // Each call builds a new instance, and with it a new JSONParser.
		 UserFunctions userFunction = new UserFunctions();
         JSONObject json = userFunction.loginUser(username, validPassword);
         return json;
	}
	
	
	public static JSONObject setUserItemDetail(Activity getActivity,String username, String password, int itemid, int credit) {

		 String validPassword =  UserHashFunction.computeMD5Hash(password);
		 UserFunctions userFunction = new UserFunctions();
         // The ints are sent as decimal strings, so itemid 42 becomes "42".
         JSONObject json = userFunction.processUserTransaction(username, validPassword, String.valueOf(itemid), String.valueOf(credit));
		 return json;
	}
	
}
