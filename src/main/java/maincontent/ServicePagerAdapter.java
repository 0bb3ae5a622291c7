package maincontent;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.fsd.quicklogodesign.R;

/**
 * The three pages of a service screen (0 Portfolio, 1 Packages, 2 Order). Each page is made once,
 * so getItem returns the very fragment on screen.
 */
public class ServicePagerAdapter extends FragmentPagerAdapter {

	private final Fragment[] pages;

	public ServicePagerAdapter(FragmentManager manager, Fragment... pages) {
		super(manager);
		this.pages = pages;
	}

	@Override
	public Fragment getItem(int position) {
		return pages[position];
	}

	@Override
	public int getCount() {
		return pages.length;
	}

	/** Shows the pages as the activity's content and returns their pager. */
	public ViewPager showIn(Activity activity) {
		activity.setContentView(R.layout.activity_service);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		pager.setAdapter(this);
		return pager;
	}
}
