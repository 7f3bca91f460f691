/*
 * Holds one chat message as an immutable protobuf record with five required fields (a uint64 id, a
 * UserInfo, an int32 type, a text and a uint64 timestamp) and converts it to and from the wire
 * format. Values are assembled in the nested Builder, whose build() refuses any missing field. The
 * private adapter encodes fields in tag order and decodes by feeding each tag into a Builder, so
 * decoding ends with the same required-field check. Unrecognised tags survive a decode and
 * re-encode as unknown fields, while redact() drops them.
 */
package SIG.Mic.Model;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class ChatMsg extends Message<ChatMsg, ChatMsg.Builder> {
  /**
   * Single codec for this type; encoding, decoding, sizing and redaction all go through it, and
   * the constructor passes it to the superclass.
   */
  public static final ProtoAdapter<ChatMsg> ADAPTER = new ProtoAdapter_ChatMsg();

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_ constants are not substituted by Builder.build(), which throws on a null field
   * instead of falling back to them.
   */
  public static final Long DEFAULT_MSGID = 0L;

  public static final Integer DEFAULT_MSGTYPE = 0;

  public static final String DEFAULT_MSGCONTENT = "";

  public static final Long DEFAULT_TIMESTAMP = 0L;

  /**
   * Tag numbers here must match the case labels in decode and the order in encode, or existing
   * encoded messages will no longer read back correctly.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long msgId;

  @WireField(
      tag = 2,
      adapter = "SIG.Mic.Model.UserInfo#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final UserInfo userInfo;

  /**
   * Holds a raw int32 rather than a ChatMsgType, so decoded numbers outside that enum are kept as
   * they are.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer msgType;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String msgContent;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long timestamp;

  public ChatMsg(Long msgId, UserInfo userInfo, Integer msgType, String msgContent, Long timestamp) {
    this(msgId, userInfo, msgType, msgContent, timestamp, ByteString.EMPTY);
  }

  /**
   * Takes the fields as given without null checks; only Builder.build() enforces that all five are
   * present.
   */
  public ChatMsg(Long msgId, UserInfo userInfo, Integer msgType, String msgContent, Long timestamp, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.msgId = msgId;
    this.userInfo = userInfo;
    this.msgType = msgType;
    this.msgContent = msgContent;
    this.timestamp = timestamp;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.msgId = msgId;
    builder.userInfo = userInfo;
    builder.msgType = msgType;
    builder.msgContent = msgContent;
    builder.timestamp = timestamp;
    // Copying the unknown fields keeps tags this class does not know, so a newBuilder-then-build
    // round trip loses nothing.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ChatMsg)) return false;
    ChatMsg o = (ChatMsg) other;
    // Unknown fields take part in equality, so two messages with the same known fields but
    // different unrecognised tags are unequal.
    return unknownFields().equals(o.unknownFields())
        && msgId.equals(o.msgId)
        && userInfo.equals(o.userInfo)
        && msgType.equals(o.msgType)
        && msgContent.equals(o.msgContent)
        && timestamp.equals(o.timestamp);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
    // hash that comes out as 0 is recomputed on every call. Starting from the unknown fields'
    // hash, each step does result * 37 plus the next field's hash.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + msgId.hashCode();
      result = result * 37 + userInfo.hashCode();
      result = result * 37 + msgType.hashCode();
      result = result * 37 + msgContent.hashCode();
      result = result * 37 + timestamp.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Every part starts with a comma and space, and replace(0, 2, ...) swaps the first of these
    // for the prefix, giving for example ChatMsg{msgId=7, userInfo=..., msgType=1, msgContent=hi,
    // timestamp=...}.
    builder.append(", msgId=").append(msgId);
    builder.append(", userInfo=").append(userInfo);
    builder.append(", msgType=").append(msgType);
    builder.append(", msgContent=").append(msgContent);
    builder.append(", timestamp=").append(timestamp);
    return builder.replace(0, 2, "ChatMsg{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ChatMsg, Builder> {
    public Long msgId;

    public UserInfo userInfo;

    public Integer msgType;

    public String msgContent;

    public Long timestamp;

    public Builder() {
    }

    public Builder msgId(Long msgId) {
      this.msgId = msgId;
      return this;
    }

    public Builder userInfo(UserInfo userInfo) {
      this.userInfo = userInfo;
      return this;
    }

    public Builder msgType(Integer msgType) {
      this.msgType = msgType;
      return this;
    }

    public Builder msgContent(String msgContent) {
      this.msgContent = msgContent;
      return this;
    }

    public Builder timestamp(Long timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    @Override
    public ChatMsg build() {
      // A null in any required field makes build() throw and name the missing ones; this is also
      // how decode rejects input that lacks any of tags 1 to 5.
      if (msgId == null
          || userInfo == null
          || msgType == null
          || msgContent == null
          || timestamp == null) {
        throw Internal.missingRequiredFields(msgId, "msgId",
            userInfo, "userInfo",
            msgType, "msgType",
            msgContent, "msgContent",
            timestamp, "timestamp");
      }
      return new ChatMsg(msgId, userInfo, msgType, msgContent, timestamp, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ChatMsg extends ProtoAdapter<ChatMsg> {
    ProtoAdapter_ChatMsg() {
      super(FieldEncoding.LENGTH_DELIMITED, ChatMsg.class);
    }

    @Override
    public int encodedSize(ChatMsg value) {
      // Must stay in step with encode. The sum of each field's tagged size plus the raw
      // unknown-field bytes is used as this message's length prefix when it is nested.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.msgId)
          + UserInfo.ADAPTER.encodedSizeWithTag(2, value.userInfo)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.msgType)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.msgContent)
          + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.timestamp)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ChatMsg value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.msgId);
      UserInfo.ADAPTER.encodeWithTag(writer, 2, value.userInfo);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.msgType);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.msgContent);
      ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.timestamp);
      // Unknown fields are appended after the known ones, as the raw bytes captured at decode
      // time.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ChatMsg decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessage(token) bracket this message's bytes, and nextTag returns -1 at
      // its end, so a nested decode stops at its own boundary.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A tag seen twice overwrites the earlier value, because each setter simply replaces the
          // field.
          case 1: builder.msgId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.userInfo(UserInfo.ADAPTER.decode(reader)); break;
          case 3: builder.msgType(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.msgContent(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.timestamp(ProtoAdapter.UINT64.decode(reader)); break;
          // Unrecognised tags are read with a raw adapter for their wire encoding and stored on
          // the builder so encode can write them back.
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
    public ChatMsg redact(ChatMsg value) {
      // Starts from a copy, redacts only the nested UserInfo through its own adapter, and drops
      // unknown fields; the other four fields come back unchanged.
      Builder builder = value.newBuilder();
      builder.userInfo = UserInfo.ADAPTER.redact(builder.userInfo);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
