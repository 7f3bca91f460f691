/*
 * Holds an immutable protobuf request message with a single optional unsigned 64-bit uniqueId,
 * along with its Builder and a nested adapter that encodes and decodes it. No field is required,
 * so build() never throws, and an empty input decodes to a message whose uniqueId is null. Unknown
 * tags read during decode are kept and written back after tag 1 on encode.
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

public final class RoomInfoReq extends Message<RoomInfoReq, RoomInfoReq.Builder> {
  public static final ProtoAdapter<RoomInfoReq> ADAPTER = new ProtoAdapter_RoomInfoReq();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_UNIQUEID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  public RoomInfoReq(Long uniqueId) {
    this(uniqueId, ByteString.EMPTY);
  }

  public RoomInfoReq(Long uniqueId, ByteString unknownFields) {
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
    if (!(other instanceof RoomInfoReq)) return false;
    RoomInfoReq o = (RoomInfoReq) other;
    // Equality needs both the id and the preserved unknown bytes to match, so the same id decoded
    // from inputs with different extra tags compares unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // A value of 0 marks the cached hash as unset. The result is the unknown bytes' hash times 37
    // plus the id's hash, or plus 0 when the id is null.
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
    // With a null id the StringBuilder is empty, and replace clamps its end to the length, so the
    // result is RoomInfoReq{}.
    return builder.replace(0, 2, "RoomInfoReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<RoomInfoReq, Builder> {
    public Long uniqueId;

    public Builder() {
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    @Override
    public RoomInfoReq build() {
      return new RoomInfoReq(uniqueId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_RoomInfoReq extends ProtoAdapter<RoomInfoReq> {
    ProtoAdapter_RoomInfoReq() {
      super(FieldEncoding.LENGTH_DELIMITED, RoomInfoReq.class);
    }

    @Override
    public int encodedSize(RoomInfoReq value) {
      // A null id costs zero bytes, so a message with no id and no unknown fields encodes to an
      // empty byte string.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RoomInfoReq value) throws IOException {
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RoomInfoReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Any tag other than 1 is decoded by its wire type and stored as an unknown field
            // rather than rejected.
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
    public RoomInfoReq redact(RoomInfoReq value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
