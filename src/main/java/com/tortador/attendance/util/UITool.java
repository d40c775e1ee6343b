/*
 * Shows blocking loader dialogs and short toasts through third-party UI libraries. Both initLoader
 * overloads build a spinner HUD that cannot be cancelled, dims the background by half and is
 * already shown on return, so callers must keep the returned object to dismiss it.
 * processResponseError maps Volley error types to short error toasts.
 */
package com.tortador.attendance.util;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.kaopiz.kprogresshud.KProgressHUD;

import es.dmoral.toasty.Toasty;

public class UITool {

    public static KProgressHUD initLoader(Context context) {
        return KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
    }

    public static KProgressHUD initLoader(Context context, String message) {
        return KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(message)
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
    }

    public static void processResponseError(Context context, VolleyError error) {
        error.printStackTrace();
        // ServerError is tested before NetworkError because Volley's ServerError subclasses
        // NetworkError; in the reverse order server errors would read as bad network. Other types,
        // such as AuthFailureError or ParseError, only print a stack trace and show no toast.
        if (error instanceof ServerError) {
            Toasty.error(context, "Server Error", Toast.LENGTH_SHORT, true).show();
        } else if (error instanceof TimeoutError) {
            Toasty.error(context, "Connection Timed Out", Toast.LENGTH_SHORT).show();
        } else if (error instanceof NetworkError) {
            // NoConnectionError also subclasses NetworkError in Volley, so it shows this message
            // too.
            Toasty.error(context, "Bad Network Connection", Toast.LENGTH_SHORT).show();
        }

    }

    public static void showToast(Context context, String msg) {
        Toasty.info(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showErrorToast(Context context, String msg) {
        Toasty.error(context, msg, Toast.LENGTH_SHORT).show();
    }

}
