/*
 * Binds a list of package items to rows that show a price and an image loaded by Picasso. Each
 * row's order button switches the main activity's pager to its third page and hands that page's
 * Order fragment the row position as text. The order page therefore learns which package was
 * picked only by its index in this list.
 */
package mivolia.adapters;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import mivolia.MivoLiaActivity;
import mivolia.fragments.Order;

import com.fsd.quicklogodesign.R;
import com.squareup.picasso.Picasso;

import generic_classes.ObjectItem;

import java.util.ArrayList;

public class PackageImageAdapter extends BaseAdapter {
    Picasso picasso;
    Context context;
    private LayoutInflater inflater;
    private ArrayList<ObjectItem> data;
    FragmentManager fragmentManager;
    public PackageImageAdapter(Context context, ArrayList<ObjectItem> objects,FragmentManager fragmentManager) {
        this.inflater = LayoutInflater.from(context);
        this.data = objects;
        this.context = context;
        this.fragmentManager=fragmentManager;
    }

    /**
     * Rows read from data directly in getView, so callers of getItem get null.
     */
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
        // Row ids are positions, so an id stays valid only while the list is unchanged.
        return position;
    }


    @Override
    public View getView(final int position , View convertView, ViewGroup parent) {
        View vi = convertView;
        // A recycled row is reused as is; a new row is inflated only when none is given.
        if (convertView == null)
            vi = inflater.inflate(R.layout.package_list_item_logo, null);
        ImageView imageView = (ImageView) vi.findViewById(R.id.package_image);
        ImageView button = (ImageView) vi.findViewById(R.id.package_order_button);
        // A new listener is set on every bind, so a recycled row's button always carries the
        // position it now shows.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Switch to the order page and pass the selected package position
                MivoLiaActivity.viewPager.setCurrentItem(2);
                // Page index 2 of the activity's adapter must hold an Order fragment, or this cast
                // throws.
                Order myfragment = (Order) MivoLiaActivity.adapter.getItem(2);
                myfragment.b_updateText(""+position);

            }
        });
        TextView price = (TextView) vi.findViewById(R.id.product_price);


        Picasso.with(context).load(data.get(position).getImageUrl()).into(imageView);
        // Price is shown with a leading dollar sign, e.g. price "49" shows as "$49".
        price.setText("$"+data.get(position).getPrice());

        return vi;
    }

}
