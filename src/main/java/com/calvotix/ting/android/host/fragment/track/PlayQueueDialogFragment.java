/*
 * Shows the player's current play queue in a bottom sheet and lets the user remove checked tracks
 * or clear the whole queue. onViewCreated wires the views and registers two player listeners,
 * which onDestroyView unregisters. onRefresh reads the play list off the UI thread, hands it to
 * the recycler view and scrolls to the current index. Long-pressing an item or tapping delete
 * enters edit mode. execRemove asks for confirmation, rewrites or clears the player's list on a
 * background task, and then trims mListData and leaves edit mode on the UI thread.
 */
package com.calvotix.ting.android.host.fragment.track;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvotix.ting.android.host.adapter.PlayQueueAdapter;
import com.calvotix.ting.android.host.fragment.other.BaseBottomSheetDialogFragment;
import com.calvotix.ting.android.host.player.IXmPlayListChangeListener;
import com.calvotix.ting.android.host.player.PlayerSnapshot;
import com.calvotix.ting.android.host.player.SimplePlayerStatusListener;
import com.calvotix.ting.android.host.view.dialog.DialogBuilder;
import com.calvotix.ting.android.host.view.refreshload.OnRefreshListener;
import com.calvotix.ting.android.host.view.refreshload.RefreshLoadMoreRecyclerView;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.manager.history.McHistoryManager;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放队列
 */
public class PlayQueueDialogFragment extends BaseBottomSheetDialogFragment implements
        OnRefreshListener, View.OnClickListener {
    
    /**
     * The same list instance is given to PlayQueueAdapter, so execRemove and onItemCheckChanged
     * read exactly what the adapter holds; this class changes it only through retainAll after a
     * removal.
     */
    private final List<Track> mListData = new ArrayList<>();
    private PlayQueueAdapter mAdapter;
    private XmPlayerManager mPlayerManager;
    
    private RefreshLoadMoreRecyclerView mRecyclerView;
    private TextView mTvOrder;
    private ImageView mIvDelete;
    private TextView mTvTitleFinish;
    private ViewGroup mLayoutActionPanel;
    private TextView mTvRemoveAll;
    private TextView mTvRemoveSelected;
    
    /**
     * Set by enterEditMode and cleared by exitEditMode.
     */
    private boolean mIsEditMode;
    
    @Override
    public void onViewCreated(View dialogView, Bundle savedInstanceState) {
        super.onViewCreated(dialogView, savedInstanceState);
        mPlayerManager = XmPlayerManager.getInstance(mContext);
        
        mRecyclerView = findViewById(R.id.host_common_recycler_view);
        mTvOrder = findViewById(R.id.host_tv_order);
        mIvDelete = findViewById(R.id.host_iv_delete);
        mTvTitleFinish = findViewById(R.id.host_tv_finish);
        mLayoutActionPanel = findViewById(R.id.host_layout_action_panel);
        
        // The two remove buttons live inside the action panel, so they are looked up there rather
        // than on the whole dialog view.
        mTvRemoveAll = mLayoutActionPanel.findViewById(R.id.host_tv_remove_all);
        mTvRemoveSelected = mLayoutActionPanel.findViewById(R.id.host_tv_remove_selected);
        // All five click targets share onClick, which tells them apart by view identity.
        mIvDelete.setOnClickListener(this);
        mTvOrder.setOnClickListener(this);
        mTvTitleFinish.setOnClickListener(this);
        mTvRemoveAll.setOnClickListener(this);
        mTvRemoveSelected.setOnClickListener(this);
    
        mAdapter = new PlayQueueAdapter(this, mListData);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnRefreshListener(this);
    
        // Picks the initial order label from the player's current mode: the ascending label when
        // it is PLAY_MODEL_LIST.
        showPlayOrder(mPlayerManager.getPlayMode() == XmPlayListControl.PlayMode.PLAY_MODEL_LIST);
        mRecyclerView.performRefresh();
    
        // Registered after mAdapter is assigned, because both listener callbacks dereference the
        // adapter.
        XmPlayerManager.getInstance(mContext).addPlayerStatusListener(mPlayerStatusListener);
        XmPlayerManager.getInstance(mContext).addPlayListChangeListener(mPlayListChangeListener);
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered here so the player's listener lists stop referring to this fragment once
        // its view is gone.
        XmPlayerManager.getInstance(mContext).removePlayerStatusListener(mPlayerStatusListener);
        XmPlayerManager.getInstance(mContext).removePlayListChangeListener(mPlayListChangeListener);
    }
    
    @Override
    public int getContentViewId() {
        return R.layout.host_dialog_play_queue;
    }
    
    @Override
    public boolean isExpandedOnStart() {
        return true;
    }
    
    @Override
    public void onRefresh() {
        // The player list is fetched in doInBackground and delivered in onPostExecute; a negative
        // current index skips the scroll.
        new MyAsyncTask<Void, Void, List<Track>>() {
            @Override
            protected List<Track> doInBackground(Void... params) {
                return mPlayerManager.getPlayList();
            }
            
            @Override
            protected void onPostExecute(List<Track> result) {
                mRecyclerView.notifyLoadSuccess(result);
                int currIndex = mPlayerManager.getCurrentIndex();
                if (currIndex >= 0) {
                    mRecyclerView.scrollToDataPosition(currIndex);
                }
            }
        }.myexec();
    }
    
    @Override
    public void onClick(View v) {
        if (v == mIvDelete) {
            enterEditMode();
        } else if (v == mTvOrder) {
            // loop records the mode before setPlayMode changes it, and the label passed to
            // showPlayOrder is the opposite of that earlier state.
            boolean loop = mPlayerManager.getPlayMode() == XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP;
            mPlayerManager.setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP);
            showPlayOrder(!loop);
        } else if (v == mTvTitleFinish) {
            exitEditMode();
        } else if (v == mTvRemoveAll) {
            execRemove(true);
        } else if (v == mTvRemoveSelected) {
            execRemove(false);
        }
    }
    
    /**
     * true gives the "顺序" text with the ascending icon, false gives "倒序" with the descending icon;
     * the view ends up GONE in both cases.
     */
    private void showPlayOrder(boolean isAscending) {
        mTvOrder.setText(isAscending ? "顺序" : "倒序");
        mTvOrder.setCompoundDrawablesWithIntrinsicBounds(
                isAscending ? R.drawable.host_ic_play_queue_asc : R.drawable.host_ic_play_queue_desc, 0, 0, 0);
        mTvOrder.setVisibility(View.GONE);
    }
    
    /**
     * Swaps the header's delete icon for the finish button, shows the remove panel and switches
     * the adapter into its check mode.
     */
    private void enterEditMode() {
        mIsEditMode = true;
        
        mTvOrder.setVisibility(View.GONE);
        mIvDelete.setVisibility(View.GONE);
        mTvTitleFinish.setVisibility(View.VISIBLE);
        mLayoutActionPanel.setVisibility(View.VISIBLE);
        
        mAdapter.changeMode(true);
    }
    
    /**
     * Reverses enterEditMode and resets the selected-count label to zero, because the next edit
     * session starts a fresh count.
     */
    private void exitEditMode() {
        mIsEditMode = false;
        
        mTvOrder.setVisibility(View.GONE);
        mIvDelete.setVisibility(View.VISIBLE);
        mTvTitleFinish.setVisibility(View.GONE);
        mLayoutActionPanel.setVisibility(View.GONE);
        
        mAdapter.changeMode(false);
        
        mTvRemoveSelected.setText("删除0项");
    }
    
    /**
     * With five tracks of which two are checked and isRemoveAll false, newList keeps three,
     * removeCount is 2 and the dialog asks about 2 sounds. If all five are checked, newList is
     * empty and the call becomes a clear-all. If none are checked, it returns without a dialog.
     */
    private void execRemove(boolean isRemoveAll) {
        // A live Activity is required to build the confirmation dialog.
        if (getActivity() == null) return;
        if(mListData.isEmpty()) return;
        
        // Both lists are copies, so mListData stays unchanged until the user confirms and the
        // UI-thread step runs.
        final List<Track> oldList = new ArrayList<>(mListData);
        
        final List<Track> newList = new ArrayList<>(mListData);
        for(Track track : oldList){
            if(isRemoveAll || track.isChecked()){
                newList.remove(track);
            }
        }
        
        // Removing every track is handled as clear-all, so the player is stopped and reset instead
        // of being handed an empty list.
        if(newList.size() == 0){
            isRemoveAll = true;
        }
        
        final int removeCount = oldList.size() - newList.size();
        if(!isRemoveAll && removeCount == 0) return;
        // isRemoveAll is reassigned above, so the anonymous classes capture this final copy.
        final boolean finalIsRemoveAll = isRemoveAll;
        new DialogBuilder(getActivity())
                .setMessage(isRemoveAll ? "确定要清空播放列表？" : "确认删除" + removeCount + "条待播声音吗？")
                .setCancelBtn("取消",null)
                .setOkBtn("确定", new DialogBuilder.DialogCallback() {
                    @Override
                    public void onExecute() {
                        // Player calls run through MyAsyncTask.execute, and the UI changes that
                        // depend on them are posted back afterwards.
                        MyAsyncTask.execute(new Runnable() {
                            @Override
                            public void run() {
                                if(!finalIsRemoveAll){
                                    // newList keeps the remaining tracks in their existing order;
                                    // the adapter's list is updated on the UI thread below.
                                    // Falls back to index 0 when there is no current sound or it
                                    // was among the removed tracks.
                                    int newCurrIndex = 0;
                                    // The current sound is matched by data id against the new
                                    // list; the last match wins. For example, if the current track
                                    // was at old index 3 and one track before it was removed,
                                    // newCurrIndex becomes 2.
                                    PlayableModel curSound = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).getCurrSound(false);
                                    if(curSound != null){
                                        for(int i = 0; i < newList.size();i++) {
                                            Track track = newList.get(i);
                                            if(track != null && track.getDataId() == curSound.getDataId()){
                                                newCurrIndex = i;
                                            }
                                        }
                                    }
                                    // The playing state decides between playList and setPlayList
                                    // for the reduced list.
                                    if(XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).isPlaying()){
                                        mPlayerManager.playList(newList,newCurrIndex);
                                    }else{
                                        mPlayerManager.setPlayList(newList,newCurrIndex);
                                    }
                                    
                                } else {
                                    // Clear-all stops playback, resets the list, clears the play
                                    // cache and clears the play list that McHistoryManager keeps.
                                    mPlayerManager.stop();
                                    mPlayerManager.resetPlayList();
                                    mPlayerManager.clearPlayCache();
                                    McHistoryManager.clearLoadMMKVPlayList(BaseApplication.getMyApplicationContext());
                                }
    
                                HandlerManager.postOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The background work can finish after the fragment can no
                                        // longer update its views, so nothing is touched unless
                                        // canUpdateUi allows it.
                                        if (canUpdateUi()) {
                                            if (!finalIsRemoveAll) {
                                                // retainAll drops the removed tracks while keeping
                                                // the order; after a clear-all mListData is left as
                                                // is, and only edit mode is exited.
                                                mListData.retainAll(newList);
                                                mAdapter.notifyDataSetChanged();
                                            }
                                            exitEditMode();
                                        }
                                    }
                                });
                            }
                        });
                    }
                }).showConfirm();
    }
    
    /**
     * Recounts the checked tracks across the whole list, so the label stays correct whichever item
     * changed, e.g. "删除3项".
     */
    public void onItemCheckChanged() {
        int count = 0;
        for(Track track : mListData){
            if(track.isChecked()) count++;
        }
        mTvRemoveSelected.setText("删除" + count + "项");
    }
    
    public void onItemLongClick() {
        enterEditMode();
    }
    
    /**
     * Pushes every player status snapshot to the adapter so the rows can reflect the playback
     * state.
     */
    private final SimplePlayerStatusListener mPlayerStatusListener = new SimplePlayerStatusListener() {
        @Override
        public void onPlayerStatusChanged(PlayerSnapshot snapshot) {
            mAdapter.updateAllItems(snapshot);
        }
    };
    
    /**
     * Only redraws the rows from mListData; it does not reload the list from the player.
     */
    private final IXmPlayListChangeListener mPlayListChangeListener = new IXmPlayListChangeListener() {
        @Override
        public void onTrackListChange() {
            mAdapter.notifyDataSetChanged();
        }
    };
    
}
