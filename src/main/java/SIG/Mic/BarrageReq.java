/*
 * Immutable protobuf message with a required int32 type, a required string content and an optional
 * uint64 uniqueId, written and read by the nested ProtoAdapter held in ADAPTER. Instances come
 * from the constructors or from Builder, whose build() rejects a missing type or content. The
 * adapter's decode fills a Builder tag by tag and then calls build(), so bytes lacking tag 1 or 2
 * fail to decode. Unrecognised tags are kept as raw unknown fields and written back after the
 * known ones, so a decode and re-encode keeps them.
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

public final class BarrageReq extends Message<BarrageReq, BarrageReq.Builder> {
    public static final ProtoAdapter<BarrageReq> ADAPTER = new ProtoAdapter_BarrageReq();

    /**
     * These defaults are never applied by build() or decode; an absent optional field simply stays
     * null.
     */
    public static final Integer DEFAULT_TYPE = 0;
    public static final Long DEFAULT_UNIQUEID = 0L;
    public static final String DEFAULT_CONTENT = "";
    private static final long serialVersionUID = 0L;
    /**
     * The constructors do not check for null, yet equals and hashCode call type.equals and
     * type.hashCode directly, so callers who skip Builder must pass a non-null type and content.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REQUIRED)
    public final Integer type;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String content;
    /**
     * UINT64 is carried in a signed Long, so wire values above Long.MAX_VALUE show up here as
     * negative numbers.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uniqueId;

    public BarrageReq(Integer type, String content, Long uniqueId) {
        this(type, content, uniqueId, ByteString.EMPTY);
    }

    public BarrageReq(Integer type, String content, Long uniqueId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.type = type;
        this.content = content;
        this.uniqueId = uniqueId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.type = type;
        builder.content = content;
        builder.uniqueId = uniqueId;
        // Copying the unknown fields means a message rebuilt from this builder re-encodes any tags
        // this class does not recognise.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof BarrageReq)) return false;
        BarrageReq o = (BarrageReq) other;
        // Unknown bytes take part in equality, so two messages with the same three fields but
        // different unrecognised tags are not equal.
        return unknownFields().equals(o.unknownFields())
                && type.equals(o.type)
                && content.equals(o.content)
                && Internal.equals(uniqueId, o.uniqueId);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode cache uses 0 to mean not yet computed; each field folds in as
        // result * 37 + fieldHash, and a real result of 0 is simply recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + type.hashCode();
            result = result * 37 + content.hashCode();
            result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every fragment starts with ", ", and the final replace(0, 2, ...) swaps the first one
        // for the class prefix, so type=1, content "hi" and no uniqueId give "BarrageReq{type=1,
        // content=hi}".
        builder.append(", type=");
        builder.append(type);
        builder.append(", content=");
        builder.append(content);
        if (uniqueId != null) {
            builder.append(", uniqueId=");
            builder.append(uniqueId);
        }
        return builder.replace(0, 2, "BarrageReq{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<BarrageReq, Builder> {
        public Integer type;
        public String content;
        public Long uniqueId;

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        @Override
        public BarrageReq build() {
            if (type == null
                    || content == null) {
                // The thrown exception names each of the listed fields that is still null.
                throw Internal.missingRequiredFields(type, "type",
                        content, "content");
            }
            return new BarrageReq(type, content, uniqueId,
                    super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_BarrageReq extends ProtoAdapter<BarrageReq> {
        ProtoAdapter_BarrageReq() {
            super(FieldEncoding.LENGTH_DELIMITED, BarrageReq.class);
        }

        @Override
        public int encodedSize(BarrageReq value) {
            // Must count exactly the bytes encode writes: type and content always, uniqueId only
            // when non-null, plus the raw unknown bytes.
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.type)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.content)
                    + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uniqueId) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, BarrageReq value) throws IOException {
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.type);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.content);
            if (value.uniqueId != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.uniqueId);
            }
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public BarrageReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage has to be handed back to endMessage to close this
            // message's bounds in the reader.
            long token = reader.beginMessage();
            // nextTag returns -1 once the message's bytes are used up, which ends the loop.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // A tag that appears more than once simply overwrites the builder field,
                        // so the last value read wins.
                        builder.type(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 2:
                        builder.content(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.uniqueId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are decoded with the raw adapter for their wire type
                        // and stored, keeping them for re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public BarrageReq redact(BarrageReq value) {
            // Only the unknown fields are dropped; type, content and uniqueId are kept as they
            // are.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
