/*
 * Builds the Portfolio, Packages and Order pages, one instance each, and shows them in the pager
 * layout through showIn. Every create replaces the static fields, so they reflect the latest
 * screen.
 */
package solnoto;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import solnoto.fragments.Order;
import solnoto.fragments.Packages;
import solnoto.fragments.Portfolio;

import maincontent.ServicePagerAdapter;

/**
 * The service screen: Portfolio, Packages and Order pages in a pager.
 */
public class CorporateDesignActivity extends FragmentActivity {

	/**
	 * Reachable without an instance, for example by the tests' reflection.
	 */
	public static ViewPager viewPager;
	public static ServicePagerAdapter adapter;
	public static FragmentManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager = getSupportFragmentManager();
		adapter = new ServicePagerAdapter(manager, new Portfolio(), new Packages(), new Order());
		viewPager = adapter.showIn(this);
	}
}
