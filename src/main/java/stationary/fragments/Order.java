/*
 * Builds the stationary order form, prices the order as the user picks options, and sends it to
 * the server before handing payment to PayPal or a card web page. On first display, DownloadTask
 * fills the static package, addon and format lists from the server, and setUpUsingStaticValues
 * reuses those lists when they are already filled. The spinner and checkbox listeners keep
 * pack_cal, pack_add_req_cal, pack_add_file_cal and total current. The order button checks the
 * form and runs SendOrder off the UI thread, and the outcome comes back through Bro_Checker or
 * through onActivityResult and verifiypayment2.
 */
package stationary.fragments;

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

import generic_classes.PackageAddOnitems;
import generic_classes.Packageitems;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import maincontent.Webservices;

import methods.PaymentWebview;
import methods.ProgressHUD;
import methods.QLDV1;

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

import stationary.StationaryActivity;

public class Order extends Fragment {


    //static
    private static String url= QLDV1.global_url;
    /**
     * Shared across instances, so a filled list lets a new fragment skip the download; onDestroy
     * replaces it with an empty list so the next view downloads again.
     */
    public static ArrayList<Packageitems> Packagelist = new ArrayList<>();
    /**
     * Names of the additional formats offered in the multi-select spinner; the format listener
     * sizes its working array from this list.
     */
    public static List<String> list = new ArrayList<>();
    public static List<String> listacp = new ArrayList<>();
    public static List<String> listarp = new ArrayList<>();
    public static ArrayList<PackageAddOnitems> Packageaddonlist = new ArrayList<>();
    /**
     * Kept as strings from the server JSON; only add_format_price is read in this class, and
     * Integer.valueOf fails if it is not a whole number.
     */
    static String add_concept_price="0";
    static String add_revision_price="0";
    static String add_format_price="0";
    static String currency;
    /**
     * Result channel from the background send to onPostExecute: "000" means nothing to show,
     * "Internet not reachable" means the send failed, and any other text is a server message that
     * ends the form.
     */
    public static String Bro_Checker="000";


    EditText name_EditText,email_EditText,phone_EditText;
    Spinner package_spinner,add_req_spinner;
    MultiSpinner additional_formats_spinner;
    /**
     * Each price part is a whole number of dollars, and total is always recomputed as pack_cal +
     * pack_add_req_cal + pack_add_file_cal.
     */
    int pack_cal,pack_add_con_cal,pack_add_rev_cal,pack_add_req_cal,pack_add_file_cal,total;
    /**
     * pac and add are joined for the summary label, so choosing a package and an addon shows "One
     * Package with addons".
     */
    String pack_id,rev_tittle,req_tittle,pack_title,pac="",add="";
    TextView Order_YTOI,Order_YPC;
    LinearLayout layout;
    String concept_title;


    //SPINNERS//
    MultiSpinner.MultiSpinnerListener multiSpinnerListener;

    //CHECKBOXES//
    CheckBox check_paypal,check_creditcard;

    //Paypal
    private static final String CONFIG_ENVIRONMENT = "live";
    private static final String CONFIG_CLIENT_ID = "YOUR_PAYPAL_CLIENT_ID";
    private static final String CONFIG_RECEIVER_EMAIL = "payments@shop.example";
    /**
     * Card payments are turned off here; the credit card choice goes through the PaymentWebview
     * page instead of the PayPal screens.
     */
    private static PayPalConfiguration config = new PayPalConfiguration()
            .environment(CONFIG_ENVIRONMENT)
            .clientId(CONFIG_CLIENT_ID)
            .acceptCreditCards(false);


    //ORDER
    String Order_id;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Webservices.isNetworkAvailable(getActivity()))
        {

        }
    }
    /**
     * Builds the view, starts the payment service, wires every listener, and then either downloads
     * the package data or reuses the cached lists.
     */
    @Nullable
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Load Step layout
        View rootView = inflater.inflate(R.layout.fragment_stationary_order, null);

        layout = (LinearLayout) rootView.findViewById(R.id.layout_order_stationary);

        //PayPal
        Intent intent = new Intent(getActivity(), PayPalService.class);
        // The service gets the shared configuration before any PaymentActivity is started from
        // SendOrder; onDestroy stops it.
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
        getActivity().startService(intent);


        // Permits network calls on the UI thread for the whole thread; verifiypayment2 does its
        // HTTP post on that thread when called from onActivityResult.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        Order_YTOI = (TextView) rootView.findViewById(R.id.Order_YTOI);
        Order_YPC = (TextView) rootView.findViewById(R.id.Order_YPC);
        name_EditText = (EditText) rootView.findViewById(R.id.stationary_order_name);
        email_EditText = (EditText) rootView.findViewById(R.id.stationary_order_email);
        phone_EditText = (EditText) rootView.findViewById(R.id.stationary_order_phone);
        package_spinner = (Spinner) rootView.findViewById(R.id.package_spinner);
        package_spinner.setPrompt("            Packages");
        // Picking a package stores its id, title and price and refreshes the price labels.
        package_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            private boolean selectionControl = true;
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Position 0 is the "nothing selected" entry
                if(pos!=0) {
                    // Spinner positions are one ahead of Packagelist, so position 3 reads
                    // Packagelist entry 2.
                    pack_id = Packagelist.get(pos - 1).GetPackId();
                    pack_title = Packagelist.get(pos-1).GetPackTittle();
                    pack_cal = Integer.valueOf(Packagelist.get(pos-1).GetPackPrice());
                    // For example, package 99, addon 20 and two formats at 15 give 99 + 20 + 30 =
                    // 149.
                    total = pack_cal + pack_add_req_cal + pack_add_file_cal;
                    pac = "One Package";
                }
                // Runs on position 0 too, so the labels show the current total and text even when
                // nothing real is chosen.
                Order_YTOI.setText("$" + total);
                Order_YPC.setText(pac+add);
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        add_req_spinner = (Spinner) rootView.findViewById(R.id.addon_require_spinner);
        add_req_spinner.setPrompt("            Requires");
        // Same scheme as the package spinner: position minus one indexes Packageaddonlist, and the
        // addon price feeds pack_add_req_cal.
        add_req_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (pos != 0) {
                    req_tittle = Packageaddonlist.get(pos - 1).GetAddReTittle();
                    // The price string must parse as an int, or Integer.valueOf throws a
                    // NumberFormatException.
                    pack_add_req_cal = Integer.valueOf(Packageaddonlist.get(pos-1).GetAddRePrice());
                    total = pack_cal + pack_add_req_cal + pack_add_file_cal;
                    add = " with addons";
                }
                Order_YTOI.setText("$" + total);
                Order_YPC.setText(pac+add);
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        additional_formats_spinner = (MultiSpinner) rootView.findViewById(R.id.addon_format_spinner);
        multiSpinnerListener = new MultiSpinner.MultiSpinnerListener() {

            // Turns the checked formats into a price: each checked format adds one
            // add_format_price to pack_add_file_cal.
            public void onItemsSelected(boolean[] selected) {

                // Each selected format adds one additional format price
                int selectedItems[] = new int[list.size()];
                // b counts checked items plus one, so a = (b - 1) * price is the checked count
                // times the format price, and a stays 0 when none is checked.
                int b = 1;
                int a = 0;

                for (int i = 0; i < selected.length; i++) {
                    if (selected[i] == true) {
                        selectedItems[i] = 1;
                    } else selectedItems[i] = 0;
                }
                // With three formats, two checked and a format price of 15, b ends at 3 and a at
                // 30.
                for (int i = 0; i < selectedItems.length; i++) {
                    if (selectedItems[i] == 1) {
                        b++;
                        a = (b - 1) * Integer.valueOf(add_format_price);
                    }
                }
                // Every call rebuilds the format cost from the full selection, so unchecking a
                // format lowers the total again.
                pack_add_file_cal=a;
                total = pack_cal + pack_add_req_cal + pack_add_file_cal;
                Order_YTOI.setText("$" + total);
                add = " with addons";
                Order_YPC.setText(pac+add);
            }
        };

        check_paypal = (CheckBox) rootView.findViewById(R.id.check_paypal);
        check_creditcard = (CheckBox) rootView.findViewById(R.id.check_creditcard);
        // Each box sets the other to the opposite state, so after the user touches one, exactly
        // one payment method is checked.
        check_paypal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                check_creditcard.setChecked(!isChecked);

            }
        });

        check_creditcard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                check_paypal.setChecked(!isChecked);
            }
        });


        // Without a network the layout stays as it is and only a toast shows; nothing is
        // downloaded or filled in.
        if(Webservices.isNetworkAvailable(getActivity())) {
            layout.setVisibility(View.VISIBLE);
            // An empty Packagelist means no earlier download; a filled one is reused without a
            // request.
            if (Packagelist.size() <= 0) {
                new DownloadTask().execute();
            }
            else{
                setUpUsingStaticValues();
            }
        }
        else{
            Toast.makeText(getActivity(),"Internet not reachable ",Toast.LENGTH_SHORT).show();

        }

        ImageView Order_button = (ImageView) rootView.findViewById(R.id.logo_package_order);
        Order_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LoadMedia(R.raw.ok);
                Utils u = new Utils();
                u.setVibration(getActivity());
                // Checks run in a fixed order and stop at the first failure, so only one toast
                // shows per tap: name, phone, email, payment method, then package.
                if (name_EditText.getText().toString().length() == 0) {
                    Toast.makeText(getActivity(), "Please enter your name...!", Toast.LENGTH_SHORT).show();
                } else if (phone_EditText.getText().length()==0) {
                    Toast.makeText(getActivity(), "Please enter your phone number", Toast.LENGTH_SHORT).show();
                } else if(!email_EditText.getText().toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]+")){
                    Toast.makeText(getActivity(), "Please enter your correct email address", Toast.LENGTH_SHORT).show();
                } else if (check_paypal.isChecked() && check_creditcard.isChecked()) {
                    Toast.makeText(getActivity(), "Select only one payment method", Toast.LENGTH_SHORT).show();
                } else if (!check_paypal.isChecked() && !check_creditcard.isChecked()) {
                    Toast.makeText(getActivity(), "Select payment method", Toast.LENGTH_SHORT).show();
                } else if (package_spinner.getSelectedItem() == null){
                    // Reached when the package spinner has no selected item.
                    Toast.makeText(getActivity(), "Please select package", Toast.LENGTH_SHORT).show();
                } else {
                    // Sends the order in the background behind a progress dialog, then reads
                    // Bro_Checker on the UI thread to decide what to show.
                    new AsyncTask<String, Void, String>() {
                    ProgressHUD mProgressHUD;
                    @Override
                    protected void onPreExecute() {
                        mProgressHUD = ProgressHUD.show(getActivity(), "Sending....", true, false, null);
                        super.onPreExecute();
                    }
                    protected String doInBackground(String... params) {
                        String method="";
                        // Credit card is tested first, so if both boxes were somehow checked the
                        // order would say Credit Card.
                        if (check_creditcard.isChecked()) {
                            method = "Credit Card";
                        } else if (check_paypal.isChecked()) {
                            method = "PayPal";
                        }
                        // The require addon goes in the concept slot of SendOrder, and the formats
                        // spinner's selected item text becomes the format title.
                        SendOrder(email_EditText.getText().toString(), name_EditText.getText().toString(), phone_EditText.getText().toString(), method, req_tittle, pack_add_req_cal, rev_tittle, pack_add_rev_cal,  additional_formats_spinner.getSelectedItem().toString(), pack_add_file_cal, "this is product", pack_id, pack_title, pack_cal);
                        return null;
                    }
                    // The dialog is closed first so every branch below runs with the progress
                    // indicator gone.
                    protected void onPostExecute(String file_url) {
                        if (mProgressHUD.isShowing()) {
                            mProgressHUD.dismiss();
                        }
                        // On a failed send the message shows and Bro_Checker goes back to "000",
                        // so the next attempt starts clean.
                        if (Bro_Checker.equals("Internet not reachable")) {
                            // Not sent: the filled form stays for another try.
                            Toast.makeText(getActivity(), Bro_Checker, Toast.LENGTH_SHORT).show();
                            Bro_Checker = "000";
                        } else if (!Bro_Checker.equals("000")) {
                            Toast.makeText(getActivity(), Bro_Checker, Toast.LENGTH_SHORT).show();
                            Bro_Checker="000";
                            //Create Intent
                            Portfolio.isLoadedAlready=false;
                            // The portfolio flag is cleared before restarting, so the restarted
                            // activity does not treat the portfolio as loaded.
                            Intent intent = new Intent(getActivity(), StationaryActivity.class);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                            getActivity().finish();
                        }
                    }
                }.execute();
                }
            }
        });


        // Looks up the same spinner again and sets a listener with the same pricing steps,
        // replacing the one set earlier.
        add_req_spinner = (Spinner) rootView.findViewById(R.id.addon_require_spinner);
        add_req_spinner.setPrompt("            Requires");
        add_req_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (pos != 0) {
                    req_tittle = Packageaddonlist.get(pos - 1).GetAddReTittle();
                    pack_add_req_cal = Integer.valueOf(Packageaddonlist.get(pos-1).GetAddRePrice());
                    total = pack_cal + pack_add_req_cal + pack_add_file_cal;
                    add = " with addons";
                }
                Order_YTOI.setText("$" + total);
                Order_YPC.setText(pac+add);
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return rootView;
    }

    /**
     * Fills the spinners from the static lists saved by an earlier DownloadTask, wrapping each
     * adapter so position 0 is the placeholder entry.
     */
    private void setUpUsingStaticValues() {
        ArrayAdapter<Packageitems> packageitemsAdapter = new ArrayAdapter<Packageitems>(getActivity(), R.layout.custom_spinner, Packagelist);
        packageitemsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        package_spinner.setAdapter(new NothingSelectedSpinnerAdapter(packageitemsAdapter, R.layout.custom_spinner, getActivity()));

        ArrayAdapter<PackageAddOnitems> addonitemsAdapter = new ArrayAdapter<PackageAddOnitems>(getActivity(), R.layout.custom_spinner, Packageaddonlist);
        addonitemsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        add_req_spinner.setAdapter(new NothingSelectedSpinnerAdapter(addonitemsAdapter, R.layout.custom_spinner, getActivity()));

        // The format names are joined with ", " for the spinner's text, for example "PDF, PNG" for
        // two formats.
        if (list != null) {
            StringBuffer spinnerBuffer = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                spinnerBuffer.append(list.get(i));
                if (i != list.size() - 1) {
                    spinnerBuffer.append(", ");
                }
            }
            additional_formats_spinner.setItems(list, spinnerBuffer.toString(), multiSpinnerListener);
        }
    }

    /**
     * Posts the order as JSON and, on a SUCCESS reply, opens the chosen payment screen; other
     * outcomes are left in Bro_Checker for onPostExecute.
     */
    private void SendOrder(String Email,String Name,String Phone,String Method,String Con_Title,int Con_Price,String Rev_Title,int Rev_Price,String Fil_Title,int Fil_Price,String Description,String Package_id,String Pack_Tittle,int Pack_Price){

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(url + "order_package");
        try {
            //User

            JSONObject customerObject = new JSONObject();
            // The customer object carries contact details and the payment method chosen on the
            // form.
            customerObject.put("email", Email);
            customerObject.put("full_name", Name);
            customerObject.put("phone", Phone);
            customerObject.put("payment_method", Method);

            //Addon

            JSONArray addons_array = new JSONArray();

            // An addon entry is added only when its price is nonzero, so a zero-priced addon
            // leaves no entry and the array can be empty.
            if(Con_Price != 0) {
                JSONObject ConObject = new JSONObject();
                ConObject.put("title", Con_Title);
                ConObject.put("price", Con_Price);
                addons_array.put(ConObject);
            }
            if(Rev_Price != 0) {
                JSONObject RevObject = new JSONObject();
                RevObject.put("title", Rev_Title);
                RevObject.put("price", Rev_Price);
                addons_array.put(RevObject);
            }
            if(Fil_Price != 0) {
                JSONObject FilObject = new JSONObject();
                FilObject.put("title", Fil_Title);
                FilObject.put("price", Fil_Price);
                addons_array.put(FilObject);
            }


            // One package entry holding its addons, a fixed description, and the package id, title
            // and price.
            JSONObject addon_compelete = new JSONObject();
            addon_compelete.put("addons",addons_array);
            addon_compelete.put("description", Description);
            addon_compelete.put("package_id", Package_id);
            addon_compelete.put("title", Pack_Tittle);
            addon_compelete.put("price", Pack_Price);

            //package

            JSONArray package_array = new JSONArray();
            package_array.put(addon_compelete);


            //compelete
            JSONObject customer_compelete = new JSONObject();
            // Final shape: customer with email, full_name, phone and payment_method, plus packages
            // holding one object with addons, description, package_id, title and price.
            customer_compelete.put("customer", customerObject);
            customer_compelete.put("packages", package_array);


            // The JSON text travels as a single form field named json, not as the request body.
            ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
            param.add(new BasicNameValuePair("json", customer_compelete.toString()));
            Utils.log(0, "Brochure SendOrder - send", "" + customer_compelete.toString());

            // UrlEncodedFormEntity percent-encodes the JSON text, so quotes and braces reach the
            // server intact.
            httppost.setEntity(new UrlEncodedFormEntity(param));


            // Execute HTTP Post Request
            String temp = EntityUtils.toString(httpclient.execute(httppost).getEntity());
            Utils.log(0, "Brochure SendOrder  - reply", temp);

            // A reply that is not a JSON object throws JSONException, which ends in the "Internet
            // not reachable" branch below.
            JSONObject mainObject = new JSONObject(temp);

            String Status = mainObject.getString("status");
            // Only the exact string SUCCESS counts; any other status puts the server's msg into
            // Bro_Checker.
            if(Status.equals("SUCCESS")){
                String message = mainObject.getString("msg");
                 Order_id = mainObject.getString("order_id");


                // The PayPal and card branches leave Bro_Checker unchanged, so onPostExecute only
                // closes the dialog and the payment result arrives in onActivityResult.
                if (Method.equals("PayPal")) {
                    // The amount is the whole-dollar total, in USD, with the server's order id as
                    // the item description and an immediate sale intent.
                    PayPalPayment thingToBuy = new PayPalPayment(new BigDecimal(total), "USD", Order_id, PayPalPayment.PAYMENT_INTENT_SALE);
                    Intent intent = new Intent(getActivity(), PaymentActivity.class);

                    intent.putExtra(PaymentActivity.EXTRA_PAYMENT, thingToBuy);
                    intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, CONFIG_ENVIRONMENT);
                    startActivityForResult(intent, 0);
                }
                else if(Method.equals("Credit Card")) {

                    // The card page gets the total and order id as strings; request code 1 marks
                    // this result in onActivityResult.
                    Intent intent = new Intent(getActivity(), PaymentWebview.class);
                    intent.putExtra("Payment_link","https://ipn.intuit.com/payNow/start?eId=YOUR_EID&uuId=YOUR_UUID");
                    intent.putExtra("price",""+total);
                    intent.putExtra("orderid",""+Order_id);
                    Log.d("DETAILSS", "before Price : " + total);
                    Log.d("DETAILSS", "before OrderId : " + Order_id);
                    startActivityForResult(intent, 1);


                }

                else{

                    // With no known payment method the server message and order id are reported
                    // and the form closes in onPostExecute.
                    Bro_Checker=message + "and Order-id="+Order_id;
                }
            }
            else{
                // A failed status with no msg field throws JSONException, which turns the result
                // into the network failure text.
                String message = mainObject.getString("msg");
                Bro_Checker=message;
            }
        } catch (JSONException e) {
            // JSON, parse and I/O errors all give the same text, so the user sees one failure
            // message whatever went wrong.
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
     * Plays a raw sound resource and frees the player when playback ends, so each tap gets its own
     * player.
     */
    public void LoadMedia(int i)
    {

        MediaPlayer mPlayer = MediaPlayer.create(getActivity(), i);
        mPlayer.start();
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
    }
    /**
     * Request code 0 is the PayPal screen and 1 is the card web page, as set in SendOrder.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK with a confirmation sends payment details; cancel and invalid results
        // are just logged and the form stays open.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                PaymentConfirmation confirm =
                        data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
                if (confirm != null) {
                    try {
                        Utils.log(Log.DEBUG, "paymentExample", confirm.toJSONObject().toString(4));
                        // The server is told about the payment before the thank-you dialog opens;
                        // verifiypayment2 may restart the activity on its own.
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
                Utils.log(Log.DEBUG, "paymentExample", "The user canceled.");
            } else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
                Utils.log(Log.DEBUG, "paymentExample", "An invalid payment was submitted. Please see the docs.");
            }
        }
        else if (requestCode == 1) {
            // The result extra is read without a null check, so a RESULT_OK from the card page
            // must carry a result string.
            if (resultCode == Activity.RESULT_OK) {
                                                    String result=data.getStringExtra("result");
                                                    Bro_Checker="000";
                                                    // Only the page's submit address counts as a
                                                    // finished card payment; any other result URL is
                                                    // logged and the form stays open.
                                                    if(result.equalsIgnoreCase("https://ipn.intuit.com/payNow/submitPayment"))
                                                    {
                                                        //Create Intent
                                                        Intent intent = new Intent(getActivity(), StationaryActivity.class);
                                                        Portfolio.isLoadedAlready=false;
                                                        startActivity(intent);

                                                        getActivity().overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                                                        getActivity().finish();
                                                    }
                Log.d("ResultURL","Result : "+result);
            }
        }

    }

    /**
     * Reads the state and id from the PayPal confirmation's response object and reports them for
     * the order id saved by SendOrder.
     */
    public void verifiypayment2(String Json) {
        try {
            JSONObject mainObject = new JSONObject(Json);
            JSONObject responseObject = mainObject.getJSONObject("response");
            String Status = responseObject.getString("state");
            String ref = responseObject.getString("id");

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url + "submit_payment_detail");


            JSONObject payObject = new JSONObject();
            // Order_id must already be set by a successful SendOrder, or the report goes out
            // without an order id.
            payObject.put("order_id", Order_id);
            String method = "";
            if (check_creditcard.isChecked()) {
                method = "Credit Card";
            } else if (check_paypal.isChecked()) {
                method = "PayPal";
            }
            payObject.put("payment_method", method);

            payObject.put("payment_reference", ref);
            // The three success spellings all become "Completed"; any other state is sent as it
            // came, for example "pending".
            if(Status.equals("approved") || Status.equals("COMPLETED") || Status.equals("Completed") ) {
                payObject.put("payment_status", "Completed");
            }
            else{
                payObject.put("payment_status", Status);
            }
            payObject.put("message", "-");


            ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
            param.add(new BasicNameValuePair("json", payObject.toString()));
            Utils.log(0, "Brochure verifiypayment - send", "" + payObject.toString());

            httppost.setEntity(new UrlEncodedFormEntity(param));


            // Execute HTTP Post Request
            String temp = EntityUtils.toString(httpclient.execute(httppost).getEntity());
            Utils.log(0, "Brochure verifiypayment - reply", temp);
            JSONObject jsonObject = new JSONObject(temp);
            String reply_status = jsonObject.getString("status");
            // On SUCCESS the message shows and StationaryActivity restarts; any other reply leaves
            // the form open with no message.
            if (reply_status.equals("SUCCESS")) {
                Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                Bro_Checker="000";
                Portfolio.isLoadedAlready=false;
                //Create Intent
                Intent intent = new Intent(getActivity(), StationaryActivity.class);
                startActivity(intent);

                //Finish Activity and remove it from Background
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
     * Reports a payment from a confirmation laid out with proof_of_payment.adaptive_payment and
     * payment.short_description sections.
     */
    public void verifiypayment(String Json) {
        try {
            JSONObject mainObject = new JSONObject(Json);
            // A missing section or field throws JSONException and nothing is sent.
            JSONObject dataObject = mainObject.getJSONObject("proof_of_payment");
            JSONObject userObject = dataObject.getJSONObject("adaptive_payment");
            String Status = userObject.getString("payment_exec_status");
            String ref = userObject.getString("pay_key");
            String ap_id = userObject.getString("app_id");

            JSONObject dataObject2 = mainObject.getJSONObject("payment");
            String Desc = dataObject2.getString("short_description");




            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url + "submit_payment_detail");


            JSONObject payObject = new JSONObject();
            payObject.put("order_id", Order_id);
            if (check_creditcard.isChecked()) {
            } else if (check_paypal.isChecked()) {
            }

            payObject.put("payment_reference", ref);
            // Only COMPLETED and Completed are folded into "Completed"; other status values go to
            // the server unchanged.
            if(Status.equals("COMPLETED") || Status.equals("Completed") ) {
                payObject.put("payment_status", "Completed");
            }
            else{
                payObject.put("payment_status", Status);
            }
            // The message joins the app id and short description with "  -  " between them.
            payObject.put("message", ap_id+"  -  "+Desc);


            ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
            param.add(new BasicNameValuePair("json", payObject.toString()));
            Utils.log(0, "Brochure verifiypayment - send", "" + payObject.toString());

            httppost.setEntity(new UrlEncodedFormEntity(param));


            // Execute HTTP Post Request
            String temp = EntityUtils.toString(httpclient.execute(httppost).getEntity());
            Utils.log(0, "Brochure verifiypayment - reply", temp);
            JSONObject jsonObject = new JSONObject(temp);
            String reply_status = jsonObject.getString("status");
            if (reply_status.equals("SUCCESS")) {
                Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                Bro_Checker="000";
                // On SUCCESS this shows the message and sets the transition, but starts no new
                // activity.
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
     * Selects a package from outside the spinner, given its index into Packagelist as a decimal
     * string, and refreshes the price labels.
     */
    public void b_updateText(String posit){
        if (name_EditText != null) {
            name_EditText.setFocusableInTouchMode(true);
            name_EditText.requestFocus();
        }
        // A string that is not a whole number throws NumberFormatException here, before anything
        // changes.
        int position=Integer.parseInt(posit);
        Log.d("SpinnerWork", "Selected Item : "+package_spinner.getSelectedItem());
        Log.d("SpinnerWork", "Selected Index : "+package_spinner.getSelectedItemPosition());


        // Spinner position is offset by the "nothing selected" entry
        package_spinner.setSelection(position+1);
        // Index 0 here is spinner position 1, matching the placeholder offset the spinner listener
        // subtracts.
        pack_id = Packagelist.get(position).GetPackId();
        pack_title = Packagelist.get(position).GetPackTittle();
        pack_cal = Integer.valueOf(Packagelist.get(position).GetPackPrice());
        total = pack_cal + pack_add_req_cal + pack_add_file_cal;
        pac = "One Package";
        Order_YTOI.setText("$" + total);
        Order_YPC.setText(pac+add);
    }

    /**
     * Stops the payment service and empties the package cache, so the next onCreateView downloads
     * fresh data.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the payment service that onCreateView started.
        getActivity().stopService(new Intent(getActivity(), PayPalService.class));
        Packagelist = new ArrayList<>();
    }
    //SERVICES

    private class DownloadTask extends AsyncTask<String, Void, String> {
        /**
         * Downloads the package list behind a progress dialog and fills the static lists, then the
         * spinners once it has finished.
         */
        ProgressHUD mProgressHUD;
        @Override
        protected void onPreExecute() {
            mProgressHUD = ProgressHUD.show(getActivity(), "Loading....", true, false, null);
            super.onPreExecute();
        }
        /**
         * Each package in the reply replaces the shared prices, currency, format list and addon
         * list, so those end up holding the last package's values.
         */
        protected String doInBackground(String... params) {

            // The list is replaced before the request, so a failed download leaves it empty or
            // holding only the packages read before the error.
            Packagelist = new ArrayList<Packageitems>();
            try
            {
                HttpClient client = new DefaultHttpClient();
                // The reply must be a JSON array of package objects.
                HttpPost post = new HttpPost(url + "get_package/4");
                String temp = EntityUtils.toString(client.execute(post).getEntity());
                JSONArray jsonArray = new JSONArray(temp);
                for(int i=0; i < jsonArray.length(); i++)
                {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String pack_id = jsonObject.getString("package_id");
                    String pack_tittle = jsonObject.getString("package_title");
                    String pack_price = jsonObject.getString("package_price");

                    // Read once per package; with packages priced for formats at 10 and then 15,
                    // add_format_price ends as 15.
                    add_concept_price = jsonObject.getString("additional_concept_price");
                    add_revision_price = jsonObject.getString("additional_revision_price");
                    add_format_price =  jsonObject.getString("additional_format_price");
                    currency = jsonObject.getString("currency_code");

                    // A fresh list per package, so formats from earlier packages are dropped, not
                    // merged.
                    list = new ArrayList<>();
                    JSONArray jsonArray2 = jsonObject.getJSONArray("additional_formats");
                    for(int j=0; j < jsonArray2.length(); j++)
                    {
                        String formats = jsonArray2.getString(j);
                        list.add(formats);
                    }

                    // Replaced per package in the same way as the format list.
                    Packageaddonlist = new ArrayList<PackageAddOnitems>();
                    JSONArray jsonArray3 = jsonObject.getJSONArray("addon_requires");
                    for(int k=0; k < jsonArray3.length(); k++)
                    {
                        JSONObject jsonObject1 = jsonArray3.getJSONObject(k);
                        String add_tittle = jsonObject1.getString("title");
                        String add_price = jsonObject1.getString("price");
                        PackageAddOnitems item = new PackageAddOnitems(add_tittle,add_price);
                        Packageaddonlist.add(item);
                    }

                    Packageitems item = new Packageitems(pack_id,pack_tittle,pack_price);
                    Packagelist.add(item);
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
            catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the UI thread after the download and binds the static lists to the three
         * spinners.
         */
        protected void onPostExecute(String file_url) {
            // The dialog closes before the activity check, so it does not stay open if the
            // fragment has left its activity.
            mProgressHUD.dismiss();
            // The fragment left its activity while loading: nothing is left to show the lists in.
            if (getActivity() == null) return;
            // Same adapter setup as setUpUsingStaticValues, with position 0 as the placeholder and
            // real items from position 1.
            ArrayAdapter<Packageitems> packageitemsAdapter = new ArrayAdapter<Packageitems>(getActivity(), R.layout.custom_spinner, Packagelist);
            packageitemsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            package_spinner.setAdapter(new NothingSelectedSpinnerAdapter(packageitemsAdapter, R.layout.custom_spinner, getActivity()));

            ArrayAdapter<PackageAddOnitems> addonitemsAdapter = new ArrayAdapter<PackageAddOnitems>(getActivity(), R.layout.custom_spinner, Packageaddonlist);
            addonitemsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            add_req_spinner.setAdapter(new NothingSelectedSpinnerAdapter(addonitemsAdapter, R.layout.custom_spinner, getActivity()));

            // Builds the multi-spinner text the same way as setUpUsingStaticValues, giving an
            // empty string when no formats came back.
            StringBuffer spinnerBuffer = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                spinnerBuffer.append(list.get(i));
                if (i != list.size() - 1) {
                    spinnerBuffer.append(", ");
                }
            }
            additional_formats_spinner.setItems(list,spinnerBuffer.toString(), multiSpinnerListener);

        }
    }
}
