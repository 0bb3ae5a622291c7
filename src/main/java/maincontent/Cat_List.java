/*
 * Shows a list of category names passed in by the launching activity and opens
 * Category_Specified_Portfolio for the tapped row. onCreate reads three extras, builds the list
 * from the name array and wires the back, menu and row handlers. The inner task shows a progress
 * overlay, posts to final_url and parses a JSON array of logos into parallel arrays. It then
 * cleans the image names and starts the same portfolio screen with those arrays as extras.
 */
package maincontent;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fsd.quicklogodesign.R;

import java.util.ArrayList;
import java.util.HashMap;

import methods.ProgressHUD;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Categories Main Activity
 *
 */

public class Cat_List extends Activity implements View.OnClickListener {

	/**
	 * Entry count of the last parsed response. onPostExecute loops over it, so it must match the
	 * length of the arrays filled in doInBackground.
	 */
	int jsonCount;

	int number_of_logos;

	String[] cat_name_arr;

	String[] cat_id_arr;

	int size_of_json_array;

	String[] big_image_url_array;

	String[] big_image_url_array1;

	String[] small_image_url_array;

	String[] small_image_url_array1;

	TextView pagenation;

	ImageButton forward, backword;

	RelativeLayout inner_layout;

	JSONArray json;

	int extraCount;

	int pageLimit;

	String[] logoID;

	String[] logoID1;

	String[] logoID2;

	int pageSize = 25;

	int currentIndex = 0;

	int viewIndex = 0;

	int pageCounter = 0;

	int pageNumber = 0;

	ImageButton order;

	ImageButton contact;

	String[] logoImageBig;

	String final_url;

	private ProgressHUD mProgressHUD;

	JSONArray json1;

	String[] logoImageSmall;

	int[] randomz = new int[45];

	String[] im_url_array;

	RelativeLayout inner_layout1;

	HorizontalPager realViewSwitcher;

	int position;

	LinearLayout layout, layout1;

	ImageButton portfolio, payment, back, faq, menu, logo_catagory,packages;

	String[] cat_name_array;

	String[] ima_url;

	String cat_logo_id_array;

	/**
	 * JSON keys read from each logo object in the response.
	 */
	private static final String TAG_ID = "logo-id";

	private static final String TAG_IM_NAME_S = "image-name-small";

	private static final String TAG_IM_NAME_B = "image-name-large";

	private ListView listview;

	static ArrayList<HashMap<String, String>> catList = new ArrayList<HashMap<String, String>>();

	@Override
	public void onClick(View v) {
		// The menu case has no break, so a tap on it starts Main_Menu and then runs the back case
		// too, finishing this activity.
		switch (v.getId()) {

		case R.id.bMenu:
			Intent menu = new Intent(this, Main_Menu.class);
			startActivity(menu);

		case R.id.bBack:
			finish();
			break;
		default:
			break;
	}
	}

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.categoriesmain);

		Bundle extras = getIntent().getExtras();
		// "id_arr" is read as one string, not an array; that one value is sent for every row that
		// is tapped.
		cat_name_array = extras.getStringArray("name_arr");
		cat_logo_id_array = extras.getString("id_arr");
		ima_url = extras.getStringArray("sm_image_url");

		listview = (ListView) findViewById(R.id.list);
		CategoriesListAdapter adapter1 = new CategoriesListAdapter(this,
				cat_name_array);
		listview.setAdapter(adapter1);

		ImageButton back = (ImageButton) findViewById(R.id.bBack);
		ImageButton menu = (ImageButton) findViewById(R.id.bMenu);

		back.setOnClickListener(this);
		menu.setOnClickListener(this);

		// position indexes cat_name_array, the same array the adapter was built from, so the name
		// sent matches the row shown.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					final int position, long id) {

				Intent myIntent = new Intent(Cat_List.this,
						Category_Specified_Portfolio.class);
				Bundle mBundle = new Bundle();
				mBundle.putString("id", cat_logo_id_array);
				mBundle.putString("cat_name", cat_name_array[position]);
				myIntent.putExtras(mBundle);
				startActivity(myIntent);

			}
		});
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread, and doInBackground runs off it. The
	 * fields written in doInBackground are read afterwards in onPostExecute.
	 */
	class Downlaod_Portfolio extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressHUD = ProgressHUD.show(Cat_List.this,
					"Loading...", true, false, null);
		}

		@Override
		protected String doInBackground(String... f_url) {
			try {
				HttpClient httpClient = new DefaultHttpClient();

				HttpPost httpPost = new HttpPost(final_url);

				HttpResponse httpResponse = httpClient.execute(httpPost);

				String responseString = EntityUtils.toString(httpResponse.getEntity());

				// The body must be a top-level JSON array; anything else throws and ends in the
				// catch below.
				json = new JSONArray(responseString);

				jsonCount = json.length();
				number_of_logos = jsonCount;
				// Parallel arrays sized to the response: index i in logoID, logoImageSmall and
				// logoImageBig all describe the same logo.
				logoID = new String[jsonCount];

				logoImageSmall = new String[jsonCount];

				logoImageBig = new String[jsonCount];

				small_image_url_array = new String[jsonCount];

				big_image_url_array = new String[jsonCount];

				for (int i = 0; i < json.length(); i++) {
					JSONObject jObj = json.getJSONObject(i);
					String logo_id = jObj.getString(TAG_ID);
					String im_name_sm = jObj.getString(TAG_IM_NAME_S);
					String im_name_bg = jObj.getString(TAG_IM_NAME_B);
					logoID[i] = logo_id;
					logoImageSmall[i] = im_name_sm;
					logoImageBig[i] = im_name_bg;
				}
			} catch (Exception e) {
				// Any failure, whether network, parse or a missing key, is only logged; the task
				// still returns null and onPostExecute still runs.
				Log.e("Error: ", e.getMessage());
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
		}

		@Override
		protected void onPostExecute(String file_url) {

			for (int m = 0; m < jsonCount; m++) {
				// Removes every backslash from each image name, e.g. a\b.png becomes ab.png,
				// before it is stored at the same index.
				String im_small = logoImageSmall[m].replace("\\", "");
				small_image_url_array[m] = im_small;
				String im_big = logoImageBig[m].replace("\\", "");
				big_image_url_array[m] = im_big;
			}
			Bundle bundle = new Bundle();
			bundle.putStringArray("sm", small_image_url_array);
			bundle.putStringArray("bg", big_image_url_array);
			bundle.putStringArray("logo_id", logoID);
			Intent in = new Intent(Cat_List.this,
					Category_Specified_Portfolio.class);
			in.putExtras(bundle);

			// The overlay is dismissed before the next activity starts, so it is not left attached
			// to this one.
			mProgressHUD.dismiss();
			startActivity(in);

		}
	}
	
}
