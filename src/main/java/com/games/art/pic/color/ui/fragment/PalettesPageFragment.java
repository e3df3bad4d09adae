/*
 * Shows one palette as a five-column grid of ten swatches and turns a tap on a swatch into a color
 * choice on the host GPUColorActivity. onCreate reads the page position and type from the
 * arguments, loads the palettes of the mapped type through LitePal, takes the one at that position
 * and splits its colors. The adapter paints each entry as a flat color or, for type 3, as a
 * gradient bitmap. The unlocked field decides whether a tap selects a color or opens IabActivity;
 * it is set from the subscription preference or the palette's free flag and raised by FlagHolder
 * events.
 */
package com.games.art.pic.color.ui.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.games.art.pic.color.ColoryApplication;
import com.games.art.pic.color.R;
import com.games.art.pic.color.model.sql.Palettes;
import com.games.art.pic.color.state.FlagHolder;
import com.games.art.pic.color.ui.activity.GPUColorActivity;
import com.games.art.pic.color.ui.activity.IabActivity;
import com.games.art.pic.color.util.BitmapUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * Define a class:This class is a fragment , it'a function is for user chose a
 * palette from palette lists , this lists had two sorts , one is normal color, one is
 * gradient.
 **/
@SuppressWarnings("ALL")
public class PalettesPageFragment extends Fragment {

    /**
     * Kept across onCreateView calls, so the view and its adapter are inflated and wired once per
     * fragment instance.
     */
    public View rootView;
    public RecyclerView recyclerView;
    TextView titleView;
    ImageView primeView;

    /**
     * Index into the list of palettes of this type, taken from the arguments. It must be below
     * that list's size, or palettes.get throws in onCreate.
     */
    int position;
    int size;
    /**
     * Holds the value after the remapping in onCreate. Argument 0 becomes 1, argument 1 becomes 3,
     * and onBindViewHolder treats 3 as a gradient palette.
     */
    int type;
    /**
     * One entry per swatch, taken from the palette's comma-separated color field. Gradient entries
     * are rewritten in place the first time they are bound.
     */
    String[] colors;
    Palettes palette;
    List<Palettes> palettes = new ArrayList<>();
    public PalettesAdapter adapter;

    /**
     * 1 when taps may select a color; any other value sends taps to the purchase screen. The click
     * listeners read this field at tap time, not at bind time, so a later change applies to cells
     * that are already bound.
     */
    int unlocked;
    String paletteName;
    /**
     * Set in onCreate only when the host is a GPUColorActivity, otherwise it stays null. The click
     * handlers and the default selection call it without a check, so they rely on that host.
     */
    GPUColorActivity activity;


    /**
     * Packs the three values into the arguments bundle, which the framework keeps with the
     * fragment, so onCreate can read them again after recreation.
     */
    public static PalettesPageFragment newInstance(int position, int size, int type) {
        PalettesPageFragment fragment = new PalettesPageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("size", size);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity() instanceof GPUColorActivity)
            activity = ((GPUColorActivity) this.getActivity());
        // The arguments must have been set through newInstance, because getArguments() is used
        // without a null check.
        position = getArguments().getInt("position");
        size = getArguments().getInt("size");
        type = getArguments().getInt("type");

        // Maps the caller's type to the stored palettesType value: 0 becomes 1, 1 becomes 3, and
        // any other value is kept unchanged. For example, newInstance(2, 10, 1) loads the type 3
        // gradient palettes and shows the third of them.
        if (type == 1)
            type = 3;
        else if (type == 0)
            type = 1;

        // The type is passed to the query as a string, so type 3 matches rows whose palettesType
        // is 3. The order of the returned list decides which palette each page position shows.
        palettes = DataSupport.where("palettesType=?", String.valueOf(type)).find(Palettes.class);
        palette = palettes.get(position);    // find a palette from data base.
        paletteName = palette.getName();

        //确定用户是已经订阅还是未订阅
        int subscribe = ColoryApplication.getInstance().getPreferences().getInt("subscription", 0);
        // Without a subscription (a stored value of 0 or below), the palette's own free flag
        // decides. A stored value of 1 or more unlocks every palette.
        if (subscribe < 1)
            unlocked = palette.getFree();
        else
            unlocked = 1;
        //找到离线数据库中的颜色和该颜色是否是付费区域的区别标志 free = 0：付费    free = 1：免费
        colors = palette.getColor().split(",");  //get the color hex code.

        //指定适配器
        adapter = new PalettesAdapter();
    }

    /**
     * Inflates and wires the grid on the first call only. titleView takes paletteName, so onCreate
     * must already have run.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //resource caching from memory
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_paletters, container, false);

            // 找到 RecyclerView
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
            titleView = (TextView) rootView.findViewById(R.id.title);
            titleView.setText(paletteName);
            primeView = (ImageView) rootView.findViewById(R.id.prime);
            // 设置布局管理器
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 5);
            // Five columns over the adapter's ten items lay the swatches out in two rows.
            recyclerView.setLayoutManager(layoutManager);
            // 设置适配器
            recyclerView.setAdapter(adapter);

        }
        // Later calls return the cached view unchanged, so the title and grid keep their first
        // state.
        return rootView;
    }

    //to control view's visible and invisible when the subscribe status change.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FlagHolder flagHolder) {
        // primeView is already set when events arrive, because registration happens in onStart,
        // which comes after onCreateView. Setting unlocked here makes taps on cells that are
        // already bound select a color.
        if (flagHolder.isActive()) {  //isActive can control view's visible or invisible.
            unlocked = 1;
            // GONE removes the icon's layout space. A later bind sets it to INVISIBLE, since
            // unlocked is now 1.
            primeView.setVisibility(View.GONE);

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so FlagHolder events posted while the
        // fragment is stopped do not reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs the same listener as a real tap on the swatch of the i-th child. i indexes the
     * RecyclerView's currently attached children, not adapter positions.
     */
    public void clickItem(int i) {
        View childAt = recyclerView.getChildAt(i);
        PalettesPageFragment.PalettesAdapter.ViewHolder holder = (PalettesAdapter.ViewHolder) recyclerView.getChildViewHolder(childAt);
        //      这里是获取指定位置的子视图，
//      然后再利用getChildViewHolder来获取子视图对应的viewHolder,
//      这个方法是recyclerView的方法，传入子视图即可获取viewHolder,
//      拿到viewHolder以后我们就可以很方便的获取View和数据了。
        holder.image.callOnClick();
    }

    /**
     * Serves ten swatch cells built from the fragment's colors, type, unlocked and activity
     * fields. Each bind paints the swatch and also installs its click listener.
     */
    public class PalettesAdapter extends RecyclerView.Adapter<PalettesAdapter.ViewHolder> {

        @Override
        public PalettesAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_grid, viewGroup, false);
            return new PalettesAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final PalettesAdapter.ViewHolder holder, final int position) {

            // Gradient entries are two colors joined by '-'. For example, ' FF0000 - 00FF00'
            // splits into ' FF0000 ' and ' 00FF00', is trimmed, gains a '#' on each half and is
            // stored back as '#FF0000-#00FF00'.
            if (type == 3) { //the below is for GradientColor's paint ;

                String[] pair = colors[position].split("-");
                pair[0] = pair[0].trim();
                pair[1] = pair[1].trim();

                // The '#' checks make the rewrite repeatable, so rebinding the same cell leaves an
                // entry that is already prefixed unchanged.
                if (!pair[1].contains("#")) {
                    pair[1] = "#" + pair[1];
                }
                if (!pair[0].contains("#")) {
                    pair[0] = "#" + pair[0];
                }

                // Written back so that later binds and the selectColor call both get the prefixed
                // pair.
                colors[position] = pair[0] + "-" + pair[1];
                final String color = colors[position];

                // Color.parseColor throws IllegalArgumentException for a value it cannot parse, so
                // each half must be a valid color once the prefix is added.
                Bitmap bitmap = BitmapUtils.createGradientBitmap(new int[]{Color.parseColor(pair[0]), Color.parseColor(pair[1])}, 64);
                holder.image.setImageBitmap(bitmap);
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Locked taps open IabActivity for a result with request code 1493.
                        // Unlocked taps pass the whole pair string to selectColor.
                        if (unlocked != 1) {
                            activity.startActivityForResult(new Intent(getActivity(), IabActivity.class), 1493);
                        } else {
                            // The activity holds one selection mark for all cells, so the previous
                            // mark is hidden before this one is shown and recorded.
                            if (activity.getSelectedView() != null)
                                activity.getSelectedView().setVisibility(View.GONE);
                            holder.select.setVisibility(View.VISIBLE);         // Visibility selected icon
                            activity.setSelectedView(holder.select);
                            activity.selectColor(color);
                        }
                    }
                });

            } else {    // 下面给常规颜色绘画填色用色

                // Plain entries get no '#' prefix added, so Color.parseColor must accept each one
                // exactly as stored.
                final String color = colors[position];
                ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(color));
                holder.image.setImageDrawable(colorDrawable);

                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Follows the same lock and selection rules as the gradient branch, but
                        // selectColor receives a single color.
                        if (unlocked != 1) {
                            activity.startActivityForResult(new Intent(getActivity(), IabActivity.class), 1493);
                        } else {
                            if (activity.getSelectedView() != null)
                                activity.getSelectedView().setVisibility(View.GONE);
                            holder.select.setVisibility(View.VISIBLE);
                            activity.setSelectedView(holder.select);
                            activity.selectColor(color);
                        }
                    }
                });

            }


            // Select the first color of the first normal palette by default.
            if (type == 1 && position == 0 && PalettesPageFragment.this.position == 0) {
                // Type 1 here means the caller passed 0. This bind-time click runs the listener
                // above, so while the palette is locked it opens IabActivity instead of selecting.
                holder.image.callOnClick();
            }

            // Should the palette color be unlocked or not, determines whether the current unlocked or free fields is 1.
            if (unlocked != 1)
                primeView.setVisibility(View.VISIBLE);
            else
                primeView.setVisibility(View.INVISIBLE);
        }

        @Override
        public int getItemCount() {
            // Fixed at ten cells, two rows of five, so colors must hold at least ten entries.
            return 10;
        }

        /**
         * ButterKnife.bind fills image and select by id from item_grid, through the ViewHolder
         * binder and PalettesHolderUnbinder in this package.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.image)
            CircleImageView image;
            @BindView(R.id.select)
            ImageView select;


            ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }


        }
    }

}
