package com.lanratix.myapplication.alladapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanratix.myapplication.R;
import com.lanratix.myapplication.activity.DownItemActivity;
import com.lanratix.myapplication.activity.LocalPlayActivity;
import com.lanratix.myapplication.model.LocalPlaylistModel;
import com.lanratix.myapplication.model.LocalVidModel;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.offline.Download;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Rows come from items. In edit mode a tap toggles the row's id in selectedIds. Outside edit mode,
 * a tap on a completed download opens LocalPlayActivity.
 */
public final class LocalVidAdapter extends RecyclerView.Adapter<BaseHolder> {
    public final DownItemActivity activity;
    /**
     * The list passed to the constructor is stored as is, so the caller, getItems() and this
     * adapter all work on the same list.
     */
    public final ArrayList<Download> items;
    //选中的
    public
    ArrayList<String> selectedIds;
    //编辑模式
    public boolean editMode;
    //全选
    public boolean allChecked;

    /**
     * selectedIds starts empty, and editMode and allChecked start false until their setters are
     * called.
     */
    public LocalVidAdapter(final DownItemActivity activity, final ArrayList<Download> items) {
        super();
        this.activity = activity;
        this.items = items;
        selectedIds = new ArrayList<>();
    }


    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the {@link BaseHolder#itemView} to reflect the item at the given
     * position.
     * <p>
     * Note that unlike {@link android.widget.ListView}, RecyclerView will not call this method
     * again if the position of the item changes in the data set unless the item itself is
     * invalidated or the new position cannot be determined. For this reason, you should only
     * use the <code>position</code> parameter while acquiring the related data item inside
     * this method and should not keep a copy of it. If you need the position of an item later
     * on (e.g. in a click listener), use {@link ViewHolder#getBindingAdapterPosition()} which
     * will have the updated adapter position.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(@NonNull final BaseHolder holder, final int position) {
        if (holder instanceof MovieItemHolder) {
            ((MovieItemHolder) holder).getNumText().setText(items.get(position).request.id);
            // The progress bar shows for unfinished downloads, and then isTerminalState() is called
            // on that entry. A finished entry hides it, as a reused holder may still show it.
            if (items.get(position).state != Download.STATE_COMPLETED) {
                ((MovieItemHolder) holder).getProgressBar().setVisibility(View.VISIBLE);
                ((MovieItemHolder) holder).getProgressBar().setProgress(
                        (int) items.get(position).getPercentDownloaded());
                items.get(position).isTerminalState();
            } else {
                ((MovieItemHolder) holder).getProgressBar().setVisibility(View.GONE);
            }
            if (editMode) {
                ((MovieItemHolder) holder).getFavIcon().setVisibility(View.VISIBLE);
            } else {
                ((MovieItemHolder) holder).getFavIcon().setVisibility(View.INVISIBLE);
            }
            // The tag "t" or "f" records which of the two drawables is on the icon. Both click
            // handlers read this tag back, so tag and image must always be set together. They
            // follow selectedIds, which select-all fills or empties.
            if (selectedIds.contains(items.get(position).request.id)) {
                ((MovieItemHolder) holder).getFavIcon().setTag("t");
                Glide.with(activity).load(R.drawable.ic_check_on).into(
                        ((MovieItemHolder) holder).getFavIcon());
            } else {
                ((MovieItemHolder) holder).getFavIcon().setTag("f");
                Glide.with(activity).load(R.drawable.ic_check_off).into(
                        ((MovieItemHolder) holder).getFavIcon());
            }
            ((MovieItemHolder) holder).getTotalLayout().setOnClickListener(
                    view -> {
                        if (editMode) {
                            // Toggle rule: "f" becomes "t" and the request id is added; "t"
                            // becomes "f" and the id is removed. The tag, the image and selectedIds must
                            // change in the same step.
                            if (Objects.equals(
                                    ((MovieItemHolder) holder).getFavIcon().getTag(), "f")) {
                                ((MovieItemHolder) holder).getFavIcon().setTag("t");
                                Glide.with(activity).load(R.drawable.ic_check_on).into(
                                        ((MovieItemHolder) holder).getFavIcon());
                                selectedIds.add(items.get(position).request.id);
                            } else {
                                ((MovieItemHolder) holder).getFavIcon().setTag("f");
                                Glide.with(activity).load(R.drawable.ic_check_off).into(
                                        ((MovieItemHolder) holder).getFavIcon());
                                selectedIds.remove(items.get(position).request.id);
                            }
                        } else {
                            // Outside edit mode, only completed downloads react to a tap.
                            if (items.get(position).state == Download.STATE_COMPLETED) {
                                ArrayList<LocalVidModel> localarray =
                                        new ArrayList<>();
                                int cposition = 0;
                                int count = 0;
                                // The playlist holds only completed downloads, so cposition
                                // indexes that filtered list, not items. Example: with states
                                // [3, 1, 3], tapping the third row gives two playlist entries and
                                // cposition 1.
                                for (final Download download : items) {
                                    if (download.state == Download.STATE_COMPLETED) {
                                        localarray.add(
                                                new LocalVidModel(download.request.id,
                                                        download.request.uri.toString()));
                                        // Entries are matched on request id. If several share it, the
                                        // last match sets cposition.
                                        if (Objects.equals(download.request.id,
                                                items.get(position).request.id)) {
                                            cposition = count;
                                        }
                                        count++;
                                    }
                                }
                                Intent intent =
                                        new Intent(activity, LocalPlayActivity.class);
                                intent.putExtra("localvidid",
                                        new LocalPlaylistModel(cposition, localarray));
                                // The result returns to DownItemActivity under request code 216.
                                activity.startActivityForResult(intent, 216);
                            }
                        }
                    });
            ((MovieItemHolder) holder).getFavIcon().setOnClickListener(
                    v -> {
                        // Same toggle as the edit-mode row tap, but it runs whatever editMode is.
                        if (Objects.equals(
                                ((MovieItemHolder) holder).getFavIcon().getTag(), "f")) {
                            ((MovieItemHolder) holder).getFavIcon().setTag("t");
                            Glide.with(activity).load(R.drawable.ic_check_on).into(
                                    ((MovieItemHolder) holder).getFavIcon());
                            selectedIds.add(items.get(position).request.id);
                        } else {
                            ((MovieItemHolder) holder).getFavIcon().setTag("f");
                            Glide.with(activity).load(R.drawable.ic_check_off).into(
                                    ((MovieItemHolder) holder).getFavIcon());
                            selectedIds.remove(items.get(position).request.id);
                        }
                    });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public BaseHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View inf = LayoutInflater.from(activity).inflate(R.layout.item_downitem,
                parent, false);
        // There is only one view type, so viewType is ignored.
        return new MovieItemHolder(inf);
    }


    public final ArrayList<Download> getItems() {
        return items;
    }

    public final ArrayList<String> getSelectedIds() {
        return selectedIds;
    }

    public final boolean getEditMode() {
        return editMode;
    }

    public final void setEditMode(final boolean editMode) {
        this.editMode = editMode;
    }

    public final boolean getAllChecked() {
        return allChecked;
    }

    public final void setAllChecked(final boolean allChecked) {
        this.allChecked = allChecked;
    }

    public static final class MovieItemHolder extends BaseHolder {
        public final RelativeLayout totalLayout;
        public final TextView numText;
        public final ImageView favIcon;
        public final ProgressBar progressBar;

        public final RelativeLayout getTotalLayout() {
            return this.totalLayout;
        }

        public final TextView getNumText() {
            return this.numText;
        }

        public final ImageView getFavIcon() {
            return this.favIcon;
        }

        public final ProgressBar getProgressBar() {
            return this.progressBar;
        }

        /**
         * item_downitem must contain rl_total, tv_num, rb_fav and qpbar with these view types, or
         * the casts fail.
         */
        public MovieItemHolder(@NonNull final View view) {
            super(view);
            View child = view.findViewById(R.id.rl_total);
            this.totalLayout = (RelativeLayout) child;
            child = view.findViewById(R.id.tv_num);
            this.numText = (TextView) child;
            child = view.findViewById(R.id.rb_fav);
            this.favIcon = (ImageView) child;
            child = view.findViewById(R.id.qpbar);
            this.progressBar = (ProgressBar) child;

        }
    }
}
