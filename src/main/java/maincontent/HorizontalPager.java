package maincontent;

import android.content.Context;
import android.support.v4.view.ViewPager;

/**
 * A horizontal pager; the category screens only declare fields of this type.
 */
public class HorizontalPager extends ViewPager {

	public HorizontalPager(Context context) {
		super(context);
	}
}
