/*
 * Shows a list of packages fetched from a web service, with a button that dials a fixed number.
 * onCreate starts Async_GetBroucherList only if Webservices reports a network, and otherwise shows
 * a toast. The task downloads the JSON text in the background. onPostExecute then turns each array
 * element into an ObjectItem from its package_price and package_img_thumb fields and binds the
 * list through PackageImageAdapter. The list view it fills is the one looked up in onCreateView.
 */
package valdalix.fragments;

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

import valdalix.ValdaLixActivity;
import valdalix.adapters.PackageImageAdapter;

import maincontent.Webservices;

import methods.ProgressHUD;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Packages extends Fragment {


    /**
     * The endpoint must return a top-level JSON array, because onPostExecute parses its reply with
     * new JSONArray.
     */
    private static String url_package = "http://www.logo-studio.example/api/get_package/1";
    PackageImageAdapter adap;
    ListView listView;
    /**
     * A new list is built on each successful parse, so items never pile up over repeated loads.
     */
    ArrayList<ObjectItem> PackageImagelist;

    Button call_btn;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no network no task starts, and the list stays without an adapter.
        if (Webservices.isNetworkAvailable(getActivity())) {
            new Async_GetBroucherList().execute();
        } else {
            Toast.makeText(getActivity(), "Internet not reachable", Toast.LENGTH_SHORT).show();
        }

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_packages, null);
        getAllWidgets(rootView);
        return rootView;
    }

    private void getAllWidgets(View view) {
        listView = (ListView) view.findViewById(R.id.listView_packages);
        call_btn = (Button) view.findViewById(R.id.call_button);
        // ACTION_CALL places the call without a dialer screen and needs the CALL_PHONE permission.
        // A missing handler or a refused permission is caught here.
        call_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                String url = "tel:5550100199";

                try {

                    Intent callIntent = new Intent(Intent.ACTION_CALL);

                    callIntent.setData(Uri.parse(url));

                    startActivity(callIntent);

                } catch (ActivityNotFoundException | SecurityException ex) {

                    // Failures are only logged, so the user gets no message when the call can't
                    // start.
                    ex.printStackTrace();

                }

            }
        });
    }

    /**
     * Places the same call as the call button, taking the view passed by a click handler, which it
     * does not use.
     */
    public void Back_button(View v) {

        String url = "tel:5550100199";

        try {

            Intent callIntent = new Intent(Intent.ACTION_CALL);

            callIntent.setData(Uri.parse(url));

            startActivity(callIntent);

        } catch (ActivityNotFoundException | SecurityException ex) {

            ex.printStackTrace();

        }

    }


    class Async_GetBroucherList extends AsyncTask<String, String, String> {
        ProgressHUD mProgressHUD;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The progress indicator is shown on the UI thread before the request, and
            // onPostExecute dismisses it.
            mProgressHUD = ProgressHUD.show(getActivity(), "Loading...", true, false, null);

        }

        @Override
        protected String doInBackground(String... f_url) {

            // Any exception from the request is swallowed and leaves temp empty. Parsing "" in
            // onPostExecute then throws a JSONException, and the user sees the unreachable toast.
            String temp = "";

            try {
                Webservices ins = new Webservices();
                /**
                 * Getting JSON from url
                 */
                temp = ins.WS_NewPattern(url_package);

            } catch (Exception e) {
            }

            return temp;

        }

        /**
         * Nothing is published from doInBackground, so this is never called with data.
         */
        @Override
        protected void onProgressUpdate(String... progress) {

        }


        @Override
        protected void onPostExecute(String temp) {
            // The indicator is dismissed before the activity check, so it is closed even when the
            // result is dropped.
            mProgressHUD.dismiss();
            // The fragment left its activity while loading: nothing is left to show the list in.
            if (getActivity() == null) return;

            try {

                JSONArray jsonArray = new JSONArray(temp);

                PackageImagelist = new ArrayList<ObjectItem>();

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // getString throws if either key is missing from any element. That aborts the
                    // whole list, because the adapter is only set after the loop.
                    String Price = jsonObject.getString("package_price");

                    String Url = jsonObject.getString("package_img_thumb");

                    ObjectItem item = new ObjectItem(Url, Price);

                    PackageImagelist.add(item);
                }

                // A new adapter replaces any earlier one, so each load shows only the latest list.
                adap = new PackageImageAdapter(getActivity(), PackageImagelist, ValdaLixActivity.manager);
                listView.setAdapter(adap);


            } catch (JSONException e1) {

                e1.printStackTrace();
                Toast.makeText(getActivity(), "Internet not reachable", Toast.LENGTH_SHORT).show();
            }

        }

    }


}
