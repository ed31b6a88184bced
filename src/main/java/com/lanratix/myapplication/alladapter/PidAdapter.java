package com.lanratix.myapplication.alladapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.lanratix.myapplication.R;
import com.lanratix.myapplication.activity.LocalPlayActivity;
import com.lanratix.myapplication.model.LocalPlaylistModel;
import com.lanratix.myapplication.model.LocalVidModel;
import com.lanratix.myapplication.model.OneHistoryBean;
import com.lanratix.myapplication.model.VinfoBean;

import java.util.ArrayList;

/**
 * Episode grid of VidInfoActivity. A tap plays the tapped episode and the ones after it in
 * LocalPlayActivity; the episode named by the user's history is drawn in the accent colour.
 */
public final class PidAdapter extends RecyclerView.Adapter<BaseHolder> {
    public final Activity activity;
    public final ArrayList<VinfoBean.InfoBean.PdBean.LinkBeanX> links;
    public final String vname;
    // 0-based index of the watched episode (the history's pos), -1 when there is none
    public int watchedPos = -1;

    /**
     * vid, pic, note and nickname come with the caller's call; the grid needs only the name.
     */
    public PidAdapter(Activity context, ArrayList<VinfoBean.InfoBean.PdBean.LinkBeanX> links,
                      int vid, String vname, String pic, String note, String nickname) {
        super();
        this.activity = context;
        this.links = links;
        this.vname = vname;
    }

    /**
     * Marks the episode at the history's pos; a missing or non-numeric pos marks none.
     */
    public final void setHistory(OneHistoryBean history) {
        watchedPos = -1;
        if (history != null && history.getInfo() != null && history.getInfo().getPos() != null) {
            try {
                watchedPos = Integer.parseInt(history.getInfo().getPos().trim());
            } catch (NumberFormatException ignored) {
            }
        }
    }

    // Plays links[position..end] as one playlist, starting at its first entry
    private void play(int position) {
        ArrayList<LocalVidModel> playlist = new ArrayList<>();
        for (int i = position; i < links.size(); i++) {
            VinfoBean.InfoBean.PdBean.LinkBeanX link = links.get(i);
            // Same "<video name> <episode>" naming as the downloads (DownloadDialog)
            playlist.add(new LocalVidModel(vname + " " + link.getNum(), link.getRlink()));
        }
        Intent intent = new Intent(activity, LocalPlayActivity.class);
        intent.putExtra("localvidid", new LocalPlaylistModel(0, playlist));
        activity.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, final int position) {
        if (holder instanceof MovieItemHolder) {
            QMUIRoundButton button = ((MovieItemHolder) holder).getNumButton();
            button.setText(links.get(position).getNum());
            boolean watched = position == watchedPos;
            button.setBackgroundColor(ContextCompat.getColor(activity,
                    watched ? R.color.vid_accent : R.color.vid_card_bg));
            button.setTextColor(ContextCompat.getColor(activity,
                    watched ? R.color.vid_text_light : R.color.vid_text));
            button.setOnClickListener(view -> play(position));
        }
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_pid, parent, false);
        return new MovieItemHolder(view);
    }

    @Override
    public int getItemCount() {
        return links.size();
    }

    public static final class MovieItemHolder extends BaseHolder {
        public final QMUIRoundButton numButton;

        public final QMUIRoundButton getNumButton() {
            return this.numButton;
        }

        public MovieItemHolder(View view) {
            super(view);
            this.numButton = view.findViewById(R.id.bt_pid);
        }
    }
}
