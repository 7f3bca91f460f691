/*
 * Shows the player's queue in a bottom sheet and lets the user flip the list order or delete
 * tracks. onViewCreated binds the views and backs a PlayQueueAdapter with the shared trackList. It
 * then starts a refresh that reads the play list off the main thread, and registers a status
 * listener and a play-list listener that onDestroyView removes again. Deletions are not applied to
 * the rows directly: the confirm dialog sends track ids to the player, and the resulting
 * onTrackRemoved callbacks drop the matching rows. Edit mode swaps the header buttons for the
 * action panel and switches the adapter into edit mode.
 */
package com.ximalaya.ting.android.host.fragment.track;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.android.framework.player.PlayerSnapshot;
import com.ximalaya.ting.android.framework.player.SimplePlayerStatusListener;
import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.framework.view.refreshload.OnRefreshListener;
import com.ximalaya.ting.android.framework.view.refreshload.RefreshLoadMoreRecyclerView;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.adapter.PlayQueueAdapter;
import com.ximalaya.ting.android.host.fragment.other.BaseBottomSheetDialogFragment;
import com.ximalaya.ting.android.host.service.PlayerController;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayListChangeListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PlayQueueDialogFragment extends BaseBottomSheetDialogFragment implements OnRefreshListener,
        View.OnClickListener {
    private XmPlayerManager playerManager;
    private RefreshLoadMoreRecyclerView recyclerView;
    private PlayQueueAdapter adapter;

    private ImageView deleteButton;
    private TextView orderView;
    private TextView finishView;
    private ViewGroup actionPanel;
    private TextView removeAllView;
    private TextView removeSelectedView;

    private boolean editMode;

    /**
     * Passed to the adapter in onViewCreated; this fragment never adds to it itself but reads it
     * to map a removed track to its row and to count or collect checked tracks.
     */
    private final List<Track> trackList = new ArrayList<>();

    /**
     * Forwards each player status snapshot to the adapter through updateAllItems; added in
     * onViewCreated and removed in onDestroyView.
     */
    private final SimplePlayerStatusListener playerStatusListener = new SimplePlayerStatusListener() {
        @Override
        public void onPlayerStatusChanged(@NonNull @NotNull PlayerSnapshot snapshot) {
            adapter.updateAllItems(snapshot);
        }
    };

    private final IXmPlayListChangeListener playListChangeListener = new IXmPlayListChangeListener() {
        @Override
        public void onPlayListSet(@NonNull @NotNull List<Track> trackList) {

        }

        @Override
        public void onTrackAdded(@NonNull @NotNull Track track) {
            // New queue entries are inserted at the top row, position 0.
            adapter.addData(0, track);
        }

        @Override
        public void onTrackRemoved(@NonNull @NotNull Track track, boolean isLastTrack) {
            // indexOf compares with Track.equals; a removed track that is not in the shown list
            // (-1) is ignored.
            int index = PlayQueueDialogFragment.this.trackList.indexOf(track);
            if (index == -1) {
                return;
            }
            Track removeTrack = adapter.removeData(index);
            // The count label only needs refreshing when the removed row was a checked one during
            // edit mode; e.g. removing a checked track while 3 are checked brings the label to 2.
            if (adapter.isEditMode() && removeTrack.isChecked()) {
                updateRemoveCount();
            }
        }
    };

    private void enterEditMode() {
        editMode = true;
        orderView.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        finishView.setVisibility(View.VISIBLE);
        actionPanel.setVisibility(View.VISIBLE);
        adapter.setEditMode(true);
    }

    /**
     * Collects the tracks to delete (every track when checkAll, else only the checked ones) and
     * asks for confirmation; nothing happens without an activity or when the selection is empty.
     */
    private void showRemoveConfirm(boolean checkAll) {
        if (getActivity() == null) {
            return;
        }
        final List<Track> selected = new ArrayList<>();
        for (Track t : trackList) {
            if (checkAll || t.isChecked()) {
                selected.add(t);
            }
        }
        if (selected.isEmpty()) {
            return;
        }
        // A selection covering the whole list is treated as clear-all so the message fits; e.g. 4
        // tracks with all 4 checked shows the clear-list question rather than asking to delete 4
        // items.
        boolean allRemoved = selected.size() == trackList.size();
        checkAll = allRemoved || checkAll;

        String msg;
        if (checkAll) {
            msg = "确定要清空播放列表？";
        } else {
            msg = "确认删除" + selected.size() + "条待播声音吗？";
        }
        new DialogBuilder<>(getActivity())
                .setMessage(msg)
                .setCancelBtn("取消", null)
                .setOkBtn("确定", new DialogBuilder.DialogCallback() {
            @Override
            public void onExecute() {
                // Edit mode is left first; the rows are removed by onTrackRemoved, not by this
                // callback.
                exitEditMode();
                MyAsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on a background task and sends the data ids of the tracks selected
                        // when the dialog was built.
                        List<Long> list = new ArrayList<>(selected.size());
                        for (Track t : selected) {
                            list.add(t.getDataId());
                        }
                        playerManager.removeListByIds(list);
                    }
                });
            }
        }).showConfirm();
    }

    private void exitEditMode() {
        editMode = false;
        orderView.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.VISIBLE);
        finishView.setVisibility(View.GONE);
        actionPanel.setVisibility(View.GONE);
        adapter.setEditMode(false);
        // Resets the delete-count label to zero items.
        removeSelectedView.setText("删除0项");
    }

    /**
     * Both callers pass true when the player is in reverse list loop; the label text and icon then
     * show the descending variant.
     */
    private void updateSortOrder(boolean asc) {
        orderView.setText(asc ? "倒序" : "顺序");
        orderView.setCompoundDrawablesWithIntrinsicBounds(asc ? R.drawable.host_ic_play_queue_desc : R.drawable
                .host_ic_play_queue_asc, 0, 0, 0);
    }

    /**
     * Recounts checked tracks across the whole list on each call instead of keeping a running
     * total, e.g. 2 checked of 7 shows a count of 2.
     */
    public void updateRemoveCount() {
        int checkedCount = 0;
        for (Track t : trackList) {
            if (t.isChecked()) {
                checkedCount++;
            }
        }
        removeSelectedView.setText("删除" + checkedCount + "项");
    }

    @Override
    public void onClick(View v) {
        if (v == deleteButton) {
            enterEditMode();
        } else if (v == orderView) {
            // The order button switches the player itself between list loop and reverse list loop,
            // then relabels from the new state (!sorted).
            boolean sorted = playerManager.getPlayMode() == XmPlayListControl.PlayMode.PLAY_MODEL_LIST_REVERSE_LOOP;
            playerManager.setPlayMode(sorted ? XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP : XmPlayListControl
                    .PlayMode.PLAY_MODEL_LIST_REVERSE_LOOP);
            updateSortOrder(!sorted);
        } else if (v == finishView) {
            exitEditMode();
        } else if (v == removeAllView) {
            showRemoveConfirm(true);
        } else if (v == removeSelectedView) {
            showRemoveConfirm(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unregisters the two listeners added in onViewCreated, because their callbacks use the
        // adapter of this view.
        PlayerController.getInstance().removePlayerStatusListener(playerStatusListener);
        XmPlayerManager.getInstance(context).removePlayListChangeListener(playListChangeListener);
    }

    @Override
    public void onRefresh() {
        //noinspection NullableProblems
        new MyAsyncTask<Void, Void, List<Track>>() {
            @Override
            protected List<Track> doInBackground(Void... voids) {
                return playerManager.getPlayList();
            }

            @Override
            protected void onPostExecute(List<Track> tracks) {
                recyclerView.notifyLoadSuccess(tracks);
                int index = playerManager.getCurrentIndex();
                if (index >= 0) {
                    recyclerView.scrollToDataPosition(index);
                }
            }
        }.myexec();
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        playerManager = XmPlayerManager.getInstance(context);

        recyclerView = findViewById(R.id.host_common_recycler_view);
        orderView = findViewById(R.id.host_tv_order);
        deleteButton = findViewById(R.id.host_iv_delete);
        finishView = findViewById(R.id.host_tv_finish);
        actionPanel = findViewById(R.id.host_layout_action_panel);
        removeAllView = actionPanel.findViewById(R.id.host_tv_remove_all);
        removeSelectedView = actionPanel.findViewById(R.id.host_tv_remove_selected);

        deleteButton.setOnClickListener(this);
        orderView.setOnClickListener(this);
        finishView.setOnClickListener(this);
        removeAllView.setOnClickListener(this);
        removeSelectedView.setOnClickListener(this);

        // Adapter and refresh listener are set before performRefresh, the only load trigger here;
        // onRefresh does the loading.
        adapter = new PlayQueueAdapter(this, trackList);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRefreshListener(this);

        updateSortOrder(playerManager.getPlayMode() == XmPlayListControl.PlayMode.PLAY_MODEL_LIST_REVERSE_LOOP);

        recyclerView.performRefresh();

        // Listeners are added only after the adapter exists, because both callbacks dereference
        // it.
        PlayerController.getInstance().addPlayerStatusListener(playerStatusListener);
        XmPlayerManager.getInstance(context).addPlayListChangeListener(playListChangeListener);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.host_dialog_play_queue;
    }

    @Override
    public boolean isExpandedOnStart() {
        return true;
    }
}
