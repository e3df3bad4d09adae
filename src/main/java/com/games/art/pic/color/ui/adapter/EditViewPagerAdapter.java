/*
 * Supplies a pager of three EditLayoutFragment pages, each created with its own index, and titles
 * indexes 0 to 2 Texture, Line and Border.
 */
package com.games.art.pic.color.ui.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.games.art.pic.color.ui.fragment.EditLayoutFragment;

public class EditViewPagerAdapter extends FragmentPagerAdapter {
    public EditViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Fragment getItem(int position) {

        // FragmentPagerAdapter calls this only when it finds no fragment already added for the
        // position, so each index creates its fragment once.
        return EditLayoutFragment.newInstance(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence tab;
        switch (position) {
            case 0:
                tab = "Texture";
                break;
            case 1:
                tab = "Line";
                break;
            case 2:
                tab = "Border";
                break;
            default:
                // Indexes outside 0 to 2 fall back to the base title, which PagerAdapter gives as
                // null.
                tab = super.getPageTitle(position);
                break;
        }
        return tab;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
}
