/*
 * Builds the payment options screen and routes each tappable view to another screen. The two pay
 * images and the two link texts each open WebviewPayment with their own URL under the
 * "Payment_link" extra. The request image and the request text open Contact with no extras. Both
 * the on-screen back button and the system back key start Main_Menu with the same slide animation.
 * No state is kept between taps: each click builds a fresh Intent.
 */
package payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fsd.quicklogodesign.R;

import maincontent.Contact;
import maincontent.Main_Menu;

public class Payment_Menu extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// The layout must be set before the lookups below; otherwise findViewById returns null and
		// the first setOnClickListener call throws.
		setContentView(R.layout.activity_payment_options);
		
		ImageButton Back_Button =(ImageButton)findViewById(R.id.back_button);
		
		ImageView Pay_Now1 = (ImageView)findViewById(R.id.payment_now_1);
		
		ImageView Pay_Now = (ImageView)findViewById(R.id.payment_now);
		
		ImageView Pay_Req = (ImageView)findViewById(R.id.payment_request);
		TextView Req_Ac = (TextView)findViewById(R.id.payment_request_ac);
		TextView fin_Bra = (TextView)findViewById(R.id.payment_find_branch);
		TextView loc_pag = (TextView)findViewById(R.id.payment_loc_page);
		
		// Starts Main_Menu as a new activity instead of finishing this one, so this screen stays
		// on the back stack underneath it.
		Back_Button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Payment_Menu.this,Main_Menu.class);
				startActivity(intent);
				overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
			}
		});
		
		Pay_Now1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The link is assembled by concatenation and passed unchanged; its query carries
				// both the notify and the return address that the hosted page calls back.
				String Comming_Link = "https://www.paypal.com/cgi-bin/webscr?cmd=_s-xclick&hosted_button_id=YOUR_BUTTON_ID&custom=ORDER" +
						"&notify_url=https://orders.designs.example/order_process.php?paypal_rtn=1&ntfy=1&return=https://orders.designs.example/order_process.php?paypal_rtn=1&rtn=1";
				Intent intent = new Intent(Payment_Menu.this,WebviewPayment.class);
				// "Payment_link" is the single key all four web-link listeners use, so
				// WebviewPayment reads the page URL from it whichever option was tapped.
				intent.putExtra("Payment_link", Comming_Link);
				startActivity(intent);
			}
		});
		
		Pay_Now.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String Comming_Link = "https://ipn.intuit.com/payNow/start?eId=YOUR_MERCHANT_EID&uuId=YOUR_MERCHANT_UUID";
				
				Intent intent = new Intent(Payment_Menu.this,WebviewPayment.class);
				intent.putExtra("Payment_link", Comming_Link);
				startActivity(intent);
			}
		});
		
		Pay_Req.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Payment_Menu.this,Contact.class);
				startActivity(intent);
			}
		});
		
		Req_Ac.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Payment_Menu.this,Contact.class);
				startActivity(intent);
			}
		});
		
		// The branch and location links reuse WebviewPayment, so that screen shows plain web pages
		// as well as payment pages.
		fin_Bra.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String Comming_Link = "https://www.chase.com/ccp/index.jsp?pg_name=ccpmapp/shared/assets/page/Branch_Locator";
				Intent intent = new Intent(Payment_Menu.this,WebviewPayment.class);
				intent.putExtra("Payment_link", Comming_Link);
				startActivity(intent);
			}
		});
		
		loc_pag.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String Comming_Link = "https://www.chase.com/online/commercial-bank/solutions-intl-locations.htm";
				Intent intent = new Intent(Payment_Menu.this,WebviewPayment.class);
				intent.putExtra("Payment_link", Comming_Link);
				startActivity(intent);
			}
		});
		
	}
	
	/**
	 * super.onBackPressed() is not called, so the back key does not close this activity; it
	 * behaves exactly like the back button above.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this,Main_Menu.class);
		startActivity(intent);
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
	
	}
}
