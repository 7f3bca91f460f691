/*
 * Holds a Wire protobuf request message with an optional uint64 uniqueId (tag 1), a required int32
 * appId (tag 2) and a required uint64 uid (tag 3). Builder.build() enforces the two required
 * fields. The nested adapter's decode also goes through build(), so bytes missing tag 2 or 3 fail
 * to decode. Instances from build() hold appId and uid, so equals, hashCode, toString, encode and
 * encodedSize read those two without null checks, while uniqueId is checked everywhere it is used.
 * Unknown tags are kept on decode and written back after the known fields on encode.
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

public final class OnlineCallUserReq extends Message<OnlineCallUserReq, OnlineCallUserReq.Builder> {
    public static final ProtoAdapter<OnlineCallUserReq> ADAPTER = new ProtoAdapter_OnlineCallUserReq();
    public static final Integer DEFAULT_APPID = 0;
    public static final Long DEFAULT_UID = 0L;
    public static final Long DEFAULT_UNIQUEID = 0L;
    private static final long serialVersionUID = 0L;
    /**
     * Required: Builder.build() throws while this is null.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REQUIRED, tag = 2)
    public final Integer appId;
    /**
     * Required like appId; a uint64 above Long.MAX_VALUE is held as a negative Long.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED, tag = 3)
    public final Long uid;
    /**
     * Optional; null when tag 1 was absent, and in that case it is left out of encoding, sizing
     * and toString.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 1)
    public final Long uniqueId;

    public OnlineCallUserReq(Long uniqueId, Integer appId, Long uid) {
        this(uniqueId, appId, uid, ByteString.EMPTY);
    }

    public OnlineCallUserReq(Long uniqueId, Integer appId, Long uid, ByteString byteString) {
        // The constructor does not check the required fields; only Builder.build() does.
        super(ADAPTER, byteString);
        this.uniqueId = uniqueId;
        this.appId = appId;
        this.uid = uid;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uniqueId = this.uniqueId;
        builder.appId = this.appId;
        builder.uid = this.uid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        boolean equal = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof OnlineCallUserReq)) {
            return false;
        }
        OnlineCallUserReq onlineCallUserReq = (OnlineCallUserReq) obj;
        // appId and uid are compared with their own equals instead of Internal.equals, relying on
        // them being non-null; uniqueId may be null and goes through Internal.equals. Unknown
        // fields also count.
        if (unknownFields().equals(onlineCallUserReq.unknownFields()) && Internal.equals(this.uniqueId, onlineCallUserReq.uniqueId) && this.appId.equals(onlineCallUserReq.appId) && this.uid.equals(onlineCallUserReq.uid)) {
            return equal;
        }
        return false;
    }

    public int hashCode() {
        // Reads the hash cached on Message, where 0 means not computed yet, so a true hash of 0 is
        // recomputed on each call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Folds the fields in declaration order with multiplier 37. Example, taking the
        // unknown-field hash as 0, with no uniqueId, appId 7 and uid 9: ((0*37+0)*37+7)*37+9 =
        // 268.
        i = ((((unknownFields().hashCode() * 37) + (this.uniqueId != null ? this.uniqueId.hashCode() : 0)) * 37) + this.appId.hashCode()) * 37;
        i += this.uid.hashCode();
        this.hashCode = i;
        return i;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.uniqueId != null) {
            stringBuilder.append(", uniqueId=").append(this.uniqueId);
        }
        stringBuilder.append(", appId=").append(this.appId);
        stringBuilder.append(", uid=").append(this.uid);
        // appId and uid are appended every time, so the buffer is never empty and the replace
        // always removes a real ", "; appId 7 and uid 9 give OnlineCallUserReq{appId=7, uid=9}.
        return stringBuilder.replace(0, 2, "OnlineCallUserReq{").append('}').toString();
    }

    private static final class ProtoAdapter_OnlineCallUserReq extends ProtoAdapter<OnlineCallUserReq> {
        ProtoAdapter_OnlineCallUserReq() {
            super(FieldEncoding.LENGTH_DELIMITED, OnlineCallUserReq.class);
        }

        public OnlineCallUserReq decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            // Loops until nextTag reports -1 at the end of this message, then closes it with the
            // token from beginMessage and builds; build throws if tag 2 or tag 3 never appeared.
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag != -1) {
                    switch (nextTag) {
                        case 1:
                            // Each tag here overwrites the builder field, so if a tag repeats on
                            // the wire, the last value read wins.
                            builder.uniqueId(ProtoAdapter.UINT64.decode(protoReader));
                            break;
                        case 2:
                            builder.appId(ProtoAdapter.INT32.decode(protoReader));
                            break;
                        case 3:
                            builder.uid(ProtoAdapter.UINT64.decode(protoReader));
                            break;
                        default:
                            FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                            // An unrecognised tag is read raw by its wire encoding and kept, so
                            // re-encoding preserves it.
                            builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                            break;
                    }
                } else {
                    protoReader.endMessage(beginMessage);
                    return builder.build();
                }
            }
        }

        public void encode(ProtoWriter protoWriter, OnlineCallUserReq onlineCallUserReq) throws IOException {
            if (onlineCallUserReq.uniqueId != null) {
                ProtoAdapter.UINT64.encodeWithTag(protoWriter, 1, onlineCallUserReq.uniqueId);
            }
            // Written unconditionally because both fields are required; the order tag 1, 2, 3,
            // then unknown bytes, matches encodedSize term for term.
            ProtoAdapter.INT32.encodeWithTag(protoWriter, 2, onlineCallUserReq.appId);
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 3, onlineCallUserReq.uid);
            protoWriter.writeBytes(onlineCallUserReq.unknownFields());
        }

        public int encodedSize(OnlineCallUserReq onlineCallUserReq) {
            // Sums the same terms encode writes: the optional tag 1, tags 2 and 3, plus the raw
            // unknown-field bytes.
            return (onlineCallUserReq.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, onlineCallUserReq.uniqueId) : 0) + (ProtoAdapter.INT32.encodedSizeWithTag(2, onlineCallUserReq.appId) + ProtoAdapter.UINT64.encodedSizeWithTag(3, onlineCallUserReq.uid)) + onlineCallUserReq.unknownFields().size();
        }

        public OnlineCallUserReq redact(OnlineCallUserReq onlineCallUserReq) {
            Builder newBuilder = onlineCallUserReq.newBuilder();
            // Redacting keeps all three values and only drops unknown fields; build() still checks
            // the required fields.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<OnlineCallUserReq, Builder> {
        public Integer appId;
        public Long uid;
        public Long uniqueId;

        public OnlineCallUserReq build() {
            // Both required fields must be set; missingRequiredFields builds an exception naming
            // whichever are null, and it is thrown here. uniqueId may stay null.
            if (this.appId == null || this.uid == null) {
                throw Internal.missingRequiredFields(this.appId, "appId", this.uid, "uid");
            }
            return new OnlineCallUserReq(this.uniqueId, this.appId, this.uid, super.buildUnknownFields());
        }

        public Builder appId(Integer appId) {
            this.appId = appId;
            return this;
        }

        public Builder uid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }
    }
}
