/*
 * Bundles two parts, a RichTextParam and a PropsParam, and every class here is Parcelable. The
 * outer class writes each part with writeParcelable. RichTextParam writes a presence byte for its
 * boxed assistantId and then a typed list of Parts. Each Parts writes flat ints and strings.
 * PropsParam writes a presence byte only for depId. Each Parcel constructor reads in its own
 * class's write order.
 */
package com.ximalaya.ting.android.host.model.graphic;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AssistantDetailModel implements Parcelable {
    /**
     * Either part may be null. writeParcelable and readParcelable carry a null through as null.
     */
    private RichTextParam richTextParam;
    private PropsParam propsParam;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.richTextParam, flags);
        dest.writeParcelable(this.propsParam, flags);
    }

    public AssistantDetailModel() {
    }

    protected AssistantDetailModel(Parcel in) {
        this.richTextParam = in.readParcelable(RichTextParam.class.getClassLoader());
        this.propsParam = in.readParcelable(PropsParam.class.getClassLoader());
    }

    public static final Parcelable.Creator<AssistantDetailModel> CREATOR = new Parcelable.Creator<AssistantDetailModel>() {
        @Override
        public AssistantDetailModel createFromParcel(Parcel source) {
            return new AssistantDetailModel(source);
        }

        @Override
        public AssistantDetailModel[] newArray(int size) {
            return new AssistantDetailModel[size];
        }
    };

    public PropsParam getPropsParam() {
        return propsParam;
    }

    public RichTextParam getRichTextParam() {
        return richTextParam;
    }

    public void setPropsParam(PropsParam propsParam) {
        this.propsParam = propsParam;
    }

    public void setRichTextParam(RichTextParam richTextParam) {
        this.richTextParam = richTextParam;
    }

    /**
     * An assistantId plus an ordered list of content parts.
     */
    public static class RichTextParam implements Parcelable{
        private Long assistantId;
        private List<Parts> parts;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (this.assistantId == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeLong(this.assistantId);
            }
            dest.writeTypedList(this.parts);
        }

        public RichTextParam() {
        }

        protected RichTextParam(Parcel in) {
            if (in.readByte() == 0) {
                this.assistantId = null;
            } else {
                this.assistantId = in.readLong();
            }
            // Works without per-element class names because every element is rebuilt through
            // Parts.CREATOR.
            this.parts = in.createTypedArrayList(Parts.CREATOR);
        }

        public static final Parcelable.Creator<RichTextParam> CREATOR = new Parcelable.Creator<RichTextParam>() {
            @Override
            public RichTextParam createFromParcel(Parcel source) {
                return new RichTextParam(source);
            }

            @Override
            public RichTextParam[] newArray(int size) {
                return new RichTextParam[size];
            }
        };

        public Long getAssistantId() {
            return assistantId;
        }

        public List<Parts> getParts() {
            return parts;
        }

        public void setAssistantId(Long assistantId) {
            this.assistantId = assistantId;
        }

        public void setParts(List<Parts> parts) {
            this.parts = parts;
        }

        /**
         * One element of the rich text. All eight fields are written whatever the type, so unused
         * ones travel as 0 or null.
         */
        public static class Parts implements Parcelable{
            /**
             * Several fields share one declaration. The ints default to 0 until set.
             */
            private int type, width, height;
            private String imgType, link, url;
            private String content;
            private int length;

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

            /**
             * Creator here resolves to Parcelable.Creator, because Parts implements Parcelable.
             */
            public static final Creator<Parts> CREATOR = new Creator<Parts>() {
                @Override
                public Parts createFromParcel(Parcel source) {
                    return new Parts(source);
                }

                @Override
                public Parts[] newArray(int size) {
                    return new Parts[size];
                }
            };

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
        }
    }

    /**
     * Has the same fields as Assistant.Props except timestamp. It is a separate class, and nothing
     * here converts between the two.
     */
    public static class PropsParam implements Parcelable{
        private String avatar;
        private Long depId;
        /**
         * Both ints default to 0 and cannot be null.
         */
        private int depType, type;
        private String intro, name;

        public PropsParam() {
        }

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
            dest.writeInt(this.type);
        }

        protected PropsParam(Parcel in) {
            this.avatar = in.readString();
            // Byte 0 means depId was null and no long follows.
            if (in.readByte() == 0) {
                this.depId = null;
            } else {
                this.depId = in.readLong();
            }
            this.depType = in.readInt();
            this.intro = in.readString();
            this.name = in.readString();
            this.type = in.readInt();
        }

        public static final Parcelable.Creator<PropsParam> CREATOR = new Parcelable.Creator<PropsParam>() {
            @Override
            public PropsParam createFromParcel(Parcel source) {
                return new PropsParam(source);
            }

            @Override
            public PropsParam[] newArray(int size) {
                return new PropsParam[size];
            }
        };
    }
}
