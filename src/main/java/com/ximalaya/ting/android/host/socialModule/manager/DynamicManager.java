/*
 * Keeps locally created social posts ("dynamics") that are waiting to be published, stores them as
 * one JSON list in shared preferences under "will_post_dynamic_list", and passes progress, success
 * and failure events to registered callbacks. createDynamic puts a draft at the front of the
 * stored list, tells listeners it was saved, then builds a task through CreateDynamicFactory and
 * runs it, and the task's callback becomes a success or fail notification. Video tasks wait in a
 * set until runNextTask starts one whose executable() is true, and one separate slot holds a
 * clip-or-upload task. Feed screens merge the stored drafts into their list models by converting
 * each draft of the logged-in user into a feed line or event bean.
 * SocialUtil.recordPostingDynamic, keyed by a draft's save time as a string, is shared state
 * marking drafts that are still posting.
 */
package com.ximalaya.ting.android.host.socialModule.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.collection.ArraySet;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.find.ICreateDynamicActionCallback;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.host.model.community.DyncFollowModel;
import com.ximalaya.ting.android.host.model.community.FindCommunityModel;
import com.ximalaya.ting.android.host.model.community.IFeedItemCell;
import com.ximalaya.ting.android.host.model.feed.VideoInfoBean;
import com.ximalaya.ting.android.host.model.feed.community.PageStyle;
import com.ximalaya.ting.android.host.model.listenergroup.LiveTemModel;
import com.ximalaya.ting.android.host.model.social.AlbumInfoBean;
import com.ximalaya.ting.android.host.model.social.AuthorInfoBean;
import com.ximalaya.ting.android.host.model.social.ContentInfoBean;
import com.ximalaya.ting.android.host.model.social.DataBean;
import com.ximalaya.ting.android.host.model.social.DynamicInfoModel;
import com.ximalaya.ting.android.host.model.social.EventInfosBean;
import com.ximalaya.ting.android.host.model.social.HyperLinkInfoBean;
import com.ximalaya.ting.android.host.model.social.LiveInfoBean;
import com.ximalaya.ting.android.host.model.social.PicInfosBean;
import com.ximalaya.ting.android.host.model.social.TempCreateDynamicModel;
import com.ximalaya.ting.android.host.model.social.TrackInfoBean;
import com.ximalaya.ting.android.host.model.social.VoiceInfoBean;
import com.ximalaya.ting.android.host.socialModule.create.CreateDynamicFactory;
import com.ximalaya.ting.android.host.socialModule.create.ICreateDynamicCallback;
import com.ximalaya.ting.android.host.socialModule.create.ICreateDynamicTask;
import com.ximalaya.ting.android.host.socialModule.util.SocialUtil;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Singleton created once through ManagerHolder; the static methods work only on shared preferences
 * and the posting record, and they reach instance state only through getSingleton().
 */
public class DynamicManager {
    /**
     * Values passed to EventInfosBean.setType in tempCreateDynamicToEventInfos, one for each media
     * kind that method can pick; a draft with no media gets no type.
     */
    private static final int TYPE_TRACK   = 2;
    private static final int TYPE_ALBUM   = 3;
    private static final int TYPE_PIC     = 4;
    private static final int TYPE_LIVE    = 8;
    private static final int TYPE_VIDEO   = 9;
    /**
     * A single slot: each save replaces the previous task, and removeClipOrUploadTask clears it
     * only when given that same instance.
     */
    ICreateDynamicTask mClipOrUploadTask; //裁剪或上传的task
    /**
     * Guarded by the synchronized add, remove and notify methods; add keeps out null and
     * duplicates.
     */
    private ArrayList<ICreateDynamicActionCallback> mDynamicActionCallbacks = new ArrayList<>();
    /**
     * Pending video tasks, without duplicates; ArraySet does not keep insertion order, so
     * runNextTask's "first executable" is not necessarily the oldest one. Unlike the callback
     * list, access here is not synchronized.
     */
    private ArraySet<ICreateDynamicTask> mVideoDynamicTasks = new ArraySet();


    /**
     * Private so the only instance is the one ManagerHolder builds.
     */
    private DynamicManager() {
    }

    /**
     * Holder idiom: the JVM initialises this nested class on the first getSingleton call, so the
     * instance is created lazily and only once, even across threads.
     */
    private static class ManagerHolder {
        private final static DynamicManager instance = new DynamicManager();
    }

    public static DynamicManager getSingleton() {
        return ManagerHolder.instance;
    }

    /**
     * Starts at most one video task per call: the first task in iteration order whose executable()
     * is true. If none is ready, the set is left as it is and nothing runs.
     */
    public void runNextTask() {
        Logger.d("dynamic", "runNext task " + mVideoDynamicTasks);
        if (mVideoDynamicTasks != null && mVideoDynamicTasks.size() > 0) {
            ICreateDynamicTask readyTask = null;
            for (ICreateDynamicTask videoDynamicTask : mVideoDynamicTasks) {
                if (videoDynamicTask.executable()) {
                    readyTask = videoDynamicTask;
                    break;
                }
            }
            if (readyTask != null) {
                // The task leaves the set before execute(), so a runNextTask or
                // removeCreateVideoTask call made from inside that task's execution cannot pick it
                // again.
                mVideoDynamicTasks.remove(readyTask);
                readyTask.execute();
            }
        }
    }

    /**
     * No null check, so passing null also empties the slot.
     */
    public void saveClipOrUploadTask(ICreateDynamicTask task) {
        mClipOrUploadTask = task;
    }

    public boolean isClipOrUploadTaskExist() {
        return mClipOrUploadTask != null;
    }

    /**
     * Compares by identity so an older task cannot clear a newer one: save A, then save B, then
     * remove A, and B stays in the slot.
     */
    public void removeClipOrUploadTask(ICreateDynamicTask task) {
        if (task != null && task == mClipOrUploadTask)
            mClipOrUploadTask = null;
    }

    /**
     * contains uses equals, so a second callback that is equal to a registered one is ignored.
     */
    public synchronized void addCreateDynamicActionCallback(ICreateDynamicActionCallback callback) {
        if (callback != null && !mDynamicActionCallbacks.contains(callback))
            mDynamicActionCallbacks.add(callback);
    }

    public synchronized void removeCreateDynamicActionCallback(ICreateDynamicActionCallback callback) {
        if (callback != null) {
            mDynamicActionCallbacks.remove(callback);
        }
    }

    /**
     * Callbacks run on the caller's thread while the lock is held. A callback that adds or removes
     * callbacks from inside onCreateActionChange changes the list during this loop, and
     * ArrayList's iterator then throws ConcurrentModificationException.
     */
    public synchronized void notifyDynamicActionChanged(String action, Intent intent) {
        for (ICreateDynamicActionCallback callback : mDynamicActionCallbacks) {
            callback.onCreateActionChange(action, intent);
        }
    }

    /**
     * Queued tasks do not start here; they wait until runNextTask finds them executable.
     */
    public void addCreateVideoTask(ICreateDynamicTask task) {
        if (task == null || mVideoDynamicTasks.contains(task))
            return;
        mVideoDynamicTasks.add(task);
    }

    public void removeCreateVideoTask(ICreateDynamicTask task) {
        if (task == null)return;
        mVideoDynamicTasks.remove(task);
    }

    /**
     * If the factory returns null, nothing runs and no success or fail notification is sent.
     * Success and error are both reported under the draft's save time, which serves as the dynamic
     * id throughout this class; a discard sends nothing.
     */
    public void doSubmitPost(TempCreateDynamicModel tempCreateDynamicModel, final Context context) {
        ICreateDynamicTask tempCreateTask = CreateDynamicFactory.createDynamicTask(tempCreateDynamicModel, context);
        if (tempCreateTask != null) {
            tempCreateTask.setCreateDynamicCallback(new ICreateDynamicCallback() {
                @Override
                public void onCreateSuccess(ICreateDynamicTask task, TempCreateDynamicModel dynamicModel, FindCommunityModel.Lines line) {
                    sendSuccessBroadCast(dynamicModel.getSaveTime(), line);
                }

                @Override
                public void onCreateError(ICreateDynamicTask task, TempCreateDynamicModel dynamicModel, int errorCode, String errorMsg) {
                    sendFailBroadCast(context, dynamicModel.getSaveTime());
                }

                @Override
                public void onCreateDiscard(ICreateDynamicTask task, TempCreateDynamicModel dynamicModel) {
                }
            });
            // The callback is attached before execute(), so an outcome reported straight away
            // during execution still reaches it.
            tempCreateTask.execute();
        }
    }

    /**
     * 取消正在发布的动态
     */
    public void deleteCreatingDynamicLine(FindCommunityModel.Lines lines) {
        // Removes the stored draft whose save time equals the line's timeline, then calls delete()
        // on the first queued video task built from a draft with that same save time. That task
        // stays in mVideoDynamicTasks after delete().
        if (lines == null) return;
        removeDynamicFromShareByTimeLine(MainApplication.getMyApplicationContext(), lines.getTimeline());
        if (mVideoDynamicTasks != null && mVideoDynamicTasks.size() > 0) {
            ICreateDynamicTask readyTask = null;
            for (ICreateDynamicTask videoDynamicTask : mVideoDynamicTasks) {
                if (videoDynamicTask != null && videoDynamicTask.getTempCreateModel() != null
                        && videoDynamicTask.getTempCreateModel().getSaveTime() == lines.getTimeline()){
                    readyTask = videoDynamicTask;
                    break;
                }
            }
            if (readyTask != null) {
                readyTask.delete();
            }
        }
    }

    /**
     * 从SharedPreferencesUtil中移除该数据
     */
    public static void removeDynamicFromShare(Context context, TempCreateDynamicModel tempModel) {
        // The list is freshly parsed from JSON, so it never holds the caller's instance; contains
        // and remove therefore match through TempCreateDynamicModel.equals. Storage is rewritten
        // only when a match is found, and any exception is printed and dropped.
        try {
            List<TempCreateDynamicModel> dynamics = getDynamicListFromShare(context);
            if (dynamics.contains(tempModel)) {
                dynamics.remove(tempModel);
                String str = new Gson().toJson(dynamics);
                SharedPreferencesUtil.getInstance(context).saveString("will_post_dynamic_list", str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新SharedPreferencesUtil中缓存的该数据
     */
    public static void changeDynamicFromShare(Context context, TempCreateDynamicModel tempModel) {
        // Replaces the matching entry at the same index, so the order of the stored list is kept;
        // if no entry equals tempModel, nothing is written.
        try {
            List<TempCreateDynamicModel> dynamics = getDynamicListFromShare(context);
            int index = dynamics.indexOf(tempModel);
            if (index != -1) {
                dynamics.set(index, tempModel);
                String str = new Gson().toJson(dynamics);
                SharedPreferencesUtil.getInstance(context).saveString("will_post_dynamic_list", str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从SharedPreferencesUtil获取缓存的动态实体数据集合
     */
    public static List<TempCreateDynamicModel> getDynamicListFromShare(Context context) {
        // Never returns null: a missing, empty or unparsable string gives an empty ArrayList. Each
        // call parses a new list, so callers can change it freely, but changes persist only when
        // they write the list back.
        List<TempCreateDynamicModel> dynamics = null;
        try {
            String str = SharedPreferencesUtil.getInstance(context).getString("will_post_dynamic_list");
            if (!TextUtils.isEmpty(str)) {
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // TempCreateDynamicModel objects instead of generic maps.
                Type dynamicListType = new TypeToken<List<TempCreateDynamicModel>>() {}.getType();
                dynamics = new Gson().fromJson(str, dynamicListType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dynamics == null) {
            dynamics = new ArrayList<>();
        }
        return dynamics;
    }

    /**
     * Retries a failed line by resubmitting the first stored draft whose save time equals its
     * timeline; the draft stays in storage. lines is read for every stored draft, so it must not
     * be null while the store is non-empty.
     */
    public static void replyFailDynamicLine(Context context, FindCommunityModel.Lines lines) {
        List<TempCreateDynamicModel> tempList = DynamicManager.getDynamicListFromShare(context);
        for (TempCreateDynamicModel temp : tempList) {
            if (temp.getSaveTime() == lines.getTimeline()) {
                DynamicManager.getSingleton().doSubmitPost(temp, context);
                break;
            }
        }
    }

    /**
     * The order matters: the draft is saved first, then listeners get
     * "create_dynamic_sp_saved_action" with a null intent, and only then is the post submitted.
     * Listeners can therefore show the pending line before any progress or result, but they must
     * handle that null intent.
     */
    public static void createDynamic(Context context, TempCreateDynamicModel tempModel) {
        if (tempModel == null) return;
        List<TempCreateDynamicModel> dynamics = getDynamicListFromShare(context);
        // Index 0 keeps the newest draft first; setListDataFromSp puts lines at the top of a feed
        // in this same order.
        dynamics.add(0, tempModel);
        try {
            String str = new Gson().toJson(dynamics);
            SharedPreferencesUtil.getInstance(context).saveString("will_post_dynamic_list", str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DynamicManager.getSingleton().notifyDynamicActionChanged("create_dynamic_sp_saved_action", null);
        DynamicManager.getSingleton().doSubmitPost(tempModel, context);

    }

    /**
     * 根据时间戳从SharedPreferencesUtil中移除该数据
     */
    public static void removeDynamicFromShareByTimeLine(Context context, long timeLine) {
        // Only the first draft with that save time is removed. The break right after remove is
        // needed because the for-each iterator would generally throw
        // ConcurrentModificationException on its next step after the list was changed
        // structurally.
        List<TempCreateDynamicModel> dynamics = getDynamicListFromShare(context);
        for (TempCreateDynamicModel model : dynamics) {
            if (model.getSaveTime() == timeLine) {
                dynamics.remove(model);
                String str = new Gson().toJson(dynamics);
                SharedPreferencesUtil.getInstance(context).saveString("will_post_dynamic_list", str);
                break;
            }
        }
    }

    /**
     * 获取本地待发布的动态并加入到list中
     */
    public static FindCommunityModel setListDataFromSp(Context context, FindCommunityModel communityModel) {
        // Stored drafts that convert to lines go before the existing lines, and drafts of other
        // users are skipped. For example, stored [D2, D1] and lines [S1, S2] give [D2', D1', S1,
        // S2]. The model passed in is changed in place and returned.
        List<TempCreateDynamicModel> dynamics = getDynamicListFromShare(context);
        if (dynamics.isEmpty()) {
            return communityModel;
        }
        List<FindCommunityModel.Lines> tempLines = new ArrayList<>();
        FindCommunityModel.Lines tempLine = null;
        for (TempCreateDynamicModel temp : dynamics) {
            tempLine = tmpCreateDynamicToLine(temp);
            if (tempLine != null) {
                tempLines.add(tempLine);
            }
        }
        // A null model is replaced by a new one; when no draft belongs to the current user, it is
        // returned with an empty lines list.
        if (communityModel == null) {
            communityModel = new FindCommunityModel();
            communityModel.lines = new ArrayList<>();
        }
        if (communityModel.lines != null) {
            communityModel.lines.addAll(0, tempLines);
        } else {
            communityModel.lines = new ArrayList<>(tempLines);
        }
        return communityModel;
    }

    /**
     * 获取本地待发布的动态并加入到list中
     */
    public static List<IFeedItemCell> setListDataFromSp(Context context, PageStyle pageStyle) {
        // Returns only the converted drafts, each tagged with pageStyle, or an empty list when
        // there are none.
        List<IFeedItemCell> tempLines = new ArrayList<>();
        List<TempCreateDynamicModel> dynamics = getDynamicListFromShare(context);
        if (dynamics.isEmpty()) {
            return tempLines;
        }
        FindCommunityModel.Lines tempLine = null;
        for (TempCreateDynamicModel temp : dynamics) {
            tempLine = tmpCreateDynamicToLine(temp);
            if (tempLine != null) {
                tempLine.pageStyle = pageStyle;
                tempLines.add(tempLine);
            }
        }
        return tempLines;
    }

    //数据转换
    private static FindCommunityModel.Lines tmpCreateDynamicToLine(TempCreateDynamicModel dynamicModel) {
        if (dynamicModel == null) return null;
        if (dynamicModel.getUid() != UserInfoMannage.getUid()) return null;
        FindCommunityModel.Lines line = new FindCommunityModel.Lines();
        line.timeline = dynamicModel.getSaveTime();
        //状态为3、4、5且不在发布中的动态，状态改为2
        boolean postFail = (dynamicModel.getStatus() == 4||
                dynamicModel.getStatus() == 3||
                dynamicModel.getStatus() == 5) &&
                !SocialUtil.recordPostingDynamic.contains(dynamicModel.getSaveTime() + "");
        // The record set gains entries from the progress broadcasts below and loses them on
        // success or failure. For example, a draft with status 4 and save time 1000 becomes status
        // 2 if "1000" is absent, and stays 4 while "1000" is recorded.
        if (postFail) {
            line.setStatue(2);
        } else {
            line.setStatue(dynamicModel.getStatus());
        }
        line.authorInfo = new FindCommunityModel.AuthorInfo();
        // The author is taken from the current user, which is valid because the uid matched above;
        // if no user object is available, the author fields stay empty.
        LoginInfoModelNew user = UserInfoMannage.getInstance().getUser();
        if (user != null) {
            line.authorInfo.nickname = user.getNickname();
            line.authorInfo.avatar = user.getMobileSmallLogo();
            line.authorInfo.isVerified = user.isVerified();
            line.authorInfo.uid = user.getUid();
        }
        line.content = new FindCommunityModel.Content();
        // For an article, SocialUtil.parseContent builds the content from the title and rich
        // content and replaces the empty Content created just above. Otherwise the nodes come from
        // parseDynamicContent.
        if(dynamicModel.isPost()){
            line.content = SocialUtil.parseContent(line, dynamicModel.getArticleTitle(), dynamicModel.getArticleRichContent());
        }else{
            line.content.nodes = parseDynamicContent(dynamicModel);

        }
        // The community context is always filled, copying whatever id, name and type the draft
        // holds.
        line.communityContext = new FindCommunityModel.CommunityContext();
        line.communityContext.community = new FindCommunityModel.Community();
        line.communityContext.community.id = dynamicModel.getCommunityId();
        line.communityContext.community.name = dynamicModel.getCommunityName();
        line.communityContext.community.type = dynamicModel.getCommunityType();
        return line;
    }

    /**
     * Builds the node list in this order: one "text" node (the text plus the serialised
     * interactive spans), at most one media node, then an "audio" node and a "link" node when
     * present.
     */
    private static List<FindCommunityModel.Nodes> parseDynamicContent(TempCreateDynamicModel tem){
        List<FindCommunityModel.Nodes> nodes = new ArrayList<>();
        FindCommunityModel.Nodes nodeTxt = new FindCommunityModel.Nodes();
        nodeTxt.type = "text";
        nodeTxt.data = SocialUtil.writeTextAndSpanNodeData(tem.getContent(),new Gson().toJson(tem.getInteractiveSpan()));
        nodes.add(nodeTxt);
        FindCommunityModel.Nodes mediaNode = new FindCommunityModel.Nodes();
        // Only the first media kind present is used, in the order pic, album, track, live, video;
        // for example, a draft with both pictures and a track produces only a "pic" node.
        if (tem.getPicList() != null && tem.getPicList().size() > 0) {
            mediaNode.type = "pic";
            mediaNode.data = new Gson().toJson(tem.getPicList());
        } else if (tem.getChooseAlbum() != null) {//Album
            AlbumInfoBean albumInfoBean = new AlbumInfoBean();
            // Nickname, cover, title and uid are filled only when an announcer exists, while the
            // id is always set. The cover falls back to the large URL when the middle one is
            // empty.
            if (tem.getChooseAlbum().getAnnouncer() != null) {
                albumInfoBean.setNickname(tem.getChooseAlbum().getAnnouncer().getNickname());
                albumInfoBean.setCoverUrl(TextUtils.isEmpty(tem.getChooseAlbum().getCoverUrlMiddle()) ? tem.getChooseAlbum().getCoverUrlLarge() : tem.getChooseAlbum().getCoverUrlMiddle());
                albumInfoBean.setTitle(tem.getChooseAlbum().getAlbumTitle());
                albumInfoBean.setUid(tem.getChooseAlbum().getAnnouncer().getAnnouncerId());
            }
            albumInfoBean.setId(tem.getChooseAlbum().getId());
            mediaNode.type = "album";
            mediaNode.data = new Gson().toJson(albumInfoBean);
        }else if(tem.getChooseTrack() != null){//Track
            Track track = tem.getChooseTrack();
            TrackInfoBean trackInfo = new TrackInfoBean();
            // As with albums, all fields except the id depend on an announcer being present, and
            // the album id is copied only when the track has an album.
            if (tem.getChooseTrack().getAnnouncer() != null) {
                trackInfo.setUid(track.getAnnouncer().getAnnouncerId());
                trackInfo.setTitle(track.getTrackTitle());
                trackInfo.setNickname(track.getAnnouncer().getNickname());
                trackInfo.setCoverUrl(TextUtils.isEmpty(track.getCoverUrlMiddle()) ? track.getCoverUrlLarge() : track.getCoverUrlMiddle());
                if (track.getAlbum() != null) {
                    trackInfo.setAlbumId(track.getAlbum().getAlbumId());
                }
            }
            trackInfo.setId(track.getDataId());
            mediaNode.type = "track";
            mediaNode.data = new Gson().toJson(trackInfo);
        }else if(tem.getLiveTemModel() != null){//Live
            LiveTemModel liveTemModel = tem.getLiveTemModel();
            LiveInfoBean liveInfoBean = new LiveInfoBean();
            liveInfoBean.setLiveRecordTitle(liveTemModel.getLiveTitle());
            liveInfoBean.setLiveRoomName(liveTemModel.getAnchorName());
            liveInfoBean.setRoomId((int) liveTemModel.getRoomId());
            liveInfoBean.setLiveRoomUrl(liveTemModel.getPicUrl());
            liveInfoBean.setLiveId(liveTemModel.getLiveId());
            liveInfoBean.setLiveType(liveTemModel.getType());
            mediaNode.type = "live";
            mediaNode.data = new Gson().toJson(liveInfoBean);
        }else if(tem.getVideoInfoModel() != null){//Video
            // Copies only the local path, the cover second, the cut bounds and the thumbnail path;
            // a missing thumbnail is just logged and left unset.
            VideoInfoBean videoInfoModel = tem.getVideoInfoModel();
            VideoInfoBean videoInfoBean = new VideoInfoBean();
            videoInfoBean.setPath(videoInfoModel.getPath());
            videoInfoBean.setVideoChooseCoverSecond(videoInfoModel.getVideoChooseCoverSecond());
            videoInfoBean.setVideoCutHithSecond(videoInfoModel.getVideoCutHithSecond());
            videoInfoBean.setVideoCutLowSecond(videoInfoModel.getVideoCutLowSecond());
            if(!TextUtils.isEmpty(videoInfoModel.getLocalVideoThumPath())){
                videoInfoBean.setLocalVideoThumPath(videoInfoModel.getLocalVideoThumPath());
            }else{
                Logger.log("video>>>  video local thum is null  in DynamicManager.tempCreateDynamicToEventInfos()");
            }
            mediaNode.type = "video";
            mediaNode.data = new Gson().toJson(videoInfoBean);
        }

        // No branch matched means an empty type, so a draft without media gets no media node.
        if (!TextUtils.isEmpty(mediaNode.type) && !TextUtils.isEmpty(mediaNode.data)) {
            nodes.add(mediaNode);
        }

        // Voice and link nodes do not depend on the media choice, so both can appear next to a pic
        // or video node.
        VoiceInfoBean voiceInfoBean = tem.getVoiceInfoBean();
        if (voiceInfoBean != null) {
            try {
                FindCommunityModel.Nodes voiceNode = new FindCommunityModel.Nodes();
                voiceNode.type = "audio";
                voiceNode.data = new Gson().toJson(voiceInfoBean);
                nodes.add(voiceNode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        HyperLinkInfoBean linkInfoBean = tem.getHyperLinkInfoBean();
        if (linkInfoBean != null) {
            try {
                FindCommunityModel.Nodes linkNode = new FindCommunityModel.Nodes();
                linkNode.type = "link";
                linkNode.data = new Gson().toJson(linkInfoBean);
                nodes.add(linkNode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return nodes;
    }

    /**
     * 获取本地待发布的动态并加入到list中
     */
    public static DynamicInfoModel setListDataForFailData(Context context, DynamicInfoModel dynamicInfoModel) {
        // Same merge as setListDataFromSp, but the converted drafts are appended after the
        // existing events instead of placed before them. A model whose getData() is null comes
        // back without any changes.
        List<TempCreateDynamicModel> dynamics = getDynamicListFromShare(context);
        if (dynamics.isEmpty()) {
            return dynamicInfoModel;
        }
        List<EventInfosBean> tempEvents = new ArrayList<>();
        EventInfosBean tempEvent = null;
        for (TempCreateDynamicModel temp : dynamics) {
            tempEvent = tempCreateDynamicToEventInfos(temp);
            if (tempEvent != null) {
                tempEvents.add(tempEvent);
            }
        }
        // A null model is replaced by one with an empty DataBean, so the drafts become its whole
        // event list.
        if (dynamicInfoModel == null) {
            dynamicInfoModel = new DynamicInfoModel();
            dynamicInfoModel.setData(new DataBean());
        }
        if (dynamicInfoModel.getData() != null) {
            List<EventInfosBean> events = dynamicInfoModel.getData().getEventInfos();
            if (events == null) {
                events = new ArrayList<>();
                dynamicInfoModel.getData().setEventInfos(events);
            }
            events.addAll(tempEvents);
            dynamicInfoModel.getData().setEventInfos(events);
        }
        return dynamicInfoModel;
    }

    /**
     * Returns null for a draft of another user. Unlike tmpCreateDynamicToLine, it keeps the stored
     * status with no remapping, does not check for a null draft, and reads the current user
     * without a null check, so a logged-in user is required.
     */
    public static EventInfosBean tempCreateDynamicToEventInfos(TempCreateDynamicModel dynamicModel) {
        if (UserInfoMannage.getUid() == dynamicModel.getUid()) {
            EventInfosBean eventInfosBean = new EventInfosBean();
            eventInfosBean.setStatue(dynamicModel.getStatus());
            eventInfosBean.setTimeline(dynamicModel.getSaveTime());
            AuthorInfoBean authorInfoBean = new AuthorInfoBean();
            authorInfoBean.setUid(dynamicModel.getUid());
            LoginInfoModelNew user = UserInfoMannage.getInstance().getUser();
            // Prefers the middle avatar and falls back to the small one when the middle URL is
            // empty.
            authorInfoBean.setAvatarUrl(TextUtils.isEmpty(user.getMobileMiddleLogo()) ? user.getMobileSmallLogo() : user.getMobileMiddleLogo());
            authorInfoBean.setNickname(user.getNickname());
            authorInfoBean.setIsV(user.isVerified());
            eventInfosBean.setAuthorInfo(authorInfoBean);
            ContentInfoBean contentInfoBean = new ContentInfoBean();
            contentInfoBean.setText(dynamicModel.getContent());
            // The picture branch reads getPicPaths, not the getPicList that parseDynamicContent
            // uses. Each local path is passed for all three PicInfosBean constructor arguments.
            if (dynamicModel.getPicPaths() != null && !dynamicModel.getPicPaths().isEmpty()) {//Pic
                List<PicInfosBean> picInfos = new ArrayList<>();
                for (String picPath : dynamicModel.getPicPaths()) {
                    picInfos.add(new PicInfosBean(picPath, picPath, picPath));
                }
                contentInfoBean.setPicInfos(picInfos);
                eventInfosBean.setType(TYPE_PIC);
            } else if (dynamicModel.getChooseAlbum() != null) {//Album
                AlbumInfoBean albumInfoBean = new AlbumInfoBean();
                if (dynamicModel.getChooseAlbum().getAnnouncer() != null) {
                    albumInfoBean.setNickname(dynamicModel.getChooseAlbum().getAnnouncer().getNickname());
                    albumInfoBean.setCoverUrl(TextUtils.isEmpty(dynamicModel.getChooseAlbum().getCoverUrlMiddle()) ? dynamicModel.getChooseAlbum().getCoverUrlLarge() : dynamicModel.getChooseAlbum().getCoverUrlMiddle());
                    albumInfoBean.setTitle(dynamicModel.getChooseAlbum().getAlbumTitle());
                    albumInfoBean.setUid(dynamicModel.getChooseAlbum().getAnnouncer().getAnnouncerId());
                }
                albumInfoBean.setId(dynamicModel.getChooseAlbum().getId());
                contentInfoBean.setAlbumInfo(albumInfoBean);
                eventInfosBean.setType(TYPE_ALBUM);
            } else if (dynamicModel.getChooseTrack() != null) {//Track
                Track track = dynamicModel.getChooseTrack();
                TrackInfoBean trackInfoBean = new TrackInfoBean();
                if (dynamicModel.getChooseTrack().getAnnouncer() != null) {
                    trackInfoBean.setUid(track.getAnnouncer().getAnnouncerId());
                    trackInfoBean.setTitle(track.getTrackTitle());
                    trackInfoBean.setNickname(track.getAnnouncer().getNickname());
                    trackInfoBean.setCoverUrl(TextUtils.isEmpty(track.getCoverUrlMiddle()) ? track.getCoverUrlLarge() : track.getCoverUrlMiddle());
                    if (track.getAlbum() != null) {
                        trackInfoBean.setAlbumId(track.getAlbum().getAlbumId());
                    }
                }
                trackInfoBean.setId(track.getDataId());
                contentInfoBean.setTrackInfo(trackInfoBean);
                eventInfosBean.setType(TYPE_TRACK);
            } else if (dynamicModel.getLiveTemModel() != null) {//Live
                LiveTemModel liveTemModel = dynamicModel.getLiveTemModel();
                LiveInfoBean liveInfoBean = new LiveInfoBean();
                liveInfoBean.setLiveRecordTitle(liveTemModel.getLiveTitle());
                liveInfoBean.setLiveRoomName(liveTemModel.getAnchorName());
                liveInfoBean.setRoomId((int) liveTemModel.getRoomId());
                liveInfoBean.setLiveRoomUrl(liveTemModel.getPicUrl());
                liveInfoBean.setLiveId(liveTemModel.getLiveId());
                liveInfoBean.setLiveType(liveTemModel.getType());
                contentInfoBean.setLiveInfo(liveInfoBean);
                eventInfosBean.setType(TYPE_LIVE);
            } else if (dynamicModel.getVideoInfoModel() != null) {//Video
                VideoInfoBean videoInfoModel = dynamicModel.getVideoInfoModel();
                VideoInfoBean videoInfoBean = new VideoInfoBean();
                videoInfoBean.setPath(videoInfoModel.getPath());
                videoInfoBean.setVideoChooseCoverSecond(videoInfoModel.getVideoChooseCoverSecond());
                videoInfoBean.setVideoCutHithSecond(videoInfoModel.getVideoCutHithSecond());
                videoInfoBean.setVideoCutLowSecond(videoInfoModel.getVideoCutLowSecond());
                if(!TextUtils.isEmpty(videoInfoModel.getLocalVideoThumPath())){
                    videoInfoBean.setLocalVideoThumPath(videoInfoModel.getLocalVideoThumPath());
                }else{
                    Logger.log("video>>>  video local thum is null  in DynamicManager.tempCreateDynamicToEventInfos()");
                }
                contentInfoBean.setVideoInfo(videoInfoBean);
                eventInfosBean.setType(TYPE_VIDEO);
            }
            // The content is attached even when no media branch matched, in which case only the
            // text is set and no type is assigned.
            eventInfosBean.setContentInfo(contentInfoBean);
            return eventInfosBean;
        }
        return null;
    }

    /**
     * 发送失败广播
     */
    public static void sendFailBroadCast(Context context, long dynamicId) {
        // Listeners get this through the callbacks, not as a system broadcast, and context is not
        // used. The save time is dropped from the posting record before listeners run, so a line
        // rebuilt during the notification shows a status of 3 to 5 as 2.
        Intent intent = new Intent();
        intent.putExtra("dynamicId", dynamicId);
        SocialUtil.recordPostingDynamic.remove(dynamicId + "");
        DynamicManager.getSingleton().notifyDynamicActionChanged("create_dynamic_fail_action", intent);
    }

    /**
     * 发送成功广播
     */
    public static void sendSuccessBroadCast(long dynamicId, FindCommunityModel.Lines lines) {
        // The line is sent as JSON in "create_success_dynamic", and the posting record is cleared
        // before listeners are notified.
        Intent intent = new Intent();
        intent.putExtra("dynamicId", dynamicId);
        intent.putExtra("create_success_dynamic", new Gson().toJson(lines));
        SocialUtil.recordPostingDynamic.remove(dynamicId + "");
        DynamicManager.getSingleton().notifyDynamicActionChanged("create_dynamic_success_action", intent);
    }

    /**
     * 发送成功广播
     */
    public static void sendSuccessBroadCast(long dynamicId, DyncFollowModel.DyncFollowContent lines) {
        // Same as the success notification for lines, but it carries the follow-feed content type
        // under a separate action name.
        Intent intent = new Intent();
        intent.putExtra("dynamicId", dynamicId);
        intent.putExtra("create_success_dynamic", new Gson().toJson(lines));
        SocialUtil.recordPostingDynamic.remove(dynamicId + "");
        DynamicManager.getSingleton().notifyDynamicActionChanged("create_dynamic_follow_success_action", intent);
    }

    public static void sendSuccessUserChatroomBroadCast(Context context, long uid) {
        // Unlike the notifications above, this goes out through LocalBroadcastManager, so only
        // receivers registered in this process get it; any exception is printed and dropped.
        try {
            Intent intent = new Intent();
            intent.setAction("user_chatroom_share_ting_zong_sucess");
            intent.putExtra("user_chatroom_anchor_uid", uid);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendVideoClipProgressBroadCast(Context context, long dynamicTime, int progress) {
        // The save time is marked as posting, which stops tmpCreateDynamicToLine from turning
        // statuses 3 to 5 into 2 while clipping is in progress. The contains check keeps a single
        // entry per save time; the intent's action is set, but delivery is only through the
        // callbacks.
        try {
            Intent intent = new Intent();
            intent.setAction("video_clip_progress_action");
            intent.putExtra("dynamicId", dynamicTime);
            intent.putExtra("video_progress", progress);
            if (!SocialUtil.recordPostingDynamic.contains(dynamicTime + "")) {
                SocialUtil.recordPostingDynamic.add(dynamicTime + "");
            }
            DynamicManager.getSingleton().notifyDynamicActionChanged("video_clip_progress_action", intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 视频上传进度
     */
    public static void sendVideoUploadProgressBroadCast(Context context, long dynamicTime, int progress) {
        // Same as clip progress: it records the draft as posting and notifies the callbacks with
        // the upload percentage under "dynamicId" and "video_progress".
        try {
            Intent intent = new Intent();
            intent.setAction("video_upload_progress_action");
            intent.putExtra("dynamicId", dynamicTime);
            intent.putExtra("video_progress", progress);
            if (!SocialUtil.recordPostingDynamic.contains(dynamicTime + "")) {
                SocialUtil.recordPostingDynamic.add(dynamicTime + "");
            }
            DynamicManager.getSingleton().notifyDynamicActionChanged("video_upload_progress_action", intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendSaveVideoCoverToFileSuccessBroadCast(Context context, long dynamicTime, String videoSavedPath) {
        // Sends the same intent twice, once as a local broadcast and once through the callbacks
        // under the same action name, so both kinds of listener receive the saved path.
        try {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
            Intent intent = new Intent();
            intent.setAction("video_save_file_success");
            intent.putExtra("dynamicId", dynamicTime);
            intent.putExtra("video_save_file_success_path", videoSavedPath);
            Logger.log("video>>> sendding save file success message in DynamicManager.sendSaveVideoCoverToFileSuccessBroadCast ");
            localBroadcastManager.sendBroadcast(intent);
            DynamicManager.getSingleton().notifyDynamicActionChanged("video_save_file_success", intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
