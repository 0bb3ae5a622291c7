package maincontent;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.fsd.quicklogodesign.R;

/**
 * The rows of Cat_List: one category name each.
 */
public class CategoriesListAdapter extends ArrayAdapter<String> {

	public CategoriesListAdapter(Context context, String[] names) {
		super(context, R.layout.custom_spinner, names);
	}
}
