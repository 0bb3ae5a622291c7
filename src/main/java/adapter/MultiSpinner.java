/*
 * Replaces the spinner's own picker with a multi-choice dialog over a string list. setItems must
 * run first: it stores the items and listener and sizes the selection array. The dialog's check
 * boxes write into that array, and it keeps its values from one opening to the next. Closing the
 * dialog by OK or by cancelling runs onCancel, which builds the summary text and passes the array
 * to the listener.
 */
package adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.fsd.quicklogodesign.R;

import java.util.List;

/**
 * A spinner whose tap opens a multi-choice dialog of its items. When the dialog closes, the
 * listener gets the selection and the spinner shows the chosen items joined by ", ", or allText
 * when none is chosen.
 */
public class MultiSpinner extends Spinner implements DialogInterface.OnMultiChoiceClickListener,
		DialogInterface.OnCancelListener {

	public interface MultiSpinnerListener {
		void onItemsSelected(boolean[] selected);
	}

	private List<String> items;
	private boolean[] selected;
	private String allText;
	private MultiSpinnerListener listener;

	public MultiSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setItems(List<String> items, String allText, MultiSpinnerListener listener) {
		this.items = items;
		this.allText = allText;
		this.listener = listener;
		// One flag per item, all false, so giving a new list also clears the earlier choices.
		selected = new boolean[items.size()];
		show(allText);
	}

	private void show(String text) {
		// The adapter holds just the one summary string, so the closed spinner shows that string.
		setAdapter(new ArrayAdapter<String>(getContext(), R.layout.custom_spinner, new String[]{text}));
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		selected[which] = isChecked;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < items.size(); i++) {
			if (selected[i]) {
				// A separator goes only before the second and later names. For example, choosing
				// items 0 and 2 of A, B, C gives "A, C".
				text.append(text.length() == 0 ? "" : ", ").append(items.get(i));
			}
		}
		show(text.length() == 0 ? allText : text.toString());
		listener.onItemsSelected(selected);
	}

	@Override
	public boolean performClick() {
		// Before setItems there is no list, so the plain spinner's click runs instead.
		if (items == null) {
			return super.performClick();
		}
		new AlertDialog.Builder(getContext())
				.setMultiChoiceItems(items.toArray(new String[0]), selected, this)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				})
				.setOnCancelListener(this)
				.show();
		return true;
	}
}
