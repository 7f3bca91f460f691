/*
 * Models an immutable protobuf message made of a required int32 type and a required bytes content,
 * encoded and decoded through the Wire library. The nested Builder demands both fields before
 * building, and the adapter's decode feeds parsed tags into that Builder, so bytes lacking either
 * tag fail. Tags other than 1 and 2 are kept as unknown fields and written back after the known
 * ones.
 */
package RM.XChat;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class CustomMsg extends Message<CustomMsg, CustomMsg.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<CustomMsg> ADAPTER = new ProtoAdapter_CustomMsg();

  public static final Integer DEFAULT_TYPE = 0;

  public static final ByteString DEFAULT_CONTENT = ByteString.EMPTY;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer type;

  /**
   * Raw bytes carried as they are; an empty ByteString passes the required check because only null
   * is rejected.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REQUIRED
  )
  public final ByteString content;

  public CustomMsg(Integer type, ByteString content) {
    this(type, content, ByteString.EMPTY);
  }

  /**
   * Performs no null check; only Builder.build makes sure both fields are present.
   */
  public CustomMsg(Integer type, ByteString content, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.type = type;
    this.content = content;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.type = type;
    builder.content = content;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CustomMsg)) return false;
    CustomMsg o = (CustomMsg) other;
    // Both fields are compared with equals directly, after the unknown fields.
    return unknownFields().equals(o.unknownFields())
        && type.equals(o.type)
        && content.equals(o.content);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + type.hashCode();
      result = result * 37 + content.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", type=").append(type);
    // The ByteString is appended through its own toString, not decoded as text.
    builder.append(", content=").append(content);
    return builder.replace(0, 2, "CustomMsg{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CustomMsg, Builder> {
    public Integer type;

    public ByteString content;

    public Builder() {
    }

    public Builder type(Integer type) {
      this.type = type;
      return this;
    }

    public Builder content(ByteString content) {
      this.content = content;
      return this;
    }

    @Override
    public CustomMsg build() {
      // Either field missing makes build throw an exception naming the absent ones.
      if (type == null
          || content == null) {
        throw Internal.missingRequiredFields(type, "type",
            content, "content");
      }
      return new CustomMsg(type, content, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CustomMsg extends ProtoAdapter<CustomMsg> {
    ProtoAdapter_CustomMsg() {
      super(FieldEncoding.LENGTH_DELIMITED, CustomMsg.class);
    }

    @Override
    public int encodedSize(CustomMsg value) {
      // Both fields are always counted since both are required: type 1 with 3 content bytes takes
      // 2 bytes for tag 1 plus key, length and 3 data bytes for tag 2, 7 in all; a negative type
      // such as -1 needs a 10-byte varint, 11 with its key.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.type)
          + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.content)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CustomMsg value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.type);
      ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.content);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CustomMsg decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // A repeated tag keeps its last value; the loop ends when nextTag returns -1.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.type(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.content(ProtoAdapter.BYTES.decode(reader)); break;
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
    public CustomMsg redact(CustomMsg value) {
      // Only unknown fields are removed; content is kept in full.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
