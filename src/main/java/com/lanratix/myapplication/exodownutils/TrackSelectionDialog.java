/*
 * Shows track choices in a dialog with one tab page per entry in fragments, each page a
 * TrackSelectionViewFragment wrapping ExoPlayer's TrackSelectionView. The pager reads fragments
 * and tabTypes by the same position, so the nth type in tabTypes titles the nth page. Each page
 * records the user's choice in its own disabled and overrides fields through
 * onTrackSelectionChanged. OK calls positiveListener and then dismisses, Cancel only dismisses,
 * and every dismissal is passed on to dismissListener, so both listeners must be set before the
 * dialog is shown.
 */
package com.lanratix.myapplication.exodownutils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.TrackSelectionView;
import com.google.android.material.tabs.TabLayout;
import com.lanratix.myapplication.R;

import java.util.ArrayList;
import java.util.List;

public final class TrackSelectionDialog extends DialogFragment {
    public DialogInterface.OnDismissListener dismissListener;
    public int titleId;
    public DialogInterface.OnClickListener positiveListener;
    /**
     * A SparseArray read with valueAt, so pages follow ascending key order rather than insertion
     * order.
     */
    public final SparseArray<TrackSelectionViewFragment> fragments;
    public final ArrayList<Integer> tabTypes;

    /**
     * Creates a TrackSelectionDialog.
     */
    public TrackSelectionDialog() {
        this.fragments = new SparseArray<>();
        this.tabTypes = new ArrayList<>();
        // Keeps the filled fields across configuration changes, since none of them are saved to
        // the bundle.
        setRetainInstance(true);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle bundle) {
        AppCompatDialog dialog = new AppCompatDialog(getActivity(), R.style.TrackSelectionDialogThemeOverlay);
        // titleId is read here, so it must be set before the dialog is created.
        dialog.setTitle(this.titleId);
        return dialog;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.track_selection_dialog, container, false);
        TabLayout tabLayout = rootView.findViewById(R.id.track_selection_dialog_tab_layout);
        ViewPager viewPager = rootView.findViewById(R.id.track_selection_dialog_view_pager);
        Button cancelButton = rootView.findViewById(R.id.track_selection_dialog_cancel_button);
        Button okButton = rootView.findViewById(R.id.track_selection_dialog_ok_button);
        viewPager.setAdapter(new TrackPagerAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        // The tab strip is hidden when there is at most one page; a single audio page, for
        // example, shows no tabs.
        tabLayout.setVisibility(fragments.size() <= 1 ? View.GONE : View.VISIBLE);
        cancelButton.setOnClickListener(view -> onCancelClick(view));
        okButton.setOnClickListener(view -> onOkClick(view));
        return rootView;
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onOkClick(View view) {
        // The listener runs before dismiss, while the dialog is still open, and can read each
        // page's disabled and overrides at that point.
        positiveListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
        dismiss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Passes on every dismissal, whether it comes from a button or from closing the dialog
        // another way.
        dismissListener.onDismiss(dialog);
    }


    // Internal methods.

    /**
     * The track types are audio, video and text; any other value throws IllegalArgumentException.
     */
    public static String resolveTabTitle(Resources resources, int trackType) {
        String title;
        switch (trackType) {
            case C.TRACK_TYPE_AUDIO:
                title = resources.getString(R.string.exo_track_selection_title_audio);
                break;
            case C.TRACK_TYPE_VIDEO:
                title = resources.getString(R.string.exo_track_selection_title_video);
                break;
            case C.TRACK_TYPE_TEXT:
                title = resources.getString(R.string.exo_track_selection_title_text);
                break;
            default:
                throw new IllegalArgumentException();
        }
        return title;
    }

    public static String getTabTitle(Resources resources, int trackType) {
        return resolveTabTitle(resources, trackType);
    }

    public final class TrackPagerAdapter extends FragmentPagerAdapter {

        public TrackPagerAdapter(FragmentManager fragmentManager) {
            // With this behavior only the shown page is resumed; the other pages stay started.
            super(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.valueAt(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title comes from the type at the same position, so any type other than audio,
            // video or text makes resolveTabTitle throw.
            return TrackSelectionDialog.getTabTitle(TrackSelectionDialog.this.getResources(),
                    tabTypes.get(position));
        }
    }

    public static final class TrackSelectionViewFragment extends Fragment implements TrackSelectionView.TrackSelectionListener {

        public int rendererIndex;
        public MappingTrackSelector.MappedTrackInfo mappedTrackInfo;
        public boolean allowAdaptiveSelections;
        public boolean allowMultipleOverrides;
        public boolean disabled;

        /**
         * Holds the current choice; onTrackSelectionChanged replaces it with the view's list each
         * time the user changes tracks.
         */
        public List<DefaultTrackSelector.SelectionOverride> overrides;

        /**
         * Creates a track selection view fragment.
         */
        public TrackSelectionViewFragment() {
            // Retained so its settings and the recorded selection survive configuration changes.
            setRetainInstance(true);
        }

        @Override
        public void onTrackSelectionChanged(
                boolean isDisabled, @NonNull List<DefaultTrackSelector.SelectionOverride> overrides) {
            this.disabled = isDisabled;
            this.overrides = overrides;
        }

        @Override
        public View onCreateView(
                LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.track_selection_dialog_content, container, false);
            TrackSelectionView selectionView = rootView.findViewById(R.id.tracks_view);
            selectionView.setShowDisableOption(true);
            selectionView.setAllowMultipleOverrides(allowMultipleOverrides);
            selectionView.setAllowAdaptiveSelections(allowAdaptiveSelections);
            // The view is seeded from the fields, so they must be set before the view is created.
            // The null argument passes no format comparator, and this fragment receives every
            // later change.
            selectionView.init(mappedTrackInfo, rendererIndex, disabled, overrides, null, this);
            return rootView;
        }
    }


}
