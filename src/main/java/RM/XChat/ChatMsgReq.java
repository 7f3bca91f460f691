/*
 * Models a chat request as an immutable protobuf message with required type and content and
 * optional extend, uniqueId and groupType, and converts it to and from bytes through the Wire
 * library. Messages are assembled in the nested Builder, whose build rejects a missing required
 * field, while the static ADAPTER sizes, writes, reads and redacts them. Decoding fills a fresh
 * Builder and ends in that same build check, and tags this class does not know are kept as unknown
 * fields and written back unchanged.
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

public final class ChatMsgReq extends Message<ChatMsgReq, ChatMsgReq.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<ChatMsgReq> ADAPTER = new ProtoAdapter_ChatMsgReq();

  public static final Integer DEFAULT_TYPE = 0;

  public static final String DEFAULT_CONTENT = "";

  public static final String DEFAULT_EXTEND = "";

  public static final Long DEFAULT_UNIQUEID = 0L;

  public static final Integer DEFAULT_GROUPTYPE = 0;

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
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String extend;

  /**
   * Sent as an unsigned 64-bit varint but held in a signed Long, so a value above 2^63 - 1 reads
   * back as negative.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer groupType;

  /**
   * Builds a message with no unknown fields; unlike Builder.build, neither constructor checks that
   * the required fields are non-null.
   */
  public ChatMsgReq(Integer type, String content, String extend, Long uniqueId, Integer groupType) {
    this(type, content, extend, uniqueId, groupType, ByteString.EMPTY);
  }

  public ChatMsgReq(Integer type, String content, String extend, Long uniqueId, Integer groupType, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.type = type;
    this.content = content;
    this.extend = extend;
    this.uniqueId = uniqueId;
    this.groupType = groupType;
  }

  /**
   * Copies every field and the unknown fields, so building the result unchanged gives a message
   * equal to this one.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.type = type;
    builder.content = content;
    builder.extend = extend;
    builder.uniqueId = uniqueId;
    builder.groupType = groupType;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ChatMsgReq)) return false;
    ChatMsgReq o = (ChatMsgReq) other;
    // Unknown fields take part, so matching known fields with different extra tags are unequal;
    // required fields use equals directly, optional ones Internal.equals so that two nulls match.
    return unknownFields().equals(o.unknownFields())
        && type.equals(o.type)
        && content.equals(o.content)
        && Internal.equals(extend, o.extend)
        && Internal.equals(uniqueId, o.uniqueId)
        && Internal.equals(groupType, o.groupType);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The inherited hashCode field caches the result with 0 meaning not yet computed, so a hash
    // that really is 0 is recomputed on every call.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + type.hashCode();
      result = result * 37 + content.hashCode();
      result = result * 37 + (extend != null ? extend.hashCode() : 0);
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      result = result * 37 + (groupType != null ? groupType.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", type=").append(type);
    builder.append(", content=").append(content);
    if (extend != null) builder.append(", extend=").append(extend);
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    if (groupType != null) builder.append(", groupType=").append(groupType);
    // Each part starts with a comma and space, and replacing the first two characters with the
    // prefix removes the leading one: type 1 and content hi give ChatMsgReq{type=1, content=hi},
    // and null optional fields are left out.
    return builder.replace(0, 2, "ChatMsgReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ChatMsgReq, Builder> {
    public Integer type;

    public String content;

    public String extend;

    public Long uniqueId;

    public Integer groupType;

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

    public Builder extend(String extend) {
      this.extend = extend;
      return this;
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    public Builder groupType(Integer groupType) {
      this.groupType = groupType;
      return this;
    }

    @Override
    public ChatMsgReq build() {
      // A missing required field makes build throw an exception naming it; decode ends here too,
      // so input lacking tag 1 or 2 fails.
      if (type == null
          || content == null) {
        throw Internal.missingRequiredFields(type, "type",
            content, "content");
      }
      return new ChatMsgReq(type, content, extend, uniqueId, groupType, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ChatMsgReq extends ProtoAdapter<ChatMsgReq> {
    ProtoAdapter_ChatMsgReq() {
      super(FieldEncoding.LENGTH_DELIMITED, ChatMsgReq.class);
    }

    @Override
    public int encodedSize(ChatMsgReq value) {
      // Must match what encode writes, so optional fields count only under the same non-null test;
      // for type 1 and content hi the size is 2 bytes for tag 1 plus 4 for tag 2 (key, length, two
      // bytes), 6 in all.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.type)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.content)
          + (value.extend != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.extend) : 0)
          + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(4, value.uniqueId) : 0)
          + (value.groupType != null ? ProtoAdapter.INT32.encodedSizeWithTag(5, value.groupType) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ChatMsgReq value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.type);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.content);
      if (value.extend != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.extend);
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.uniqueId);
      if (value.groupType != null) ProtoAdapter.INT32.encodeWithTag(writer, 5, value.groupType);
      // Unknown fields follow the known ones exactly as read, so tags this class lacks pass
      // through.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ChatMsgReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once the message's bytes are consumed; a repeated tag keeps its last
      // value because each setter overwrites.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.type(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.content(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.extend(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          case 5: builder.groupType(ProtoAdapter.INT32.decode(reader)); break;
          // An unrecognized tag is read raw according to its wire encoding and stored for
          // re-encoding.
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
    public ChatMsgReq redact(ChatMsgReq value) {
      // Redaction only drops unknown fields; all five known fields, content included, are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
