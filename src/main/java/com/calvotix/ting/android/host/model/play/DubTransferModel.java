/*
 * Carries a set of track, material, topic, audition and video ids, plus source strings and
 * from-type codes, between Android components as a Parcelable. writeToParcel writes the eleven
 * fields in a fixed order, and the Parcel constructor reads them back in that same order, so the
 * two must change together whenever a field is added or moved. Instances come either from the
 * no-arg constructor plus setters or from the nested builder, whose setUp copies every builder
 * field into a new model.
 */
package com.calvotix.ting.android.host.model.play;

import android.os.Parcel;
import android.os.Parcelable;

public class DubTransferModel implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the same shared CREATOR instance that Android uses, so callers do not get a separate
     * factory.
     */
    public static Creator<DubTransferModel> getCREATOR() {
        return CREATOR;
    }

    /**
     * Android finds this public static field named CREATOR by reflection when it rebuilds the
     * object from a Parcel, so it must keep this name and stay public.
     */
    public static final Creator<DubTransferModel> CREATOR = new Creator<DubTransferModel>() {

        @Override
        public DubTransferModel createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which depends on the read order matching
            // writeToParcel.
            return new DubTransferModel(source);
        }

        @Override
        public DubTransferModel[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the Parcel fills when it
            // reads an array of these models.
            return new DubTransferModel[size];
        }
    };
    /**
     * Each of these eleven fields travels through the parcel, so a new field needs a write in
     * writeToParcel and a read in the Parcel constructor at the same position.
     */
    private long trackId;
    private long materialId;
    private long topicId;
    private String topicName;
    private int topicUploadType;
    private long auditionId;
    private String source;
    private String dialectJsonStr;
    private int fromType;
    private int fromPageType;
    private long currentVideoId;

    /**
     * Leaves every long and int at 0 and every String at null; setUp in the builder starts from
     * this state.
     */
    public DubTransferModel() {
    }

    /**
     * The reads follow the write order exactly: three longs, a String, an int, a long, two
     * Strings, two ints, then a long; any mismatch would misalign every read that follows.
     */
    public DubTransferModel(Parcel source) {
        trackId = source.readLong();
        materialId = source.readLong();
        topicId = source.readLong();
        topicName = source.readString();
        topicUploadType = source.readInt();
        auditionId = source.readLong();
        // The parameter named source hides the field, so the field must be reached through this.
        this.source = source.readString();
        dialectJsonStr = source.readString();
        fromType = source.readInt();
        fromPageType = source.readInt();
        currentVideoId = source.readLong();
    }

    public long getTrackId() {
        return trackId;
    }

    public long getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public int getTopicUploadType() {
        return topicUploadType;
    }

    public long getAuditionId() {
        return auditionId;
    }

    public String getSource() {
        return source;
    }

    public String getDialectJsonStr() {
        return dialectJsonStr;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public int getFromPageType() {
        return fromPageType;
    }

    public void setFromPageType(int fromPageType) {
        this.fromPageType = fromPageType;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    public long getMaterialId() {
        return materialId;
    }

    public void setMaterialId(long materialId) {
        this.materialId = materialId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setTopicUploadType(int topicUploadType) {
        this.topicUploadType = topicUploadType;
    }

    public void setAuditionId(long auditionId) {
        this.auditionId = auditionId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setDialectJsonStr(String dialectJsonStr) {
        this.dialectJsonStr = dialectJsonStr;
    }

    public long getCurrentVideoId() {
        return currentVideoId;
    }

    public void setCurrentVideoId(long currentVideoId) {
        this.currentVideoId = currentVideoId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only this order of writes counts, not the order of declaration; flags is not used.
        dest.writeLong(trackId);
        dest.writeLong(materialId);
        dest.writeLong(topicId);
        dest.writeString(topicName);
        dest.writeInt(topicUploadType);
        dest.writeLong(auditionId);
        dest.writeString(source);
        dest.writeString(dialectJsonStr);
        dest.writeInt(fromType);
        dest.writeInt(fromPageType);
        dest.writeLong(currentVideoId);
    }

    /**
     * Each setter returns the same builder for chaining, and any field left unset reaches the
     * model as 0 or null.
     */
    public static class DubTransferItemBuilder {

        private long trackId;
        private long topicId;
        private String topicName;
        private int topicUploadType;
        private long auditionId;
        private String source;
        private long materialId;
        private String dialectJsonStr;
        private int fromType;
        private int fromPageType;
        private long currentVideoId;

        public DubTransferItemBuilder seTrackId(long trackId) {
            this.trackId = trackId;
            return this;
        }

        public DubTransferItemBuilder setTopicId(long topicId) {
            this.topicId = topicId;
            return this;
        }

        public DubTransferItemBuilder setTopicName(String topicName) {
            this.topicName = topicName;
            return this;
        }

        public DubTransferItemBuilder setTopicUploadType(int topicUploadType) {
            this.topicUploadType = topicUploadType;
            return this;
        }

        public DubTransferItemBuilder setAuditionId(long auditionId) {
            this.auditionId = auditionId;
            return this;
        }

        public DubTransferItemBuilder setSource(String source) {
            this.source = source;
            return this;
        }

        public DubTransferItemBuilder setDialectJsonStr(String dialectJsonStr) {
            this.dialectJsonStr = dialectJsonStr;
            return this;
        }

        public DubTransferItemBuilder setFromType(int fromType) {
            this.fromType = fromType;
            return this;
        }

        public DubTransferItemBuilder setFromPageType(int pageType) {
            this.fromPageType = pageType;
            return this;
        }

        public DubTransferItemBuilder setMaterialId(long materialId) {
            this.materialId = materialId;
            return this;
        }

        public DubTransferItemBuilder setCurrentVideoId(long videoId) {
            this.currentVideoId = videoId;
            return this;
        }

        /**
         * Can be called more than once; each call returns a new model built from the builder's
         * current values. The nested class may assign the model's private fields directly, so the
         * setters are not called.
         */
        public DubTransferModel setUp() {
            DubTransferModel item = new DubTransferModel();
            item.trackId = trackId;
            item.topicId = topicId;
            item.topicName = topicName;
            item.topicUploadType = topicUploadType;
            item.auditionId = auditionId;
            item.source = source;
            item.dialectJsonStr = dialectJsonStr;
            item.fromType = fromType;
            item.fromPageType = fromPageType;
            item.materialId = materialId;
            item.currentVideoId = currentVideoId;
            return item;
        }
    }

}
