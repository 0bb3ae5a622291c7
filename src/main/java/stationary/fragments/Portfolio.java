package stationary.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.fsd.quicklogodesign.R;

import generic_classes.Portfolio_Details;
import generic_classes.adapters.Adapter_Brochure;

import java.util.ArrayList;

import maincontent.Big_Pic;
import maincontent.Cat_List;
import maincontent.Webservices;

import methods.ProgressHUD;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows portfolio logos in a grid. portfolio_logos and isLoadedAlready are static, so the list
 * outlives a destroyed view and is shared by all instances.
 */
public class Portfolio extends Fragment implements AdapterView.OnItemClickListener {

	/* Resquest parametter used for webservice call */
	// url to get all Logos list
	private static String url_portfolio = "http://www.designs.example/api/get_portfolio/4";

	// url to get all category list
	private static String url_catlist = "http://www.designs.example/api/get_portfolio_industry/4";

	// Variable to store logos list
	JSONArray portfolioArray = null;

	// Arraylist to store Logos List either large or smal image url
	public static ArrayList<Portfolio_Details> portfolio_logos = new ArrayList<Portfolio_Details>();

	/* Resquest parametter used for webservice all close */

	/* Tag definition for JSON parsing */
	private static final String TAG_PORTFOLIO_ID = "logo_id";
	private static final String TAG_PORTFOLIO_LOGO_NAME = "logo_title";
	private static final String TAG_PORTFOLIO_IMAGE_URL_SMALL = "logo_img_thumb";
	/**
	 * Both URL tags read "logo_img_thumb", so the small and large URLs are always equal.
	 */
	private static final String TAG_PORTFOLIO_IMAGE_URL_LARGE = "logo_img_thumb";
	/* Tag definition for JSON parsing all close */

	// Gridview to show all logos list
	private GridView gridView;

	// Check status for logos list downloaded n all,used to check for download
	// list only for first timne,for other cases use previous data
	public static boolean isLoadedAlready = false;
	
	// Button for category
	ImageButton categories;
	
	// String array to store small logos list image url
	String small_image_url_array[];
	
	// String array to store category name
	String[] cat_name_arr;

	 //Integer to store total number of logos
	int number_of_logos;

	/* Overiding Methods for Fragment class */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Check for already loaded data
		if (!isLoadedAlready) {
				// The flag turns true in onDestroyView and false in onDestroy; while it is false,
				// a fresh download runs.
				new Download_Portfolio().execute();
				Log.d("onCreateCases", "Case 1");
			
		} else {
			Log.d("onCreateCases", "Case 2");
		}

	}

	// Overiding methods for onCreateView to init fragment and set
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_portfolio, null);
		// Method call to getAllWidget for gridview 
		getAllWidgets(rootView);
		
		// Check for already loaded data
		if (!isLoadedAlready && portfolioArray == null) {
			
			Log.d("onCreateCases", "Case 1");
			
		} else {
			
			// The view was recreated with the flag set but no logos were stored, so fetch again;
			// the grid is bound to the current list below in the meantime.
			if(portfolio_logos.size() <= 0)
			{
				new Download_Portfolio().execute();
			}
			Log.d("onCreateCases", "Case 2");
			// Set adapter for logos list
			setAdapter();
		}

		return rootView;
	}

	
	// Method to get the handle of widgets used
	private void getAllWidgets(View view) {
		// Init Gridview
		gridView = (GridView) view.findViewById(R.id.gridView1);
		// Set on itemClick actionlistner
		gridView.setOnItemClickListener(this);
		
		// Button for categories
		categories = (ImageButton) view.findViewById(R.id.view_cat);
		categories.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Get category list
				new GetCategoryList().execute(url_catlist);
					
			}
		});

	}

	// Set Adapter
	private void setAdapter() {
		gridView.setAdapter(new Adapter_Brochure(getActivity(),
				portfolio_logos));
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos,
			long l) {

		Bundle b = new Bundle();

		// pos indexes portfolio_logos directly, so the grid adapter must keep the same order.
		// Big_Pic receives the large URL under "cc".
		b.putCharSequence("cc", portfolio_logos.get(pos).large_image_url);

		Intent i = new Intent(getActivity(), Big_Pic.class);

		i.putExtras(b);

		startActivity(i);

	}

	// Called when the fragment's view is destroyed
	@Override
	public void onDestroyView() {
		// Marks the static list as reusable, so the next onCreateView binds it instead of
		// downloading.
		super.onDestroyView();
		/* Set isLoadedAlready true to avoid repated download */
		isLoadedAlready = true;
		Log.d("onCreateCases", "onDestroy Call");

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The fragment itself is gone, so a new instance downloads again.
		isLoadedAlready = false;

	}

	
	/**
	 * Background Async Task to Load Category List of Logos by making HTTP Request
	 * */
	class GetCategoryList extends AsyncTask<String, String, String> {

		ProgressHUD mProgressHUD;

		/**
		 * Before starting background thread Show Progress Bar Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			mProgressHUD = ProgressHUD.show(getActivity(), "Loading...", true, false, null);
			
		}

		/**
		 * getting Category list from url
		 * */
		@Override
		protected String doInBackground(String... f_url) {
			try {
				Webservices ins = new Webservices();
				// Always fetches url_catlist; the argument passed to execute is not read.
				String temp = ins.WS_NewPattern(url_catlist);
				JSONArray json1 = new JSONArray(temp);
				int size_of_json_array = json1.length();
				// Fields written here are read in onPostExecute, and AsyncTask makes them visible
				// there. On a JSON error cat_name_arr stays null or partly filled; Cat_List starts
				// unless it is null.
				cat_name_arr = new String[size_of_json_array];

				for (int i = 0; i < json1.length(); i++) {
					String cat_name = json1.getString(i);
					cat_name_arr[i] = cat_name;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String file_url) {
			
			mProgressHUD.dismiss();
			// No names came yet (the first request failed): Cat_List would have nothing to list.
			if (cat_name_arr == null) {
				Toast.makeText(getActivity(), "Internet not reachable", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Creating bundle to transfer data
			Bundle b = new Bundle();
			b.putStringArray("name_arr", cat_name_arr);
			// "id_arr" is always the string "1"; sm_image_url carries small_image_url_array as it
			// stands.
			b.putString("id_arr", "1");
			b.putStringArray("sm_image_url", small_image_url_array);
			
			// Start Category list activity
			Intent Cat_List_Sample = new Intent(getActivity(), Cat_List.class);
			Cat_List_Sample.putExtras(b);
			startActivity(Cat_List_Sample);
			
			

		}

	}

	/**
	 * Background Async Task to Load all Logos List by making HTTP Request
	 * */
	class Download_Portfolio extends AsyncTask<String, String, String> {

		ProgressHUD mProgressHUD;

		
		/**
		 * Before starting background thread Show Progress Bar Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			mProgressHUD = ProgressHUD.show(getActivity(), "Loading...", true, false, null);
						
		}

		/**
		 * getting Logos List JSON
		 * */
		@Override
		protected String doInBackground(String... f_url) {
			try {
				Webservices ins = new Webservices();
				
				String temp = ins.WS_NewPattern(url_portfolio);
				Log.e("IM", "-->  " + temp);
				
				// Invalid JSON leaves portfolioArray untouched, null on the first run, and
				// onPostExecute reports that as unreachable.
				if (Webservices.isJSONValid(temp)) {
					portfolioArray = new JSONArray(temp);
					// A new list replaces the shared one; an adapter bound earlier keeps the old
					// list until setAdapter runs again.
					portfolio_logos = new ArrayList<Portfolio_Details>();
					number_of_logos = portfolioArray.length();
				

					
					for (int i = 0; i < portfolioArray.length(); i++) {
						Portfolio_Details objLogo = new Portfolio_Details();
						JSONObject single_portfolio = portfolioArray
								.getJSONObject(i);

						objLogo.logo_id = single_portfolio
								.getString( TAG_PORTFOLIO_ID);
						objLogo.logo_name = single_portfolio
								.getString( TAG_PORTFOLIO_LOGO_NAME);
						objLogo.small_image_url = single_portfolio
								.getString( TAG_PORTFOLIO_IMAGE_URL_SMALL);
						objLogo.large_image_url = single_portfolio
								.getString( TAG_PORTFOLIO_IMAGE_URL_LARGE);

						portfolio_logos.add(objLogo);

				
					}	

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

	

		@Override
		protected void onProgressUpdate(String... progress) {

		}

		/**
		 * After completing background task Show the data in UI
		 * **/
		@Override
		protected void onPostExecute(String file_url) {

			// Dismissed first so the HUD closes on both branches.
			mProgressHUD.dismiss();
			// No view yet (restored on another page) or no activity (left): onCreateView binds it.
			if (gridView == null || getActivity() == null) return;
			
			// Any reply that never parsed shows this toast, not only a lost connection. Once set,
			// portfolioArray stays non-null for this instance.
			if (portfolioArray != null) {

				gridView.setAdapter(new Adapter_Brochure(getActivity(),
						portfolio_logos));
			

			} 
			else {
				Toast.makeText(getActivity(), "Internet not reachable", Toast.LENGTH_SHORT).show();
			}

		}

	}

}
