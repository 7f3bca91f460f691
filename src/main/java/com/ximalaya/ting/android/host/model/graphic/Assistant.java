/*
 * Models an assistant with boxed Long identifiers and a nested Props, and both classes are
 * Parcelable. The outer class writes its Longs with writeValue, which tags each value so that null
 * reads back as null, and it writes props with writeParcelable. Props instead writes a presence
 * byte before each nullable Long. In both classes the Parcel constructor must read in exactly the
 * write order.
 */
package com.ximalaya.ting.android.host.model.graphic;

import android.os.Parcel;
import android.os.Parcelable;

public class Assistant implements Parcelable {
    /**
     * Boxed Long rather than long, so an absent id can be null.
     */
    private Long id;
    private Long profileUid;
    private Props props;
    private Long refId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue puts a type tag before the value. A null is written as a null tag alone and
        // reads back as null, where writeLong could not carry it.
        dest.writeValue(this.id);
        dest.writeValue(this.profileUid);
        // writeParcelable writes the class name and then the object's own fields. A null props
        // reads back as null through readParcelable.
        dest.writeParcelable(this.props, flags);
        dest.writeValue(this.refId);
    }

    public Assistant() {
    }

    /**
     * Reads back in write order. Every value comes out boxed and may be null.
     */
    protected Assistant(Parcel in) {
        // The cast matches what writeValue stored at the same position. A different type there
        // would throw ClassCastException.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.profileUid = (Long) in.readValue(Long.class.getClassLoader());
        this.props = in.readParcelable(Props.class.getClassLoader());
        this.refId = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Parcelable.Creator<Assistant> CREATOR = new Parcelable.Creator<Assistant>() {
        @Override
        public Assistant createFromParcel(Parcel source) {
            return new Assistant(source);
        }

        @Override
        public Assistant[] newArray(int size) {
            return new Assistant[size];
        }
    };

    public Long getId() {
        return id;
    }

    public Long getProfileUid() {
        return profileUid;
    }

    public Props getProps() {
        return props;
    }

    public Long getRefId() {
        return refId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setProfileUid(Long profileUid) {
        this.profileUid = profileUid;
    }

    public void setProps(Props props) {
        this.props = props;
    }

    public void setRefId(Long refId) {
        this.refId = refId;
    }

    /**
     * Nullable Longs here are sent as a flag byte plus a long, not through writeValue.
     */
    public static class Props implements Parcelable{
        private String avatar;
        private Long depId;
        /**
         * depType and type are primitive ints, so they default to 0 and cannot be null.
         */
        private int depType;
        private String intro;
        private String name;
        private Long timestamp;
        private int type;

        public String getAvatar() {
            return avatar;
        }

        public Long getDepId() {
            return depId;
        }

        public int getDepType() {
            return depType;
        }

        public String getIntro() {
            return intro;
        }

        public String getName() {
            return name;
        }

        public Long getTimestamp() {
            return timestamp;
        }

        public int getType() {
            return type;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setDepId(Long depId) {
            this.depId = depId;
        }

        public void setDepType(int depType) {
            this.depType = depType;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.avatar);
            if (this.depId == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeLong(this.depId);
            }
            dest.writeInt(this.depType);
            dest.writeString(this.intro);
            dest.writeString(this.name);
            if (this.timestamp == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeLong(this.timestamp);
            }
            dest.writeInt(this.type);
        }

        /**
         * Props declares no no-argument constructor. Code outside this package and its subclasses
         * can therefore get one only through CREATOR.
         */
        protected Props(Parcel in) {
            this.avatar = in.readString();
            // Byte 0 means no long follows. Reading a long here anyway would misalign avatar's
            // followers and every later field.
            if (in.readByte() == 0) {
                this.depId = null;
            } else {
                this.depId = in.readLong();
            }
            this.depType = in.readInt();
            this.intro = in.readString();
            this.name = in.readString();
            if (in.readByte() == 0) {
                this.timestamp = null;
            } else {
                this.timestamp = in.readLong();
            }
            this.type = in.readInt();
        }

        public static final Parcelable.Creator<Props> CREATOR = new Parcelable.Creator<Props>() {
            @Override
            public Props createFromParcel(Parcel source) {
                return new Props(source);
            }

            @Override
            public Props[] newArray(int size) {
                return new Props[size];
            }
        };
    }
}
