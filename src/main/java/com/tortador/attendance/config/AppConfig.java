package com.tortador.attendance.config;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import io.realm.Realm;

/**
 * The application: opens the local store and keeps the one Volley queue that every screen's
 * requests go through.
 */
public class AppConfig extends Application {

    private static AppConfig instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Realm.init(this);
    }

    public static synchronized AppConfig getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        request.setTag(tag);
        requestQueue.add(request);
    }
}
