/*
 * Tests, through the logo and stationery services, that tapping a portfolio logo opens the large
 * view with its URL. It also tests that a category list leads to a page holding only that
 * category's logos, or to a dialog that closes the page when the category is empty. Finally, it
 * checks that the category screens' menu, back and refresh buttons finish and start the expected
 * activities.
 */
package apptest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendStub;

import com.fsd.quicklogodesign.R;

import generic_classes.Portfolio_Details;

import maincontent.Big_Pic;
import maincontent.Cat_List;
import maincontent.Category_Specified_Portfolio;
import maincontent.Main_Menu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The big picture and the category pages, reached from a service's portfolio. */
public class CategoryTest extends AppTest {

    private static Intent started(Activity from) {
        // A one-element array lets the lambda store the intent it found, because a lambda may only
        // read effectively final locals.
        Intent[] intent = new Intent[1];
        // Polls because the start can follow a posted click or a finished load. Each
        // getNextStartedActivity call removes the intent it returns.
        waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        return intent[0];
    }

    @Test
    public void tappingALogoShowsItBig() throws Exception {
        Service logo = SERVICES.get(0);
        Activity screen = logo.open();
        GridView grid = (GridView) logo.view(0, R.id.gridView1);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // Clicks position 1, so the expected URL is the second catalogue logo's thumbnail.
        grid.performItemClick(null, 1, 1);
        Intent big = started(screen);
        assertEquals(Big_Pic.class.getName(), big.getComponent().getClassName());
        assertEquals(logo.catalogue("logos").getJSONObject(1).getString("logo_img_thumb"), big.getCharSequenceExtra("cc"));

        Activity bigPic = Robolectric.buildActivity(Big_Pic.class, big).setup().get();
        // The activity's content is its bare ImageView, the first child of the content frame.
        ImageView shown = (ImageView) ((ViewGroup) bigPic.findViewById(android.R.id.content)).getChildAt(0);
        // The placeholder is 96 pixels wide, the stand-in's logos 120.
        waitFor(() -> shown.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == 120);
    }

    @Test
    public void aCategoryShowsItsLogosAndAnEmptyOneSaysSo() throws Exception {
        Service stationery = SERVICES.get(2);
        Activity screen = stationery.open();
        stationery.view(0, R.id.view_cat).performClick();
        Activity list = Robolectric.buildActivity(Cat_List.class, started(screen)).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.list);

        // Row 0 must be Technology, which the next intent's extra confirms. Row 1 is the empty
        // category checked later.
        rows.performItemClick(null, 0, 0);
        Intent technology = started(list);
        assertEquals("Technology", technology.getStringExtra("cat_name"));
        Activity page = Robolectric.buildActivity(Category_Specified_Portfolio.class, technology).setup().get();
        GridView grid = (GridView) page.findViewById(R.id.gridView1);
        waitFor(() -> grid.getAdapter() != null);
        // Technology holds one logo, and its small image URL must match the logo service's third
        // catalogue entry.
        assertEquals(1, grid.getAdapter().getCount());
        TextView name = (TextView) page.findViewById(R.id.cat_name);
        // The heading must be laid out with a nonzero width and end within the window's width.
        assertTrue(name.getText().toString().equals("Technology") && name.getWidth() > 0
                && name.getRight() <= page.getWindow().getDecorView().getWidth());
        String byte_ = SERVICES.get(0).catalogue("logos").getJSONObject(2).getString("logo_img_thumb");
        assertEquals(byte_, ((Portfolio_Details) grid.getAdapter().getItem(0)).small_image_url);
        grid.performItemClick(null, 0, 0);
        assertEquals(byte_, started(page).getCharSequenceExtra("cc"));

        rows.performItemClick(null, 1, 1);
        Activity fashion = Robolectric.buildActivity(Category_Specified_Portfolio.class, started(list)).setup().get();
        // An empty category shows a dialog instead of an empty grid, and the dialog's OK button
        // finishes the page.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No logos found in this category", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(fashion::isFinishing);
    }

    @Test
    public void buttonsGoBackToTheMenuOrReload() throws Exception {
        Intent sports = new Intent().putExtra("id", "1").putExtra("cat_name", "Sports");
        // Stopping the backend makes the page's load fail and show the unreachable toast. The
        // finally restarts it so the rest of this test and later tests have a server.
        BackendStub.stop();
        Activity page;
        try {
            page = Robolectric.buildActivity(Category_Specified_Portfolio.class, sports).setup().get();
            waitFor(() -> "Internet not reachable".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            BackendStub.start();
        }
        // Refresh reloads the page: this one finishes and a new one is started with the same
        // category name.
        page.findViewById(R.id.bRefresh_footer).performClick();
        assertTrue(page.isFinishing());
        assertEquals("Sports", shadowOf(page).getNextStartedActivity().getStringExtra("cat_name"));
        // Both the category page and the list have a menu button that starts Main_Menu and
        // finishes the screen.
        for (Activity screen : new Activity[]{
                Robolectric.buildActivity(Category_Specified_Portfolio.class, sports).setup().get(),
                Robolectric.buildActivity(Cat_List.class, new Intent().putExtra("name_arr", new String[]{"Sports"})).setup().get()}) {
            screen.findViewById(R.id.bMenu).performClick();
            assertEquals(Main_Menu.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            assertTrue(screen.isFinishing());
        }
        Activity list = Robolectric.buildActivity(Cat_List.class, new Intent().putExtra("name_arr", new String[]{"Sports"})).setup().get();
        // Back only finishes the list and starts nothing.
        list.findViewById(R.id.bBack).performClick();
        assertTrue(list.isFinishing());
        assertEquals(null, shadowOf(list).getNextStartedActivity());
    }
}
