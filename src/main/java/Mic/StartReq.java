/*
 * Immutable protobuf message for a start request, carrying eight numeric fields plus any
 * unrecognized wire fields. Five of the fields are required: appId, groupId, uid, micNoType and
 * broadId. Callers fill a Builder and call build(), which refuses to produce an instance while any
 * of those five is null. The nested adapter writes the set fields in tag order followed by the
 * kept unknown bytes, and reads bytes back through a Builder, ending with the same build() check.
 * equals, hashCode and toString treat uniqueId, maxCnt and bizId as possibly null and the required
 * fields as always present.
 */
package Mic;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class StartReq extends Message<StartReq, StartReq.Builder> {
    /**
     * Single shared adapter that the constructors hand to the superclass, so encoding an instance
     * goes through ProtoAdapter_StartReq.
     */
    public static final ProtoAdapter<StartReq> ADAPTER = new ProtoAdapter_StartReq();
    /**
     * Nothing in this class applies these defaults, so a field left unset on the Builder or absent
     * from decoded bytes stays null rather than taking these values.
     */
    public static final Long DEFAULT_UNIQUEID = 0L;
    public static final Integer DEFAULT_APPID = 0;
    public static final Long DEFAULT_GROUPID = 0L;
    public static final Long DEFAULT_UID = 0L;
    /**
     * Unlike the other defaults this one is nonzero, yet a request decoded without tag 5 still has
     * maxCnt null, not 8.
     */
    public static final Integer DEFAULT_MAXCNT = 8;
    public static final Integer DEFAULT_MICNOTYPE = 0;
    public static final Long DEFAULT_BIZID = 0L;
    public static final Long DEFAULT_BROADID = 0L;
    private static final long serialVersionUID = 0L;

    /**
     * Optional fields such as this one may be null. When null, they are skipped by encode and
     * encodedSize, left out of toString, and count as 0 in hashCode.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uniqueId;

    /**
     * Required: build() throws when it is null, so every instance produced by the Builder or by
     * decode carries it.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer appId;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long groupId;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long uid;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer maxCnt;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer micNoType;

    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long bizId;

    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long broadId;

    public StartReq(Long uniqueId, Integer appId, Long groupId, Long uid, Integer maxCnt, Integer micNoType, Long bizId, Long broadId) {
        this(uniqueId, appId, groupId, uid, maxCnt, micNoType, bizId, broadId, ByteString.EMPTY);
    }

    /**
     * Does no checking of its own; the required-field rule lives only in Builder.build().
     */
    public StartReq(Long uniqueId, Integer appId, Long groupId, Long uid, Integer maxCnt, Integer micNoType, Long bizId, Long broadId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uniqueId = uniqueId;
        this.appId = appId;
        this.groupId = groupId;
        this.uid = uid;
        this.maxCnt = maxCnt;
        this.micNoType = micNoType;
        this.bizId = bizId;
        this.broadId = broadId;
    }

    /**
     * Copies every field and the unknown bytes into a fresh Builder, so a caller can change one
     * field and rebuild without touching this immutable instance; redact relies on this copy.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uniqueId = this.uniqueId;
        builder.appId = this.appId;
        builder.groupId = this.groupId;
        builder.uid = this.uid;
        builder.maxCnt = this.maxCnt;
        builder.micNoType = this.micNoType;
        builder.bizId = this.bizId;
        builder.broadId = this.broadId;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    /**
     * Compares unknown bytes first, then each field. Optional ones go through Internal.equals,
     * which accepts null on either side, while required ones call equals directly on this
     * instance's value.
     */
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof StartReq)) {
            return false;
        } else {
            StartReq o = (StartReq) other;
            return this.unknownFields().equals(o.unknownFields()) && Internal.equals(this.uniqueId, o.uniqueId) && this.appId.equals(o.appId) && this.groupId.equals(o.groupId) && this.uid.equals(o.uid) && Internal.equals(this.maxCnt, o.maxCnt) && this.micNoType.equals(o.micNoType) && Internal.equals(this.bizId, o.bizId) && this.broadId.equals(o.broadId);
        }
    }

    /**
     * The hash is cached in the inherited hashCode field, where 0 means not yet computed. Each
     * step multiplies the running value by 37 and adds the next field's hash, with null counting
     * as 0; for example, a running value of 2 and a field hash of 5 give 2*37+5 = 79. A final
     * result of exactly 0 is recomputed on every call, since it looks like the unset marker.
     */
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            int result1 = this.unknownFields().hashCode();
            result1 = result1 * 37 + (this.uniqueId != null ? this.uniqueId.hashCode() : 0);
            result1 = result1 * 37 + this.appId.hashCode();
            result1 = result1 * 37 + this.groupId.hashCode();
            result1 = result1 * 37 + this.uid.hashCode();
            result1 = result1 * 37 + (this.maxCnt != null ? this.maxCnt.hashCode() : 0);
            result1 = result1 * 37 + this.micNoType.hashCode();
            result1 = result1 * 37 + (this.bizId != null ? this.bizId.hashCode() : 0);
            result1 = result1 * 37 + this.broadId.hashCode();
            this.hashCode = result1;
            return result1;
        } else {
            return result;
        }
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uniqueId != null) {
            builder.append(", uniqueId=");
            builder.append(this.uniqueId);
        }

        builder.append(", appId=");
        builder.append(this.appId);
        builder.append(", groupId=");
        builder.append(this.groupId);
        builder.append(", uid=");
        builder.append(this.uid);
        if (this.maxCnt != null) {
            builder.append(", maxCnt=");
            builder.append(this.maxCnt);
        }

        builder.append(", micNoType=");
        builder.append(this.micNoType);
        if (this.bizId != null) {
            builder.append(", bizId=");
            builder.append(this.bizId);
        }

        builder.append(", broadId=");
        builder.append(this.broadId);
        // Every piece was appended with a leading ", ", so replacing the first two characters with
        // "StartReq{" works whichever field comes first. With uniqueId null and appId 3, the text
        // ", appId=3, ..." becomes "StartReq{appId=3, ...}".
        return builder.replace(0, 2, "StartReq{").append('}').toString();
    }

    /**
     * Wire adapter that sizes, writes, reads and redacts StartReq. Declaring it LENGTH_DELIMITED
     * means that when it is nested inside another message it is framed with a length prefix.
     */
    private static final class ProtoAdapter_StartReq extends ProtoAdapter<StartReq> {
        ProtoAdapter_StartReq() {
            super(FieldEncoding.LENGTH_DELIMITED, StartReq.class);
        }

        /**
         * Must agree byte for byte with encode. The same three optional fields are counted only
         * when non-null, and the unknown bytes add their raw size, because a writer uses this
         * total as the length prefix when the message is nested.
         */
        public int encodedSize(StartReq value) {
            return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0) +
                    ProtoAdapter.INT32.encodedSizeWithTag(2, value.appId) +
                    ProtoAdapter.UINT64.encodedSizeWithTag(3, value.groupId) +
                    ProtoAdapter.UINT64.encodedSizeWithTag(4, value.uid) +
                    (value.maxCnt != null ? ProtoAdapter.INT32.encodedSizeWithTag(5, value.maxCnt) : 0) +
                    ProtoAdapter.INT32.encodedSizeWithTag(6, value.micNoType) +
                    (value.bizId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(7, value.bizId) : 0) +
                    ProtoAdapter.UINT64.encodedSizeWithTag(8, value.broadId) +
                    value.unknownFields().size();
        }

        /**
         * Writes fields in ascending tag order, skipping null optional ones. The preserved unknown
         * bytes are appended last and unchanged, so fields this class does not know survive a
         * decode-encode round trip.
         */
        public void encode(ProtoWriter writer, StartReq value) throws IOException {
            if (value.uniqueId != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
            }

            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.appId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.groupId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.uid);
            if (value.maxCnt != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 5, value.maxCnt);
            }

            ProtoAdapter.INT32.encodeWithTag(writer, 6, value.micNoType);
            if (value.bizId != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 7, value.bizId);
            }

            ProtoAdapter.UINT64.encodeWithTag(writer, 8, value.broadId);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads tags until the end of the message, setting each known field on a Builder. A tag
         * that appears twice keeps its last value because the setters overwrite.
         */
        public StartReq decode(ProtoReader reader) throws IOException {
            StartReq.Builder builder = new StartReq.Builder();
            long token = reader.beginMessage();

            while (true) {
                int tag;
                do {
                    tag = reader.nextTag();
                    // nextTag returns -1 at the end of this message. endMessage closes the frame
                    // begun by beginMessage, and build() then throws if any required tag never
                    // arrived.
                    if (tag == -1) {
                        reader.endMessage(token);
                        return builder.build();
                    }

                    switch (tag) {
                        case 1:
                            builder.uniqueId(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 2:
                            builder.appId(ProtoAdapter.INT32.decode(reader));
                            break;
                        case 3:
                            builder.groupId(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 4:
                            builder.uid(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 5:
                            builder.maxCnt(ProtoAdapter.INT32.decode(reader));
                            break;
                        case 6:
                            builder.micNoType(ProtoAdapter.INT32.decode(reader));
                            break;
                        case 7:
                            builder.bizId(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 8:
                            builder.broadId(ProtoAdapter.UINT64.decode(reader));
                            break;
                        // Tags other than 1 to 8 are read with the raw adapter for their wire
                        // encoding and stored on the Builder, so encode can write them back.
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                            builder.addUnknownField(tag, fieldEncoding, value);
                    }
                } while (true);
            }
        }

        /**
         * Produces a copy with only the unknown fields removed; all eight known fields survive
         * unchanged.
         */
        public StartReq redact(StartReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable staging area for a StartReq. Its fields are public and its setters return the
     * Builder for chaining, with no checks until build().
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<StartReq, StartReq.Builder> {
        public Long uniqueId;
        public Integer appId;
        public Long groupId;
        public Long uid;
        public Integer maxCnt;
        public Integer micNoType;
        public Long bizId;
        public Long broadId;

        public StartReq.Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        public StartReq.Builder appId(Integer appId) {
            this.appId = appId;
            return this;
        }

        public StartReq.Builder groupId(Long groupId) {
            this.groupId = groupId;
            return this;
        }

        public StartReq.Builder uid(Long uid) {
            this.uid = uid;
            return this;
        }

        public StartReq.Builder maxCnt(Integer maxCnt) {
            this.maxCnt = maxCnt;
            return this;
        }

        public StartReq.Builder micNoType(Integer micNoType) {
            this.micNoType = micNoType;
            return this;
        }

        public StartReq.Builder bizId(Long bizId) {
            this.bizId = bizId;
            return this;
        }

        public StartReq.Builder broadId(Long broadId) {
            this.broadId = broadId;
            return this;
        }

        public StartReq build() {
            if (this.appId != null && this.groupId != null && this.uid != null && this.micNoType != null && this.broadId != null) {
                return new StartReq(this.uniqueId, this.appId, this.groupId, this.uid, this.maxCnt, this.micNoType, this.bizId, this.broadId, super.buildUnknownFields());
            } else {
                // Each value is passed beside its field name, so the thrown exception can name
                // exactly the required fields that are null; for example, a Builder with only uid
                // unset reports uid.
                throw Internal.missingRequiredFields(this.appId, "appId", this.groupId, "groupId", this.uid, "uid", this.micNoType, "micNoType", this.broadId, "broadId");
            }
        }
    }
}
