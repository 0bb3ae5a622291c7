/*
 * Downloads the package list from a web service, shows it through PackageImageAdapter, and offers
 * a call button. onCreate starts Async_GetBroucherList only when the network is available;
 * otherwise it shows a toast. onCreateView inflates the layout and binds the list and the call
 * button. The task shows a progress HUD and fetches the JSON on a background thread. On the UI
 * thread it turns each object's "package_price" and "package_img_thumb" into an ObjectItem and
 * sets a new adapter on listView.
 */
package stationary.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.fsd.quicklogodesign.R;

import generic_classes.ObjectItem;

import java.util.ArrayList;

import maincontent.Webservices;

import methods.ProgressHUD;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stationary.StationaryActivity;
import stationary.adapters.PackageImageAdapter;

public class Packages extends Fragment {
	
	ListView listView;
	ArrayList<ObjectItem> PackageImagelist;
	PackageImageAdapter adap;
	Button call_btn;
	
	// Get Packages List URL
	private static String url_package = "http://www.designs.example/api/get_package/4";

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// The download starts here, once per fragment creation, not each time the view is rebuilt
		// in onCreateView.
		super.onCreate(savedInstanceState);
		
		/*If Internet Available*/
		if (Webservices.isNetworkAvailable(getActivity()))
			new Async_GetBroucherList().execute();
		else
			Toast.makeText(getActivity(), "Internet not reachable", Toast.LENGTH_SHORT).show();

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_packages, null);
		getAllWidgets(rootView);
		return rootView;
	}

	private void getAllWidgets(View view) {
		listView = (ListView) view.findViewById(R.id.listView_packages);
		call_btn = (Button) view.findViewById(R.id.call_button);
		call_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String url = "tel:5555550100";
				 // ACTION_CALL places the call directly; a missing handler or permission is caught here.
				 Intent callIntent = new Intent(Intent.ACTION_CALL);

				try {
					
					callIntent.setData(Uri.parse(url));
					startActivity(callIntent);
					
				} catch (ActivityNotFoundException | SecurityException activityException) {
					// A missing dialer or a denied call permission is only logged; the user sees
					// no message.
					activityException.printStackTrace();
				}

			}
		});
		
	}
	/**
	 * Dials the same number in the same way as the call button's listener.
	 */
	public void Back_button(View v){
		String url = "tel:5555550100";
		 Intent callIntent = new Intent(Intent.ACTION_CALL);

		try {
			
			callIntent.setData(Uri.parse(url));
			startActivity(callIntent);
			
		} catch (ActivityNotFoundException | SecurityException activityException) {
			activityException.printStackTrace();
		
		}
	}
	// Background Async Task to Load all product by making HTTP Request
	class Async_GetBroucherList extends AsyncTask<String, String, String> {

		/**
		 * Created in onPreExecute and dismissed in onPostExecute, so the HUD covers the whole
		 * request.
		 */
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
		 * getting Packages List JSON
		 * */
		@Override
		protected String doInBackground(String... f_url) {

			// If the fetch throws, the exception is swallowed and this value is returned
			// unchanged; the failure then surfaces only when onPostExecute parses it.
			String temp = "";
			try {
				Webservices ins = new Webservices();
				temp = ins.WS_NewPattern(url_package);
			} catch (Exception e) {

			}

			return temp;
		}

		@Override
		protected void onProgressUpdate(String... progress) {

		}

		@Override
		protected void onPostExecute(String temp) {
			// The HUD is dismissed before the activity check, so it closes even when the fragment
			// has been detached.
			mProgressHUD.dismiss();
			// The fragment left its activity while loading: nothing is left to show the list in.
			if (getActivity() == null) return;

			
			try {

				// An empty or non-array response makes JSONArray throw JSONException, which leads
				// to the same "Internet not reachable" toast as the offline path.
				JSONArray jsonArray = new JSONArray(temp);

				// Instantiating array element now
				PackageImagelist = new ArrayList<ObjectItem>();
				// A key missing in any single object throws and abandons the whole list; for
				// example, if the second of three objects lacks "package_price", no rows are
				// shown.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String Price = jsonObject.getString("package_price");
					String Url = jsonObject.getString("package_img_thumb");
					
					// The URL comes first and the price second; the adapter reads them back
					// through getImageUrl and getPrice, and the row index equals the array index.
					ObjectItem item = new ObjectItem(Url, Price);
				PackageImagelist.add(item);
				}
				
				// A fresh adapter is built on every successful load; the adapter stores the
				// fragment manager it is given here.
				adap = new PackageImageAdapter(getActivity(), PackageImagelist,StationaryActivity.manager);
				listView.setAdapter(adap);
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(getActivity(), "Internet not reachable", Toast.LENGTH_SHORT).show();
			}

		}

	}
}
