/*
 * Defines an immutable Wire protobuf response with an optional uniqueId, a required resultCode, an
 * optional reason string, a repeated list of WaitUser entries (tag 4) and preserved unknown
 * fields. Instances come from the Builder, which requires only resultCode, or from the adapter's
 * decode, which appends each tag-4 record to the builder's list before build(). The message stores
 * its list through immutableCopyOf, while builders hold a mutable list that decode and redaction
 * change in place. Redaction passes each WaitUser through its own adapter and drops unknown
 * fields.
 */
package Mic;

import Mic.Model.WaitUser;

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

public final class WaitUserRsp extends Message<WaitUserRsp, WaitUserRsp.Builder> {
    public static final ProtoAdapter<WaitUserRsp> ADAPTER = new ProtoAdapter_WaitUserRsp();
    
    private static final long serialVersionUID = 0L;
    
    public static final Long DEFAULT_UNIQUEID = 0L;
    
    public static final Integer DEFAULT_RESULTCODE = 0;
    
    public static final String DEFAULT_REASON = "";
    
    /**
     * Optional: null means absent, so it is skipped when encoding and printing.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            tag = 1
    )
    public final Long uniqueId;
    
    /**
     * 结果码
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED,
            tag = 2
    )
    public final Integer resultCode;
    
    /**
     * 原因
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 3
    )
    public final String reason;
    
    /**
     * 等待队列
     */
    @WireField(
            adapter = "Mic.Model.WaitUser#ADAPTER",
            label = WireField.Label.REPEATED,
            tag = 4
    )
    public final List<WaitUser> waitUsers;
    
    public WaitUserRsp(Long uniqueId, Integer resultCode, String reason,
            List<WaitUser> waitUsers) {
        this(uniqueId, resultCode, reason, waitUsers, ByteString.EMPTY);
    }
    
    public WaitUserRsp(Long uniqueId, Integer resultCode, String reason,
            List<WaitUser> waitUsers, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uniqueId = uniqueId;
        this.resultCode = resultCode;
        this.reason = reason;
        // equals, hashCode, toString and the adapter call methods on waitUsers without null
        // checks, so the stored list must be non-null; the Builder starts with an empty list to
        // meet this.
        this.waitUsers = Internal.immutableCopyOf("waitUsers", waitUsers);
    }
    
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uniqueId = uniqueId;
        builder.resultCode = resultCode;
        builder.reason = reason;
        // The builder needs a list it can change, because decode adds to builder.waitUsers and
        // redact rewrites its elements in place.
        builder.waitUsers = Internal.copyOf("waitUsers", waitUsers);
        builder.addUnknownFields(unknownFields());
        return builder;
    }
    
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof WaitUserRsp)) return false;
        WaitUserRsp o = (WaitUserRsp) other;
        // List equality is element by element in order, so the same users in a different order
        // make two responses unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(uniqueId, o.uniqueId)
                && resultCode.equals(o.resultCode)
                && Internal.equals(reason, o.reason)
                && waitUsers.equals(o.waitUsers);
    }
    
    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
            result = result * 37 + resultCode.hashCode();
            result = result * 37 + (reason != null ? reason.hashCode() : 0);
            result = result * 37 + waitUsers.hashCode();
            hashCode = result;
        }
        return result;
    }
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
        builder.append(", resultCode=").append(resultCode);
        if (reason != null) builder.append(", reason=").append(reason);
        // An empty list is omitted from the text, just like null optional fields.
        if (!waitUsers.isEmpty()) builder.append(", waitUsers=").append(waitUsers);
        return builder.replace(0, 2, "WaitUserRsp{").append('}').toString();
    }
    
    private static final class ProtoAdapter_WaitUserRsp extends ProtoAdapter<WaitUserRsp> {
        ProtoAdapter_WaitUserRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, WaitUserRsp.class);
        }
        
        @Override
        public int encodedSize(WaitUserRsp value) {
            // The repeated adapter sums the tagged size of each element, so an empty list adds 0
            // and writes no tag-4 bytes at all.
            return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
                    + ProtoAdapter.INT32.encodedSizeWithTag(2, value.resultCode)
                    + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.reason) : 0)
                    + WaitUser.ADAPTER.asRepeated().encodedSizeWithTag(4, value.waitUsers)
                    + value.unknownFields().size();
        }
        
        @Override
        public void encode(ProtoWriter writer, WaitUserRsp value) throws IOException {
            if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.resultCode);
            if (value.reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.reason);
            // Writes one tag-4 record per element, in list order, each with its own length prefix.
            WaitUser.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.waitUsers);
            writer.writeBytes(value.unknownFields());
        }
        
        @Override
        public WaitUserRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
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
                        // Unlike the scalar tags, where the last value wins, each tag-4 record
                        // adds one element, so entries accumulate in arrival order.
                        builder.waitUsers.add(WaitUser.ADAPTER.decode(reader));
                        break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
        
        @Override
        public WaitUserRsp redact(WaitUserRsp value) {
            Builder builder = value.newBuilder();
            // Replaces each list element with its redacted form from WaitUser's adapter, so nested
            // fields marked for redaction are cleared too.
            Internal.redactElements(builder.waitUsers, WaitUser.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
    
    public static final class Builder extends Message.Builder<WaitUserRsp, Builder> {
        public Long uniqueId;
        
        public Integer resultCode;
        
        public String reason;
        
        public List<WaitUser> waitUsers;
        
        public Builder() {
            // Starting with an empty mutable list lets decode append without a null check, and
            // lets build() succeed when waitUsers(...) is never called.
            waitUsers = Internal.newMutableList();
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
         * Null elements are rejected at once. The caller's list is kept by reference until
         * build(), so changes the caller makes before then end up in the message.
         */
        public Builder waitUsers(List<WaitUser> waitUsers) {
            Internal.checkElementsNotNull(waitUsers);
            this.waitUsers = waitUsers;
            return this;
        }
        
        @Override
        public WaitUserRsp build() {
            // resultCode is the only required field; a missing reason stays null and a missing
            // list stays empty.
            if (resultCode == null) {
                throw Internal.missingRequiredFields(resultCode, "resultCode");
            }
            return new WaitUserRsp(uniqueId, resultCode, reason, waitUsers, super.buildUnknownFields());
        }
    }
}
