/*
 * Holds an immutable group sync request of two required unsigned 64-bit values, localMsgId and
 * uniqueId, and converts it to and from protobuf bytes with Wire. The nested Builder collects the
 * values, and its build call throws when either one is missing. ADAPTER writes tag 1 and then tag
 * 2, followed by any unknown fields kept from decoding, and its decode fills a Builder and
 * finishes by calling build.
 */
package IMC.Group;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class GroupSyncReq extends Message<GroupSyncReq, GroupSyncReq.Builder> {

    private static final long serialVersionUID = 0;
    /**
     * Both fields are required, so build throws instead of falling back to these DEFAULT_ values.
     */
    public static final Long DEFAULT_LOCALMSGID = 0L;
    public static final Long DEFAULT_UNIQUEID = 0L;
    /**
     * UINT64 held in a signed Long: a value above Long.MAX_VALUE reads back as negative.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long localMsgId;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long uniqueId;

    public GroupSyncReq(Long localMsgId, Long uniqueId) {
        this(localMsgId, uniqueId, ByteString.EMPTY);
    }

    public GroupSyncReq(Long localMsgId, Long uniqueId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.localMsgId = localMsgId;
        this.uniqueId = uniqueId;
    }

    /**
     * The builder gets both values and the unknown fields, so a changed copy can be built while
     * this message stays as it is.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.localMsgId = this.localMsgId;
        builder.uniqueId = this.uniqueId;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GroupSyncReq)) return false;
        GroupSyncReq o = (GroupSyncReq) other;
        // Fields are compared with equals directly since build never leaves them null; unknown
        // fields count too, so two requests that differ only in unrecognized tags are unequal.
        return this.unknownFields().equals(o.unknownFields())
                && this.localMsgId.equals(o.localMsgId)
                && this.uniqueId.equals(o.uniqueId);
    }

    @Override
    public int hashCode() {
        // 0 in the inherited hashCode field means not yet computed, so a true hash of 0 is
        // recomputed on each call.
        int result = this.hashCode;
        if (result == 0) {
            result = (this.unknownFields().hashCode() * 37 + this.localMsgId.hashCode()) * 37 + this.uniqueId.hashCode();
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", localMsgId=").append(this.localMsgId);
        builder.append(", uniqueId=").append(this.uniqueId);
        // replace drops the leading ", " of the first field, giving e.g.
        // "GroupSyncReq{localMsgId=5, uniqueId=6}".
        return builder.replace(0, 2, "GroupSyncReq{").append('}').toString();
    }

    public static final ProtoAdapter<GroupSyncReq> ADAPTER = new ProtoAdapter_GroupSyncReq();

    private static final class ProtoAdapter_GroupSyncReq extends ProtoAdapter<GroupSyncReq> {
        ProtoAdapter_GroupSyncReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GroupSyncReq.class);
        }

        @Override
        public int encodedSize(GroupSyncReq value) {
            // Must match encode exactly: two tagged varints plus the raw unknown bytes, e.g.
            // localMsgId 5 and uniqueId 6 with no unknown fields take 1 tag byte plus 1 value byte
            // each, 4 bytes in all.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.localMsgId)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.uniqueId)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GroupSyncReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.localMsgId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.uniqueId);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GroupSyncReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Loops until nextTag returns -1 at the end of this message; a tag that occurs twice
            // overwrites the earlier value.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.localMsgId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.uniqueId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default: {
                        // Unrecognized tags are kept as unknown fields so encode can write them
                        // back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // Input lacking tag 1 or 2 makes build throw, so decode never returns a partial
            // request.
            return builder.build();
        }

        @Override
        public GroupSyncReq redact(GroupSyncReq value) {
            Builder builder = value.newBuilder();
            // Only the unknown fields are dropped; both values are kept since neither is marked
            // redacted.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GroupSyncReq, Builder> {
        public Long localMsgId;
        public Long uniqueId;

        public Builder() {
        }

        public Builder localMsgId(Long localMsgId) {
            this.localMsgId = localMsgId;
            return this;
        }

        public Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        /**
         * Both names are passed so the error can report each field that is missing.
         */
        public GroupSyncReq build() {
            if (localMsgId == null
                    || uniqueId == null) {
                throw Internal.missingRequiredFields(localMsgId, "localMsgId",
                        uniqueId, "uniqueId");
            }
            return new GroupSyncReq(localMsgId, uniqueId, super.buildUnknownFields());
        }
    }
}
