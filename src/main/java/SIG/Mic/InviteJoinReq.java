/*
 * Represents a protobuf request with a required UINT64 toUserId (tag 2) and an optional UINT64
 * uniqueId (tag 1), read and written through the Wire runtime. Instances are immutable. Changes go
 * through newBuilder(), which copies the fields and unknown bytes into a mutable Builder whose
 * build() enforces the required field. The nested adapter, stored in ADAPTER by the static
 * initializer, decodes tags into a Builder and encodes instances back out. It keeps unrecognized
 * tags as raw unknown fields, so they survive a decode-encode round trip.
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

public final class InviteJoinReq extends Message<InviteJoinReq, InviteJoinReq.Builder> {
    public static final ProtoAdapter<InviteJoinReq> ADAPTER;
    /**
     * Neither build() nor the adapter reads these defaults; both leave an absent optional field
     * null.
     */
    public static final Long DEFAULT_TOUSERID = 0L;
    public static final Long DEFAULT_UNIQUEID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Required: build() rejects a null toUserId, and encode writes this tag on every call.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
            ,tag = 2
            ,label = WireField.Label.REQUIRED
    )
    public final Long toUserId;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
            ,tag = 1
    )
    public final Long uniqueId;

    /**
     * Constructor with no unknown fields. Unlike Builder.build() it does not check toUserId, yet
     * equals, hashCode and encode all dereference it, so callers must pass a non-null value.
     */
    public InviteJoinReq(Long uniqueId, Long toUserId) {
        this(uniqueId, toUserId, ByteString.EMPTY);
    }

    public InviteJoinReq(Long uniqueId, Long toUserId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uniqueId = uniqueId;
        this.toUserId = toUserId;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uniqueId = this.uniqueId;
        builder.toUserId = this.toUserId;
        // Copying the unknown bytes means tags this class does not model are still present when
        // the copy is rebuilt and encoded.
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof InviteJoinReq)) {
            return false;
        } else {
            InviteJoinReq req = (InviteJoinReq)other;
            // Unknown fields count toward equality, so two requests with the same ids but
            // different preserved extra tags are unequal. uniqueId is compared null-tolerantly,
            // while toUserId is assumed non-null.
            return !this.unknownFields().equals(req.unknownFields()) || !Internal.equals(this.uniqueId, req.uniqueId) || !this.toUserId.equals(req.toUserId) ? false : true;
        }
    }

    public int hashCode() {
        // The inherited hashCode field caches the result, with 0 meaning not yet computed; a hash
        // that really is 0 is recomputed on every call.
        int result = this.hashCode;
        if (result == 0) {
            int unknownHash = this.unknownFields().hashCode();
            Long uniqueId = this.uniqueId;
            int uniqueIdHash;
            if (uniqueId != null) {
                uniqueIdHash = uniqueId.hashCode();
            } else {
                uniqueIdHash = 0;
            }

            // Example: unknownHash 0, uniqueId 5 (hash 5) and toUserId 7 (hash 7) give
            // (0*37+5)*37+7 = 192.
            result = (unknownHash * 37 + uniqueIdHash) * 37 + this.toUserId.hashCode();
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uniqueId != null) {
            builder.append(", uniqueId=");
            builder.append(this.uniqueId);
        }

        builder.append(", toUserId=");
        builder.append(this.toUserId);
        // Each appended part starts with ", ", and toUserId is always appended. Replacing the
        // first two characters therefore yields e.g. "InviteJoinReq{uniqueId=5, toUserId=7}".
        return builder.replace(0, 2, "InviteJoinReq{").append('}').toString();
    }

    static {
        ADAPTER = new ADAPTER_InviteJoinReq();
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<InviteJoinReq, Builder> {
        public Long toUserId;
        public Long uniqueId;

        public Builder() {
        }

        public InviteJoinReq build() {
            Long toUserId = this.toUserId;
            if (toUserId != null) {
                return new InviteJoinReq(this.uniqueId, this.toUserId, super.buildUnknownFields());
            } else {
                // Decoding also reaches this when the stream lacked tag 2, so decode fails instead
                // of returning a request without toUserId.
                throw Internal.missingRequiredFields(toUserId, "toUserId");
            }
        }

        public Builder toUserId(Long toUserId) {
            this.toUserId = toUserId;
            return this;
        }

        public Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }
    }

    private static final class ADAPTER_InviteJoinReq extends ProtoAdapter<InviteJoinReq> {
        ADAPTER_InviteJoinReq() { super(FieldEncoding.LENGTH_DELIMITED, InviteJoinReq.class); }

        public InviteJoinReq decode(ProtoReader reader) throws IOException {
            InviteJoinReq.Builder builder = new InviteJoinReq.Builder();
            long token = reader.beginMessage();

            while (true) {
                // nextTag returns -1 once the message body is consumed. If a tag repeats in the
                // stream, its setter overwrites the earlier value, so the last occurrence wins.
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                if (tag != 1) {
                    if (tag != 2) {
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        // An unrecognized tag is read with the raw adapter for its wire encoding
                        // and stored, so encode can later write it back unchanged.
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                    } else {
                        builder.toUserId(ProtoAdapter.UINT64.decode(reader));
                    }
                } else {
                    builder.uniqueId(ProtoAdapter.UINT64.decode(reader));
                }
            }
        }

        public void encode(ProtoWriter writer, InviteJoinReq req) throws IOException {
            if (req.uniqueId != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 1, req.uniqueId);
            }

            ProtoAdapter.UINT64.encodeWithTag(writer, 2, req.toUserId);
            // Unknown fields go last, as the raw bytes collected during decode.
            writer.writeBytes(req.unknownFields());
        }

        public int encodedSize(InviteJoinReq req) {
            int uniqueIdSize;
            if (req.uniqueId != null) {
                uniqueIdSize = ProtoAdapter.UINT64.encodedSizeWithTag(1, req.uniqueId);
            } else {
                uniqueIdSize = 0;
            }

            // Must match encode byte for byte: the optional tag counts only when present, plus the
            // required tag and the raw unknown bytes.
            return req.unknownFields().size() + (uniqueIdSize + ProtoAdapter.UINT64.encodedSizeWithTag(2, req.toUserId));
        }

        public InviteJoinReq redact(InviteJoinReq req) {
            // No field is marked redacted, so the result differs from the input only by having no
            // unknown fields.
            Builder builder = req.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
