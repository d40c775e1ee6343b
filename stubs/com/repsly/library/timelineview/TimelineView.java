// Stand-in for the TimelineView library (com.repsly.library.timelineview), which no reachable registry
// serves: draws a row's vertical line and its marker.
package com.repsly.library.timelineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class TimelineView extends View {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float markerSize;
    private LineType lineType = LineType.NORMAL;
    private int number;
    private boolean fillMarker;
    private Drawable drawable;

    /**
     * The attribute set goes only to View. Line and marker colours, stroke widths and marker size
     * are fixed here, whereas the library reads them from its own XML attributes.
     */
    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        markerSize = 24 * density;
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(2 * density);
        markerPaint.setColor(Color.GRAY);
        markerPaint.setStrokeWidth(2 * density);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLineType(LineType lineType) {
        this.lineType = lineType;
        invalidate();
    }

    public LineType getLineType() {
        return lineType;
    }

    public void setNumber(int number) {
        this.number = number;
        invalidate();
    }

    public void setFillMarker(boolean fillMarker) {
        this.fillMarker = fillMarker;
        invalidate();
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(markerSize, Math.min(getWidth(), getHeight())) / 2f;
        if (lineType != LineType.BEGIN && lineType != LineType.ONLYONE) {
            canvas.drawLine(cx, 0, cx, cy - radius, linePaint);
        }
        if (lineType != LineType.END && lineType != LineType.ONLYONE) {
            canvas.drawLine(cx, cy + radius, cx, getHeight(), linePaint);
        }
        if (drawable != null) {
            drawable.setBounds((int) (cx - radius), (int) (cy - radius), (int) (cx + radius), (int) (cy + radius));
            drawable.draw(canvas);
        } else {
            // Without a drawable the marker is a circle holding the row's number.
            markerPaint.setStyle(fillMarker ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(cx, cy, radius, markerPaint);
            textPaint.setColor(fillMarker ? Color.WHITE : Color.GRAY);
            canvas.drawText(String.valueOf(number), cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }
}
