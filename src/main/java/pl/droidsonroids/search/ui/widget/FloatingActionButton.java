/*
 * Draws a filled accent-coloured circle with a white plus at its centre, and measures itself to
 * that circle plus its padding. The constructor chain ends in the three-argument constructor,
 * which converts the dp constants to pixels once and sets up both paints. onMeasure asks the
 * parent for that size, and onDraw centres the shapes in whatever space the parent actually gave.
 */
package pl.droidsonroids.search.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import pl.droidsonroids.seoserp.drawables.Colors;

/**
 * The round "add" button floating over the URL list: a filled circle in the accent colour with a
 * white plus. UrlListActivity gives it its click listener and ListScrollListener slides it out of
 * view and back.
 */
public class FloatingActionButton extends View
{
    /**
     * Sizes are in density-independent pixels, and dips converts each one for the current screen:
     * at a density of 2.0, the 56 here becomes 112 pixels.
     */
    private static final int SIZE_DIPS = 56;
    private static final int PLUS_DIPS = 14;
    private static final int STROKE_DIPS = 2;

    /**
     * Anti-aliasing smooths the circle's edge and the rounded caps of the plus strokes.
     */
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint plusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    /**
     * Half the length of each plus arm, measured from the centre: 14 dips at density 2.0 gives 28
     * pixels, so each line runs 14 pixels to either side.
     */
    private final float plusHalf;

    public FloatingActionButton(Context context)
    {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // These conversions sit after the super call because dips reads the view's resources.
        size = dips(SIZE_DIPS);
        plusHalf = dips(PLUS_DIPS) / 2f;
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(context.getResources().getColor(Colors.accent));
        plusPaint.setColor(Color.WHITE);
        plusPaint.setStyle(Paint.Style.STROKE);
        plusPaint.setStrokeWidth(dips(STROKE_DIPS));
        plusPaint.setStrokeCap(Paint.Cap.ROUND);
        // Clickable and focusable, so the listener set by the activity receives taps and keyboard
        // focus can reach the button.
        setClickable(true);
        setFocusable(true);
    }

    /**
     * The cast truncates fractional pixels: 1 dip at density 1.5 gives 1 pixel, not 1.5.
     */
    private int dips(int value)
    {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // resolveSize lets the parent's spec win: an exact size replaces the request, and an
        // AT_MOST size caps it.
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // The actual bounds are used here: if the parent grants less than requested, the circle
        // shrinks to fit, but the plus keeps its fixed length.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        canvas.drawCircle(cx, cy, Math.min(width, height) / 2f, circlePaint);
        canvas.drawLine(cx - plusHalf, cy, cx + plusHalf, cy, plusPaint);
        canvas.drawLine(cx, cy - plusHalf, cx, cy + plusHalf, plusPaint);
    }
}
