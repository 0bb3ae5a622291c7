/*
 * Fetches the package list from a web service when the fragment is created and turns each JSON
 * entry's price and thumbnail URL into an item. The items are then shown in a list through
 * PackageImageAdapter. The download starts in onCreate, and its main-thread result is applied to
 * listView, which onCreateView fills in. A call button dials a fixed number directly.
 */
package mivolia.fragments;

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

import mivolia.MivoLiaActivity;
import mivolia.adapters.PackageImageAdapter;

import com.fsd.quicklogodesign.R;

import generic_classes.ObjectItem;

import java.util.ArrayList;

import maincontent.Webservices;

import methods.ProgressHUD;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Packages extends Fragment {

    Button  call_btn;
    /**
     * Static, so every instance fetches the same endpoint.
     */
    private static String url_package = "http://www.appserver.example/api/get_package/2";
    ArrayList<ObjectItem> PackageImagelist;
    ListView listView;
    PackageImageAdapter adap;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a network the download is never started, so the list stays empty and only the
        // toast appears.
        if (Webservices.isNetworkAvailable(getActivity())) {

            new Async_GetBroucherList().execute();

        } else {
            Toast.makeText(getActivity(), "Internet not reachable", Toast.LENGTH_SHORT).show();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters set on the layout's root view are not
        // applied.
        View rootView = inflater.inflate(R.layout.fragment_packages, null);

        getAllWidgets(rootView);
        return rootView;
    }
    private void getAllWidgets(View view) {

        listView = (ListView)view.findViewById(R.id.listView_packages);
        call_btn=(Button)view.findViewById(R.id.call_button);
        call_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String url = "tel:5555550100";
                try
                {
                    // ACTION_CALL places the call straight away without opening the dialer, and it
                    // needs the CALL_PHONE permission. A missing handler or a refused permission is
                    // caught here.
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
                catch(ActivityNotFoundException | SecurityException e)
                {
                    e.printStackTrace();
                }
            }
        });


    }
    /**
     * Places the same direct call as the call button, with the same caught failures.
     */
    public void Back_button(View v) {

        String url = "tel:5555550100";

        try
        {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
        catch(ActivityNotFoundException | SecurityException e)
        {
            e.printStackTrace();
        }

    }
    /**
     * Shows a loading indicator, fetches the raw response off the main thread, then parses it and
     * binds the list on the main thread.
     */
    class Async_GetBroucherList extends AsyncTask<String, String, String> {

        ProgressHUD mProgressHUD;

        protected void onPreExecute() {
            super.onPreExecute();

            mProgressHUD = ProgressHUD.show(getActivity(), "Loading...", true, false, null);

        }

        protected String doInBackground(String... f_url) {
            // Starts empty so a failed request returns "", which JSONArray rejects; onPostExecute
            // then reports it as unreachable.
            String temp = "";
            try {
                Webservices ins = new Webservices();
                temp = ins.WS_NewPattern(url_package);

            } catch (Exception e) {
            }
            return temp;
        }

        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String temp) {
            // Dismissed before the activity check so the indicator goes away even when the
            // fragment has left.
            mProgressHUD.dismiss();
            // The fragment left its activity while loading: nothing is left to show the list in.
            if (getActivity() == null) return;

            try {
                JSONArray jsonArray = new JSONArray(temp);
                String Price;
                String Url;
                ObjectItem item;
                // A fresh list on each load replaces any earlier one rather than appending to it.
                PackageImagelist = new ArrayList<ObjectItem>();
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Each entry needs both keys; one missing key throws JSONException, which
                    // drops the whole list and shows the toast.
                    Price = jsonObject.getString("package_price");
                    Url = jsonObject.getString("package_img_thumb");


                    item = new ObjectItem(Url,Price);
                    PackageImagelist.add(item);

                }

                // The adapter gets the activity's static fragment manager, not this fragment's.
                adap = new PackageImageAdapter(getActivity(),PackageImagelist,MivoLiaActivity.manager);

                listView.setAdapter(adap);
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure is shown with the same message as having no network.
                Toast.makeText(getActivity(), "Internet not reachable", Toast.LENGTH_SHORT).show();
            }

        }

    }

}
