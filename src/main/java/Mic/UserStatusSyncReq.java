/*
 * Defines an immutable Wire protocol-buffer message with an optional unsigned 64-bit uniqueId at
 * tag 1, a required int32 appId at tag 2 and a required unsigned 64-bit uid at tag 3, plus a
 * builder and a codec. Builder.build returns an instance only when appId and uid are both set.
 * decode gathers fields into a Builder and calls build, so a payload missing either required tag
 * fails. encode writes the tags in ascending order and then the preserved unknown fields, and
 * encodedSize counts the same bytes.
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

public final class UserStatusSyncReq extends Message<UserStatusSyncReq, UserStatusSyncReq.Builder> {
    public static final ProtoAdapter<UserStatusSyncReq> ADAPTER = new ProtoAdapter_UserStatusSyncReq();
    public static final Long DEFAULT_UNIQUEID = 0L;
    public static final Integer DEFAULT_APPID = 0;
    public static final Long DEFAULT_UID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * UINT64 values are held in a signed Java Long, so wire values above Long.MAX_VALUE show up as
     * negative numbers here.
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

    public UserStatusSyncReq(Long uniqueId, Integer appId, Long uid) {
        this(uniqueId, appId, uid, ByteString.EMPTY);
    }

    /**
     * Does not check appId or uid for null; equals, hashCode, toString and encode all assume both
     * are set, as build guarantees.
     */
    public UserStatusSyncReq(Long uniqueId, Integer appId, Long uid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uniqueId = uniqueId;
        this.appId = appId;
        this.uid = uid;
    }

    /**
     * Copies all three fields and the unknown fields into a new Builder, so a changed copy can be
     * built without altering this instance.
     */
    public UserStatusSyncReq.Builder newBuilder() {
        UserStatusSyncReq.Builder builder = new UserStatusSyncReq.Builder();
        builder.uniqueId = this.uniqueId;
        builder.appId = this.appId;
        builder.uid = this.uid;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof UserStatusSyncReq)) {
            return false;
        } else {
            UserStatusSyncReq req = (UserStatusSyncReq)other;
            // Unknown fields take part in equality; uniqueId may be null and is compared with
            // Internal.equals, while the required appId and uid are compared directly.
            return !this.unknownFields().equals(req.unknownFields()) || !Internal.equals(this.uniqueId, req.uniqueId) || !this.appId.equals(req.appId) || !this.uid.equals(req.uid) ? false : true;
        }
    }

    public int hashCode() {
        // Computed once and cached in the inherited hashCode field; a real result of 0 is
        // indistinguishable from not yet computed and is recomputed each time.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            // A null uniqueId adds 0 before multiplying by 37, so the required fields are still
            // mixed in at a fixed position.
            result = result * 37 + (this.uniqueId != null ? this.uniqueId.hashCode() : 0);
            result = (result * 37 + this.appId.hashCode()) * 37 + this.uid.hashCode();
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uniqueId != null) {
            builder.append(", uniqueId=").append(this.uniqueId);
        }

        builder.append(", appId=").append(this.appId);
        builder.append(", uid=").append(this.uid);
        // Every part starts with ", ", and appId is always present, so the two removed characters
        // are always that separator; with uniqueId null, ", appId=5, uid=9" becomes
        // "UserStatusSyncReq{appId=5, uid=9}".
        return builder.replace(0, 2, "UserStatusSyncReq{").append('}').toString();
    }

    private static final class ProtoAdapter_UserStatusSyncReq extends ProtoAdapter<UserStatusSyncReq> {
        ProtoAdapter_UserStatusSyncReq() {
            super(FieldEncoding.LENGTH_DELIMITED, UserStatusSyncReq.class);
        }

        public int encodedSize(UserStatusSyncReq req) {
            // Must match encode byte for byte: uniqueId counts only when it is non-null, and the
            // unknown-field bytes are included.
            return (req.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, req.uniqueId) : 0) + ProtoAdapter.INT32.encodedSizeWithTag(2, req.appId) + ProtoAdapter.UINT64.encodedSizeWithTag(3, req.uid) + req.unknownFields().size();
        }

        public void encode(ProtoWriter writer, UserStatusSyncReq req) throws IOException {
            if (req.uniqueId != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 1, req.uniqueId);
            }

            ProtoAdapter.INT32.encodeWithTag(writer, 2, req.appId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, req.uid);
            // Raw unknown fields go last, so tags this class does not know survive a decode and
            // encode round trip.
            writer.writeBytes(req.unknownFields());
        }

        public UserStatusSyncReq decode(ProtoReader reader) throws IOException {
            UserStatusSyncReq.Builder builder = new UserStatusSyncReq.Builder();
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                // -1 marks the end of this message's bytes; build then throws if appId or uid
                // never arrived.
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
                    // Unknown tags are stored with their wire encoding rather than skipped, which
                    // keeps them for re-encoding.
                    default:
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        /**
         * There are no nested messages to redact, so redaction only drops unknown fields; all
         * three declared fields are kept.
         */
        public UserStatusSyncReq redact(UserStatusSyncReq req) {
            UserStatusSyncReq.Builder builder = req.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<UserStatusSyncReq, UserStatusSyncReq.Builder> {
        public Long uniqueId;
        public Integer appId;
        public Long uid;

        public Builder() {
        }

        public UserStatusSyncReq.Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        public UserStatusSyncReq.Builder appId(Integer appId) {
            this.appId = appId;
            return this;
        }

        public UserStatusSyncReq.Builder uid(Long uid) {
            this.uid = uid;
            return this;
        }

        public UserStatusSyncReq build() {
            // Only appId and uid are required; uniqueId may stay null. For example, a builder with
            // appId set and uid null throws an exception instead of returning a message.
            if (this.appId != null && this.uid != null) {
                return new UserStatusSyncReq(this.uniqueId, this.appId, this.uid, super.buildUnknownFields());
            } else {
                throw Internal.missingRequiredFields(new Object[]{this.appId, "appId", this.uid, "uid"});
            }
        }
    }
}
