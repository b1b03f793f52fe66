package pl.droidsonroids.search.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;

/**
 * Line chart of search positions over time, drawn on a Canvas. There is one column per label
 * (oldest left) and one line per list of values, a value per column. A lower position is better
 * and is drawn higher, so the best position seen sits at the top. A value of 101 marks "not in
 * the ranking" and is labelled ">100"; -1 marks a column with no data, which leaves a gap in the
 * line. With unknown history (free users) only the newest value of each line is plotted. The view
 * asks for one column width per label, so in a HorizontalScrollView a long history scrolls.
 */
public class LineView extends View
{
    /**
     * Position code of a keyword outside the checked results.
     */
    private static final int NOT_RANKED = 101;
    /**
     * Value of a column without a check.
     */
    private static final int NO_DATA = -1;
    /**
     * setShowPopup mode labelling every plotted point with its position.
     */
    private static final int SHOW_POPUPS_ALL = 1;

    private static final int COLUMN_DIPS = 48;
    private static final int DEFAULT_HEIGHT_DIPS = 240;
    private static final int TOP_MARGIN_DIPS = 32;
    private static final int BOTTOM_MARGIN_DIPS = 28;
    private static final int DOT_RADIUS_DIPS = 4;
    private static final int LINE_DIPS = 2;
    private static final int TEXT_SP = 11;
    private static final int POPUP_PADDING_DIPS = 4;
    private static final int GRID_LEVELS = 5;

    private static final int[] LINE_COLORS = { 0xff2196f3, 0xffe53935, 0xff43a047, 0xfffb8c00, 0xff8e24aa,
            0xff00acc1, 0xff6d4c41, 0xfff06292, 0xff7cb342, 0xff546e7a };
    private static final int GRID_COLOR = 0xffdddddd;
    private static final int LABEL_COLOR = 0xff757575;

    /**
     * Draws horizontal position levels and a vertical line at each column.
     */
    public boolean drawGridLines = true;

    private ArrayList<String> labels = new ArrayList<String>();
    private ArrayList<ArrayList<Integer>> values = new ArrayList<ArrayList<Integer>>();
    private boolean unknownHistory;
    private int showPopup;
    private boolean hideDots;

    private final float density;
    private final int columnWidth;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint popupPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint popupTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF popupRect = new RectF();

    public LineView(Context context)
    {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public LineView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        density = getResources().getDisplayMetrics().density;
        columnWidth = dips(COLUMN_DIPS);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SP, getResources().getDisplayMetrics());

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dips(LINE_DIPS));
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        dotPaint.setStyle(Paint.Style.FILL);
        gridPaint.setColor(GRID_COLOR);
        gridPaint.setStrokeWidth(1);
        labelPaint.setColor(LABEL_COLOR);
        labelPaint.setTextSize(textSize);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        popupPaint.setStyle(Paint.Style.FILL);
        popupTextPaint.setColor(Color.WHITE);
        popupTextPaint.setTextSize(textSize);
        popupTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    private int dips(int value)
    {
        return Math.round(value * density);
    }

    /**
     * Column labels, oldest first.
     */
    public void setLabels(ArrayList<String> labels)
    {
        this.labels = labels;
        requestLayout();
        invalidate();
    }

    /**
     * One list per line, each with a value per label: a position, 101 for not ranked or -1 for no
     * data.
     */
    public void setValues(ArrayList<ArrayList<Integer>> values)
    {
        this.values = values;
        invalidate();
    }

    /**
     * Hides every value but the newest of each line.
     */
    public void setUnknownHistory(boolean unknownHistory)
    {
        this.unknownHistory = unknownHistory;
        invalidate();
    }

    /**
     * 1 labels each plotted point with its position; any other mode draws no labels.
     */
    public void setShowPopup(int mode)
    {
        showPopup = mode;
        invalidate();
    }

    public void setHideDots(boolean hideDots)
    {
        this.hideDots = hideDots;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int wanted = getPaddingLeft() + getPaddingRight() + labels.size() * columnWidth;
        // Inside a HorizontalScrollView: at least the screen's width, more for a long history.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Math.max(wanted, getResources().getDisplayMetrics().widthPixels) : MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? dips(DEFAULT_HEIGHT_DIPS) : MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Index of the newest column of a line holding data, or -1 if it has none.
     */
    private static int lastKnown(ArrayList<Integer> line)
    {
        for (int i = line.size() - 1; i >= 0; i--)
        {
            if (line.get(i) != NO_DATA)
                return i;
        }
        return -1;
    }

    /**
     * Whether the value at this column is plotted from its position.
     */
    private boolean isShown(ArrayList<Integer> line, int column, int newest)
    {
        return column < labels.size() && line.get(column) != NO_DATA && (!unknownHistory || column == newest);
    }

    private float columnX(int column, float left, float step)
    {
        return left + step * column + step / 2f;
    }

    private static String positionText(int position)
    {
        return position >= NOT_RANKED ? ">" + (NOT_RANKED - 1) : String.valueOf(position);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        int columns = labels.size();
        if (columns == 0)
            return;

        float left = getPaddingLeft();
        float step = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) columns;
        float top = getPaddingTop() + dips(TOP_MARGIN_DIPS);
        float bottom = getHeight() - getPaddingBottom() - dips(BOTTOM_MARGIN_DIPS);

        // The range of the plotted positions: best (lowest) at the top, worst at the bottom.
        int best = Integer.MAX_VALUE;
        int worst = Integer.MIN_VALUE;
        for (ArrayList<Integer> line : values)
        {
            int newest = lastKnown(line);
            for (int i = 0; i < line.size(); i++)
            {
                if (isShown(line, i, newest))
                {
                    best = Math.min(best, line.get(i));
                    worst = Math.max(worst, line.get(i));
                }
            }
        }

        if (drawGridLines)
        {
            for (int i = 0; i < columns; i++)
            {
                float x = columnX(i, left, step);
                canvas.drawLine(x, top, x, bottom, gridPaint);
            }
            for (int level = 0; level < GRID_LEVELS; level++)
            {
                float y = top + (bottom - top) * level / (GRID_LEVELS - 1);
                canvas.drawLine(left, y, getWidth() - getPaddingRight(), y, gridPaint);
            }
        }
        canvas.drawLine(left, bottom, getWidth() - getPaddingRight(), bottom, gridPaint);

        float labelY = bottom + dips(BOTTOM_MARGIN_DIPS) / 2f + labelPaint.getTextSize() / 2f;
        for (int i = 0; i < columns; i++)
            canvas.drawText(labels.get(i), columnX(i, left, step), labelY, labelPaint);

        for (int lineIndex = 0; lineIndex < values.size(); lineIndex++)
        {
            ArrayList<Integer> line = values.get(lineIndex);
            int color = LINE_COLORS[lineIndex % LINE_COLORS.length];
            int newest = lastKnown(line);

            // Consecutive shown columns are joined; a column without data breaks the line.
            linePaint.setColor(color);
            path.reset();
            boolean open = false;
            for (int i = 0; i < line.size() && i < columns; i++)
            {
                if (isShown(line, i, newest))
                {
                    float x = columnX(i, left, step);
                    float y = positionY(line.get(i), best, worst, top, bottom);
                    if (open)
                        path.lineTo(x, y);
                    else
                        path.moveTo(x, y);
                    open = true;
                }
                else
                    open = false;
            }
            canvas.drawPath(path, linePaint);

            for (int i = 0; i < line.size() && i < columns; i++)
            {
                if (!isShown(line, i, newest))
                    continue;
                float x = columnX(i, left, step);
                float y = positionY(line.get(i), best, worst, top, bottom);
                if (!hideDots)
                {
                    dotPaint.setColor(color);
                    canvas.drawCircle(x, y, dips(DOT_RADIUS_DIPS), dotPaint);
                }
                if (showPopup == SHOW_POPUPS_ALL)
                    drawPopup(canvas, positionText(line.get(i)), x, y, color);
            }
        }
    }

    private float positionY(int position, int best, int worst, float top, float bottom)
    {
        if (worst == best)
            return (top + bottom) / 2f;
        return top + (bottom - top) * (position - best) / (float) (worst - best);
    }

    /**
     * A rounded label in the line's colour just above the point.
     */
    private void drawPopup(Canvas canvas, String text, float x, float y, int color)
    {
        float padding = dips(POPUP_PADDING_DIPS);
        float textWidth = popupTextPaint.measureText(text);
        float textSize = popupTextPaint.getTextSize();
        float bottomEdge = y - dips(DOT_RADIUS_DIPS) - padding;
        popupRect.set(x - textWidth / 2f - padding, bottomEdge - textSize - padding, x + textWidth / 2f + padding, bottomEdge);
        popupPaint.setColor(color);
        canvas.drawRoundRect(popupRect, padding, padding, popupPaint);
        canvas.drawText(text, x, bottomEdge - padding - popupTextPaint.descent() / 2f, popupTextPaint);
    }
}
