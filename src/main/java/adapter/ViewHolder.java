/*
 * Holds a reference to one image view for a list row.
 */
package adapter;

import android.widget.ImageView;

class ViewHolder {

    ImageView imageView;
}
