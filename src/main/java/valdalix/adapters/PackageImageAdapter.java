/*
 * Feeds a list view with one row per ObjectItem, showing the item's image and its price with a
 * leading dollar sign. Picasso loads the image from the item's URL and shows a placeholder until
 * it arrives. Tapping a row's order image switches the activity's static view pager to page 2 and
 * hands the row position, as text, to the Order fragment kept at that page.
 */
package valdalix.adapters;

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

import valdalix.ValdaLixActivity;
import valdalix.fragments.Order;

public class PackageImageAdapter extends BaseAdapter {

    Picasso picasso;
    private LayoutInflater inflater;
    private ArrayList<ObjectItem> data;

    Context context;

    FragmentManager fragmentManager;

    public PackageImageAdapter(Context context, ArrayList<ObjectItem> objects, FragmentManager fragmentManager) {

        inflater = LayoutInflater.from(context);
        data = objects;
        this.context = context;
        this.fragmentManager = fragmentManager;
    }


    @Override
    public Object getItem(int position) {
        // No item object is exposed; getView reads the backing list by position instead.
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
        // A recycled row is reused as is, and only a null convertView inflates a new layout, so
        // every field below must be set again on each bind.
        View vi = convertView;
        if (convertView == null) {
            vi = inflater.inflate(R.layout.package_list_item_logo2, null);
        }

        ImageView imageView = (ImageView) vi.findViewById(R.id.package_image);

        ImageView button = (ImageView) vi.findViewById(R.id.package_order_button);
        // A new listener is attached on every bind, so a recycled row's button always carries the
        // position that row now shows.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ValdaLixActivity.viewPager.setCurrentItem(2);
                // Page 2 of the static pager adapter must hold an Order fragment, or this cast
                // throws ClassCastException.
                Order myfragment = (Order) ValdaLixActivity.adapter.getItem(2);
                myfragment.b_updateText(position + "");
            }
        });

        TextView price = (TextView) vi.findViewById(R.id.product_price);

        // The price text is set on every bind as well, because a recycled row still shows the text
        // of the item it held before.
        Picasso.with(context).load(data.get(position).getImageUrl()).placeholder(R.drawable.loadingimg).into(imageView);

        price.setText("$" + data.get(position).getPrice());

        return vi;
    }

}
