package maincontent;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network helpers for the pages' web service calls.
 */
public class Webservices {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Posts to the url and returns the reply's body. On failure it returns the error's text, which
	 * is no JSON, so the callers' parsing fails as it does for any bad reply.
	 */
	public String WS_NewPattern(String url) {
		try {
			return EntityUtils.toString(new DefaultHttpClient().execute(new HttpPost(url)).getEntity());
		} catch (Exception e) {
			return "Error: " + e;
		}
	}

	public static boolean isJSONValid(String text) {
		try {
			new JSONObject(text);
		} catch (JSONException notObject) {
			try {
				new JSONArray(text);
			} catch (JSONException notArray) {
				return false;
			}
		}
		return true;
	}
}
