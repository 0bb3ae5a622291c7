package methods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the web page named by the extra "Payment_link". Every page it reaches becomes the result
 * (RESULT_OK, extra "result"), and reaching the card payment's submit page closes it.
 */
public class PaymentWebview extends Activity {

	static final String SUBMITTED = "https://ipn.intuit.com/payNow/submitPayment";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				setResult(RESULT_OK, new Intent().putExtra("result", url));
				if (url.equalsIgnoreCase(SUBMITTED)) {
					finish();
				}
			}
		});
		webView.loadUrl(getIntent().getStringExtra("Payment_link"));
	}
}
