/*
 * Holds one process-wide record of the current live room's tracking attributes and turns it into
 * an XMTraceApi.Trace for event reporting. Callers build a BaseAttribute through its Builder and
 * pass it to setBaseAttributeTrace, which stores it on the main thread. getBaseTrace and
 * hasBaseAttributeData then read that stored record, and release drops it. The gold and guardian
 * flags live both on the record and on the singleton, and their setters write to both.
 */
package com.ximalaya.ting.android.live.common.lib.utils;

import android.os.Looper;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

/**
 * Description: 记录直播埋点基础属性
 */
public class LiveBaseAttributeRecord {

    private BaseAttribute mBaseAttribute;

    private LiveBaseAttributeRecord() {

    }


    public static LiveBaseAttributeRecord getInstance() {
        return LiveBaseAttributeRecord.SingleHolder.INSTANCE;
    }

    public static class BaseAttribute {

        public boolean hasGold;
        public boolean hasGuardian;

        //电台/语音派对
        public String voicePartyType;
        //直播类型，如语音派对，电台，多人连麦
        public String voiceCategoryType;
        //判断是观众还是房主或者嘉宾
        public String userType;
        //直播状态
        public String voiceStatue;

        //专辑id ，电台id，语音派对没有专辑id
        public String keyRoomId;

        public String isFavorite;

        /**
         * Copies the six string fields from the builder. hasGold and hasGuardian are not taken
         * from the builder; they stay false until setHasGold or setHasGuardian runs while this
         * record is stored.
         */
        private BaseAttribute(Builder builder) {
            voicePartyType = builder.voicePartyType;
            voiceCategoryType = builder.voiceCategoryType;
            userType = builder.userType;
            voiceStatue = builder.voiceStatue;
            keyRoomId = builder.keyRoomId;
            isFavorite = builder.isFavorite;
        }


        public static class Builder {

            //电台/语音派对
            public String voicePartyType;
            //直播类型，如语音派对，电台，多人连麦
            public String voiceCategoryType;
            //判断是观众还是房主或者嘉宾
            public String userType;
            //专辑id ，电台id，语音派对没有专辑id
            public String keyRoomId;
            //直播状态
            public String voiceStatue;
            //是否收藏了该直播间
            public String isFavorite;
            public String mPresideUid;

            public Builder voicePartyType(String voicePartyType) {
                this.voicePartyType = voicePartyType;
                return this;
            }

            public Builder voiceCategoryType(String voiceCategoryType) {
                this.voiceCategoryType = voiceCategoryType;
                return this;
            }

            public Builder userType(String userType) {
                this.userType = userType;
                return this;
            }

            public Builder voiceStatue(String voiceStatue) {
                this.voiceStatue = voiceStatue;
                return this;
            }

            public Builder keyRoomId(String keyRoomId) {
                this.keyRoomId = keyRoomId;
                return this;
            }

            public Builder isFavorite(String isFavorite) {
                this.isFavorite = isFavorite;
                return this;
            }

            public Builder presideUid(String mPresideUid) {
                this.mPresideUid = mPresideUid;
                return this;
            }

            public BaseAttribute build() {
                return new BaseAttribute(this);
            }

        }
    }

    /**
     * True only when a record is stored and keyRoomId, voicePartyType, voiceCategoryType and
     * userType are all non-empty; voiceStatue and isFavorite may be empty.
     */
    public boolean hasBaseAttributeData() {
        return mBaseAttribute != null
                && !TextUtils.isEmpty(mBaseAttribute.keyRoomId)
                && !TextUtils.isEmpty(mBaseAttribute.voicePartyType)
                && !TextUtils.isEmpty(mBaseAttribute.voiceCategoryType)
                && !TextUtils.isEmpty(mBaseAttribute.userType)
                && !TextUtils.isEmpty(mBaseAttribute.voicePartyType);
    }

    /**
     * Never returns null. With no record an empty Trace comes back; otherwise a new Trace carries
     * the six string fields under their field names, and the gold and guardian flags are not
     * added.
     */
    public XMTraceApi.Trace getBaseTrace() {
        if (mBaseAttribute == null) {
            return new XMTraceApi.Trace();
        } else {
            return new XMTraceApi.Trace().put("voicePartyType", mBaseAttribute.voicePartyType).put("voiceCategoryType", mBaseAttribute.voiceCategoryType).put("userType", mBaseAttribute.userType).put("voiceStatue", mBaseAttribute.voiceStatue).put("keyRoomId", mBaseAttribute.keyRoomId).put("isFavorite", mBaseAttribute.isFavorite);
        }
    }

    /**
     * Drops the record and resets hasGuardian, while hasGold keeps its current value.
     */
    public void release() {
        mBaseAttribute = null;
        hasGuardian = false;
    }

    public boolean hasGold;
    public boolean hasGuardian;

    /**
     * Always updates the singleton flag, and updates the stored record only if one exists; a
     * record set afterwards does not pick up this value.
     */
    public void setHasGuardian(boolean hasGuardian) {
        this.hasGuardian = hasGuardian;
        if (mBaseAttribute != null) {
            mBaseAttribute.hasGuardian = hasGuardian;
        }
    }

    public void setHasGold(boolean hasGold) {
        this.hasGold = hasGold;
        if (mBaseAttribute != null) {
            mBaseAttribute.hasGold = hasGold;
        }
    }


    /**
     * Off the main thread the assignment is posted to the UI thread, so right after such a call
     * readers may still get the old record. Main-thread callers see the new one at once.
     */
    public void setBaseAttributeTrace(BaseAttribute baseAttribute) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mBaseAttribute = baseAttribute;
        } else {
            HandlerManager.postOnUIThread(new Runnable() {
                @Override
                public void run() {
                    mBaseAttribute = baseAttribute;
                }
            });
        }
    }

    private static class SingleHolder {
        private static LiveBaseAttributeRecord INSTANCE = new LiveBaseAttributeRecord();
    }

}
