/*
 * A single static call builds and shows a dialog with a progress bar and a message side by side in
 * a horizontal layout. The caller gets the dialog back and dismisses it when the task ends.
 */
package methods;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small dialog with a spinning progress bar and a message, shown while a task runs.
 */
public class ProgressHUD extends Dialog {

	/**
	 * Private, so show is the only way to obtain one.
	 */
	private ProgressHUD(Context context) {
		super(context);
	}

	public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		ProgressHUD dialog = new ProgressHUD(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setPadding(32, 32, 32, 32);
		ProgressBar spinner = new ProgressBar(context);
		spinner.setIndeterminate(indeterminate);
		layout.addView(spinner);
		TextView text = new TextView(context);
		text.setText(message);
		layout.addView(text);
		dialog.setContentView(layout);
		dialog.setCancelable(cancelable);
		// Runs when the dialog is cancelled, for example by a back press when cancelable is true.
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}
}
