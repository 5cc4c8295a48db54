/*
 * Serves exactly two fixed pages, the two views passed in, each titled from titles by position.
 * instantiateItem adds the view straight to the ViewPager and returns the view itself as the page
 * key, and destroyItem removes the same view. Position 0 maps to the first view and every other
 * position maps to the second. titles needs at least two entries because getPageTitle indexes it
 * directly.
 */
package com.evrorel.map.offline.amap;

import android.os.Parcelable;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class AmapOfflinePagerAdapter extends PagerAdapter {

    public final List<String> titles;
    public View firstView;
    public View secondView;
    public ViewPager viewPager;

    public AmapOfflinePagerAdapter(ViewPager viewPager, View firstView, View secondView,
                                   List<String> titles) {
        this.viewPager = viewPager;
        this.firstView = firstView;
        this.secondView = secondView;
        this.titles = titles;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        if (position == 0) {
            viewPager.removeView(firstView);
        } else {
            viewPager.removeView(secondView);
        }
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        if (position == 0) {
            viewPager.addView(firstView);
            return firstView;
        } else {
            viewPager.addView(secondView);
            return secondView;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The check works because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // No page state is saved, and restoreState ignores whatever it is given.
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }

}
