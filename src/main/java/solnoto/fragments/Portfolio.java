/*
 * Shows a grid of portfolio logos downloaded from a web service and opens a single-image screen
 * when a logo is tapped. A categories button fetches industry names and opens Cat_List with them.
 * The logos live in the static portfolio_logos. The static isLoadedAlready flag is set in
 * onDestroyView and cleared in onDestroy, and it tells onCreate and onCreateView whether a view
 * was built before in this fragment's life. A recreated view then reuses the held list instead of
 * downloading again. Download_Portfolio parses in the background and binds the grid in
 * onPostExecute; GetCategoryList fills cat_name_arr and starts Cat_List.
 */
package solnoto.fragments;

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

public class Portfolio extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * JSON keys read from each portfolio object.
     */
    private static final String TAG_PORTFOLIO_ID = "logo_id";
    private static final String TAG_PORTFOLIO_LOGO_NAME = "logo_title";
    private static final String TAG_PORTFOLIO_IMAGE_URL_SMALL ="logo_img_thumb";
    /**
     * Uses the same key as the small URL, so small_image_url and large_image_url receive the same
     * value.
     */
    private static final String TAG_PORTFOLIO_IMAGE_URL_LARGE ="logo_img_thumb";

    /**
     * Static, so the list outlives any view and is shared by every instance. Each download assigns
     * a new list instead of clearing this one.
     */
    public static ArrayList<Portfolio_Details> portfolio_logos = new ArrayList<>();
    private static String url_portfolio = "http://www.brandshop.example/api/get_portfolio/6";
    JSONArray portfolioArray = null;

    private GridView gridView;
    int number_of_logos;
    /**
     * True between onDestroyView and onDestroy, meaning the view is being rebuilt for a fragment
     * that still exists.
     */
    public static boolean isLoadedAlready=false;

    ImageButton categories;
    private static String url_catlist = "http://www.brandshop.example/api/get_portfolio_industry/6";
    String  cat_name_arr[];
    String  small_image_url_array[];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A first creation downloads. A creation while the flag is still true relies on the list
        // held from before.
        if(!isLoadedAlready){
            new Download_Portfolio().execute();
            Log.d("onCreateCases", "Case 1");
        }
        else{
            Log.d("onCreateCases", "Case 2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_portfolio, null);
        getAllWidgets(rootView);

        // On a first build with nothing parsed yet, binding waits for the download's
        // onPostExecute. Otherwise the held list is bound at once, and a new download runs if it
        // is empty, for example after an earlier failure. After onDestroyView with 12 logos held,
        // the flag is true and the grid shows those 12 with no request.
        if(!isLoadedAlready && portfolioArray == null){
            Log.d("onCreateCases", "Case 1");
        }
        else{
            if(portfolio_logos.size()<=0){
                new Download_Portfolio().execute();
            }

            Log.d("onCreateCases", "Case 2");
            setAdapter();
        }
        return rootView;
    }

    private void getAllWidgets(View view) {
        gridView = (GridView) view.findViewById(R.id.gridView1);
        gridView.setOnItemClickListener(this);

        categories = (ImageButton) view.findViewById(R.id.view_cat);
        categories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The argument is passed, but doInBackground reads url_catlist directly.
                new GetCategoryList().execute(url_catlist);
            }
        });
    }


    private void setAdapter() {
        gridView.setAdapter(new Adapter_Brochure(getActivity(), portfolio_logos));

    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        Bundle b = new Bundle();
        // pos indexes portfolio_logos, the list the grid's adapter was built from. Big_Pic
        // receives that logo's large image URL under the key "cc".
        b.putCharSequence("cc", portfolio_logos.get(pos).large_image_url);
        Intent i = new Intent(getActivity(), Big_Pic.class);
        i.putExtras(b);
        startActivity(i);
    }

    class Download_Portfolio extends AsyncTask<String, String, String> {
        ProgressHUD mProgressHUD;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressHUD = ProgressHUD.show(getActivity(), "Loading...", true, false, null);
        }

        @Override
        protected String doInBackground(String... f_url) {
            try {
                Webservices ins = new Webservices();
                String temp = ins.WS_NewPattern(url_portfolio);
                // Logs the raw response text.
                Log.e("IM", "-->  " + temp);
                // Text that is not valid JSON leaves portfolioArray unchanged, null on a first
                // run, so onPostExecute shows the toast.
                if(Webservices.isJSONValid(temp)) {
                    portfolioArray = new JSONArray(temp);
                    // A new list replaces the old one, so an adapter bound to the old list keeps
                    // showing it until setAdapter is called again.
                    portfolio_logos = new ArrayList<>();
                    number_of_logos = portfolioArray.length();

                    for (int i = 0; i < portfolioArray.length(); i++) {
                        Portfolio_Details objLogo = new Portfolio_Details();
                        JSONObject single_portfolio = portfolioArray.getJSONObject(i);
                        // A missing key throws here and ends the loop with the logos added so far.
                        // portfolioArray is already set at this point, so that partial list is
                        // still shown.
                        objLogo.logo_id = single_portfolio.getString(TAG_PORTFOLIO_ID);
                        objLogo.logo_name = single_portfolio.getString(TAG_PORTFOLIO_LOGO_NAME);
                        objLogo.small_image_url = single_portfolio.getString(TAG_PORTFOLIO_IMAGE_URL_SMALL);
                        objLogo.large_image_url = single_portfolio.getString(TAG_PORTFOLIO_IMAGE_URL_LARGE);

                        portfolio_logos.add(objLogo);
                    }
                }

            } catch (JSONException e) {

                e.printStackTrace();
            }
            // The result travels through the fields, not the return value.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String file_url) {
            // The HUD is dismissed before the early return so it never stays on screen.
            mProgressHUD.dismiss();
            // No view yet (restored on another page) or no activity (left): onCreateView binds it.
            if (gridView == null || getActivity() == null) return;

            if(portfolioArray != null) {
                gridView.setAdapter(new Adapter_Brochure(getActivity(), portfolio_logos));
            }
            else
            {
                Toast.makeText(getActivity(), "Internet not reachable", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Marks that a view existed, so the next onCreateView binds the held list.
        isLoadedAlready=true;
        Log.d("onCreateCases", "onDestroy Call");
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Cleared when the fragment itself goes, so a new instance downloads again even though
        // portfolio_logos is static.
        isLoadedAlready=false;
    }


    /**
     * Fetches the industry names and opens Cat_List with them once parsing ends.
     */
    class GetCategoryList extends AsyncTask<String, String, String> {
        ProgressHUD mProgressHUD;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressHUD = ProgressHUD.show(getActivity(), "Loading...", true, false, null);
        }

        @Override
        protected String doInBackground(String... f_url) {
            try {
                Webservices ins = new Webservices();
                // Text that is not JSON throws JSONException, which is caught. cat_name_arr then
                // keeps any value from an earlier request.
                String temp = ins.WS_NewPattern(url_catlist);
                JSONArray json1 =new JSONArray(temp);
                int size_of_json_array = json1.length();
                // Sized to the response, so three names give a three-slot array.
                cat_name_arr = new String[size_of_json_array];

                for (int i = 0; i < json1.length(); i++) {
                    // Each element is read as a string, and numbers are converted to text.
                    String cat_name = json1.getString(i);
                    cat_name_arr[i] = cat_name;
                }

            } catch (JSONException e) {

                // JSON Parsing error
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            mProgressHUD.dismiss();
            // No names came yet (the first request failed): Cat_List would have nothing to list.
            if (cat_name_arr == null) {
                Toast.makeText(getActivity(), "Internet not reachable", Toast.LENGTH_SHORT).show();
                return;
            }
            // Cat_List is opened even when a later request failed. The bundle carries whatever
            // cat_name_arr holds at this point.
            Bundle b = new Bundle();
            b.putStringArray("name_arr", cat_name_arr);
            // A fixed "1" is sent under "id_arr", not an array.
            b.putString("id_arr", "1");
            b.putStringArray("sm_image_url", small_image_url_array);
            Intent Cat_List_Sample = new Intent(getActivity(), Cat_List.class);
            Cat_List_Sample.putExtras(b);
            startActivity(Cat_List_Sample);
        }
    }

}
