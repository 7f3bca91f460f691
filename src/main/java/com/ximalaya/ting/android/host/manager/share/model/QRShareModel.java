package com.ximalaya.ting.android.host.manager.share.model;

import com.ximalaya.ting.android.shareservice.ShareModel;

import java.util.List;

/**
 * @Description:
 *  二维码分享所需参数model
 *
 */
public class QRShareModel extends ShareModel {
    /**
     * 参数 sharePoint   int    分享增加积分（默认不加，大于0则分享加对应积分）
     * 参数二 picUrl;参数三 id
     * 参数五 type
     * 参数 shareSubType  8 为录制挑战赛对应分享类型
     * isDubVideoShare 是否是主页视频分享
     * articleId 是否是图文配音分享
     * pageIndex,测试题图文翻页
     * isSelectFirst,是否第一次展示
     */

    public int sharePoint;
    /**
     * Plain public fields with no checks. Unset numbers are 0 and unset references null, so
     * sharePoint 0 means no points are added.
     */
    public String picUrl;//对应参数二
    public long id;//对应参数三
    public boolean isCps;//对应参数四
    public int type;//对应参数五
    public int shareSubType;//8 为录制挑战赛对应分享类型
    public boolean isDubbingInfoPage;//是否是配音详情页
    public boolean isDubVideoShare;//是否是主页视频分享
    public long articleId;//是否是图文配音分享
    public int pageIndex;//测试题图文翻页
    public boolean isSelectFirst;//是否第一次展示
    public boolean isInvitedDub;//是否邀请为配音秀
    public String anchorAvatarUrl;
    public String anchorName;
    public String ipTagName;
    public List<String> dubRoleNames;
    public String fromPage;//分享来源

}
