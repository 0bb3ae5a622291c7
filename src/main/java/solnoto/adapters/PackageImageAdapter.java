/*
 * Turns a list of ObjectItem entries into list rows, each showing an image loaded by Picasso from
 * the item's URL, its price with a dollar sign in front, and an order button. Pressing the button
 * switches CorporateDesignActivity's static pager to page 2 and hands the row position, as text,
 * to the Order fragment at that page. The static pager and adapter must already be set up before
 * any row is clicked.
 */
package solnoto.adapters;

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

import solnoto.CorporateDesignActivity;
import solnoto.fragments.Order;

import generic_classes.ObjectItem;

import java.util.ArrayList;

public class PackageImageAdapter extends BaseAdapter {

    private ArrayList<ObjectItem> data;
    private LayoutInflater inflater = null;
    Context context;
    Picasso picasso;
    FragmentManager fragmentManager;


    public PackageImageAdapter(Context context, ArrayList<ObjectItem> objects,FragmentManager fm){
        inflater = LayoutInflater.from(context);
        data = objects;
        this.context=context;
        this.fragmentManager=fm;


    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused; a new row is inflated only when none is offered.
        View vi = convertView;
        if(convertView == null)
            vi = inflater.inflate(R.layout.package_list_item_logo, null);
        ImageView imageView = (ImageView) vi.findViewById(R.id.package_image);

        final ImageView order = (ImageView) vi.findViewById(R.id.package_order_button);
        // The listener is set again on every call because recycled rows keep their old one, which
        // captured the position of the row they showed before.
        order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CorporateDesignActivity.viewPager.setCurrentItem(2);
                Order myfragment= (Order) CorporateDesignActivity.adapter.getItem(2);
                // The int position becomes text by concatenation, so row 3 sends "3".
                myfragment.b_updateText(""+position);

            }
        });



        TextView price=(TextView) vi.findViewById(R.id.product_price);

        Picasso.with(context).load(data.get(position).getImageUrl()).into(imageView);

          // The price string is shown as stored after a dollar sign, so "49" is shown as "$49".
          price.setText("$"+data.get(position).getPrice());

        return vi;

    }

    }
