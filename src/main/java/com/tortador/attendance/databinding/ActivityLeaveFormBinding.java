/*
 * Typed view binding for the activity_leave_form layout, with a RelativeLayout root, five child
 * views and a nested AppHeaderBinding for the included header. inflate creates the layout and
 * passes it to bind, which looks up each id in turn and builds the nested header binding from the
 * header view. The first missing view stops bind with an exception that names its id, so a
 * returned binding always has every field set.
 */
package com.tortador.attendance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tortador.attendance.R;
import com.tiper.MaterialSpinner;

public final class ActivityLeaveFormBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout cancelButton;

  @NonNull
  public final EditText date;

  @NonNull
  public final AppHeaderBinding header;

  @NonNull
  public final MaterialSpinner leaveType;

  @NonNull
  public final EditText remarks;

  @NonNull
  public final LinearLayout saveButton;

  private ActivityLeaveFormBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout cancelButton, @NonNull EditText date, @NonNull AppHeaderBinding header,
      @NonNull MaterialSpinner leaveType, @NonNull EditText remarks,
      @NonNull LinearLayout saveButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.date = date;
    this.header = header;
    this.leaveType = leaveType;
    this.remarks = remarks;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLeaveFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLeaveFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added manually only when attachToParent is true, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_leave_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLeaveFormBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks to the error path below with id still set to the view that was missing.
    missingId: {
      id = R.id.cancelButton;
      LinearLayout cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.date;
      EditText date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header binding is built by AppHeaderBinding.bind on the found view, so a header
      // missing its own children fails there, before leaveType is looked up.
      AppHeaderBinding binding_header = AppHeaderBinding.bind(header);

      id = R.id.leaveType;
      MaterialSpinner leaveType = ViewBindings.findChildViewById(rootView, id);
      if (leaveType == null) {
        break missingId;
      }

      id = R.id.remarks;
      EditText remarks = ViewBindings.findChildViewById(rootView, id);
      if (remarks == null) {
        break missingId;
      }

      id = R.id.saveButton;
      LinearLayout saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other root type throws ClassCastException here.
      return new ActivityLeaveFormBinding((RelativeLayout) rootView, cancelButton, date,
          binding_header, leaveType, remarks, saveButton);
    }
    // Builds the error message from the full resource name of the first id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
