/*
 * Custom view that paints a filled triangle in its top right corner and draws a white label over
 * it. The color and text come from the constructors or from the two setters, and each setter calls
 * invalidate so the view is redrawn.
 */
package com.norvinix.iorder.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.norvinix.iorder.R;

public class TriangleShapeView extends View {
    /**
     * Only the single-argument constructor sets a default color; the others leave mColor at 0
     * until setColor is called.
     */
    private int mColor;
    private String mText;
    private Context mContext;

    public TriangleShapeView(Context context, String text) {
        super(context);
        mContext = context;
        mText = text;
    }

    public TriangleShapeView(Context context) {
       super(context);
       mContext = context;
       mColor = ContextCompat.getColor(mContext, R.color.pink_label_color);
    }

    public TriangleShapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public TriangleShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
       super.onDraw(canvas);

       // Half the width, truncated by integer division. Example: a width of 200 gives 100, so the
       // triangle is (100,0), (200,0), (200,100) and the text starts at x 160, y 40.
       int canvasWidth = getWidth() / 2;

       Path path = new Path();
       path.moveTo(canvasWidth, 0);
       path.lineTo(canvasWidth * 2, 0);
       path.lineTo(canvasWidth * 2, canvasWidth);
       path.lineTo(canvasWidth, 0);

       path.close();

       Paint paint = new Paint();
       paint.setColor(mColor);

       canvas.drawPath(path, paint);

       Paint writePaint = new Paint();
       writePaint.setStyle(Paint.Style.FILL);
       writePaint.setStrokeWidth(12);
       writePaint.setTextSize(42);
       writePaint.setColor(Color.WHITE);
       canvas.drawText(mText, canvasWidth * 1.6f, canvasWidth/2 - 10, writePaint);
    }

    /**
     * Takes a color resource id, not a color value, and resolves it through ContextCompat.
     */
    public void setColor(int color) {
       mColor = ContextCompat.getColor(mContext, color);
       invalidate();
    }

    public void setText(String text) {
       mText = text;
       invalidate();
    }
}
