/*
 * Base list adapter that renders audio tracks in rows and keeps them in step with the player and
 * the download service. setTrackType switches a set of visibility flags, and bindViewDatas reads
 * those flags plus the current player state to fill each ViewHolder. Player callbacks and download
 * callbacks both refresh rows and then forward the event to an optional external listener set by
 * the host screen. play and download start playback or a download for a row's track, and
 * subclasses tune them through the hook methods near the end (shouldLogin, canDownload and the
 * others). Configuration setters are expected to run before data is bound, because rows read the
 * flags only at bind time.
 */
package com.ximalaya.ting.android.host.adapter.track.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ximalaya.ting.android.downloadservice.base.IDownloadCallback;
import com.ximalaya.ting.android.framework.adapter.HolderAdapter;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.StringUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.record.IRecordFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.track.AlbumEventManage;
import com.ximalaya.ting.android.host.model.ad.AdAlbumUnLock;
import com.ximalaya.ting.android.host.model.play.PlayingSoundInfo;
import com.ximalaya.ting.android.host.model.track.TrackM;
import com.ximalaya.ting.android.host.util.RouteServiceUtil;
import com.ximalaya.ting.android.host.util.XDCSDataUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.server.DownloadTools;
import com.ximalaya.ting.android.host.util.server.PlayTools;
import com.ximalaya.ting.android.host.util.ui.AnimationUtil;
import com.ximalaya.ting.android.host.xdcs.usertracker.UserTracking;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.advertis.AdvertisList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract base that subclasses extend with their own row layouts; it is both the list adapter and
 * the download callback registered for its tracks.
 */
public abstract class AbstractTrackAdapter extends HolderAdapter<Track>
        implements ITrackAdapter,
        IDownloadCallback {
    /**
     * Row style codes passed to setTrackType; each one picks which optional parts of a row are
     * shown.
     */
    public final static int TYPE_RANK = 0;
    public final static int TYPE_LIKE = 1;
    /**
     * Private, but the value 2 can still be passed to setTrackType as a plain int to get the feed
     * layout.
     */
    private final static int TYPE_FEED = 2;
    public final static int TYPE_PAID = 3;
    public final static int TYPE_FOCUS = 4;
    public final static int TYPE_NEWS = 5;
    public final static int TYPE_DOWNLOAD = 6;
    public final static int TYPE_MY = 7;
    public final static int TYPE_TING_GROUP = 8;
    public final static int TYPE_BULLET = 9;
    public final static int TYPE_SEARCH = 10;
    public final static int TYPE_WHOLE_ALBUM = 11;
    public final static int TYPE_ANCHOR_TRACKS = 12;
    public final static int TYPE_FREE_LISTEN = 13;
    public final static int TYPE_SINGLE = 14;
    public final static int TYPE_HEAD_LINE = 15;
    //搜索精选
    public final static int TYPE_SEARCH_FEATURE = 16;
    //新版专辑页
    public final static int TYPE_WHOLE_ALBUM_NEW = 17;
    //首页推荐
    public static final int TYPE_RECOMMEND = 18;
    public final static int TYPE_SEARCH_DOWNLOAD = 19;
    //新首页-头条
    public final static int TYPE_HEAD_LINE_NEW = 20;
    // 我的声音
    public final static int TYPE_MY_CALL = 21;
    // 作者其他的声音
    public final static int TYPE_ANCHOR_TRACKS_NEW = 22;
    /**
     * Last value passed to setTrackType, kept so subclasses can branch on the row style.
     */
    protected int mType;

    /**
     * Optional outside listener; every player callback below is passed on to it after the adapter
     * has refreshed its own rows.
     */
    private IXmPlayerStatusListener iXmPlayerStatusListener;
    protected FragmentActionListener mFragmentActionListener;
    protected TrackBuyListener mTrackBuyListener;
    protected IAlbumFraNewDataProvider mAlbumMDataProvider;
    /**
     * When false, bindViewDatas leaves the play icon untouched, so a subclass can draw it itself.
     */
    protected boolean bindPlayFlag = true;
    /**
     * When true, rows show an order number instead, so the play icon and the cover are not bound.
     */
    protected boolean mIsShowOrderNo;
    protected boolean hasPlaySchedule;
    protected boolean hasBorder = true;
    protected boolean hasUserName;
    private boolean hasUpdateTime;
    protected boolean hasUpdateTime_1;
    protected boolean hasNewSoundFlag;
    /**
     * Play source stamped onto each Track handed out by getItem; 0 or less means leave the track
     * unchanged.
     */
    protected int mPlaysource = 0;
    protected boolean hasDuration;
    protected boolean hasCommentNum;
    protected boolean hasRankNum;
    private boolean hasTransmitNum;
    private boolean hasPlayNum;
    private boolean hasLikeNum;
    /**
     * Defaults to true, so rows show the play icon and download button unless a row style turns
     * them off.
     */
    private boolean hasPlayFlag = true;
    private boolean hasDownload = true;
    protected boolean hasPlayedPercent;
    protected boolean hasTingGroup;
    ///ListView
    protected ListView mListView;
    protected boolean isAlbumTagsSingleLine;
    protected boolean hasTitleVideoIcon = true;
    protected boolean hasTitlePPTIcon = true;
    protected boolean hasVipOnlyFlag;
    protected boolean showPayTag;
    /**
     * Source page, page id and module used only by statXDCSData; an empty srcPage turns that
     * tracking off.
     */
    private String srcPage;
    private long srcPageId;
    private String srcModule;

    /**
     * Record edit dialog used by the "more" actions; if it is null, those actions do nothing.
     */
    private IRecordFunctionAction.IEditRecord mEditRecordDialog;
    /**
     * Outside download listener; each download callback below is passed on to it before the rows
     * are refreshed.
     */
    private IDownloadCallback iDownloadCallback;

    //试听过的标签显示  adapter未加载数据前可以先设置一下是否需要
    protected boolean showLastListenTag;
    /**
     * Id of the track to mark as last listened; only checked while showLastListenTag is true.
     */
    protected long lastPlayTrackId;

    protected AdAlbumUnLock.AdTip mAdTip;

    /**
     * Not used by the loading spinner here; startLoading and stopLoading go through AnimationUtil
     * instead.
     */
    private RotateAnimation mSmallLoadingAnimation;

    public AbstractTrackAdapter(Context ctx, List<Track> listData) {
        super(ctx, listData);
    }


    /**
     * Sets the values that statXDCSData attaches to play and download events; call it before rows
     * are clicked, or those events are not sent.
     */
    public void setPlayXDCSParams(String srcPage, long srcPageId, String srcModule) {
        this.srcPage = srcPage;
        this.srcPageId = srcPageId;
        this.srcModule = srcModule;
    }

    public void setAlbumMDataProvider(IAlbumFraNewDataProvider albumMDataProvider) {
        mAlbumMDataProvider = albumMDataProvider;
    }

    public void setTrackBuyListener(TrackBuyListener trackBuyListener) {
        mTrackBuyListener = trackBuyListener;
    }


    public void setFragmentActionListener(FragmentActionListener fragmentActionListener) {
        mFragmentActionListener = fragmentActionListener;
    }

    public void setShowPayTag(boolean showPayTag) {
        this.showPayTag = showPayTag;
    }

    /**
     * Shortcut that reports a play event for the given row.
     */
    @Deprecated
    protected void xdcsPlay(int position) {
        statXDCSData(position, 1);
    }

    /**
     * 更新xdcs打点数据
     *
     * @param position position
     * @param action   1: 播放  2：下载
     */
    protected void statXDCSData(int position, int action) {
        // Without a source page no event is built at all, whatever the action.
        if (TextUtils.isEmpty(srcPage)) {
            return;
        }

        UserTracking data = new UserTracking()
                .setSrcPage(srcPage)
                .setSrcPageId(srcPageId)
                .setSrcPosition(position);

        // A play event also needs a source module, or it is dropped. Any action other than 1 or 2
        // builds the object but sends nothing.
        if (action == 1) {
            if (TextUtils.isEmpty(srcModule)) {
                return;
            }
            data
                    .setSrcModule(srcModule)
                    .statIting("event", "startPlay");
        } else if (action == 2){
            // Download events always use a fixed module text and type, no matter what srcModule
            // was set to.
            data.setSrcModule("下载")
                    .setType("trackDownload")
                    .statIting("event", "download");
        }
    }

    /**
     * 设置播放状态监听器
     *
     * @param xmPlayerStatusListener
     */
    public void setXmPlayerStatusListener(IXmPlayerStatusListener xmPlayerStatusListener) {
        this.iXmPlayerStatusListener = xmPlayerStatusListener;
    }

    public IXmPlayerStatusListener getXmPlayerStatusListener() {
        return iXmPlayerStatusListener;
    }

    public void setDownloadCallback(IDownloadCallback iDownloadCallback) {
        this.iDownloadCallback = iDownloadCallback;
    }

    /**
     * Wraps the inflated row view in the shared ViewHolder; subclasses fill in its view fields.
     */
    public BaseViewHolder buildHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder(convertView);

        return viewHolder;
    }

    /**
     * Stamps the adapter's play source onto the track every time it is read, so a track started
     * from this list carries where it came from. With mPlaysource 0 the track is returned
     * unchanged.
     */
    public Object getItem(int position) {
        Object result = super.getItem(position);
        if (result != null && result instanceof Track && mPlaysource > 0) {
            ((Track) result).setPlaySource(mPlaysource);
        }
        return result;
    }

    /**
     * An id of 0 means no track was found, so the tag is forced off even if the caller asked for
     * it.
     */
    public void setShowLastListenTrackTag(boolean showLastListenTag, long lastPlayTrackId) {
        this.showLastListenTag = showLastListenTag;
        this.lastPlayTrackId = lastPlayTrackId;
        // 如果是播放过专辑后，找不到最后一次播放的声音，上次播放的声音设置为0
        if (lastPlayTrackId == 0)
            this.showLastListenTag = false;
    }

    /**
     * Fills one row from its track. Each optional view is checked for null first, because subclass
     * layouts may not contain it. Visible views are then shown or hidden by the flags chosen in
     * setTrackType, and a count of zero also hides its view. Every branch sets visibility both
     * ways, because recycled rows keep whatever state the last track left.
     */
    public void bindViewDatas(BaseViewHolder baseHolder, Track track, int position) {
        ViewHolder holder = (ViewHolder) baseHolder;
        if (track == null || holder == null) {
            return;
        }
        if (holder.playFlag != null && !mIsShowOrderNo && bindPlayFlag) {
            if (hasPlayFlag) {
                holder.playFlag.setVisibility(View.VISIBLE);

                // Only the row holding the player's current track shows live state: a spinning
                // icon while buffering, otherwise pause if playing and play if paused. Every other
                // row gets the plain play icon.
                if (PlayTools.isCurrentTrack(context, track)) {

                    if (XmPlayerManager.getInstance(context).isBuffering())
                        startLoading(holder.playFlag);
                    else {
                        // stopLoading leaves the pause icon, so the real icon has to be set right
                        // after it.
                        stopLoading(holder.playFlag);
                        holder.playFlag
                                .setImageResource(XmPlayerManager.getInstance(context).isPlaying()
                                        ? R.drawable.host_pause_in_track_item
                                        : R.drawable.host_play_in_track_item);
                    }
                } else {
                    stopLoading(holder.playFlag);
                    holder.playFlag.setImageResource(R.drawable.host_play_in_track_item);
                }
            } else {
                // Stopping the animation before hiding keeps a recycled row from spinning while
                // out of sight.
                stopLoading(holder.playFlag);
                holder.playFlag.setVisibility(View.GONE);
            }
        }

        if (holder.border != null) {
            if (hasBorder) {
                // Hides the divider under the last row only; with 5 items, position 4 gives 4 + 1
                // == 5 and the border is hidden.
                holder.border.setVisibility(position + 1 == getCount() ? View.GONE : View.VISIBLE);
            } else {
                holder.border.setVisibility(View.GONE);
            }
        }

        if (holder.download != null) {
            if (hasDownload) {
                holder.download.setVisibility(View.VISIBLE);
                setClickListener(holder.download, track, position, holder);
            } else {
                holder.download.setVisibility(View.GONE);
            }
        }

        if (holder.cover != null && !mIsShowOrderNo) {
            String coverUrl;
            // Prefers the middle cover and falls back to the small cover when the middle URL is
            // empty.
            if (TextUtils.isEmpty(track.getCoverUrlMiddle()))
                coverUrl = track.getCoverUrlSmall();
            else
                coverUrl = track.getCoverUrlMiddle();
            ImageManager.from(context).displayImage(holder.cover, coverUrl, R.drawable.host_default_album);

            // The cover acts as a play button only when the row style shows the play flag.
            holder.cover.setClickable(hasPlayFlag);
            setClickListener(holder.cover, track, position, holder);
        }

        if (holder.subtitle != null) {
            if (hasUserName) {
                holder.subtitle.setVisibility(View.VISIBLE);
                // Shows the announcer's nickname, or a fixed placeholder text when the announcer
                // or the nickname is missing.
                holder.subtitle.setText(
                        track.getAnnouncer() != null
                                && !TextUtils.isEmpty(track.getAnnouncer().getNickname())
                                ? track.getAnnouncer().getNickname()
                                : "未知"
                );
            } else {
                holder.subtitle.setVisibility(View.GONE);
            }
        }

        if (holder.title != null) {
            // Collects small icons to draw before the title: video, rich audio (TrackM only), and
            // a pay mark when showPayTag is on and the track is paid with paid type 1.
            List<Integer> tagImgResIds = new ArrayList<>();
            if (track.isVideo()) {
                tagImgResIds.add(R.drawable.host_album_ic_video);
            }
            if (track instanceof TrackM) {
                if (((TrackM) track).isRichAudio()) {
                    tagImgResIds.add(R.drawable.host_album_ic_ppt);
                }
            }
            if (showPayTag && track.isPaid() && track.getPaidType() == 1) {
                tagImgResIds.add(R.drawable.host_album_ic_pay);
            }
            holder.title.setText(ToolUtil.getTrackTitleWithPicAheadCenterAlign(holder.title.getContext(), track.getTrackTitle(), tagImgResIds, 2));
        }

        if (holder.updateAt != null) {
            if (hasUpdateTime) {
                holder.updateAt.setText(StringUtil.getFriendlyTimeStr(track.getCreatedAt()));
                holder.updateAt.setVisibility(View.VISIBLE);
            } else {
                holder.updateAt.setVisibility(View.GONE);
            }
        }

        if (holder.lastListenTag != null) {
            // The last-listened tag takes the date's place, so the date set just above is hidden
            // again for that row. That is why this block must come after the date block.
            if (showLastListenTag && lastPlayTrackId == track.getDataId()) {
                if (holder.updateAt != null) {
                    holder.updateAt.setVisibility(View.GONE);
                }
                holder.lastListenTag.setVisibility(View.VISIBLE);
            } else {
                holder.lastListenTag.setVisibility(View.GONE);
            }
        }

        if (holder.duration != null) {
            if (hasDuration) {
                holder.duration.setVisibility(View.VISIBLE);
                // A duration of 0 or less shows a dashed placeholder instead of a time.
                holder.duration.setText(track.getDuration() > 0 ? StringUtil.toTime(track.getDuration()) : "--:--");
            } else {
                holder.duration.setVisibility(View.GONE);
            }
        }

        if (holder.playCount != null) {
            if (hasPlayNum && track.getPlayCount() > 0) {
                holder.playCount.setVisibility(View.VISIBLE);
                holder.playCount.setText(StringUtil.getFriendlyNumStr(track.getPlayCount()));
            } else {
                holder.playCount.setVisibility(View.GONE);
            }
        }

        if (holder.commentCount != null) {
            if (hasCommentNum && track.getCommentCount() > 0) {
                holder.commentCount.setVisibility(View.VISIBLE);
                holder.commentCount.setText(StringUtil.getFriendlyNumStr(track.getCommentCount()));
            } else {
                holder.commentCount.setVisibility(View.GONE);
            }
        }

        if (holder.transmitCount != null) {
            // Share counts exist only on TrackM, so plain Track rows always hide this view.
            if (hasTransmitNum && track instanceof TrackM) {
                TrackM trackM = (TrackM) track;
                if (trackM.getSharesCounts() > 0) {
                    holder.transmitCount.setVisibility(View.VISIBLE);
                    holder.transmitCount.setText(StringUtil.getFriendlyNumStr(trackM.getSharesCounts()));
                } else {
                    holder.transmitCount.setVisibility(View.GONE);
                }
            } else {
                holder.transmitCount.setVisibility(View.GONE);
            }
        }

        if (holder.likeCount != null) {
            if (hasLikeNum && track.getFavoriteCount() > 0) {
                holder.likeCount.setVisibility(View.VISIBLE);
                holder.likeCount.setText(StringUtil.getFriendlyNumStr(track.getFavoriteCount()));
            } else {
                holder.likeCount.setVisibility(View.GONE);
            }
        }

        if (holder.playedPercent != null) {
            if (hasPlayedPercent) {
                holder.playedPercent.setVisibility(View.VISIBLE);
                // Progress text comes from the position the player saved for this track, set
                // against the track duration.
                int historyPos = XmPlayerManager.getInstance(context).getHistoryPos(track.getDataId());
                holder.playedPercent.setText(ToolUtil.getPlaySchedule(historyPos, track.getDuration()));
            } else {
                holder.playedPercent.setVisibility(View.GONE);
            }
        }

        if (holder.vVipPriorLabel != null) {
            // The label shows only when the track's priority status is exactly 1.
            holder.vVipPriorLabel.setVisibility(track.vipPriorListenStatus == 1 ? View.VISIBLE : View.GONE);
        }
    }

    public void setPlaySource(int playSource) {
        this.mPlaysource = playSource;
    }

    public void setHasBorder(boolean hasBorder) {
        this.hasBorder = hasBorder;
    }

    /**
     * Turns on the flags for a row style. Flags are never reset first, so calling it twice with
     * different types merges both sets. Unknown types change only mType.
     */
    public void setTrackType(int type) {
        mType = type;
        switch (type) {
            case TYPE_RANK:
                hasRankNum = true;
                hasUserName = true;
                break;
            // The two search types have no break: they set played percent and then fall through to
            // share the full set of the like and free-listen case.
            case TYPE_SEARCH:
            case TYPE_SEARCH_FEATURE:
                hasPlayedPercent = true;
            case TYPE_LIKE:
            case TYPE_FREE_LISTEN:
                hasUserName = true;
                hasUpdateTime = true;
                hasPlayNum = true;
                hasDuration = true;
                hasCommentNum = true;
                break;
            case TYPE_FEED:
                hasTransmitNum = true;
                break;
            case TYPE_PAID:
            case TYPE_ANCHOR_TRACKS:
                hasPlaySchedule = true;
                hasNewSoundFlag = true;
                hasDuration = true;
                hasPlayNum = true;
                hasUserName = false;
                hasUpdateTime = true;
                break;
            case TYPE_FOCUS:
                hasCommentNum = true;
                hasLikeNum = true;
                break;
            case TYPE_NEWS:
                hasPlayNum = true;
                hasDuration = true;
                hasCommentNum = true;
                hasUpdateTime = true;
                break;
            case TYPE_DOWNLOAD:
            case TYPE_SEARCH_DOWNLOAD:
                hasPlayNum = true;
                hasDuration = true;
                hasLikeNum = true;
                hasCommentNum = true;
                hasUserName = true;
                hasUpdateTime = true;
                break;
            case TYPE_MY:
                hasPlayNum = true;
                hasDuration = true;
                hasUpdateTime = true;
                hasBorder = false;
                hasUserName = true;
                break;
            case TYPE_TING_GROUP:
                hasTingGroup = true;
                hasPlayFlag = false;
                hasDownload = false;
                hasDuration = true;
                hasCommentNum = true;
                hasUserName = true;
                hasPlayNum = true;
                hasUpdateTime = true;
                break;
            case TYPE_BULLET:
                hasUserName = true;
                hasCommentNum = true;
                break;
            case TYPE_WHOLE_ALBUM:
            case TYPE_WHOLE_ALBUM_NEW:
                hasPlayNum = true;
                hasDuration = true;
                hasCommentNum = true;
                hasUpdateTime_1 = true;
                isAlbumTagsSingleLine = true;
                hasTitleVideoIcon = false;
                hasTitlePPTIcon = false;
                break;
            case TYPE_SINGLE:
                hasPlaySchedule = true;
                hasNewSoundFlag = true;
                hasDuration = true;
                hasPlayNum = true;
                hasUserName = false;
                hasUpdateTime = true;
                hasTitleVideoIcon = false;
                hasTitlePPTIcon = false;
                hasVipOnlyFlag = true;
                hasCommentNum = true;
                break;
            case TYPE_HEAD_LINE:
                hasPlayNum = true;
                hasCommentNum = true;
                hasUpdateTime = true;
                break;
            case TYPE_HEAD_LINE_NEW:
                hasUpdateTime = true;
                break;
            case TYPE_MY_CALL:
                hasPlayNum = true;
                hasDuration = true;
                hasCommentNum = true;
                hasPlayFlag = true;
                break;
            case TYPE_ANCHOR_TRACKS_NEW:
                hasDuration = true;
                hasPlayNum = true;
                hasUpdateTime = true;
                hasCommentNum = true;
                hasBorder = false;
                bindPlayFlag = false;
                hasPlayNum = true;
                break;
            default:
                break;
        }
    }


    public void setListView(ListView listView) {
        this.mListView = listView;
    }

    public void play(Track track, boolean needConfirm, boolean bigOrSmall, View view) {

        // Tapping the current track's row toggles it: pause if it is playing, resume if it is
        // merely loaded. Any other track starts new playback.
        if (track == null)
            return;

        if (PlayTools.isCurrentTrackPlaying(context, track)) {
            XmPlayerManager.getInstance(context).pause();
        } else if (PlayTools.isCurrentTrack(context, track)) {
            XmPlayerManager.getInstance(context).play();
        } else {
            // Subclasses can require login through shouldLogin; the base version never does.
            if (shouldLogin(track)) {
                UserInfoMannage.gotoLogin(context);
            } else {
                // 播放列表。如果track属于数据源中的一个，则播放整个列表
                if (listData == null || listData.isEmpty()) {
                    // 以单曲形式播放
                    if (bigOrSmall) {
                        PlayTools.playTrack(context, track, needConfirm, view);
                    } else {
                        PlayTools.playTrackWithoutWifi(context, track, false, view);
                    }
                    //播放整个列表
                } else {
                    // Plays the whole list starting at the tapped track. indexOf matches by
                    // equals, and a track not in the list starts nothing.
                    int position = listData.indexOf(track);
                    if (position >= 0 && position < listData.size()) {
                        if (bigOrSmall) {
                            PlayTools.playList(context, listData, position, needConfirm, view);
                        } else {
                            PlayTools.playListWithoutWifi(context, listData, position, false, view);
                        }
                    }
                }
            }
        }
    }


    /**
     * 下载声音回调
     *
     * @param track 要下载的声音
     * @param view  点击的view
     */
    public void download(final Track track, View view) {
        // Stops if the download service says a login is needed, which it is expected to handle
        // itself.
        if (RouteServiceUtil.getDownloadService().checkNeedLogin()) {
            return;
        }

        // Paid tracks that are not free need a logged-in user before any request is sent.
        if (!UserInfoMannage.hasLogined() && track.isPaid() && !track.isFree()) {
            UserInfoMannage.gotoLogin(context);
            return;
        }

        Map<String, String> downloadParams = new HashMap<>();
        downloadParams.put("trackId", track.getDataId() + "");
        long startTime = System.currentTimeMillis();
        downloadParams.put("startTime", startTime + "");
        XDCSDataUtil.getInstance().saveDownloadStartTime();
        downloadParams.put("sendDataTime", System.currentTimeMillis() + ""); //开始请求数据时间
        long downloadedSize = track.getDownloadedSize();
        long downloadSize = track.getDownloadSize();
        // Percent already downloaded, using whole numbers: 30 of 120 bytes gives 30 * 100 / 120 =
        // 25. A size of 0 gives 0 so there is no division by zero.
        long downloadPercent = (downloadSize == 0 ? 0 : downloadedSize * 100 / downloadSize);
        downloadParams.put("downloadPercent", downloadPercent + ""); // 已要下载百分比
        // Asks for a download-ready track, then adds it to the download service and saves play
        // page info for it. The last two arguments hand the clicked view to the request.
        AlbumEventManage
                .getSoundDownloadInfo(downloadParams, new IDataCallBack<Track>() {
                    @Override
                    public void onSuccess(Track track1) {

                        // The returned track lacks the list's counts, covers, play URLs and
                        // channel, so they are copied from the row's track. The type is kept only
                        // when the server sent 0.
                        if (null != track1) {
                            track1.setPlayCount(track.getPlayCount());
                            track1.setFavoriteCount(track.getFavoriteCount());
                            track1.setCommentCount(track.getCommentCount());
                            track1.setCoverUrlLarge(track.getCoverUrlLarge());
                            track1.setCoverUrlMiddle(track.getCoverUrlMiddle());
                            track1.setCoverUrlSmall(track.getCoverUrlSmall());
                            track1.setPlayUrl24M4a(track.getPlayUrl24M4a());
                            track1.setPlayUrl64M4a(track.getPlayUrl64M4a());
                            track1.setPlayUrl64(track.getPlayUrl64());
                            track1.setPlayUrl32(track.getPlayUrl32());
                            track1.setPlayPathHq(track.getPlayPathHq());
                            track1.setChannelId(track.getChannelId());
                            track1.setChannelName(track.getChannelName());
                            if (0 == track1.getType()) {
                                track1.setType(track.getType());
                            }
                            // A free track without a download URL is logged as an error with the
                            // play source, but the add is still tried.
                            if (!track1.isPaid() && TextUtils.isEmpty(track1.getDownloadUrl())) {
                                XDCSCollectUtil.statErrorToXDCS("download", "resource=" + mPlaysource + ";track={" + track1.toString() + "}");
                            }
                            // Login is checked again because the user may have logged out while
                            // the request was running.
                            if (RouteServiceUtil.getDownloadService().checkNeedLogin()) {
                                return;
                            }

                            // canDownload is checked on the row's own track, while the task is
                            // added with the server's copy.
                            if (canDownload(track) && RouteServiceUtil.getDownloadService().addTask(track1)) {
                                CustomToast.showSuccessToast(R.string.host_add_download_success);
                                HashMap<String, String> params = new HashMap<String, String>();
                                params.put("device", "android");
                                params.put("trackId", track.getDataId() + "");
                                try {
                                    // Once the task is added, play page info is fetched through
                                    // the main router and saved for offline use. Failure there,
                                    // including a missing router, is only logged and does not undo
                                    // the download.
                                    MainActionRouter router = (MainActionRouter) Router
                                            .getActionRouter("main");
                                    router.getFunctionAction().getPlayPageInfo(track.getDataId(), params, new IDataCallBack<PlayingSoundInfo>() {
                                        @Override
                                        public void onSuccess(PlayingSoundInfo playingSoundInfo) {
                                            if (playingSoundInfo != null) {
                                                DownloadTools.savePlayInfo(context, playingSoundInfo);
                                            }
                                        }

                                        @Override
                                        public void onError(int i, String s) {
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                CustomToast.showFailToast(R.string.host_add_download_fail);
                            }
                        } else {
                            CustomToast.showFailToast(R.string.host_add_download_fail);
                        }

                    }

                    @Override
                    public void onError(int code, String message) {
                        // Shows the server's message when there is one, otherwise the generic
                        // failure text.
                        if (!TextUtils.isEmpty(message))
                            CustomToast.showFailToast(message);
                        else
                            CustomToast.showFailToast(R.string.host_add_download_fail);
                    }
                }, view, new View[]{view});
        //下载
        new UserTracking()
                .setType("单曲下载").setItem("track").setItemId(track.getDataId())
                .statIting("event", "download");

    }

    /**
     * Player callbacks refresh the list so play icons follow the player, then pass the event on.
     * The listener is copied to a local first so a concurrent reset to null cannot cause a crash
     * between the check and the call.
     */
    public void onPlayStart() {
        this.notifyDataSetChanged();
        IXmPlayerStatusListener xmPlayerStatusListener = iXmPlayerStatusListener;
        if (xmPlayerStatusListener != null)
            xmPlayerStatusListener.onPlayStart();
    }

    @Override
    public void onPlayPause() {
        this.notifyDataSetChanged();
        IXmPlayerStatusListener xmPlayerStatusListener = iXmPlayerStatusListener;
        if (xmPlayerStatusListener != null)
            xmPlayerStatusListener.onPlayPause();
    }

    @Override
    public void onPlayStop() {
        // Stop does not refresh rows, so icons keep their last drawn state until another event.
        IXmPlayerStatusListener xmPlayerStatusListener = iXmPlayerStatusListener;
        if (xmPlayerStatusListener != null)
            xmPlayerStatusListener.onPlayStop();
    }

    @Override
    public void onSoundPlayComplete() {
        // Refreshes only when playback ends for good; if a next sound exists, the start event that
        // follows will refresh the rows.
        if (!XmPlayerManager.getInstance(context).hasNextSound()) {
            this.notifyDataSetChanged();
        }

        IXmPlayerStatusListener xmPlayerStatusListener = iXmPlayerStatusListener;
        if (xmPlayerStatusListener != null)
            xmPlayerStatusListener.onSoundPlayComplete();
    }

    @Override
    public void onSoundPrepared() {
        final IXmPlayerStatusListener xmPlayerStatusListener = this.iXmPlayerStatusListener;
        if (xmPlayerStatusListener != null)
            xmPlayerStatusListener.onSoundPrepared();
    }

    @Override
    public void onSoundSwitch(PlayableModel lastModel, PlayableModel model) {
        IXmPlayerStatusListener xmPlayerStatusListener = this.iXmPlayerStatusListener;
        if (xmPlayerStatusListener != null)
            xmPlayerStatusListener.onSoundSwitch(lastModel, model);
    }

    @Override
    public void onBufferingStart() {
        // Buffering start and stop both refresh so the current row switches between the spinner
        // and the play/pause icon.
        this.notifyDataSetChanged();
        final IXmPlayerStatusListener xmPlayerStatusListener = this.iXmPlayerStatusListener;
        if (xmPlayerStatusListener != null)
            xmPlayerStatusListener.onBufferingStart();
    }

    @Override
    public void onBufferingStop() {
        this.notifyDataSetChanged();
        final IXmPlayerStatusListener xmPlayerStatusListener = this.iXmPlayerStatusListener;
        if (xmPlayerStatusListener != null)
            xmPlayerStatusListener.onBufferingStop();
    }

    @Override
    public void onBufferProgress(int percent) {
        final IXmPlayerStatusListener xmPlayerStatusListener = this.iXmPlayerStatusListener;
        if (xmPlayerStatusListener != null)
            xmPlayerStatusListener.onBufferProgress(percent);
    }

    @Override
    public void onPlayProgress(int currPos, int duration) {
        final IXmPlayerStatusListener xmPlayerStatusListener = this.iXmPlayerStatusListener;
        if (xmPlayerStatusListener != null)
            xmPlayerStatusListener.onPlayProgress(currPos, duration);
    }

    /**
     * Always returns false after forwarding, whatever the outside listener returns.
     */
    @Override
    public boolean onError(XmPlayerException exception) {
        final IXmPlayerStatusListener xmPlayerStatusListener = this.iXmPlayerStatusListener;
        if (xmPlayerStatusListener != null)
            xmPlayerStatusListener.onError(exception);
        return false;
    }

    /**
     * 区分当前界面   ，更新item状态
     *
     * @param track 音频对象
     */
    private void notifyItem(Track track) {
        // Skips updates while the host says its UI cannot be touched. With a ListView set, only
        // the matching row is redrawn; otherwise the whole list is refreshed.
        FragmentActionListener listener = mFragmentActionListener;
        if (listener != null && !listener.canUpdateUi()) {
            return;
        }
        if (mListView != null) {
            updateSingleItem(mListView, track);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * 更新下载状态
     *
     * @param track 音频对象
     */
    public void onUpdateTrack(Track track) {
        // Copies the new download status onto the list's own equal track, since the track from the
        // service may be a different instance. Rows refresh only when the list has data.
        if (iDownloadCallback != null)
            iDownloadCallback.onUpdateTrack(track);
        if (listData != null && !listData.isEmpty()) {
            int index = listData.indexOf(track);
            if (track != null && index >= 0) {
                listData.get(index).setDownloadStatus(track.getDownloadStatus());
            }
            notifyItem(track);
        }
    }

    @Override
    public void onStartNewTask(Track track) {
        if (iDownloadCallback != null)
            iDownloadCallback.onStartNewTask(track);
        notifyItem(track);
    }

    @Override
    public void onError(Track track) {
        if (iDownloadCallback != null)
            iDownloadCallback.onError(track);
        notifyItem(track);
    }

    /**
     * Progress is only forwarded and does not redraw rows here.
     */
    @Override
    public void onDownloadProgress(Track track) {
        if (iDownloadCallback != null)
            iDownloadCallback.onDownloadProgress(track);
    }


    @Override
    public void onDelete() {
        if (iDownloadCallback != null)
            iDownloadCallback.onDelete();
        notifyDataSetChanged();
    }

    /**
     * On finish, status, authorization and saved file path are copied to the list's track, and the
     * player's playlist is updated so it can use the local file. Unlike the other callbacks, the
     * row refreshes only when the track is found in the list.
     */
    public void onComplete(Track track) {
        if (iDownloadCallback != null)
            iDownloadCallback.onComplete(track);
        if (listData != null && !listData.isEmpty()) {
            int index = listData.indexOf(track);
            if (track != null && index >= 0) {
                Track downloadData = listData.get(index);
                downloadData.setDownloadStatus(track.getDownloadStatus());
                downloadData.setAuthorized(track.isAuthorized());
                downloadData.setDownloadedSaveFilePath(track.getDownloadedSaveFilePath());
                XmPlayerManager.getInstance(context).updateTrackInPlayList(track);
                notifyItem(track);
            }
        }
    }

    @Override
    public void onCancel(Track track) {
        if (iDownloadCallback != null)
            iDownloadCallback.onCancel(track);

        if (listData != null && !listData.isEmpty()) {
            int index = listData.indexOf(track);
            if (track != null && index >= 0) {
                listData.get(index).setDownloadStatus(track.getDownloadStatus());
            }
            notifyItem(track);
        }
    }

    @Override
    public void onStartGetAdsInfo(int adsPosition, boolean statusAfterBuffered, boolean isPreloadAudio) {
        // Both ad start events refresh rows so play icons reflect that the main sound is not
        // playing.
        notifyDataSetChanged();
    }

    public void onGetAdsInfo(AdvertisList advertisList) {
    }

    @Override
    public void onStartPlayAds(Advertis ad, int position) {
        notifyDataSetChanged();
    }

    @Override
    public void onCompletePlayAds() {
    }

    @Override
    public void onError(int what, int extra) {
    }

    @Override
    public void onAdsStopBuffering() {
    }

    @Override
    public void onAdsStartBuffering() {
    }

    /**
     * Hooks for subclasses; the base versions do nothing, return no buying track, allow every
     * download, never ask for login, and handle no extra action.
     */
    public void cancelPay() {
    }

    public Track getCurBuyingTrack() {
        return null;
    }

    public boolean canDownload(Track track) {
        return true;
    }

    public boolean shouldLogin(Track trackM) {
        return false;
    }

    public boolean doExtra(Track track, int action) {
        return false;
    }


    // -------------
    public static class ViewHolder extends BaseViewHolder {
        public TextView subtitle;
        public TextView duration;
        public TextView playCount;
        public TextView commentCount;
        public TextView transmitCount;
        public TextView likeCount;
        public TextView playedPercent;
        public TextView updateAt;
        public TextView playSchedule;

        public View border;
        public ImageView cover;
        public TextView title;

        public ImageView playFlag;
        public ImageView download;
        public final View root;
        public TextView lastListenTag;

        public TextView vVipPriorLabel;
        public ImageView ivPlayIconPanel;

        public ViewHolder(View convertView) {
            this.root = convertView;
        }
    }

    /**
     * Shows the loading image spinning; pair it with stopLoading before the row is rebound.
     */
    protected void startLoading(ImageView loadingImage) {
        loadingImage.setImageResource(R.drawable.host_loading_in_track_item);
        AnimationUtil.rotateView(context, loadingImage);
    }

    /**
     * Stops the spin and leaves the pause image, so callers set the real icon afterward.
     */
    protected void stopLoading(ImageView loadingImage) {
        AnimationUtil.stopAnimation(loadingImage);
        loadingImage.setImageResource(R.drawable.host_pause_in_track_item);
    }

    public void setEditRecordDialog(IRecordFunctionAction.IEditRecord dialog) {
        mEditRecordDialog = dialog;
    }

    /**
     * 本地
     */
    public void localMoreAcion(Track track, View v, boolean showStickOption) {
        // Marks the dialog as a local draft and sets whether the continue-record option shows,
        // then opens it through moreAction.
        IRecordFunctionAction.IEditRecord RecordDialog = mEditRecordDialog;
        if (RecordDialog != null) {
            RecordDialog.setIslocalDraft(true);
            RecordDialog.showContinueRecord(showStickOption);
        }

        moreAction(track, v);
    }

    /**
     * Binds the track and the anchor view into the dialog and shows it; nothing happens if no
     * dialog was set.
     */
    public void moreAction(Track track, View v) {
        IRecordFunctionAction.IEditRecord RecordDialog = mEditRecordDialog;
        if (RecordDialog != null) {
            RecordDialog.setTrackData(track);
            RecordDialog.setBindView(v);
            RecordDialog.showDialog(true);
        }
    }

    /**
     * 置顶
     */
    public void setStickyMoreAction(Track track, View v, int isStick) {
        // Passes the stick flag to the dialog before opening it the same way as moreAction.
        IRecordFunctionAction.IEditRecord RecordDialog = mEditRecordDialog;
        if (RecordDialog != null) {
            RecordDialog.setIsShowStickyOption(isStick);
        }

        moreAction(track, v);
    }

    /**
     * Takes a boxed Boolean, so passing null throws when it is unboxed.
     */
    public void setIsShowOrderNo(Boolean orderItem) {
        mIsShowOrderNo = orderItem;
    }

    public BaseViewHolder createViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    /**
     * Refreshes all rows right away so subclasses can redraw with the new tip.
     */
    public void setAdTip(AdAlbumUnLock.AdTip mAdTip) {
        this.mAdTip = mAdTip;
        notifyDataSetChanged();
    }

    /**
     * Host screen callbacks; canUpdateUi gates the per-row refreshes in notifyItem.
     */
    public interface FragmentActionListener {
        void registerXiMiPayBroadCast();

        boolean canUpdateUi();
    }

    /**
     * Called by subclasses when a single track is to be bought.
     */
    public interface TrackBuyListener {
        /**
         * 单买声音
         */
        void buyTrack(TrackM trackM);
    }

}
