/*
 * Holds a protobuf notification with a required uint64 caller id and three optional strings
 * (nickname, tip, extend), and converts it to and from the wire format through Wire. The nested
 * adapter's decode collects tags into a Builder and calls build(), which fails when tag 1 never
 * arrived. Encoding writes present fields in tag order and then the unknown fields retained from
 * decoding. Instances are immutable; newBuilder copies one back into a Builder, and redact strips
 * only the unknown fields.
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

public final class CallNotify extends Message<CallNotify, CallNotify.Builder> {
    /**
     * Shared codec, created in the static block and passed to each instance via the Message
     * constructor.
     */
    public static final ProtoAdapter<CallNotify> ADAPTER;
    public static final String DEFAULT_CALLOUTNICKNAME = "";
    /**
     * Set to 0 in the static block for callers. Decode never applies it, because callOutUid is
     * required and build rejects a missing value.
     */
    public static final Long DEFAULT_CALLOUTUID;
    public static final String DEFAULT_EXTEND = "";
    public static final String DEFAULT_TIP = "";
    private static final long serialVersionUID = 0;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String callOutNickname;
    /**
     * The uint64 value is carried in a signed Long, so ids above Long.MAX_VALUE appear negative.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED, tag = 1)
    public final Long callOutUid;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 4)
    public final String extend;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final String tip;

    public static final class Builder extends com.squareup.wire.Message.Builder<CallNotify, Builder> {
        public String callOutNickname;
        public Long callOutUid;
        public String extend;
        public String tip;

        public Builder callOutUid(Long val) {
            this.callOutUid = val;
            return this;
        }

        public Builder callOutNickname(String val) {
            this.callOutNickname = val;
            return this;
        }

        public Builder tip(String val) {
            this.tip = val;
            return this;
        }

        public Builder extend(String val) {
            this.extend = val;
            return this;
        }

        public CallNotify build() {
            // Only callOutUid is required. A Builder with nickname, tip and extend set but no uid
            // throws, and so does decoding bytes that lack tag 1.
            if (this.callOutUid != null) {
                return new CallNotify(this.callOutUid, this.callOutNickname, this.tip, this.extend, super.buildUnknownFields());
            }
            throw Internal.missingRequiredFields(this.callOutUid, "callOutUid");
        }
    }

    private static final class ProtoAdapter_CallNotify extends ProtoAdapter<CallNotify> {
        ProtoAdapter_CallNotify() {
            super(FieldEncoding.LENGTH_DELIMITED, CallNotify.class);
        }

        public int encodedSize(CallNotify value) {
            // Must match encode byte for byte: the uid always counts, each null string adds 0, and
            // unknown fields add their stored length.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.callOutUid) + (value.callOutNickname != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.callOutNickname) : 0) + (value.tip != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.tip) : 0) + (value.extend != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.extend) : 0) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, CallNotify value) throws IOException {
            // The required uid is written without a null check, relying on build() having rejected
            // null.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.callOutUid);
            if (value.callOutNickname != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.callOutNickname);
            }
            if (value.tip != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.tip);
            }
            if (value.extend != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 4, value.extend);
            }
            // Retained unknown fields are written last, so bytes decoded from a newer schema pass
            // through unchanged.
            writer.writeBytes(value.unknownFields());
        }

        public CallNotify decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The returned long marks the message boundary for endMessage and must be handed back
            // to it once the loop ends.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                int tag = nextTag;
                if (nextTag == -1) {
                    break;
                }
                // Tags may come in any order. A duplicate tag replaces the earlier value, so the
                // last one wins.
                switch (tag) {
                    case 1:
                        builder.callOutUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.callOutNickname(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.tip(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.extend(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // An unmatched tag is decoded with the raw adapter for its wire type and
                        // kept as an unknown field.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Redaction keeps every known field and only discards the unknown fields.
         */
        public CallNotify redact(CallNotify value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Skips the required-field check that build performs; the message gets an empty set of unknown
     * fields.
     */
    public CallNotify(Long callOutUid2, String callOutNickname2, String tip2, String extend2) {
        this(callOutUid2, callOutNickname2, tip2, extend2, ByteString.EMPTY);
    }

    public CallNotify(Long callOutUid2, String callOutNickname2, String tip2, String extend2, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.callOutUid = callOutUid2;
        this.callOutNickname = callOutNickname2;
        this.tip = tip2;
        this.extend = extend2;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.callOutUid = this.callOutUid;
        builder.callOutNickname = this.callOutNickname;
        builder.tip = this.tip;
        builder.extend = this.extend;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other2) {
        if (other2 == this) {
            return true;
        }
        if (!(other2 instanceof CallNotify)) {
            return false;
        }
        CallNotify o = (CallNotify) other2;
        // callOutUid uses plain equals, relying on it being non-null. The optional strings use
        // Internal.equals, which treats two nulls as equal.
        if (unknownFields().equals(o.unknownFields()) && this.callOutUid.equals(o.callOutUid) && Internal.equals(this.callOutNickname, o.callOutNickname) && Internal.equals(this.tip, o.tip) && Internal.equals(this.extend, o.extend)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // A cached hash of 0 is treated as not computed, so a true hash of 0 is recalculated on
        // each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Each field is folded in with factor 37 after the unknown fields, with null strings
        // adding 0.
        int result2 = (((((((unknownFields().hashCode() * 37) + this.callOutUid.hashCode()) * 37) + (this.callOutNickname != null ? this.callOutNickname.hashCode() : 0)) * 37) + (this.tip != null ? this.tip.hashCode() : 0)) * 37) + (this.extend != null ? this.extend.hashCode() : 0);
        this.hashCode = result2;
        return result2;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // callOutUid is always appended first, so the buffer always begins with ", " for the
        // replace below. With uid 7 and tip "hi", the result is "CallNotify{callOutUid=7,
        // tip=hi}".
        builder.append(", callOutUid=");
        builder.append(this.callOutUid);
        if (this.callOutNickname != null) {
            builder.append(", callOutNickname=");
            builder.append(this.callOutNickname);
        }
        if (this.tip != null) {
            builder.append(", tip=");
            builder.append(this.tip);
        }
        if (this.extend != null) {
            builder.append(", extend=");
            builder.append(this.extend);
        }
        // Swaps the leading ", " of the first entry for the class name and opening brace.
        builder.replace(0, 2, "CallNotify{");
        builder.append('}');
        return builder.toString();
    }

    static {
        ProtoAdapter<CallNotify> newMessageAdapter = new ProtoAdapter_CallNotify();
        ADAPTER = newMessageAdapter;
        Long valueOf = Long.valueOf(0);
        DEFAULT_CALLOUTUID = valueOf;
    }
}
