/*
 * Immutable Wire protobuf message carrying one optional 64-bit id on tag 1. Builder sets it, and
 * build() never fails because nothing is required. ADAPTER writes the id only when present and
 * then any unknown fields, so an empty message encodes to zero bytes plus those unknown bytes.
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

public final class LeaveReq extends Message<LeaveReq, LeaveReq.Builder> {
  public static final ProtoAdapter<LeaveReq> ADAPTER = new ProtoAdapter_LeaveReq();

  private static final long serialVersionUID = 0L;

  /**
   * Not used by decode or build: a missing id stays null.
   */
  public static final Long DEFAULT_UNIQUEID = 0L;

  /**
   * UINT64 on the wire in a signed Long; ids from 2^63 upward appear negative in Java.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  public LeaveReq(Long uniqueId) {
    this(uniqueId, ByteString.EMPTY);
  }

  public LeaveReq(Long uniqueId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uniqueId = uniqueId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uniqueId = uniqueId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof LeaveReq)) return false;
    LeaveReq o = (LeaveReq) other;
    // Two messages with null ids and the same unknown bytes are equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field; 0 doubles as "not yet computed".
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    // With a null id the builder is empty; replace clamps its end to the length, so the result is
    // "LeaveReq{}".
    return builder.replace(0, 2, "LeaveReq{").append('}').toString();
  }

  private static final class ProtoAdapter_LeaveReq extends ProtoAdapter<LeaveReq> {
    ProtoAdapter_LeaveReq() {
      super(FieldEncoding.LENGTH_DELIMITED, LeaveReq.class);
    }

    @Override
    public int encodedSize(LeaveReq value) {
      // A message with no id and no unknown fields has size 0.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, LeaveReq value) throws IOException {
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public LeaveReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // A repeated tag 1 leaves the last value read; other tags become unknown fields.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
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
    public LeaveReq redact(LeaveReq value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<LeaveReq, Builder> {
    public Long uniqueId;

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    @Override
    public LeaveReq build() {
      // No required-field check, so a Builder with nothing set still builds.
      return new LeaveReq(uniqueId, super.buildUnknownFields());
    }
  }
}
