/*
 * Holds a Wire protobuf response message with an optional uint64 uniqueId (tag 1), a required
 * int32 resultCode (tag 2), an optional reason string (tag 3), repeated OnlineCallUser entries
 * (tag 4), an optional uint64 timestamp (tag 5) and an optional extend string (tag 6).
 * Builder.build() rejects a missing resultCode. The nested adapter's decode fills a Builder and
 * calls that build(), so bytes without tag 2 fail to decode. encode and encodedSize walk the
 * fields in tag order and must agree byte for byte. redact goes through newBuilder, redacts each
 * user and drops unknown fields.
 */
package Mic;

import Mic.Model.OnlineCallUser;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class OnlineCallUserRsp extends Message<OnlineCallUserRsp, OnlineCallUserRsp.Builder> {
    public static final ProtoAdapter<OnlineCallUserRsp> ADAPTER = new ProtoAdapter_OnlineCallUserRsp();
    public static final String DEFAULT_EXTEND = "";
    public static final String DEFAULT_REASON = "";
    public static final Integer DEFAULT_RESULTCODE = 0;
    public static final Long DEFAULT_TIMESTAMP = 0L;
    public static final Long DEFAULT_UNIQUEID = 0L;
    private static final long serialVersionUID = 0L;
    /**
     * Null when tag 6 was absent; it is then skipped by encode, encodedSize and toString.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 6)
    public final String extend;
    /**
     * Optional text; null when tag 3 was absent.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final String reason;
    /**
     * A decoded message with no tag-4 entries gets an empty list here, because the builder's list
     * starts empty; an empty list is neither encoded nor printed.
     */
    @WireField(adapter = "Mic.Model.OnlineCallUser#ADAPTER", label = WireField.Label.REPEATED, tag = 4)
    public final List<OnlineCallUser> onlineUsers;
    /**
     * Required: Builder.build() throws while this is null, so any built instance has a value here.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REQUIRED, tag = 2)
    public final Integer resultCode;
    /**
     * Optional uint64 held in a Long; values above Long.MAX_VALUE show up as negative.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 5)
    public final Long timestamp;
    /**
     * Optional; null when tag 1 was absent.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 1)
    public final Long uniqueId;

    public OnlineCallUserRsp(Long uniqueId, Integer resultCode, String reason, List<OnlineCallUser> onlineUsers, Long timestamp, String extend) {
        this(uniqueId, resultCode, reason, onlineUsers, timestamp, extend, ByteString.EMPTY);
    }

    public OnlineCallUserRsp(Long uniqueId, Integer resultCode, String reason, List<OnlineCallUser> onlineUsers, Long timestamp, String extend, ByteString byteString) {
        // The constructor itself does not check resultCode; only Builder.build() does.
        super(ADAPTER, byteString);
        this.uniqueId = uniqueId;
        this.resultCode = resultCode;
        this.reason = reason;
        // Stores an immutable copy, so later changes to the builder's or the caller's list do not
        // show through.
        this.onlineUsers = Internal.immutableCopyOf("onlineUsers", onlineUsers);
        this.timestamp = timestamp;
        this.extend = extend;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uniqueId = this.uniqueId;
        builder.resultCode = this.resultCode;
        builder.reason = this.reason;
        // Hands the builder a mutable copy, since the message's list is immutable and the builder
        // must be able to add to it.
        builder.onlineUsers = Internal.copyOf("onlineUsers", this.onlineUsers);
        builder.timestamp = this.timestamp;
        builder.extend = this.extend;
        // Keeps unknown fields, so rebuilding and re-encoding preserves them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        // Starts true and flips to false if any comparison fails. resultCode is compared directly,
        // relying on it being non-null; the other optional fields are compared null-safely, and
        // unknown fields also count.
        boolean equal = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof OnlineCallUserRsp)) {
            return false;
        }
        OnlineCallUserRsp onlineCallUserRsp = (OnlineCallUserRsp) obj;
        if (!(unknownFields().equals(onlineCallUserRsp.unknownFields()) && Internal.equals(this.uniqueId, onlineCallUserRsp.uniqueId) && this.resultCode.equals(onlineCallUserRsp.resultCode) && Internal.equals(this.reason, onlineCallUserRsp.reason) && this.onlineUsers.equals(onlineCallUserRsp.onlineUsers) && Internal.equals(this.timestamp, onlineCallUserRsp.timestamp) && Internal.equals(this.extend, onlineCallUserRsp.extend))) {
            equal = false;
        }
        return equal;
    }

    public int hashCode() {
        // Uses the hash cached on Message, where 0 means not yet computed, so a real hash of 0 is
        // recomputed on each call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Example, taking the unknown-field hash as 0, with no uniqueId, resultCode 0, no reason,
        // an empty list (hash 1), no timestamp and no extend: the first statement gives 0, and the
        // second gives (((0+0)*37+1)*37+0)*37+0 = 1369.
        i = ((((unknownFields().hashCode() * 37) + (this.uniqueId != null ? this.uniqueId.hashCode() : 0)) * 37) + this.resultCode.hashCode()) * 37;
        i = ((((((i + (this.reason != null ? this.reason.hashCode() : 0)) * 37) + this.onlineUsers.hashCode()) * 37) + (this.timestamp != null ? this.timestamp.hashCode() : 0)) * 37) + (this.extend != null ? this.extend.hashCode() : 0);
        this.hashCode = i;
        return i;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.uniqueId != null) {
            stringBuilder.append(", uniqueId=").append(this.uniqueId);
        }
        stringBuilder.append(", resultCode=").append(this.resultCode);
        if (this.reason != null) {
            stringBuilder.append(", reason=").append(this.reason);
        }
        if (!this.onlineUsers.isEmpty()) {
            stringBuilder.append(", onlineUsers=").append(this.onlineUsers);
        }
        if (this.timestamp != null) {
            stringBuilder.append(", timestamp=").append(this.timestamp);
        }
        if (this.extend != null) {
            stringBuilder.append(", extend=").append(this.extend);
        }
        // Every appended part begins with ", ", so replacing the first two characters trims it.
        // resultCode is appended every time, so the buffer is never empty; resultCode 0 with
        // reason "ok" gives OnlineCallUserRsp{resultCode=0, reason=ok}.
        return stringBuilder.replace(0, 2, "OnlineCallUserRsp{").append('}').toString();
    }

    private static final class ProtoAdapter_OnlineCallUserRsp extends ProtoAdapter<OnlineCallUserRsp> {
        ProtoAdapter_OnlineCallUserRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, OnlineCallUserRsp.class);
        }

        public OnlineCallUserRsp decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            // Reads tags until nextTag returns -1 at this message's end, then closes the message
            // with the token from beginMessage and builds; build throws if tag 2 never appeared.
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag != -1) {
                    switch (nextTag) {
                        case 1:
                            // Scalar tags overwrite the builder field, so if one repeats on the
                            // wire, the last value read wins.
                            builder.uniqueId(ProtoAdapter.UINT64.decode(protoReader));
                            break;
                        case 2:
                            builder.resultCode(ProtoAdapter.INT32.decode(protoReader));
                            break;
                        case 3:
                            builder.reason(ProtoAdapter.STRING.decode(protoReader));
                            break;
                        case 4:
                            // Each tag-4 occurrence appends one decoded user, keeping wire order.
                            builder.onlineUsers.add(OnlineCallUser.ADAPTER.decode(protoReader));
                            break;
                        case 5:
                            builder.timestamp(ProtoAdapter.UINT64.decode(protoReader));
                            break;
                        case 6:
                            builder.extend(ProtoAdapter.STRING.decode(protoReader));
                            break;
                        default:
                            FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                            // An unrecognised tag is read raw according to its wire encoding and
                            // kept on the builder, so a later encode writes it back.
                            builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                            break;
                    }
                } else {
                    protoReader.endMessage(beginMessage);
                    return builder.build();
                }
            }
        }

        public void encode(ProtoWriter protoWriter, OnlineCallUserRsp onlineCallUserRsp) throws IOException {
            if (onlineCallUserRsp.uniqueId != null) {
                ProtoAdapter.UINT64.encodeWithTag(protoWriter, 1, onlineCallUserRsp.uniqueId);
            }
            // Written unconditionally because resultCode is required.
            ProtoAdapter.INT32.encodeWithTag(protoWriter, 2, onlineCallUserRsp.resultCode);
            if (onlineCallUserRsp.reason != null) {
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 3, onlineCallUserRsp.reason);
            }
            // An empty list writes nothing; otherwise each user is written as its own tag-4 entry.
            OnlineCallUser.ADAPTER.asRepeated().encodeWithTag(protoWriter, 4, onlineCallUserRsp.onlineUsers);
            if (onlineCallUserRsp.timestamp != null) {
                ProtoAdapter.UINT64.encodeWithTag(protoWriter, 5, onlineCallUserRsp.timestamp);
            }
            if (onlineCallUserRsp.extend != null) {
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 6, onlineCallUserRsp.extend);
            }
            // Unknown fields go last, after all known tags; encodedSize adds their size the same
            // way.
            protoWriter.writeBytes(onlineCallUserRsp.unknownFields());
        }

        public int encodedSize(OnlineCallUserRsp onlineCallUserRsp) {
            int i = 0;
            // Holds the sizes of tags 1 and 2. For a message with only resultCode 0, tag 2 takes 2
            // bytes (one key byte, one varint byte), every other term is 0, and the total is 2
            // plus the unknown bytes.
            int encodedSizeWithTag = (onlineCallUserRsp.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, onlineCallUserRsp.uniqueId) : 0) + ProtoAdapter.INT32.encodedSizeWithTag(2, onlineCallUserRsp.resultCode);
            int encodedSizeWithTag2 = onlineCallUserRsp.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, onlineCallUserRsp.reason) : 0;
            int encodedSizeWithTag3 = OnlineCallUser.ADAPTER.asRepeated().encodedSizeWithTag(4, onlineCallUserRsp.onlineUsers);
            // encodedSizeWithTag2 is reused here as the running total of tags 1 through 5; tag 6
            // is added next through i, which stays 0 when extend is null.
            encodedSizeWithTag2 = (encodedSizeWithTag3 + (encodedSizeWithTag2 + encodedSizeWithTag)) + (onlineCallUserRsp.timestamp != null ? ProtoAdapter.UINT64.encodedSizeWithTag(5, onlineCallUserRsp.timestamp) : 0);
            if (onlineCallUserRsp.extend != null) {
                i = ProtoAdapter.STRING.encodedSizeWithTag(6, onlineCallUserRsp.extend);
            }
            return (encodedSizeWithTag2 + i) + onlineCallUserRsp.unknownFields().size();
        }

        public OnlineCallUserRsp redact(OnlineCallUserRsp onlineCallUserRsp) {
            Builder newBuilder = onlineCallUserRsp.newBuilder();
            // Each user is redacted through OnlineCallUser.ADAPTER; the scalar and string fields
            // keep their values.
            Internal.redactElements(newBuilder.onlineUsers, OnlineCallUser.ADAPTER);
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<OnlineCallUserRsp, Builder> {
        public String extend;
        /**
         * Starts as an empty mutable list so decode can append to it directly.
         */
        public List<OnlineCallUser> onlineUsers = Internal.newMutableList();
        public String reason;
        public Integer resultCode;
        public Long timestamp;
        public Long uniqueId;

        public Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        public Builder resultCode(Integer resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public Builder reason(String reason) {
            this.reason = reason;
            return this;
        }

        public Builder onlineUsers(List<OnlineCallUser> onlineUsers) {
            // Rejects null elements; the list is kept by reference until build() copies it into
            // the message.
            Internal.checkElementsNotNull(onlineUsers);
            this.onlineUsers = onlineUsers;
            return this;
        }

        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder extend(String extend) {
            this.extend = extend;
            return this;
        }

        public OnlineCallUserRsp build() {
            // resultCode is the only required field; the rest may be null or empty.
            if (this.resultCode != null) {
                return new OnlineCallUserRsp(this.uniqueId, this.resultCode, this.reason, this.onlineUsers, this.timestamp, this.extend, super.buildUnknownFields());
            }
            // missingRequiredFields builds an exception naming resultCode, and it is thrown here
            // instead of creating an incomplete message.
            throw Internal.missingRequiredFields(this.resultCode, "resultCode");
        }
    }
}
