/*
 * Wire protobuf message with a required int32 resultCode (tag 1) and optional fields: a reason
 * string (tag 2), an int32 restNum (tag 3) and a uint64 uniqueId (tag 4). Instances come from
 * Builder.build(), which throws when resultCode is missing; ADAPTER.decode fills a Builder tag by
 * tag and finishes with the same build(). encode() writes resultCode, then each optional field
 * that is not null in tag order, then the raw bytes of any unknown fields kept from decoding.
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

public final class PraiseRsp extends Message<PraiseRsp, PraiseRsp.Builder> {
    public static final ProtoAdapter<PraiseRsp> ADAPTER = new ProtoAdapter_PraiseRsp();

    public static final Integer DEFAULT_RESULTCODE = 0;

    public static final String DEFAULT_REASON = "";

    /**
     * Shares the 0 of DEFAULT_RESULTCODE. build() applies none of these defaults: unset optional
     * fields stay null and are not encoded.
     */
    public static final Integer DEFAULT_RESTNUM = DEFAULT_RESULTCODE;

    public static final Long DEFAULT_UNIQUEID = 0L;
    private static final long serialVersionUID = 0L;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REQUIRED, tag = 1)
    public final Integer resultCode;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String reason;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 3)
    public final Integer restNum;
    /**
     * Carried in a signed Long, so uint64 values above Long.MAX_VALUE show as negative.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 4)
    public final Long uniqueId;

    public PraiseRsp(Integer resultCode, String reason, Integer restNum, Long uniqueId) {
        this(resultCode, reason, restNum, uniqueId, ByteString.EMPTY);
    }

    public PraiseRsp(Integer resultCode, String reason, Integer restNum, Long uniqueId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.resultCode = resultCode;
        this.reason = reason;
        this.restNum = restNum;
        this.uniqueId = uniqueId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.resultCode = resultCode;
        builder.reason = reason;
        builder.restNum = restNum;
        builder.uniqueId = uniqueId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PraiseRsp)) return false;
        PraiseRsp o = (PraiseRsp) other;
        // resultCode is compared directly; the three optional fields may be null and go through
        // Internal.equals.
        return unknownFields().equals(o.unknownFields())
                && resultCode.equals(o.resultCode)
                && Internal.equals(reason, o.reason)
                && Internal.equals(restNum, o.restNum)
                && Internal.equals(uniqueId, o.uniqueId);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + resultCode.hashCode();
            result = result * 37 + (reason != null ? reason.hashCode() : 0);
            // Null optional fields add 0, so a null restNum and a restNum of 0 hash alike even
            // though equals tells them apart.
            result = result * 37 + (restNum != null ? restNum.hashCode() : 0);
            result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", resultCode=").append(resultCode);
        // Only non-null optional fields print, so resultCode 0 with reason "ok" prints
        // PraiseRsp{resultCode=0, reason=ok}.
        if (reason != null) builder.append(", reason=").append(reason);
        if (restNum != null) builder.append(", restNum=").append(restNum);
        if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
        return builder.replace(0, 2, "PraiseRsp{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PraiseRsp, Builder> {
        public Integer resultCode;
        public String reason;
        public Integer restNum;
        public Long uniqueId;

        public Builder() {
        }

        public Builder resultCode(Integer resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public Builder reason(String reason) {
            this.reason = reason;
            return this;
        }

        public Builder restNum(Integer restNum) {
            this.restNum = restNum;
            return this;
        }

        public Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        @Override
        public PraiseRsp build() {
            // Only resultCode is checked; any mix of the optional fields may be null.
            if (resultCode == null) {
                throw Internal.missingRequiredFields(resultCode, "resultCode");
            }
            return new PraiseRsp(resultCode, reason, restNum, uniqueId, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PraiseRsp extends ProtoAdapter<PraiseRsp> {
        ProtoAdapter_PraiseRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, PraiseRsp.class);
        }

        @Override
        public int encodedSize(PraiseRsp value) {
            // Mirrors encode() field by field: resultCode 0 takes 2 bytes (key 8, value 0) and
            // reason "ok" takes 4 (key 18, length 2, two bytes), giving 6 plus the unknown-field
            // bytes.
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.resultCode)
                    + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.reason) : 0)
                    + (value.restNum != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.restNum) : 0)
                    + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(4, value.uniqueId) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PraiseRsp value) throws IOException {
            // Always written, even when 0, because the field is required.
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.resultCode);
            if (value.reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.reason);
            if (value.restNum != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.restNum);
            if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.uniqueId);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PraiseRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // Later duplicates of a tag overwrite earlier ones, so the last value in
                        // the stream wins.
                        builder.resultCode(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 2:
                        builder.reason(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.restNum(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 4:
                        builder.uniqueId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    // Any tag other than 1 to 4 is kept as an unknown field with its wire type and
                    // written back by encode() after the known fields.
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // build() throws here when no tag-1 record was read.
            return builder.build();
        }

        @Override
        public PraiseRsp redact(PraiseRsp value) {
            Builder builder = value.newBuilder();
            // No field is marked redacted, so the copy keeps all four fields and loses only
            // unknown fields.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
