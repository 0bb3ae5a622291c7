/*
 * Builds a package order form from data loaded from the web service, keeps a running dollar total
 * as the user picks a package and add-ons, posts the order, and then hands off to a payment
 * screen. DownloadTask fills the static package and add-on lists, and either its onPostExecute or
 * setUpUsingStaticValues binds them to the spinners. The spinner listeners and the multi-spinner
 * listener each rebuild total from the same four price parts. The order button checks the form,
 * then runs SendOrder on a background thread, which passes its outcome back through the static
 * Bro_Checker and saves Order_id for the payment report that onActivityResult and verifiypayment2
 * send later. The static lists and prices outlive the fragment, so a form opened again with a
 * filled Packagelist skips the download.
 */
package valdalix.fragments;

import adapter.MultiSpinner;
import adapter.NothingSelectedSpinnerAdapter;
import adapter.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fsd.quicklogodesign.R;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import generic_classes.Packageitems;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import valdalix.ValdaLixActivity;

import maincontent.Webservices;

import methods.PaymentWebview;
import methods.ProgressHUD;
import methods.QLDV1;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Order extends Fragment{
    /**
     * Base address of the web service; "get_package/1", "order_package" and
     * "submit_payment_detail" are appended to it.
     */
    private static String url= QLDV1.global_url;
    /**
     * Static, so packages loaded once stay for later instances; onCreateView downloads again only
     * while it is empty, and DownloadTask replaces it with a new list before parsing.
     */
    public static ArrayList<Packageitems> Packagelist=new ArrayList<Packageitems>();
    TextView Order_YTOI,Order_YPC;
    Spinner package_spinner, add_con_spinner,add_revi_spinner;
    MultiSpinner additional_formats_spinner;
    String pack_id,concept_title,rev_tittle,pack_title;
    /**
     * listacp and listarp hold the concept and revision count choices that DownloadTask builds,
     * and list holds the extra format names from the last package parsed.
     */
    public static List<String> listacp,listarp,list;
    /**
     * Message carried from the background order task to onPostExecute; "000" means nothing to
     * show, and every reader sets it back to "000" once handled.
     */
    public static String Bro_Checker="000";
    String pac="" , add="";
    /**
     * Whole-dollar parts of the order; total is always rebuilt as their sum whenever one of them
     * changes.
     */
    int pack_cal=0,pack_add_con_cal,pack_add_rev_cal,pack_add_file_cal,total=0;
    /**
     * Per-unit add-on prices as the server sends them, overwritten by each package DownloadTask
     * parses; they must parse as whole numbers, because every use goes through Integer.valueOf.
     */
    static String add_concept_price="0",add_revision_price="0",add_format_price="0";
    EditText name_EditText,email_EditText,phone_EditText;
    static String currency;
    CheckBox check_paypal,check_creditcard;
    LinearLayout layout;
    private static final String CONFIG_ENVIRONMENT = "live";
    private static final String CONFIG_CLIENT_ID = "YOUR_PAYPAL_CLIENT_ID";
    private static final String CONFIG_RECEIVER_EMAIL = "payments@merchant.example";
    /**
     * One shared payment SDK configuration, passed to the payment service when the form's view is
     * created.
     */
    private static PayPalConfiguration config = new PayPalConfiguration().environment(CONFIG_ENVIRONMENT).clientId(CONFIG_CLIENT_ID).acceptCreditCards(false);
    /**
     * Order number from the server's SUCCESS reply; the payment intent and the payment report both
     * refer to it.
     */
    String Order_id;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Webservices.isNetworkAvailable(getActivity())) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the form's view and wires every listener before any data arrives, so selections
        // made after loading are priced at once.
        View rootView = inflater.inflate(R.layout.fragment_brochure_order, null);
        layout=(LinearLayout)rootView.findViewById(R.id.layout_order_brouchure);

        // Starts the payment service with the shared configuration when the view is built;
        // onDestroy stops it again.
        Intent intent = new Intent(getActivity(), PayPalService.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
        getActivity().startService(intent);

        // Lifts the thread policy so network calls made on the main thread, such as
        // verifiypayment2 from onActivityResult, are not rejected.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        Order_YTOI=(TextView)rootView.findViewById(R.id.Order_YTOI);
        Order_YPC=(TextView)rootView.findViewById(R.id.Order_YPC);
        name_EditText=(EditText)rootView.findViewById(R.id.brochure_order_name);
        email_EditText=(EditText)rootView.findViewById(R.id.brochure_order_email);
        phone_EditText=(EditText)rootView.findViewById(R.id.brochure_order_phone);

        package_spinner = (Spinner) rootView.findViewById(R.id.package_spinner);
        package_spinner.setPrompt("            Packages");
        package_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            private boolean selectionControl = true;
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Position 0 is the "nothing selected" placeholder row
                if(pos!=0) {
                    // Subtracting one maps the spinner row to the list index: row 1 is Packagelist
                    // entry 0, row 2 is entry 1, and so on.
                    pack_id = Packagelist.get(pos - 1).GetPackId();
                    pack_title=Packagelist.get(pos - 1).GetPackTittle();
                    // The package price string must be a whole number; with a price of "49" and a
                    // 60 dollar concept add-on chosen, total becomes 109.
                    pack_cal = Integer.valueOf(Packagelist.get(pos - 1).GetPackPrice());
                    total = pack_cal + pack_add_rev_cal + pack_add_file_cal + pack_add_con_cal;
                    pac = "One Package";
                }
                // Runs even for the placeholder row, so the labels still show the current total
                // and summary text.
                Order_YTOI.setText("$" + total);
                Order_YPC.setText(pac + add);
            }
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        add_con_spinner=(Spinner)rootView.findViewById(R.id.addon_concept_spinner);
        add_con_spinner.setPrompt("             Concept");
        add_con_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position!=0) {
                    // Row numbers match the counts offered: with a concept price of "20", row 3 is
                    // the entry "3 ($60)", so pack_add_con_cal is 3 * 20 = 60.
                    pack_add_con_cal = Integer.valueOf(add_concept_price) * position;
                    // Divides back by the unit price to get the count again: 60 / 20 gives "3 x
                    // Concept".
                    concept_title = pack_add_con_cal / Integer.valueOf(add_concept_price) + " x Concept";
                    total = pack_cal + pack_add_rev_cal + pack_add_file_cal + pack_add_con_cal;
                    // Any add-on choice switches the summary suffix, and nothing in the shown code
                    // sets it back.
                    add = " with addons";
                }
                Order_YTOI.setText("$" + total);
                Order_YPC.setText(pac + add);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        add_revi_spinner=(Spinner)rootView.findViewById(R.id.addon_revisions_spinner);
        add_revi_spinner.setPrompt("            Revisions");
        add_revi_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position!=0) {
                    // Same row-to-count rule as concepts: with a revision price of "10", row 2
                    // gives 2 * 10 = 20.
                    pack_add_rev_cal = Integer.valueOf(add_revision_price) * position;
                    // The count comes back from the division: 20 / 10 gives "2 x Revsion".
                    rev_tittle = pack_add_rev_cal / Integer.valueOf(add_revision_price) + " x Revsion";
                    total = pack_cal + pack_add_rev_cal + pack_add_file_cal + pack_add_con_cal;
                    add = " with addons";
                }
                Order_YTOI.setText("$" + total);
                Order_YPC.setText(pac + add);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Gets its items and listener later, from setUpUsingStaticValues or DownloadTask, once the
        // format list is known.
        additional_formats_spinner=(MultiSpinner)rootView.findViewById(R.id.addon_format_spinner);

        check_paypal=(CheckBox)rootView.findViewById(R.id.check_paypal);
        check_creditcard=(CheckBox)rootView.findViewById(R.id.check_creditcard);

        // Checking one box unchecks the other, and unchecking one checks the other; the second
        // listener then sets its partner to the state it already has, so the pair settles without
        // looping.
        check_paypal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                check_creditcard.setChecked(!b);
            }
        });
        check_creditcard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                check_paypal.setChecked(!b);
            }
        });

        // Without a connection, the form stays empty and only a toast is shown.
        if (Webservices.isNetworkAvailable(getActivity())) {
            layout.setVisibility(View.VISIBLE);
            // Downloads only when no packages are cached from an earlier visit; otherwise the
            // static lists are bound as they are.
            if (Packagelist.size()<=0 ){
                new DownloadTask().execute();
            }
            else{
                setUpUsingStaticValues();
            }

        } else {
            Toast.makeText(getActivity(), "Internet not reachable", Toast.LENGTH_SHORT).show();
        }

        final ImageView Order_button=(ImageView)rootView.findViewById(R.id.brochure_package_order);
        Order_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gives sound and vibration feedback on every tap, before any field is checked.
                LoadMedia(R.raw.ok);
                Utils utils=new Utils();
                utils.setVibration(getActivity());

                // The checks run in order and stop at the first failure, so only one toast shows
                // per tap.
                if(name_EditText.getText().toString().length()==0){
                    Toast.makeText(getActivity(),"Please enter your name...!",Toast.LENGTH_SHORT).show();
                }
                else if(phone_EditText.getText().length()==0){
                    Toast.makeText(getActivity(), "Please enter your phone number", Toast.LENGTH_SHORT).show();
                }
                else if(!email_EditText.getText().toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]+")){
                    Toast.makeText(getActivity(), "Please enter your correct email address", Toast.LENGTH_SHORT).show();
                }
                else if(check_paypal.isChecked()&&check_creditcard.isChecked()){
                    Toast.makeText(getActivity(),"Select only one payment method",Toast.LENGTH_SHORT).show();
                }
                else if(!check_paypal.isChecked()&&!check_creditcard.isChecked()){
                    Toast.makeText(getActivity(),"Select payment method",Toast.LENGTH_SHORT).show();
                }
                else if (package_spinner.getSelectedItem()==null){
                    Toast.makeText(getActivity(), "Please select package", Toast.LENGTH_SHORT).show();
                }
                else {
                    // Runs SendOrder off the main thread and returns null; the outcome comes back
                    // only through Bro_Checker and Order_id.
                    new AsyncTask<String, Void, String>(){
                        ProgressHUD mProgressHUD;
                        @Override
                        protected void onPreExecute() {
                            mProgressHUD = ProgressHUD.show(getActivity(), "Sending....", true, false, null);
                            super.onPreExecute();
                        }

                        @Override
                        protected String doInBackground(String... params) {
                            // Reads the payment method again here, since the boxes were checked on
                            // the main thread only just before.
                            String method="";
                            if(check_creditcard.isChecked()){
                             method="Credit Card";
                            }
                            else if(check_paypal.isChecked()){
                                method="PayPal";
                            }
                            // The concept and revision titles stay null until those spinners are
                            // used, but SendOrder leaves out add-ons whose price is 0, so unset
                            // titles are not sent.
                            SendOrder(email_EditText.getText().toString(),name_EditText.getText().toString(),phone_EditText.getText().toString(),method,concept_title,pack_add_con_cal,rev_tittle,pack_add_rev_cal,additional_formats_spinner.getSelectedItem().toString(),pack_add_file_cal,"this is product",pack_id,pack_title,pack_cal);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(String file_url) {
                            // Closes the progress indicator before any message is shown.
                            mProgressHUD.dismiss();
                            if (Bro_Checker.equals("Internet not reachable")) {
                                // Not sent: the filled form stays for another try.
                                Toast.makeText(getActivity(), Bro_Checker, Toast.LENGTH_SHORT).show();
                                Bro_Checker = "000";
                            } else if (!Bro_Checker.equals("000")) {
                                Toast.makeText(getActivity(),Bro_Checker,Toast.LENGTH_SHORT).show();
                                Bro_Checker = "000";
                                // Clears the flag in Portfolio before restarting the main
                                // activity.
                                Portfolio.isLoadedAlready=false;
                                Intent intent=new Intent(getActivity(),ValdaLixActivity.class);
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                                getActivity().finish();
                            }
                        }
                    }.execute();
                }
            }
        });
        return rootView;
    }

    /**
     * Binds the cached static lists to the spinners without a network call, and expects listacp,
     * listarp and list to be set already by an earlier DownloadTask.
     */
    private void setUpUsingStaticValues(){
        ArrayAdapter<Packageitems> packageitemsAdapter = new ArrayAdapter<Packageitems>(
                getActivity(),
                R.layout.custom_spinner, Packagelist);
        packageitemsAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Wraps the package adapter so a placeholder row sits at position 0; the listeners
        // subtract one for this reason.
        package_spinner.setAdapter(new NothingSelectedSpinnerAdapter(
                packageitemsAdapter,
                R.layout.custom_spinner,
                getActivity()));


        ArrayAdapter<String> conc = new ArrayAdapter<String>(
                getActivity(), R.layout.custom_spinner,listacp);
        conc.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        add_con_spinner.setAdapter(new NothingSelectedSpinnerAdapter(
                conc,
                R.layout.custom_spinner,
                getActivity()));


        ArrayAdapter<String> revi = new ArrayAdapter<String>(
                getActivity(), R.layout.custom_spinner, listarp);
        revi.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        add_revi_spinner.setAdapter(new NothingSelectedSpinnerAdapter(
                revi,
                R.layout.custom_spinner,
                getActivity()));

        // Joins the format names with ", " for the multi-spinner's summary: ["PDF", "PNG"] becomes
        // "PDF, PNG".
        StringBuffer spinnerBuffer = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            spinnerBuffer.append(list.get(i));
            if (i != list.size() - 1) {
                spinnerBuffer.append(", ");
            }
        }
        additional_formats_spinner.setItems(list, spinnerBuffer.toString(), multiSpinnerListener);
    }

    // Stops the payment service that onCreateView started.
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().stopService(new Intent(getActivity(), PayPalService.class));
    }

    /**
     * Loads the package list and add-on prices in the background, then binds them to the spinners
     * on the main thread.
     */
    private class DownloadTask extends AsyncTask<String, Void, String> {
        ProgressHUD mProgressHUD;

        @Override
        protected void onPreExecute() {
            // Shows a progress indicator that onPostExecute closes.
            mProgressHUD = ProgressHUD.show(getActivity(), "Loading....", true, false, null);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            Packagelist = new ArrayList<Packageitems>();

            try {
                HttpClient client = new DefaultHttpClient();
                // Requests the packages with a POST to the "get_package/1" path.
                HttpPost post = new HttpPost(url + "get_package/1");

                HttpResponse response = client.execute(post);
                String temp = EntityUtils.toString(response.getEntity());
                JSONArray jsonArray = new JSONArray(temp);
                // Each array element is one package; the add-on prices, currency and format list
                // are stored in shared fields, so the values from the last package are the ones
                // that remain.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String pack_id = jsonObject.getString("package_id");
                    String pack_tittle = jsonObject.getString("package_title");
                    String pack_price = jsonObject.getString("package_price");
                    add_concept_price = jsonObject.getString("additional_concept_price");
                    add_revision_price = jsonObject.getString("additional_revision_price");
                    add_format_price = jsonObject.getString("additional_format_price");
                    currency = jsonObject.getString("currency_code");
                    // A new format list is made for each package, so the formats shown come from
                    // the last package only.
                    list = new ArrayList<String>();
                    JSONArray jsonArray2 = jsonObject.getJSONArray("additional_formats");
                    for (int j = 0; j < jsonArray2.length(); j++) {
                        String formats = jsonArray2.getString(j);
                        list.add(formats);
                    }
                    Packageitems item = new Packageitems(pack_id, pack_tittle, pack_price);
                    Packagelist.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Offers counts 1 to 5 with their prices, such as "1 ($20)" to "5 ($100)" for a price
            // of "20"; a price of "0", which stays after a failed download, leaves the list empty.
            listacp = new ArrayList<String>();
            if (Integer.valueOf(add_concept_price) != 0) {
                for (int m = 1; m <= 5; m++) {
                    listacp.add(m + " ($" + Integer.valueOf(add_concept_price) * m + ")");
                }
            }
            // Built the same way as the concept list, from the revision price.
            listarp = new ArrayList<String>();
            if (Integer.valueOf(add_revision_price) != 0) {
                for (int l = 1; l <= 5; l++) {
                    listarp.add(l + " ($" + Integer.valueOf(add_revision_price) * l + ")");
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            mProgressHUD.dismiss();
            // The fragment left its activity while loading: nothing is left to show the lists in.
            if (getActivity() == null) return;
            ArrayAdapter<Packageitems> packageitemsAdapter = new ArrayAdapter<Packageitems>(
                    getActivity(),
                    R.layout.custom_spinner, Packagelist);
            packageitemsAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Binds the new lists on the main thread, where views may be changed.
            package_spinner.setAdapter(new NothingSelectedSpinnerAdapter(
                    packageitemsAdapter,
                    R.layout.custom_spinner,
                    getActivity()));

            ArrayAdapter<String> conc = new ArrayAdapter<String>(
                    getActivity(), R.layout.custom_spinner, listacp);
            conc.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Any exception from setting this adapter is swallowed, so the revision and format
            // spinners are still set up.
            try {
                add_con_spinner.setAdapter(new NothingSelectedSpinnerAdapter(
                        conc,
                        R.layout.custom_spinner,
                        getActivity()));
            } catch (Exception e) {
            }

            ArrayAdapter<String> revi = new ArrayAdapter<String>(
                    getActivity(), R.layout.custom_spinner, listarp);
            revi.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            try {
                add_revi_spinner.setAdapter(new NothingSelectedSpinnerAdapter(
                        revi,
                        R.layout.custom_spinner,
                        getActivity()));
            } catch (Exception e) {
            }

            StringBuffer spinnerBuffer = new StringBuffer();
            // list is still null when no package was parsed in this or any earlier load, so the
            // formats spinner is then left without items.
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    spinnerBuffer.append(list.get(i));
                    if (i != list.size() - 1) {
                        spinnerBuffer.append(", ");
                    }
                }
                additional_formats_spinner.setItems(list, spinnerBuffer.toString(), multiSpinnerListener);
            }
        }
    }

    /**
     * Posts the order as one JSON text in a form field named "json", then reads the reply and
     * opens the matching payment screen or leaves a message in Bro_Checker; it runs on the
     * background thread of the order task.
     */
    private void SendOrder(String Email,String Name,String Phone,String Method,String Con_Title,int Con_Price,String Rev_Title,int Rev_Price,String Fil_Title,int Fil_Price,String Description,String Package_id,String Pack_Tittle,int Pack_Price ){
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost=new HttpPost(url + "order_package");

        try {

            // Customer block of the request: contact details and the chosen payment method.
            JSONObject customerObject = new JSONObject();
                customerObject.put("email", Email);
                customerObject.put("full_name", Name);
                customerObject.put("phone", Phone);
                customerObject.put("payment_method", Method);

            JSONArray addons_array=new JSONArray();
            // Each add-on is sent only when its price is not 0, so the array may be empty; the
            // format add-on uses the multi-spinner's item text as its title.
            if(Con_Price!=0){
                JSONObject ConObject=new JSONObject();
                ConObject.put("title",Con_Title);
                ConObject.put("price",Con_Price);
                addons_array.put(ConObject);
            }
            if(Rev_Price!=0){
                JSONObject RevObject=new JSONObject();
                RevObject.put("title",Rev_Title);
                RevObject.put("price",Rev_Price);
                addons_array.put(RevObject);
            }
            if(Fil_Price!=0){
                JSONObject FilObject=new JSONObject();
                FilObject.put("title",Fil_Title);
                FilObject.put("price",Fil_Price);
                addons_array.put(FilObject);
            }

            // One package entry holding the add-ons, a fixed description, and the package id,
            // title and price.
            JSONObject addon_compelete=new JSONObject();
            addon_compelete.put("addons", addons_array);
            addon_compelete.put("description",Description);
            addon_compelete.put("package_id",Package_id);
            addon_compelete.put("title",Pack_Tittle);
            addon_compelete.put("price",Pack_Price);

            JSONArray package_array=new JSONArray();
            package_array.put(addon_compelete);

            // Final shape: {"customer": {...}, "packages": [ {...} ]}.
            JSONObject customer_compelete=new JSONObject();
            customer_compelete.put("customer",customerObject);
            customer_compelete.put("packages",package_array);


            ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
            param.add(new BasicNameValuePair("json", customer_compelete.toString()));
            Utils.log(0,"Brochure SendOrder - send",""+customer_compelete.toString());

            httppost.setEntity(new UrlEncodedFormEntity(param));

            HttpResponse response = httpclient.execute(httppost);
            HttpEntity ent = response.getEntity();
            String temp = EntityUtils.toString(ent);

            Utils.log(0,"Brochure SendOrder  - reply",temp);
            // The reply must be JSON with a "status" field; a reply that is not JSON ends in the
            // JSONException branch.
            JSONObject mainObject=new JSONObject(temp);

            String Status=mainObject.getString("status");
            // On SUCCESS the reply must also have "msg" and "order_id"; the order id is kept for
            // the payment step.
            if(Status.equals("SUCCESS")) {
                String message= mainObject.getString("msg");
                Order_id = mainObject.getString("order_id");

                if(Method.equals("PayPal")) {

                    // Charges the whole form total in US dollars, with the order id as the
                    // payment's description.
                    PayPalPayment thingToBuy = new PayPalPayment(new BigDecimal(total), "USD", Order_id, PayPalPayment.PAYMENT_INTENT_SALE);
                    Intent intent = new Intent(getActivity(), PaymentActivity.class);
                    intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, CONFIG_ENVIRONMENT);
                    intent.putExtra(PaymentActivity.EXTRA_PAYMENT, thingToBuy);
                    // Request code 0 marks a payment SDK result in onActivityResult.
                    startActivityForResult(intent, 0);

                }
                else if(Method.equals("Credit Card")){

                    // Opens a web view on a fixed payment page and passes along the total and the
                    // order id.
                    final Intent returnIntent = new Intent(getActivity(), PaymentWebview.class);
                    returnIntent.putExtra("Payment_link","https://ipn.intuit.com/payNow/start?eId=YOUR_INTUIT_EID&uuId=YOUR_INTUIT_UUID");
                    returnIntent.putExtra("price",""+total);
                    returnIntent.putExtra("orderid",""+Order_id);
                    Log.d("DETAILSS","before Price : "+total);
                    Log.d("DETAILSS","before OrderId : "+Order_id);
                    // Request code 1 marks a result from the web view in onActivityResult.
                    startActivityForResult(returnIntent, 1);
                }
                else {
                    // Reached only when the method is neither of the two; the message is shown and
                    // the main activity restarted by onPostExecute.
                    Bro_Checker = message + "and Order-id=" + Order_id;
                }

            }
            else {
                // A non-SUCCESS reply passes the server's "msg" text through for onPostExecute to
                // show.
                String message= mainObject.getString("msg");
                Bro_Checker=message;
            }

        } catch (JSONException e) {
            // Each parse or network failure sets the one message that onPostExecute treats as "not
            // sent", so the filled form is kept.
            e.printStackTrace();
            Bro_Checker = "Internet not reachable";
        } catch (ParseException e) {
            e.printStackTrace();
            Bro_Checker = "Internet not reachable";
        } catch (IOException e) {
            e.printStackTrace();
            Bro_Checker = "Internet not reachable";

        }
    }

    /**
     * Recomputes the format add-on whenever the multi-spinner selection changes, then rebuilds
     * total and both labels.
     */
    MultiSpinner.MultiSpinnerListener multiSpinnerListener = new MultiSpinner.MultiSpinnerListener() {
        public void onItemsSelected(boolean[] selected) {

            // Marks each format as 1 for selected or 0 for not selected, using the length of the
            // current format list.
            int form[]=new int[list.size()];
            for(int i=0; i<selected.length; i++){
                if(selected[i]){
                    form[i]=1;
                }
                else {
                    form[i]=0;
                }
            }
            // Price is the format price times the number of selected formats
            int b=1,a=0;
            // b starts at 1 and rises with each selected format, so a is always the count times
            // the price: with a price of "15" and form [1, 0, 1], b ends at 3 and a is 2 * 15 =
            // 30; with nothing selected, a stays 0.
            for(int i=0; i<form.length; i++){
                if(form[i]==1){
                    b++;
                    a=(b-1)*Integer.valueOf(add_format_price);
                }
            }
            pack_add_file_cal=a;
            total=pack_cal + pack_add_rev_cal + pack_add_file_cal + pack_add_con_cal;
            Order_YTOI.setText("$" + total);
            // The suffix is set even when no format is selected.
            add = " with addons";
            Order_YPC.setText(pac + add);

        }
    };

    /**
     * Plays a short sound from a raw resource; each call makes a new player and releases it once
     * playback ends.
     */
    public void LoadMedia(int mediaResId){
        MediaPlayer mPlayer = MediaPlayer.create(getActivity(), mediaResId);
        mPlayer.start();
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data) {
        // Request code 0 comes from the payment SDK screen started in SendOrder.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                // The confirmation holds the payment response whose state and id verifiypayment2
                // reads.
                PaymentConfirmation confirm = data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
                if (confirm != null) {
                    try {
                        Utils.log(Log.DEBUG, "paymentExample", confirm.toJSONObject().toString(4));
                        // Reports the payment to the server before the thank-you dialog is built;
                        // a JSON failure skips the dialog.
                        verifiypayment2(confirm.toJSONObject().toString());
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage("Thank you - your payment was received successfully.")
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Cancelled or invalid payments are only logged; the form stays as it is.
                Utils.log(Log.DEBUG, "paymentExample", "The user canceled.");
            } else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
                Utils.log(Log.DEBUG, "paymentExample", "An invalid payment was submitted. Please see the docs.");
            }
        } else if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // The web view returns the address it ended on under "result".
                String result = data.getStringExtra("result");
                Bro_Checker = "000";
                // Only an exact match with the payment page's submit address, ignoring case,
                // counts as done and returns to the main activity; any other address leaves the
                // form open.
                if (result.equalsIgnoreCase("https://ipn.intuit.com/payNow/submitPayment")) {
                    Intent intent = new Intent(getActivity(), ValdaLixActivity.class);
                    Portfolio.isLoadedAlready = false;
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                    getActivity().finish();
                }
                Log.d("ResultURL", "Result : " + result);
            }
        }
    }

    /**
     * Reads the state and id from the confirmation's "response" object and posts the order id,
     * method, reference and status to "submit_payment_detail"; it uses Order_id from SendOrder, so
     * it must run after a successful order.
     */
    public void verifiypayment2(String Json){
        JSONObject mainObject=null;
        try {
            mainObject=new JSONObject(Json);
            JSONObject responseObject=mainObject.getJSONObject("response");
            String Status=responseObject.getString("state");
            String ref=responseObject.getString("id");
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost=new HttpPost(url + "submit_payment_detail");
            JSONObject payObject = new JSONObject();
            payObject.put("order_id",Order_id);
            String method="";
            // The method is read from the boxes again and not from the order request.
            if(check_creditcard.isChecked()){
                method="Credit Card";
            }
            else if(check_paypal.isChecked()){
                method="PayPal";
            }
            payObject.put("payment_method",method);
            payObject.put("payment_reference",ref);

            // "approved", "COMPLETED" and "Completed" are all reported as "Completed"; any other
            // state is passed on as it is.
            if(Status.equals("approved")||Status.equals("COMPLETED")||Status.equals("Completed")){
                payObject.put("payment_status","Completed");
            }
            else {
                payObject.put("payment_status",Status);
            }
            payObject.put("message", "-");

            ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
            param.add(new BasicNameValuePair("json", payObject.toString()));
            Utils.log(0,"Brochure verifiypayment - send",""+payObject.toString());
            httppost.setEntity(new UrlEncodedFormEntity(param));

            HttpResponse response = httpclient.execute(httppost);
            HttpEntity ent = response.getEntity();

            String temp = EntityUtils.toString(ent);
            Utils.log(0,"Brochure verifiypayment - reply",temp);

            JSONObject jsonObject = new JSONObject(temp);
            String reply_status=jsonObject.getString("status");
            // On SUCCESS, shows the server's message, resets Bro_Checker, and restarts the main
            // activity, calling finish before overridePendingTransition.
            if(reply_status.equals("SUCCESS")) {
                Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                Bro_Checker="000";

                Portfolio.isLoadedAlready=false;
                Intent intent=new Intent(getActivity(), ValdaLixActivity.class);
                startActivity(intent);
                getActivity().finish();

                getActivity().overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Like verifiypayment2 but reads a confirmation with "proof_of_payment.adaptive_payment" and
     * "payment" objects, and sends the app id and short description as the message.
     */
    public void verifiypayment(String Json){
        JSONObject mainObject=null;
        try {
            mainObject=new JSONObject(Json);
            JSONObject dataObject=mainObject.getJSONObject("proof_of_payment");
            JSONObject userObject=dataObject.getJSONObject("adaptive_payment");
            String Status=userObject.getString("payment_exec_status");
            String ref=userObject.getString("pay_key");
            String ap_id=userObject.getString("app_id");
            JSONObject dataObject2=mainObject.getJSONObject("payment");
            String Desc=dataObject2.getString("short_description");

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost=new HttpPost(url + "submit_payment_detail");
            JSONObject payObject = new JSONObject();
            payObject.put("order_id",Order_id);
            String method="";
            if(check_creditcard.isChecked()){
                method="Credit Card";
            }
            else if(check_paypal.isChecked()){
                method="PayPal";
            }
            payObject.put("payment_method",method);
            payObject.put("payment_reference",ref);

            // Only "COMPLETED" and "Completed" map to "Completed" here; "approved" is sent
            // unchanged.
            if(Status.equals("COMPLETED")||Status.equals("Completed")){
                payObject.put("payment_status","Completed");
            }
            else {
                payObject.put("payment_status",Status);
            }
            payObject.put("message", ap_id+"  -  "+Desc);

            ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
            param.add(new BasicNameValuePair("json", payObject.toString()));
            Utils.log(0,"Brochure verifiypayment - send",""+payObject.toString());
            httppost.setEntity(new UrlEncodedFormEntity(param));

            HttpResponse response = httpclient.execute(httppost);
            HttpEntity ent = response.getEntity();

            String temp = EntityUtils.toString(ent);
            Utils.log(0,"Brochure verifiypayment - reply",temp);

            JSONObject jsonObject = new JSONObject(temp);
            String reply_status=jsonObject.getString("status");
            // On SUCCESS, shows the message and resets Bro_Checker, but stays on this screen.
            if(reply_status.equals("SUCCESS")) {
                Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                Bro_Checker="000";
                getActivity().overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Selects a package by list index given as text and prices it the same way the package
     * listener does.
     */
    public void b_updateText(String posit) {
        // The text must be a whole number and a valid Packagelist index: "2" selects spinner row 3
        // and reads Packagelist entry 2.
        int position = Integer.parseInt(posit);
        Log.d("SpinnerWork","Selected Item : "+package_spinner.getSelectedItem());
        Log.d("SpinnerWork","Selected Index : "+package_spinner.getSelectedItemPosition());
        // Adds one to skip the placeholder row at position 0.
        package_spinner.setSelection(position+1);
        pack_id = Packagelist.get(position).GetPackId();
        pack_title=Packagelist.get(position).GetPackTittle();
        pack_cal = Integer.valueOf(Packagelist.get(position).GetPackPrice());
        // Rebuilds total from the new package price and the add-on parts already chosen.
        total = pack_cal + pack_add_rev_cal + pack_add_file_cal + pack_add_con_cal;
        pac = "One Package";
        Order_YTOI.setText("$" + total);
        Order_YPC.setText(pac+add);

    }

}
