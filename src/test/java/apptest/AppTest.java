/*
 * Base for the app's Robolectric tests. Before each test it starts and resets the local backend
 * and clears the static state the service pages keep, so each test sees a first launch. Service
 * opens one design service's screen and reaches its pages and catalogue data through the screen's
 * static fields. settle and waitFor drive the main looper, because pages load asynchronously and
 * results must be polled.
 */
package apptest;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import backend.BackendStub;

import com.fsd.quicklogodesign.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import maincontent.ServicePagerAdapter;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Runs the app under Robolectric against the backend stand-in, each test from a first open. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void firstOpen() throws Exception {
        // Started here, inside Robolectric's sandbox, so that the tests see the copy that serves.
        BackendStub.start();
        BackendStub.reset();
        // These are static fields, so they survive from one test to the next in the same process.
        // Left alone, a page would start with the previous test's flag and lists.
        brochure.fragments.Portfolio.isLoadedAlready = false;
        mivolia.fragments.Portfolio.isLoadedAlready = false;
        solnoto.fragments.Portfolio.isLoadedAlready = false;
        stationary.fragments.Portfolio.isLoadedAlready = false;
        valdalix.fragments.Portfolio.isLoadedAlready = false;
        brochure.fragments.Portfolio.portfolio_logos.clear();
        mivolia.fragments.Portfolio.portfolio_logos.clear();
        solnoto.fragments.Portfolio.portfolio_logos.clear();
        stationary.fragments.Portfolio.portfolio_logos.clear();
        valdalix.fragments.Portfolio.portfolio_logos.clear();
        brochure.fragments.Order.Packagelist.clear();
        mivolia.fragments.Order.Packagelist.clear();
        solnoto.fragments.Order.Packagelist.clear();
        stationary.fragments.Order.Packagelist.clear();
        valdalix.fragments.Order.Packagelist.clear();
        // Gives every media source empty media info, so a media player that a screen creates does
        // not fail on an unregistered source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** One design service: its screen, brand id, phone number and the ids of its Order page. */
    public static final class Service {
        final String name;
        final Class<? extends FragmentActivity> screen;
        final String brand, number;
        /**
         * Resource ids of the Order page's name, email and phone fields and its order button,
         * looked up in page 2.
         */
        final int nameField, emailField, phoneField, orderButton;

        Service(String name, Class<? extends FragmentActivity> screen, String brand, String number,
                int nameField, int emailField, int phoneField, int orderButton) {
            this.name = name;
            this.screen = screen;
            this.brand = brand;
            this.number = number;
            this.nameField = nameField;
            this.emailField = emailField;
            this.phoneField = phoneField;
            this.orderButton = orderButton;
        }

        /** Opens the service screen as the menu does and returns it. */
        FragmentActivity open() {
            FragmentActivity activity = Robolectric.buildActivity(screen).setup().get();
            // Setup alone is not relied on to give the Portfolio fragment a view, so the looper
            // runs until it has one.
            waitFor(() -> page(0).getView() != null);
            return activity;
        }

        /** Page 0 Portfolio, 1 Packages or 2 Order of the screen opened last. */
        Fragment page(int index) {
            // Reads the activity class's static adapter, so it refers to whichever screen of this
            // class was created last.
            return ((ServicePagerAdapter) screenField("adapter")).getItem(index);
        }

        /** The pager of the screen opened last. */
        ViewPager pager() {
            return (ViewPager) screenField("viewPager");
        }

        private Object screenField(String name) {
            try {
                // getField finds only public fields, and the receiver is null because the fields
                // are static. A missing field fails the test.
                return screen.getField(name).get(null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }

        View view(int page, int id) {
            return page(page).getView().findViewById(id);
        }

        JSONArray catalogue(String part) throws Exception {
            // brand is the key of this service's object in the backend data, and part names an
            // array in it, for example "logos".
            return BackendStub.data.getJSONObject(brand).getJSONArray(part);
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Listed in menu order. Tests pick a service by index, for example 0 for logo and 2 for
     * stationery.
     */
    public static final List<Service> SERVICES = Arrays.asList(
            new Service("logo", valdalix.ValdaLixActivity.class, "1", "5550100199", R.id.brochure_order_name,
                    R.id.brochure_order_email, R.id.brochure_order_phone, R.id.brochure_package_order),
            new Service("banner", mivolia.MivoLiaActivity.class, "2", "5555550100", R.id.banner_order_name,
                    R.id.banner_order_email, R.id.banner_order_phone, R.id.banner_package_order),
            new Service("stationery", stationary.StationaryActivity.class, "4", "5555550100", R.id.stationary_order_name,
                    R.id.stationary_order_email, R.id.stationary_order_phone, R.id.logo_package_order),
            new Service("brochure", brochure.BrouchureActivity.class, "5", "5550100100", R.id.brochure_order_name,
                    R.id.brochure_order_email, R.id.brochure_order_phone, R.id.brochure_package_order),
            new Service("corporate", solnoto.CorporateDesignActivity.class, "6", "5555550100", R.id.stationary_order_name,
                    R.id.stationary_order_email, R.id.stationary_order_phone, R.id.cop_package_order));

    /** Each service once, for the tests that run under ParameterizedRobolectricTestRunner. */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> services() {
        // Each service is wrapped in a one-element array because the runner passes each array as
        // the test constructor's arguments.
        List<Object[]> list = new ArrayList<>();
        for (Service service : SERVICES) {
            list.add(new Object[]{service});
        }
        return list;
    }

    /** Lets posted work, such as a layout pass or a click's message, run. */
    protected static void settle() {
        // Moves the looper's clock forward 100 ms, running everything that falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        // A wall-clock deadline, because idleFor moves only Robolectric's clock while background
        // loads need real time.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition that holds on the last pass still
            // succeeds.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // Gives threads outside the looper, such as network loads, real time to progress.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
