/*
 * Holds references to two text views, a contact name and a number, for one list row.
 */
package adapter;

import android.widget.TextView;

class ContactHolder {

    TextView tvContactName;
    TextView tvNumber;

}
