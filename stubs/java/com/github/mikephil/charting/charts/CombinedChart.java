// Stand-in for the MPAndroidChart chart library (v3 API), which no registry here serves.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.highlight.Highlight;

// It keeps what it is given and draws only the line and the points, scaled so that all entries fill
// the view; a tap highlights the line entry nearest the tapped x and draws the marker there.
public class CombinedChart extends View {

    public enum DrawOrder { LINE, SCATTER }

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CombinedData data;
    private MarkerView marker;
    private Highlight highlighted;
    private DrawOrder[] drawOrder;
    /**
     * Stored only: unlike the library, no grid background is drawn, drag, scale and pinch zoom are
     * never applied, and hardware acceleration never changes the layer type.
     */
    private boolean drawGridBackground, touchEnabled, dragEnabled, scaleEnabled, pinchZoom, hardwareAcceleration;

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setHardwareAccelerationEnabled(boolean enabled) {
        hardwareAcceleration = enabled;
    }

    public void setDrawOrder(DrawOrder[] order) {
        // Ignored when drawing: sets are drawn in data order, line first, while the library
        // follows this order.
        drawOrder = order;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public MarkerView getMarker() {
        return marker;
    }

    public CombinedData getData() {
        return data;
    }

    public void setData(CombinedData data) {
        this.data = data;
        invalidate();
    }

    /**
     * Only redraws; the library also recomputes axis ranges before drawing.
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    // No animation: the chart is drawn at once.
    public void animateXY(int durationMillisX, int durationMillisY) {
    }

    // the least and greatest x and y of all entries
    private float[] bounds() {
        float[] b = {Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE};
        for (DataSet set : data.getDataSets())
            for (Entry e : set.getValues()) {
                b[0] = Math.min(b[0], e.getX());
                b[1] = Math.max(b[1], e.getX());
                b[2] = Math.min(b[2], e.getY());
                b[3] = Math.max(b[3], e.getY());
            }
        return b;
    }

    private float pixelX(float x, float[] b) {
        return b[1] == b[0] ? getWidth() / 2f : (x - b[0]) / (b[1] - b[0]) * getWidth();
    }

    private float pixelY(float y, float[] b) {
        return b[3] == b[2] ? getHeight() / 2f : getHeight() - (y - b[2]) / (b[3] - b[2]) * getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null)
            return;
        float[] b = bounds();
        for (DataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            if (set instanceof LineDataSet) {
                Path path = new Path();
                for (Entry e : set.getValues()) {
                    // Straight segments whatever the mode, so a cubic Bézier set is not curved as
                    // in the library, and no circles mark the entries.
                    if (path.isEmpty())
                        path.moveTo(pixelX(e.getX(), b), pixelY(e.getY(), b));
                    else
                        path.lineTo(pixelX(e.getX(), b), pixelY(e.getY(), b));
                }
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(((LineDataSet) set).getLineWidth());
                canvas.drawPath(path, paint);
            } else if (set instanceof ScatterDataSet) {
                // Every point is a filled circle with half the shape size as radius, whatever
                // shape the library would draw.
                paint.setStyle(Paint.Style.FILL);
                for (Entry e : set.getValues())
                    canvas.drawCircle(pixelX(e.getX(), b), pixelY(e.getY(), b), ((ScatterDataSet) set).getScatterShapeSize() / 2, paint);
            }
        }
        if (highlighted != null && marker != null)
            marker.draw(canvas, pixelX(highlighted.getX(), b), pixelY(highlighted.getY(), b));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null)
            return false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float[] b = bounds();
            float x = b[0] + event.getX() / getWidth() * (b[1] - b[0]);
            Entry nearest = null;
            int index = 0;
            for (int i = 0; i < data.getDataSetCount(); i++) {
                if (!(data.getDataSetByIndex(i) instanceof LineDataSet))
                    continue;
                for (Entry e : data.getDataSetByIndex(i).getValues())
                    if (nearest == null || Math.abs(e.getX() - x) < Math.abs(nearest.getX() - x)) {
                        nearest = e;
                        index = i;
                    }
            }
            if (nearest != null) {
                highlighted = new Highlight(nearest.getX(), nearest.getY(), index);
                if (marker != null)
                    marker.refreshContent(nearest, highlighted);
                invalidate();
            }
        }
        return true;
    }
}
