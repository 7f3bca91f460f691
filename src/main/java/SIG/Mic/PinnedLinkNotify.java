/*
 * Models a protobuf notification with a required unsigned 64-bit roomId and an optional int32
 * status. The immutable class is built through its Builder, whose build() rejects a missing
 * roomId. The private adapter decodes through that Builder, so every decoded instance has a
 * roomId. It sizes and writes roomId unconditionally and status only when set. Unknown tags are
 * kept as raw fields and re-emitted after the known ones.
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

public final class PinnedLinkNotify extends Message<PinnedLinkNotify, PinnedLinkNotify.Builder> {
  public static final ProtoAdapter<PinnedLinkNotify> ADAPTER = new ProtoAdapter_PinnedLinkNotify();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_ROOMID = 0L;

  /**
   * Not applied on decode: a notification without tag 2 keeps status null rather than 0.
   */
  public static final Integer DEFAULT_STATUS = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long roomId;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer status;

  public PinnedLinkNotify(Long roomId, Integer status) {
    this(roomId, status, ByteString.EMPTY);
  }

  public PinnedLinkNotify(Long roomId, Integer status, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.roomId = roomId;
    this.status = status;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.roomId = roomId;
    builder.status = status;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PinnedLinkNotify)) return false;
    PinnedLinkNotify o = (PinnedLinkNotify) other;
    // roomId is compared directly because it is required; status may be null on either side and
    // goes through Internal.equals.
    return unknownFields().equals(o.unknownFields())
        && roomId.equals(o.roomId)
        && Internal.equals(status, o.status);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + roomId.hashCode();
      // A null status adds 0, so a message with status null and one with status 0 hash differently
      // only by 0's own hash, which is also 0; equals still tells them apart.
      result = result * 37 + (status != null ? status.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", roomId=").append(roomId);
    // A null status is omitted, so roomId 7 alone prints PinnedLinkNotify{roomId=7}.
    if (status != null) builder.append(", status=").append(status);
    return builder.replace(0, 2, "PinnedLinkNotify{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PinnedLinkNotify, Builder> {
    public Long roomId;

    public Integer status;

    public Builder() {
    }

    public Builder roomId(Long roomId) {
      this.roomId = roomId;
      return this;
    }

    public Builder status(Integer status) {
      this.status = status;
      return this;
    }

    @Override
    public PinnedLinkNotify build() {
      if (roomId == null) {
        // Rejects a missing roomId here, so decode fails on input without tag 1 instead of
        // returning a message with null roomId.
        throw Internal.missingRequiredFields(roomId, "roomId");
      }
      return new PinnedLinkNotify(roomId, status, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PinnedLinkNotify extends ProtoAdapter<PinnedLinkNotify> {
    ProtoAdapter_PinnedLinkNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, PinnedLinkNotify.class);
    }

    @Override
    public int encodedSize(PinnedLinkNotify value) {
      // roomId 7 costs 1+1 = 2 bytes. status 2 adds another 2, but status -1 adds 1+10 = 11,
      // because INT32 writes negatives as ten-byte varints.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.roomId)
          + (value.status != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.status) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PinnedLinkNotify value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.roomId);
      if (value.status != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.status);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PinnedLinkNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag() yields -1 at the end of this message's bytes; a duplicated tag overwrites its
      // earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.roomId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.status(ProtoAdapter.INT32.decode(reader)); break;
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
    public PinnedLinkNotify redact(PinnedLinkNotify value) {
      // Both known fields are kept; redaction only strips unknown fields before rebuilding.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
