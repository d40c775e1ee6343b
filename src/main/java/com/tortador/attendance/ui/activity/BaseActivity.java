/*
 * Gives every screen a shared base. validateSession loads the stored user, and postAttendance
 * later reads that user's id, company code and token, so the session must be loaded first.
 * Location runs from updateLocation, which needs fine-location permission, into one GPS object
 * through setLocation; the listener calls setLocation on each update, and getGps and
 * validateLocation read that object. postAttendance queues a Volley request whose answer does one
 * of three things: it saves the result and closes or redraws the screen, it ends the session, or
 * it shows the error and restarts the scanner.
 */
package com.tortador.attendance.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.tortador.attendance.R;
import com.tortador.attendance.config.AppConfig;
import com.tortador.attendance.model.GPS;
import com.tortador.attendance.network.request.StringDataRequest;
import com.tortador.attendance.network.response.AttendanceResponse;
import com.tortador.attendance.realm.helper.DBHelper;
import com.tortador.attendance.realm.model.AttendanceMaster;
import com.tortador.attendance.realm.model.UserMaster;
import com.tortador.attendance.util.Constants;
import com.tortador.attendance.util.EndPoint;
import com.tortador.attendance.util.ResponseCode;
import com.tortador.attendance.util.UITool;

import java.util.List;
import java.util.Locale;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * What every screen shares: the session, error handling, the location fix and posting a day's
 * start or end.
 */
public class BaseActivity extends AppCompatActivity {

    public static final String TAG = "BaseActivity";
    /**
     * Request code that onRequestPermissionsResult matches, so only a location answer triggers
     * recreate.
     */
    private static final int LOCATION_REQUEST = 11;
    /**
     * Null until validateSession finds a stored user; postAttendance dereferences it.
     */
    protected UserMaster user;
    protected Gson gson = new Gson();
    /**
     * A single object that setLocation overwrites in place, so a reference taken from getGps also
     * sees later fixes.
     */
    private final GPS gps = new GPS();
    /**
     * Holds the last non-null status view given to updateLocation, so listener updates keep
     * writing to it.
     */
    private TextView locationStatus;
    /**
     * Kept in a field so onDestroy removes the same listener instance that updateLocation
     * registered.
     */
    private final LocationListener locationListener = this::setLocation;

    /**
     * With no stored user it starts login and finishes, but the caller's own code still runs
     * afterwards with user null.
     */
    public void validateSession() {
        user = DBHelper.getUser();
        if (user == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    /**
     * Only the generic error string reaches the user; the exception's message goes to the stack
     * trace log.
     */
    public void processException(Context context, Exception ex) {
        ex.printStackTrace();
        UITool.showErrorToast(context, getString(R.string.error));
    }

    public void sessionOut(Context context) {
        // The stored session is cleared before login starts, so the login screen finds no user.
        DBHelper.logout();
        Intent intent = new Intent(context, LoginActivity.class);
        // A new task with the old one cleared means Back cannot return to a signed-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public void logoutCnf(Context context) {
        new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
                .setTitle("Logout")
                .setMessage("Are you sure you want to logout?")
                .setPositiveButton("Logout", (dialog, id) -> sessionOut(context))
                .setNegativeButton(R.string.cancel, (dialog, id) -> dialog.cancel())
                .show();
    }

    public void appUpdateAlert(Context context, String version) {
        // Not cancelable, so only Update or Close dismisses it.
        new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
                .setTitle("Update Available")
                .setMessage("Version " + version + " is available. Please update the app to continue.")
                .setCancelable(false)
                .setPositiveButton("Update", (dialog, id) -> {
                    try {
                        // The market: link needs an app that handles it; if none exists
                        // startActivity throws, and the generic error toast is shown instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                    } catch (Exception ex) {
                        processException(context, ex);
                    }
                })
                .setNegativeButton(R.string.close, (dialog, id) -> dialog.cancel())
                .show();
    }

    /**
     * Takes the newest last-known fix and asks for updates from every enabled provider. The status
     * view, when given, shows the fix.
     */
    @SuppressLint("MissingPermission")
    public void updateLocation(Context context, TextView status) {
        // A null status keeps the view remembered earlier, so later calls can pass null and still
        // update it.
        if (status != null)
            locationStatus = status;
        // Without permission it stops here and registers nothing; it does not ask for permission
        // itself.
        if (!hasLocationPermission()) {
            if (locationStatus != null)
                locationStatus.setText("Location permission is needed.");
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        // getProviders(true) lists only enabled providers; if there are none, the loop does
        // nothing and the status reads waiting.
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            // Keeps the fix with the largest timestamp: a GPS fix at time 1000 beats a network fix
            // at 900.
            if (last != null && (newest == null || last.getTime() > newest.getTime()))
                newest = last;
            // Each provider reports at most once per 5000 ms and only after 5 metres of movement.
            manager.requestLocationUpdates(provider, 5000, 5, locationListener);
        }
        if (newest != null)
            setLocation(newest);
        else if (locationStatus != null)
            locationStatus.setText("Waiting for location...");
    }

    /**
     * The old address is cleared before lookup, so a failed or empty geocode never leaves the
     * previous place's text beside the new coordinates.
     */
    private void setLocation(Location location) {
        gps.latitude = location.getLatitude();
        gps.longitude = location.getLongitude();
        gps.address = null;
        try {
            // A geocoder failure is only logged; the fix itself is still kept.
            List<Address> addresses = new Geocoder(this, Locale.getDefault()).getFromLocation(gps.latitude, gps.longitude, 1);
            if (addresses != null && !addresses.isEmpty())
                gps.address = addresses.get(0).getAddressLine(0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // With no address it shows the coordinates to six decimals in an English format: 12.9716,
        // 77.5946 shows as 12.971600, 77.594600.
        if (locationStatus != null)
            locationStatus.setText(gps.address != null ? gps.address
                    : String.format(Locale.ENGLISH, "%.6f, %.6f", gps.latitude, gps.longitude));
    }

    @Override
    protected void onDestroy() {
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
        super.onDestroy();
    }

    public GPS getGps() {
        return gps;
    }

    public boolean validateLocation(Context context, GPS gps) {
        // A fix counts when either coordinate is non-zero. Latitude 0 with longitude 77.5 passes;
        // 0 and 0, which GPS holds before any fix, fails, and so does a null gps.
        return gps != null && (gps.latitude != 0 || gps.longitude != 0);
    }

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true only when fine location is already granted. Otherwise it asks for both location
     * permissions and returns false at once; the answer comes later to onRequestPermissionsResult.
     */
    public boolean checkLocationPermission() {
        if (hasLocationPermission())
            return true;
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_REQUEST);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Screens stop setting up without the permission, so they start again once it is given.
        if (requestCode == LOCATION_REQUEST && hasLocationPermission())
            recreate();
    }

    public boolean isLocationOn(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Location counts as on when either the GPS or the network provider is enabled.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public void gpsDialog() {
        new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                .setTitle("Location is off")
                .setMessage("Please turn on location to mark your attendance.")
                .setPositiveButton("Settings", (dialog, id) -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton(R.string.cancel, (dialog, id) -> dialog.cancel())
                .show();
    }

    /**
     * Posts the start (type 1) or end (type 2) of the day and saves the record the server returns.
     * Then the screen closes, or Home is redrawn. On failure the scanner, if any, scans again.
     */
    public void postAttendance(Context context, AttendanceMaster attendance, int scanType, ZXingScannerView scannerView,
                               ZXingScannerView.ResultHandler handler, boolean finishAfter, HomeActivity home) {
        // The loader is dismissed first in both callbacks, before any parsing that could throw.
        final KProgressHUD progressHUD = UITool.initLoader(context);
        // Only SCAN_TYPE_DAY_START picks the start endpoint; every other scanType posts to the end
        // endpoint. The user's id and company code follow as path segments, so user 42 of company
        // TORT gives a URL ending in 42/TORT.
        String url = (scanType == Constants.SCAN_TYPE_DAY_START ? EndPoint.DAY_START : EndPoint.DAY_END) + user.getUserId() + "/" + user.getCompanyCode();
        StringDataRequest request = new StringDataRequest(url, gson.toJson(attendance), user.getToken(), response -> {
            progressHUD.dismiss();
            try {
                AttendanceResponse attendanceResponse = gson.fromJson(response, AttendanceResponse.class);
                int code = attendanceResponse.getResponse().getCode();
                // An invalid token ends the session at once and skips the scanner restart below.
                if (code == ResponseCode.INVALID_TOKEN) {
                    sessionOut(context);
                    return;
                }
                // A success code with no attendance record falls through to the error toast.
                if (code == ResponseCode.SUCCESS && attendanceResponse.getAttendance() != null) {
                    DBHelper.saveAttendance(attendanceResponse.getAttendance());
                    if (attendanceResponse.getScan() != null)
                        DBHelper.saveScan(attendanceResponse.getScan());
                    // finishAfter takes precedence over home; with finishAfter false and home
                    // null, nothing is redrawn.
                    if (finishAfter)
                        finish();
                    else if (home != null)
                        home.init();
                    return;
                }
                // Any other code shows the server's own message.
                UITool.showErrorToast(context, attendanceResponse.getResponse().message);
            } catch (Exception ex) {
                processException(context, ex);
            }
            // Reached on every unsuccessful path except an invalid token, so a scanning screen can
            // read the next code.
            if (scannerView != null)
                scannerView.resumeCameraPreview(handler);
        }, error -> {
            progressHUD.dismiss();
            UITool.processResponseError(context, error);
            if (scannerView != null)
                scannerView.resumeCameraPreview(handler);
        });
        request.setTag(TAG);
        AppConfig.getInstance().addToRequestQueue(request, TAG);
    }
}
