/*
 * Holds a protobuf notification with a required CallResult enum and two optional strings (tip,
 * extend), and converts it to and from the wire format through Wire. The nested adapter decodes
 * tags into a Builder and calls build(), which fails when no usable tag-1 value arrived. An enum
 * number unknown to CallResult is not dropped: it is stored as an unknown varint under tag 1, and
 * encode writes unknown fields back after the known ones. Instances are immutable, and newBuilder
 * copies one back into a Builder.
 */
package Mic;

import Mic.Model.CallResult;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class CallResultNotify extends Message<CallResultNotify, CallResultNotify.Builder> {
    public static final ProtoAdapter<CallResultNotify> ADAPTER;
    /**
     * Exposed for callers only; decode leaves callResultType unset rather than applying this
     * default.
     */
    public static final CallResult DEFAULT_CALLRESULTTYPE = CallResult.CALL_REJECT;
    public static final String DEFAULT_EXTEND = "";
    public static final String DEFAULT_TIP = "";
    private static final long serialVersionUID = 0;
    /**
     * Encoded through CallResult's own adapter rather than a scalar adapter.
     */
    @WireField(adapter = "Mic.Model.CallResult#ADAPTER", label = WireField.Label.REQUIRED, tag = 1)
    public final CallResult callResultType;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final String extend;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String tip;

    public static final class Builder extends com.squareup.wire.Message.Builder<CallResultNotify, Builder> {
        public CallResult callResultType;
        public String extend;
        public String tip;

        public Builder callResultType(CallResult val) {
            this.callResultType = val;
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

        public CallResultNotify build() {
            // callResultType is the only required field. Without it, build throws naming
            // callResultType, and decode fails the same way.
            if (this.callResultType != null) {
                return new CallResultNotify(this.callResultType, this.tip, this.extend, super.buildUnknownFields());
            }
            throw Internal.missingRequiredFields(this.callResultType, "callResultType");
        }
    }

    private static final class ProtoAdapter_CallResultNotify extends ProtoAdapter<CallResultNotify> {
        ProtoAdapter_CallResultNotify() {
            super(FieldEncoding.LENGTH_DELIMITED, CallResultNotify.class);
        }

        public int encodedSize(CallResultNotify value) {
            // Must equal what encode writes: the enum always counts, null strings add 0, and
            // unknown fields add their raw length.
            return CallResult.ADAPTER.encodedSizeWithTag(1, value.callResultType) + (value.tip != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.tip) : 0) + (value.extend != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.extend) : 0) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, CallResultNotify value) throws IOException {
            // The enum is written unconditionally, relying on build having ensured that it is
            // non-null.
            CallResult.ADAPTER.encodeWithTag(writer, 1, value.callResultType);
            if (value.tip != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.tip);
            }
            if (value.extend != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.extend);
            }
            // Unknown fields are written last, which also re-emits unrecognised enum numbers kept
            // under tag 1.
            writer.writeBytes(value.unknownFields());
        }

        public CallResultNotify decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The returned long is the reader's boundary marker, consumed by endMessage when the
            // tags run out.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                int tag = nextTag;
                // nextTag returns -1 at the end of this message, which leads to the branch that
                // finishes and builds.
                if (nextTag != -1) {
                    switch (tag) {
                        case 1:
                            // If the number matches no CallResult constant, the exception carries
                            // it and it is kept as an unknown varint under tag 1. callResultType
                            // then stays unset, so unless a later tag 1 holds a known constant,
                            // build throws.
                            try {
                                builder.callResultType(CallResult.ADAPTER.decode(reader));
                                break;
                            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                                builder.addUnknownField(tag, FieldEncoding.VARINT, Long.valueOf((long) e.value));
                                break;
                            }
                        case 2:
                            builder.tip(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 3:
                            builder.extend(ProtoAdapter.STRING.decode(reader));
                            break;
                        default:
                            // Any other unmatched tag is read in its raw wire encoding and kept
                            // for re-encoding.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        /**
         * Redaction clears every unknown field, including unrecognised enum numbers stored under
         * tag 1, while keeping the known fields.
         */
        public CallResultNotify redact(CallResultNotify value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Attaches no unknown fields and performs no required-field check.
     */
    public CallResultNotify(CallResult callResultType2, String tip2, String extend2) {
        this(callResultType2, tip2, extend2, ByteString.EMPTY);
    }

    public CallResultNotify(CallResult callResultType2, String tip2, String extend2, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.callResultType = callResultType2;
        this.tip = tip2;
        this.extend = extend2;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.callResultType = this.callResultType;
        builder.tip = this.tip;
        builder.extend = this.extend;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other2) {
        if (other2 == this) {
            return true;
        }
        if (!(other2 instanceof CallResultNotify)) {
            return false;
        }
        CallResultNotify o = (CallResultNotify) other2;
        // The enum is compared with equals, relying on it being non-null. tip and extend use
        // Internal.equals, which accepts nulls.
        if (unknownFields().equals(o.unknownFields()) && this.callResultType.equals(o.callResultType) && Internal.equals(this.tip, o.tip) && Internal.equals(this.extend, o.extend)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // The hash is cached in the inherited field. A value of 0 means it has not been computed
        // yet, so a genuine 0 hash is recomputed on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Starts from the unknown-field hash and folds in each field with factor 37, with null
        // strings contributing 0.
        int result2 = (((((unknownFields().hashCode() * 37) + this.callResultType.hashCode()) * 37) + (this.tip != null ? this.tip.hashCode() : 0)) * 37) + (this.extend != null ? this.extend.hashCode() : 0);
        this.hashCode = result2;
        return result2;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // callResultType is always appended first, so the replace below always removes a leading
        // ", ". With CALL_REJECT and tip "busy", the result is
        // "CallResultNotify{callResultType=CALL_REJECT, tip=busy}".
        builder.append(", callResultType=");
        builder.append(this.callResultType);
        if (this.tip != null) {
            builder.append(", tip=");
            builder.append(this.tip);
        }
        if (this.extend != null) {
            builder.append(", extend=");
            builder.append(this.extend);
        }
        builder.replace(0, 2, "CallResultNotify{");
        builder.append('}');
        return builder.toString();
    }

    static {
        // Only the adapter needs runtime setup; the defaults are initialised where they are
        // declared.
        ProtoAdapter<CallResultNotify> newMessageAdapter = new ProtoAdapter_CallResultNotify();
        ADAPTER = newMessageAdapter;
    }
}
