/*
 * Carries one optional unsigned 64-bit identifier as a Wire protobuf message. Instances are
 * immutable. The nested Builder collects a value and builds the message. The private adapter turns
 * instances into bytes and back, decoding through a Builder. Fields it does not recognise are kept
 * as unknownFields and written back out after the known field. equals and hashCode include those
 * unknown bytes.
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

public final class WaitUserReq extends Message<WaitUserReq, WaitUserReq.Builder> {
  public static final ProtoAdapter<WaitUserReq> ADAPTER = new ProtoAdapter_WaitUserReq();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_UNIQUEID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  public WaitUserReq(Long uniqueId) {
    this(uniqueId, ByteString.EMPTY);
  }

  public WaitUserReq(Long uniqueId, ByteString unknownFields) {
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
    if (!(other instanceof WaitUserReq)) return false;
    WaitUserReq o = (WaitUserReq) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, with 0 meaning not yet computed, so a hash
    // that really works out to 0 is recomputed on every call.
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
    // Each present field is prefixed with ", ", so replacing the first two characters turns ",
    // uniqueId=7" into "WaitUserReq{uniqueId=7}". With no field the buffer is empty, replace
    // clamps its end to the length, and the result is "WaitUserReq{}".
    return builder.replace(0, 2, "WaitUserReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<WaitUserReq, Builder> {
    public Long uniqueId;

    public Builder() {
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    @Override
    public WaitUserReq build() {
      return new WaitUserReq(uniqueId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_WaitUserReq extends ProtoAdapter<WaitUserReq> {
    ProtoAdapter_WaitUserReq() {
      super(FieldEncoding.LENGTH_DELIMITED, WaitUserReq.class);
    }

    @Override
    public int encodedSize(WaitUserReq value) {
      // Must match what encode writes. A null uniqueId adds nothing, while 300 costs a one-byte
      // key plus a two-byte varint, 3 bytes, before the retained unknown bytes.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, WaitUserReq value) throws IOException {
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public WaitUserReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. Any tag other than 1 is read with its raw
      // encoding and stored on the builder, so that encode can emit it again.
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
    public WaitUserReq redact(WaitUserReq value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
