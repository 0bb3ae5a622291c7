/*
 * Checks, once per service, the portfolio grid on pager page 0, its category list, what happens
 * without a network, and that the logos are shown again after page 0's views have been destroyed
 * and rebuilt. Each test opens the service's screen, waits for the grid's adapter with waitFor,
 * and compares the grid against the service's logo catalogue. The no-network test clears the
 * active network and stops BackendStub, and restarts the backend in finally.
 */
package apptest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ListView;

import backend.BackendStub;

import com.fsd.quicklogodesign.R;

import generic_classes.Portfolio_Details;

import java.util.ArrayList;
import java.util.List;

import maincontent.Cat_List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** For each service: the portfolio grid, no network, and the category list. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class PortfolioTest extends AppTest {

    private final Service service;

    public PortfolioTest(Service service) {
        this.service = service;
    }

    @Test
    public void gridHoldsTheBrandsLogosAndCategoriesListItsIndustries() throws Exception {
        FragmentActivity screen = service.open();
        GridView grid = (GridView) service.view(0, R.id.gridView1);
        JSONArray logos = service.catalogue("logos");
        // The logos arrive in the background, so the test waits until the grid holds every one of
        // them.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == logos.length());
        List<String> industries = new ArrayList<>();
        for (int i = 0; i < logos.length(); i++) {
            Portfolio_Details shown = (Portfolio_Details) grid.getAdapter().getItem(i);
            assertEquals(logos.getJSONObject(i).getString("logo_img_thumb"), shown.small_image_url);
            // Collects each industry once, in the order it is first met; the category list must
            // match this order exactly.
            if (!industries.contains(logos.getJSONObject(i).getString("industry"))) {
                industries.add(logos.getJSONObject(i).getString("industry"));
            }
        }

        service.view(0, R.id.view_cat).performClick();
        Intent[] started = new Intent[1];
        // The category screen may start in the background, so the test polls for its intent.
        waitFor(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(Cat_List.class.getName(), started[0].getComponent().getClassName());
        ListView rows = (ListView) Robolectric.buildActivity(Cat_List.class, started[0])
                .setup().get().findViewById(R.id.list);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            shown.add((String) rows.getAdapter().getItem(i));
        }
        assertEquals(industries, shown);
    }

    @Test
    public void withoutNetworkItSaysInternetNotReachable() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        BackendStub.stop();
        try {
            service.open();
            // Waits for at least two toasts, then checks that the latest, with surrounding spaces
            // trimmed, says the internet can't be reached.
            waitFor(() -> ShadowToast.shownToastCount() >= 2);
            assertEquals("Internet not reachable", ShadowToast.getTextOfLatestToast().trim());
            // With no data the grid never gets an adapter.
            assertNull(((GridView) service.view(0, R.id.gridView1)).getAdapter());
        } finally {
            try {
                BackendStub.start();
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void reopeningAfterAVisitToTheOrderPageShowsTheKeptLogos() throws Exception {
        service.open();
        GridView grid = (GridView) service.view(0, R.id.gridView1);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        service.pager().setCurrentItem(2, false);
        // Moving two pages away makes the pager destroy page 0's view, so the next check sees a
        // rebuilt grid.
        waitFor(() -> service.page(0).getView() == null);

        service.open();
        GridView again = (GridView) service.view(0, R.id.gridView1);
        waitFor(() -> again.getAdapter() != null);
        // The rebuilt grid holds the full logo count.
        assertEquals(service.catalogue("logos").length(), again.getAdapter().getCount());
    }

    @Test
    public void turningTheScreenOnTheOrderPageKeepsTheLogos() throws Exception {
        ActivityController<? extends FragmentActivity> screen = Robolectric.buildActivity(service.screen).setup();
        GridView grid = (GridView) screen.get().findViewById(R.id.gridView1);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        service.pager().setCurrentItem(2, false);
        waitFor(() -> screen.get().findViewById(R.id.gridView1) == null);

        // The activity is recreated while page 0's view is gone, so the grid is rebuilt in the new
        // activity only after the pager returns to page 0.
        screen.recreate();
        settle();
        service.pager().setCurrentItem(0, false);
        waitFor(() -> screen.get().findViewById(R.id.gridView1) != null);
        GridView again = (GridView) screen.get().findViewById(R.id.gridView1);
        waitFor(() -> again.getAdapter() != null && again.getAdapter().getCount() > 0);
        assertEquals(service.catalogue("logos").length(), again.getAdapter().getCount());
    }
}
