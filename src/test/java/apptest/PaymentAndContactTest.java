/*
 * Checks where each payment-menu button leads and what the contact list shows and dials. Every
 * payment link opens WebviewPayment, whose page must load exactly the link it was handed; the
 * request buttons lead to Contact, and both the back button and the Back key return to Main_Menu.
 */
package apptest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fsd.quicklogodesign.R;

import maincontent.Contact;
import maincontent.Main_Menu;

import org.junit.Test;
import org.robolectric.Robolectric;

import payment.Payment_Menu;
import payment.WebviewPayment;

/** The payment menu and the contact list. */
public class PaymentAndContactTest extends AppTest {

    private static String startedScreen(Activity from) {
        // Takes the next started intent off the queue, so each call checks the screen the latest
        // click started.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void paymentMenuOpensItsLinksTheContactsAndTheMenu() {
        Activity menu = Robolectric.buildActivity(Payment_Menu.class).setup().get();
        int[] links = {R.id.payment_now_1, R.id.payment_now, R.id.payment_find_branch, R.id.payment_loc_page};
        // Only the start of each link is fixed, since the page may add order details after it; the
        // links match the buttons array by index.
        String[] starts = {"https://www.paypal.com/cgi-bin/webscr?cmd=_s-xclick&hosted_button_id=YOUR_BUTTON_ID"
                + "&custom=ORDER&notify_url=https://orders.designs.example/", "https://ipn.intuit.com/payNow/start?",
                "https://www.chase.com/ccp/index.jsp?", "https://www.chase.com/online/commercial-bank/"};
        for (int i = 0; i < links.length; i++) {
            menu.findViewById(links[i]).performClick();
            Intent web = shadowOf(menu).getNextStartedActivity();
            assertEquals(WebviewPayment.class.getName(), web.getComponent().getClassName());
            String link = web.getStringExtra("Payment_link");
            // Math.min keeps substring in range; a link shorter than its expected start fails the
            // comparison.
            assertEquals(starts[i], link.substring(0, Math.min(link.length(), starts[i].length())));
            Activity page = Robolectric.buildActivity(WebviewPayment.class, web).setup().get();
            ViewGroup content = (ViewGroup) page.findViewById(android.R.id.content);
            // The WebView is the only child of the page's content view, and it must load the link
            // unchanged.
            assertEquals(link, shadowOf((android.webkit.WebView) content.getChildAt(0)).getLastLoadedUrl());
        }
        for (int request : new int[]{R.id.payment_request, R.id.payment_request_ac}) {
            menu.findViewById(request).performClick();
            assertEquals(Contact.class.getName(), startedScreen(menu));
        }
        menu.findViewById(R.id.back_button).performClick();
        assertEquals(Main_Menu.class.getName(), startedScreen(menu));
        // The Back key leads to the main menu too, the same as the on-screen back button.
        menu.onBackPressed();
        assertEquals(Main_Menu.class.getName(), startedScreen(menu));
    }

    @Test
    public void contactListsNamesAndNumbersAndDialsOne() {
        Activity contact = Robolectric.buildActivity(Contact.class).setup().get();
        ListView list = (ListView) ((ViewGroup) contact.findViewById(android.R.id.content)).getChildAt(0);
        // Row 3 is the fourth of five contacts.
        assertEquals(5, list.getAdapter().getCount());
        ViewGroup row = (ViewGroup) list.getAdapter().getView(3, null, list);
        assertEquals("Brochure design", ((TextView) row.findViewById(R.id.tvContactName)).getText().toString());
        assertEquals("5550100100", ((TextView) row.findViewById(R.id.tvNumber)).getText().toString());
        // Clicking the row dials the number shown in it, not some other number.
        list.performItemClick(row, 3, 3);
        Intent call = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:5550100100"), call.getData());
    }
}
