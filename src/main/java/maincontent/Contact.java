/*
 * Lists contact names and numbers from two string-array resources and places a phone call to the
 * tapped row's number.
 */
package maincontent;

import adapter.ContactAdapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fsd.quicklogodesign.R;

/**
 * Lists the services' contact names and numbers; tapping one calls it.
 */
public class Contact extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Kept so that the click handler reads the same array the adapter shows, with the row position
	 * indexing both.
	 */
	String[] numbers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		numbers = getResources().getStringArray(R.array.contact_numbers);
		ListView list = new ListView(this);
		list.setAdapter(new ContactAdapter(this, getResources().getStringArray(R.array.contact_names), numbers));
		list.setOnItemClickListener(this);
		setContentView(list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		callIntent.setData(Uri.parse("tel:" + numbers[position]));
		try {
			startActivity(callIntent);
		} catch (android.content.ActivityNotFoundException | SecurityException e) {
			e.printStackTrace();
		}
	}
}
