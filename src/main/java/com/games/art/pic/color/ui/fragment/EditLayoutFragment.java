package com.games.art.pic.color.ui.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.games.art.pic.color.R;
import com.games.art.pic.color.ui.activity.EditActivityV2;
import com.games.art.pic.color.widget.SquareCardView;

/**
 * One layer's choices, at the layer's index of EditActivityV2.getLayerResources(): 0 textures
 * (drawables, 0 for none), 1 line tints (colours, 0 for none), 2 borders (drawables). Entry 0 of
 * each list is the activity's starting value, so selectedIndex starts at 0.
 */
public class EditLayoutFragment extends Fragment {
    static final int[][] LAYERS = {
            {0, R.mipmap.texture_canvas, R.mipmap.texture_paper, R.mipmap.texture_dots},
            {Color.BLACK, 0xFF795548, 0xFF3F51B5, 0xFFE91E63, 0},
            {R.mipmap.border_basic, R.mipmap.border_double, R.mipmap.border_wood}};

    RecyclerView recyclerView;
    public EditRecyclerAdapter adapter;
    public int selectedIndex;
    int position;

    public static EditLayoutFragment newInstance(int position) {
        EditLayoutFragment fragment = new EditLayoutFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_layout, container, false);
        ButterKnife.bind(this, view);
        position = getArguments().getInt("position");
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        adapter = new EditRecyclerAdapter();
        recyclerView.setAdapter(adapter);
        return view;
    }

    public class EditRecyclerAdapter extends RecyclerView.Adapter<EditRecyclerAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_edit, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int index) {
            final int value = LAYERS[position][index];
            // A tint shows as the card's colour, a drawable over the card.
            if (position == 1) {
                holder.cardView.setCardBackgroundColor(value == 0 ? Color.WHITE : value);
            } else {
                holder.cardView.setForeground(value == 0 ? null : getResources().getDrawable(value));
            }
            holder.cardView.setAlpha(index == selectedIndex ? 1f : 0.5f);
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap does nothing when the host is not an EditActivityV2.
                    if (getActivity() instanceof EditActivityV2) {
                        EditActivityV2 editActivityV2 = (EditActivityV2) getActivity();
                        selectedIndex = index;
                        editActivityV2.getLayerResources()[position] = value;
                        editActivityV2.startRender();
                        notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return LAYERS[position].length;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            SquareCardView cardView;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
