/*
 * Fetches a list of design packages from a web service and shows them in a list, next to a button
 * that calls a fixed phone number. onCreate starts Async_GetBroucherList only when Webservices
 * reports a network. The task shows a progress HUD and downloads the JSON text off the main
 * thread. Back on the main thread, it turns each object's package_price and package_img_thumb into
 * an ObjectItem and binds a PackageImageAdapter to listView. listView itself is found in
 * onCreateView through getAllWidgets.
 */
package solnoto.fragments;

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

import solnoto.CorporateDesignActivity;
import solnoto.adapters.PackageImageAdapter;

import generic_classes.ObjectItem;

import java.util.ArrayList;

import maincontent.Webservices;

import methods.ProgressHUD;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Packages extends Fragment {
    /**
     * Static endpoint, shared by every instance of this fragment.
     */
    private static String url_package = "http://www.brandshop.example/api/get_package/6";
    ArrayList<ObjectItem> PackageImagelist;
    PackageImageAdapter adap;
    ListView listView;
    Button call_btn;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a network no task starts, so the list stays empty until the fragment is created
        // again.
        if (Webservices.isNetworkAvailable(getActivity())) {
            new Async_GetBroucherList().execute();
        }

        else
        {
            Toast.makeText(getActivity(), "Internet not reachable", Toast.LENGTH_SHORT).show();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root parameters from the XML are not applied
        // against the container.
        View rootView = inflater.inflate(R.layout.fragment_packages, null);
        getAllWidgets(rootView);
        return rootView;
    }

    private void getAllWidgets(View view) {
        listView=(ListView)view.findViewById(R.id.listView_packages);
        call_btn=(Button)view.findViewById(R.id.call_button);
        // ACTION_CALL places the call directly instead of opening the dialer. A missing handler
        // or a refused call permission is caught and logged.
        call_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String url = "tel:5555550100";
                Intent intent = null;
                try {
                    intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (ActivityNotFoundException | SecurityException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Does the same as the call button's listener: it places a call to the fixed number with
     * ACTION_CALL, and prints the exception when no handler exists or the call permission is
     * refused.
     */
    public void Back_button(View v) {
        String url = "tel:5555550100";
        Intent intent = null;
        try {
            intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            e.printStackTrace();
        }

    }
    /**
     * Runs the package request. onPreExecute and onPostExecute run on the main thread and
     * doInBackground on a worker thread, so only onPostExecute touches the views.
     */
    class Async_GetBroucherList extends AsyncTask<String, String, String> {
        ProgressHUD mProgressHUD;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressHUD = ProgressHUD.show(getActivity(), "Loading...", true, false, null);
        }

        @Override
        protected String doInBackground(String... f_url) {
            // Starts empty so that a failed request returns "". new JSONArray("") then throws in
            // onPostExecute, and that failure is shown as the "Internet not reachable" toast.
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
            // Dismissed before the activity check so the HUD closes in every case.
            mProgressHUD.dismiss();
            // The fragment left its activity while loading: nothing is left to show the list in.
            if (getActivity() == null) return;
            try {
                final JSONArray jsonArray = new JSONArray(temp);
               // A fresh list is built on each run, which replaces any list from an earlier run.
               PackageImagelist=new ArrayList<ObjectItem>();
                String Url="";
                String Price="";
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // getString throws JSONException when a key is missing. The whole list is then
                    // dropped and only the toast appears.
                    Price =jsonObject.getString("package_price");
                    Url=jsonObject.getString("package_img_thumb");
                    ObjectItem item=new ObjectItem(Url, Price);

                    PackageImagelist.add(item);


                }
                // CorporateDesignActivity.manager is passed as the adapter's fragment manager.
                adap=new PackageImageAdapter(getActivity(), PackageImagelist, CorporateDesignActivity.manager);
                listView.setAdapter(adap);

            }
            catch (JSONException e)
            {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Internet not reachable", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
