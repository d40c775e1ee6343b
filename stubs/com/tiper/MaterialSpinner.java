// Stand-in for the MaterialSpinner view (com.tiper), which no reachable registry serves: a text field
// showing the picked item; a click lists the adapter's items in a dialog.
package com.tiper;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Unlike the library's MaterialSpinner, which extends TextInputLayout, this stub is a plain
 * TextView whose click always opens an AlertDialog list of the adapter's items.
 */
public class MaterialSpinner extends TextView {

    public interface OnItemSelectedListener {
        void onItemSelected(MaterialSpinner view, View itemView, int position, long id);

        void onNothingSelected(MaterialSpinner view);
    }

    private ListAdapter adapter;
    private OnItemSelectedListener listener;
    private int selection = -1;

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    // A new adapter clears the earlier pick.
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        setText(null);
        if (selection != -1) {
            selection = -1;
            if (listener != null) {
                listener.onNothingSelected(this);
            }
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (adapter != null) {
            AlertDialog[] dialog = new AlertDialog[1];
            dialog[0] = new AlertDialog.Builder(getContext())
                    .setAdapter(adapter, (d, which) -> select(dialog[0].getListView(), which))
                    .show();
        }
        return true;
    }

    private void select(ListView list, int position) {
        selection = position;
        setText(String.valueOf(adapter.getItem(position)));
        setError(null);
        if (listener != null) {
            View itemView = list.getChildAt(position - list.getFirstVisiblePosition());
            listener.onItemSelected(this, itemView, position, adapter.getItemId(position));
        }
    }
}
