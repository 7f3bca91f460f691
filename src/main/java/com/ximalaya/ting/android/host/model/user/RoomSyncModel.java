/*
 * Holds a show flag, a distribute type and a list of distribute items, and writes only the show
 * flag and the type to a Parcel. A model rebuilt through CREATOR therefore has a null item list
 * until setDistributeItemList is called. Each nested item parcels its own text and type in a fixed
 * order. The outer class has no public constructor, only the protected Parcel one.
 */
package com.ximalaya.ting.android.host.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RoomSyncModel implements Parcelable {

    private boolean show;
    private int distributeType;
    private List<DistributeItemList> distributeItemList;

    /**
     * Reads the flag as one byte, where any nonzero byte means true, then the type; this must
     * mirror writeToParcel.
     */
    protected RoomSyncModel(Parcel in) {
        show = in.readByte() != 0;
        distributeType = in.readInt();
    }

    public static final Creator<RoomSyncModel> CREATOR = new Creator<RoomSyncModel>() {
        @Override
        public RoomSyncModel createFromParcel(Parcel in) {
            return new RoomSyncModel(in);
        }

        @Override
        public RoomSyncModel[] newArray(int size) {
            return new RoomSyncModel[size];
        }
    };

    public List<DistributeItemList> getDistributeItemList() {
        return distributeItemList;
    }

    public int getDistributeType() {
        return distributeType;
    }

    public boolean isShow() {
        return show;
    }

    public void setDistributeItemList(List<DistributeItemList> distributeItemList) {
        this.distributeItemList = distributeItemList;
    }

    public void setDistributeType(int distributeType) {
        this.distributeType = distributeType;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // show becomes byte 1 or 0, so a true flag round-trips as true.
        dest.writeByte((byte)(show ? 1 : 0));
        dest.writeInt(distributeType);
    }

    @Override
    public int describeContents() {
        return 0;
    }


   /**
    * Each item keeps its own distributeType, unrelated to the outer field of the same name;
    * setting one leaves the other unchanged.
    */
   public static class DistributeItemList implements Parcelable {

        private String distributeText;
        private int distributeType;

        /**
         * Reads text then type, the same order the item's writeToParcel uses; a null text written
         * out reads back as null.
         */
        protected DistributeItemList(Parcel in) {
            distributeText = in.readString();
            distributeType = in.readInt();
        }

        public static final Creator<DistributeItemList> CREATOR = new Creator<DistributeItemList>() {
            @Override
            public DistributeItemList createFromParcel(Parcel in) {
                return new DistributeItemList(in);
            }

            @Override
            public DistributeItemList[] newArray(int size) {
                return new DistributeItemList[size];
            }
        };

        public String getDistributeText() {
            return distributeText;
        }

        public int getDistributeType() {
            return distributeType;
        }

        public void setDistributeText(String distributeText) {
            this.distributeText = distributeText;
        }

        public void setDistributeType(int distributeType) {
            this.distributeType = distributeType;
        }

       @Override
       public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(distributeText);
        dest.writeInt(distributeType);
       }

       @Override
       public int describeContents() {
           return 0;
       }
   }
}
