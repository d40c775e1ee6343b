/*
 * Typed view binding for the activity_report layout, holding a calendar view, a RecyclerView and a
 * nested header binding under a LinearLayout root. inflate creates the layout and passes it to
 * bind, which looks the views up by id in order and wraps the header view in its own
 * AppHeaderBinding. The first absent view makes bind throw with that view's resource name.
 */
package com.tortador.attendance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.applandeo.materialcalendarview.CalendarView;
import com.tortador.attendance.R;

public final class ActivityReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final AppHeaderBinding header;

  @NonNull
  public final RecyclerView recycler;

  private ActivityReportBinding(@NonNull LinearLayout rootView,
      @NonNull CalendarView calendarView, @NonNull AppHeaderBinding header,
      @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.calendarView = calendarView;
    this.header = header;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; when attachToParent is true the view is added to parent
    // afterwards, so parent must not be null then.
    View root = inflater.inflate(R.layout.activity_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order, so a layout missing several views reports only the first one.
      id = R.id.calendarView;
      CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // A header lacking its own child views makes AppHeaderBinding.bind fail here, before the
      // recycler is checked.
      AppHeaderBinding binding_header = AppHeaderBinding.bind(header);

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // The root view must be a LinearLayout or the cast throws ClassCastException.
      return new ActivityReportBinding((LinearLayout) rootView, calendarView, binding_header,
          recycler);
    }
    // The exception message carries the full resource name of the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
