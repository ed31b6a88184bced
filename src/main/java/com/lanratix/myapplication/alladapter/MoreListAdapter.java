/*
 * Binds a list of video entries to rows inflated from item_morevideo. Each row shows a cover
 * image, a name, a status tag and a second text line. onCreateViewHolder builds a MoreVideoHolder,
 * which looks up its child views once; onBindViewHolder reads the entry at the given position and
 * fills those views. A tap on a row's main layout starts VidInfoActivity with that entry's id as
 * the "videoid" extra.
 */
package com.lanratix.myapplication.alladapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.lanratix.myapplication.R;
import com.lanratix.myapplication.activity.VidInfoActivity;
import com.lanratix.myapplication.model.HomeInfoModel;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public final class MoreListAdapter extends RecyclerView.Adapter<BaseHolder> {
    public final Activity activity;
    /**
     * Stored as passed, not copied; getItemCount reads its size, and every bind and tap indexes
     * straight into it by position.
     */
    public final ArrayList<HomeInfoModel.InfoBean.HjVideoBean> videos;


    public static final class MoreVideoHolder extends BaseHolder {
        public final QMUIRadiusImageView coverImage;
        public final RelativeLayout mainLayout;
        public final QMUIAlphaTextView nameText;
        public final QMUIAlphaTextView tagText;
        public final QMUIAlphaTextView actorText;

        public final QMUIRadiusImageView getCoverImage() {
            return this.coverImage;
        }

        public final RelativeLayout getMainLayout() {
            return this.mainLayout;
        }

        public final QMUIAlphaTextView getNameText() {
            return this.nameText;
        }

        public final QMUIAlphaTextView getTagText() {
            return this.tagText;
        }

        public final QMUIAlphaTextView getActorText() {
            return this.actorText;
        }

        /**
         * Each lookup is cast to the type the row layout is expected to hold, so these ids must
         * name views of exactly these types in item_morevideo.
         */
        public MoreVideoHolder(@NonNull final View view) {
            super(view);
            View child = view.findViewById(R.id.iv);
            this.coverImage = (QMUIRadiusImageView) child;
            child = view.findViewById(R.id.rlmain);
            this.mainLayout = (RelativeLayout) child;
            child = view.findViewById(R.id.tv_name);
            this.nameText = (QMUIAlphaTextView) child;
            child = view.findViewById(R.id.tv_tag);
            this.tagText = (QMUIAlphaTextView) child;
            child = view.findViewById(R.id.tv_actor);
            this.actorText = (QMUIAlphaTextView) child;
        }
    }

    public MoreListAdapter(Activity context,
                           ArrayList<HomeInfoModel.InfoBean.HjVideoBean> videos) {
        super();
        this.activity = context;
        this.videos = videos;
    }

    /**
     * The id is read from the list when the tap happens, using the position handed over by the
     * click listener.
     */
    private void openDetail(int pos, View view) {
        Intent intent = new Intent(activity, VidInfoActivity.class);
        intent.putExtra("videoid", videos.get(pos).getId());
        activity.startActivity(intent);
    }

    public void onBindViewHolder(@NonNull final BaseHolder holder, final int position) {
        // The listener captures this bind's position, so a tap opens whatever entry sits at that
        // index in videos when it fires.
        if (holder instanceof MoreVideoHolder) {
            ((MoreVideoHolder) holder).getMainLayout().setOnClickListener(
                    v -> openDetail(position, v));
            ((MoreVideoHolder) holder).getNameText().setText(videos.get(position).getName());
            Glide.with(activity).load(videos.get(position).getPic()).into(((MoreVideoHolder) holder).getCoverImage());
            // State 0 shows the completed text; any other value becomes the argument of the tvup
            // template, e.g. state 12 is passed as String.format(template, 12).
            if (videos.get(position).getState() == 0) {
                ((MoreVideoHolder) holder).getTagText().setText(activity.getString(R.string.completed));
            } else {
                TextView tagView = ((MoreVideoHolder) holder).getTagText();
                String template = activity.getString(R.string.tvup);
                String format = String.format(template, videos.get(position).getState());

                tagView.setText(format);
            }
            String tag = videos.get(position).getTag();
            // getTag() must not return null, since length() is called on it; an empty tag falls
            // back to the name, so this line repeats the title.
            if (tag.length() == 0) {
                ((MoreVideoHolder) holder).getActorText().setText(videos.get(position).getName());
            } else {
                ((MoreVideoHolder) holder).getActorText().setText(videos.get(position).getTag());
            }
        }
    }

    @NonNull
    public BaseHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params are built for it.
        View inf = LayoutInflater.from(activity).inflate(R.layout.item_morevideo,
                parent, false);
        return new MoreVideoHolder(inf);
    }

    public int getItemCount() {
        return this.videos.size();
    }
}
