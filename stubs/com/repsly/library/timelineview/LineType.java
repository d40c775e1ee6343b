// Stand-in for the TimelineView library's LineType (com.repsly.library.timelineview), which no
// reachable registry serves: where a row sits in the timeline.
package com.repsly.library.timelineview;

public enum LineType {
    ONLYONE, BEGIN, END, NORMAL
}
