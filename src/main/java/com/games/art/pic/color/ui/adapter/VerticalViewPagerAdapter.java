/*
 * Provides a pager with two pages: ShareFragment at position 0 and EditFragment at position 1.
 */
package com.games.art.pic.color.ui.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.games.art.pic.color.ui.fragment.EditFragment;
import com.games.art.pic.color.ui.fragment.ShareFragment;

public class VerticalViewPagerAdapter extends FragmentPagerAdapter {

  public VerticalViewPagerAdapter(FragmentManager fm) {
    super(fm);
  }

  @Override
  public int getCount() {
    return 2;
  }

  @Override
  public Fragment getItem(int position) {
    // A new fragment is made on each call; a position outside 0 and 1 returns null, and getCount
    // keeps the pager within range.
    Fragment fragment = null;
    switch (position) {
      case 0:
        fragment = new ShareFragment();
        break;
      case 1:
        fragment = new EditFragment();
        break;
    }
    return fragment;
  }
}
