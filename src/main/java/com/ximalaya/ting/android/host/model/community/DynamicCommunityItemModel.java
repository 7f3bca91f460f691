/*
 * Wraps one timeline entry that is either a community line or follow content, and forwards the
 * IDynamicBean calls to whichever one the isCommunity flag selects. Getters return 0 and setters
 * do nothing when the selected content is null, so reading an empty wrapper is harmless. The entry
 * also keeps requestTime, the moment its page was parsed, and can travel through a Parcel.
 * setCommunity and the matching content setter must agree, because only the flag decides which
 * content is used.
 */
package com.ximalaya.ting.android.host.model.community;

import android.os.Parcel;
import android.os.Parcelable;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.find.IDynamicBean;

public class DynamicCommunityItemModel implements IDynamicBean, Parcelable {

    /**
     * Selects the delegate: true uses communityContent and false uses dyncFollowContent, and the
     * other field is ignored even when it is set.
     */
    private boolean isCommunity;
    private DyncFollowModel.DyncFollowContent dyncFollowContent;
    private FindCommunityModel.Lines communityContent;
    // 请求时间，用于动态时间轴
    private long requestTime;

    public boolean isCommunity() {
        return isCommunity;
    }

    public void setCommunity(boolean community) {
        isCommunity = community;
    }

    public DyncFollowModel.DyncFollowContent getDyncFollowContent() {
        return dyncFollowContent;
    }

    public void setDyncFollowContent(DyncFollowModel.DyncFollowContent dyncFollowContent) {
        this.dyncFollowContent = dyncFollowContent;
    }

    public FindCommunityModel.Lines getCommunityContent() {
        return communityContent;
    }

    public void setCommunityContent(FindCommunityModel.Lines communityContent) {
        this.communityContent = communityContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both contents are written whatever the flag is, and readFromParcel must read the same
        // four values in this order.
        dest.writeByte(this.isCommunity ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.dyncFollowContent, flags);
        dest.writeParcelable(this.communityContent, flags);
        dest.writeLong(this.requestTime);
    }

    public void readFromParcel(Parcel source) {
        this.isCommunity = source.readByte() != 0;
        this.dyncFollowContent = source.readParcelable(DyncFollowModel.DyncFollowContent.class.getClassLoader());
        this.communityContent = source.readParcelable(FindCommunityModel.Lines.class.getClassLoader());
        this.requestTime = source.readLong();
    }

    /**
     * Creates an instance with the default constructor and then fills it through readFromParcel.
     */
    public static final Parcelable.Creator<DynamicCommunityItemModel> CREATOR = new Parcelable.Creator<DynamicCommunityItemModel>() {
        @Override
        public DynamicCommunityItemModel createFromParcel(Parcel source) {
            DynamicCommunityItemModel dynamicCommunityItemModel = new DynamicCommunityItemModel();
            dynamicCommunityItemModel.readFromParcel(source);
            return dynamicCommunityItemModel;
        }

        @Override
        public DynamicCommunityItemModel[] newArray(int size) {
            return new DynamicCommunityItemModel[size];
        }
    };

    /**
     * Both content types are IDynamicBean; the result is null when the chosen field was never set.
     */
    private IDynamicBean getCurDynamicBean() {
        return isCommunity ? communityContent : dyncFollowContent;
    }

    @Override
    public long getTimeline() {
        IDynamicBean bean = getCurDynamicBean();
        return bean != null ? bean.getTimeline() : 0;
    }

    @Override
    public int getStatue() {
        IDynamicBean bean = getCurDynamicBean();
        return bean != null ? bean.getStatue() : 0;
    }

    @Override
    public void setStatue(int statue) {
        IDynamicBean bean = getCurDynamicBean();
        if (bean != null) {
            bean.setStatue(statue);
        }
    }

    @Override
    public int getType() {
        IDynamicBean bean = getCurDynamicBean();
        return bean != null ? bean.getType() : 0;
    }

    @Override
    public long getId() {
        IDynamicBean bean = getCurDynamicBean();
        return bean != null ? bean.getId() : 0;
    }

    @Override
    public void setRepostCount(int repostCount) {
        IDynamicBean bean = getCurDynamicBean();
        if (bean != null) {
            bean.setRepostCount(repostCount);
        }
    }

    @Override
    public void setCommentCount(int commentCount) {
        IDynamicBean bean = getCurDynamicBean();
        if (bean != null) {
            bean.setCommentCount(commentCount);
        }
    }

    @Override
    public void setPraiseCount(int praiseCount) {
        IDynamicBean bean = getCurDynamicBean();
        if (bean != null) {
            bean.setPraiseCount(praiseCount);
        }
    }

    @Override
    public void setIsPraise(boolean isPraise) {
        IDynamicBean bean = getCurDynamicBean();
        if (bean != null) {
            bean.setIsPraise(isPraise);
        }
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }
}
