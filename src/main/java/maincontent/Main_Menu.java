/*
 * Connects each menu button to the screen it opens. BUTTONS and SCREENS are parallel arrays, so
 * the button at index i starts the activity class at index i.
 */
package maincontent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import brochure.BrouchureActivity;

import com.fsd.quicklogodesign.R;

import mivolia.MivoLiaActivity;

import payment.Payment_Menu;

import solnoto.CorporateDesignActivity;

import stationary.StationaryActivity;

import valdalix.ValdaLixActivity;

/**
 * The launcher: one button for each service, the payment menu and the contact screen.
 */
public class Main_Menu extends Activity {

	/**
	 * The order matters, and both arrays must stay the same length. For example, index 5 is
	 * menu_payment, which opens Payment_Menu.
	 */
	private static final int[] BUTTONS = {R.id.menu_logo, R.id.menu_banner, R.id.menu_stationery,
			R.id.menu_brochure, R.id.menu_corporate, R.id.menu_payment, R.id.menu_contact};
	private static final Class<?>[] SCREENS = {ValdaLixActivity.class, MivoLiaActivity.class,
			StationaryActivity.class, BrouchureActivity.class, CorporateDesignActivity.class,
			Payment_Menu.class, Contact.class};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_menu);
		for (int i = 0; i < BUTTONS.length; i++) {
			// Copied to a final local so that each listener keeps its own class instead of reading
			// the loop index later.
			final Class<?> screen = SCREENS[i];
			findViewById(BUTTONS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(Main_Menu.this, screen));
				}
			});
		}
	}
}
