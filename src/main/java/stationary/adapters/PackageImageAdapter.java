/*
 * Fills a list with one row per ObjectItem: the item's image, loaded by Picasso from its URL, its
 * price prefixed with "$", and an order button. Tapping the order button moves
 * StationaryActivity's static pager to page 2. It then hands the row's position, as text, to the
 * Order fragment that the pager's adapter returns for that page.
 */
package stationary.adapters;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fsd.quicklogodesign.R;
import com.squareup.picasso.Picasso;

import generic_classes.ObjectItem;

import java.util.ArrayList;

import stationary.StationaryActivity;
import stationary.fragments.Order;

public class PackageImageAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<ObjectItem> data;
	Picasso picasso;
	Context context;
	
	
	FragmentManager fragmentManager;
	public PackageImageAdapter(Context context, ArrayList<ObjectItem> objects , FragmentManager frag_manager) {
		inflater = LayoutInflater.from(context);
		data = objects;
		this.context = context;
		this.fragmentManager = frag_manager;
	}
	
	@Override
	public Object getItem(int position) {
		// Always returns null, so callers that need the row's data must use getItemId (the
		// position) and index the list themselves.
		return null;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi = convertView;
	
		// Rows are recycled. The listener, image and price are set again on every call, so a
		// reused row never keeps the previous item's position.
		if(convertView == null){
			vi = inflater.inflate(R.layout.package_list_item_logo, null);
		}
		
		ImageView imageView = (ImageView)vi.findViewById(R.id.package_image);
		
		ImageView button = (ImageView) vi.findViewById(R.id.package_order_button);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StationaryActivity.viewPager.setCurrentItem(2);
				// The cast assumes page 2 of StationaryActivity's adapter is an Order fragment.
				Order myfragment = (Order) StationaryActivity.adapter.getItem(2);
				
				// The position goes over as a string; for example, tapping the third row sends
				// "2".
				myfragment.b_updateText(""+position);
			}
		});
		TextView price = (TextView)vi.findViewById(R.id.product_price);
		Picasso.with(context).load(data.get(position).getImageUrl()).into(imageView);
		
		price.setText("$"+data.get(position).getPrice());
		return vi;
	}
}
