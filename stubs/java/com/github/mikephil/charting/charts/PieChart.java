/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, PhilJay/MPAndroidChart 3.x), which no
 * registry serves: only the members the finance screen calls. It draws what it is handed: the
 * slices as plain arcs of one ring in the data set's colours, and the centre text.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private PieData data;
    private CharSequence centerText = "";
    private float centerTextSize;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float ring = Math.min(getWidth(), getHeight()) / 6f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - ring / 2f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        if (data != null) {
            List<PieEntry> entries = data.getDataSet().getEntries();
            int[] colors = data.getDataSet().getColors();
            float total = 0;
            for (PieEntry entry : entries) total += entry.getValue();
            float start = -90;
            for (int i = 0; i < entries.size() && total > 0; i++) {
                float sweep = 360 * entries.get(i).getValue() / total;
                Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
                arc.setStyle(Paint.Style.STROKE);
                arc.setStrokeWidth(ring);
                arc.setColor(colors.length == 0 ? Color.GRAY : colors[i % colors.length]);
                canvas.drawArc(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), start, sweep, false, arc);
                start += sweep;
            }
        }
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        // the size is in dp, as the chart takes it, made smaller where the text is wider than the hole
        paint.setTextSize(centerTextSize * getResources().getDisplayMetrics().density);
        float width = paint.measureText(centerText.toString());
        if (width > 2 * radius - ring) paint.setTextSize(paint.getTextSize() * (2 * radius - ring) / width);
        canvas.drawText(centerText.toString(), cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
