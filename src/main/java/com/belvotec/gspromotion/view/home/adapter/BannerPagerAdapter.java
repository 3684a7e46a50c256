/*
 * Feeds a ViewPager from a fixed list of prebuilt banner views. Each page is added to the
 * container when instantiated and removed when destroyed, and the view itself serves as the page
 * key, so no views are created here.
 */
package com.belvotec.gspromotion.view.home.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    private List<View> bannerViewList;

    public BannerPagerAdapter(List<View> bannerViewList) {
        this.bannerViewList = bannerViewList;
    }
    @Override
    public int getCount() {
        // A null list is treated as empty, so the pager shows zero pages instead of failing.
        return bannerViewList == null ? 0 : bannerViewList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(bannerViewList.get(position));
        return bannerViewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // 数据变化时所有页面都重新创建
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, so an identity check matches a page to its view.
        return view == object;
    }

}
