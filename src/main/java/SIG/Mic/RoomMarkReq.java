/*
 * Holds an immutable protobuf message with a required int32 type, a required string content and an
 * optional uint64 uniqueId, and keeps any unrecognized fields as raw bytes. Instances come from
 * the constructors, from Builder, or from ADAPTER.decode. Decode fills a Builder tag by tag and
 * then calls build(), so decoding fails when tag 1 or 2 is absent. ADAPTER.encode writes the known
 * fields in tag order and then the saved unknown bytes, so a decode-then-encode round trip keeps
 * fields this class does not recognize. newBuilder() copies every field back into a Builder, which
 * is how modified copies are made.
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

public final class RoomMarkReq extends Message<RoomMarkReq, RoomMarkReq.Builder> {
  public static final ProtoAdapter<RoomMarkReq> ADAPTER = new ProtoAdapter_RoomMarkReq();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_TYPE = 0;

  public static final String DEFAULT_CONTENT = "";

  /**
   * These defaults are declared but never applied; an absent uniqueId stays null rather than
   * becoming 0.
   */
  public static final Long DEFAULT_UNIQUEID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String content;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  /**
   * Starts with no unknown fields. Neither constructor checks for null, so required fields are
   * enforced only in Builder.build().
   */
  public RoomMarkReq(Integer type, String content, Long uniqueId) {
    this(type, content, uniqueId, ByteString.EMPTY);
  }

  public RoomMarkReq(Integer type, String content, Long uniqueId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.type = type;
    this.content = content;
    this.uniqueId = uniqueId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.type = type;
    builder.content = content;
    builder.uniqueId = uniqueId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RoomMarkReq)) return false;
    RoomMarkReq o = (RoomMarkReq) other;
    // type and content are compared with equals() directly, so this expects both to be non-null,
    // as build() ensures. uniqueId may be null and is compared null-safely.
    return unknownFields().equals(o.unknownFields())
        && type.equals(o.type)
        && content.equals(o.content)
        && Internal.equals(uniqueId, o.uniqueId);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, and 0 means not yet computed, so a
    // message whose hash really is 0 recomputes it on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + type.hashCode();
      result = result * 37 + content.hashCode();
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", type=").append(type);
    builder.append(", content=").append(content);
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    // Every part starts with ", " and the first two characters are replaced by the class name;
    // type=1, content=hi and no uniqueId gives RoomMarkReq{type=1, content=hi}.
    return builder.replace(0, 2, "RoomMarkReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<RoomMarkReq, Builder> {
    public Integer type;

    public String content;

    public Long uniqueId;

    public Builder() {
    }

    public Builder type(Integer type) {
      this.type = type;
      return this;
    }

    public Builder content(String content) {
      this.content = content;
      return this;
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    @Override
    public RoomMarkReq build() {
      // Both required fields must be set, and the exception names whichever are still null;
      // uniqueId may stay null.
      if (type == null
          || content == null) {
        throw Internal.missingRequiredFields(type, "type",
            content, "content");
      }
      return new RoomMarkReq(type, content, uniqueId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_RoomMarkReq extends ProtoAdapter<RoomMarkReq> {
    ProtoAdapter_RoomMarkReq() {
      super(FieldEncoding.LENGTH_DELIMITED, RoomMarkReq.class);
    }

    @Override
    public int encodedSize(RoomMarkReq value) {
      // Must stay in step with encode(). For example, type=5 costs 2 bytes (one key byte and one
      // varint byte) and content "hi" costs 4 bytes (key, length and two characters).
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.type)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.content)
          + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uniqueId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RoomMarkReq value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.type);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.content);
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.uniqueId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RoomMarkReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessage must bracket the loop; nextTag returns -1 once this message's
      // bytes are used up. A repeated tag overwrites the earlier value.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.type(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.content(ProtoAdapter.STRING.decode(reader)); break;
          // The uint64 goes into a signed Long, so values above Long.MAX_VALUE read back as
          // negative numbers.
          case 3: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Unrecognized tags are read with the raw adapter for their wire type and kept, so
            // encode() writes them back unchanged.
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
    public RoomMarkReq redact(RoomMarkReq value) {
      // Only unknown fields are dropped; the three declared fields are kept as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
