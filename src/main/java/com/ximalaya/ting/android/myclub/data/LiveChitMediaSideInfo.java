/*
 * Side information attached to a media stream, made of a type code and a content record. The
 * setters return this, so a value can be built in one chain, for example new
 * LiveChitMediaSideInfo().setType(TYPE_VOLUME).setContent(content). The content describes one
 * speaker: volume, uid, mic slot, user type, mic state, timestamp and upstream network quality.
 */
package com.ximalaya.ting.android.myclub.data;

/**
 * 流媒体附带的次要信息
 */
public class LiveChitMediaSideInfo {
    // 说话者的声音大小
    public static final int TYPE_VOLUME = 1;

    public int getType() {
        return type;
    }

    public LiveChitMediaSideInfo setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * Defaults to 0, which matches no declared type until setType is called; TYPE_VOLUME is 1.
     */
    private int type;

    public MediaSideInfoContent getContent() {
        return content;
    }

    public LiveChitMediaSideInfo setContent(MediaSideInfoContent content) {
        this.content = content;
        return this;
    }

    @Override
    public String toString() {
        return "LiveChitMediaSideInfo{" +
                "type=" + type +
                ", content=" + content +
                '}';
    }

    /**
     * Stays null until setContent is called, so readers must check for null.
     */
    private MediaSideInfoContent content;

    public static class MediaSideInfoContent {
        /**
         * 麦状态-关闭
         */
        public final static int MIC_CLOSE = 1;
        /**
         * 麦状态-开启
         */
        public final static int MIC_OPEN = 2;
        /**
         * 音量
         */
        public double volume;
        /**
         * 用户id
         */
        public long uid;
        /**
         * 麦位号
         */
        public int micNo;

        public int userType;
        /**
         * 状态
         * @see #MIC_OPEN
         * @see #MIC_CLOSE
         */
        public int mic;
        /**
         * 消息时间戳
         */
        public double ts;
        /**
         *       0	未知网络质量（检测超时）
         *       1	网络质量极佳（用户几乎无感知）
         *       2	网络质量较好（稍有察觉但不影响交流）
         *       3	网络质量一般（勉强能够交流但不大顺畅）
         *       4	网络质量较差（略卡顿，但勉强能沟通）
         *       5	网络质量极差（音视频聊天几乎难以进行）
         *       6	网络处于断开状态
         */
        public int txQuality;

        /**
         * All parameters after uid are ints except ts, in the order micNo, userType, mic,
         * txQuality, so swapping two ints would still compile; mic is expected to be MIC_CLOSE (1)
         * or MIC_OPEN (2).
         */
        public MediaSideInfoContent(double volume, long uid, int micNo, int userType, int mic, double ts, int txQuality) {
            this.volume = volume;
            this.uid = uid;
            this.micNo = micNo;
            this.userType = userType;
            this.mic = mic;
            this.ts = ts;
            this.txQuality = txQuality;
        }

        @Override
        public String toString() {
            // userType is printed last here, even though it comes before mic in the fields and in
            // the constructor.
            return "MediaSideInfoContent{" +
                    "volume=" + volume +
                    ", uid=" + uid +
                    ", micNo=" + micNo +
                    ", mic=" + mic +
                    ", ts=" + ts +
                    ", txQuality=" + txQuality +
                    ", userType=" + userType +
                    '}';
        }
    }
}
