/*
 * Typed view binding for the activity_home layout, holding 17 child views plus a LinearLayout
 * root. Callers either inflate the layout through inflate or wrap an already inflated view through
 * bind; both end in bind, which looks up every view by id. If any lookup returns null, bind throws
 * an exception naming the first missing id, so a binding only exists when all of its fields are
 * non-null.
 */
package com.tortador.attendance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tortador.attendance.R;
import com.tortador.attendance.ui.view.CircularProgressBar;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView absentDays;

  @NonNull
  public final CircleImageView actionButton;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final CircularProgressBar countdownBar1;

  @NonNull
  public final TextView endTime;

  @NonNull
  public final TextView lateInfo;

  @NonNull
  public final TextView leaveDays;

  @NonNull
  public final ImageView logout;

  @NonNull
  public final CardView mediaCardView;

  @NonNull
  public final ImageView report;

  @NonNull
  public final ImageView resetLocation;

  @NonNull
  public final TextView startTime;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView totalWorkTime;

  @NonNull
  public final TextView userName;

  @NonNull
  public final LinearLayout workView;

  @NonNull
  public final TextView workingDays;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private ActivityHomeBinding(@NonNull LinearLayout rootView, @NonNull TextView absentDays,
      @NonNull CircleImageView actionButton, @NonNull TextView actionText,
      @NonNull CircularProgressBar countdownBar1, @NonNull TextView endTime,
      @NonNull TextView lateInfo, @NonNull TextView leaveDays, @NonNull ImageView logout,
      @NonNull CardView mediaCardView, @NonNull ImageView report, @NonNull ImageView resetLocation,
      @NonNull TextView startTime, @NonNull TextView status, @NonNull TextView totalWorkTime,
      @NonNull TextView userName, @NonNull LinearLayout workView, @NonNull TextView workingDays) {
    this.rootView = rootView;
    this.absentDays = absentDays;
    this.actionButton = actionButton;
    this.actionText = actionText;
    this.countdownBar1 = countdownBar1;
    this.endTime = endTime;
    this.lateInfo = lateInfo;
    this.leaveDays = leaveDays;
    this.logout = logout;
    this.mediaCardView = mediaCardView;
    this.report = report;
    this.resetLocation = resetLocation;
    this.startTime = startTime;
    this.status = status;
    this.totalWorkTime = totalWorkTime;
    this.userName = userName;
    this.workView = workView;
    this.workingDays = workingDays;
  }

  /**
   * The root must be a LinearLayout because bind casts the root view to that type.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the layout gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and adds the view by hand when requested; with
    // attachToParent true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Holds the id being looked up at each step, so after a break it still names the view that was
    // not found.
    int id;
    // Each lookup that returns null breaks out of this labelled block to the error path below;
    // reaching the return means all 17 views were found.
    missingId: {
      id = R.id.absentDays;
      // findChildViewById searches inside the root's children, so the root view itself is never
      // the match.
      TextView absentDays = ViewBindings.findChildViewById(rootView, id);
      if (absentDays == null) {
        break missingId;
      }

      id = R.id.actionButton;
      CircleImageView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.actionText;
      TextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.countdown_bar1;
      CircularProgressBar countdownBar1 = ViewBindings.findChildViewById(rootView, id);
      if (countdownBar1 == null) {
        break missingId;
      }

      id = R.id.endTime;
      TextView endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.lateInfo;
      TextView lateInfo = ViewBindings.findChildViewById(rootView, id);
      if (lateInfo == null) {
        break missingId;
      }

      id = R.id.leaveDays;
      TextView leaveDays = ViewBindings.findChildViewById(rootView, id);
      if (leaveDays == null) {
        break missingId;
      }

      id = R.id.logout;
      ImageView logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.media_card_view;
      CardView mediaCardView = ViewBindings.findChildViewById(rootView, id);
      if (mediaCardView == null) {
        break missingId;
      }

      id = R.id.report;
      ImageView report = ViewBindings.findChildViewById(rootView, id);
      if (report == null) {
        break missingId;
      }

      id = R.id.resetLocation;
      ImageView resetLocation = ViewBindings.findChildViewById(rootView, id);
      if (resetLocation == null) {
        break missingId;
      }

      id = R.id.startTime;
      TextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.totalWorkTime;
      TextView totalWorkTime = ViewBindings.findChildViewById(rootView, id);
      if (totalWorkTime == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.workView;
      LinearLayout workView = ViewBindings.findChildViewById(rootView, id);
      if (workView == null) {
        break missingId;
      }

      id = R.id.workingDays;
      TextView workingDays = ViewBindings.findChildViewById(rootView, id);
      if (workingDays == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityHomeBinding((LinearLayout) rootView, absentDays, actionButton, actionText,
          countdownBar1, endTime, lateInfo, leaveDays, logout, mediaCardView, report, resetLocation,
          startTime, status, totalWorkTime, userName, workView, workingDays);
    }
    // getResourceName yields the full resource name for the message; for example a missing logout
    // view leaves id set to R.id.logout, and the views found before it are discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
