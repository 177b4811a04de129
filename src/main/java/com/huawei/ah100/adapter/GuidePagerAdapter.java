/*
 * Serves a fixed list of prebuilt views as ViewPager pages, adding each view to the container when
 * its page is created and removing it when the page is destroyed; the view itself is the page key.
 */
package com.huawei.ah100.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The welcome guide's pages, one ready-made view each.
 */
public class GuidePagerAdapter extends PagerAdapter {
    private final List<View> mViews;

    public GuidePagerAdapter(List<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity holds because instantiateItem returns the very view it added.
        return view == object;
    }
}
