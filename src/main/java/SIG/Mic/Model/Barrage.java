/*
 * Protobuf message for one barrage entry: a uint64 msgId, a nested UserInfo, an int32 msgType, a
 * string msgContent and a uint64 timestamp, all five marked required. Values enter through the
 * Builder, whose build throws while any of the five is null, so messages made by build or decode
 * have every field set. The nested adapter writes the fields in tag order and decodes by tag into
 * a Builder. Its redact also hands the nested UserInfo to that type's adapter.
 */
package SIG.Mic.Model;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class Barrage extends Message<Barrage, Barrage.Builder> {
    public static final ProtoAdapter<Barrage> ADAPTER = new ProtoAdapter_Barrage();
    /**
     * These defaults are not applied by the adapter; a missing field makes decode fail instead of
     * taking a default.
     */
    public static final Long DEFAULT_MSGID = 0L;
    public static final Integer DEFAULT_MSGTYPE = 0;
    public static final String DEFAULT_MSGCONTENT = "";
    public static final Long DEFAULT_TIMESTAMP = 0L;
    private static final long serialVersionUID = 0L;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED, tag = 1)
    public final Long msgId;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REQUIRED, tag = 3)
    public final Integer msgType;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED, tag = 4)
    public final String msgContent;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED, tag = 5)
    public final Long timestamp;
    /**
     * userInfo is declared last but carries tag 2, so on the wire it comes second, after msgId.
     */
    @WireField(adapter = "SIG.Mic.Model.UserInfo#ADAPTER", label = WireField.Label.REQUIRED, tag = 2)
    public final UserInfo userInfo;

    public Barrage(Long msgId2, UserInfo userInfo2, Integer msgType2, String msgContent2, Long timestamp2) {
        this(msgId2, userInfo2, msgType2, msgContent2, timestamp2, ByteString.EMPTY);
    }

    /**
     * Performs no required-field check itself; equals and hashCode call methods on all five
     * fields, so they expect the non-null values that build guarantees.
     */
    public Barrage(Long msgId2, UserInfo userInfo2, Integer msgType2, String msgContent2, Long timestamp2, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.msgId = msgId2;
        this.userInfo = userInfo2;
        this.msgType = msgType2;
        this.msgContent = msgContent2;
        this.timestamp = timestamp2;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.msgId = this.msgId;
        builder.userInfo = this.userInfo;
        builder.msgType = this.msgType;
        builder.msgContent = this.msgContent;
        builder.timestamp = this.timestamp;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Barrage)) {
            return false;
        }
        Barrage o = (Barrage) other;
        // Plain equals is used on every field, relying on them being non-null; the nested sender
        // is compared through UserInfo's own equals.
        if (!unknownFields().equals(o.unknownFields()) || !this.msgId.equals(o.msgId) || !this.userInfo.equals(o.userInfo) || !this.msgType.equals(o.msgType) || !this.msgContent.equals(o.msgContent) || !this.timestamp.equals(o.timestamp)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Combines unknown bytes, then the fields in tag order, with multiplier 37; the total is
        // cached, and 0 marks it as not yet computed.
        int result2 = (((((((((unknownFields().hashCode() * 37) + this.msgId.hashCode()) * 37) + this.userInfo.hashCode()) * 37) + this.msgType.hashCode()) * 37) + this.msgContent.hashCode()) * 37) + this.timestamp.hashCode();
        this.hashCode = result2;
        return result2;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // All five fields are printed without null checks, because a built message always has
        // them; the replace turns the leading ", " into the Barrage{ prefix.
        builder.append(", msgId=");
        builder.append(this.msgId);
        builder.append(", userInfo=");
        builder.append(this.userInfo);
        builder.append(", msgType=");
        builder.append(this.msgType);
        builder.append(", msgContent=");
        builder.append(this.msgContent);
        builder.append(", timestamp=");
        builder.append(this.timestamp);
        return builder.replace(0, 2, "Barrage{").append('}').toString();
    }

    private static final class ProtoAdapter_Barrage extends ProtoAdapter<Barrage> {
        ProtoAdapter_Barrage() {
            super(FieldEncoding.LENGTH_DELIMITED, Barrage.class);
        }

        public int encodedSize(Barrage value) {
            // Must match encode: it sums every tagged field plus the stored unknown bytes. For a
            // length-delimited nested message, encodedSizeWithTag also counts its length prefix.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.msgId) + UserInfo.ADAPTER.encodedSizeWithTag(2, value.userInfo) + ProtoAdapter.INT32.encodedSizeWithTag(3, value.msgType) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.msgContent) + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.timestamp) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, Barrage value) throws IOException {
            // Fields go out in tag order 1 to 5, with unknown bytes appended last.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.msgId);
            UserInfo.ADAPTER.encodeWithTag(writer, 2, value.userInfo);
            ProtoAdapter.INT32.encodeWithTag(writer, 3, value.msgType);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.msgContent);
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.timestamp);
            writer.writeBytes(value.unknownFields());
        }

        public Barrage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket the nested read; nextTag returns -1 at the end
            // of this message's bytes.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                int tag = nextTag;
                // Tags may arrive in any order or repeat, and the last value wins. Reaching the
                // end calls build, which throws if any of the five tags never arrived.
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag == 1) {
                    builder.msgId(ProtoAdapter.UINT64.decode(reader));
                } else if (tag == 2) {
                    builder.userInfo(UserInfo.ADAPTER.decode(reader));
                } else if (tag == 3) {
                    builder.msgType(ProtoAdapter.INT32.decode(reader));
                } else if (tag == 4) {
                    builder.msgContent(ProtoAdapter.STRING.decode(reader));
                } else if (tag != 5) {
                    // Unknown tags keep their raw value and wire encoding, so they are written
                    // back on the next encode.
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.timestamp(ProtoAdapter.UINT64.decode(reader));
                }
            }
        }

        public Barrage redact(Barrage value) {
            Builder builder = value.newBuilder();
            // The nested sender is redacted through its own adapter before unknown fields are
            // cleared, so redaction reaches into the embedded message too.
            builder.userInfo = UserInfo.ADAPTER.redact(builder.userInfo);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Fields are public so newBuilder and redact can assign them directly; each setter returns the
     * builder for chaining.
     */
    public static final class Builder extends Message.Builder<Barrage, Builder> {
        public String msgContent;
        public Long msgId;
        public Integer msgType;
        public Long timestamp;
        public UserInfo userInfo;

        public Builder msgId(Long msgId2) {
            this.msgId = msgId2;
            return this;
        }

        public Builder userInfo(UserInfo userInfo2) {
            this.userInfo = userInfo2;
            return this;
        }

        public Builder msgType(Integer msgType2) {
            this.msgType = msgType2;
            return this;
        }

        public Builder msgContent(String msgContent2) {
            this.msgContent = msgContent2;
            return this;
        }

        public Builder timestamp(Long timestamp2) {
            this.timestamp = timestamp2;
            return this;
        }

        public Barrage build() {
            // All five must be set. missingRequiredFields returns an exception naming each null
            // field, so a decode that lacks timestamp fails with timestamp named.
            if (this.msgId == null || this.userInfo == null || this.msgType == null || this.msgContent == null || this.timestamp == null) {
                throw Internal.missingRequiredFields(this.msgId, "msgId", this.userInfo, "userInfo", this.msgType, "msgType", this.msgContent, "msgContent", this.timestamp, "timestamp");
            }
            return new Barrage(this.msgId, this.userInfo, this.msgType, this.msgContent, this.timestamp, super.buildUnknownFields());
        }
    }
}
