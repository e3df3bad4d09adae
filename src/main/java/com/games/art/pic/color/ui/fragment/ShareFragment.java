/*
 * Shows ten share targets as a five-column icon grid and, on a tap, hands the picture rendered by
 * the host EditActivityV2 to a matching installed app. The keyword at the tapped position is
 * matched against the activity names that EditActivityV2 lists. The first match is started with an
 * ACTION_SEND intent that carries the image saved to the media store. When nothing matches,
 * position 8 saves the picture to the photo album, and any other position goes to
 * RateUtil.handleMissingApp.
 */
package com.games.art.pic.color.ui.fragment;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.games.art.pic.color.R;
import com.games.art.pic.color.ui.activity.EditActivityV2;
import com.games.art.pic.color.util.RateUtil;
import com.games.art.pic.color.util.SnackbarUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * To make a class: This class is a Fragment, it is in charge of share function,
 * it matches the share targets via share keyword.
 **/
@SuppressWarnings("ALL")
public class ShareFragment extends Fragment {

    /**
     * Filled by ButterKnife.bind in onCreateView through ShareFragmentUnbinder.
     */
    @BindView(R.id.shareRecyclerView)
    RecyclerView recyclerView;


    /**
     * The icon order must match EditActivityV2.shareKeywords index by index, because a tap at
     * position i uses both shareIcons[i] and shareKeywords[i]. Index 8 is also the save option.
     */
    int[] shareIcons = {R.mipmap.ic_share_fb_message, R.mipmap.ic_share_instagram, R.mipmap.ic_share_facebook,
            R.mipmap.ic_share_whatsapp, R.mipmap.ic_share_twitter, R.mipmap.ic_share_tumblr, R.mipmap.ic_share_sms,
            R.mipmap.ic_share_email, R.mipmap.ic_share_save, R.mipmap.ic_share_print};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_share, container, false);
        // recyclerView stays null until this bind, so the bind must come before it is used below.
        ButterKnife.bind(this, view);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 5);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new ShareAdapter());
        return view;
    }

    public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_share, parent, false);
            return new ViewHolder(itemView);

        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            // position is captured as final, so each listener uses the keyword of the cell it was
            // bound for.
            holder.imageView.setImageResource(shareIcons[position]);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Taps do nothing unless the host activity is EditActivityV2.
                    if (getActivity() instanceof EditActivityV2) {

                        EditActivityV2 editActivityV2 = ((EditActivityV2) getActivity());
                        editActivityV2.showWatermark = true;  //in here ,this line of code can execut show the watermark label to the user's share picus in painting.

                        String saveImagePath = null;
                        List<Intent> apps = new ArrayList<>();
                        // Matching is a substring test on the lowercased activity class name, so
                        // keywords must be lowercase to match. For example, the keyword 'send'
                        // matches a class named com.x.SendActivity.
                        for (ActivityInfo activityInfo : editActivityV2.getShareActivities()) {

                            if (activityInfo.name.toLowerCase().contains(editActivityV2.shareKeywords[position])) {
                                final Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("image/*");   //on the social media we share a pictures type is image.
                                intent.putExtra(Intent.EXTRA_TEXT, "Best Coloring Book Art Android");
                                // The picture is rendered and inserted into the media store once,
                                // at the first match. The same content URI string is then reused
                                // for every later match.
                                if (saveImagePath == null) {
                                    saveImagePath = MediaStore.Images.Media.insertImage(editActivityV2.getContentResolver(), editActivityV2.renderImage(),
                                            "Shared Pic", "From Example Studio By Best Coloring Book Art");
                                    // null when the picture could not be stored, so there is nothing to share.
                                    if (saveImagePath == null) {
                                        // Returning here abandons the whole tap, so no intent is
                                        // started and neither the save branch nor the missing-app
                                        // branch below runs.
                                        SnackbarUtils.showSnackbar(getView(), "The picture could not be saved.");
                                        return;
                                    }
                                }
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(saveImagePath));
                                // Starts the target activity in its own task instead of on top of
                                // this one.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Setting the component sends the intent directly to the matched
                                // activity, without the system chooser.
                                intent.setComponent(new ComponentName(activityInfo.packageName, activityInfo.name));

                                apps.add(intent);
                            }
                        }
                        // Only the first match is started, in the order that getShareActivities
                        // returns, even when several activities match.
                        if (apps.size() != 0) {
                            startActivity(apps.get(0));
                        } else if (position == 8) {  // save option: insert the picture into the photo album.
                            saveImagePath = MediaStore.Images.Media.insertImage(editActivityV2.getContentResolver(), editActivityV2.renderImage(),
                                    "Shared Pic", "From Example Studio By Best Coloring Book Art");
                            SnackbarUtils.showSnackbar(getView(), saveImagePath != null ? "The picture had inserted in your photo album." : "The picture could not be saved.");
                        } else
                            RateUtil.handleMissingApp(editActivityV2, editActivityV2.shareKeywords[position]);   //if there is no valid social software on the phone, then the prompt for openDownLoad to enjoy.
                    }
                }
            });

        }

        /**
         * Fixed at ten to match the ten entries of shareIcons, which onBindViewHolder indexes by
         * position.
         */
        @Override
        public int getItemCount() {
            return 10;
        }

        /**
         * ButterKnife.bind fills imageView through ShareHolderUnbinder, which requires a
         * CircleImageView with id imageView in item_share.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.imageView)
            CircleImageView imageView;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

}
