/*
 * Defines a Wire protobuf message with one required uint64 room ID at tag 1, with its adapter and
 * Builder. build refuses a null roomId, and decode goes through build, so a decoded message always
 * carries one. equals, hashCode, toString and encode rely on that and read roomId without null
 * checks. The public constructors do not check it.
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

public final class WhiteboardNotify extends Message<WhiteboardNotify, WhiteboardNotify.Builder> {
  public static final ProtoAdapter<WhiteboardNotify> ADAPTER = new ProtoAdapter_WhiteboardNotify();

  private static final long serialVersionUID = 0L;

  /**
   * Neither the constructors nor build apply this default; a missing roomId makes build throw
   * instead.
   */
  public static final Long DEFAULT_ROOMID = 0L;

  /**
   * 房间 ID。
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long roomId;

  public WhiteboardNotify(Long roomId) {
    this(roomId, ByteString.EMPTY);
  }

  public WhiteboardNotify(Long roomId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.roomId = roomId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.roomId = roomId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof WhiteboardNotify)) return false;
    WhiteboardNotify o = (WhiteboardNotify) other;
    // roomId is compared without a null check, on the assumption that build guaranteed it is
    // present.
    return unknownFields().equals(o.unknownFields())
        && roomId.equals(o.roomId);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Long's hash is its high 32 bits XORed with its low 32 bits, so roomId 300 adds 300.
      result = result * 37 + roomId.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // No null test is made here, since the required field is expected to be set, so roomId always
    // appears in the text.
    builder.append(", roomId=").append(roomId);
    return builder.replace(0, 2, "WhiteboardNotify{").append('}').toString();
  }

  private static final class ProtoAdapter_WhiteboardNotify extends ProtoAdapter<WhiteboardNotify> {
    ProtoAdapter_WhiteboardNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, WhiteboardNotify.class);
    }

    @Override
    public int encodedSize(WhiteboardNotify value) {
      // A uint64 is written as an unsigned varint, so roomId 300 takes one key byte plus two value
      // bytes, 3 in total. A negative Long is read as unsigned and takes ten value bytes.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.roomId)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, WhiteboardNotify value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.roomId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public WhiteboardNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If tag 1 repeats, the last value wins. If it never appears, build below throws, so
          // decoding such input fails instead of producing a message.
          case 1: builder.roomId(ProtoAdapter.UINT64.decode(reader)); break;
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
    public WhiteboardNotify redact(WhiteboardNotify value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are removed; roomId is kept.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<WhiteboardNotify, Builder> {
    public Long roomId;

    public Builder() {
    }

    /**
     * 房间 ID。
     */
    public Builder roomId(Long roomId) {
      this.roomId = roomId;
      return this;
    }

    @Override
    public WhiteboardNotify build() {
      // The thrown exception comes from Internal.missingRequiredFields and names roomId as the
      // missing field.
      if (roomId == null) {
        throw Internal.missingRequiredFields(roomId, "roomId");
      }
      return new WhiteboardNotify(roomId, super.buildUnknownFields());
    }
  }
}
