/*
 * Loads the logos of one category from a web service and shows them as a grid of thumbnails.
 * onCreate reads the category id and name from the intent, wires the buttons and starts the
 * download task. The task posts both values as a JSON form field, turns the returned array into
 * Portfolio_Details objects and hands them to Adapter_Brochure. portfolioArray and portfolio_logos
 * are written on the background thread and read later by onPostExecute and onItemClick. Tapping a
 * cell opens Big_Pic, and the refresh button restarts the screen with the same intent.
 */
package maincontent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fsd.quicklogodesign.R;
import com.squareup.picasso.Picasso;

import generic_classes.Portfolio_Details;
import generic_classes.adapters.Adapter_Brochure;

import java.util.ArrayList;

import methods.ProgressHUD;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Category_Specified_Portfolio extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private HorizontalPager mPager;

	int number_of_logos;

	String[] cat_name_arr;

	String[] cat_id_arr;

	int size_of_json_array;

	String[] big_image_url_array;

	String[] small_image_url_array;

	TextView pagenation;

	ImageButton forward, backword;

	RelativeLayout inner_layout;

	int extraCount;

	int pageLimit;

	String[] logoID;

	int pageSize = 15;

	int currentIndex = 0;

	int viewIndex = 0;

	int pageCounter = 0;

	int pageNumber = 0;

	Singleton obj;

	Picasso picasso;

	String id, catname;

	private ProgressHUD mProgressHUD;

	int[] randomz = new int[45];

	GridView gridView;

	RelativeLayout inner_layout1;

	HorizontalPager realViewSwitcher;

	LinearLayout layout, layout1;

	ImageButton back, menu, logo_catagory, btn;

	ImageButton refresh_footer;

	ImageView im;
	TextView cat_name;

	/**
	 * Result of the last request. It stays null, or is set back to null, when the request or parse
	 * fails, and onPostExecute treats null as "no connection".
	 */
	JSONArray portfolioArray = null;
	/**
	 * Endpoint of the request. doInBackground reads this field directly; the argument given to
	 * execute is not used.
	 */
	private static String init_url = "http://www.api-host.example/api/get_portfolio_by_industry/industry";
	private static final String TAG_PORTFOLIO_LOGO_NAME = "logo_title";
	private static final String TAG_PORTFOLIO_ID = "logo_id";
	/**
	 * Both image keys are "logo_img_thumb", so small_image_url and large_image_url get the same
	 * value.
	 */
	private static final String TAG_PORTFOLIO_IMAGE_URL_LARGE = "logo_img_thumb";
	private static final String TAG_PORTFOLIO_IMAGE_URL_SMALL = "logo_img_thumb";
	/**
	 * One entry per element of the response, in response order. Grid positions and onItemClick
	 * index into it.
	 */
	private ArrayList<Portfolio_Details> portfolio_logos;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category_specified);
		gridView = (GridView) findViewById(R.id.gridView1);
		gridView.setOnItemClickListener(this);
		Bundle extras = getIntent().getExtras();
		id = extras.getString("id");
		catname = extras.getString("cat_name");

		back = (ImageButton) findViewById(R.id.bBack);
		menu = (ImageButton) findViewById(R.id.bMenu);
		refresh_footer = (ImageButton) findViewById(R.id.bRefresh_footer);
		forward = (ImageButton) findViewById(R.id.bForward);
		backword = (ImageButton) findViewById(R.id.bBackword);
		pagenation = (TextView) findViewById(R.id.Page_text);
		cat_name = (TextView) findViewById(R.id.cat_name);
		back.setOnClickListener(this);
		menu.setOnClickListener(this);
		refresh_footer.setOnClickListener(this);
		backword.setOnClickListener(this);
		forward.setOnClickListener(this);

		// The screen size is only logged.
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth(); // deprecated
		int height = display.getHeight(); // deprecated

		Log.e("width", "" + width);
		Log.e("height", "" + height);

		cat_name.setText(catname);
		obj = Singleton.getInstance();

		// The grid stays empty until onPostExecute installs the adapter.
		new Downlaod_Portfolio().execute(init_url);
	}



	class Downlaod_Portfolio extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressHUD = ProgressHUD.show(Category_Specified_Portfolio.this,
					"Loading...", true, false, null);
		}

		@Override
		protected String doInBackground(String... f_url) {
			HttpClient httpClient = new DefaultHttpClient();

			HttpPost httpPost = new HttpPost(init_url);
			
			// The request body is form encoded and carries a single field, json, whose value is
			// the JSON text holding industry and category_id, e.g.
			// {"industry":"Food","category_id":"3"}.
			JSONObject json = new JSONObject();
			
			try {
				json.put("industry", catname);
				json.put("category_id", id);

				ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("json", json.toString()));
				Log.d("jsonContent", "json : " + json.toString());
			
				Log.i("UserContacts - send","" + json.toString());

				httpPost.setEntity(new UrlEncodedFormEntity(param));

				HttpResponse httpResponse = httpClient.execute(httpPost);

				String responseString = EntityUtils.toString(httpResponse
						.getEntity());

				
				portfolioArray = new JSONArray(responseString);

				if (portfolioArray.length() == 0) {
				}

				// A new list is built on each run, so a reload does not append to old results.
				portfolio_logos = new ArrayList<Portfolio_Details>();
				number_of_logos = portfolioArray.length();

				small_image_url_array = new String[number_of_logos];

				big_image_url_array = new String[number_of_logos];

				logoID = new String[number_of_logos];

				// getString throws when a key is missing or null, which moves control to the catch
				// and discards the whole result.
				for (int i = 0; i < portfolioArray.length(); i++) {
					Portfolio_Details objLogo = new Portfolio_Details();
					JSONObject single_portfolio = portfolioArray
							.getJSONObject(i);
					objLogo.logo_id = single_portfolio
							.getString(TAG_PORTFOLIO_ID);
					objLogo.logo_name = single_portfolio
							.getString(TAG_PORTFOLIO_LOGO_NAME);
					
					objLogo.small_image_url = single_portfolio.getString(TAG_PORTFOLIO_IMAGE_URL_SMALL);
					objLogo.large_image_url = single_portfolio.getString(TAG_PORTFOLIO_IMAGE_URL_LARGE);
					
					portfolio_logos.add(objLogo);

				}
			} catch (Exception e) {
				// On failure this logs and drops any partly filled result, so onPostExecute reports
				// it instead of showing it.
				Log.e("Error: ", e.getMessage());
				portfolioArray = null;
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
		}

		@Override
		protected void onPostExecute(String file_url) {
			// A failed request shows a short toast and leaves the grid empty.
			if (portfolioArray == null) {
				mProgressHUD.dismiss();
				Toast.makeText(Category_Specified_Portfolio.this, "Internet not reachable", Toast.LENGTH_SHORT).show();
				return;
			}
			// An empty result shows a dialog whose button closes it and finishes the activity.
			// There is no return, so the code below still runs and sets an adapter over the empty
			// list.
			if (portfolioArray.length() == 0) {
				mProgressHUD.dismiss();
				final AlertDialog alertDialog = new AlertDialog.Builder(Category_Specified_Portfolio.this).create();
				alertDialog.setButton("Continue..", new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		                alertDialog.dismiss();
		                finish();
		            }
		        });
			alertDialog.setMessage("No logos found in this category");

			alertDialog.show();
			}
			number_of_logos = portfolioArray.length();
			
			// The adapter is given portfolio_logos, which doInBackground filled in the same order
			// as the response.
			Adapter_Brochure imageAdapter = new Adapter_Brochure(Category_Specified_Portfolio.this, portfolio_logos);
			gridView.setAdapter(imageAdapter);

			mProgressHUD.dismiss();
			
		}

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle b = new Bundle();
		// The large image URL of the tapped logo is passed under the key "cc" as a CharSequence.
		b.putCharSequence("cc", portfolio_logos.get(position).large_image_url);
		Intent intent = new Intent(Category_Specified_Portfolio.this, Big_Pic.class);
		intent.putExtras(b);
		startActivity(intent);
	}


	@Override
	public void onClick(View v) {

		// The menu case has no break, so it starts Main_Menu and then also finishes this activity.
		switch (v.getId()) {

		case R.id.bMenu:
			Intent menu = new Intent(this, Main_Menu.class);
			startActivity(menu);

		case R.id.bBack:
			finish();
			break;
		case R.id.bRefresh_footer:
		// Restarts the screen with its own intent, so the id and cat_name extras carry over and
		// the new instance downloads again. Disabling animation with the flag and with both
		// overridePendingTransition calls hides the finish and start transitions.
		Intent intent = getIntent();
		overridePendingTransition(0, 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		finish();
		overridePendingTransition(0, 0);
		startActivity(intent);
		break;
		default:
			break;
	}

}
}
