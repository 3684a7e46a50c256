/*
 * Presents a swipeable onboarding guide built from a fixed list of page layouts, with one
 * indicator dot per page. initView binds the pager and dot container and then builds pages and
 * dots, so it must come before any paging. Page changes move the selected state to the matching
 * dot. onEnterMain stores "first_open" as false, which StartActivity reads to go to MainActivity
 * from then on, and opens that screen.
 */
package com.belvotec.gspromotion.view;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvotec.gspromotion.R;
import com.belvotec.gspromotion.base.BaseActivity;
import com.belvotec.gspromotion.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class WelcomeGuideActivity extends BaseActivity {
    private ViewPager mViewPager;
    private LinearLayout mViewPointLL;

    private List<View> mViewList;
    /**
     * Each layout becomes one page and one dot; adding an entry here adds both.
     */
    private int[] mGuideArray = new int[]{
            R.layout.xml_welcome_guide1,
            R.layout.xml_welcome_guide2,
            R.layout.xml_welcome_guide3
    };

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_welcome_guide);
    }

    @Override
    protected void initData() {

    }

    protected void initGuideView(){
        // The adapter is created before mViewList is filled, which works only because getCount
        // reads the field when called; mViewList must be set before setAdapter.
        PagerAdapter adapter = getAdapter();

        LayoutInflater inflater = LayoutInflater.from(this);
        mViewList = new ArrayList<>();
        for (int layoutId : mGuideArray) {
            // Inflated without a parent; instantiateItem attaches each page to the pager when it
            // is needed.
            mViewList.add(inflater.inflate(layoutId, null));
        }
        mViewPager.setAdapter(adapter);
        for (int i = 0; i < mViewList.size(); i++) {
            ImageView point = new ImageView(this);
            point.setImageResource(R.drawable.xml_guide_point);
            int size = getResources().getDimensionPixelSize(R.dimen.point_size);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);

            // The first dot starts selected with no margin; each later dot is spaced by
            // point_margin.
            if (i > 0) {
                lp.leftMargin = getResources().getDimensionPixelSize(R.dimen.point_margin);
                point.setSelected(false);
            } else {
                point.setSelected(true);
            }

            point.setLayoutParams(lp);
            mViewPointLL.addView(point);
        }
        // Tells the pager the page count again now that mViewList holds every page.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {

        mViewPager = findViewById(R.id.welcome_vp);
        mViewPointLL = findViewById(R.id.ll_view_point);

        // Needs mViewPager and mViewPointLL bound just above, or the pages and dots cannot be
        // attached.
        initGuideView();

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Clears every dot and then selects the one at the new position; the bounds check
                // avoids getChildAt returning null when there are more pages than dots.
                int count = mViewPointLL.getChildCount();
                for (int i = 0; i < count; i++) {
                    mViewPointLL.getChildAt(i).setSelected(false);
                }
                if (position < count) {
                    mViewPointLL.getChildAt(position).setSelected(true);
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    protected PagerAdapter getAdapter() {
        return new PagerAdapter() {
            @Override
            public int getCount() {
                return mViewList.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as the key, so identity comparison
                // is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Pages are reused rather than recreated; each one is added here and removed in
                // destroyItem, so a view is never attached to two parents.
                container.addView(mViewList.get(position));
                return mViewList.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView(mViewList.get(position));
            }
        };
    }

    /**
     * Takes a View, the signature Android uses for click handlers.
     */
    public void onEnterMain(View view) {

        // Saved before leaving, so StartActivity.nextActivity goes to MainActivity on later
        // launches.
        SharedPreferencesUtils.getInstance().saveToLocal("first_open", false);

        startActivity(new Intent(this, MainActivity.class));
        // Finishing keeps the guide out of the back stack.
        finish();
    }
}
