/*
 * Scans an encrypted QR code and records the start or end of the user's working day from it.
 * onCreate loads the shift (or the attendance config when there is no shift), the geofencing
 * setting and the scan type, and requests camera permission. Each scan is decrypted into QRData
 * and passed to startDay. startDay checks the device location against the QR location and radius,
 * builds or updates the day's AttendanceMaster, and posts it; when the user is late in or early
 * out, it first asks for a written reason. A scan that fails decoding, location or geofence
 * checks, or that the user cancels at the reason dialog, resumes the camera preview so the user
 * can scan again.
 */
package com.tortador.attendance.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.zxing.Result;
import com.tortador.attendance.R;
import com.tortador.attendance.databinding.ActivityScannerBinding;
import com.tortador.attendance.model.AttendanceConfig;
import com.tortador.attendance.model.GPS;
import com.tortador.attendance.model.QRData;
import com.tortador.attendance.realm.helper.DBHelper;
import com.tortador.attendance.realm.model.AppSetting;
import com.tortador.attendance.realm.model.AttendanceMaster;
import com.tortador.attendance.realm.model.ShiftMaster;
import com.tortador.attendance.util.Constants;
import com.tortador.attendance.util.DateTool;
import com.tortador.attendance.util.IntentKey;
import com.tortador.attendance.util.SettingKey;
import com.tortador.attendance.util.TextUtil;
import com.tortador.attendance.util.UITool;
import com.tortador.attendance.util.Utility;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

@SuppressWarnings("deprecation")
public class ScannerActivity extends BaseActivity implements ZXingScannerView.ResultHandler {
    public static final String TAG = "ScannerActivity";
    private ZXingScannerView mScannerView;
    /**
     * Geofencing setting: a null value or 100 enforces the radius check in startDay, and any other
     * value skips it.
     */
    private AppSetting setting;
    private AttendanceConfig attendanceConfig;
    /**
     * Expected shift start and end as HH:mm:ss strings, taken from the shift when one exists and
     * from the attendance config otherwise.
     */
    private String startTime, endTime;
    private QRData qrData;
    private ShiftMaster shift;
    /**
     * Holds the SCAN_TYPE extra; startDay treats any value other than
     * Constants.SCAN_TYPE_DAY_START as day end.
     */
    private int scanType;
    /**
     * Tracks whether the torch is on, so onOffLight knows which way to toggle.
     */
    private boolean flashState = false;
    private ActivityScannerBinding binding;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        binding = ActivityScannerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        validateSession();
        final Bundle bundle = getIntent().getExtras();
        // Starts a location update before any scan can reach startDay.
        updateLocation(this, null);
        try {
            shift = DBHelper.getShift();
            setting = DBHelper.getSetting(SettingKey.ATTENDANCE_GEO_FANCEING);
            attendanceConfig = DBHelper.getAttendanceConfig();
            if (shift != null) {
                startTime = shift.getStartTime();
                endTime = shift.getEndTime();
            } else {
                startTime = attendanceConfig.getStartTime();
                endTime = attendanceConfig.getEndTime();
            }
            // A missing SCAN_TYPE extra defaults to 0.
            scanType = bundle.getInt(IntentKey.SCAN_TYPE, 0);
            // Request code 1 is the code matched in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
            ViewGroup contentFrame = findViewById(R.id.content_frame);
            mScannerView = new ZXingScannerView(this);
            contentFrame.addView(mScannerView);
            binding.lightButton.setOnClickListener(view -> onOffLight());
        } catch (Exception e) {
            processException(this, e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Register ourselves as a handler for scan results.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();          // Start camera on resume
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();           // Stop camera on pause
    }

    @Override
    public void handleResult(Result rawResult) {
        String text = rawResult.getText();
        try {
            // The QR text is decrypted before parsing; a failure in decryption, JSON parsing or
            // startDay lands in the catch below.
            text = TextUtil.decrypt(text);
            qrData = gson.fromJson(text, QRData.class);
            startDay();
        } catch (Exception e) {
            e.printStackTrace();
            UITool.showToast(this, "Invalid QR");
            // Resumes the preview so the user can try another scan.
            mScannerView.resumeCameraPreview(this);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    // Denial is only reported with a toast; the activity stays open.
                    Toast.makeText(this, "Permission denied to camera", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    /**
     * Toggles the torch and swaps the button icon, keeping flashState in step; any exception from
     * the camera is printed and ignored.
     */
    private void onOffLight() {
        try {
            if (!flashState) {
                binding.lightButton.setBackgroundResource(R.drawable.ic_torch_on);
                Toast.makeText(getApplicationContext(), "Flashlight turned on", Toast.LENGTH_SHORT).show();
                mScannerView.setFlash(true);
                flashState = true;
            } else {
                if (flashState) {
                    binding.lightButton.setBackgroundResource(R.drawable.ic_torch_off);
                    Toast.makeText(getApplicationContext(), "Flashlight turned off", Toast.LENGTH_SHORT).show();
                    mScannerView.setFlash(false);
                    flashState = false;
                }
            }
        }   catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Validates location and the geofence, then builds the attendance record. Day start creates a
     * new record for today; any other scan type loads today's stored record and fills in its end
     * fields. Each path ends in post, in commentDialog, or in a toast followed by resuming the
     * preview.
     */
    private void startDay() {
        float distance;
        final GPS gps = getGps();
        // A QR radius of 0 means the attendance config radius applies; a QR radius of 50 overrides
        // it.
        long radius = qrData.getRadius() == 0 ? attendanceConfig.getRadius() : qrData.getRadius();
        // When the fix is not valid, a missing permission stops here, and a disabled location
        // service opens the GPS dialog. A new update is then requested before the fix is checked
        // again.
        if (!validateLocation(this, gps)) {
            if (!checkLocationPermission()) {
                return;
            }
            if (!isLocationOn(this)) {
                gpsDialog();
            }
            updateLocation(this, null);
            if (!validateLocation(this, gps)) {
                UITool.showToast(this, "Waiting for location...");
                mScannerView.resumeCameraPreview(this);
                return;
            }
        }
        final float[] results = new float[1];
        // distanceBetween writes the distance in meters into results[0].
        Location.distanceBetween(qrData.getLat(), qrData.getLon(), gps.latitude, gps.longitude, results);
        distance = results[0];
        if (qrData == null) {
            UITool.showToast(this, "Invalid QR Code.");
            mScannerView.resumeCameraPreview(this);
        } else {
            // Distance is enforced only when geofencing is on (null or 100); a user 250 m away
            // with a 100 m radius is rejected and may scan again.
            if ((setting.getSettingValue() == null || Utility.getInt(setting.getSettingValue()) == 100) && (distance > radius)) {
                UITool.showToast(this, "You are not in your office premises.\n You are " + distance + " Meter far away from office.");
                mScannerView.resumeCameraPreview(this);
            } else if (scanType == Constants.SCAN_TYPE_DAY_START) {
                // Difference between the expected start and now; a value above 11 requires a
                // late-coming reason before posting, so 15 opens the dialog and 5 posts directly.
                long lateInMin = DateTool.getTimeDifferance(startTime, 
                        DateTool.getCurrentDate("HH:mm:ss"), "HH:mm:ss");

                final AttendanceMaster attendance = new AttendanceMaster();
                attendance.setAttDate(DateTool.getCurrentDate());
                attendance.setCompanyCode(user.getCompanyCode());
                attendance.setDayType("Working");
                attendance.setEndAddress("");
                // The end fields get placeholders and the current time so the new record is filled
                // in. isCompleted is 101 here and 100 at day end, which tells the two stages
                // apart.
                attendance.setEndLatLon("0,0");
                attendance.setEndRemarks("");
                attendance.setEndTime(DateTool.getCurrentDate("HH:mm:ss"));
                attendance.setQrId(qrData.getQrId());
                attendance.setOfficeId(qrData.getOId());

                attendance.setStartAddress(gps.address == null ? "" : gps.address);
                attendance.setStartLatLon(gps.latitude + "," + gps.longitude);
                attendance.setStartRemarks("");
                attendance.setStartTime(DateTool.getCurrentDate("HH:mm:ss"));
                attendance.setEntryDate(DateTool.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
                attendance.setUserId(user.getUserId());
                attendance.setIsCompleted(101L);
                attendance.setLateInMin((int) lateInMin);
                attendance.setBeforeOutMin(0);
                // Without a shift, the record gets shift id 0 and the config's start and end
                // times.
                attendance.setShiftId(shift == null ? 0 : shift.getShiftId());
                attendance.setShiftStartTime(shift == null ? attendanceConfig.getStartTime() : shift.getStartTime());
                attendance.setShiftEndTime(shift == null ? attendanceConfig.getEndTime() : shift.getEndTime());
                if (lateInMin > 11) {
                    commentDialog(attendance);
                } else {
                    post(attendance);
                }
            } else {
                // End Day
                long beforeOutMin = DateTool.getTimeDifferance(endTime,
                        DateTool.getCurrentDate("HH:mm:ss"), "HH:mm:ss");

                // Day end updates the record stored for today's date instead of creating one, so
                // it depends on a day-start record already existing.
                AttendanceMaster attendance = DBHelper.getAttendance(DateTool.getCurrentDate());
                attendance.setEndAddress(gps.address == null ? "" : gps.address);
                attendance.setEndLatLon(gps.latitude + "," + gps.longitude);
                attendance.setEndRemarks("");
                attendance.setEndTime(DateTool.getCurrentDate("HH:mm:ss"));
                attendance.setIsCompleted(100L);
                attendance.setBeforeOutMin((int) beforeOutMin);
                attendance.setShiftStartTime(shift == null ? attendanceConfig.getStartTime() : shift.getStartTime());
                attendance.setShiftEndTime(shift == null ? attendanceConfig.getEndTime() : shift.getEndTime());
                // A value below -11 requires a before-exit reason; for example, -20 opens the
                // dialog while -5 posts directly.
                if (beforeOutMin < -11) {
                    commentDialog(attendance);
                } else {
                    post(attendance);
                }
            }
        }
    }

    private void post(AttendanceMaster attendance) {
        // Hands the record to the shared postAttendance, passing along the scan type and the
        // scanner view.
        postAttendance(this, attendance, scanType, mScannerView, this, true, null);
    }

    /**
     * Collects a reason before posting, with a heading chosen by scanType. The reason must have at
     * least 10 characters after trimming. Cancelling by button or by back resumes scanning without
     * posting.
     */
    private void commentDialog(AttendanceMaster attendance) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_comment);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final LinearLayout save = dialog.findViewById(R.id.save);
        final LinearLayout cancel = dialog.findViewById(R.id.cancel);
        final EditText reason = dialog.findViewById(R.id.text);
        final TextView heading = dialog.findViewById(R.id.heading);
        final ImageView icon = dialog.findViewById(R.id.icon);
        icon.setImageResource(R.drawable.ic_message);
        if (scanType == Constants.SCAN_TYPE_DAY_START) {
            heading.setText("Late Coming Reason");
        } else if (scanType == Constants.SCAN_TYPE_DAY_END) {
            heading.setText("Before Exit Reason");
        } else {
            heading.setText("Scan Reason");
        }
        dialog.setOnCancelListener(d -> mScannerView.resumeCameraPreview(ScannerActivity.this));
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
            mScannerView.resumeCameraPreview(ScannerActivity.this);
        });
        save.setOnClickListener(v -> {
            // Empty or short text keeps the dialog open with an error; "  short  " fails because
            // trimming leaves only 5 characters.
            if ("".equals(reason.getText().toString()) || (reason.getText().toString().trim().length() < 10)) {
                reason.setError("Please enter valid reason.");
            } else {
                // Day start stores the reason as start remarks, day end as end remarks, and any
                // other type as start remarks.
                if (scanType == Constants.SCAN_TYPE_DAY_START) {
                    attendance.setStartRemarks(reason.getText().toString());
                } else {
                    if (scanType == Constants.SCAN_TYPE_DAY_END) {
                        attendance.setEndRemarks(reason.getText().toString());
                    } else {
                        attendance.setStartRemarks(reason.getText().toString());
                    }
                }
                post(attendance);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the scanner immediately.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
