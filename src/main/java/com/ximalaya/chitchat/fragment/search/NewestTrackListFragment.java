/*
 * Shows a paged, pull-to-refresh list of the newest feed entries, each wrapping a track, and keeps
 * those rows in step with the player, with new or deleted comments and with retweet changes. Pages
 * come from DiscoverRequest, using the timeline of the last loaded entry as a cursor. Each
 * response is filtered to entries that carry track info before it is handed to the recycler view.
 * Player and playlist listeners are attached only through addListeners and detached through
 * removeListeners, which callers must pair. The retweet listener is tied to the view's life, from
 * initUi to onDestroyView.
 */
package com.ximalaya.chitchat.fragment.search;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ximalaya.chitchat.adapter.NewestTrackAdapter;
import com.ximalaya.chitchat.model.DiscoverFeedModel;
import com.ximalaya.chitchat.model.DiscoverTrackItemModel;
import com.ximalaya.ting.android.framework.player.PlayerSnapshot;
import com.ximalaya.ting.android.framework.player.SimplePlayerStatusListener;
import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder;
import com.calvotix.ting.android.host.view.refreshload.OnLoadNextPageListener;
import com.calvotix.ting.android.host.view.refreshload.OnRefreshListener;
import com.calvotix.ting.android.host.view.refreshload.RefreshLoadMoreRecyclerView;
import com.ximalaya.ting.android.host.constants.UrlConstants;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.fragment.comment.InputDlgViewModel;
import com.ximalaya.ting.android.host.fragment.comment.InputDlgFragment;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.host.listener.IRetweetStatusChangeListener;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.manager.social.RetweetStatusManager;
import com.ximalaya.ting.android.host.model.base.CommonResponse;
import com.ximalaya.ting.android.host.model.comment.CommentModel;
import com.ximalaya.ting.android.host.model.track.RetweetInfoModel;
import com.ximalaya.ting.android.host.model.user.UserModel;
import com.ximalaya.ting.android.host.service.PlayerController;
import com.ximalaya.ting.android.host.view.dialog.bottom.BottomDialogItemModel;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayListChangeListener;

import chitchat.discover.common.request.DiscoverRequest;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 最新动态结果列表
 */
public class NewestTrackListFragment extends BaseFragment2 implements OnRefreshListener, OnLoadNextPageListener {

    private RefreshLoadMoreRecyclerView recyclerView;

    /**
     * Used both as the request size and as the auto-load threshold in loadFeedPage: with 10, a
     * filtered page of 5 or fewer entries triggers another load.
     */
    private final int pageSize = 10;
    //数据的列表
    private final List<DiscoverFeedModel> feedList = new ArrayList<>();
    private NewestTrackAdapter adapter;
    //已追加到列表中的最新评论，视图重建时不再重复追加
    private CommentModel.CommentInfos lastAppliedComment;

    public static NewestTrackListFragment newInstance(){
        return new NewestTrackListFragment();
    }

    //播放状态监听
    private final SimplePlayerStatusListener playerStatusListener = new SimplePlayerStatusListener() {
        @Override
        public void onPlayerStatusChanged(@NonNull @NotNull PlayerSnapshot newSnapshot) {
            if(!canUpdateUi()){
                return;
            }
            adapter.updateAllItems(newSnapshot);
        }
    };

    //播放列表变化监听
    private final IXmPlayListChangeListener playListChangeListener = new IXmPlayListChangeListener() {
        @Override
        public void onTrackAdded(@NonNull @NotNull Track track) {
            if(!canUpdateUi()){
                return;
            }
            // indexOfTrack yields -1 when the added track is not among the loaded entries. true
            // marks an addition, and the removal callback passes false for the same row lookup.
            adapter.updateItem(indexOfTrack(track.getDataId()), true);
        }

        @Override
        public void onTrackRemoved(@NonNull @NotNull Track track, boolean isMusicStopped) {
            if(!canUpdateUi()){
                return;
            }
            adapter.updateItem(indexOfTrack(track.getDataId()), false);
        }

        // Replacing the whole playlist is ignored here. Only single additions and removals refresh
        // a row.
        @Override
        public void onPlayListSet(@NonNull @NotNull List<Track> list) {
        }
    };

    /**
     * scrollTimeline is 0 for a refresh and otherwise the timeline of the last loaded entry. The
     * pageSize parameter shadows the field of the same name.
     */
    private void loadFeedPage(long scrollTimeline, final int pageSize) {
        DiscoverRequest.getNewestFeeds(scrollTimeline, pageSize, new IDataCallBack<List<DiscoverFeedModel>>() {
            @Override
            public void onSuccess(List<DiscoverFeedModel> data) {
                if(!canUpdateUi()){
                    return;
                }
                // Walks backwards so that remove(i) only shifts entries already visited. Removing
                // index 3 moves 4 and above down, and those have already been checked.
                for(int i=data.size()-1;i>=0;i--){
                    DiscoverTrackItemModel trackInfoVO = data.get(i).getTrackInfoVO();
                    if(trackInfoVO==null || trackInfoVO.getTrackBasicInfo()==null){
                        data.remove(i);
                    } else {
                        // Each surviving entry's basic track info is tagged with the kind "track"
                        // before it reaches the adapter.
                        trackInfoVO.getTrackBasicInfo().setKind("track");
                    }
                }
                // Based on the filtered count, so a page whose entries were all dropped for
                // lacking track info ends paging, as an empty server page does.
                boolean hasNextPage = data.size() > 0;
                recyclerView.notifyLoadSuccess(data, hasNextPage);
                // 过滤后剩余条数过少时自动加载下一页
                if(hasNextPage && data.size() <= pageSize / 2){
                    recyclerView.performLoadNextPage(true);
                }
            }

            @Override
            public void onError(int code, String message) {
                if(!canUpdateUi()){
                    return;
                }
                // The server's code and message are not passed on; the view always gets -1.
                recyclerView.notifyLoadError(-1);
            }
        });
    }

    /**
     * Linear scan that skips entries without track info. It returns the first entry whose track id
     * matches, or -1 if none does.
     */
    private int indexOfTrack(long trackId){
        for(int i=0;i<feedList.size();i++){
            if(feedList.get(i).getTrackInfoVO()==null
                    || feedList.get(i).getTrackInfoVO().getTrackBasicInfo()==null){
                continue;
            }
            if(feedList.get(i).getTrackInfoVO().getTrackBasicInfo().getDataId() == trackId){
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getContainerLayoutId() { return R.layout.host_layout_swipe_refresh_recycler_view; }

    @Override
    protected void initUi(Bundle finishLoadCache) {
        recyclerView = (RefreshLoadMoreRecyclerView) findViewById(R.id.host_common_recycler_view);
        // Assumes the swipe-refresh layout from getContainerLayoutId is the recycler view's direct
        // parent; the cast fails otherwise.
        recyclerView.bindSwipeRefreshLayout((SwipeRefreshLayout) recyclerView.getParent());
        adapter = new NewestTrackAdapter(this, feedList);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadNextPageListener(this);
        recyclerView.setNoContentTitle("暂无新的动态");
        // Starts the first load. The refresh reaches onRefresh, and through it loadFeedPage(0),
        // because loadData is empty.
        recyclerView.performRefresh();

        // Scoped to the activity, so this is the same instance that any fragment of this activity
        // gets through requireActivity(), including the comment input dialog.
        ViewModelProvider viewModelProvider = new ViewModelProvider(requireActivity());
        InputDlgViewModel commentViewModel = viewModelProvider.get(InputDlgViewModel.class);
        // Bound to the view's lifecycle, so the observer ends with the view and is added again
        // when initUi runs for a new view.
        commentViewModel.getNewCommentData().observe(getViewLifecycleOwner(), new Observer<CommentModel.CommentInfos>() {
            @Override
            public void onChanged(CommentModel.CommentInfos commentInfo) {
                // Skips a comment that has already been applied, such as a redelivery after the
                // view is rebuilt.
                if(commentInfo == lastAppliedComment){
                    return;
                }
                lastAppliedComment = commentInfo;
                // Appends the comment to the first entry whose track id equals its record id,
                // creating the list if it is null, then refreshes only that row. If no entry
                // matches, the comment is dropped, but it is still recorded as applied.
                for(DiscoverFeedModel item : feedList){
                    if(item.getTrackInfoVO()==null || item.getTrackInfoVO().getTrackBasicInfo()==null){
                        continue;
                    }
                    if(item.getTrackInfoVO().getTrackBasicInfo().getDataId()==commentInfo.getRecordId()){
                        List<CommentModel.CommentInfos> commentList = item.getTrackInfoVO().getCommentList();
                        if(commentList==null){
                            commentList = new ArrayList<>();
                            item.getTrackInfoVO().setCommentList(commentList);
                        }
                        commentList.add(commentInfo);
                        adapter.updateItem(feedList.indexOf(item));
                        break;
                    }
                }
            }
        });

        // Paired with removal in onDestroyView, so each view adds exactly one registration.
        RetweetStatusManager.addListener(retweetStatusListener);
    }

    /**
     * Applies a retweet change to the first entry whose track id matches. If the entry's state
     * already matches, or there is no retweet info and the event is an un-retweet, nothing
     * changes. Otherwise the count moves by one and the current user is added to or removed from
     * the sample users. Example: num 3 and not retweeted, then retweeted, gives num 4 with the
     * user at index 0.
     */
    private final IRetweetStatusChangeListener retweetStatusListener = new IRetweetStatusChangeListener() {
        @Override
        public void onRetweetStatusChanged(long dataId, boolean isRetweeted) {
            for(int i=0;i<feedList.size();i++){
                DiscoverTrackItemModel trackInfoVO = feedList.get(i).getTrackInfoVO();
                if(trackInfoVO==null
                        ||trackInfoVO.getTrackBasicInfo()==null
                        ||trackInfoVO.getTrackBasicInfo().getDataId() != dataId){
                    continue;
                }
                RetweetInfoModel retweetInfo = trackInfoVO.getReTweetInfo();
                if(retweetInfo==null && !isRetweeted){
                    break;
                }
                if(retweetInfo!=null && retweetInfo.isRetweeted()==isRetweeted){
                    break;
                }
                if(retweetInfo==null){
                    retweetInfo = new RetweetInfoModel();
                    trackInfoVO.setReTweetInfo(retweetInfo);
                }
                retweetInfo.setRetweeted(isRetweeted);
                // Both branches below read or change the sample list, so a null list is replaced
                // first.
                if(retweetInfo.getSampleUsers()==null) {
                    retweetInfo.setSampleUsers(new ArrayList<>());
                }
                if(!isRetweeted) {
                    retweetInfo.setNum(retweetInfo.getNum()-1);
                    for(int j=0;j<retweetInfo.getSampleUsers().size();j++){
                        // Only the first sample entry with the current user's uid is removed.
                        if(retweetInfo.getSampleUsers().get(j).getUid()==UserInfoManager.getUid()){
                            retweetInfo.getSampleUsers().remove(j);
                            break;
                        }
                    }
                } else {
                    retweetInfo.setNum(retweetInfo.getNum()+1);
                    UserModel userModel = new UserModel();
                    userModel.setUid(UserInfoManager.getUid());
                    userModel.setRealName(UserInfoManager.getInstance().getRealName());
                    userModel.setSmallLogo(UserInfoManager.getInstance().getAvatar());
                    retweetInfo.getSampleUsers().add(0, userModel);
                }
                // After an un-retweet that leaves no sample users, an entry whose feed type is 1
                // is removed from the list instead of redrawn.
                if(!isRetweeted && retweetInfo.getSampleUsers().isEmpty() && trackInfoVO.getTrackFeedType()==1){
                    adapter.removeData(i);
                } else {
                    adapter.updateItem(i);
                }
                break;
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RetweetStatusManager.removeListener(retweetStatusListener);
    }

    /**
     * Kept empty: the first load is started by performRefresh in initUi.
     */
    @Override
    protected void loadData() {

    }

    @Override
    public void onLoadNextPage() {
        // With no loaded entry there is no timeline to page from, so no request is made.
        if(feedList.isEmpty()){
            return;
        }
        loadFeedPage(feedList.get(feedList.size() - 1).getTimeline(), pageSize);
    }

    @Override
    public void onRefresh() {
        loadFeedPage(0L, pageSize);
    }

    void addListeners(){
        // Redraws the loaded rows first, so that player changes made while the listeners were off
        // are shown, then registers both listeners. Each call must be matched by removeListeners,
        // or the listeners stay registered.
        if(!feedList.isEmpty()) {
            adapter.updateAllItems();
        }
        PlayerController.getInstance().addPlayerStatusListener(playerStatusListener);
        XmPlayerManager.getInstance(mContext).addPlayListChangeListener(playListChangeListener);
    }

    void removeListeners(){
        PlayerController.getInstance().removePlayerStatusListener(playerStatusListener);
        XmPlayerManager.getInstance(mContext).removePlayListChangeListener(playListChangeListener);
    }

    /**********************************************************************************************/
    /********************************code below is about comment***********************************/
    /**********************************************************************************************/
    public void showInputDialog(long recordId, CommentModel.CommentInfos commentInfo){
        // Does nothing once the fragment can no longer update its UI, so no dialog is shown on a
        // detached fragment.
        if(!canUpdateUi()){
            return;
        }
        // commentInfo is null for a top-level comment on the track, or is the comment being
        // replied to. Either way, the result is expected back through InputDlgViewModel.
        InputDlgFragment fragment = InputDlgFragment.newInstance(recordId, commentInfo);
        fragment.show(getChildFragmentManager(), "InputDlgFragment");
    }

    /**
     * A tap on the comment button (commentInfo null) or on someone else's comment: opens the input
     * dialog to comment on the track or reply to that comment.
     */
    public void startComment(long recordId, CommentModel.CommentInfos commentInfo){
        showInputDialog(recordId, commentInfo);
    }

    /**
     * A long press on a comment, or a tap on one's own: offers delete or report.
     */
    public void longClickCommentItem(CommentModel.CommentInfos commentInfo){
        showCommentMenu(commentInfo);
    }

    public void showCommentMenu(CommentModel.CommentInfos commentInfo){
        BottomDialogItemModel bottomDialogItemModel;
        // A comment by the current user offers delete after a confirmation; any other comment
        // offers a report.
        if(commentInfo.getUid()==UserInfoManager.getUid()){
            bottomDialogItemModel = new BottomDialogItemModel("删除", new BottomDialogItemModel.ItemClickListener() {
                @Override
                public void onClick(View v) {
                    new DialogBuilder<DialogBuilder>(mActivity)
                            .setMessage("确定删除该评论吗？")
                            .setOkBtn("确认", new DialogBuilder.DialogCallback() {
                                @Override
                                public void onExecute() {
                                    // Deletes on the server first and changes the local list only
                                    // on success. On an error nothing happens, and the comment
                                    // stays shown.
                                    CommonRequestM.deleteComment(commentInfo.getRecordId(), commentInfo.getCommentId(), new IDataCallBack<CommonResponse<Boolean>>() {
                                        @Override
                                        public void onSuccess(CommonResponse<Boolean> data) {
                                            if(!canUpdateUi()){
                                                return;
                                            }
                                            for(DiscoverFeedModel item : feedList){
                                                if(item.getTrackInfoVO()==null || item.getTrackInfoVO().getTrackBasicInfo()==null){
                                                    continue;
                                                }
                                                // Only the first entry for the comment's track is
                                                // searched. The first comment with the matching id
                                                // is removed and that row is refreshed, then the
                                                // callback returns.
                                                if(item.getTrackInfoVO().getTrackBasicInfo().getDataId()==commentInfo.getRecordId()){
                                                    List<CommentModel.CommentInfos> commentList = item.getTrackInfoVO().getCommentList();
                                                    if(commentList==null){
                                                        break;
                                                    }
                                                    for(int i=0;i<commentList.size();i++){
                                                        if(commentList.get(i).getCommentId()==commentInfo.getCommentId()){
                                                            commentList.remove(i);
                                                            NewestTrackListFragment.this.adapter.updateItem(feedList.indexOf(item));
                                                            return;
                                                        }
                                                    }
                                                    return;
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(int code, String message) {

                                        }
                                    });
                                }
                            }).setCancelBtn("取消").showConfirm();
                }
            });
        } else {
            bottomDialogItemModel = new BottomDialogItemModel("投诉", new BottomDialogItemModel.ItemClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the report page in a hybrid web fragment, built from the comment id,
                    // record id and business value.
                    startFragment(NativeHybridFragment.newInstance(UrlConstants.getReportCommentUrl(
                            commentInfo.getCommentId(), commentInfo.getRecordId(), commentInfo.getBusiness()),
                            true));
                }
            });
        }
        // The single action, delete or report, is drawn in red above a cancel item that does
        // nothing but close the dialog.
        bottomDialogItemModel.setTextColor(Color.parseColor("#ED4956"));
        showBottomDialog(bottomDialogItemModel,
                new BottomDialogItemModel("取消", new BottomDialogItemModel.ItemClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
        );
    }

}
