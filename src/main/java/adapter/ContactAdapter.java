/*
 * Shows one list row per index of two parallel string arrays, with the name and the number at the
 * same index. A row view is built once and keeps its two text views in a holder stored as its tag,
 * so a recycled row only needs its text set.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fsd.quicklogodesign.R;

/**
 * The contact list's rows: a name and its phone number each.
 */
public class ContactAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	/**
	 * Both arrays are read at the same index for every row, so numbers must be at least as long as
	 * names. The row count comes from names alone.
	 */
	private final String[] names, numbers;

	public ContactAdapter(Context context, String[] names, String[] numbers) {
		inflater = LayoutInflater.from(context);
		this.names = names;
		this.numbers = numbers;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		// The item for a row is its number, not its name.
		return numbers[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.contact_row, parent, false);
			holder = new ContactHolder();
			holder.tvContactName = (TextView) convertView.findViewById(R.id.tvContactName);
			holder.tvNumber = (TextView) convertView.findViewById(R.id.tvNumber);
			convertView.setTag(holder);
		} else {
			holder = (ContactHolder) convertView.getTag();
		}
		holder.tvContactName.setText(names[position]);
		holder.tvNumber.setText(numbers[position]);
		return convertView;
	}
}
