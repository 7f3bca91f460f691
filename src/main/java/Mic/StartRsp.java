/*
 * Immutable protobuf message for a start response, holding an optional uniqueId, a required
 * resultCode and an optional reason text, plus any unrecognized wire fields. A Builder collects
 * the values, and build() rejects a null resultCode. The nested adapter writes the set fields in
 * tag order followed by the unknown bytes, and reads bytes back through the same Builder, so a
 * decoded response without tag 2 fails at build(). equals, hashCode and toString treat uniqueId
 * and reason as possibly null.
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

public final class StartRsp extends Message<StartRsp, StartRsp.Builder> {
    private static final long serialVersionUID = 0L;
    public static final ProtoAdapter<StartRsp> ADAPTER = new ProtoAdapter_StartRsp();
    public static final Long DEFAULT_UNIQUEID = 0L;
    public static final Integer DEFAULT_RESULTCODE = 0;
    /**
     * Neither build() nor decode applies these defaults, so an absent reason stays null rather
     * than taking DEFAULT_REASON.
     */
    public static final String DEFAULT_REASON = "";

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
    public final Integer resultCode;

    /**
     * Optional text. When null it is omitted from the encoding, the size count and toString, and
     * counts as 0 in hashCode.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String reason;

    public StartRsp(Long uniqueId, Integer resultCode, String reason) {
        this(uniqueId, resultCode, reason, ByteString.EMPTY);
    }

    public StartRsp(Long uniqueId, Integer resultCode, String reason, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uniqueId = uniqueId;
        this.resultCode = resultCode;
        this.reason = reason;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uniqueId = this.uniqueId;
        builder.resultCode = this.resultCode;
        builder.reason = this.reason;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof StartRsp)) {
            return false;
        } else {
            StartRsp o = (StartRsp) other;
            // reason and uniqueId go through the null-accepting Internal.equals, while resultCode
            // is compared directly because build() guarantees it is set.
            return this.unknownFields().equals(o.unknownFields()) && Internal.equals(this.uniqueId, o.uniqueId) && this.resultCode.equals(o.resultCode) && Internal.equals(this.reason, o.reason);
        }
    }

    /**
     * Computed once and cached in the inherited field, with 0 meaning unset. For example, an
     * unknown-bytes hash h, uniqueId null and resultCode 5 give (h*37+0)*37+5 before the reason
     * term is added.
     */
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            int result1 = this.unknownFields().hashCode();
            result1 = result1 * 37 + (this.uniqueId != null ? this.uniqueId.hashCode() : 0);
            result1 = result1 * 37 + this.resultCode.hashCode();
            result1 = result1 * 37 + (this.reason != null ? this.reason.hashCode() : 0);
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

        builder.append(", resultCode=");
        builder.append(this.resultCode);
        if (this.reason != null) {
            builder.append(", reason=");
            builder.append(this.reason);
        }

        // The leading ", " of the first appended piece is replaced by "StartRsp{". Because
        // resultCode is always appended, the buffer is never shorter than two characters.
        return builder.replace(0, 2, "StartRsp{").append('}').toString();
    }

    private static final class ProtoAdapter_StartRsp extends ProtoAdapter<StartRsp> {
        ProtoAdapter_StartRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, StartRsp.class);
        }

        /**
         * Mirrors encode exactly, counting uniqueId and reason only when non-null, plus the raw
         * size of the unknown bytes. A mismatch would give a wrong length prefix when this message
         * is nested.
         */
        public int encodedSize(StartRsp value) {
            return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0) + ProtoAdapter.INT32.encodedSizeWithTag(2, value.resultCode) + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.reason) : 0) + value.unknownFields().size();
        }

        /**
         * Fields go on the wire in tag order, and the unknown bytes go last and untouched, so
         * unrecognized fields survive re-encoding.
         */
        public void encode(ProtoWriter writer, StartRsp value) throws IOException {
            if (value.uniqueId != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
            }

            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.resultCode);
            if (value.reason != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.reason);
            }

            writer.writeBytes(value.unknownFields());
        }

        public StartRsp decode(ProtoReader reader) throws IOException {
            StartRsp.Builder builder = new StartRsp.Builder();
            long token = reader.beginMessage();

            while (true) {
                int tag;
                do {
                    tag = reader.nextTag();
                    // -1 marks the end of the message. endMessage closes the frame opened by
                    // beginMessage before build() checks resultCode.
                    if (tag == -1) {
                        reader.endMessage(token);
                        return builder.build();
                    }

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
                        // Any other tag is read raw according to its wire encoding and stored as
                        // an unknown field for later re-encoding.
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                            builder.addUnknownField(tag, fieldEncoding, value);
                    }
                } while (true);
            }
        }

        /**
         * Copy without the unknown fields; reason and the other known fields are kept as they are.
         */
        public StartRsp redact(StartRsp value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable staging area for a StartRsp whose public fields can also be set through chaining
     * setters, with no checks until build().
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<StartRsp, StartRsp.Builder> {
        public Long uniqueId;
        public Integer resultCode;
        public String reason;

        public StartRsp.Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        public StartRsp.Builder resultCode(Integer resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public StartRsp.Builder reason(String reason) {
            this.reason = reason;
            return this;
        }

        /**
         * A null resultCode makes missingRequiredFields produce an exception naming that field,
         * while uniqueId and reason may stay null.
         */
        public StartRsp build() {
            if (this.resultCode == null) {
                throw Internal.missingRequiredFields(this.resultCode, "resultCode");
            } else {
                return new StartRsp(this.uniqueId, this.resultCode, this.reason, super.buildUnknownFields());
            }
        }
    }
}
