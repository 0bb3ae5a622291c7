/*
 * Tests helper classes one at a time, without a full screen around them: a stream copy and the
 * stored open count, the adapter that puts a prompt row before its real rows, the multi-choice
 * spinner and its dialog, and the web-service calls with and without a network. The spinner test
 * goes through choose, which opens the dialog, toggles rows and confirms, calling settle in
 * between so queued UI work runs first. The network test stops BackendStub and restarts it in a
 * finally block, so the tests that run after it still find a backend.
 */
package apptest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adapter.MultiSpinner;
import adapter.NothingSelectedSpinnerAdapter;
import adapter.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import backend.BackendStub;

import com.fsd.quicklogodesign.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Random;

import maincontent.Webservices;

import methods.Shr_Preferences;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The library calls, and the rules that the order and portfolio pages rest on. */
public class LibraryTest extends AppTest {

    @Test
    public void copyStreamCopiesAllChunksAndPreferencesReportTheOpenCount() {
        // 3000 random bytes from a fixed seed give the same data on every run, and comparing every
        // byte catches a dropped, repeated or reordered chunk.
        byte[] data = new byte[3000];
        new Random(7).nextBytes(data);
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        Utils.CopyStream(new ByteArrayInputStream(data), copy);
        assertArrayEquals(data, copy.toByteArray());

        Context context = RuntimeEnvironment.getApplication();
        // With nothing stored yet, setUpPrefrences answers 0.
        assertEquals(0, new Shr_Preferences().setUpPrefrences(context));
        // Writes the count into the preferences file named after the package, in mode 0, under
        // "Open_Times"; commit() writes at once, so the next read sees 4.
        context.getSharedPreferences(context.getPackageName(), 0).edit().putInt("Open_Times", 4).commit();
        assertEquals(4, new Shr_Preferences().setUpPrefrences(context));
    }

    @Test
    public void nothingSelectedRowComesFirstAndShiftsTheRest() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Spinner spinner = new Spinner(activity);
        spinner.setPrompt("Packages");
        ArrayAdapter<String> rows = new ArrayAdapter<>(activity, R.layout.custom_spinner, Arrays.asList("Basic", "Pro"));
        NothingSelectedSpinnerAdapter adapter = new NothingSelectedSpinnerAdapter(rows, R.layout.custom_spinner, activity);
        // Two real rows plus the prompt row in front give 3.
        assertEquals(3, adapter.getCount());
        assertNull(adapter.getItem(0));
        // Every position is shifted by one, so position 2 is real row 1, "Pro".
        assertEquals("Pro", adapter.getItem(2));
        // Row 0 has no item, so it shows the spinner's prompt text instead.
        assertEquals("Packages", ((TextView) adapter.getView(0, null, spinner)).getText().toString());
        assertEquals("Basic", ((TextView) adapter.getView(1, null, spinner)).getText().toString());
        assertEquals("Pro", ((TextView) adapter.getDropDownView(2, null, spinner)).getText().toString());
        spinner.setAdapter(adapter);
        // A fresh spinner selects position 0, the prompt row, so no real item is selected.
        assertNull(spinner.getSelectedItem());
        // An empty list gets no prompt row either: the count is 0, not 1.
        assertEquals(0, new NothingSelectedSpinnerAdapter(new ArrayAdapter<String>(activity, R.layout.custom_spinner),
                R.layout.custom_spinner, activity).getCount());
    }

    @Test
    public void multiSpinnerShowsTheChosenItemsOrTheAllText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MultiSpinner spinner = new MultiSpinner(activity, null);
        // A one-slot array lets the listener lambda store a value; clone keeps a copy, so later
        // changes to the spinner's own array don't alter what was reported.
        boolean[][] reported = new boolean[1][];
        spinner.setItems(Arrays.asList("AI", "PDF", "PNG"), "AI, PDF, PNG", selected -> reported[0] = selected.clone());
        // With nothing chosen yet, the spinner shows the all-items text given to setItems.
        assertEquals("AI, PDF, PNG", spinner.getSelectedItem());

        choose(spinner, 0, 2);
        assertArrayEquals(new boolean[]{true, false, true}, reported[0]);
        assertEquals("AI, PNG", spinner.getSelectedItem());

        // Tapping rows 0 and 2 again clears them, and with no row chosen the text falls back to
        // the all-items text.
        choose(spinner, 0, 2);
        assertArrayEquals(new boolean[]{false, false, false}, reported[0]);
        assertEquals("AI, PDF, PNG", spinner.getSelectedItem());
    }

    /** Taps the given rows of the spinner's dialog, then closes it with OK. */
    private static void choose(MultiSpinner spinner, int... rows) {
        // The click opens the choice dialog, and settle lets it show before getLatestAlertDialog
        // looks for it.
        spinner.performClick();
        settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (int row : rows) {
            // Each tap toggles that row's check, so tapping a checked row clears it.
            shadowOf(dialog).clickOnItem(row);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void webservicesAnswerWithAndWithoutNetwork() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric's default connectivity reports an active network.
        assertTrue(Webservices.isNetworkAvailable(context));
        String reply = new Webservices().WS_NewPattern("http://www.designs.example/api/get_portfolio_industry/4");
        assertTrue(Webservices.isJSONValid(reply));
        // The reply comes from the running BackendStub, whose first industry for this request is
        // "Technology".
        assertEquals("Technology", new JSONArray(reply).getString(0));
        assertTrue(Webservices.isJSONValid("{\"status\":\"SUCCESS\"}"));

        // A null active network makes isNetworkAvailable answer false.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(Webservices.isNetworkAvailable(context));
        BackendStub.stop();
        try {
            // With the backend stopped the request gets no usable reply, so isJSONValid fails; the
            // finally block restarts the backend for later tests.
            assertFalse(Webservices.isJSONValid(new Webservices().WS_NewPattern("http://www.designs.example/api/get_package/4")));
        } finally {
            BackendStub.start();
        }
    }
}
