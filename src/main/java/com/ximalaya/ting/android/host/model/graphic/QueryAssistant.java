/*
 * Carries one assistant entry as a tree of plain fields that can be sent through Android's Parcel.
 * The outer record holds ids, a Props block, a Data block whose Parts list holds the content
 * pieces, and a ReportInfo block. Each Parcelable type writes its fields in writeToParcel and
 * reads them back in the same order in its Parcel constructor. Where a type has readFromParcel,
 * that method repeats the same read sequence onto an existing object. Nested blocks are written
 * with writeParcelable or writeTypedList, so the outer writer calls into each inner writer, and
 * each type's CREATOR rebuilds it on the way back.
 */
package com.ximalaya.ting.android.host.model.graphic;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class QueryAssistant implements Parcelable {
    /**
     * Boxed Longs here and in the blocks below can be null when unset; they are parcelled with
     * writeValue and readValue so the null survives the round trip.
     */
    private Long id;
    private Long profileUid;
    private Props props;
    /**
     * Primitive, so it is 0 until set and is parcelled as a plain int.
     */
    private int refId;
    private Data data;
    private ReportInfo reportInfo;

    /**
     * Leaves every field unset; the object references stay null until the setters fill them.
     */
    public QueryAssistant(){

    }

    public Data getData() {
        return data;
    }

    public Long getId() {
        return id;
    }

    public Long getProfileUid() {
        return profileUid;
    }

    public Props getProps() {
        return props;
    }

    public int getRefId() {
        return refId;
    }

    public ReportInfo getReportInfo() {
        return reportInfo;
    }

    public void setData(Data data) {
        this.data = data;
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

    public void setRefId(int refId) {
        this.refId = refId;
    }

    public void setReportInfo(ReportInfo reportInfo) {
        this.reportInfo = reportInfo;
    }

    /**
     * Profile fields of the assistant; its parcel layout is avatar, depId, depType, intro, name,
     * timestamp, type, and the constructor below must read in exactly that order.
     */
    public static class Props implements Parcelable{
        private String avatar;
        private Long depId;
        private int depType;
        private String intro;
        private String name;
        private long timestamp;
        private int type;

        /**
         * Reads fields back in the order writeToParcel wrote them; swapping two reads of the same
         * kind, such as intro and name, would not fail but would put the values in the wrong
         * fields.
         */
        protected Props(Parcel in) {
            this.avatar = in.readString();
            // depId may be null, so it is parcelled as a nullable value
            this.depId = (Long) in.readValue(Long.class.getClassLoader());
            this.depType = in.readInt();
            this.intro = in.readString();
            this.name = in.readString();
            this.timestamp = in.readLong();
            this.type = in.readInt();
        }

        /**
         * QueryAssistant does not call this directly; readParcelable finds it through the class
         * name that writeParcelable wrote before the fields.
         */
        public static final Creator<Props> CREATOR = new Creator<Props>() {
            @Override
            public Props createFromParcel(Parcel in) {
                return new Props(in);
            }

            @Override
            public Props[] newArray(int size) {
                return new Props[size];
            }
        };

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

        public long getTimestamp() {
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

        public void setTimestamp(long timestamp) {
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
            // writeValue writes a type tag before the number, so a null depId is written as just
            // the null tag and read back as null.
            dest.writeValue(this.depId);
            dest.writeInt(this.depType);
            dest.writeString(this.intro);
            dest.writeString(this.name);
            dest.writeLong(this.timestamp);
            dest.writeInt(this.type);
        }

        public Props() {
        }
    }

    /**
     * Content block: two nullable ids and the ordered list of Parts that make up the content.
     */
    public static class Data implements Parcelable {
        private Long assistantId;
        private Long dataId;
        private List<Parts> parts;

        public Data(){

        }

        public Long getAssistantId() {
            return assistantId;
        }

        public Long getDataId() {
            return dataId;
        }

        /**
         * Returns the stored list itself, so changes the caller makes to it show up in this
         * object.
         */
        public List<Parts> getParts() {
            return parts;
        }

        public void setAssistantId(Long assistantId) {
            this.assistantId = assistantId;
        }

        public void setDataId(Long dataId) {
            this.dataId = dataId;
        }

        public void setParts(List<Parts> parts) {
            this.parts = parts;
        }

        /**
         * One content piece; its parcel layout is type, width, height, imgType, link, url,
         * content, length, all primitives except the four strings, so ints that were never set
         * arrive as 0.
         */
        public static class Parts implements Parcelable{
            private int type;
            private int width;
            private int height;
            private String imgType;
            private String link;
            private String url;
            private String content;
            private int length;



            /**
             * Mirrors writeToParcel field for field; a new field must be added to both at the same
             * position.
             */
            protected Parts(Parcel in) {
                this.type = in.readInt();
                this.width = in.readInt();
                this.height = in.readInt();
                this.imgType = in.readString();
                this.link = in.readString();
                this.url = in.readString();
                this.content = in.readString();
                this.length = in.readInt();
            }

            public String getContent() {
                return content;
            }

            public int getHeight() {
                return height;
            }

            public String getImgType() {
                return imgType;
            }

            public int getLength() {
                return length;
            }

            public String getLink() {
                return link;
            }

            public int getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }

            public int getWidth() {
                return width;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public void setImgType(String imgType) {
                this.imgType = imgType;
            }

            public void setLength(int length) {
                this.length = length;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public static final Creator<Parts> CREATOR = new Creator<Parts>() {
                @Override
                public Parts createFromParcel(Parcel in) {
                    return new Parts(in);
                }

                @Override
                public Parts[] newArray(int size) {
                    return new Parts[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.type);
                dest.writeInt(this.width);
                dest.writeInt(this.height);
                dest.writeString(this.imgType);
                dest.writeString(this.link);
                dest.writeString(this.url);
                dest.writeString(this.content);
                dest.writeInt(this.length);
            }

            public Parts() {
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(this.assistantId);
            dest.writeValue(this.dataId);
            // writeTypedList writes the list size and then each Parts through its own
            // writeToParcel; a null list is written as size -1.
            dest.writeTypedList(this.parts);
        }

        protected Data(Parcel in) {
            this.assistantId = (Long) in.readValue(Long.class.getClassLoader());
            this.dataId = (Long) in.readValue(Long.class.getClassLoader());
            // createTypedArrayList rebuilds each element with Parts.CREATOR and returns null when
            // the size read is -1, so a null parts list stays null rather than becoming empty; a
            // list of two Parts comes back as a new ArrayList holding two new Parts objects.
            this.parts = in.createTypedArrayList(Parts.CREATOR);
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };

        /**
         * Overwrites this object's fields with the next Data record in the parcel, using the
         * Parcel constructor's read order, so the parcel must be positioned at the start of a
         * record that Data.writeToParcel wrote.
         */
        public void readFromParcel(Parcel source) {
            this.assistantId = (Long) source.readValue(Long.class.getClassLoader());
            this.dataId = (Long) source.readValue(Long.class.getClassLoader());
            this.parts = source.createTypedArrayList(Parts.CREATOR);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Top-level layout is id, profileUid, props, refId, data, reportInfo; the constructor and
        // readFromParcel below must read in this order.
        dest.writeValue(this.id);
        dest.writeValue(this.profileUid);
        // writeParcelable first writes the class name of props and then its fields, or only a null
        // marker when props is null, so a block that was never set comes back as null.
        dest.writeParcelable(this.props, flags);
        dest.writeInt(this.refId);
        dest.writeParcelable(this.data, flags);
        dest.writeParcelable(this.reportInfo, flags);
    }

    /**
     * Each readParcelable gets the loader of the nested class so it can find that class's CREATOR
     * from the name written before its fields.
     */
    protected QueryAssistant(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.profileUid = (Long) in.readValue(Long.class.getClassLoader());
        this.props = in.readParcelable(Props.class.getClassLoader());
        this.refId = in.readInt();
        this.data = in.readParcelable(Data.class.getClassLoader());
        this.reportInfo = in.readParcelable(ReportInfo.class.getClassLoader());
    }

    public static final Creator<QueryAssistant> CREATOR = new Creator<QueryAssistant>() {
        @Override
        public QueryAssistant createFromParcel(Parcel source) {
            return new QueryAssistant(source);
        }

        @Override
        public QueryAssistant[] newArray(int size) {
            return new QueryAssistant[size];
        }
    };

    /**
     * Refills an existing object in the constructor's order; every field is replaced, including
     * ones already set, and the nested blocks become new objects rather than updates of the old
     * ones.
     */
    public void readFromParcel(Parcel source) {
        this.id = (Long) source.readValue(Long.class.getClassLoader());
        this.profileUid = (Long) source.readValue(Long.class.getClassLoader());
        this.props = source.readParcelable(Props.class.getClassLoader());
        this.refId = source.readInt();
        this.data = source.readParcelable(Data.class.getClassLoader());
        this.reportInfo = source.readParcelable(ReportInfo.class.getClassLoader());
    }

    /**
     * Report ids for the avatar, data and name, plus a flag; its fields are public and all
     * primitive, so none of them can be null.
     */
    public static class ReportInfo implements Parcelable {
        public  long avatarReportId;
        public  long dataReportId;
        public  long nameReportId;
        public  boolean reportable;

        public ReportInfo(){}

        @Override
        public int describeContents() {
            return 0;
        }

        protected ReportInfo(Parcel in) {
            this.avatarReportId = in.readLong();
            this.dataReportId = in.readLong();
            this.nameReportId = in.readLong();
            // The boolean travels as a byte written as 1 or 0; any nonzero byte reads back as
            // true.
            this.reportable = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.avatarReportId);
            dest.writeLong(this.dataReportId);
            dest.writeLong(this.nameReportId);
            dest.writeByte(this.reportable ? (byte) 1 : (byte) 0);
        }

        public static final Creator<ReportInfo> CREATOR = new Creator<ReportInfo>() {
            @Override
            public ReportInfo createFromParcel(Parcel source) {
                return new ReportInfo(source);
            }

            @Override
            public ReportInfo[] newArray(int size) {
                return new ReportInfo[size];
            }
        };

        /**
         * Same read order as the Parcel constructor, applied to an existing object.
         */
        public void readFromParcel(Parcel source) {
            this.avatarReportId = source.readLong();
            this.dataReportId = source.readLong();
            this.nameReportId = source.readLong();
            this.reportable = source.readByte() != 0;
        }
    }
}
