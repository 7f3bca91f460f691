/*
 * Holds an icon entry with text, icon URL, jump link, icon type and red-tip text, plus a nested
 * RedTip of text and priority, and both classes are Parcelable. In each class the Parcel
 * constructor and writeToParcel handle the fields in the same order, and CREATOR rebuilds
 * instances from a Parcel. IconButton keeps its red tip as a plain String in redTips and has no
 * field of type RedTip, so the two classes are parcelled separately.
 */
package com.ximalaya.ting.android.host.model.freelisten;

import android.os.Parcel;
import android.os.Parcelable;

public class IconButton implements Parcelable {

    /**
     * 文字
     */
    private String text;

    /**
     * icon
     */
    private String iconUrl;

    /**
     * 跳转链接
     */
    private String jumpUrl;

    /**
     * icon类型
     */
    private String iconType;

    /**
     * 红点文字
     */
    private String redTips;

    /**
     * Reads five strings in the order writeToParcel writes them. Because all five are Strings,
     * reordering one side would not fail; it would move values into the wrong fields.
     */
    protected IconButton(Parcel in) {
        text = in.readString();
        iconUrl = in.readString();
        jumpUrl = in.readString();
        iconType = in.readString();
        redTips = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(iconUrl);
        dest.writeString(jumpUrl);
        dest.writeString(iconType);
        dest.writeString(redTips);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getIconType() {
        return iconType;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    public String getRedTips() {
        return redTips;
    }

    public void setRedTips(String redTips) {
        this.redTips = redTips;
    }

    /**
     * Lets Parcel rebuild IconButton objects and typed arrays.
     */
    public static final Parcelable.Creator<IconButton> CREATOR = new Parcelable.Creator<IconButton>() {
        @Override
        public IconButton createFromParcel(Parcel in) {
            return new IconButton(in);
        }

        @Override
        public IconButton[] newArray(int size) {
            return new IconButton[size];
        }
    };

    /**
     * 0 means no file descriptors are among the parcelled contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 红点
     */
    public static class RedTip implements Parcelable{
        /**
         * 文字
         */
        private String text;

        /**
         * 本地缓存优先级
         */
        private int priority;

        /**
         * Reads the string and then the int, mirroring writeToParcel below; swapping the order
         * would misread both values.
         */
        protected RedTip(Parcel in) {
            text = in.readString();
            priority = in.readInt();
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(text);
            dest.writeInt(priority);
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        /**
         * Returns the priority exactly as stored or parcelled; nothing in this class orders or
         * compares red tips by it.
         */
        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        /**
         * Rebuilds RedTip objects independently of the IconButton CREATOR.
         */
        public static final Parcelable.Creator<RedTip> CREATOR = new Parcelable.Creator<RedTip>() {
            @Override
            public RedTip createFromParcel(Parcel in) {
                return new RedTip(in);
            }

            @Override
            public RedTip[] newArray(int size) {
                return new RedTip[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
