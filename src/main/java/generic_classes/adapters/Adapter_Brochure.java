/*
 * Grid adapter over portfolio entries. Each cell is a 200-by-200 pixel, center-cropped image view
 * into which Picasso loads the entry's small image URL, showing the loading drawable until the
 * image arrives.
 */
package generic_classes.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.fsd.quicklogodesign.R;
import com.squareup.picasso.Picasso;

import generic_classes.Portfolio_Details;

import java.util.ArrayList;

/**
 * A portfolio grid: one cell per logo, showing its small image.
 */
public class Adapter_Brochure extends BaseAdapter {

	private final Context context;
	private final ArrayList<Portfolio_Details> logos;

	public Adapter_Brochure(Context context, ArrayList<Portfolio_Details> logos) {
		this.context = context;
		this.logos = logos;
	}

	@Override
	public int getCount() {
		return logos.size();
	}

	@Override
	public Object getItem(int position) {
		return logos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as it is, so only a new cell needs its size and scale set.
		// Picasso targets the view, so this load replaces any earlier pending load into that cell.
		ImageView image = (ImageView) convertView;
		if (image == null) {
			image = new ImageView(context);
			image.setLayoutParams(new GridView.LayoutParams(200, 200));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		Picasso.with(context).load(logos.get(position).small_image_url).placeholder(R.drawable.loadingimg).into(image);
		return image;
	}
}
