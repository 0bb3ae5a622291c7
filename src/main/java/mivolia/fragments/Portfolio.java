/*
 * Loads a portfolio of logos from a web service into a static list and shows it in a grid. Tapping
 * a tile opens a large-picture screen. The categories button fetches category names and opens a
 * category-list screen with them. The static isLoadedAlready flag and the static portfolio_logos
 * list outlive the view: onDestroyView sets the flag, onDestroy clears it, and onCreate downloads
 * only when the flag is clear. onCreateView binds the cached list when the flag is set or a
 * download already finished, and starts another download if that list is empty.
 */
package mivolia.fragments;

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


    int number_of_logos;
    JSONArray portfolioArray = null;
    /**
     * The small and large keys are both "logo_img_thumb", so each logo's two URLs hold the same
     * value.
     */
    private static final String TAG_PORTFOLIO_ID = "logo_id", TAG_PORTFOLIO_LOGO_NAME = "logo_title",
            TAG_PORTFOLIO_IMAGE_URL_SMALL = "logo_img_thumb", TAG_PORTFOLIO_IMAGE_URL_LARGE = "logo_img_thumb";
    /**
     * Static, so it outlives this fragment; each successful download replaces the list object
     * rather than appending to it.
     */
    public static ArrayList<Portfolio_Details> portfolio_logos = new ArrayList<Portfolio_Details>();
    private static String url_portfolio = "http://www.appserver.example/api/get_portfolio/2", url_catlist = "http://www.appserver.example/api/get_portfolio_industry/2";
    private GridView gridView;
    String[] small_image_url_array, cat_name_arr;
    ImageButton categories;

    public static boolean isLoadedAlready = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isLoadedAlready) {
            new Download_Portfolio().execute();
            Log.d("onCreateCases", "Case 1");
        } else {
            Log.d("onCreateCases", "Case 2");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_portfolio, null);
        getAllWidgets(rootView);
        // On a fresh start nothing is bound here; the download task binds the grid when it
        // finishes. Otherwise the cached list is bound now.
        if (!isLoadedAlready && portfolioArray == null) {
            Log.d("onCreateCases", "Case 1");
        } else {
            Log.d("onCreateCases", "Case 2");
            // An empty cached list, e.g. after a failed earlier load, triggers a new fetch. The
            // empty list is bound meanwhile and replaced when the task finishes.
            if(portfolio_logos.size()<=0){
                new Download_Portfolio().execute();
            }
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

                new GetCategoryList().execute(url_catlist);
            }
        });

    }

    private void setAdapter() {
        // Wraps the current static list, so it must run after any download that replaced it.
        gridView.setAdapter(new Adapter_Brochure(getActivity(), portfolio_logos));

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        Bundle b = new Bundle();

        // pos indexes the static list, which matches the grid only while no later download has
        // replaced it. The URL travels under key "cc".
        b.putCharSequence("cc", portfolio_logos.get(pos).large_image_url);
        Intent i = new Intent(getActivity(), Big_Pic.class);
        i.putExtras(b);
        startActivity(i);
    }

    class Download_Portfolio extends AsyncTask<String, String, String> {
        ProgressHUD mProgressHUD;
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressHUD = ProgressHUD.show(getActivity(), "Loading...", true, false, null);

        }

        protected String doInBackground(String... f_url) {
            try {
                Webservices ins = new Webservices();
                String temp = ins.WS_NewPattern(url_portfolio);
                Log.e("IM", "-->  " + temp);
                // Only valid JSON replaces the data; otherwise portfolioArray keeps its old value,
                // null on a first load, and onPostExecute decides on that.
                if (Webservices.isJSONValid(temp)) {
                    // portfolioArray is set before the loop, so a missing key part way through
                    // leaves it non-null with a partly filled list, and the grid shows the entries
                    // read before the failure.
                    portfolioArray = new JSONArray(temp);
                    portfolio_logos = new ArrayList<Portfolio_Details>();
                    number_of_logos = portfolioArray.length();
                    for (int i = 0; i < portfolioArray.length(); i++) {
                        Portfolio_Details objLogo = new Portfolio_Details();
                        JSONObject single_portfolio = portfolioArray.getJSONObject(i);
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
            return null;
        }

        protected void onProgressUpdate(String... progress) {}

        protected void onPostExecute(String file_url) {
            mProgressHUD.dismiss();
            // No view yet (restored on another page) or no activity (left): onCreateView binds it.
            if (gridView == null || getActivity() == null) return;
            // A non-null portfolioArray marks that some download succeeded. A later failure
            // therefore rebinds the old list instead of showing the toast.
            if (portfolioArray != null) {
                gridView.setAdapter(new Adapter_Brochure(getActivity(), portfolio_logos));
            } else {
                Toast.makeText(getActivity(), "Internet not reachable", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Set when the view goes but the fragment stays, so a later onCreateView reuses the cached
        // list instead of waiting for a task.
        isLoadedAlready = true;
        Log.d("onCreateCases", "onDestroy Call");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared when the fragment itself is destroyed, so the next instance downloads again in
        // onCreate.
        isLoadedAlready = false;
    }

    class GetCategoryList extends AsyncTask<String, String, String> {

        ProgressHUD mProgressHUD;

        protected void onPreExecute() {
            super.onPreExecute();
            mProgressHUD = ProgressHUD.show(getActivity(), "Loading...", true, false, null);

        }

        protected String doInBackground(String... f_url) {
            try {
                Webservices ins = new Webservices();

                String temp = ins.WS_NewPattern(url_catlist);
                // Expects a plain array; each element is read as text into cat_name_arr, sized to
                // the response.
                JSONArray json1 = new JSONArray(temp);
                int size_of_json_array = json1.length();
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

        protected void onPostExecute(String file_url) {
            mProgressHUD.dismiss();
            // No names came yet (the first request failed): Cat_List would have nothing to list.
            if (cat_name_arr == null) {
                Toast.makeText(getActivity(), "Internet not reachable", Toast.LENGTH_SHORT).show();
                return;
            }

            Bundle b = new Bundle();
            // If a later request fails, cat_name_arr keeps its previous value and is passed anyway.
            // id_arr is always the string "1".
            b.putStringArray("name_arr", cat_name_arr);
            b.putString("id_arr", "1");
            b.putStringArray("sm_image_url", small_image_url_array);
            // Opens the category-list screen with the names bundled under "name_arr".
            Intent Cat_List_Sample = new Intent(getActivity(), Cat_List.class);
            Cat_List_Sample.putExtras(b);
            startActivity(Cat_List_Sample);

        }

    }
}
