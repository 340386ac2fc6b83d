/*
 * Draws a row of step icons, one per page, using one bitmap for pages up to and including the
 * current page and another for the pages after it. The count, current page and gap come from
 * layout attributes in init, and setCount and setCurrent can change them later, each triggering a
 * redraw. onDraw spaces icons by the gap plus the bitmap width and, because mCentered is true,
 * centres the row within the padded length.
 */
package com.garlenex.fourSecure.wifiSetup;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.garlenex.fourSecure.R;

/**
 * Default indicator showing the UI page
 */
public class CircleIndicator extends View {

    /**
     * mPaintPageFill is only read for its alpha, which gates the first drawing pass; the icons
     * themselves are drawn with mPaintStroke.
     */
    private final Paint mPaintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;
    /**
     * 0 lays the row out along the width; any other value lays it out down the height, swapping x
     * and y for each icon.
     */
    private int mOrientation = 0;
    private boolean mCentered = true;


    // custom added data
    private int mCount = 3;
    private int mCurrentPage = 0;
    /**
     * Gap between icons in dp; it stays 0 when the view is built without attributes, and defaults
     * to 6 when attributes are given but this one is absent.
     */
    private int mInterval = 0;

    public CircleIndicator(Context context) {
        super(context);
        init(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleIndicator);
            if (typedArray != null) {
                // Values are read by index 0, 1 and 2 of the styleable array, so these indices
                // must match the attribute order declared for R.styleable.CircleIndicator.
                mCount = typedArray.getInteger(0, 3);
                mCurrentPage = typedArray.getInteger(1, 0);
                mInterval = typedArray.getInteger(2, 6);
            }
            typedArray.recycle();
        }

        mPaintPageFill.setColor(Color.BLACK);

        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setStrokeWidth(2);

        mPaintFill.setColor(0xffeeeeee);

        // Radius in pixels; because icons are bitmaps drawn from their top-left corner, it only
        // offsets the first icon and the cross-axis position.
        mRadius = 4;
    }

    public void setCount(int count) {
        mCount = count;
        invalidate();
    }

    public int getCount() {
        return mCount;
    }

    public int getCurrent() {
        return mCurrentPage;
    }

    public void setCurrent(int current) {
        mCurrentPage = current;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int longSize;
        int longPaddingBefore;
        int longPaddingAfter;
        int shortPaddingBefore;
        if (mOrientation == 0) {
            longSize = getWidth();
            longPaddingBefore = getPaddingLeft();
            longPaddingAfter = getPaddingRight();
            shortPaddingBefore = getPaddingTop();
        } else {
            longSize = getHeight();
            longPaddingBefore = getPaddingTop();
            longPaddingAfter = getPaddingBottom();
            shortPaddingBefore = getPaddingLeft();
        }

        Bitmap bitmapFill = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_step_1);
        // Step between icon origins: for example, a gap of 6 dp at 320 dpi gives 12 px, and with a
        // 40 px wide bitmap the step is 52 px.
        float intervalPX = dpToPx(mInterval) + bitmapFill.getWidth();

        float dotRadius = mRadius;
        float dotHeight = shortPaddingBefore + dotRadius;
        float tmpInterval = longPaddingBefore + dotRadius;

        if (mCentered) {
            // Shifts the start so the row's midpoint sits at the midpoint of the padded length.
            // Example: width 300, no padding, 5 icons at a 52 px step gives 4 + 150 - 130 = 24, so
            // origins 24, 76, 128, 180 and 232.
            tmpInterval += ((longSize - longPaddingBefore - longPaddingAfter) / 2.0f) - ((mCount * intervalPX) / 2.0f);
        }

        if (mPaintStroke.getStrokeWidth() > 0) {
            // With the stroke width of 2 set in init, dotRadius becomes 3, which differs from
            // mRadius and so enables the second drawing loop below.
            dotRadius -= mPaintStroke.getStrokeWidth() / 2.0f;
        }

        // Only paint fill if not completely transparent
        if (mPaintPageFill.getAlpha() > 0) {
            // Draw the step icons
            for (int i = 0; i < mCount; i++) {
                float drawLong = tmpInterval + (i * intervalPX);
                float cX = drawLong;
                float cY = dotHeight;
                // For a vertical row the fixed cross-axis offset becomes x and the running
                // position becomes y.
                if (mOrientation != 0) {
                    cX = cY;
                    cY = drawLong;
                }

                // Pages after the current one use the second bitmap; the current page and earlier
                // ones reuse the already decoded first bitmap. Example: count 5 and current 2 give
                // three of the first icon, then two of the second.
                if (i > mCurrentPage) {
                    canvas.drawBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_step_2), cX, cY, mPaintStroke);
                } else {
                    canvas.drawBitmap(bitmapFill, cX, cY, mPaintStroke);
                }
            }
        }

        // Only paint stroke if a stroke width was non-zero
        if (dotRadius != mRadius) {
            // Repeats the first loop's placement and bitmap choice, drawing each icon again at the
            // same position.
            for (int i = 0; i < mCount; i++) {
                float drawLong = tmpInterval + (i * intervalPX);
                float cX = drawLong;
                float cY = dotHeight;
                if (mOrientation != 0) {
                    cX = cY;
                    cY = drawLong;
                }

                if (i > mCurrentPage) {
                    canvas.drawBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_step_2), cX, cY, mPaintStroke);
                } else {
                    canvas.drawBitmap(bitmapFill, cX, cY, mPaintStroke);
                }
            }
        }
    }

    private int dpToPx(int dp) {
        // Scales by the screen's logical density bucket over 160. For example, 6 dp at 320 dpi
        // gives 12 px.
        return Math.round((float) dp * ((float) getContext().getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }
}
