// Stand-in for the Toasty library (es.dmoral.toasty), which no reachable registry serves: plain
// Toast.makeText toasts carrying the message.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {

    public static Toast error(Context context, CharSequence message, int duration) {
        return error(context, message, duration, true);
    }

    // A text toast always shows the app's icon, so withIcon needs no further view.
    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast info(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }
}
