/*
 * Drives one service's screen through its pager pages, with the Packages list on page 1 and the
 * order form on page 2, and checks the running total, the form checks, the stored order and each
 * payment route. openAt must run first: it opens the screen, fetches the package catalogue, and
 * waits until the package spinner holds every package plus its prompt row. chooseEverything then
 * makes every choice and returns the expected total, fill enters valid contact fields, and order
 * picks a payment box, sends the order and returns the activity it starts. The stored order is
 * read back from BackendStub, which is stopped in some tests and always restarted in a finally
 * block.
 */
package apptest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import backend.BackendStub;

import com.fsd.quicklogodesign.R;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;


import methods.PaymentWebview;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** For each service: the Packages page, the order form, placing and paying an order. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class OrderTest extends AppTest {

    /**
     * The runner builds one instance of the class for each Service its parameters supply, so every
     * test runs once per service.
     */
    private final Service service;
    private FragmentActivity screen;
    private JSONArray packages;

    public OrderTest(Service service) {
        this.service = service;
    }

    /** Opens the service and swipes to the given page, once the Order page has its packages. */
    private void openAt(int page) throws Exception {
        screen = service.open();
        packages = service.catalogue("packages");
        service.pager().setCurrentItem(page);
        // The spinner has one prompt row in front of the packages, hence the + 1.
        waitFor(() -> service.page(2).getView() != null
                && spinner(R.id.package_spinner).getCount() == packages.length() + 1);
    }

    private Spinner spinner(int id) {
        return (Spinner) service.view(2, id);
    }

    private String text(int id) {
        return ((TextView) service.view(2, id)).getText().toString();
    }

    private int price(int index, String field) throws Exception {
        return Integer.parseInt(packages.getJSONObject(index).getString(field));
    }

    /** Chooses the first package, every add-on spinner's first row and two formats; returns the total. */
    private int chooseEverything() throws Exception {
        // Row 0 is the prompt row, so row 1 is the first package.
        spinner(R.id.package_spinner).setSelection(1);
        settle();
        int total = price(0, "package_price");
        assertEquals("$" + total, text(R.id.Order_YTOI));
        assertEquals("One Package", text(R.id.Order_YPC));
        // The selected row reads as the title, four spaces, then the price, for example "Basic
        // $100".
        assertEquals(packages.getJSONObject(0).getString("package_title") + "    $" + total,
                spinner(R.id.package_spinner).getSelectedItem().toString());
        int[] addOnSpinners = {R.id.addon_concept_spinner, R.id.addon_revisions_spinner, R.id.addon_require_spinner};
        String[] addOnPrices = {"additional_concept_price", "additional_revision_price", null};
        for (int a = 0; a < addOnSpinners.length; a++) {
            Spinner spinner = (Spinner) service.view(2, addOnSpinners[a]);
            // Some services lack some add-on spinners; a missing one is skipped and adds nothing
            // to the total.
            if (spinner != null) {
                spinner.setSelection(1);
                settle();
                if (addOnPrices[a] == null) {
                    assertEquals("Copywriting    $20", spinner.getSelectedItem().toString());
                }
                // The concept and revision prices come from the package itself; the third
                // spinner's price is that of the package's first entry in addon_requires. For
                // example, package 100, concept 10, revision 5 and copywriting 20 give 135 before
                // formats.
                total += addOnPrices[a] != null ? price(0, addOnPrices[a])
                        : packages.getJSONObject(0).getJSONArray("addon_requires").getJSONObject(0).getInt("price");
                assertEquals("$" + total, text(R.id.Order_YTOI));
            }
        }
        service.view(2, R.id.addon_format_spinner).performClick();
        AlertDialog formats = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(formats).clickOnItem(0);
        shadowOf(formats).clickOnItem(2);
        formats.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Rows 0 and 2 both get checked, so the format price is added twice: with a format price
        // of 15, 135 becomes 165.
        total += 2 * price(0, "additional_format_price");
        assertEquals("$" + total, text(R.id.Order_YTOI));
        assertEquals("One Package with addons", text(R.id.Order_YPC));
        return total;
    }

    private void fill(String name) {
        ((EditText) service.view(2, service.nameField)).setText(name);
        ((EditText) service.view(2, service.emailField)).setText("ann@Mail.shop-2.example");
        ((EditText) service.view(2, service.phoneField)).setText("5550123");
    }

    /** Presses the order button and returns the activity that the order started. */
    private ShadowActivity.IntentForResult order(int payment) {
        ((CheckBox) service.view(2, payment)).setChecked(true);
        service.view(2, service.orderButton).performClick();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // The order is sent in the background, so the test polls until an activity has been
        // started; the one-slot array lets the lambda hand the intent back.
        waitFor(() -> (started[0] = shadowOf(screen).getNextStartedActivityForResult()) != null);
        return started[0];
    }

    private JSONObject lastOrder() {
        // Exactly one order must have reached the backend, so the single value is that order.
        assertEquals(1, BackendStub.orders.size());
        return BackendStub.orders.values().iterator().next();
    }

    @Test
    public void packagesPageShowsPricesOrdersAPackageAndCalls() throws Exception {
        openAt(1);
        ListView rows = (ListView) service.view(1, R.id.listView_packages);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(packages.length(), rows.getAdapter().getCount());
        View second = rows.getAdapter().getView(1, null, rows);
        assertEquals("$" + price(1, "package_price"), ((TextView) second.findViewById(R.id.product_price)).getText());

        second.findViewById(R.id.package_order_button).performClick();
        settle();
        assertEquals(2, service.pager().getCurrentItem());
        // Ordering the second package jumps to the form and selects spinner position 2, one past
        // the prompt row.
        assertEquals(2, spinner(R.id.package_spinner).getSelectedItemPosition());
        assertEquals("$" + price(1, "package_price"), text(R.id.Order_YTOI));

        service.view(1, R.id.call_button).performClick();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:" + service.number), call.getData());
    }

    @Test
    public void choicesUpdateTheTotalAndTheFormChecksItsFields() throws Exception {
        openAt(2);
        chooseEverything();
        service.view(2, service.orderButton).performClick();
        // Each press stops at the first failing check, in the order name, email, payment method,
        // so the toasts come one at a time as the fields are fixed.
        assertEquals("Please enter your name...!", ShadowToast.getTextOfLatestToast());
        fill("Ann");
        ((EditText) service.view(2, service.emailField)).setText("ann@shopexample");
        service.view(2, service.orderButton).performClick();
        assertEquals("Please enter your correct email address", ShadowToast.getTextOfLatestToast());
        // fill resets the email to a valid one, so only the missing payment method is left to
        // fail.
        fill("Ann");
        service.view(2, service.orderButton).performClick();
        assertEquals("Select payment method", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendStub.orders.isEmpty());
    }

    @Test
    public void payPalOrderIsStoredAndAPaidResultIsReported() throws Exception {
        openAt(2);
        int total = chooseEverything();
        fill("Ann");
        ShadowActivity.IntentForResult payPal = order(R.id.check_paypal);
        assertEquals(PaymentActivity.class.getName(), payPal.intent.getComponent().getClassName());
        PayPalPayment payment = (PayPalPayment) payPal.intent.getSerializableExtra(PaymentActivity.EXTRA_PAYMENT);
        // The PayPal payment carries the same whole total that the form showed.
        assertEquals(total, payment.getAmount().intValue());

        JSONObject stored = lastOrder();
        assertEquals("Ann", stored.getJSONObject("customer").getString("full_name"));
        assertEquals("PayPal", stored.getJSONObject("customer").getString("payment_method"));
        JSONObject ordered = stored.getJSONArray("packages").getJSONObject(0);
        assertEquals(packages.getJSONObject(0).getString("package_id"), ordered.getString("package_id"));
        int sum = ordered.getInt("price");
        JSONArray addons = ordered.getJSONArray("addons");
        // The package price plus every stored add-on price must add up to the shown total.
        for (int i = 0; i < addons.length(); i++) {
            sum += addons.getJSONObject(i).getInt("price");
        }
        assertEquals(total, sum);

        // A paid answer, which only a test may give: the shape that verifiypayment2 reads.
        Parcel parcel = Parcel.obtain();
        parcel.writeString(new JSONObject().put("response",
                new JSONObject().put("state", "approved").put("id", "PAY-7")).toString());
        // The parcel is rewound to its start so that createFromParcel reads back the string just
        // written.
        parcel.setDataPosition(0);
        Intent paid = new Intent().putExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION,
                PaymentConfirmation.CREATOR.createFromParcel(parcel));
        // receiveResult hands the result to the screen as if the payment page had returned it; the
        // stored order then gains a payment entry built from the confirmation's id.
        shadowOf(screen).receiveResult(payPal.intent, Activity.RESULT_OK, paid);
        JSONObject reported = stored.getJSONObject("payment");
        assertEquals("PAY-7", reported.getString("payment_reference"));
        assertEquals("Completed", reported.getString("payment_status"));
        assertEquals("PayPal", reported.getString("payment_method"));
        assertEquals("Payment Completed for order " + reported.getString("order_id"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cardOrderOpensTheCardPageWhoseSubmitRestartsTheScreen() throws Exception {
        openAt(2);
        int total = chooseEverything();
        fill("Ann");
        ShadowActivity.IntentForResult card = order(R.id.check_creditcard);
        assertEquals(PaymentWebview.class.getName(), card.intent.getComponent().getClassName());
        assertEquals("" + total, card.intent.getStringExtra("price"));
        // The card page gets the total as a string and the order id that the backend stored the
        // order under.
        assertEquals(BackendStub.orders.keySet().iterator().next(), card.intent.getStringExtra("orderid"));

        Activity page = Robolectric.buildActivity(PaymentWebview.class, card.intent).setup().get();
        WebView web = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(card.intent.getStringExtra("Payment_link"), shadowOf(web).getLastLoadedUrl());
        String submitted = "https://ipn.intuit.com/payNow/submitPayment";
        // Finishing a load of the submit address makes the page close with RESULT_OK.
        shadowOf(web).getWebViewClient().onPageFinished(web, submitted);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        shadowOf(screen).receiveResult(card.intent, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        // Once the card page returns OK, the screen starts a fresh copy of itself and finishes.
        assertEquals(service.screen.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusedOrderShowsWhyAndRestartsTheScreen() throws Exception {
        openAt(2);
        chooseEverything();
        fill("Ann");
        String withdrawn = packages.getJSONObject(0).getString("package_id");
        // The backend's catalogue is emptied after the form is filled, so the backend refuses the
        // package that was chosen.
        BackendStub.data.getJSONObject(service.brand).put("packages", new JSONArray());
        ShadowActivity.IntentForResult restart = order(R.id.check_paypal);
        assertEquals(service.screen.getName(), restart.intent.getComponent().getClassName());
        // A request code of -1 means the screen was started with plain startActivity, not for a
        // result.
        assertEquals(-1, restart.requestCode);
        waitFor(screen::isFinishing);
        assertEquals("Package " + withdrawn + " is not available", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendStub.orders.isEmpty());
    }

    @Test
    public void aSecondScreenOpensWithThePackagesAlreadyLoaded() throws Exception {
        JSONArray offered = service.catalogue("packages");
        for (int i = 0; i < offered.length(); i++) {
            // Sets the concept and revision prices to "0" for every offered package before any
            // screen loads them.
            offered.getJSONObject(i).put("additional_concept_price", "0").put("additional_revision_price", "0");
        }
        openAt(1);
        // A second screen opens over the first; only its page view is awaited, so a full spinner
        // shows the packages were already there, not fetched again.
        service.open();
        service.pager().setCurrentItem(1);
        waitFor(() -> service.page(2).getView() != null);
        assertEquals(packages.length() + 1, spinner(R.id.package_spinner).getCount());
        // With no price for them, the extra concept and revision spinners offer nothing to choose.
        for (int id : new int[]{R.id.addon_concept_spinner, R.id.addon_revisions_spinner}) {
            assertTrue(spinner(id) == null || spinner(id).getCount() == 0);
        }
    }

    @Test
    public void turningTheScreenWhileTheOrderPageLoadsKeepsThePackages() throws Exception {
        ActivityController<? extends FragmentActivity> turned = Robolectric.buildActivity(service.screen).setup();
        // Jumps straight to the order page without animation, then recreates the activity while
        // the page is still loading.
        service.pager().setCurrentItem(2, false);
        turned.recreate();
        int offered = service.catalogue("packages").length() + 1;
        waitFor(() -> {
            Spinner shown = (Spinner) turned.get().findViewById(R.id.package_spinner);
            // Looks the spinner up in the recreated activity each time, since the old views are
            // gone.
            return shown != null && shown.getCount() == offered;
        });
    }

    @Test
    public void anOrderThatCannotBeSentSaysSo() throws Exception {
        openAt(2);
        spinner(R.id.package_spinner).setSelection(1);
        fill("Ann");
        ((CheckBox) service.view(2, R.id.check_paypal)).setChecked(true);
        BackendStub.stop();
        try {
            service.view(2, service.orderButton).performClick();
            // With the backend down the order can't be sent; the toast comes from the background
            // send, so the test polls for it.
            waitFor(() -> "Internet not reachable".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            BackendStub.start();
        }
        // The screen stays open and keeps what was typed, so the order can be sent again.
        assertFalse(screen.isFinishing());
        assertEquals("Ann", ((EditText) service.view(2, service.nameField)).getText().toString());
    }
}
