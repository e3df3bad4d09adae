package com.games.art.pic.color.ui.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.games.art.pic.color.ui.fragment.PagesFragment;

/**
 * One tab per volume of a book. Volume ids run from 1 to the book's last volume id, so the tab at
 * position i shows volume i + 1. A book of type 2 lists its free pages in a single tab.
 */
public class PagesFragmentAdapter extends FragmentPagerAdapter {
  private final String bookId;
  private final String volumeId;
  private final int bookType;

  public PagesFragmentAdapter(FragmentManager fm, String bookId, String volumeId, int bookType) {
    super(fm);
    this.bookId = bookId;
    this.volumeId = volumeId;
    this.bookType = bookType;
  }

  @Override
  public int getCount() {
    if (bookType == 2) {
      return 1;
    }
    return Integer.parseInt(volumeId);
  }

  @Override
  public Fragment getItem(int position) {
    return PagesFragment.newInstance(bookId, String.valueOf(position + 1));
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return "Volume " + (position + 1);
  }
}
