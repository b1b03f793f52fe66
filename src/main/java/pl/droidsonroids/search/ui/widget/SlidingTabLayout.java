package pl.droidsonroids.search.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs over a ViewPager, one per page titled by the adapter's page titles. An indicator
 * under the tabs follows the pager while it scrolls, the strip scrolls to keep the selected tab in
 * view, and a tap on a tab selects its page. Page changes are passed on to pageChangeListener.
 */
public class SlidingTabLayout extends HorizontalScrollView
{
    private static final int TITLE_OFFSET_DIPS = 24;
    private static final int TAB_PADDING_DIPS = 16;
    private static final int TAB_TEXT_SIZE_SP = 12;

    /**
     * Receives the pager's events after the tabs have followed them.
     */
    public ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Holds one tab view per page, in page order.
     */
    public final TabStrip tabStrip;

    private ViewPager viewPager;
    private boolean distributeEvenly;
    private final int titleOffset;

    public SlidingTabLayout(Context context)
    {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        titleOffset = dips(context, TITLE_OFFSET_DIPS);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    static int dips(Context context, float value)
    {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /**
     * When set, the tabs share the width equally instead of each taking its title's width. Call
     * before populateTabStrip.
     */
    public void setDistributeEvenly(boolean distributeEvenly)
    {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * Colour of the indicator under the selected tab.
     */
    public void setSelectedIndicatorColors(int color)
    {
        tabStrip.indicatorPaint.setColor(color);
        tabStrip.invalidate();
    }

    /**
     * Joins the tabs to the pager and builds one tab per page of its adapter.
     */
    public void populateTabStrip(ViewPager pager)
    {
        tabStrip.removeAllViews();
        viewPager = pager;
        pager.addOnPageChangeListener(new PagerListener());
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++)
        {
            TextView tab = createTabView(getContext());
            tab.setText(adapter.getPageTitle(i));
            if (distributeEvenly)
            {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tab.getLayoutParams();
                lp.width = 0;
                lp.weight = 1;
            }
            tab.setOnClickListener(new TabClickListener());
            tab.setSelected(i == pager.getCurrentItem());
            tabStrip.addView(tab);
        }
        tabStrip.onPageScrolled(pager.getCurrentItem(), 0f);
    }

    private TextView createTabView(Context context)
    {
        TextView tab = new TextView(context);
        tab.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_TEXT_SIZE_SP);
        tab.setTypeface(Typeface.DEFAULT_BOLD);
        tab.setAllCaps(true);
        tab.setSingleLine(true);
        tab.setTextColor(new ColorStateList(new int[][] { { android.R.attr.state_selected }, {} },
                new int[] { Color.WHITE, Color.argb(0xb3, 0xff, 0xff, 0xff) }));
        int padding = dips(context, TAB_PADDING_DIPS);
        tab.setPadding(padding, padding, padding, padding);
        return tab;
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (viewPager != null)
            scrollToTab(viewPager.getCurrentItem(), 0);
    }

    /**
     * Scrolls so that the tab at tabIndex, moved on by positionOffset pixels, sits titleOffset
     * from the left edge (the first tab stays at the edge).
     */
    private void scrollToTab(int tabIndex, int positionOffset)
    {
        if (tabIndex < 0 || tabIndex >= tabStrip.getChildCount())
            return;
        View selectedTab = tabStrip.getChildAt(tabIndex);
        int targetScrollX = selectedTab.getLeft() + positionOffset;
        if (tabIndex > 0 || positionOffset > 0)
            targetScrollX -= titleOffset;
        scrollTo(targetScrollX, 0);
    }

    private void selectTab(int position)
    {
        for (int i = 0; i < tabStrip.getChildCount(); i++)
            tabStrip.getChildAt(i).setSelected(i == position);
    }

    private final class PagerListener implements ViewPager.OnPageChangeListener
    {
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
            if (position >= 0 && position < tabStrip.getChildCount())
            {
                tabStrip.onPageScrolled(position, positionOffset);
                View tab = tabStrip.getChildAt(position);
                int extraOffset = (int) (positionOffset * tab.getWidth());
                scrollToTab(position, extraOffset);
            }
            if (pageChangeListener != null)
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {
            scrollState = state;
            if (pageChangeListener != null)
                pageChangeListener.onPageScrollStateChanged(state);
        }

        @Override
        public void onPageSelected(int position)
        {
            // While the user drags, onPageScrolled already moves the indicator.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE)
            {
                tabStrip.onPageScrolled(position, 0f);
                scrollToTab(position, 0);
            }
            selectTab(position);
            if (pageChangeListener != null)
                pageChangeListener.onPageSelected(position);
        }
    }

    private final class TabClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            for (int i = 0; i < tabStrip.getChildCount(); i++)
            {
                if (v == tabStrip.getChildAt(i))
                {
                    viewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    /**
     * The row of tab views. It draws the indicator under the selected tab, sliding toward the next
     * tab while the pager scrolls.
     */
    public static final class TabStrip extends LinearLayout
    {
        private static final int INDICATOR_DIPS = 3;

        private final Paint indicatorPaint = new Paint();
        private final int indicatorThickness;
        private int selectedPosition;
        private float selectionOffset;

        TabStrip(Context context)
        {
            super(context);
            setWillNotDraw(false);
            indicatorThickness = dips(context, INDICATOR_DIPS);
        }

        void onPageScrolled(int position, float positionOffset)
        {
            selectedPosition = position;
            selectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas)
        {
            int height = getHeight();
            int childCount = getChildCount();
            if (childCount > 0 && selectedPosition < childCount)
            {
                View selectedTab = getChildAt(selectedPosition);
                int left = selectedTab.getLeft();
                int right = selectedTab.getRight();
                if (selectionOffset > 0f && selectedPosition < childCount - 1)
                {
                    View nextTab = getChildAt(selectedPosition + 1);
                    left = (int) (selectionOffset * nextTab.getLeft() + (1.0f - selectionOffset) * left);
                    right = (int) (selectionOffset * nextTab.getRight() + (1.0f - selectionOffset) * right);
                }
                canvas.drawRect(left, height - indicatorThickness, right, height, indicatorPaint);
            }
        }
    }
}
