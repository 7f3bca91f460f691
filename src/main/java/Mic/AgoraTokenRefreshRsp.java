/*
 * Holds a protobuf response with an optional uint64 id, a required int32 result code, an optional
 * reason and a required token string, and converts it to and from the wire format through Wire.
 * The nested adapter's decode reads tagged fields into a Builder and finishes with build(), which
 * rejects input lacking tag 2 or tag 4. Encoding writes the present fields in tag order and then
 * appends any unknown fields kept from decoding. Instances are immutable, and newBuilder copies
 * one back into a Builder for edits.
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

public final class AgoraTokenRefreshRsp extends Message<AgoraTokenRefreshRsp, AgoraTokenRefreshRsp.Builder> {
    /**
     * Shared codec, assigned in the static block and handed to every instance through the Message
     * constructor.
     */
    public static final ProtoAdapter<AgoraTokenRefreshRsp> ADAPTER;
    /**
     * Defaults are exposed only for callers; decode leaves absent optional fields null and never
     * substitutes these values.
     */
    public static final String DEFAULT_REASON = "";
    public static final Integer DEFAULT_RESULTCODE;
    public static final String DEFAULT_TOKEN = "";
    public static final Long DEFAULT_UNIQUEID;
    private static final long serialVersionUID = 0;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final String reason;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REQUIRED, tag = 2)
    public final Integer resultCode;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED, tag = 4)
    public final String token;
    /**
     * A uint64 on the wire is held in a signed Long, so values above Long.MAX_VALUE read back as
     * negative.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 1)
    public final Long uniqueId;

    public static final class Builder extends com.squareup.wire.Message.Builder<AgoraTokenRefreshRsp, Builder> {
        public String reason;
        public Integer resultCode;
        public String token;
        public Long uniqueId;

        public Builder uniqueId(Long val) {
            this.uniqueId = val;
            return this;
        }

        public Builder resultCode(Integer val) {
            this.resultCode = val;
            return this;
        }

        public Builder reason(String val) {
            this.reason = val;
            return this;
        }

        public Builder token(String val) {
            this.token = val;
            return this;
        }

        public AgoraTokenRefreshRsp build() {
            // Both required fields must be set. A Builder with only token set throws, naming
            // resultCode. Because decode ends in build(), bytes missing tag 2 or tag 4 fail in the
            // same way.
            if (this.resultCode == null || this.token == null) {
                throw Internal.missingRequiredFields(this.resultCode, "resultCode", this.token, "token");
            }
            return new AgoraTokenRefreshRsp(this.uniqueId, this.resultCode, this.reason, this.token, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_AgoraTokenRefreshRsp extends ProtoAdapter<AgoraTokenRefreshRsp> {
        ProtoAdapter_AgoraTokenRefreshRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, AgoraTokenRefreshRsp.class);
        }

        public int encodedSize(AgoraTokenRefreshRsp value) {
            // Must equal the byte count encode writes: null optional fields add 0 just as encode
            // skips them, and retained unknown fields add their raw length.
            return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0) + ProtoAdapter.INT32.encodedSizeWithTag(2, value.resultCode) + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.reason) : 0) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.token) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, AgoraTokenRefreshRsp value) throws IOException {
            if (value.uniqueId != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
            }
            // Required fields are written unconditionally, relying on build() having guaranteed
            // that they are non-null.
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.resultCode);
            if (value.reason != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.reason);
            }
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.token);
            // Unknown fields go after the known ones, so a decode-then-encode round trip keeps
            // tags this class does not recognise.
            writer.writeBytes(value.unknownFields());
        }

        public AgoraTokenRefreshRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The long returned here is the reader's nesting marker for endMessage and is
            // unrelated to the token field.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                int tag = nextTag;
                if (nextTag == -1) {
                    break;
                }
                // Fields may arrive in any order. A repeated tag overwrites the earlier value, so
                // the last occurrence wins.
                switch (tag) {
                    case 1:
                        builder.uniqueId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.resultCode(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 3:
                        builder.reason(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.token(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is read in its raw wire encoding and stored on the
                        // builder, so it survives re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Redaction here only drops unknown fields; every known field, token included, is kept.
         */
        public AgoraTokenRefreshRsp redact(AgoraTokenRefreshRsp value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Convenience constructor with no unknown fields. Unlike Builder.build(), it performs no
     * required-field check.
     */
    public AgoraTokenRefreshRsp(Long uniqueId2, Integer resultCode2, String reason2, String token2) {
        this(uniqueId2, resultCode2, reason2, token2, ByteString.EMPTY);
    }

    public AgoraTokenRefreshRsp(Long uniqueId2, Integer resultCode2, String reason2, String token2, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uniqueId = uniqueId2;
        this.resultCode = resultCode2;
        this.reason = reason2;
        this.token = token2;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uniqueId = this.uniqueId;
        builder.resultCode = this.resultCode;
        builder.reason = this.reason;
        builder.token = this.token;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other2) {
        if (other2 == this) {
            return true;
        }
        if (!(other2 instanceof AgoraTokenRefreshRsp)) {
            return false;
        }
        AgoraTokenRefreshRsp o = (AgoraTokenRefreshRsp) other2;
        // resultCode and token are compared with equals directly, relying on them being non-null
        // as build enforces. Optional fields go through the null-tolerant Internal.equals.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.uniqueId, o.uniqueId) && this.resultCode.equals(o.resultCode) && Internal.equals(this.reason, o.reason) && this.token.equals(o.token)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed. A
        // message whose hash really is 0 is therefore recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Unknown fields come first, and then each field is folded in with multiplier 37 in
        // declaration order. A null optional field contributes 0.
        int result2 = ((unknownFields().hashCode() * 37) + (this.uniqueId != null ? this.uniqueId.hashCode() : 0)) * 37;
        int result3 = (((result2 + this.resultCode.hashCode()) * 37) + (this.reason != null ? this.reason.hashCode() : 0)) * 37;
        int result4 = result3 + this.token.hashCode();
        this.hashCode = result4;
        return result4;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every entry starts with ", ", and the replace below swaps the first two characters for
        // the class prefix. With only resultCode=0 and token=abc set, ", resultCode=0, token=abc"
        // becomes "AgoraTokenRefreshRsp{resultCode=0, token=abc}". resultCode is always appended,
        // so the buffer is never empty when replaced.
        if (this.uniqueId != null) {
            builder.append(", uniqueId=");
            builder.append(this.uniqueId);
        }
        builder.append(", resultCode=");
        builder.append(this.resultCode);
        if (this.reason != null) {
            builder.append(", reason=");
            builder.append(this.reason);
        }
        builder.append(", token=");
        builder.append(this.token);
        builder.replace(0, 2, "AgoraTokenRefreshRsp{");
        builder.append('}');
        return builder.toString();
    }

    static {
        ProtoAdapter<AgoraTokenRefreshRsp> newMessageAdapter = new ProtoAdapter_AgoraTokenRefreshRsp();
        ADAPTER = newMessageAdapter;
        // Only the non-String defaults need runtime boxing here; the String defaults are
        // constants.
        Long valueOf = Long.valueOf(0);
        DEFAULT_UNIQUEID = valueOf;
        Integer valueOf2 = Integer.valueOf(0);
        DEFAULT_RESULTCODE = valueOf2;
    }
}
