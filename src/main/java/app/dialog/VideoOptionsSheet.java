/*
 * Shows playback speed and quality choices as two lists in a bottom sheet and reports each pick to
 * itemListener. Callers may pass option lists with setSpeedOptions and setQualityOptions at any
 * time, and the lists are stored. The refresh methods push them into the adapters and views only
 * once onViewCreated has bound those views, and onViewCreated and onResume refresh again to pick
 * up earlier calls. The adapters are built in onCreate from the context saved in onAttach.
 * selectItem marks the option with the chosen id selected, clears the rest and sends code 909 for
 * quality or 910 for speed.
 */
package app.dialog;

import app.adapters.SimpleStringAdapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.kj119039.app.R;

import java.util.ArrayList;
import java.util.List;

import mellemex.kajabiui.customui.ZentalioButtonLightGrey;

import app.events.QualityOptionHandler;
import app.handlers.SpeedOptionHandler;
import app.util.GeneralUtils;
import app.util.ResultCallback;
import app.util.StringUtils;
import app.widgets.ZentalioButtonBase;

/**
 * Implementation of a BottomSheetDialog for toggling video playback speed/quality
 */
public class VideoOptionsSheet extends BottomSheetDialogFragment {

    public static VideoOptionsSheet instance;
    public Context context;
    public AppCompatTextView qualityTextView;
    public AppCompatTextView speedTextView;
    public SimpleStringAdapter qualityAdapter;
    public SimpleStringAdapter speedAdapter;
    public RecyclerView qualityRecyclerView;
    public RecyclerView speedRecyclerView;
    /**
     * Both lists start empty, so a refresh before any set call hides both sections.
     */
    public List<PlaybackOption> speedOptions = new ArrayList<>();
    public List<PlaybackOption> qualityOptions = new ArrayList<>();
    /**
     * Header text for the speed section. Because it is kept, a label set before the views exist
     * still appears later.
     */
    public String speedLabel;
    public ZentalioButtonLightGrey doneButton;
    public ResultCallback itemListener;


    /**
     * The framework recreates fragments through this constructor. It leaves itemListener null, so
     * selections on such a sheet are not reported.
     */
    public VideoOptionsSheet() {
        super();
    }

    public VideoOptionsSheet(@Nullable ResultCallback itemListener) {
        super();
        this.itemListener = itemListener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // getTheme passes the fragment's theme to the bottom sheet dialog.
        return new BottomSheetDialog(getContext(), getTheme());
    }

    /**
     * An option that is already selected returns at once with no callback. Otherwise each non-null
     * entry whose id matches is selected and reported, and the others are cleared. Example: ids 1,
     * 2, 3 with 2 selected; choosing speed 3 clears 1 and 2, selects 3 and sends it with code 910.
     */
    public final void selectItem(PlaybackOption playbackOption, boolean isQuality) {
        if (isQuality) { //quality option
            if (playbackOption.selected) return;
            for (int i = 0; i < qualityOptions.size(); i++) {
                PlaybackOption option = qualityOptions.get(i);
                if (option != null) {
                    if (option.id == playbackOption.id) {
                        option.selected = true;
                        if (itemListener != null) itemListener.onResult(option, 909);
                    } else {
                        option.selected = false;
                    }
                    qualityOptions.set(i, option);
                }
            }
            // The refresh copies the changed flags into the adapter so the list redraws them.
            refreshQualityList();
        } else { //speed option
            if (playbackOption.selected) return;
            for (int i = 0; i < speedOptions.size(); i++) {
                PlaybackOption option = speedOptions.get(i);
                if (option != null) {
                    if (option.id == playbackOption.id) {
                        option.selected = true;
                        if (itemListener != null) itemListener.onResult(option, 910);
                    } else {
                        option.selected = false;
                    }
                    speedOptions.set(i, option);
                }
            }
            refreshSpeedList();
        }
    }

    public static void onDoneClick(VideoOptionsSheet sheet, View view) {
        sheet.dismiss();
    }

    public void setQualityOptions(@Nullable List<PlaybackOption> options,
                                  @Nullable String label) {
        // qualityTextView is null until onViewCreated and this label is not stored, so a label
        // passed before then is not shown.
        if (!StringUtils.isNullOrEmpty(label) && qualityTextView != null) {
            qualityTextView.setText(label);
        }
        // A null or empty list is replaced by a new empty one. Otherwise the caller's own list is
        // stored, so selectItem writes selection flags into it.
        qualityOptions = GeneralUtils.isListEmpty(options) ? new ArrayList<>() : options;
        // Both sections refresh, so each call also re-applies the speed label and list.
        refreshSpeedList();
        refreshQualityList();
    }

    public void setSpeedOptions(@Nullable List<PlaybackOption> options,
                                @Nullable String label) {
        if (!StringUtils.isNullOrEmpty(label)) {
            speedLabel = label;
            if (speedTextView != null) {
                speedTextView.setText(speedLabel);
            }
        }
        speedOptions = GeneralUtils.isListEmpty(options) ? new ArrayList<>() : options;
        refreshSpeedList();
        refreshQualityList();
    }

    public final void refreshQualityList() {
        // Both views are set only in onViewCreated, which runs after onCreate has built
        // qualityAdapter, so the adapter is never null inside this check.
        if (qualityRecyclerView != null && qualityTextView != null) {
            // An empty list clears the adapter and hides the header and the list. A non-empty one
            // replaces the adapter's items with the same option objects and redraws.
            if (GeneralUtils.isListEmpty(qualityOptions)) {
                qualityAdapter.clear();
                qualityTextView.setVisibility(View.GONE);
                qualityRecyclerView.setVisibility(View.GONE);
            } else {
                SimpleStringAdapter adapter = qualityAdapter;
                List<PlaybackOption> options = qualityOptions;
                if (!GeneralUtils.isListEmpty(options)) {
                    adapter.items.clear();
                    adapter.items.addAll(options);
                    adapter.notifyDataSetChanged();
                }
                qualityTextView.setVisibility(View.VISIBLE);
                qualityRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void refreshSpeedList() {
        if (speedTextView != null && speedRecyclerView != null) {
            // The label is applied on every refresh; this is how speedLabel reaches the view after
            // it is created.
            speedTextView.setText(speedLabel);
            if (GeneralUtils.isListEmpty(speedOptions)) {
                speedAdapter.clear();
                speedTextView.setVisibility(View.GONE);
                speedRecyclerView.setVisibility(View.GONE);
            } else {
                SimpleStringAdapter adapter = speedAdapter;
                List<PlaybackOption> options = speedOptions;
                if (!GeneralUtils.isListEmpty(options)) {
                    adapter.items.clear();
                    adapter.items.addAll(options);
                    adapter.notifyDataSetChanged();
                }
                speedTextView.setVisibility(View.VISIBLE);
                speedRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after onAttach, so context is already set.
        this.speedLabel = context.getString(R.string.speed);
        context.getString(R.string.quality);

        // Each handler receives this sheet. Both adapters must exist before onViewCreated attaches
        // them to their RecyclerViews.
        speedAdapter = new SimpleStringAdapter(context, new SpeedOptionHandler(this));
        qualityAdapter = new SimpleStringAdapter(context, new QualityOptionHandler(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                  @Nullable ViewGroup container,
                  @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout
                .video_player_options_bottom_sheet, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on resume re-applies the stored lists when the sheet comes back to the
        // foreground.
        refreshSpeedList();
        refreshQualityList();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        RelativeLayout rootView = view.findViewById(R.id.video_player_options_sheet_rootview);
        qualityTextView = view.findViewById(R.id.video_player_options_sheet_quality_tv);
        speedTextView = view.findViewById(R.id.
                video_player_options_sheet_speed_tv);
        qualityRecyclerView = view.findViewById(R.id.
                video_player_options_sheet_quality_recyclerview);
        speedRecyclerView = view.findViewById(R.id
                .video_player_options_sheet_speed_recyclerview);
        doneButton = view.findViewById(R.id.video_player_options_sheet_done_button);
        doneButton.setEnabled(true);
        doneButton.setOnClickListener(v -> onDoneClick(this, v));
        ((ZentalioButtonBase) doneButton).textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        speedRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        speedRecyclerView.setAdapter(speedAdapter);
        qualityRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        qualityRecyclerView.setAdapter(qualityAdapter);
        // Refreshing here shows options and labels passed before the views existed.
        refreshSpeedList();
        refreshQualityList();
    }

    /**
     * Holds one list row. id is the key selectItem matches on, and selected is the flag it sets or
     * clears.
     */
    public static class PlaybackOption {
        public int index;
        public String subtitle;
        public Object payload;
        public int id;
        public String title;
        public boolean selected;

        public PlaybackOption() {
        }

        /**
         * A new option starts unselected.
         */
        public PlaybackOption(int id, String title) {
            this.id = id;
            this.title = title;
            this.selected = false;
        }
    }

}
