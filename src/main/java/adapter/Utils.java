/*
 * Static helpers copy a stream in 1024-byte chunks and log at a level picked by an integer code,
 * and an instance method vibrates the device briefly.
 */
package adapter;

import android.content.Context;
import android.os.Vibrator;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

    public static void CopyStream(InputStream is, OutputStream os) {
        final int buffer_size = 1024;
        try {
            byte[] bytes = new byte[buffer_size];
            for (; ; ) {
                // read returns -1 only at end of stream, and count can be less than the buffer, so
                // only count bytes are written each pass.
                int count = is.read(bytes, 0, buffer_size);
                if (count == -1)
                    break;
                os.write(bytes, 0, count);
            }
        } catch (Exception ex) {
        }
    }


    /*
    Define function for Log errors
     */
    public static void log(int i_case, String tag, String msg) {
        // Codes 0 to 4 map to error, warn, debug, info and verbose; any other code logs nothing.
        // Appending "" turns a null tag or message into the text "null".
        if (i_case == 0)
            Log.e(tag + "", msg + "");
        if (i_case == 1)
            Log.w(tag + "", msg + "");
        if (i_case == 2)
            Log.d(tag + "", msg + "");
        if (i_case == 3)
            Log.i(tag + "", msg + "");
        if (i_case == 4)
            Log.v(tag + "", msg + "");

    }

    public void setVibration(Context context) {
// Get instance of Vibrator from current Context

        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrate for 50 milliseconds
        v.vibrate(50);
    }


}
