/*
 * Groups a commenter's business display data (old and new VIP flags, tag icons, talent info, tags
 * and logo type), using the same field names as the matching fields on CommentModel.
 */
package com.ximalaya.ting.android.host.model.play;

import java.util.List;

/**
 * 评论record业务相关信息
 * 大v logo，标签，vip，喜米，talent
 */
public class CommentUserBusinessInfo {
    public boolean isVip;  //老的vip
    public CommentVipInfo vipInfo; //新的vip
    public CommentXimiInfo ximiInfo; //蓝v
    public TalentCategoryResultModel talentInfo;
    public List<CommentUserTag> userTags;
    public int vLogoType = -1; //蓝v
    public int topTagStatus;
}
