/*
 * Draws one night's sleep as a strip of adjacent bars over a time axis, with four time labels
 * beneath it. setSleepDataBean turns per-segment durations and statuses into entries, each holding
 * its share of the total duration and a stage type. It also builds the label texts and then calls
 * invalidate. onDraw lays the entries out left to right, each as wide as its share of the view
 * width, with taller bars for deeper stages. Colours and text size come from the SleepBarchart
 * attributes, with built-in defaults.
 */
package com.beltedex.cocoband.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.beltedex.cocoband.bean.SleepBarEntry;
import com.beltedex.cocoband.bean.SleepDayDateBean;
import com.beltedex.common.util.DateUtil;
import com.beltedex.watchassistant.R;

import java.util.ArrayList;
import java.util.List;

public class SleepBarchart extends View {

    private List<SleepBarEntry> entries = new ArrayList<>();
    private List<String> labels = new ArrayList<>();

    private static final int DEEP_SLEEP_COLOR = Color.parseColor("#38287E");
    private static final int LIGHT_SLEEP_COLOR = Color.parseColor("#8A8ED6");
    private static final int AWAKE_COLOR = Color.parseColor("#ffd800");
    private int deepSleepColor,lightSleepColor,awakeColor;
    private int textColor;
    private int textSize;

    private Paint barPaint,textPaint,axisPaint;
    private int width,height;
    private float textHeight;
    /**
     * Left edge of the next bar. It is reset to 0 at the start of each draw so that redraws start
     * again from the left.
     */
    private float barOffset;

    public SleepBarchart(Context context) {
        this(context,null);
    }

    public SleepBarchart(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SleepBarchart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Indices 0 to 4 of the styleable give the deep, light and awake colours, the text colour,
        // and the text size in pixels (30 when unset).
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SleepBarchart, 0, 0);
        deepSleepColor = typedArray.getColor(0,DEEP_SLEEP_COLOR);
        lightSleepColor = typedArray.getColor(1,LIGHT_SLEEP_COLOR);
        awakeColor = typedArray.getColor(2,AWAKE_COLOR);
        textColor = typedArray.getColor(3, Color.WHITE);
        textSize = typedArray.getDimensionPixelSize(4,30);
        barPaint = new Paint();
        barPaint.setColor(textColor);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Full line height of the text. The axis and every bar bottom sit this far above the
        // bottom edge, which leaves a band for the labels.
        textHeight = fontMetrics.descent - fontMetrics.ascent;

        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setColor(Color.DKGRAY);

        typedArray.recycle();
    }

    private int measureTextWidth(String text,Paint paint) {
        Rect bounds = new Rect(0, 0, 0, 0);
        paint.getTextBounds(text, 0, text.length() - 1, bounds);
        return bounds.right - bounds.left;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        barOffset = 0;
        super.onDraw(canvas);

        // Labels are drawn centred. The first sits its text width in from the left, the last its
        // text width in from the right, and the middle two at a third and two thirds of the
        // remaining width. Example: width 900 with text width 60 puts labels 1 and 2 at 340 and
        // 620.
        for(int i= 0 ;i<labels.size();i++){
            String label = labels.get(i);

            if(i == 0){
                canvas.drawText(label,measureTextWidth(label,textPaint),height - 3,textPaint);
            }else if(i == labels.size() - 1){
                canvas.drawText(label,width - measureTextWidth(label,textPaint),height - 3,textPaint);
            }else{
                float x = (width - measureTextWidth(label,textPaint)) /3 * i + measureTextWidth(label,textPaint);
                canvas.drawText(label,x,height - 3,textPaint);
            }
        }
        //画矩阵
        for(SleepBarEntry entry:entries){
            // Example: a segment holding a quarter of the night in an 800 px view is 200 px wide.
            float spaceWidth =  entry.getSpacePercent() * width;
            switch (entry.getType()){
                case 0:
                    barPaint.setColor(deepSleepColor);
                    // Bar tops are at 20%, 30% and 40% of the height for deep, light and awake
                    // sleep, so deep sleep stands tallest. Other types draw nothing and leave no
                    // gap.
                    canvas.drawRect(barOffset,(float) 0.2*height,barOffset+spaceWidth,height-textHeight,barPaint);
                    barOffset += spaceWidth;
                    canvas.save();
                    break;
                case 1:
                    barPaint.setColor(lightSleepColor);
                    canvas.drawRect(barOffset,(float)0.3* height,barOffset+spaceWidth,height-textHeight,barPaint);
                    barOffset += spaceWidth;
                    canvas.save();
                    break;
                case 2:
                    barPaint.setColor(awakeColor);
                    canvas.drawRect(barOffset,(float)0.4 * height,barOffset+spaceWidth,height-textHeight,barPaint);
                    barOffset += spaceWidth;
                    canvas.save();
                    break;
                default:
                    break;
            }
        }
        //画轴
        canvas.drawLine(0,height - textHeight,width,height - textHeight,axisPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = View.MeasureSpec.getSize(widthMeasureSpec);
        height = View.MeasureSpec.getSize(heightMeasureSpec);
        super.setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    public void setSleepDataBean(SleepDayDateBean sleepDataBean) {
        if (null != sleepDataBean) {
            entries.clear();
            int durationTimeArray[] = sleepDataBean.getDurationTimeArray();
            int timePointArray[] = sleepDataBean.getTimePointArray();
            int sleepStatusArray[] = sleepDataBean.getSleepStatusArray();

            // The three arrays are read in step, one element per segment. The total is a float, so
            // each share divides as a fraction instead of truncating to 0.
            float totalSpace = 0;
            for (int space : durationTimeArray) {
                totalSpace += space;
            }

            for (int i = 0; i < sleepStatusArray.length; i++) {
                int status = sleepStatusArray[i];
                int space = durationTimeArray[i];

                SleepBarEntry entry = new SleepBarEntry();
                // Example: durations 30, 90 and 60 give shares 1/6, 1/2 and 1/3.
                entry.setSpacePercent(space / totalSpace);
                // The band's colours are 0 light, 1 awake, 2 deep; the stages drawn are 0 deep,
                // 1 light, 2 awake.
                switch (status) {
                    case 0:
                        entry.setType(1);
                        break;
                    case 1:
                        entry.setType(2);
                        break;
                    case 2:
                        entry.setType(0);
                        break;
                    default:
                        break;
                }
                entries.add(entry);
            }

            labels.clear();
            int firstLabel = timePointArray[0];
            int count = 0;
            for (int i = 0; i < durationTimeArray.length; i++) {
                count += durationTimeArray[i];
            }

            // Values wrap at 24 * 60. Example: a first time point of 1380 with 480 in total gives
            // label1 = (1380 + 160) % 1440 = 100 and label2 = 260.
            int lastLabel = (firstLabel + count) % (24 * 60);
            int label1 = (firstLabel + count / 3) % (24 * 60);
            int label2 = (label1 + count / 3) % (24 * 60);

            // The first label steps back from the first time point by the first segment's
            // duration. The last label is the final time point itself.
            labels.add(DateUtil.formatTime("HH:mm", firstLabel - durationTimeArray[0]));
            labels.add(DateUtil.formatTime("HH:mm", label1));
            labels.add(DateUtil.formatTime("HH:mm", label2));
            labels.add(DateUtil.formatTime("HH:mm", (timePointArray[timePointArray.length - 1])));

        } else {
            // A null bean clears the bars and falls back to four fixed labels built from 18 * 60,
            // 22 * 60, 2 * 60 and 6 * 60.
            entries.clear();
            labels.clear();
            labels.add(DateUtil.formatTime("HH:mm", (18 * 60)));
            labels.add(DateUtil.formatTime("HH:mm", (22 * 60)));
            labels.add(DateUtil.formatTime("HH:mm", (2 * 60)));
            labels.add(DateUtil.formatTime("HH:mm", (6 * 60)));
        }

        invalidate();
    }

}
