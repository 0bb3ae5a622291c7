/*
 * Binds a list of ObjectItem entries to rows that show an image loaded with Picasso, a dollar
 * price and an order button. getView reuses a recycled row when one is given and otherwise
 * inflates one. The order button switches BrouchureActivity's static viewPager to page 2 and
 * passes the row position as text to the Order fragment that the activity's static adapter returns
 * for that page. Those static members are read only when a button is tapped.
 */
package brochure.adapters;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import brochure.BrouchureActivity;
import brochure.fragments.Order;

import com.fsd.quicklogodesign.R;
import com.squareup.picasso.Picasso;

import generic_classes.ObjectItem;

import java.util.ArrayList;

public class PackageImageAdapter extends BaseAdapter{


		private LayoutInflater inflater;
		private ArrayList<ObjectItem> data;
		Picasso picasso;
		Context context;
		FragmentManager fragmentManager;

		public PackageImageAdapter(Context context, ArrayList<ObjectItem> objects,FragmentManager fragmentManager) {
			inflater = LayoutInflater.from(context);
			// The caller's list is kept by reference, so the row count follows that list.
			data = objects;
			this.context=context;
			this.fragmentManager=fragmentManager;

		}
		
		@Override
		public Object getItem(int position) {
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
			if (convertView == null) {
				//inflate the layout
				vi = inflater.inflate(R.layout.package_list_item_logo, null);
			}
			
			//get the image view
			ImageView image = (ImageView) vi.findViewById(R.id.package_image);
			ImageView button = (ImageView) vi.findViewById(R.id.package_order_button);
			// A fresh listener is set on every bind, so a recycled row's button carries the
			// position of the row it now shows.
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BrouchureActivity.viewPager.setCurrentItem(2);
					Order myfragment = (Order)BrouchureActivity.adapter.getItem(2);
					// The position goes as a string, e.g. the third row sends "2".
					myfragment.b_updateText(position+"");
				}
			});
			TextView price = (TextView) vi.findViewById(R.id.product_price);


			//load the image
			Picasso.with(context).load(data.get(position).getImageUrl())
				.into(image);

			// A price of "49" shows as "$49".
			price.setText("$"+data.get(position).getPrice());
			return vi;
		}
	}
