/*
 * Protobuf request carrying an optional boolean flag under tag 1 and an optional unsigned 64-bit
 * id under tag 2; neither is required. Builder collects the values and build() creates the
 * immutable instance. ADAPTER handles sizing, encoding, decoding and redaction, and carries
 * unknown tags through unchanged.
 */
package RM.Mic;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class InvitedLimitReq extends Message<InvitedLimitReq, InvitedLimitReq.Builder> {
  public static final ProtoAdapter<InvitedLimitReq> ADAPTER = new ProtoAdapter_InvitedLimitReq();

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are not applied. A decoded request without tag 1 has isLimit null, not false,
   * so the flag has three states: true, false and null.
   */
  public static final Boolean DEFAULT_ISLIMIT = false;

  public static final Long DEFAULT_UNIQUEID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean isLimit;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  public InvitedLimitReq(Boolean isLimit, Long uniqueId) {
    this(isLimit, uniqueId, ByteString.EMPTY);
  }

  public InvitedLimitReq(Boolean isLimit, Long uniqueId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.isLimit = isLimit;
    this.uniqueId = uniqueId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.isLimit = isLimit;
    builder.uniqueId = uniqueId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof InvitedLimitReq)) return false;
    InvitedLimitReq o = (InvitedLimitReq) other;
    // A null isLimit and a false isLimit count as different here, since Internal.equals compares
    // them as objects.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(isLimit, o.isLimit)
        && Internal.equals(uniqueId, o.uniqueId);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (isLimit != null ? isLimit.hashCode() : 0);
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // A false flag is still printed, as in InvitedLimitReq{isLimit=false, uniqueId=7}; only null
    // fields are left out.
    if (isLimit != null) builder.append(", isLimit=").append(isLimit);
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    return builder.replace(0, 2, "InvitedLimitReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<InvitedLimitReq, Builder> {
    public Boolean isLimit;

    public Long uniqueId;

    public Builder() {
    }

    public Builder isLimit(Boolean isLimit) {
      this.isLimit = isLimit;
      return this;
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    @Override
    public InvitedLimitReq build() {
      return new InvitedLimitReq(isLimit, uniqueId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_InvitedLimitReq extends ProtoAdapter<InvitedLimitReq> {
    ProtoAdapter_InvitedLimitReq() {
      super(FieldEncoding.LENGTH_DELIMITED, InvitedLimitReq.class);
    }

    @Override
    public int encodedSize(InvitedLimitReq value) {
      // A set flag costs 2 bytes whether true or false (a key byte plus a one-byte varint). Id 7
      // adds another 2, for 4 in total.
      return (value.isLimit != null ? ProtoAdapter.BOOL.encodedSizeWithTag(1, value.isLimit) : 0)
          + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.uniqueId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, InvitedLimitReq value) throws IOException {
      // false is written whenever it is set, unlike null, so decoding these bytes gives back false
      // rather than an unset flag.
      if (value.isLimit != null) ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.isLimit);
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.uniqueId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public InvitedLimitReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // BOOL decodes a varint. In this message tag 2 is the id, whereas in the response types
          // tag 2 is the reason text.
          case 1: builder.isLimit(ProtoAdapter.BOOL.decode(reader)); break;
          case 2: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // The token returned by beginMessage must be passed back here so the reader can check this
      // message's bounds and leave them.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public InvitedLimitReq redact(InvitedLimitReq value) {
      Builder builder = value.newBuilder();
      // Redaction keeps the flag and the id and drops only unknown fields.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
