/*
 * Drives the home screen of an attendance app by showing today's attendance record, the shift
 * times and the work summary, all read from the local database through DBHelper. onCreate loads
 * the config and the shift, starts a daily sync when online, checks location and wires the
 * buttons. init, which runs from onResume and after each sync, redraws the screen from today's
 * record and chooses what the main button does. The sync saves the server's daily data, then
 * reloads the config and shift before calling init again. The work-from-home start and end build
 * the attendance record here instead of going through the scanner screen.
 */
package com.tortador.attendance.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.tortador.attendance.R;
import com.tortador.attendance.config.AppConfig;
import com.tortador.attendance.databinding.ActivityHomeBinding;
import com.tortador.attendance.model.AttendanceConfig;
import com.tortador.attendance.model.GPS;
import com.tortador.attendance.network.CheckInternetConnection;
import com.tortador.attendance.network.request.StringDataRequest;
import com.tortador.attendance.network.response.AppLoginResponse;
import com.tortador.attendance.network.response.DailyResponse;
import com.tortador.attendance.realm.helper.DBHelper;
import com.tortador.attendance.realm.model.AttendanceMaster;
import com.tortador.attendance.realm.model.ShiftMaster;
import com.tortador.attendance.realm.model.WorkFromHomeMaster;
import com.tortador.attendance.realm.model.WorkSummary;
import com.tortador.attendance.util.Constants;
import com.tortador.attendance.util.DateTool;
import com.tortador.attendance.util.EndPoint;
import com.tortador.attendance.util.IntentKey;
import com.tortador.attendance.util.ResponseCode;
import com.tortador.attendance.util.UITool;
import com.tortador.attendance.util.Utility;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.Locale;

public class HomeActivity extends BaseActivity {

    public static final String TAG="HomeActivity";
    private ActivityHomeBinding binding;
    /**
     * Built fresh by each init call with the scan type that matches today's record; startDayDialog
     * and the main button launch it as it was last prepared.
     */
    private Intent intent;
    private AttendanceConfig attendanceConfig;
    /**
     * Shift bounds filled by loadShift; they stay null if onCreate returns before loadShift runs.
     */
    private String startTime,endTime;
    /**
     * Set by the first back press and cleared 2000 ms later; a second press while it is set closes
     * the screen.
     */
    private boolean doubleBackToExitPressedOnce = false;
    private static final int ONE_SECOND_IN_MS = 1000;
    private int appCodeVersion;
    /**
     * True while the daily sync request is in flight; it stops a second sync and keeps onResume
     * from redrawing over the loader.
     */
    private boolean isSyncing;


    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this is where the first init happens; while
        // a sync is running, its response calls init instead.
        if(!isSyncing)
            init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityHomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Runs before any read of user, which the rest of onCreate and init depend on.
        validateSession();
        // Must be loaded before loadShift, which falls back to this config when no shift is
        // stored.
        attendanceConfig= DBHelper.getAttendanceConfig();
        appCodeVersion= Utility.getAppVersionCode(this);
        new CheckInternetConnection(this).checkConnection();
        // The sync runs only when a connection was found; otherwise the screen shows whatever is
        // already stored.
        if(CheckInternetConnection.isInternetConnected())
            dataAsync();
        updateLocation(this,binding.status);
        // If location is invalid and permission is missing, onCreate returns here, so the name,
        // the shift and every button listener are left unset.
        if(!validateLocation(this,getGps())){
            if(checkLocationPermission()){
                if(!isLocationOn(this))
                    gpsDialog();
                updateLocation(this,binding.status);
            }
            else
                return;
        }
        binding.userName.setText(user.getUserName());
        loadShift();

        binding.logout.setOnClickListener(e-> logoutCnf(this));

        binding.report.setOnClickListener(e-> startActivity(new Intent(this,ReportActivity.class)));

        // The position is read when the button is clicked, not when the dialog is confirmed.
        binding.resetLocation.setOnClickListener(e->{
            GPS gps=getGps();
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this, R.style.AppCompatAlertDialogStyle);
                builder.setTitle(R.string.reset_location);
                builder.setMessage(R.string.reset_location_msg)
                        .setCancelable(false).setPositiveButton(R.string.reset_location, (dialog, id) -> {
                            // Locale.ENGLISH keeps a decimal point in the coordinates whatever the
                            // device locale, so the geo URI stays parseable; for example 12.5 and
                            // 77.25 give "geo:12.500000,77.250000".
                            String uri = String.format(Locale.ENGLISH, "geo:%f,%f", gps.latitude, gps.longitude);
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
                            // This screen closes after handing the position to the map app.
                            finish();
                        }).setNegativeButton(R.string.cancel, (dialog, id) -> dialog.cancel());
                builder.create().show();
            } catch (Exception ex) {
            ex.printStackTrace();
        }

        });




    }

    /**
     * A stored shift takes priority over the attendance config. init, wfhStart and wfhEnd all
     * read startTime and endTime from here; the sync reads them again after saving.
     */
    private void loadShift(){
        ShiftMaster shiftMaster=DBHelper.getShift();
        if(shiftMaster!=null){
            startTime=shiftMaster.getStartTime();
            endTime=shiftMaster.getEndTime();
        }else{
            startTime=attendanceConfig.getStartTime();
            endTime=attendanceConfig.getEndTime();
        }
    }

    /**
     * Bottom sheet offered when no record exists for today, with three choices: scan to start the
     * day, start working from home, or apply for leave.
     */
    private void startDayDialog() {
        try {
            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetStyle);
            View view = LayoutInflater.from(this).inflate(R.layout.bottom_day_start, null);
            bottomSheetDialog.setContentView(view);
            bottomSheetDialog.show();
            LinearLayout actionWorking=view.findViewById(R.id.actionWorking);
            LinearLayout actionWFH=view.findViewById(R.id.actionWFH);
            LinearLayout actionLeave=view.findViewById(R.id.actionLeave);
            // Uses the intent from the last init, which carries the day-start scan type because no
            // record existed.
            actionWorking.setOnClickListener(f->{
                bottomSheetDialog.dismiss();
                startActivity(intent);
            });
            actionWFH.setOnClickListener(f->{
                // Working from home is offered only when a work-from-home entry is stored for
                // today's date; otherwise the sheet stays open and shows an error.
                WorkFromHomeMaster wfh=DBHelper.getWFH(DateTool.getCurrentDate());
                if(wfh==null){
                    UITool.showErrorToast(this,getString(R.string.wfh_not_allowed));
                    return;
                }
                bottomSheetDialog.dismiss();
                wfhStart();
            });
            actionLeave.setOnClickListener(f->{
                bottomSheetDialog.dismiss();
                startActivity(new Intent(this, LeaveFormActivity.class));
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Redraws the screen from today's stored record and can run many times, from onResume and
     * after each sync.
     */
    void init(){
        try {
            binding.userName.setText(user.getUserName());
            intent = new Intent(this, ScannerActivity.class);
            AttendanceMaster attendanceMaster=DBHelper.getAttendance(DateTool.getCurrentDate());
            // Three states are read from the record: none means the day has not started, 101 means
            // started and not yet ended (as wfhStart sets it), and 100 means finished (as wfhEnd
            // sets it).
            if(attendanceMaster==null){
                binding.actionButton.setImageResource(R.drawable.ic_start);
                binding.actionText.setText("Click to start your day.");
                intent.putExtra(IntentKey.SCAN_TYPE, Constants.SCAN_TYPE_DAY_START);
            }else if(attendanceMaster.getIsCompleted()==101){
                binding.actionButton.setImageResource(R.drawable.ic_stop);
                binding.actionText.setText("Click to complete your day.");
                intent.putExtra(IntentKey.SCAN_TYPE, Constants.SCAN_TYPE_DAY_END);
            }else if(attendanceMaster.getIsCompleted()==100){
                if(attendanceMaster.getDayStatus()==Constants.DAY_TYPE_LEAVE){
                    binding.actionButton.setImageResource(R.drawable.ic_completed);
                    binding.actionText.setTextColor(getResources().getColor(R.color.md_red_800));
                    binding.actionText.setText("Leave submitted successfully.");
                }else {
                    binding.actionButton.setImageResource(R.drawable.ic_completed);
                    binding.actionText.setTextColor(getResources().getColor(R.color.md_green_800));
                    binding.actionText.setText("Working Completed.");
                }
            }
            // The action handler is attached only while the day is not completed, and removed once it is.
            if(attendanceMaster==null || attendanceMaster.getIsCompleted()!=100){
                // The listener captures this call's record, so a later init must replace it once
                // the record changes.
                binding.actionButton.setOnClickListener(f->{
                    // No record opens the start choices; a work-from-home day is ended here
                    // without the scanner; any other open day goes to the scanner with the day-end
                    // scan type.
                    if(attendanceMaster==null) {
                        startDayDialog();

                    }
                    else if("Working-WFH".equalsIgnoreCase(attendanceMaster.getDayType())){
                        wfhEnd();
                    }
                    else{
                        startActivity(intent);
                    }
                });
            }else
                binding.actionButton.setOnClickListener(null);
            if(attendanceMaster!=null){
                String endLabel="--:-- --";
                if(attendanceMaster.getDayStatus()==Constants.DAY_TYPE_LEAVE){
                    binding.startTime.setText(endLabel);
                    binding.endTime.setText(endLabel);
                    binding.totalWorkTime.setText("On Leave");
                    binding.totalWorkTime.setTextColor(getResources().getColor(R.color.md_red_800));
                }else {
                    String totalEndTime;
                    // An open day measures up to the current time and shows no end time; a
                    // finished day uses its stored end time.
                    if (attendanceMaster.getIsCompleted() == 101) {
                        totalEndTime = DateTool.getCurrentDate("HH:mm:ss");
                        endLabel = "--:-- --";
                    }else{
                        totalEndTime = attendanceMaster.getEndTime();
                        if (attendanceMaster.getIsCompleted() == 100)
                            endLabel = DateTool.formatDate(attendanceMaster.getEndTime(), "HH:mm:ss", "hh:mm a");
                    }
                    // The difference is treated as minutes and split into hours and minutes, so
                    // 135 is shown as "02:15 Hours".
                    int workingTime = (int) DateTool.getTimeDifferance(attendanceMaster.getStartTime(), totalEndTime, "HH:mm:ss");
                    int workingHour = workingTime / 60;
                    int workingMin = workingTime % 60;
                    String workingTimes = String.format("%02d:%02d", workingHour, workingMin);

                    binding.startTime.setText(DateTool.formatDate(attendanceMaster.getStartTime(), "HH:mm:ss", "hh:mm a"));
                    binding.endTime.setText(endLabel);
                    binding.totalWorkTime.setText(workingTimes + " Hours");

                    // More than 10 late minutes, or a before-out value below -11, marks that time
                    // with the late background.
                    if (attendanceMaster.getLateInMin() > 10)
                        binding.startTime.setBackground(ContextCompat.getDrawable(this, R.drawable.late_bg));
                    if (attendanceMaster.getBeforeOutMin() < -11)
                        binding.endTime.setBackground(ContextCompat.getDrawable(this, R.drawable.late_bg));

                    // The stored default start time stands in when startTime was never loaded.
                    String olStart = startTime == null ? DBHelper.START_TIME : startTime;
                    long lateCount = DateTool.getTimeDifferance(olStart, attendanceMaster.getStartTime(), "HH:mm:ss");
                    String totalLate = "";
                    // Above 60 minutes the text is hours and minutes, so 75 gives "01:15 Hours";
                    // 60 or less stays in minutes, so 45 gives "45 Mins ".
                    if (attendanceMaster.getLateInMin() > 60) {
                        int lateHour = attendanceMaster.getLateInMin() / 60;
                        int lateMin = attendanceMaster.getLateInMin() % 60;
                        totalLate = String.format("%02d:%02d", lateHour, lateMin) + " Hours";
                    } else
                        totalLate = String.format("%02d", attendanceMaster.getLateInMin()) + " Mins ";

                    // The on-time message depends on the shift start compared with the stored
                    // start time and the config's margin, not on the stored late minutes used for
                    // the text.
                    if (lateCount <= attendanceConfig.getMaxStartMarginTime()) {
                        binding.lateInfo.setText("Thank you for be on time.");
                        binding.lateInfo.setTextColor(getResources().getColor(R.color.md_green_800));
                    } else {
                        binding.lateInfo.setText("You are late by " + totalLate + " today.");
                        binding.lateInfo.setTextColor(getResources().getColor(R.color.md_red_800));
                    }
                }
            }
            // Summary counts are shown only when a summary is stored; otherwise the fields keep
            // their layout values.
            WorkSummary workSummary=DBHelper.getWorkSummary();
            if(workSummary!=null){
                binding.leaveDays.setText(""+workSummary.getTotalLeaveDays());
                binding.absentDays.setText(""+workSummary.getTotalAbsentDays());
                binding.workingDays.setText(""+workSummary.getTotalWorkingDays());
            }

        } catch (Exception ex) {
            processException(this,ex);
        }
    }
    /**
     * Fetches today's data for this user and company and stores it, then refreshes the screen;
     * errors and bad tokens are handed to the shared handlers.
     */
    private void dataAsync() {
        // A sync already in flight makes this a no-op, so a second call cannot start a parallel
        // request.
        if(isSyncing)
            return;
        isSyncing=true;
        final KProgressHUD progressHUD= UITool.initLoader(this);
        // Path segments follow the base URL in this order: today's date, user id, company code.
        String url= EndPoint.DAILY_DATA_SYNC_URL+ DateTool.getCurrentDate()+"/"+user.getUserId()+"/"+user.getCompanyCode();
        StringDataRequest request=new StringDataRequest(url,user.getToken(), response -> {
            progressHUD.dismiss();
            isSyncing=false;
            try{
                DailyResponse dailyResponse=gson.fromJson(response, DailyResponse.class);
                // A token the server rejects ends the session before anything is saved.
                if(dailyResponse.getResponse().getCode()==ResponseCode.INVALID_TOKEN)
                    sessionOut(this);
                else{
                    // The same JSON is parsed again as the login response type to read the
                    // server's required app version.
                    AppLoginResponse appLoginResponse=gson.fromJson(response,AppLoginResponse.class);
                    // Data is saved only when the installed version is at least the server's; a
                    // local version code of 0 skips the check. An older app gets the update alert
                    // and nothing is saved.
                    if(appCodeVersion==0 || appCodeVersion>=appLoginResponse.appCodeVersion){
                        DBHelper.saveDailyResponse(dailyResponse);
                        // Saving can change the config and the shift, so both are reloaded before
                        // init redraws.
                        attendanceConfig=DBHelper.getAttendanceConfig();
                        loadShift();
                        init();
                    }else
                        appUpdateAlert(this,appLoginResponse.appVersion);

                }
            }catch (Exception ex){
                processException(this,ex);
            }finally {
                // Runs on every path out of the try, so the loader closes and the sync flag clears
                // even when parsing throws.
                progressHUD.dismiss();
                isSyncing=false;
            }
        }, error -> {
            progressHUD.dismiss();
            isSyncing=false;
            UITool.processResponseError(this,error);
        });
        request.setTag(TAG);
        AppConfig.getInstance().addToRequestQueue(request, TAG);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to the double-press exit and is not passed to super, so the default
        // back handling does not close the screen on the first press.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        if (doubleBackToExitPressedOnce) {
            finish();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Snackbar.make(findViewById(android.R.id.content),
                getString(R.string.click_back_again_to_exit),
                Snackbar.LENGTH_LONG).show();
        new Handler().postDelayed(() -> doubleBackToExitPressedOnce=false, 2000);
    }

    /**
     * Starts a work-from-home day by building today's record locally and posting it as a day
     * start, with no scan.
     */
    void wfhStart(){
        GPS gps=getGps();
        if(!validateLocation(this,gps)){
            if(checkLocationPermission()){
                if(!isLocationOn(this))
                    gpsDialog();
                updateLocation(this,null);
            }
            else
                return;
        }
        ShiftMaster shiftMaster=DBHelper.getShift();
        // Late minutes are measured from the loaded shift start to the current time.
        long lateCount=DateTool.getTimeDifferance(startTime,DateTool.getCurrentDate("HH:mm:ss"),"HH:mm:ss");
        AttendanceMaster attendanceMaster=new AttendanceMaster();
        attendanceMaster.setAttDate(DateTool.getCurrentDate());
        attendanceMaster.setCompanyCode(user.getCompanyCode());
        attendanceMaster.setDayType("Working-WFH");
        attendanceMaster.setEndAddress("");
        // The end fields and the qr, office and shift ids get fixed placeholder values until
        // wfhEnd fills the end fields.
        attendanceMaster.setEndLatLon("0,0");
        attendanceMaster.setEndRemarks("");
        attendanceMaster.setEndTime("00:00:00");
        attendanceMaster.setQrId(0L);
        attendanceMaster.setOfficeId(0L);
        attendanceMaster.setStartAddress(gps.address==null?"":gps.address);
        attendanceMaster.setStartLatLon(gps.latitude+","+gps.longitude);
        attendanceMaster.setStartRemarks("");
        attendanceMaster.setStartTime(DateTool.getCurrentDate("HH:mm:ss"));
        attendanceMaster.setEntryDate(DateTool.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
        attendanceMaster.setUserId(user.getUserId());
        // 101 marks the day as open, so the next init offers completion, and the "Working-WFH" day
        // type sends that click to wfhEnd.
        attendanceMaster.setIsCompleted(101L);
        attendanceMaster.setLateInMin((int)lateCount);
        attendanceMaster.setBeforeOutMin(0);
        attendanceMaster.setShiftId(0L);
        // A stored shift wins over the config, as in loadShift.
        attendanceMaster.setShiftStartTime(shiftMaster==null?attendanceConfig.getStartTime():shiftMaster.getStartTime());
        attendanceMaster.setShiftEndTime("00:00:00");
        postAttendance(this,attendanceMaster,Constants.SCAN_TYPE_DAY_START,null,null,false,this);
    }

    /**
     * Ends a work-from-home day by updating today's stored record and posting it as a day end.
     */
    void wfhEnd(){
        GPS gps=getGps();
        if(!validateLocation(this,gps)){
            if(checkLocationPermission()){
                if(!isLocationOn(this))
                    gpsDialog();
                updateLocation(this,null);
            }
            else
                return;
        }
        ShiftMaster shiftMaster=DBHelper.getShift();
        // Uses the same argument order as the late count in wfhStart, shift end first and current
        // time second; init reads the stored value when it checks the -11 threshold.
        long beforeOutMin=DateTool.getTimeDifferance(endTime,DateTool.getCurrentDate("HH:mm:ss"),"HH:mm:ss");
        // The record is expected to exist, because init calls this only when today's record is not
        // null and has the "Working-WFH" day type.
        AttendanceMaster attendanceMaster=DBHelper.getAttendance(DateTool.getCurrentDate());
        attendanceMaster.setEndAddress(gps.address==null?"":gps.address);
        attendanceMaster.setEndLatLon(gps.latitude+","+gps.longitude);
        attendanceMaster.setEndRemarks("");
        attendanceMaster.setEndTime(DateTool.getCurrentDate("HH:mm:ss"));
        // 100 marks the day finished, so the next init shows it as completed and removes the
        // button handler.
        attendanceMaster.setIsCompleted(100L);
        attendanceMaster.setBeforeOutMin((int)beforeOutMin);
        attendanceMaster.setShiftStartTime(shiftMaster==null?attendanceConfig.getStartTime():shiftMaster.getStartTime());
        attendanceMaster.setShiftEndTime(shiftMaster==null?attendanceConfig.getEndTime():shiftMaster.getEndTime());

        postAttendance(this,attendanceMaster,Constants.SCAN_TYPE_DAY_END,null,null,false,this);
    }



}
