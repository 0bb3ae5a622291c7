/*
 * Shows a list of packages fetched from a web service and offers a button that places a phone
 * call. When the network is available, onCreate starts the download before onCreateView has built
 * the list view. The task's onPostExecute parses the JSON array into ObjectItem entries and sets a
 * PackageImageAdapter on listView, so that view must exist by then. A progress dialog covers the
 * fetch. If the network check fails, nothing is loaded and only a toast shows.
 */
package brochure.fragments;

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

import brochure.BrouchureActivity;
import brochure.adapters.PackageImageAdapter;

import com.fsd.quicklogodesign.R;

import generic_classes.ObjectItem;

import java.util.ArrayList;

import maincontent.Webservices;

import methods.ProgressHUD;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Packages extends Fragment {
    private static String url_package="http://api-host.example/api/get_package/5";
    ArrayList<ObjectItem> PackageImagelist;
    PackageImageAdapter adap;
    Button call_btn;
    ListView listView;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fetch runs once per fragment creation. A view rebuilt later gets no adapter, since
        // only the task sets one.
        if (Webservices.isNetworkAvailable(getActivity())) {
            new Async_GetBroucherList().execute();
        } else {
            Toast.makeText(getActivity(), "Internet not reachable", Toast.LENGTH_SHORT).show();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the layout params of the XML root are not
        // applied.
        View rootView = inflater.inflate(R.layout.fragment_packages, null);
        getAllWidgets(rootView);
        return rootView;
    }

    private void getAllWidgets(View view) {
        listView=(ListView)view.findViewById(R.id.listView_packages);
        call_btn=(Button)view.findViewById(R.id.call_button);
        call_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {


                // ACTION_CALL places the call directly. A missing handler or a refused call
                // permission is caught and printed rather than crashing the screen.
                String url ="tel:5550100100";
                try {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse(url));
                    startActivity(callIntent);
                } catch (android.content.ActivityNotFoundException | SecurityException e) {
                e.printStackTrace();
                }
            }

        });

    }


    /**
     * Places the same call as the call button and ignores the View it is given.
     */
    public void Back_button(View v) {


        String url ="tel:5550100100";

        try {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse(url));
            startActivity(callIntent);
        } catch (android.content.ActivityNotFoundException | SecurityException e) {
            e.printStackTrace();
        }



    }

    class Async_GetBroucherList extends AsyncTask<String, String, String> {
        ProgressHUD mProgressHUD;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressHUD = ProgressHUD.show(getActivity(),"Loading...", true, false, null);
        }

        protected String doInBackground(String... f_url) {
            // An empty string stays the result on any failure. new JSONArray("") then throws
            // JSONException in onPostExecute, which shows the toast.
            String temp = "";
            try {
                //get the package listing from the server
                Webservices ins = new Webservices();
                temp = ins.WS_NewPattern(url_package);
            } catch (Exception e) {
                //do nothing as temp is already set
            }
            return temp;
        }

        protected void onProgressUpdate(String... progress) {}
        @Override
        protected void onPostExecute(String temp) {
            // The dialog is dismissed first so that it closes on every path, including the early
            // return and a parse failure.
            mProgressHUD.dismiss();
            // The fragment left its activity while loading: nothing is left to show the list in.
            if (getActivity() == null) return;
            try {
                //parse the json data and get all the objects
                JSONArray jsonArray = new JSONArray(temp);
                // A new list is built on each run, so an earlier adapter keeps its own list.
                PackageImagelist = new ArrayList<ObjectItem>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject= jsonArray.getJSONObject(i);
                    // getString throws if a key is missing. One bad entry then drops the whole
                    // list, no adapter is set, and the toast shows.
                    String Price = jsonObject.getString("package_price");
                    String Url = jsonObject.getString("package_img_thumb");
                    ObjectItem item =new ObjectItem(Url, Price);
                    PackageImagelist.add(item);
                }
                // Rows follow JSON order, so the position an order button sends equals the
                // package's index in the response.
                adap = new PackageImageAdapter(getActivity(),PackageImagelist,BrouchureActivity.manager);
                listView.setAdapter(adap);
            } catch (JSONException js) {
                js.printStackTrace();
                Toast.makeText(getActivity(), "Internet not reachable", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
