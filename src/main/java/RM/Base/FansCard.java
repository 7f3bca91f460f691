/*
 * Defines an immutable protobuf message with two required fields, a string at tag 1 and an int32
 * at tag 2, and three optional fields at tags 3 to 5. The nested adapter serializes it, and the
 * nested Builder assembles it. Decoding reads tags into a Builder, and build() then rejects a
 * message that lacks name or level. Encoding writes the required fields every time, writes
 * optional fields only when non-null, and finally writes the unknown-field bytes so unrecognized
 * tags survive a round trip. equals and hashCode cover every field plus the unknown fields.
 */
package RM.Base;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * Fields are final, so a modified copy must go through newBuilder(), the setters and then build().
 */
public final class FansCard extends Message<FansCard, FansCard.Builder> {
    public static final ProtoAdapter<FansCard> ADAPTER = new ProtoAdapter_FansCard();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_LEVEL = 0;

    public static final Integer DEFAULT_TYPE = 0;

    public static final Long DEFAULT_FANSICONID = 0L;

    public static final Boolean DEFAULT_ACTIVEFLAG = false;

    public static final String DEFAULT_NAME = "";

    /**
     * Required tag 1. Only Builder.build() refuses a null name; the public constructors accept
     * whatever they are given.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String name;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer level;

    /**
     * Optional. A null value means the field is absent, and encode, encodedSize and toString all
     * skip it.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer type;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long fansIconId;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean activeFlag;

    public FansCard(String name, Integer level, Integer type, Long fansIconId, Boolean activeFlag) {
        // ByteString.EMPTY means the message carries no unknown fields.
        this(name, level, type, fansIconId, activeFlag, ByteString.EMPTY);
    }

    public FansCard(String name, Integer level, Integer type, Long fansIconId, Boolean activeFlag, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.name = name;
        this.level = level;
        this.type = type;
        this.fansIconId = fansIconId;
        this.activeFlag = activeFlag;
    }

    /**
     * Copies every field and the unknown fields into a fresh Builder, so editing the builder never
     * touches this immutable instance.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.name = name;
        builder.level = level;
        builder.type = type;
        builder.fansIconId = fansIconId;
        builder.activeFlag = activeFlag;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof FansCard)) return false;
        FansCard o = (FansCard) other;
        // Calls equals directly on name and level, which assumes they are non-null as build()
        // ensures. The nullable optional fields go through Internal.equals instead.
        return unknownFields().equals(o.unknownFields())
                && name.equals(o.name)
                && level.equals(o.level)
                && Internal.equals(type, o.type)
                && Internal.equals(fansIconId, o.fansIconId)
                && Internal.equals(activeFlag, o.activeFlag);
    }

    public int hashCode() {
        // The hash is computed once and then stored in the inherited hashCode field. A result that
        // happens to be 0 is recomputed on every call, because 0 also marks the not-yet-computed
        // state.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + name.hashCode();
            result = result * 37 + level.hashCode();
            result = result * 37 + (type != null ? type.hashCode() : 0);
            result = result * 37 + (fansIconId != null ? fansIconId.hashCode() : 0);
            result = result * 37 + (activeFlag != null ? activeFlag.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", name=").append(name);
        builder.append(", level=").append(level);
        if (type != null) builder.append(", type=").append(type);
        if (fansIconId != null) builder.append(", fansIconId=").append(fansIconId);
        if (activeFlag != null) builder.append(", activeFlag=").append(activeFlag);
        // Each part starts with ", ", and the first two characters are then swapped for the
        // prefix. For example, name "a", level 3 and everything else null gives "FansCard{name=a,
        // level=3}".
        return builder.replace(0, 2, "FansCard{").append('}').toString();
    }

    private static final class ProtoAdapter_FansCard extends ProtoAdapter<FansCard> {
        ProtoAdapter_FansCard() {
            super(FieldEncoding.LENGTH_DELIMITED, FansCard.class);
        }

        public int encodedSize(FansCard value) {
            // Must count exactly the fields that encode writes, under the same null checks. A
            // length-delimited message has its size written ahead of its bytes, so any mismatch
            // would misframe the output.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.name)
                    + ProtoAdapter.INT32.encodedSizeWithTag(2, value.level)
                    + (value.type != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.type) : 0)
                    + (value.fansIconId != null ? ProtoAdapter.INT64.encodedSizeWithTag(4, value.fansIconId) : 0)
                    + (value.activeFlag != null ? ProtoAdapter.BOOL.encodedSizeWithTag(5, value.activeFlag) : 0)
                    + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, FansCard value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.name);
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.level);
            if (value.type != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.type);
            if (value.fansIconId != null) ProtoAdapter.INT64.encodeWithTag(writer, 4, value.fansIconId);
            if (value.activeFlag != null) ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.activeFlag);
            writer.writeBytes(value.unknownFields());
        }

        public FansCard decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message's bytes. If a tag repeats, the later
            // value overwrites the earlier one through the setter.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.name(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.level(ProtoAdapter.INT32.decode(reader)); break;
                    case 3: builder.type(ProtoAdapter.INT32.decode(reader)); break;
                    case 4: builder.fansIconId(ProtoAdapter.INT64.decode(reader)); break;
                    case 5: builder.activeFlag(ProtoAdapter.BOOL.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Any tag outside 1 to 5 is decoded by its wire encoding and kept in the
                        // builder's unknown fields, so encode can write it back out.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            // Throws if tag 1 or tag 2 never appeared, so decode fails on a message that lacks a
            // required field.
            return builder.build();
        }

        public FansCard redact(FansCard value) {
            Builder builder = value.newBuilder();
            // Keeps all five known fields and drops only the unknown-field bytes.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<FansCard, Builder> {
        public String name;
        public Integer level;
        public Integer type;
        public Long fansIconId;
        public Boolean activeFlag;

        public Builder() {
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder level(Integer level) {
            this.level = level;
            return this;
        }

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public Builder fansIconId(Long fansIconId) {
            this.fansIconId = fansIconId;
            return this;
        }

        public Builder activeFlag(Boolean activeFlag) {
            this.activeFlag = activeFlag;
            return this;
        }

        public FansCard build() {
            // The value and name pairs let the exception list every missing required field at
            // once. For example, if both are null, it reports name and level together.
            if (this.name == null || this.level == null) {
                throw Internal.missingRequiredFields(this.name, "name", this.level, "level");
            } else {
                return new FansCard(this.name, this.level, this.type, this.fansIconId, this.activeFlag, super.buildUnknownFields());
            }
        }
    }
}
