/*
 * A pop-up item as parsed from server JSON, which adds identity, timing, a jump target, a resource
 * description and buttons to the base show state. update() refreshes a held item from a newer
 * copy. compatibility() adds a single button to items that carry only a jump URL. isHasShow()
 * combines in-memory state with the show record kept through FireworkApi. The nested Resource
 * holds media locations and checksums and is parcelled field by field. EventFireworkShowInfo and
 * PreviewFirework are plain holders for other responses.
 */
package com.ximalaya.ting.android.firework.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.ArrayMap;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.firework.FireworkApi;
import com.ximalaya.ting.android.firework.FireworkDebugger;

import java.util.ArrayList;

public class Firework extends FireworkShowInfo {

    protected int id;
    protected String name;
    public long expireMilliseconds;
    public boolean ignoreFrequencyControl;
    public String httpCheckCallback;
    public String resCallback; // 资源结束回调
    public String jumpUrl;
    public int jumpType;
    public String dynamicData;
    public long startAt;
    public String locationValue; // 自定义弹屏出现位置的字符串值
    public Resource resource;

    public long preDelayMilliseconds; // 延迟
    public int prevFireworkId; // 依赖的前置弹屏id
    public int planId; // 计划id

    @SerializedName("buttons")
    public ArrayList<FireworkButton> fireworkButtons;

    /**
     * Transient, so Gson and Java serialization skip it; getStyleForStat reads it to report a
     * child-type item as "group" when a merge partner is attached.
     */
    public transient Firework toMergeFirework; // 需要合并的弹屏

    /**
     * Restores only the base fields written by FireworkShowInfo.writeToParcel, so id, name,
     * resource, buttons and the other fields declared here keep their default values.
     */
    protected Firework(Parcel in) {
        super(in);
    }

    /**
     * Copies server-defined settings from a newer item. id, jumpUrl, dynamicData, locationValue,
     * planId and toMergeFirework are not copied, and show state such as hasShow and status stays
     * as it is.
     */
    public void update(Firework firework) {
        contentType = firework.contentType;
        expireMilliseconds = firework.expireMilliseconds;
        httpCheckCallback = firework.httpCheckCallback;

        name = firework.name;
        resource = firework.resource;
        preDelayMilliseconds = firework.preDelayMilliseconds;
        prevFireworkId = firework.prevFireworkId;
        startAt = firework.startAt;
        resCallback = firework.resCallback;
        fireworkButtons = firework.fireworkButtons;
        ignoreFrequencyControl = firework.ignoreFrequencyControl;
        jumpType = firework.jumpType;
    }

    /**
     * 旧版本弹屏兼容处理
     */
    public void compatibility() {
        // Example: an item with a jumpUrl and no "buttons" array ends up with a one-element list
        // holding a FireworkButton built from jumpUrl and jumpType. A non-empty list is left
        // untouched.
        if (fireworkButtons == null || fireworkButtons.size() == 0) {
            fireworkButtons = new ArrayList<>(1);
            FireworkButton fireworkButton = new FireworkButton(jumpUrl, jumpType);
            fireworkButtons.add(fireworkButton);
        }
    }

    @Override
    public boolean isHasShow() {
        // Either flag counts as shown, so an item recorded by checkShowBefore(id) is treated as
        // shown even when hasShow is false in this instance.
        boolean hasShowBefore = FireworkApi.getInstance().checkShowBefore(getId());
        FireworkDebugger.log(getName() + " isHasShow() ,hasShow:" + hasShow + ", hasShowBefore: " + hasShowBefore);
        return hasShow || hasShowBefore;
    }

    /**
     * `changed` resolves to the static flag declared in FireworkShowInfo, so these methods read
     * and write the same flag that the base setters raise.
     */
    public static boolean isChanged() {
        return changed;
    }

    public static void setChanged(boolean changed) {
        Firework.changed = changed;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "show:" + hasShow + " id:" + getName();
    }

    @Override
    public String getStyleForStat() {
        // Float-merge items always report "group", and child items report "group" only when a
        // merge partner is set. Every other type reports "single".
        if (contentType == FireworkShowInfo.CONTENT_TYPE_FLOAT_MERGE) {
            return "group";
        } else if (contentType == FireworkShowInfo.CONTENT_TYPE_CHILD) {
            return toMergeFirework == null ? "single" : "group";
        } else {
            return "single";
        }
    }

    public static class Resource implements Parcelable {
        public static final int RES_ON_LINE = 1;
        public static final int RES_OFF_LINE = 2;

        /**
         * Fields are read in exactly the order writeToParcel writes them, with md5 before url,
         * then preview, background, video, music flags, flexbox, dark, back and transparent
         * images, and button color. A field added to one method must be added at the same position
         * in the other.
         */
        protected Resource(Parcel in) {
            md5 = in.readString();
            url = in.readString();
            type = in.readInt();

            previewPictureUrl = in.readString();
            previewPictureMD5 = in.readString();
            backgroundPictureUrl = in.readString();
            backgroundPictureMD5 = in.readString();

            largeMD5 = in.readString();
            largeVideoUrl = in.readString();
            middleVideoUrl = in.readString();
            middleMD5 = in.readString();
            smallVideoUrl = in.readString();
            smallMD5 = in.readString();

            // Each boolean travels as one byte, and any nonzero byte reads back as true.
            music = in.readByte() != 0;
            defaultOpenMusic = in.readByte() != 0;

            flexboxId = in.readLong();
            resourceUrl = in.readString();
            templateId = in.readString();

            darkUrl = in.readString();
            darkMd5 = in.readString();

            backImage = in.readString();
            backImageMd5 = in.readString();
            transparentImage = in.readString();
            transparentImageMd5 = in.readString();

            buttonColor = in.readInt();
        }

        /**
         * Only type 2 counts as offline; any other value, including 0 when unset, does not.
         */
        public boolean isOffLineRes() {
            return RES_OFF_LINE == type;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(md5);
            dest.writeString(url);
            dest.writeInt(type);

            dest.writeString(previewPictureUrl);
            dest.writeString(previewPictureMD5);
            dest.writeString(backgroundPictureUrl);
            dest.writeString(backgroundPictureMD5);

            dest.writeString(largeMD5);
            dest.writeString(largeVideoUrl);
            dest.writeString(middleVideoUrl);
            dest.writeString(middleMD5);
            dest.writeString(smallVideoUrl);
            dest.writeString(smallMD5);

            dest.writeByte((byte) (music ? 1 : 0));
            dest.writeByte((byte) (defaultOpenMusic ? 1 : 0));

            dest.writeLong(flexboxId);
            dest.writeString(resourceUrl);
            dest.writeString(templateId);

            dest.writeString(darkUrl);
            dest.writeString(darkMd5);

            dest.writeString(backImage);
            dest.writeString(backImageMd5);
            dest.writeString(transparentImage);
            dest.writeString(transparentImageMd5);

            dest.writeInt(buttonColor);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Resource> CREATOR = new Creator<Resource>() {
            @Override
            public Resource createFromParcel(Parcel in) {
                return new Resource(in);
            }

            @Override
            public Resource[] newArray(int size) {
                return new Resource[size];
            }
        };

        public String url;
        public String md5;
        public int type;

        public String previewPictureUrl;
        public String previewPictureMD5;

        public String backgroundPictureUrl;
        public String backgroundPictureMD5;

        public String largeVideoUrl;
        public String largeMD5;
        public String middleVideoUrl;
        public String middleMD5;
        public String smallVideoUrl;
        public String smallMD5;

        public boolean music;
        public boolean defaultOpenMusic;
        public long flexboxId; // 需要弹出的弹屏article id
        public String resourceUrl; // 需要弹出的弹屏详情url
        public String templateId; // 需要弹出的模版id

        public String darkUrl;
        public String darkMd5;

        public String backImage;
        public String backImageMd5;
        public String transparentImage;
        public String transparentImageMd5;

        public int buttonColor; // 弹屏按钮的颜色
    }

    public static class EventFireworkShowInfo {
        /**
         * Keyed by the plan id as a string.
         */
        public ArrayMap<String, EventPlanShowInfo> eventPlanShowInfoArrayMap; // <planId, Info>
    }

    public static class PreviewFirework {
        public int ret;
        public Firework firework;
    }
}
