/*
 * Shows portfolio logos in a grid. Tapping a logo opens its large image in Big_Pic, and a category
 * button opens Cat_List with industry names. Parsed logos live in the static portfolio_logos list,
 * so they outlive a single fragment instance. The static isLoadedAlready flag decides whether
 * onCreate downloads again: onDestroyView sets it and onDestroy clears it. After a download,
 * Download_Portfolio's onPostExecute binds the grid; when the flag or a cached array says data is
 * known, onCreateView binds it from the cache. GetCategoryList fetches the names again on every
 * button tap and starts Cat_List only once some names exist.
 */
package valdalix.fragments;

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
    private static final String TAG_PORTFOLIO_IMAGE_URL_SMALL = "logo_img_thumb";
    /**
     * This is the same key as the small URL, so both image fields of each logo get the same value.
     */
    private static final String TAG_PORTFOLIO_IMAGE_URL_LARGE = "logo_img_thumb";
    private static final String TAG_PORTFOLIO_ID = "logo_id";
    private static final String TAG_PORTFOLIO_LOGO_NAME = "logo_title";
    /**
     * Being static, the flag is shared by all instances: it is true after a view is torn down
     * while the fragment lives, and false again once the fragment is destroyed.
     */
    public static boolean isLoadedAlready = false;
    /**
     * This is the shared cache read by the grid adapter and onItemClick. Each valid download
     * replaces it with a new list rather than clearing it.
     */
    public static ArrayList<Portfolio_Details> portfolio_logos = new ArrayList<Portfolio_Details>();
    private static String url_portfolio = "http://www.logo-studio.example/api/get_portfolio/1";
    private static String url_catlist = "http://www.logo-studio.example/api/get_portfolio_industry/1";
    String[] small_image_url_array;
    String[] cat_name_arr;
    ImageButton categories;
    int number_of_logos;
    /**
     * It stays null until a response passes isJSONValid and parses as an array. onPostExecute uses
     * it to tell whether any download has worked.
     */
    JSONArray portfolioArray = null;
    private GridView gridView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // While the flag is true, onCreate skips the download and onCreateView works from the
        // cached list.
        if (!isLoadedAlready) {
            new Download_Portfolio().execute();
            Log.d("onCreateCases", "Case 1");
        } else {
            Log.d("onCreateCases", "Case 2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_portfolio, null);
        getAllWidgets(rootView);
        // Here the flag is false and nothing is cached, so the download started in onCreate binds
        // the grid when it ends. On a first show this branch is taken; when the view returns after
        // onDestroyView, the flag is true and the else branch runs.
        if (!isLoadedAlready && portfolioArray == null) {
            Log.d("onCreateCases", "Case 1");
        } else {
            // If the cache is empty, for example because every earlier download failed, a new
            // download starts. Meanwhile the grid is bound below to that empty list.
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
                // doInBackground reads url_catlist itself, so the argument passed here has no
                // effect.
                new GetCategoryList().execute(url_catlist);
            }
        });

    }

    private void setAdapter() {
        // The adapter wraps the current static list. A later download swaps in a new list, so the
        // grid is given a new adapter rather than notified.
        gridView.setAdapter(new Adapter_Brochure(getActivity(), portfolio_logos));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Bundle b = new Bundle();
        // Position i indexes portfolio_logos directly, so the grid's adapter must wrap that same
        // list. The large URL travels under the key "cc".
        b.putCharSequence("cc", portfolio_logos.get(i).large_image_url);
        Intent i1 = new Intent(getActivity(), Big_Pic.class);
        i1.putExtras(b);
        startActivity(i1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Marks the data as shown, so the next onCreateView on this or a new instance binds from
        // the cache.
        isLoadedAlready = true;
        Log.d("onCreateCases", "onDestroy Call");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // After this, a new instance downloads again in onCreate, although portfolio_logos keeps
        // its last content.
        isLoadedAlready = false;
    }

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
                /**
                 * Getting JSON from url
                 */
                String temp = ins.WS_NewPattern(url_catlist);
                JSONArray json1 = new JSONArray(temp);

                int size_of_json_array = json1.length();

                // The array is allocated before the loop, so a failure partway through leaves
                // trailing null entries, and the partly filled array is still sent.
                cat_name_arr = new String[size_of_json_array];

                for (int i = 0; i < json1.length(); i++) {

                    String cat_name = json1.getString(i);
                    cat_name_arr[i] = cat_name;
                }

            } catch (JSONException e) {
                // On a parse failure cat_name_arr keeps its earlier value, null on first use, and
                // is still sent unless it is null.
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
            b.putStringArray("name_arr", cat_name_arr);
            b.putString("id_arr", "1");
            b.putStringArray("sm_image_url", small_image_url_array);

            Intent Cat_List_Sample = new Intent(getActivity(), Cat_List.class);
            Cat_List_Sample.putExtras(b);
            startActivity(Cat_List_Sample);
        }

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
                /**
                 * Getting JSON from url
                 */
                String temp = ins.WS_NewPattern(url_portfolio);
                Log.e("IM", "-->  " + temp);
                // Text that is not valid JSON skips parsing and leaves portfolioArray and
                // portfolio_logos untouched. onPostExecute then shows the error only if no earlier
                // download succeeded.
                if (Webservices.isJSONValid(temp)) {

                    // portfolioArray is assigned before the loop. If a later element fails, it
                    // stays non-null while portfolio_logos holds only the logos read before the
                    // failure.
                    portfolioArray = new JSONArray(temp);
                    portfolio_logos = new ArrayList<Portfolio_Details>();
                    number_of_logos = portfolioArray.length();
                    for (int i = 0; i < portfolioArray.length(); i++) {
                        Portfolio_Details objLogo = new Portfolio_Details();
                        JSONObject single_portfolio = portfolioArray.getJSONObject(i);

                        // getString throws if the key is missing, which stops the loop at that
                        // logo; the logos already added are kept.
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


        @Override
        protected void onProgressUpdate(String... progress) {


        }

        @Override
        protected void onPostExecute(String file_url) {
            mProgressHUD.dismiss();
            // No view yet (restored on another page) or no activity (left): onCreateView binds it.
            if (gridView == null || getActivity() == null) return;


            // Success is judged by portfolioArray alone, so an array left by an earlier load
            // counts as success even if this download failed.
            if (portfolioArray != null) {
                gridView.setAdapter(new Adapter_Brochure(getActivity(), portfolio_logos));
            } else {
                Toast.makeText(getActivity(), "Internet not reachable", Toast.LENGTH_SHORT).show();
            }

        }

    }

}
