/*
 * Holds an immutable protobuf notice with an optional uint64 roomId and an optional string title,
 * and keeps unrecognized fields as raw bytes. Neither field is required, so Builder.build() never
 * rejects input and an empty byte stream decodes to a message with both fields null. Encoding
 * writes only the fields that are set, followed by the saved unknown bytes. equals() and
 * hashCode() treat null fields as values in their own right, through null-safe comparison and a
 * hash term of 0.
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

public final class RoomTitleUpdateNotify extends Message<RoomTitleUpdateNotify, RoomTitleUpdateNotify.Builder> {
  public static final ProtoAdapter<RoomTitleUpdateNotify> ADAPTER = new ProtoAdapter_RoomTitleUpdateNotify();

  private static final long serialVersionUID = 0L;

  /**
   * Not substituted for missing values; roomId stays null when tag 1 is absent.
   */
  public static final Long DEFAULT_ROOMID = 0L;

  public static final String DEFAULT_TITLE = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long roomId;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String title;

  /**
   * Starts with no unknown fields; either argument may be null.
   */
  public RoomTitleUpdateNotify(Long roomId, String title) {
    this(roomId, title, ByteString.EMPTY);
  }

  public RoomTitleUpdateNotify(Long roomId, String title, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.roomId = roomId;
    this.title = title;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.roomId = roomId;
    builder.title = title;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RoomTitleUpdateNotify)) return false;
    RoomTitleUpdateNotify o = (RoomTitleUpdateNotify) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(roomId, o.roomId)
        && Internal.equals(title, o.title);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // A null field contributes 0, so roomId null and title null hash differently from set
      // fields; the result is cached in the inherited hashCode field, and 0 counts as not cached.
      result = result * 37 + (roomId != null ? roomId.hashCode() : 0);
      result = result * 37 + (title != null ? title.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (roomId != null) builder.append(", roomId=").append(roomId);
    if (title != null) builder.append(", title=").append(title);
    // With both fields null the builder is empty, and replace clamps its end to the length, giving
    // RoomTitleUpdateNotify{}; with roomId=7 only, it gives RoomTitleUpdateNotify{roomId=7}.
    return builder.replace(0, 2, "RoomTitleUpdateNotify{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<RoomTitleUpdateNotify, Builder> {
    public Long roomId;

    public String title;

    public Builder() {
    }

    public Builder roomId(Long roomId) {
      this.roomId = roomId;
      return this;
    }

    public Builder title(String title) {
      this.title = title;
      return this;
    }

    @Override
    public RoomTitleUpdateNotify build() {
      // Performs no checks, since both fields are optional.
      return new RoomTitleUpdateNotify(roomId, title, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_RoomTitleUpdateNotify extends ProtoAdapter<RoomTitleUpdateNotify> {
    ProtoAdapter_RoomTitleUpdateNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, RoomTitleUpdateNotify.class);
    }

    @Override
    public int encodedSize(RoomTitleUpdateNotify value) {
      // Null fields add nothing. For example, roomId=7 with no title is 2 bytes (key and one
      // varint byte) plus the unknown bytes.
      return (value.roomId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.roomId) : 0)
          + (value.title != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.title) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RoomTitleUpdateNotify value) throws IOException {
      if (value.roomId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.roomId);
      if (value.title != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.title);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RoomTitleUpdateNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token pairs beginMessage with endMessage; nextTag returns -1 at the end of this
      // message.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // roomId is a uint64 held in a signed Long, so values past Long.MAX_VALUE read back as
          // negative numbers; a repeated tag keeps the last value.
          case 1: builder.roomId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.title(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognized tags are stored by wire type so that encode() can write them back.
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
    public RoomTitleUpdateNotify redact(RoomTitleUpdateNotify value) {
      // Removes only the unknown fields; roomId and title remain.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
