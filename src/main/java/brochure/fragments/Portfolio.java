package brochure.fragments;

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
 * Shows portfolio logos in a grid. The logos are kept in a static list so a recreated view can
 * reuse them without downloading again.
 */
public class Portfolio extends Fragment implements AdapterView.OnItemClickListener {

    private static final String TAG_PORTFOLIO_ID = "logo_id";
    private static final String TAG_PORTFOLIO_LOGO_NAME = "logo_title";
    private static final String TAG_PORTFOLIO_IMAGE_URL_SMALL = "logo_img_thumb";
    /**
     * Both URL tags read the same key, so the large URL holds the same value as the small one.
     */
    private static final String TAG_PORTFOLIO_IMAGE_URL_LARGE = "logo_img_thumb";

    /**
     * Static, so it is shared by every instance. It is set true in onDestroyView and false in
     * onDestroy.
     */
    public static boolean isLoadedAlready = false;
    // url to grab the portfolio
    private static String url_portfolio = "http://api-host.example/api/get_portfolio/5", url_catlist = "http://api-host.example/api/get_portfolio_industry/5";
    public static ArrayList<Portfolio_Details> portfolio_logos = new ArrayList<Portfolio_Details>();
    JSONArray portfolioArray = null;
    private GridView gridView;
    int number_of_logos;
    String[] small_image_url_array;
    String[] cat_name_arr;
    ImageButton categories;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // False means a fresh fragment, so the portfolio is downloaded.
        if (isLoadedAlready == false) {
            new Download_Portfolio().execute();            //download portfolio
            Log.d("onCreateCases", "Case 1");
        } else {
            Log.d("onCreateCases", "Case 2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_portfolio, null);
        getAllWidgets(rootView);
        // True means only the view was rebuilt while the fragment lived on, so the static list is
        // reused; so is a list that this fragment downloaded before it had a view. It is
        // downloaded again only when that list is empty. In that case the grid gets an empty
        // adapter first, and the task replaces it.
        if (isLoadedAlready == false && portfolioArray == null) {
            Log.d("onCreateCases", "Case 1");
        } else {
            if (portfolio_logos.size() <= 0) {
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
                // Every tap starts a new category fetch; repeated taps are not merged.
                new GetCategoryList().execute(url_catlist);
            }
        });

    }

    //to set up the grid view
    private void setAdapter() {
        gridView.setAdapter(new Adapter_Brochure(getActivity(), portfolio_logos));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        Bundle b = new Bundle();
        // The position indexes the static list, so it must be the same list the grid adapter was
        // built from.
        b.putCharSequence("cc", portfolio_logos.get(pos).large_image_url);
        Intent i = new Intent(getActivity(), Big_Pic.class);
        i.putExtras(b);
        startActivity(i);
    }

    //mark the data as loaded so a re-created view reuses it
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isLoadedAlready = true;
        Log.d("onCreateCases", "onDestroy Call");
    }

    //reset the flag so the next instance downloads the portfolio again
    @Override
    public void onDestroy() {
        super.onDestroy();
        isLoadedAlready = false;
    }

    //asynctask to get all the portfolio data
    class Download_Portfolio extends AsyncTask<String, String, String> {
        ProgressHUD mProgressHUD;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressHUD = ProgressHUD.show(getActivity(), "Loading...", true, false, null);
        }

        protected String doInBackground(String... f_url) {
            try {
                //get the portfolio listing from the server
                Webservices ins = new Webservices();
                //get the webservice data
                String temp = ins.WS_NewPattern(url_portfolio);
                Log.e("IM", "-->  " + temp);
                // Invalid JSON leaves portfolioArray null, which onPostExecute reports as no
                // connection.
                if (Webservices.isJSONValid(temp)) {
                    portfolioArray = new JSONArray(temp);
                    // Replaced off the main thread, while the grid keeps its old adapter until
                    // onPostExecute.
                    portfolio_logos = new ArrayList<Portfolio_Details>();
                    number_of_logos = portfolioArray.length();
                    // Index-aligned with portfolio_logos, e.g. 12 logos fill indices 0 to 11. It
                    // is later sent to Cat_List as "sm_image_url".
                    small_image_url_array = new String[number_of_logos];
                    for (int i = 0; i < portfolioArray.length(); i++) {
                        Portfolio_Details objLogo = new Portfolio_Details();
                        JSONObject single_portfolio = portfolioArray.getJSONObject(i);
                        objLogo.logo_id = single_portfolio.getString(TAG_PORTFOLIO_ID);
                        objLogo.logo_name = single_portfolio.getString(TAG_PORTFOLIO_LOGO_NAME);
                        objLogo.small_image_url = single_portfolio.getString(TAG_PORTFOLIO_IMAGE_URL_SMALL);
                        objLogo.large_image_url = single_portfolio.getString(TAG_PORTFOLIO_IMAGE_URL_LARGE);
                        portfolio_logos.add(objLogo);
                        small_image_url_array[i] = portfolio_logos.get(i).small_image_url;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The result travels through fields, not the return value.
            return null;
        }

        protected void onProgressUpdate(String... progress) {

        }

        @Override
        protected void onPostExecute(String file_url) {
            mProgressHUD.dismiss();
            // No view yet (restored on another page) or no activity (left): onCreateView binds it.
            if (gridView == null || getActivity() == null) return;
            // set portfolio data on grid
            if (portfolioArray != null) {
                gridView.setAdapter(new Adapter_Brochure(getActivity(), portfolio_logos));
            } else {
                Toast.makeText(getActivity(), "Internet not reachable", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //asynctask for the categories list
    class GetCategoryList extends AsyncTask<String, String, String> {
        ProgressHUD mProgressHUD;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressHUD = ProgressHUD.show(getActivity(),"Loading...", true, false, null);

        }

        //get the category list
        protected String doInBackground(String... f_url) {
            try {
                //get the category listing from the server
                Webservices ins = new Webservices();
                String temp = ins.WS_NewPattern(url_catlist);
                // Expects an array of plain strings, e.g. ["A","B"] gives cat_name_arr {"A","B"}.
                JSONArray json1 = new JSONArray(temp);
                int size_of_json_array = json1.length();
                cat_name_arr = new String[size_of_json_array];
                for (int i = 0; i < json1.length(); i++) {
                    String cat_name;
                    cat_name = json1.getString(i);
                    cat_name_arr[i] = cat_name;
                }
            } catch (JSONException e) {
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
            Bundle b = new Bundle();
            // If a later fetch failed, the arrays keep the earlier values and are sent as they are.
            b.putStringArray("name_arr", cat_name_arr);
            // id_arr carries the single string "1", not an array.
            b.putString("id_arr", "1");
            b.putStringArray("sm_image_url", small_image_url_array);
            Intent Cat_List_Sample = new Intent(getActivity(), Cat_List.class);
            Cat_List_Sample.putExtras(b);
            startActivity(Cat_List_Sample);
        }

    }


}
