package com.belvotec.gspromotion.widget;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager of fragments inside a scroll view, as tall as its current page; a caller asks for a
 * new layout when the page or its content changes.
 */
public class CalcHeightViewPager extends ViewPager {

    public CalcHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass adds the pages, the second takes the current page's height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = 0;
        if (getAdapter() instanceof FragmentPagerAdapter && getAdapter().getCount() > getCurrentItem()) {
            View page = ((FragmentPagerAdapter) getAdapter()).getItem(getCurrentItem()).getView();
            if (page != null && page.getParent() == this) {
                page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = page.getMeasuredHeight();
            }
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
