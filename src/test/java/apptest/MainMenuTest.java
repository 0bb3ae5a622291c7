/*
 * Clicks each main-menu button in turn and checks which screen it starts, matching the buttons
 * array to the screens array by index.
 */
package apptest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import brochure.BrouchureActivity;

import com.fsd.quicklogodesign.R;

import maincontent.Contact;
import maincontent.Main_Menu;

import mivolia.MivoLiaActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import payment.Payment_Menu;

import solnoto.CorporateDesignActivity;

import stationary.StationaryActivity;

import valdalix.ValdaLixActivity;

public class MainMenuTest extends AppTest {

    @Test
    public void eachButtonOpensItsScreen() {
        Activity menu = Robolectric.buildActivity(Main_Menu.class).setup().get();
        int[] buttons = {R.id.menu_logo, R.id.menu_banner, R.id.menu_stationery, R.id.menu_brochure,
                R.id.menu_corporate, R.id.menu_payment, R.id.menu_contact};
        Class<?>[] screens = {ValdaLixActivity.class, MivoLiaActivity.class, StationaryActivity.class,
                BrouchureActivity.class, CorporateDesignActivity.class, Payment_Menu.class, Contact.class};
        for (int i = 0; i < buttons.length; i++) {
            // getNextStartedActivity takes the started intents off a queue one at a time, so each
            // click is checked against the intent it started, not an earlier one.
            menu.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
