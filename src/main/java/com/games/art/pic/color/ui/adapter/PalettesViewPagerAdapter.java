/*
 * Supplies one PalettesPageFragment for each palette page to a pager. Each page is built from its
 * index together with the page count and color count given to the constructor.
 */
package com.games.art.pic.color.ui.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.games.art.pic.color.ui.fragment.PalettesPageFragment;

public class PalettesViewPagerAdapter extends FragmentPagerAdapter {
    int pageCount;
    int colorCount;

    public PalettesViewPagerAdapter(FragmentManager fm, int pageCount, int colorCount) {
        super(fm);
        this.pageCount = pageCount;
        this.colorCount = colorCount;
    }

    @Override public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is created from the index and both totals each time the pager asks for
        // one.
        return PalettesPageFragment.newInstance(position, pageCount, colorCount);
    }

    /**
     * Only defers to super.
     */
    @Override public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
}
