/*
 * Shows a list of video entries in a RecyclerView, each row a MovieHolder built from the
 * item_video layout, and keeps a selection over them. A row tap does one of two things: in select
 * mode it toggles that row's check box and updates the selection, otherwise it opens
 * VidInfoActivity with the entry's id as the "videoid" extra. The selection is held twice, as ids
 * in checkedIds and as entries in checkedVideos, and onItemClick, onCheckBoxClick and
 * setAllChecked change both lists together. setSelectMode and setAllChecked only change state;
 * visible rows reflect it once they are bound again.
 */
package com.lanratix.myapplication.alladapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.lanratix.myapplication.R;
import com.lanratix.myapplication.activity.VidInfoActivity;
import com.lanratix.myapplication.model.HomeInfoModel;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class VidListAdapter extends RecyclerView.Adapter<BaseHolder> {
    public final Activity context;
    /**
     * The shown entries, stored as given. Positions passed to the binder and the click handlers
     * index into this list, and getItemCount returns its size.
     */
    public final ArrayList<HomeInfoModel.InfoBean.HjVideoBean> videos;
    /**
     * Picks how the tag text is built in onBindViewHolder: 0 and 2 each have their own text, and
     * any other value hides the tag.
     */
    public final int viewType;
    /**
     * When true, rows show their check boxes and a row tap toggles selection instead of opening
     * the detail screen.
     */
    public boolean selectMode;
    /**
     * Ids of the selected entries, kept in step with checkedVideos; the getters return these live
     * lists.
     */
    public ArrayList<Integer> checkedIds;
    public ArrayList<HomeInfoModel.InfoBean.HjVideoBean> checkedVideos;
    /**
     * Set only by setAllChecked; selecting or clearing single rows leaves it unchanged.
     */
    public boolean allChecked;

    public final ArrayList<HomeInfoModel.InfoBean.HjVideoBean> getCheckedVideos() {
        return checkedVideos;
    }

    public final boolean getSelectMode() {
        return selectMode;
    }

    public final ArrayList<Integer> getCheckedIds() {
        return checkedIds;
    }

    public final boolean getAllChecked() {
        return allChecked;
    }

    /**
     * Starts with both selection lists empty and select mode off.
     */
    public VidListAdapter(Activity context, ArrayList<HomeInfoModel.InfoBean.HjVideoBean> videos, int viewType) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(videos, "videos");
        this.context = context;
        this.videos = videos;
        this.viewType = viewType;
        checkedIds = new ArrayList<>();
        checkedVideos = new ArrayList<>();
    }


    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, final int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // onCreateViewHolder only ever returns MovieHolder, so this check passes for every holder
        // this adapter makes.
        if (holder instanceof MovieHolder) {
            // Each bind shows the box from the selection; binding never changes the selection.
            ((MovieHolder) holder).getCheckBox().setChecked(checkedIds.contains(videos.get(position).getId()));
            ((MovieHolder) holder).getContainer().setOnClickListener(view ->
                    onItemClick(VidListAdapter.this, holder, position, view));
            ((MovieHolder) holder).getNameView().setText(videos.get(position).getName());
            // With viewType 0, state 0 shows the uptodate string and any other state fills the
            // tvup format. viewType 2 appends state plus one to renzong, so state 4 shows the
            // string followed by 5. Any other view type hides the tag.
            if (viewType == 0) {
                if (videos.get(position).getState() == 0) {
                    ((MovieHolder) holder).getTagView().setText(context.getString(R.string.uptodate));
                } else {
                    QMUIAlphaTextView tagView = ((MovieHolder) holder).getTagView();
                    String tvup = context.getString(R.string.tvup);
                    Intrinsics.checkNotNullExpressionValue(tvup, "context.getString(R.string.tvup)");
                    // The state is the only format argument. For example, state 12 fills tvup's
                    // single placeholder with 12.
                    String format = String.format(tvup, videos.get(position).getState());
                    Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
                    tagView.setText(format);
                }
            } else if (viewType == 2) {
                ((MovieHolder) holder).getTagView().setText(context.getString(R.string.renzong) +
                        (videos.get(position).getState() + 1));
            } else {
                ((MovieHolder) holder).getTagView().setVisibility(View.GONE);
            }
            // Glide loads the picture address into the thumbnail, with the request tied to the
            // activity's lifecycle.
            Glide.with(context).load(videos.get(position).getPic()).into(((MovieHolder) holder).getThumbnail());
            // Check box visibility follows selectMode at each bind, so a mode switch shows only
            // after rows are bound again.
            if (selectMode) {
                ((MovieHolder) holder).getCheckBox().setVisibility(View.VISIBLE);
            } else {
                ((MovieHolder) holder).getCheckBox().setVisibility(View.GONE);
            }
            ((MovieHolder) holder).getCheckBox().setOnClickListener(view ->
                    onCheckBoxClick(holder, VidListAdapter.this, position, view));
        }
    }

    /**
     * In select mode the handler flips the box itself, then adds or removes the entry in both
     * selection lists to match the new state. Outside select mode it starts VidInfoActivity for
     * the entry.
     */
    public static final void onItemClick(VidListAdapter adapter, BaseHolder holder, int position, View view) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        Intrinsics.checkNotNullParameter(holder, "holder");
        if (adapter.selectMode) {
            ((MovieHolder) holder).getCheckBox().setChecked(!((MovieHolder) holder).getCheckBox().isChecked());
            if (((MovieHolder) holder).getCheckBox().isChecked()) {
                adapter.checkedIds.add(adapter.videos.get(position).getId());
                adapter.checkedVideos.add(adapter.videos.get(position));
            } else {
                // Boxing with Integer.valueOf makes remove drop the matching id object rather than
                // treat the id as an index.
                adapter.checkedIds.remove(Integer.valueOf(adapter.videos.get(position).getId()));
                adapter.checkedVideos.remove(adapter.videos.get(position));
            }
        } else {
            Intent intent = new Intent(adapter.context, VidInfoActivity.class);
            intent.putExtra("videoid", adapter.videos.get(position).getId());
            adapter.context.startActivity(intent);
        }
    }

    /**
     * The check box has already toggled itself when this runs, so the new state decides whether
     * the entry is added to or removed from both lists.
     */
    public static final void onCheckBoxClick(BaseHolder holder, VidListAdapter adapter, int position, View view) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(adapter, "adapter");

        if (((MovieHolder) holder).getCheckBox().isChecked()) {
            adapter.checkedIds.add(adapter.videos.get(position).getId());
            adapter.checkedVideos.add(adapter.videos.get(position));
        } else {
            adapter.checkedIds.remove(Integer.valueOf(adapter.videos.get(position).getId()));
            adapter.checkedVideos.remove(adapter.videos.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflates without attaching, since RecyclerView attaches the row itself. The view type
        // argument is not used, so every row is a MovieHolder.
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_video, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(context).inflate(R.\u2026.item_video,parent,false)");
        return new MovieHolder(view);
    }

    /**
     * Only stores the flag; rows show or hide their check boxes on their next bind.
     */
    public final void setSelectMode(final boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Stores the flag and fills both selection lists from the whole list, or empties them.
     */
    public final void setAllChecked(final boolean allChecked) {
        this.allChecked = allChecked;
        // Clearing first stops entries appearing twice. For example, calling with true twice on
        // three videos leaves three ids, not six.
        checkedIds.clear();
        checkedVideos.clear();
        if (allChecked) {
            for (HomeInfoModel.InfoBean.HjVideoBean video : videos) {
                checkedIds.add(video.getId());
                checkedVideos.add(video);
            }
        }
    }

    /**
     * Holds the row's views, found in item_video by id. Each lookup is checked for null and cast
     * to its widget type.
     */
    public static final class MovieHolder extends BaseHolder {
        public final QMUIRadiusImageView thumbnail;
        public final QMUIAlphaTextView nameView;
        public final QMUIAlphaTextView tagView;
        public final CheckBox checkBox;

        public final QMUIRadiusImageView getThumbnail() {
            return this.thumbnail;
        }

        public final CheckBox getCheckBox() {
            return this.checkBox;
        }

        public final RelativeLayout container;

        public final RelativeLayout getContainer() {
            return this.container;
        }

        public final QMUIAlphaTextView getNameView() {
            return this.nameView;
        }

        public final QMUIAlphaTextView getTagView() {
            return this.tagView;
        }

        public MovieHolder(@NonNull View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            View thumbnailView = view.findViewById(R.id.iv);
            Intrinsics.checkNotNullExpressionValue(thumbnailView, "view.findViewById(R.id.iv)");
            this.thumbnail = (QMUIRadiusImageView) thumbnailView;
            View containerView = view.findViewById(R.id.rlmain);
            Intrinsics.checkNotNullExpressionValue(containerView, "view.findViewById(R.id.rlmain)");
            this.container = (RelativeLayout) containerView;
            View nameTextView = view.findViewById(R.id.tv_name);
            Intrinsics.checkNotNullExpressionValue(nameTextView, "view.findViewById(R.id.tv_name)");
            this.nameView = (QMUIAlphaTextView) nameTextView;
            View tagTextView = view.findViewById(R.id.tv_tag);
            Intrinsics.checkNotNullExpressionValue(tagTextView, "view.findViewById(R.id.tv_tag)");
            this.tagView = (QMUIAlphaTextView) tagTextView;
            View checkBoxView = view.findViewById(R.id.rb_checkbox);
            Intrinsics.checkNotNullExpressionValue(checkBoxView, "view.findViewById(R.id.rb_checkbox)");
            this.checkBox = (CheckBox) checkBoxView;
        }
    }
}
