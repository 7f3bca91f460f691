/*
 * Holds an immutable protobuf message with two required fields, an int32 msgLevel and a string
 * content, and keeps unrecognized fields as raw bytes. Builder.build() rejects any instance
 * missing either field, and ADAPTER.decode finishes through build(), so decoded messages always
 * have both fields. Encoding always writes both fields and then the unknown bytes. equals() and
 * hashCode() cover the unknown bytes too, so two messages with equal fields but different unknown
 * data are not equal.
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

public final class RoomTipMsg extends Message<RoomTipMsg, RoomTipMsg.Builder> {
  public static final ProtoAdapter<RoomTipMsg> ADAPTER = new ProtoAdapter_RoomTipMsg();

  private static final long serialVersionUID = 0L;

  /**
   * The defaults are not applied by the Builder or the decoder; a missing field makes build()
   * throw instead.
   */
  public static final Integer DEFAULT_MSGLEVEL = 0;

  public static final String DEFAULT_CONTENT = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer msgLevel;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String content;

  public RoomTipMsg(Integer msgLevel, String content) {
    this(msgLevel, content, ByteString.EMPTY);
  }

  /**
   * Accepts nulls without complaint; only build() enforces that both fields are present.
   */
  public RoomTipMsg(Integer msgLevel, String content, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.msgLevel = msgLevel;
    this.content = content;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.msgLevel = msgLevel;
    builder.content = content;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RoomTipMsg)) return false;
    RoomTipMsg o = (RoomTipMsg) other;
    // Both fields are dereferenced without null checks, relying on the non-null guarantee from
    // build().
    return unknownFields().equals(o.unknownFields())
        && msgLevel.equals(o.msgLevel)
        && content.equals(o.content);
  }

  @Override
  public int hashCode() {
    // The result is stored in the inherited hashCode field after the first call; a value of 0
    // counts as not cached.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + msgLevel.hashCode();
      result = result * 37 + content.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", msgLevel=").append(msgLevel);
    builder.append(", content=").append(content);
    // The leading ", " of the first part is replaced by the class name; msgLevel=2 and content
    // "hi" gives RoomTipMsg{msgLevel=2, content=hi}.
    return builder.replace(0, 2, "RoomTipMsg{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<RoomTipMsg, Builder> {
    public Integer msgLevel;

    public String content;

    public Builder() {
    }

    public Builder msgLevel(Integer msgLevel) {
      this.msgLevel = msgLevel;
      return this;
    }

    public Builder content(String content) {
      this.content = content;
      return this;
    }

    @Override
    public RoomTipMsg build() {
      // The exception lists whichever of the two fields is still null.
      if (msgLevel == null
          || content == null) {
        throw Internal.missingRequiredFields(msgLevel, "msgLevel",
            content, "content");
      }
      return new RoomTipMsg(msgLevel, content, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_RoomTipMsg extends ProtoAdapter<RoomTipMsg> {
    ProtoAdapter_RoomTipMsg() {
      super(FieldEncoding.LENGTH_DELIMITED, RoomTipMsg.class);
    }

    @Override
    public int encodedSize(RoomTipMsg value) {
      // Both fields always count. For example, msgLevel=2 and content "hi" take 2 + 4 = 6 bytes
      // before the unknown bytes; a negative msgLevel needs 10 varint bytes as an int32.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.msgLevel)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.content)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RoomTipMsg value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.msgLevel);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.content);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RoomTipMsg decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessage delimit this message; the loop stops when nextTag returns -1.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A duplicated tag leaves the last value read.
          case 1: builder.msgLevel(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.content(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Any other tag is read raw by its wire type and kept for re-encoding.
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
    public RoomTipMsg redact(RoomTipMsg value) {
      // Only unknown fields are removed; msgLevel and content are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
