/*
 * Defines an immutable protobuf message holding a uniqueId, a required resultCode, an optional
 * reason and a list of InviterUser entries, along with its Wire codec and Builder. Messages come
 * either from the Builder or from ADAPTER.decode. Decode fills a Builder tag by tag and finishes
 * with build, so a decoded message always has a resultCode. newBuilder copies a message back into
 * a mutable Builder. encodedSize, encode and decode must stay in step on tags and null checks, and
 * tags they do not recognise are carried along in unknownFields.
 */
package Mic;

import Mic.Model.InviterUser;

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

public final class InviterUserRsp extends Message<InviterUserRsp, InviterUserRsp.Builder> {
    private static final long serialVersionUID = 0;
    /**
     * One codec instance, handed to the superclass in the constructor and used to encode, decode
     * and redact this type.
     */
    public static final ProtoAdapter<InviterUserRsp> ADAPTER = new ProtoAdapter_InviterUserRsp();

    /**
     * The shown code never reads these defaults: a field absent from the input stays null after
     * decode and does not take these values.
     */
    public static final Long DEFAULT_UNIQUEID = 0L;
    public static final Integer DEFAULT_RESULTCODE = 0;
    public static final String DEFAULT_REASON = "";

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uniqueId;
    /**
     * Required: build throws when this is null, and equals, hashCode, toString and encode use it
     * without a null check.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer resultCode;
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String reason;
    /**
     * Each occurrence of tag 4 on the wire adds one element, so the list keeps wire order.
     */
    @WireField(
            tag = 4,
            adapter = "Mic.Model.InviterUser#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<InviterUser> inviterUsers;

    public InviterUserRsp(Long uniqueId, Integer resultCode, String reason, List<InviterUser> inviterUsers) {
        this(uniqueId, resultCode, reason, inviterUsers, ByteString.EMPTY);
    }

    /**
     * Does no null checks, so resultCode must be non-null here. The list is stored as an immutable
     * copy, so later changes to the caller's list do not reach the message.
     */
    public InviterUserRsp(Long uniqueId, Integer resultCode, String reason, List<InviterUser> inviterUsers, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uniqueId = uniqueId;
        this.resultCode = resultCode;
        this.reason = reason;
        this.inviterUsers = Internal.immutableCopyOf("inviterUsers", inviterUsers);
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uniqueId = this.uniqueId;
        builder.resultCode = this.resultCode;
        builder.reason = this.reason;
        // Takes a mutable copy, so adding to the builder's list leaves this message's immutable
        // list untouched.
        builder.inviterUsers = Internal.copyOf("inviterUsers", this.inviterUsers);
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof InviterUserRsp)) {
            return false;
        } else {
            InviterUserRsp o = (InviterUserRsp)other;
            // Two messages are equal only when their unknown fields and every declared field
            // match. Nullable fields go through Internal.equals, while resultCode and inviterUsers
            // are compared directly because build never leaves them null.
            return !this.unknownFields().equals(o.unknownFields()) || !Internal.equals(this.uniqueId, o.uniqueId) || !this.resultCode.equals(o.resultCode) || !Internal.equals(this.reason, o.reason) || !this.inviterUsers.equals(o.inviterUsers) ? false : true;
        }
    }

    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a
        // message whose real hash is 0 recomputes it on every call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.uniqueId != null ? this.uniqueId.hashCode() : 0);
            result = result * 37 + this.resultCode.hashCode();
            result = result * 37 + (this.reason != null ? this.reason.hashCode() : 0);
            result = result * 37 + this.inviterUsers.hashCode();
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each part starts with ", " and replace later swaps the first two characters for the
        // prefix. For uniqueId=5 and resultCode=0, the buffer ", uniqueId=5, resultCode=0" becomes
        // "InviterUserRsp{uniqueId=5, resultCode=0}". resultCode is always appended, so the buffer
        // is never empty.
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

        if (!this.inviterUsers.isEmpty()) {
            builder.append(", inviterUsers=");
            builder.append(this.inviterUsers);
        }

        return builder.replace(0, 2, "InviterUserRsp{").append('}').toString();
    }

    private static final class ProtoAdapter_InviterUserRsp extends ProtoAdapter<InviterUserRsp> {
        ProtoAdapter_InviterUserRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, InviterUserRsp.class);
        }

        public int encodedSize(InviterUserRsp value) {
            // Must mirror encode, skipping the same null fields. For uniqueId=300 the first term
            // is 3 bytes: one tag byte plus a two-byte varint.
            return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0) + ProtoAdapter.INT32.encodedSizeWithTag(2, value.resultCode) + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.reason) : 0) + InviterUser.ADAPTER.asRepeated().encodedSizeWithTag(4, value.inviterUsers) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, InviterUserRsp value) throws IOException {
            if (value.uniqueId != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
            }

            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.resultCode);
            if (value.reason != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.reason);
            }

            InviterUser.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.inviterUsers);
            // Unknown fields are written after the declared ones, so unrecognised tags survive a
            // decode and re-encode.
            writer.writeBytes(value.unknownFields());
        }

        public InviterUserRsp decode(ProtoReader reader) throws IOException {
            InviterUserRsp.Builder builder = new InviterUserRsp.Builder();
            // The token from beginMessage must go back to endMessage once nextTag returns -1,
            // which marks the end of this message's bytes.
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    // Input without tag 2 fails here, because build throws when resultCode is
                    // null.
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        // If a scalar tag appears more than once, the last value wins, since each
                        // setter overwrites.
                        builder.uniqueId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.resultCode(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 3:
                        builder.reason(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.inviterUsers.add(InviterUser.ADAPTER.decode(reader));
                        break;
                    default:
                        // Any other tag is read with the raw adapter for its wire type and kept as
                        // an unknown field instead of being dropped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        public InviterUserRsp redact(InviterUserRsp value) {
            InviterUserRsp.Builder builder = value.newBuilder();
            // Each InviterUser element is redacted by its own adapter and unknown fields are
            // removed; uniqueId, resultCode and reason are kept as they are.
            Internal.redactElements(builder.inviterUsers, InviterUser.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<InviterUserRsp, Builder> {
        public Long uniqueId;
        public Integer resultCode;
        public String reason;
        public List<InviterUser> inviterUsers = Internal.newMutableList();

        public Builder() {
        }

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

        /**
         * Rejects a list that contains null elements, then stores the caller's list itself; the
         * copy is made only when build calls the constructor.
         */
        public Builder inviterUsers(List<InviterUser> inviterUsers) {
            Internal.checkElementsNotNull(inviterUsers);
            this.inviterUsers = inviterUsers;
            return this;
        }

        public InviterUserRsp build() {
            // resultCode is the only field checked; every other field may stay null or empty.
            if (this.resultCode == null) {
                throw Internal.missingRequiredFields(this.resultCode, "resultCode");
            } else {
                return new InviterUserRsp(this.uniqueId, this.resultCode, this.reason, this.inviterUsers, super.buildUnknownFields());
            }
        }
    }
}
