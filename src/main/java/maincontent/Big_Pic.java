package maincontent;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.fsd.quicklogodesign.R;
import com.squareup.picasso.Picasso;

/**
 * Shows one logo large: the image whose URL is the extra "cc".
 */
public class Big_Pic extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView image = new ImageView(this);
		setContentView(image);
		CharSequence url = getIntent().getCharSequenceExtra("cc");
		Picasso.with(this).load(url.toString()).placeholder(R.drawable.loadingimg).into(image);
	}
}
