/*
 * Defines an immutable protobuf message with four required fields: a string at tag 1 and int32
 * values at tags 2 to 4. It also has two optional fields, an int64 at tag 5 and a bool at tag 6.
 * The nested adapter turns bytes into a Builder and then into a message, and build() throws unless
 * all four required fields were set. On output, the required fields are written unconditionally,
 * the optional ones only when non-null, and any unrecognized tags collected during decoding are
 * appended afterwards. equals, hashCode and toString treat the required fields as non-null and
 * check only the optional ones for null.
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
 * Instances never change after construction; newBuilder() produces an editable copy for building a
 * variant.
 */
public final class GuardCard extends Message<GuardCard, GuardCard.Builder> {
    public static final ProtoAdapter<GuardCard> ADAPTER = new ProtoAdapter_GuardCard();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_FANSLEVEL = 0;

    public static final Integer DEFAULT_GUARDTYPE = 0;

    public static final Integer DEFAULT_GUARDLEVEL = 0;

    public static final Long DEFAULT_GUARDICONID = 0L;

    public static final Boolean DEFAULT_FANSACTIVEFLAG = false;

    public static final String DEFAULT_FANSNAME = "";

    /**
     * Required tag 1. Builder.build() enforces this, but the constructors do not, and equals,
     * hashCode and encode would fail on a null value.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String fansName;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer fansLevel;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer guardType;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer guardLevel;

    /**
     * Optional tag 5. It stays null when absent from the wire, and in that case nothing is written
     * for it.
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long guardIconId;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean fansActiveFlag;

    public GuardCard(String fansName, Integer fansLevel, Integer guardType, Integer guardLevel, Long guardIconId, Boolean fansActiveFlag) {
        // Delegates with ByteString.EMPTY, so a card built this way carries no unknown fields.
        this(fansName, fansLevel, guardType, guardLevel, guardIconId, fansActiveFlag, ByteString.EMPTY);
    }

    public GuardCard(String fansName, Integer fansLevel, Integer guardType, Integer guardLevel, Long guardIconId, Boolean fansActiveFlag, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.fansName = fansName;
        this.fansLevel = fansLevel;
        this.guardType = guardType;
        this.guardLevel = guardLevel;
        this.guardIconId = guardIconId;
        this.fansActiveFlag = fansActiveFlag;
    }

    /**
     * Copies all six fields plus the unknown fields. The original remains valid and unchanged
     * while the builder is modified.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.fansName = fansName;
        builder.fansLevel = fansLevel;
        builder.guardType = guardType;
        builder.guardLevel = guardLevel;
        builder.guardIconId = guardIconId;
        builder.fansActiveFlag = fansActiveFlag;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GuardCard)) return false;
        GuardCard o = (GuardCard) other;
        // Unknown fields take part in equality, so two cards with identical known fields still
        // differ if one carried extra unrecognized tags. The required fields are compared with
        // plain equals; the two optional fields, which may be null, go through Internal.equals.
        return unknownFields().equals(o.unknownFields())
                && fansName.equals(o.fansName)
                && fansLevel.equals(o.fansLevel)
                && guardType.equals(o.guardType)
                && guardLevel.equals(o.guardLevel)
                && Internal.equals(guardIconId, o.guardIconId)
                && Internal.equals(fansActiveFlag, o.fansActiveFlag);
    }

    public int hashCode() {
        // Uses the inherited hashCode field as a cache. It folds the unknown-field hash and then
        // each field in tag order with a multiplier of 37, with null optional fields contributing
        // 0. A computed hash of exactly 0 is never cached and is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + fansName.hashCode();
            result = result * 37 + fansLevel.hashCode();
            result = result * 37 + guardType.hashCode();
            result = result * 37 + guardLevel.hashCode();
            result = result * 37 + (guardIconId != null ? guardIconId.hashCode() : 0);
            result = result * 37 + (fansActiveFlag != null ? fansActiveFlag.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", fansName=").append(fansName);
        builder.append(", fansLevel=").append(fansLevel);
        builder.append(", guardType=").append(guardType);
        builder.append(", guardLevel=").append(guardLevel);
        if (guardIconId != null) builder.append(", guardIconId=").append(guardIconId);
        if (fansActiveFlag != null) builder.append(", fansActiveFlag=").append(fansActiveFlag);
        // The leading ", " of the first part is replaced by the prefix. For example, "x", 2, 1, 3
        // with null optionals gives "GuardCard{fansName=x, fansLevel=2, guardType=1,
        // guardLevel=3}".
        return builder.replace(0, 2, "GuardCard{").append('}').toString();
    }

    private static final class ProtoAdapter_GuardCard extends ProtoAdapter<GuardCard> {
        ProtoAdapter_GuardCard() {
            super(FieldEncoding.LENGTH_DELIMITED, GuardCard.class);
        }

        public int encodedSize(GuardCard value) {
            // Mirrors encode field for field, including the null tests on tags 5 and 6. The size
            // reported here frames the bytes encode produces, so the two must change together.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.fansName)
                    + ProtoAdapter.INT32.encodedSizeWithTag(2, value.fansLevel)
                    + ProtoAdapter.INT32.encodedSizeWithTag(3, value.guardType)
                    + ProtoAdapter.INT32.encodedSizeWithTag(4, value.guardLevel)
                    + (value.guardIconId != null ? ProtoAdapter.INT64.encodedSizeWithTag(5, value.guardIconId) : 0)
                    + (value.fansActiveFlag != null ? ProtoAdapter.BOOL.encodedSizeWithTag(6, value.fansActiveFlag) : 0)
                    + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GuardCard value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.fansName);
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.fansLevel);
            ProtoAdapter.INT32.encodeWithTag(writer, 3, value.guardType);
            ProtoAdapter.INT32.encodeWithTag(writer, 4, value.guardLevel);
            if (value.guardIconId != null) ProtoAdapter.INT64.encodeWithTag(writer, 5, value.guardIconId);
            if (value.fansActiveFlag != null) ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.fansActiveFlag);
            // Unknown fields go last. Decoding by tag does not depend on field order, so they are
            // still read back correctly.
            writer.writeBytes(value.unknownFields());
        }

        public GuardCard decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Reads until nextTag returns -1. A repeated tag replaces the earlier value, so the
            // last one wins.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.fansName(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.fansLevel(ProtoAdapter.INT32.decode(reader)); break;
                    case 3: builder.guardType(ProtoAdapter.INT32.decode(reader)); break;
                    case 4: builder.guardLevel(ProtoAdapter.INT32.decode(reader)); break;
                    case 5: builder.guardIconId(ProtoAdapter.INT64.decode(reader)); break;
                    case 6: builder.fansActiveFlag(ProtoAdapter.BOOL.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Tags other than 1 to 6 are decoded raw by their wire encoding and
                        // preserved, which lets newer senders' fields pass through this code
                        // intact.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            // Throws if any of tags 1 to 4 was missing from the input, so a partial card never
            // leaves decode.
            return builder.build();
        }

        public GuardCard redact(GuardCard value) {
            Builder builder = value.newBuilder();
            // Every known field is kept; only the unknown-field bytes are discarded.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GuardCard, Builder> {
        public String fansName;
        public Integer fansLevel;
        public Integer guardType;
        public Integer guardLevel;
        public Long guardIconId;
        public Boolean fansActiveFlag;

        public Builder() {
        }

        public Builder fansName(String fansName) {
            this.fansName = fansName;
            return this;
        }

        public Builder fansLevel(Integer fansLevel) {
            this.fansLevel = fansLevel;
            return this;
        }

        public Builder guardType(Integer guardType) {
            this.guardType = guardType;
            return this;
        }

        public Builder guardLevel(Integer guardLevel) {
            this.guardLevel = guardLevel;
            return this;
        }

        public Builder guardIconId(Long guardIconId) {
            this.guardIconId = guardIconId;
            return this;
        }

        public Builder fansActiveFlag(Boolean fansActiveFlag) {
            this.fansActiveFlag = fansActiveFlag;
            return this;
        }

        public GuardCard build() {
            // Any one missing required field aborts the build. All four value and name pairs are
            // passed so that the exception can report every missing field together.
            if (this.fansName == null || this.fansLevel == null || this.guardType == null || this.guardLevel == null) {
                throw Internal.missingRequiredFields(this.fansName, "fansName", this.fansLevel, "fansLevel", this.guardType, "guardType", this.guardLevel, "guardLevel");
            } else {
                return new GuardCard(this.fansName, this.fansLevel, this.guardType, this.guardLevel, this.guardIconId, this.fansActiveFlag, super.buildUnknownFields());
            }
        }
    }
}
