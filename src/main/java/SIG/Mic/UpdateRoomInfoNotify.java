/*
 * Carries a room update notification with two optional fields, a nested RoomInfo under tag 1 and a
 * text message under tag 2, and converts it to and from protobuf wire format. Instances are
 * immutable. To change one, newBuilder() copies the fields and unknown bytes into a mutable
 * Builder, whose build() makes a fresh message. The nested adapter does the binary work: decode
 * fills a Builder tag by tag, and encode writes only the non-null fields, followed by any
 * preserved unknown bytes.
 */
package SIG.Mic;

import SIG.Mic.Model.RoomInfo;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class UpdateRoomInfoNotify extends Message<UpdateRoomInfoNotify, UpdateRoomInfoNotify.Builder> {
  /**
   * Shared codec instance, also handed to the Message superclass by every constructor so the base
   * class can serialize the instance.
   */
  public static final ProtoAdapter<UpdateRoomInfoNotify> ADAPTER = new ProtoAdapter_UpdateRoomInfoNotify();

  private static final long serialVersionUID = 0L;

  /**
   * Proto default for msg that nothing in this class applies, so a message without tag 2 has a
   * null msg rather than an empty one.
   */
  public static final String DEFAULT_MSG = "";

  /**
   * 房间信息
   */
  @WireField(
      tag = 1,
      adapter = "SIG.Mic.Model.RoomInfo#ADAPTER"
  )
  public final RoomInfo room;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String msg;

  public UpdateRoomInfoNotify(RoomInfo room, String msg) {
    this(room, msg, ByteString.EMPTY);
  }

  /**
   * unknownFields holds the raw bytes of tags this class does not recognise; the shorter
   * constructor passes an empty ByteString, so messages made in code carry none.
   */
  public UpdateRoomInfoNotify(RoomInfo room, String msg, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room = room;
    this.msg = msg;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room = room;
    builder.msg = msg;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // Unknown bytes take part in equality, so two messages with the same room and msg but
    // different unrecognised tags are not equal.
    if (other == this) return true;
    if (!(other instanceof UpdateRoomInfoNotify)) return false;
    UpdateRoomInfoNotify o = (UpdateRoomInfoNotify) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room, o.room)
        && Internal.equals(msg, o.msg);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a
    // result that happens to be 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room != null ? room.hashCode() : 0);
      result = result * 37 + (msg != null ? msg.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room != null) builder.append(", room=").append(room);
    if (msg != null) builder.append(", msg=").append(msg);
    // Each present field is prefixed with a comma and space, and replace(0, 2, ...) swaps those
    // two leading characters for the class name. With msg "hi" and room null, ", msg=hi" becomes
    // UpdateRoomInfoNotify{msg=hi}; with both null, the empty builder becomes
    // UpdateRoomInfoNotify{}.
    return builder.replace(0, 2, "UpdateRoomInfoNotify{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UpdateRoomInfoNotify, Builder> {
    public RoomInfo room;

    public String msg;

    public Builder() {
    }

    public Builder room(RoomInfo room) {
      this.room = room;
      return this;
    }

    public Builder msg(String msg) {
      this.msg = msg;
      return this;
    }

    @Override
    public UpdateRoomInfoNotify build() {
      return new UpdateRoomInfoNotify(room, msg, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UpdateRoomInfoNotify extends ProtoAdapter<UpdateRoomInfoNotify> {
    ProtoAdapter_UpdateRoomInfoNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdateRoomInfoNotify.class);
    }

    @Override
    public int encodedSize(UpdateRoomInfoNotify value) {
      // Must agree byte for byte with encode. For example, msg "hi" alone costs 1 key byte, 1
      // length byte and 2 data bytes, 4 in total, plus the length of any unknown bytes.
      return (value.room != null ? RoomInfo.ADAPTER.encodedSizeWithTag(1, value.room) : 0)
          + (value.msg != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.msg) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdateRoomInfoNotify value) throws IOException {
      if (value.room != null) RoomInfo.ADAPTER.encodeWithTag(writer, 1, value.room);
      if (value.msg != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.msg);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdateRoomInfoNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the bounds set by beginMessage. A repeated tag overwrites
      // the earlier value in the builder, so the last occurrence wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            builder.room(RoomInfo.ADAPTER.decode(reader));
            break;
          }
          case 2: {
            builder.msg(ProtoAdapter.STRING.decode(reader));
            break;
          }
          default: {
            // Unrecognised tags are read with the raw adapter for their wire type and stored, so a
            // later encode writes them back unchanged.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // endMessage takes the token from beginMessage to close the same nesting level.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public UpdateRoomInfoNotify redact(UpdateRoomInfoNotify value) {
      Builder builder = value.newBuilder();
      // Redaction reaches into the nested room through its own adapter, leaves msg untouched and
      // then drops all unknown bytes.
      if (builder.room != null) builder.room = RoomInfo.ADAPTER.redact(builder.room);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
