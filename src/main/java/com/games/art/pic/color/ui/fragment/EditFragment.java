package com.games.art.pic.color.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.games.art.pic.color.R;
import com.games.art.pic.color.ui.adapter.EditViewPagerAdapter;

/**
 * The edit page of EditActivityV2's vertical pager: one tab per layer (Texture, Line, Border),
 * each an EditLayoutFragment.
 */
public class EditFragment extends Fragment {
    public ViewPager viewPager;
    TabLayout tabLayout;
    public EditViewPagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit, container, false);
        ButterKnife.bind(this, view);
        adapter = new EditViewPagerAdapter(getChildFragmentManager());
        // All three layer pages stay created, as EditActivityV2 reads each one's selection.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }
}
