/*
 * Row model for a dated attendance list, holding date, day type, times, minute counts, display
 * values and an ordering index; items sort by index ascending.
 */
package com.tortador.attendance.model;

public class ListItem implements Comparable<ListItem> {
    public String date;

    public String dayType;

    public String startTime;

    public String endTime;

    public int info = 101;

    public int beforeOutMin;

    public int lateInMin;

    public int dayIcon;

    public int index;

    public int cardColor;

    @Override
    public int compareTo(ListItem listItem) {
        // Compares index values directly rather than subtracting them, so very large or negative
        // indexes cannot overflow into the wrong sign. For example, 3 against 7 gives -1.
        if (this.index == listItem.index) {
            return 0;
        } else if (this.index > listItem.index) {
            return 1;
        } else {
            return -1;
        }
    }
}
