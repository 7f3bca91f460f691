/*
 * Defines a Wire protobuf reply with an optional uint64 uniqueId, a required int32 resultCode, an
 * optional string reason and a repeated list of InviteUser messages. The nested Builder
 * accumulates values; its inviteUsers is a mutable list that decoding appends to, and build()
 * requires only resultCode. The private adapter sizes and writes fields in tag order followed by
 * preserved unknown bytes, handing each list element to InviteUser.ADAPTER, and decodes into a
 * Builder. newBuilder() copies an instance back into a Builder, both for edits and for redact(),
 * which also redacts each InviteUser.
 */
package Mic;

import Mic.Model.InviteUser;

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

public final class InviteUserRsp extends Message<InviteUserRsp, InviteUserRsp.Builder> {
    public static final ProtoAdapter<InviteUserRsp> ADAPTER = new ProtoAdapter_InviteUserRsp();
    public static final Long DEFAULT_UNIQUEID = 0L;
    public static final Integer DEFAULT_RESULTCODE = 0;
    /**
     * Nothing applies this default. An unset reason stays null and is left out of the encoding
     * rather than sent as an empty string.
     */
    public static final String DEFAULT_REASON = "";
    private static final long serialVersionUID = 0L;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 1)
    public final Long uniqueId;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REQUIRED, tag = 2)
    public final Integer resultCode;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final String reason;
    /**
     * When built through the Builder, which starts with an empty list, an absent tag 4 yields an
     * empty list, not null.
     */
    @WireField(adapter = "Mic.Model.InviteUser#ADAPTER", label = WireField.Label.REPEATED, tag = 4)
    public final List<InviteUser> inviteUsers;

    public InviteUserRsp(Long uniqueId, Integer resultCode, String reason, List<InviteUser> inviteUsers) {
        this(uniqueId, resultCode, reason, inviteUsers, ByteString.EMPTY);
    }

    public InviteUserRsp(Long uniqueId, Integer resultCode, String reason, List<InviteUser> inviteUsers, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uniqueId = uniqueId;
        this.resultCode = resultCode;
        this.reason = reason;
        // Stores an unmodifiable copy, so later changes to the caller's or the builder's list do
        // not reach this message.
        this.inviteUsers = Internal.immutableCopyOf("inviteUsers", inviteUsers);
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uniqueId = this.uniqueId;
        builder.resultCode = this.resultCode;
        builder.reason = this.reason;
        // Gives the builder its own mutable copy, so adding entries there leaves this immutable
        // instance untouched.
        builder.inviteUsers = Internal.copyOf("inviteUsers", this.inviteUsers);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof InviteUserRsp)) {
            return false;
        }
        InviteUserRsp o = (InviteUserRsp) other;
        // resultCode is compared directly because it is required. The lists are compared element
        // by element, in order, through List.equals.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.uniqueId, o.uniqueId) || !this.resultCode.equals(o.resultCode) || !Internal.equals(this.reason, o.reason) || !this.inviteUsers.equals(o.inviteUsers)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Cached in the inherited field like the other messages. reason contributes 0 when null,
        // and the list contributes List.hashCode, which is 1 when the list is empty.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode;
        int hashCode2 = ((((unknownFields().hashCode() * 37) + (this.uniqueId != null ? this.uniqueId.hashCode() : 0)) * 37) + this.resultCode.hashCode()) * 37;
        if (this.reason != null) {
            hashCode = this.reason.hashCode();
        } else {
            hashCode = 0;
        }
        result = ((hashCode2 + hashCode) * 37) + this.inviteUsers.hashCode();
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uniqueId != null) {
            builder.append(", uniqueId=").append(this.uniqueId);
        }
        builder.append(", resultCode=").append(this.resultCode);
        if (this.reason != null) {
            builder.append(", reason=").append(this.reason);
        }
        // An empty list is left out, so a reply with resultCode 0 and nothing else prints
        // InviteUserRsp{resultCode=0}.
        if (!this.inviteUsers.isEmpty()) {
            builder.append(", inviteUsers=").append(this.inviteUsers);
        }
        return builder.replace(0, 2, "InviteUserRsp{").append('}').toString();
    }

    private static final class ProtoAdapter_InviteUserRsp extends ProtoAdapter<InviteUserRsp> {
        ProtoAdapter_InviteUserRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, InviteUserRsp.class);
        }

        public int encodedSize(InviteUserRsp value) {
            int i = 0;
            int encodedSizeWithTag = (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0) + ProtoAdapter.INT32.encodedSizeWithTag(2, value.resultCode);
            if (value.reason != null) {
                i = ProtoAdapter.STRING.encodedSizeWithTag(3, value.reason);
            }
            // Message elements are never packed, so the repeated adapter adds one key, one length
            // prefix and the message bytes per element; an empty list adds 0. For example,
            // resultCode 0 alone sizes to 2 bytes.
            return ((encodedSizeWithTag + i) + InviteUser.ADAPTER.asRepeated().encodedSizeWithTag(4, value.inviteUsers)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, InviteUserRsp value) throws IOException {
            if (value.uniqueId != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
            }
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.resultCode);
            if (value.reason != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.reason);
            }
            // Each element is written as its own tag-4 record, after reason and before the unknown
            // bytes.
            InviteUser.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.inviteUsers);
            writer.writeBytes(value.unknownFields());
        }

        public InviteUserRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    // build() throws if tag 2 was never read.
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
                    case 4:
                        // Each tag-4 record decodes one InviteUser and appends it, so the list
                        // keeps wire order. This relies on the builder's list being mutable.
                        builder.inviteUsers.add(InviteUser.ADAPTER.decode(reader));
                        break;
                    default:
                        // Unknown tags are kept as raw values so they survive re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        public InviteUserRsp redact(InviteUserRsp value) {
            Builder builder = value.newBuilder();
            // Replaces each InviteUser with its own redacted form before the unknown fields are
            // cleared. uniqueId, resultCode and reason are kept.
            Internal.redactElements(builder.inviteUsers, InviteUser.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<InviteUserRsp, Builder> {
        /**
         * Starts as an empty mutable list, so decode and callers can append without calling the
         * setter first.
         */
        public List<InviteUser> inviteUsers = Internal.newMutableList();
        public String reason;
        public Integer resultCode;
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

        public Builder inviteUsers(List<InviteUser> inviteUsers) {
            // Rejects a null list or a null element up front. The list itself is then held by
            // reference until build() passes it to the constructor, which copies it.
            Internal.checkElementsNotNull(inviteUsers);
            this.inviteUsers = inviteUsers;
            return this;
        }

        /**
         * Only resultCode is checked; missing optional fields and an empty list are accepted.
         */
        public InviteUserRsp build() {
            if (this.resultCode != null) {
                return new InviteUserRsp(this.uniqueId, this.resultCode, this.reason, this.inviteUsers, buildUnknownFields());
            }
            throw Internal.missingRequiredFields(this.resultCode, "resultCode");
        }
    }
}
