/*
 * Binds a list of attendance ListItem records to timeline rows in a RecyclerView, one row per
 * item. getItemViewType returns a layout resource id, and onCreateViewHolder inflates whatever id
 * it receives, so every row uses item_vertical. onBindViewHolder fills in the date, day type,
 * marker icon and card colour for every row, and shows start and end times with lateness colouring
 * only when the item's info field is 100. getLineType picks the connector shape from the row's
 * position, so the first and last markers cap the line.
 */
package com.tortador.attendance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tortador.attendance.R;
import com.tortador.attendance.model.ListItem;
import com.tortador.attendance.util.DateTool;
import com.repsly.library.timelineview.LineType;
import com.repsly.library.timelineview.TimelineView;

import java.util.List;

public class TimelineAdapter extends RecyclerView.Adapter<TimelineAdapter.ViewHolder> {

    /**
     * Kept as passed, not copied, so getItemCount and binding always read the caller's current
     * list contents.
     */
    private final List<ListItem> items;
    private final int orientation;
    private final Context context;

    public TimelineAdapter(Context context, int orientation, List<ListItem> items) {
        this.orientation = orientation;
        this.items = items;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        View view =
                LayoutInflater.from(parent.getContext()).inflate(i, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        viewHolder.tvDate.setText(""+ DateTool.formatDate(items.get(i).date));
        viewHolder.tvDayType.setText(items.get(i).dayType);

        viewHolder.timelineView.setLineType(getLineType(i));
        // The marker number is the row position, starting at 0 for the first item.
        viewHolder.timelineView.setNumber(i);
        viewHolder.timelineView.setFillMarker(true);

        viewHolder.timelineView.setDrawable(AppCompatResources.getDrawable(viewHolder.timelineView.getContext(),items.get(i).dayIcon));

        viewHolder.cardView.setCardBackgroundColor(context.getResources().getColor(items.get(i).cardColor));
        // Only the value 100 shows the time details; any other value hides both the info block and
        // the late label.
        if(items.get(i).info==100) {
            viewHolder.info.setVisibility(View.VISIBLE);
            viewHolder.tvStartTime.setText(DateTool.formatTime(items.get(i).startTime));
            // An end time of exactly "00:00:00" is not formatted and shows the placeholder "--:--
            // --" instead.
            viewHolder.tvEndTime.setText("00:00:00".equals(items.get(i).endTime)?"--:-- --":DateTool.formatTime(items.get(i).endTime));

            // More than 10 late minutes turns the start time red and shows the late label. At 10
            // or fewer the start time is green and the label hidden.
            if (items.get(i).lateInMin>10){
                viewHolder.tvStartTime.setTextColor(context.getResources().getColor(R.color.md_red_800));
                viewHolder.tvLate.setVisibility(View.VISIBLE);
                // Above 60 minutes the delay is split into hours and minutes: 75 gives hr 1 and
                // min 15, shown as "01:15 Hours Late". Exactly 60 falls to the else branch and
                // shows "60 Minutes Late".
                if(items.get(i).lateInMin>60){
                    int hr = items.get(i).lateInMin/60;
                    int min = items.get(i).lateInMin%60;
                    viewHolder.tvLate.setText(String.format("%02d:%02d",hr,min)+" Hours Late");
                }else {
                    viewHolder.tvLate.setText(items.get(i).lateInMin+" Minutes Late");
                }
            }else {
                // Colour and visibility are reset explicitly because holders are recycled; without
                // this, a row could keep the red text and late label from an earlier late item.
                viewHolder.tvStartTime.setTextColor(context.getResources().getColor(R.color.md_green_900));
                viewHolder.tvLate.setVisibility(View.GONE);
            }

            // The end-time colour uses the same threshold of more than 10, applied to beforeOutMin.
            if (items.get(i).beforeOutMin>10){
                viewHolder.tvEndTime.setTextColor(context.getResources().getColor(R.color.md_red_800));
            }else {
                viewHolder.tvEndTime.setTextColor(context.getResources().getColor(R.color.md_green_900));
            }

        }else {
            // Hiding the late label here as well stops a recycled holder from showing a stale
            // label on a row without time details.
            viewHolder.info.setVisibility(View.GONE);
            viewHolder.tvLate.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private LineType getLineType(int i){
        // The single-item case is checked first because index 0 would otherwise match BEGIN
        // although it is also the last row.
        if(getItemCount() == 1){
            return LineType.ONLYONE;
        }else if(i == 0){
            return LineType.BEGIN;
        }else if(i == getItemCount() - 1){
            return LineType.END;
        }else{
            return LineType.NORMAL;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.item_vertical;
    }

    /**
     * Caches the row's child views once per holder; tv_name receives the formatted date and
     * tv_address the day type.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TimelineView timelineView;
        TextView tvDate, tvDayType, tvStartTime, tvEndTime, tvLate;
        CardView cardView;
        LinearLayout info;

        ViewHolder(View itemView) {
            super(itemView);
            timelineView   = itemView.findViewById(R.id.timeline);
            tvDate         = itemView.findViewById(R.id.tv_name);
            tvDayType      = itemView.findViewById(R.id.tv_address);
            cardView       = itemView.findViewById(R.id.card_view);
            tvStartTime    = itemView.findViewById(R.id.tv_startTime);
            tvEndTime      = itemView.findViewById(R.id.tv_endTime);
            tvLate         = itemView.findViewById(R.id.tv_late);
            info           = itemView.findViewById(R.id.info);
        }
    }

}
