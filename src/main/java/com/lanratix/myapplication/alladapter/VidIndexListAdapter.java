package com.lanratix.myapplication.alladapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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

/**
 * selectedIds and selectedVideos hold the id and the bean of each checked row. Every path that
 * changes one changes the other in the same step.
 */
public final class VidIndexListAdapter extends RecyclerView.Adapter<BaseHolder> {
    public final Activity activity;
    public final ArrayList<HomeInfoModel.InfoBean.HjVideoBean> videos;
    /**
     * listType picks the tag line: 0 shows the update state, 2 shows a string followed by state +
     * 1, and any other value hides the tag.
     */
    public final int listType;
    // 编辑模式
    public boolean editMode;
    // 全选
    public boolean allChecked;
    // 选中的
    public ArrayList<Integer> selectedIds;
    // 选中的
    public ArrayList<HomeInfoModel.InfoBean.HjVideoBean> selectedVideos;


    public VidIndexListAdapter(final Activity context,
                               final ArrayList<HomeInfoModel.InfoBean.HjVideoBean> videos, final int listType) {
        super();
        this.activity = context;
        this.videos = videos;
        this.listType = listType;
        selectedIds = new ArrayList<>();
        selectedVideos = new ArrayList<>();
    }


    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the {@link BaseHolder#itemView} to reflect the item at the given
     * position.
     *
     * <p>Note that unlike {@link android.widget.ListView}, RecyclerView will not call this method
     * again if the position of the item changes in the data set unless the item itself is
     * invalidated or the new position cannot be determined. For this reason, you should only
     * use the <code>position</code> parameter while acquiring the related data item inside this
     * method and should not keep a copy of it. If you need the position of an item later on
     * (e.g. in a click listener), use {@link ViewHolder#getBindingAdapterPosition()} which
     * will have the updated adapter position.
     *
     * <p class="note">Override {@link #onBindViewHolder(ViewHolder, int, List)} instead if
     * the Adapter can handle efficient partial bind.</p>
     *
     * @param holder   The {@link ViewHolder} which should be updated to represent the contents of
     *                 the item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(@NonNull final BaseHolder holder, final int position) {
        if (holder instanceof MovieHolder) {
            // With allChecked set, each bound row is checked and added once to both lists;
            // otherwise its box shows whether its id is selected.
            if (allChecked) {
                ((MovieHolder) holder).getCheckBox().setChecked(true);
                if (!selectedIds.contains(videos.get(position).getId())) {
                    selectedIds.add(videos.get(position).getId());
                    selectedVideos.add(videos.get(position));
                }
            } else {
                ((MovieHolder) holder).getCheckBox().setChecked(
                        selectedIds.contains(videos.get(position).getId()));
            }
            ((MovieHolder) holder).getMainLayout().setOnClickListener(
                    v -> {
                        // In edit mode the row flips its checkbox and mirrors the new state into
                        // both lists. Otherwise it opens VidInfoActivity for the video id.
                        if (editMode) {
                            ((MovieHolder) holder).getCheckBox().setChecked(
                                    !((MovieHolder) holder).getCheckBox().isChecked());
                            if (((MovieHolder) holder).getCheckBox().isChecked()) {
                                selectedIds.add(videos.get(position).getId());
                                selectedVideos.add(videos.get(position));
                            } else {
                                selectedIds.remove(Integer.valueOf(videos.get(position).getId()));
                                selectedVideos.remove(videos.get(position));
                            }
                        } else {
                            Intent intent = new Intent(activity, VidInfoActivity.class);
                            intent.putExtra("videoid", videos.get(position).getId());
                            activity.startActivity(intent);
                        }
                    });
            ((MovieHolder) holder).getNameText().setText(videos.get(position).getName());
            if (listType == 0) {
                if (videos.get(position).getState() == 0) {
                    ((MovieHolder) holder).getTagText().setText(activity.getString(R.string.completed));
                } else {
                    TextView tagView = ((MovieHolder) holder).getTagText();
                    String template = activity.getString(R.string.tvup);
                    String format = String.format(template, videos.get(position).getState());
                    tagView.setText(format);
                }
            } else if (listType == 2) {
                ((MovieHolder) holder).getTagText().setText(
                        activity.getString(R.string.watched_prefix) + (videos.get(position).getState() + 1));
            } else {
                ((MovieHolder) holder).getTagText().setVisibility(View.GONE);
            }
            // The cover is loaded from getPic() into the rounded image view.
            Glide.with(activity).load(videos.get(position).getPic()).into(((MovieHolder) holder).getCoverImage());
            if (editMode) {
                ((MovieHolder) holder).getCheckBox().setVisibility(View.VISIBLE);
            } else {
                ((MovieHolder) holder).getCheckBox().setVisibility(View.GONE);
            }
            ((MovieHolder) holder).getCheckBox().setOnClickListener(
                    v -> {
                        if (((MovieHolder) holder).getCheckBox().isChecked()) {
                            selectedIds.add(videos.get(position).getId());
                            selectedVideos.add(videos.get(position));
                        } else {
                            selectedIds.remove(Integer.valueOf(videos.get(position).getId()));
                            selectedVideos.remove(videos.get(position));
                        }
                    });
        } else if (holder instanceof FootViewHolder) {
            // STATE_LOADING shows the text and progress bar, STATE_NO_MORE hides all three views,
            // and STATE_END shows only footLayout. Any other footState leaves the views unchanged.
            if (footState == STATE_LOADING) {
                ((FootViewHolder) holder).getFootText().setVisibility(View.VISIBLE);
                ((FootViewHolder) holder).getProgressBar().setVisibility(View.VISIBLE);
                ((FootViewHolder) holder).getFootLayout().setVisibility(View.GONE);
            } else if (footState == STATE_NO_MORE) {
                ((FootViewHolder) holder).getFootText().setVisibility(View.GONE);
                ((FootViewHolder) holder).getProgressBar().setVisibility(View.GONE);
                ((FootViewHolder) holder).getFootLayout().setVisibility(View.GONE);
            } else if (footState == STATE_END) {
                ((FootViewHolder) holder).getFootText().setVisibility(View.GONE);
                ((FootViewHolder) holder).getProgressBar().setVisibility(View.GONE);
                ((FootViewHolder) holder).getFootLayout().setVisibility(View.VISIBLE);
            }
        }
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
       // Every row is inflated from item_video whatever the viewType.
       View inf= LayoutInflater.from(activity).inflate(R.layout.item_video,
                parent, false);
        return new MovieHolder(inf);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public static final class MovieHolder extends BaseHolder {
        public final QMUIRadiusImageView coverImage;
        public final RelativeLayout mainLayout;
        public final QMUIAlphaTextView nameText;
        public final QMUIAlphaTextView tagText;
        public final CheckBox checkBox;

        public final QMUIRadiusImageView getCoverImage() {
            return this.coverImage;
        }

        public final CheckBox getCheckBox() {
            return this.checkBox;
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

        /**
         * item_video must contain iv, rlmain, tv_name, tv_tag and rb_checkbox with these view
         * types, or the casts fail.
         */
        public MovieHolder(@NonNull final View view) {
            super(view);
            View child = view.findViewById(R.id.iv);
            this.coverImage = (QMUIRadiusImageView) child;
            child = view.findViewById(R.id.rlmain);
            this.mainLayout = (RelativeLayout) child;
            child = view.findViewById(R.id.tv_name);
            this.nameText = (QMUIAlphaTextView) child;
            child = view.findViewById(R.id.tv_tag);
            this.tagText = (QMUIAlphaTextView) child;
            child = view.findViewById(R.id.rb_checkbox);
            this.checkBox = (CheckBox) child;
        }
    }

    /*
     * footerView的ViewHolder，用于显示加载更多
     */
    public static final class FootViewHolder extends BaseHolder {
        public LinearLayout footLayout;
        public ProgressBar progressBar;
        public TextView footText;

        public final LinearLayout getFootLayout() {
            return this.footLayout;
        }

        public final ProgressBar getProgressBar() {
            return this.progressBar;
        }

        public final TextView getFootText() {
            return this.footText;
        }

        protected FootViewHolder() {
            super(null);
        }

    }

    /**
     * footState starts equal to STATE_LOADING. Only the values 1 to 3 change the footer views.
     */
    public int footState = 1;
    public final int STATE_LOADING = 1;
    public final int STATE_NO_MORE = 2;
    public final int STATE_END = 3;


}
