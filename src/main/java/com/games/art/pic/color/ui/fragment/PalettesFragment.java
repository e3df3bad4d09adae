/*
 * Shows one palette category in a ViewPager, one palette per page, and keeps the host
 * GPUColorActivity's palette name and back/next arrows in step with the selected page. The
 * position argument picks the category: 0 shows palette type 1, 1 shows type 3, and 2 shows type
 * 2, each through its own adapter field. A TitleHolder event from EventBus searches this
 * category's palettes for the color entry whose text matches the title and, through the handler,
 * has that page fragment click the entry. The fragment stays registered with EventBus from
 * onCreate until onDestroy.
 */
package com.games.art.pic.color.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.games.art.pic.color.R;
import com.games.art.pic.color.model.sql.Palettes;
import com.games.art.pic.color.state.TitleHolder;
import com.games.art.pic.color.ui.activity.GPUColorActivity;
import com.games.art.pic.color.ui.adapter.PalettesViewPagerAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

public class PalettesFragment extends Fragment implements ViewPager.OnPageChangeListener {
    /**
     * Category index from the arguments; only the adapter field for this category is created,
     * adapterType1 for 0, adapterType3 for 1 and adapterType2 for 2, so the other two stay null.
     */
    public int position;
    /**
     * Number of pages in the pager; onPageSelected treats size - 1 as the last page.
     */
    public int size;
    @BindView(R.id.viewPager)
    public ViewPager vp;
    public PalettesViewPagerAdapter adapterType1;
    public PalettesViewPagerAdapter adapterType2;
    public PalettesViewPagerAdapter adapterType3;
    GPUColorActivity activity;

    public static PalettesFragment newInstance(int position, int size) {
        PalettesFragment fragment = new PalettesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("size", size);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Uses adapterType3, so it only works on the category 1 instance. It sets unlocked to 1 on
     * each page fragment and hides its primeView, then notifies the adapter so the pager redraws.
     */
    public void resetPageStates() {
        for (int i = 0; i < adapterType3.getCount(); i++) {
            PalettesPageFragment fragment = (PalettesPageFragment) adapterType3.instantiateItem(vp, i);
            fragment.unlocked = 1;
            // primeView is null on pages whose view has not been built yet, so those only get the
            // flag.
            if (fragment.primeView != null)
                fragment.primeView.setVisibility(View.GONE);
        }
        adapterType3.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events arrive for as long as the
        // fragment exists, not only while its view is shown.
        EventBus.getDefault().register(this);
        position = getArguments().getInt("position");
        size = getArguments().getInt("size");
        if (getActivity() instanceof GPUColorActivity)
            activity = (GPUColorActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_viewpager, container, false);
        ButterKnife.bind(this, view);
        switch (position) {
            case 0:
                adapterType1 = new PalettesViewPagerAdapter(getChildFragmentManager(), size, position);
                vp.addOnPageChangeListener(this);
                // Keeps up to three pages on each side of the current one instead of destroying
                // them.
                vp.setOffscreenPageLimit(3);
                vp.setAdapter(adapterType1);
                adapterType1.notifyDataSetChanged();
                break;
            case 1:
                adapterType3 = new PalettesViewPagerAdapter(getChildFragmentManager(), size, position);
                vp.addOnPageChangeListener(this);
                vp.setOffscreenPageLimit(3);
                vp.setAdapter(adapterType3);
                adapterType3.notifyDataSetChanged();
                break;
            case 2:
                adapterType2 = new PalettesViewPagerAdapter(getChildFragmentManager(), size, position);
                vp.addOnPageChangeListener(this);
                vp.setOffscreenPageLimit(3);
                vp.setAdapter(adapterType2);
                adapterType2.notifyDataSetChanged();
                break;
        }
        return view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * msg.what is the palette type and picks the adapter, arg1 is the page within that type and
     * arg2 the color entry; the default constructor binds it to the looper of the thread that
     * constructs the fragment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    PalettesPageFragment fragment1 = (PalettesPageFragment) adapterType1.instantiateItem(vp, msg.arg1);
                    fragment1.clickItem(msg.arg2);
                    break;
                case 2:
                    PalettesPageFragment fragment2 = (PalettesPageFragment) adapterType2.instantiateItem(vp, msg.arg1);
                    fragment2.clickItem(msg.arg2);
                    break;
                case 3:
                    PalettesPageFragment fragment3 = (PalettesPageFragment) adapterType3.instantiateItem(vp, msg.arg1);
                    fragment3.clickItem(msg.arg2);
                    break;
            }
        }
    };

    /**
     * Scans every stored palette in database order and counts each type so a global index can be
     * turned into a page index; this relies on findAll returning all type 1 rows first, then type
     * 2, then type 3.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMain(TitleHolder holder) {
        List<Palettes> palettes = DataSupport.findAll(Palettes.class);
        int premium = DataSupport.where("palettesType = 1").count(Palettes.class);
        int forEveryOne = DataSupport.where("palettesType = 3").count(Palettes.class);
        int neon = DataSupport.where("palettesType = 2").count(Palettes.class);
        for (int i = 0; i < palettes.size(); i++) {
            Palettes palette = palettes.get(i);
            if ((position == 0 & palette.getPalettesType() == 1) || (position == 1 & palette.getPalettesType() == 3) || (position == 2 & palette.getPalettesType() == 2)) {
                String[] array = palette.getColor().split(",");
                for (int j = 0; j < array.length; j++) {
                    String[] strings = array[j].split("-");
                    // Entries with exactly one '-' are trimmed and given a leading '#' on each
                    // side, so " ff0000 - 00ff00" becomes "#ff0000-#00ff00"; other entries are
                    // compared as stored.
                    if (strings.length == 2) {
                        strings[0] = strings[0].trim();
                        strings[1] = strings[1].trim();
                        if (!strings[1].contains("#"))
                            strings[1] = "#" + strings[1];
                        if (!strings[0].contains("#"))
                            strings[0] = "#" + strings[0];
                        array[j] = strings[0] + '-' + strings[1];
                    }
                    if (array[j].equals(holder.getTitle())) {
                        // turn the index over all palettes into an index within its palette type
                        if (i >= premium) {
                            // With 5 premium, 4 neon and 6 for-everyone palettes, global index 7
                            // becomes 7 - 5 = 2 in type 2 and index 11 becomes 11 - 5 - 4 = 2 in
                            // type 3.
                            if (i < premium + neon) {
                                i -= premium;
                            } else if (i < premium + forEveryOne + neon) {
                                i -= premium;
                                i -= neon;
                            }
                        }
                        Message msg = new Message();
                        msg.arg1 = i;
                        msg.arg2 = j;
                        msg.what = palette.getPalettesType();
                        handler.sendMessage(msg);
                        // Returning here means only the first matching entry is clicked, and the
                        // changed loop index is never used again.
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The parameter shadows the field: this.position is the category, while position is the
        // selected page, used as an index into that category's palettes re-read from the database.
        switch (this.position) {
            case 0:
                List<Palettes> palettesList = DataSupport.where("palettesType=?", "1").find(Palettes.class);
                activity.paletteName = palettesList.get(position).getName();
                break;
            case 1:
                List<Palettes> palettesList1 = DataSupport.where("palettesType=?", "3").find(Palettes.class);
                activity.paletteName = palettesList1.get(position).getName();
                break;
            case 2:
                List<Palettes> palettesList2 = DataSupport.where("palettesType=?", "2").find(Palettes.class);
                activity.paletteName = palettesList2.get(position).getName();
                break;
        }
        // With a single page, position 0 takes the first branch, so back is hidden and next stays
        // visible.
        if (position == 0) {
            activity.paletteBack.setVisibility(View.INVISIBLE);
            activity.paletteNext.setVisibility(View.VISIBLE);
        } else if (position == size - 1) {
            activity.paletteNext.setVisibility(View.INVISIBLE);
            activity.paletteBack.setVisibility(View.VISIBLE);
        } else {
            activity.paletteNext.setVisibility(View.VISIBLE);
            activity.paletteBack.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
