/*
 * Represents a protobuf response with a required INT32 resultCode (tag 1), an optional STRING
 * reason (tag 2) and an optional UINT64 uniqueId (tag 3), handled by the Wire runtime. Instances
 * are immutable and are rebuilt through newBuilder() and Builder.build(), which insists on
 * resultCode. The nested adapter in ADAPTER turns a byte stream into a Builder and then a message,
 * and writes messages back. It keeps tags it does not recognize as unknown fields, and equals,
 * hashCode and encodedSize all take those into account.
 */
package SIG.Mic;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class InviteJoinRsp extends Message<InviteJoinRsp, InviteJoinRsp.Builder> {
    public static final ProtoAdapter<InviteJoinRsp> ADAPTER;
    /**
     * These defaults are not applied by build() or decode; an absent reason or uniqueId stays
     * null.
     */
    public static final String DEFAULT_REASON = "";
    public static final Integer DEFAULT_RESULTCODE = 0;
    public static final Long DEFAULT_UNIQUEID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Required: its absence makes build(), and so decode, throw, and encode always writes it.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
            ,tag = 1
            ,label = WireField.Label.REQUIRED
    )
    public final Integer resultCode;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
            ,tag = 2
    )
    public final String reason;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
            ,tag = 3
    )
    public final Long uniqueId;

    /**
     * Creates the response with no unknown fields. It does not check resultCode, although equals,
     * hashCode, toString-independent encode and encodedSize dereference it, so resultCode must be
     * non-null.
     */
    public InviteJoinRsp(Integer resultCode, String reason, Long uniqueId) {
        this(resultCode, reason, uniqueId, ByteString.EMPTY);
    }

    public InviteJoinRsp(Integer resultCode, String reason, Long uniqueId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.resultCode = resultCode;
        this.reason = reason;
        this.uniqueId = uniqueId;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.resultCode = this.resultCode;
        builder.reason = this.reason;
        builder.uniqueId = this.uniqueId;
        // Carrying unknown bytes into the builder keeps unmodelled tags when the response is
        // rebuilt.
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof InviteJoinRsp)) {
            return false;
        } else {
            InviteJoinRsp rsp = (InviteJoinRsp)other;
            // resultCode is compared with equals directly because it is required; reason and
            // uniqueId go through Internal.equals, which tolerates null on either side.
            return !this.unknownFields().equals(rsp.unknownFields()) || !this.resultCode.equals(rsp.resultCode) || !Internal.equals(this.reason, rsp.reason) || !Internal.equals(this.uniqueId, rsp.uniqueId) ? false : true;
        }
    }

    public int hashCode() {
        int result = this.hashCode;
        // A result of 0 is never cached. For example, no unknown fields, resultCode 0 and both
        // optionals null fold to 0, so the hash is recomputed on every call.
        if (result == 0) {
            int unknownHash = this.unknownFields().hashCode();
            int resultCodeHash = this.resultCode.hashCode();
            String reason = this.reason;
            int uniqueIdHash = 0;
            int reasonHash;
            if (reason != null) {
                reasonHash = reason.hashCode();
            } else {
                reasonHash = 0;
            }

            Long uniqueId = this.uniqueId;
            if (uniqueId != null) {
                uniqueIdHash = uniqueId.hashCode();
            }

            // Each step multiplies by 37 before adding the next field's hash, in tag order, so the
            // same values in different fields give different hashes.
            result = (((unknownHash * 37 + resultCodeHash) * 37 + reasonHash) * 37 + uniqueIdHash);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", resultCode=");
        builder.append(this.resultCode);
        if (this.reason != null) {
            builder.append(", reason=");
            builder.append(this.reason);
        }

        if (this.uniqueId != null) {
            builder.append(", uniqueId=");
            builder.append(this.uniqueId);
        }

        // resultCode is always appended first, so the leading ", " always exists to be replaced,
        // e.g. "InviteJoinRsp{resultCode=0, reason=ok}".
        return builder.replace(0, 2, "InviteJoinRsp{").append('}').toString();
    }

    static {
        ADAPTER = new ADAPTER_InviteJoinRsp();
    }

    public static final class Builder extends Message.Builder<InviteJoinRsp, Builder> {
        public String reason;
        public Integer resultCode;
        public Long uniqueId;

        public Builder() {
        }

        public InviteJoinRsp build() {
            Integer resultCode = this.resultCode;
            if (resultCode != null) {
                return new InviteJoinRsp(this.resultCode, this.reason, this.uniqueId, super.buildUnknownFields());
            } else {
                // Reached from decode too when the stream carried no tag 1, so a response without
                // a result code cannot be produced.
                throw Internal.missingRequiredFields(resultCode, "resultCode");
            }
        }

        public Builder reason(String reason) {
            this.reason = reason;
            return this;
        }

        public Builder resultCode(Integer resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }
    }

    private static final class ADAPTER_InviteJoinRsp extends ProtoAdapter<InviteJoinRsp> {
        ADAPTER_InviteJoinRsp() { super(FieldEncoding.LENGTH_DELIMITED, InviteJoinRsp.class); }

        public InviteJoinRsp decode(ProtoReader reader) throws IOException {
            InviteJoinRsp.Builder builder = new InviteJoinRsp.Builder();
            long token = reader.beginMessage();

            while (true) {
                // -1 marks the end of this message's body. A repeated tag overwrites the earlier
                // value through its setter.
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                if (tag != 1) {
                    if (tag != 2) {
                        if (tag != 3) {
                            FieldEncoding encoding = reader.peekFieldEncoding();
                            // Unrecognized tags are decoded raw by their wire encoding and kept,
                            // so re-encoding reproduces them after the known fields.
                            builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                        } else {
                            builder.uniqueId(ProtoAdapter.UINT64.decode(reader));
                        }
                    } else {
                        builder.reason(ProtoAdapter.STRING.decode(reader));
                    }
                } else {
                    builder.resultCode(ProtoAdapter.INT32.decode(reader));
                }
            }
        }

        public void encode(ProtoWriter writer, InviteJoinRsp rsp) throws IOException {
            // Written unconditionally, so a null resultCode can only reach here through the public
            // constructor. A negative INT32 takes a ten-byte varint under the protobuf encoding
            // rules.
            ProtoAdapter.INT32.encodeWithTag(writer, 1, rsp.resultCode);
            if (rsp.reason != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 2, rsp.reason);
            }

            if (rsp.uniqueId != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 3, rsp.uniqueId);
            }

            // The preserved unknown bytes are appended after all known tags.
            writer.writeBytes(rsp.unknownFields());
        }

        public int encodedSize(InviteJoinRsp rsp) {
            // Example: resultCode 0 costs 1 tag byte plus 1 value byte = 2, while -1 costs 1 + 10
            // = 11.
            int resultCodeSize = ProtoAdapter.INT32.encodedSizeWithTag(1, rsp.resultCode);
            int absentSize = 0;
            int reasonSize;
            if (rsp.reason != null) {
                // Example: reason "ok" costs 1 tag byte, 1 length byte and 2 UTF-8 bytes = 4.
                reasonSize = ProtoAdapter.STRING.encodedSizeWithTag(2, rsp.reason);
            } else {
                reasonSize = 0;
            }

            int uniqueIdSize = absentSize;
            if (rsp.uniqueId != null) {
                uniqueIdSize = ProtoAdapter.UINT64.encodedSizeWithTag(3, rsp.uniqueId);
            }

            // Must agree with encode: optional fields contribute only when non-null, and unknown
            // bytes are counted at their stored size.
            return rsp.unknownFields().size() + (resultCodeSize + reasonSize + uniqueIdSize);
        }

        public InviteJoinRsp redact(InviteJoinRsp rsp) {
            // With no redacted fields, redaction only strips the unknown fields and rebuilds,
            // which still requires resultCode.
            Builder builder = rsp.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
