package com.tortador.attendance.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tortador.attendance.util.UITool;

/**
 * Checks the active network and tells the user when there is none. The last result is kept for
 * isInternetConnected.
 */
public class CheckInternetConnection {

    private static boolean connected;
    private final Context context;

    public CheckInternetConnection(Context context) {
        this.context = context;
    }

    public void checkConnection() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        connected = info != null && info.isConnected();
        if (!connected)
            UITool.showErrorToast(context, "No Internet Connection");
    }

    public static boolean isInternetConnected() {
        return connected;
    }
}
