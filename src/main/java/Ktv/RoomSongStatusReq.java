/*
 * Request message carrying one optional unsigned 64-bit uniqueId, built as an immutable message
 * through its Builder and converted by its nested adapter. build() accepts a null uniqueId, encode
 * writes tag 1 only when it is set, and decode stores any other tag in unknownFields so it
 * survives re-encoding.
 */
package Ktv;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class RoomSongStatusReq extends Message<RoomSongStatusReq, RoomSongStatusReq.Builder> {
  public static final ProtoAdapter<RoomSongStatusReq> ADAPTER = new ProtoAdapter_RoomSongStatusReq();

  private static final long serialVersionUID = 0L;

  /**
   * Never applied automatically: an absent uniqueId decodes as null.
   */
  public static final Long DEFAULT_UNIQUEID = 0L;

  /**
   * Read from the wire as UINT64 into a signed Long, so values of 2^63 and above appear negative.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  public RoomSongStatusReq(Long uniqueId) {
    this(uniqueId, ByteString.EMPTY);
  }

  public RoomSongStatusReq(Long uniqueId, ByteString unknownFields) {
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
    if (!(other instanceof RoomSongStatusReq)) return false;
    RoomSongStatusReq o = (RoomSongStatusReq) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId);
  }

  @Override
  public int hashCode() {
    // Cached in the base class hashCode field, where 0 means not yet computed.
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
    // With uniqueId null the builder is empty, and the clamped replace yields RoomSongStatusReq{}.
    return builder.replace(0, 2, "RoomSongStatusReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<RoomSongStatusReq, Builder> {
    public Long uniqueId;

    public Builder() {
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    @Override
    public RoomSongStatusReq build() {
      return new RoomSongStatusReq(uniqueId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_RoomSongStatusReq extends ProtoAdapter<RoomSongStatusReq> {
    ProtoAdapter_RoomSongStatusReq() {
      super(FieldEncoding.LENGTH_DELIMITED, RoomSongStatusReq.class);
    }

    @Override
    public int encodedSize(RoomSongStatusReq value) {
      // Matches encode byte for byte: a uniqueId of 5 costs one key byte plus one varint byte, 2
      // in total, plus any unknown bytes.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RoomSongStatusReq value) throws IOException {
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RoomSongStatusReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag 1 overwrites the earlier value, so the last one wins.
          case 1: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Unrecognised tags are kept raw, under their own tag and wire type.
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
    public RoomSongStatusReq redact(RoomSongStatusReq value) {
      // No field is redacted, so only the unknown fields are stripped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
