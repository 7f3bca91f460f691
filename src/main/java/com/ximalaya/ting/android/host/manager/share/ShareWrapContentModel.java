/*
 * A mutable bag of parameters carried through the share flow: content ids, poster and panel
 * options, the destination choice and tracking fields. Most fields are public and are written
 * directly, both by the caller and by ShareView, which sets shareDstName and paramSubType. Every
 * constructor chains into the five-argument one. In debug builds, that constructor may replace the
 * panel type with a value stored locally. Assigning the album through setAlbumModel may rewrite
 * customShareType and the tracking types.
 */
package com.ximalaya.ting.android.host.manager.share;

import android.graphics.Bitmap;

import com.ximalaya.ting.android.host.data.model.share.KnowledgeGiftShareInfo;
import com.ximalaya.ting.android.host.data.model.share.ShareRightMobileInfo;
import com.ximalaya.ting.android.host.manager.share.model.ChildShareDataModel;
import com.ximalaya.ting.android.host.model.account.HomePageModel;
import com.ximalaya.ting.android.host.model.ad.ShareAdRequestParams;
import com.ximalaya.ting.android.host.model.album.AlbumListenNote;
import com.ximalaya.ting.android.host.model.album.AlbumM;
import com.ximalaya.ting.android.host.model.dailysign.DailySignItemBean;
import com.ximalaya.ting.android.host.model.share.MCShareData;
import com.ximalaya.ting.android.host.model.share.ShareUbtData;
import com.ximalaya.ting.android.host.model.share.SimpleShareData;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;

import java.util.List;

/**
 * 分享参数
 */
public class ShareWrapContentModel {

    public int weikeCourseType = 0;

    public AlbumListenNote albumListenNote;

    /**
     * 分享图片的本地路径
     */
    public String imagePath;

    /**
     * 讲座Id
     */
    public long topicId;

    /**
     * 动态Id
     */
    public long dailyId;

    public long couponId;

    public String couponType;

    /* 领取红包记录id */
    public long redEnvelopeId;

    /**
     * 动态分享码
     */
    public String shareCode;

    /**
     * 分享出去的图片
     */
    public Bitmap bitmap;


    public long srcId;
    /**
     * 子分享数据
     **/
    public ChildShareDataModel childShareData;

    public String audioUrl;

    /**
     * 是否为图片视频
     */
    public boolean isPictureVideo;

    public String rawKey;

    /**
     * 作品id 分享用
     */
    public long feedId;

    public String shareDstNames[];

    public ShareWay shareWay;

    public Track soundInfo;

    public String picUrl;

    public String lyric;

    public String trackForm;

    public String title;

    /**
     * 分享打点子类型
     */
    public int paramSubType;

    public int paramType;

    public long uid;

    public String paramSrcCode;

    public String fullScreenMode;

    /**
     * Every constructor overwrites the -1 default, and setAlbumModel can later change the value to
     * 34.
     */
    public int customShareType = -1;

    public int backupCustomShareType = -1;

    public int panelColor;

    public int posterTemplate = 1;

    public String posterType;

    public boolean isShowPosterHead;

    // 直播间id
    public long roomId;

    public long activityId = -1;

    public String kaChaLrcTitle;

    public long radioId;

    public long anchorUid;

    public String anchorUsername;

    public String anchorUserAvatar;

    public String fromPage;

    public long highlightsId;

    // 直播相关字段
    public long liveId;

    /**
     * trackId, albumId, categoryId, activityId and rankingListId default to -1, whereas ids such
     * as liveId and roomId default to 0.
     */
    public long trackId = -1;

    public long albumId = -1;

    /**
     * Private, so that every assignment goes through setAlbumModel and its share-type conversion.
     */
    private AlbumM albumModel;

    public HomePageModel homeModel;

    public long categoryId = -1;

    public boolean disableMoreShare;
    // 分享渠道图标背景色，0 时使用默认色
    public int dstBgColor;

    public boolean isFromAlbum;

    /**
     * 榜单相关字段
     */
    public int rankingListId = -1;
    public String rankTarget = "";

    public long tmpShareTypeId;

    public String orderNum = "";

    public int specialSubType;

    public int specialId;

    public ShareRightMobileInfo shareRightInfo;

    public ShareUbtData ubtData;

    //弹框显示标题
    public String memberInfoTitle;
    //知识礼卡分享信息
    public KnowledgeGiftShareInfo knowledgeGiftShareInfo;

    public int posterPageIndex;

    public String localCityCode ;
    public String invitationId = "";
    // 微课商品
    public String weikeTitle;
    public String weikeContent;
    public String weikeCover;
    public String weikeUrl;
    public long weikeCourseId = 0;
    public long weikeLiveRoomId = 0L;
    public String weikeCommissionRate ;
    public String weikeCommissionReward;
    public String weikeShareRuleUrl;
    public long weikeCourseOwnerId;
    public List<String> roleNames;
    public long communityArticleId;
    public long communityId;
    public String ipTagName;
    /**
     * These fields default to empty strings rather than null.
     */
    public String rnSrcId = "";
    public String rnSrcType = "";
    public String rnSubType = "";
    public String rnShareWay  = "";
    public String rnSrcCode  = "";

    public String customHeadPicBase64 = "";

    public String customHeaderTitle = "";

    public boolean isNewUser;

    public boolean isPaid = false;

    public boolean mShowSuccessDialog;

    public ShareAdRequestParams mShareAdRequestParams;

    /**
     * Set by the constructor, then overwritten by ShareView with the clicked destination's English
     * name.
     */
    public String shareDstName;

    /**
     * 分享面板类型
     */
    public int sharePanelType;

    /**
     * 当前页面的名字，比如：声音播放页
     */
    public String currPage;

    public boolean isInvitedDub;
    public boolean isDubbingInfoPage;

    // 强制使用网络接口拿参数
    public boolean useNetParams = false;
    // 直接显示分享成功提示
    public boolean showSuccessToastDirectly = false;

    public int sharePoint = 0;

    public int aiShareType;
    // AI 声音分享链接
    public String aiSoundShareUrl;
    // AI 声音分享文案
    public String aiSoundContent;

    public boolean isFromPlayPage = false;

    public boolean isFromAlbumPage = false;

    public boolean showFamilyInfo = false;
    public boolean hasFamilyInfo = false;

    public boolean showKnowledgeSharePackage = false;

    public boolean isAddDownload = false;

    public DailySignItemBean.SharePanelContentBean sharePanelContent;

    public MCShareData mcShareData;

    public SimpleShareData simpleShareData;

    /**
     * The one constructor the others delegate to. An empty currPage turns off ShareView's click
     * and exposure tracking.
     */
    public ShareWrapContentModel(int panelType, String currPage, ShareUbtData ubtData, int customShareType, String shareDstName) {
        this.customShareType = customShareType;
        this.shareDstName = shareDstName;
        this.sharePanelType = panelType;
        this.currPage = currPage;
        this.ubtData = ubtData;
        // 调试包下可通过本地配置强制指定面板类型
        if (ConstantsOpenSdk.isDebug) {
            // Only a positive stored value overrides the panel type. The -1 default keeps the
            // value the caller passed.
            int testPanelType = MMKVUtil.getInstance().getInt("key_test_share_lock_panel_index", -1);
            if (testPanelType > 0) {
                this.sharePanelType = testPanelType;
                // currPage 为空，说明业务层没传值
                if (currPage.isEmpty()) {
                    // This checks the parameter, not the field. For example, a stored 3 with ""
                    // gives panel type 3 and page "test_page".
                    this.currPage = "test_page";
                }
            }
        }
    }

    @Deprecated
    public ShareWrapContentModel(int customShareType, String shareDstName) {
        // Both deprecated constructors use panel type 101, an empty page and no tracking data.
        this(101, "", null, customShareType, shareDstName);
    }

    @Deprecated
    public ShareWrapContentModel(int customShareType) {
        this(101, "", null, customShareType, null);
    }

    public ShareWrapContentModel(int panelType, String currPage, int customShareType) {
        this(panelType, currPage, null, customShareType, null);
    }

    public ShareWrapContentModel(int panelType, String currPage, ShareUbtData ubtData, int customShareType) {
        this(panelType, currPage, ubtData, customShareType, null);
    }

    public AlbumM getAlbumModel() {
        return albumModel;
    }

    public void setAlbumModel(AlbumM albumModel) {
        this.albumModel = albumModel;
        // The album is always stored, but only types 12, 36, 34 and 73 are converted, and only
        // when the album is non-null, paid and has a CPS product. For example, type 12 with such
        // an album becomes 34, with paramType 6 and paramSubType 3.
        if ((customShareType == 12 || customShareType == 36 || customShareType == 34 || 73 == customShareType
        ) && albumModel != null && albumModel.isPaid() && albumModel.isCpsProductExist()) {
            customShareType = 34;
            paramType = 6;
            paramSubType = 3;
        }
    }
}
