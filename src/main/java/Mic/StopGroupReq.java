/*
 * Immutable protobuf message for a stop-group request, with an optional uniqueId, a required appId
 * and uid, plus any unrecognized wire fields. Values go through a Builder whose build() throws
 * unless appId and uid are both set. The nested adapter encodes the set fields in tag order
 * followed by the unknown bytes, and decodes bytes back via the same Builder. Input lacking tag 2
 * or tag 3 is therefore rejected at the end of decode.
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

public final class StopGroupReq extends Message<StopGroupReq, StopGroupReq.Builder> {
    private static final long serialVersionUID = 0L;
    public static final ProtoAdapter<StopGroupReq> ADAPTER = new ProtoAdapter_StopGroupReq();
    /**
     * The defaults exist only as constants; decode and build() leave absent fields null.
     */
    public static final Long DEFAULT_UNIQUEID = 0L;
    public static final Integer DEFAULT_APPID = 0;
    public static final Long DEFAULT_UID = 0L;

    /**
     * The only optional field. When null it is left out of the encoding, the size count and
     * toString, and adds 0 to the hash.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uniqueId;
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
    public final Long uid;

    public StopGroupReq(Long uniqueId, Integer appId, Long uid) {
        this(uniqueId, appId, uid, ByteString.EMPTY);
    }

    /**
     * Stores the values without checks; the required-field rule is enforced only in
     * Builder.build().
     */
    public StopGroupReq(Long uniqueId, Integer appId, Long uid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uniqueId = uniqueId;
        this.appId = appId;
        this.uid = uid;
    }

    /**
     * Copies the three fields and the unknown bytes into a new Builder; redact starts from this
     * copy.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uniqueId = this.uniqueId;
        builder.appId = this.appId;
        builder.uid = this.uid;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof StopGroupReq)) {
            return false;
        } else {
            StopGroupReq o = (StopGroupReq)other;
            // appId and uid are compared directly because build() guarantees them, while uniqueId
            // goes through the null-accepting Internal.equals.
            return this.unknownFields().equals(o.unknownFields()) && Internal.equals(this.uniqueId, o.uniqueId) && this.appId.equals(o.appId) && this.uid.equals(o.uid);
        }
    }

    /**
     * Cached in the inherited hashCode field, with 0 meaning unset. Each field adds to the running
     * value times 37; for example, a running 1 with appId 4 gives 1*37+4 = 41.
     */
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            int result1 = this.unknownFields().hashCode();
            result1 = result1 * 37 + (this.uniqueId != null ? this.uniqueId.hashCode() : 0);
            result1 = result1 * 37 + this.appId.hashCode();
            result1 = result1 * 37 + this.uid.hashCode();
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
        builder.append(", uid=");
        builder.append(this.uid);
        // Each piece starts with ", ", and the first two characters are then replaced by
        // "StopGroupReq{". With uniqueId null, appId 7 and uid 9, the text ", appId=7, uid=9"
        // becomes "StopGroupReq{appId=7, uid=9}".
        return builder.replace(0, 2, "StopGroupReq{").append('}').toString();
    }

    /**
     * Adapter declared LENGTH_DELIMITED, so a nested StopGroupReq is framed with a length prefix.
     */
    private static final class ProtoAdapter_StopGroupReq extends ProtoAdapter<StopGroupReq> {
        ProtoAdapter_StopGroupReq() {
            super(FieldEncoding.LENGTH_DELIMITED, StopGroupReq.class);
        }

        /**
         * Must match encode: uniqueId counts only when set, and the unknown bytes add their raw
         * size, since the total becomes the length prefix when the message is nested.
         */
        public int encodedSize(StopGroupReq value) {
            return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0) + ProtoAdapter.INT32.encodedSizeWithTag(2, value.appId) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uid) + value.unknownFields().size();
        }

        /**
         * Writes tags 1 to 3 in order, then the unknown bytes unchanged, so unrecognized fields
         * outlive a round trip.
         */
        public void encode(ProtoWriter writer, StopGroupReq value) throws IOException {
            if (value.uniqueId != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
            }

            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.appId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.uid);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Fills a Builder tag by tag; a repeated tag keeps its last value because the setters
         * overwrite.
         */
        public StopGroupReq decode(ProtoReader reader) throws IOException {
            StopGroupReq.Builder builder = new StopGroupReq.Builder();
            long token = reader.beginMessage();

            while(true) {
                int tag;
                do {
                    tag = reader.nextTag();
                    // At the end of the message, the frame opened by beginMessage is closed, and
                    // build() then throws if appId or uid never arrived.
                    if (tag == -1) {
                        reader.endMessage(token);
                        return builder.build();
                    }

                    switch(tag) {
                        case 1:
                            builder.uniqueId(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 2:
                            builder.appId(ProtoAdapter.INT32.decode(reader));
                            break;
                        case 3:
                            builder.uid(ProtoAdapter.UINT64.decode(reader));
                            break;
                        // Unrecognized tags are decoded raw by their wire encoding and kept for
                        // re-encoding.
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                            builder.addUnknownField(tag, fieldEncoding, value);
                    }
                } while(true);
            }
        }

        /**
         * Keeps all three known fields and drops only the unknown ones.
         */
        public StopGroupReq redact(StopGroupReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<StopGroupReq, StopGroupReq.Builder> {
        public Long uniqueId;
        public Integer appId;
        public Long uid;

        public StopGroupReq.Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        public StopGroupReq.Builder appId(Integer appId) {
            this.appId = appId;
            return this;
        }

        public StopGroupReq.Builder uid(Long uid) {
            this.uid = uid;
            return this;
        }

        public StopGroupReq build() {
            if (this.appId != null && this.uid != null) {
                return new StopGroupReq(this.uniqueId, this.appId, this.uid, super.buildUnknownFields());
            } else {
                // Both required fields are passed with their names, so the exception lists
                // whichever of them is null.
                throw Internal.missingRequiredFields(this.appId, "appId", this.uid, "uid");
            }
        }
    }
}
