/*
 * Leave application screen that lists the stored leave types in a spinner, checks the reason and
 * the chosen type, and posts a leave form for today. A successful reply saves the returned
 * attendance record locally and closes the screen, and Home redraws from that record in its
 * onResume. Both the spinner listener and the save button read the leaveTypes list loaded in
 * onCreate.
 */
package com.tortador.attendance.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;

import com.tortador.attendance.R;
import com.tortador.attendance.config.AppConfig;
import com.tortador.attendance.databinding.ActivityLeaveFormBinding;
import com.tortador.attendance.model.form.LeaveForm;
import com.tortador.attendance.network.request.StringDataRequest;
import com.tortador.attendance.network.response.AttendanceResponse;
import com.tortador.attendance.realm.helper.DBHelper;
import com.tortador.attendance.realm.model.LeaveTypeMaster;
import com.tortador.attendance.util.DateTool;
import com.tortador.attendance.util.EndPoint;
import com.tortador.attendance.util.ResponseCode;
import com.tortador.attendance.util.UITool;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.tiper.MaterialSpinner;

import java.util.ArrayList;
import java.util.List;

public class LeaveFormActivity extends BaseActivity {

    public static final String TAG = "LeaveFormActivity";
    private ActivityLeaveFormBinding binding;
    /**
     * Loaded once in onCreate; its indexes match the spinner rows whenever the list is not empty.
     */
    private List<LeaveTypeMaster> leaveTypes;
    /**
     * Null until a real leave type is picked; the save button refuses to post while it is null.
     */
    private LeaveTypeMaster leaveType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLeaveFormBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        try {
            validateSession();
            binding.header.heading.setText("Leave Application");
            binding.header.actionIcon.setVisibility(View.VISIBLE);
            binding.header.actionIcon.setImageResource(R.drawable.ic_close);
            binding.header.actionIcon.setOnClickListener(e -> finish());

            leaveTypes = DBHelper.getLeaveTypes();
            List<String> leaveNameList = new ArrayList<>();
            // With no types, one placeholder row is shown so the spinner is not empty; that row
            // has no entry in leaveTypes.
            if (leaveTypes.size() == 0)
                leaveNameList.add("No Leave Type Available");

            for (LeaveTypeMaster leave : leaveTypes)
                leaveNameList.add(leave.getLeaveType() + "(" + leave.getLeaveCode() + ")");

            ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.dropdown_item, leaveNameList);
            binding.date.setText(DateTool.getCurrentDate("dd-MMM-yyyy"));
            binding.leaveType.setAdapter(arrayAdapter);
            binding.leaveType.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(MaterialSpinner materialSpinner, View view, int i, long l) {
                    Log.d("LeaveFormActivity", "i=" + i + "     l=" + l);
                    try {
                        // The size check keeps the placeholder row from indexing the empty list,
                        // so leaveType stays null and saving shows the type error.
                        if (leaveTypes.size() > 0) {
                            leaveType = leaveTypes.get(i);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onNothingSelected(MaterialSpinner materialSpinner) {

                }
            });

            binding.saveButton.setOnClickListener(e -> {
                String remarksStr = binding.remarks.getText().toString();
                // The reason must be at least 10 characters: "Sick leave" passes and "Sick day"
                // does not. The reason is checked before the type, so only one error shows at a
                // time.
                if (remarksStr.length() < 10)
                    binding.remarks.setError("Please enter valid leave reason");
                else if (leaveType == null)
                    binding.leaveType.setError("Please select Leave Type");
                else {
                    LeaveForm leaveForm = new LeaveForm();
                    // The date and start time come from the device clock when the form is saved.
                    leaveForm.setDate(DateTool.getCurrentDate());
                    leaveForm.setCompanyCode(user.getCompanyCode());
                    leaveForm.setUserId(user.getUserId());
                    leaveForm.setLeaveType(leaveType.getLeaveType());
                    leaveForm.setLeaveCode(leaveType.getLeaveCode());
                    leaveForm.setLeaveTypeId(leaveType.getLeaveTypeId());
                    leaveForm.setRemarks(remarksStr);
                    leaveForm.setStartTime(DateTool.getCurrentDate("HH:mm:ss"));
                    post(leaveForm);
                }
            });

            binding.cancelButton.setOnClickListener(e -> finish());

        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Sends the form as a JSON body to the leave URL, with user id and company code as path
     * segments and the session token on the request.
     */
    private void post(LeaveForm leaveForm) {
        final KProgressHUD progressHUD = UITool.initLoader(this);
        StringDataRequest request = new StringDataRequest(EndPoint.SUBMIT_LEAVE_URL + user.getUserId() + "/" + user.getCompanyCode(), gson.toJson(leaveForm), user.getToken(), response -> {
            progressHUD.dismiss();
            try {
                AttendanceResponse attendanceResponse = gson.fromJson(response, AttendanceResponse.class);
                // An invalid token ends the session. A response without an attendance record shows
                // an error and keeps the form open.
                if (attendanceResponse.getResponse().getCode() == ResponseCode.INVALID_TOKEN)
                    sessionOut(this);
                else {
                    if (attendanceResponse.getAttendance() != null) {
                        DBHelper.saveAttendance(attendanceResponse.getAttendance());
                        // After the record is saved, closing the screen returns to Home, whose
                        // onResume redraws from the stored record.
                        finish();
                    } else
                        UITool.showErrorToast(this, getString(R.string.error));
                }
            } catch (Exception ex) {
                processException(this, ex);
            } finally {
                // The loader is dismissed again here so it closes even when parsing throws.
                progressHUD.dismiss();
            }
        }, error -> {
            progressHUD.dismiss();
            UITool.processResponseError(this, error);
        });
        request.setTag(TAG);
        AppConfig.getInstance().addToRequestQueue(request, TAG);

    }
}
