/*
 * Holds an invite-apply request of three optional fields, two unsigned 64-bit ids and a 32-bit
 * result, and converts it to and from protobuf wire format with the Wire library. Messages are
 * immutable: Builder collects values, build() creates the message, and newBuilder() copies one
 * back for edits. The static ADAPTER sizes, encodes and decodes, and decode() fills a Builder tag
 * by tag before calling build(). Fields it does not recognise are kept as raw bytes, so decoding
 * and then re-encoding preserves them.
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

public final class InviteApplyReq extends Message<InviteApplyReq, InviteApplyReq.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<InviteApplyReq> ADAPTER = new ProtoAdapter_InviteApplyReq();

  /**
   * Decoding leaves an absent field null and does not substitute this value or the other DEFAULT_
   * constants.
   */
  public static final Long DEFAULT_UNIQUEID = 0L;

  public static final Long DEFAULT_FROMUSERID = 0L;

  public static final Integer DEFAULT_APPLYRESULT = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long fromUserId;

  /**
   * Encoded as a signed varint, so a negative value takes ten bytes on the wire while 0 to 127
   * takes one.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer applyResult;

  public InviteApplyReq(Long uniqueId, Long fromUserId, Integer applyResult) {
    this(uniqueId, fromUserId, applyResult, ByteString.EMPTY);
  }

  public InviteApplyReq(Long uniqueId, Long fromUserId, Integer applyResult,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uniqueId = uniqueId;
    this.fromUserId = fromUserId;
    this.applyResult = applyResult;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uniqueId = uniqueId;
    builder.fromUserId = fromUserId;
    builder.applyResult = applyResult;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof InviteApplyReq)) return false;
    InviteApplyReq o = (InviteApplyReq) other;
    // Unknown bytes count toward equality, so two messages with the same three values but
    // different unrecognised fields are unequal; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId)
        && Internal.equals(fromUserId, o.fromUserId)
        && Internal.equals(applyResult, o.applyResult);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
    // hash that works out to 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      result = result * 37 + (fromUserId != null ? fromUserId.hashCode() : 0);
      result = result * 37 + (applyResult != null ? applyResult.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    if (fromUserId != null) builder.append(", fromUserId=").append(fromUserId);
    if (applyResult != null) builder.append(", applyResult=").append(applyResult);
    // Each present field adds a leading ", " and replace(0, 2, ...) swaps the first one for the
    // prefix, so uniqueId=5 alone gives InviteApplyReq{uniqueId=5}; with all fields null the
    // buffer is empty, replace clamps its end to 0, and the result is InviteApplyReq{}.
    return builder.replace(0, 2, "InviteApplyReq{").append('}').toString();
  }

  private static final class ProtoAdapter_InviteApplyReq extends ProtoAdapter<InviteApplyReq> {
    ProtoAdapter_InviteApplyReq() {
      super(FieldEncoding.LENGTH_DELIMITED, InviteApplyReq.class);
    }

    @Override
    public int encodedSize(InviteApplyReq value) {
      // Must skip exactly the fields encode skips, because this total becomes the length prefix
      // when the message is nested; a null field adds 0 bytes.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
          + (value.fromUserId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.fromUserId) : 0)
          + (value.applyResult != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.applyResult) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, InviteApplyReq value) throws IOException {
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
      if (value.fromUserId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.fromUserId);
      if (value.applyResult != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.applyResult);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public InviteApplyReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag() returns -1 at the end of this message; a repeated tag overwrites the earlier
      // value through the Builder setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.fromUserId(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.applyResult(ProtoAdapter.INT32.decode(reader)); break;
          // Any other tag is read with the raw adapter for its wire type and stored, and encode
          // later appends it after the known fields.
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
    public InviteApplyReq redact(InviteApplyReq value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<InviteApplyReq, Builder> {
    public Long uniqueId;

    public Long fromUserId;

    public Integer applyResult;

    public Builder() {
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    public Builder fromUserId(Long fromUserId) {
      this.fromUserId = fromUserId;
      return this;
    }

    public Builder applyResult(Integer applyResult) {
      this.applyResult = applyResult;
      return this;
    }

    /**
     * No field is required, so build never throws; an empty Builder yields a message with every
     * field null.
     */
    @Override
    public InviteApplyReq build() {
      return new InviteApplyReq(uniqueId, fromUserId, applyResult, super.buildUnknownFields());
    }
  }
}
