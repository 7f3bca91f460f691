/*
 * Models a chat response as an immutable protobuf message in which only resultCode is required and
 * reason, cd, uniqueId and msgId are optional. The nested Builder collects values and refuses to
 * build without resultCode, while the static ADAPTER handles sizing, encoding, decoding and
 * redaction. Decode runs through the same Builder, so parsed bytes lacking tag 1 fail, and tags
 * outside 1 to 5 are carried along as unknown fields.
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

public final class ChatMsgRsp extends Message<ChatMsgRsp, ChatMsgRsp.Builder> {
  private static final long serialVersionUID = 0L;

  /**
   * One adapter instance serves every message; each constructor passes it to the superclass
   * together with the unknown fields.
   */
  public static final ProtoAdapter<ChatMsgRsp> ADAPTER = new ProtoAdapter_ChatMsgRsp();

  public static final Integer DEFAULT_RESULTCODE = 0;

  public static final String DEFAULT_REASON = "";

  public static final Integer DEFAULT_CD = 0;

  public static final Long DEFAULT_UNIQUEID = 0L;

  public static final Long DEFAULT_MSGID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer resultCode;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String reason;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer cd;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  /**
   * Like uniqueId, an unsigned 64-bit value held in a signed Long, so the upper half of the range
   * appears negative in Java.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long msgId;

  public ChatMsgRsp(Integer resultCode, String reason, Integer cd, Long uniqueId, Long msgId) {
    this(resultCode, reason, cd, uniqueId, msgId, ByteString.EMPTY);
  }

  /**
   * Stores the values as given with no null check on resultCode; that check lives only in
   * Builder.build.
   */
  public ChatMsgRsp(Integer resultCode, String reason, Integer cd, Long uniqueId, Long msgId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.resultCode = resultCode;
    this.reason = reason;
    this.cd = cd;
    this.uniqueId = uniqueId;
    this.msgId = msgId;
  }

  /**
   * Returns a builder preloaded with every field and the unknown fields, so a caller can change
   * one field and rebuild with the rest intact.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.resultCode = resultCode;
    builder.reason = reason;
    builder.cd = cd;
    builder.uniqueId = uniqueId;
    builder.msgId = msgId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ChatMsgRsp)) return false;
    ChatMsgRsp o = (ChatMsgRsp) other;
    // Messages differing only in unknown fields are unequal; resultCode is compared with equals
    // directly and the four optional fields through Internal.equals, which treats two nulls as
    // equal.
    return unknownFields().equals(o.unknownFields())
        && resultCode.equals(o.resultCode)
        && Internal.equals(reason, o.reason)
        && Internal.equals(cd, o.cd)
        && Internal.equals(uniqueId, o.uniqueId)
        && Internal.equals(msgId, o.msgId);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // Caches in the inherited hashCode field, where 0 stands for not computed, so a true hash of 0
    // is recomputed each call; each step multiplies by 37 before adding the next field, and null
    // fields add 0.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + resultCode.hashCode();
      result = result * 37 + (reason != null ? reason.hashCode() : 0);
      result = result * 37 + (cd != null ? cd.hashCode() : 0);
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      result = result * 37 + (msgId != null ? msgId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", resultCode=").append(resultCode);
    if (reason != null) builder.append(", reason=").append(reason);
    if (cd != null) builder.append(", cd=").append(cd);
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    if (msgId != null) builder.append(", msgId=").append(msgId);
    // Trims the leading comma by overwriting the first two characters: a response holding only
    // resultCode 0 prints as ChatMsgRsp{resultCode=0}.
    return builder.replace(0, 2, "ChatMsgRsp{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ChatMsgRsp, Builder> {
    public Integer resultCode;

    public String reason;

    public Integer cd;

    public Long uniqueId;

    public Long msgId;

    public Builder() {
    }

    public Builder resultCode(Integer resultCode) {
      this.resultCode = resultCode;
      return this;
    }

    public Builder reason(String reason) {
      this.reason = reason;
      return this;
    }

    public Builder cd(Integer cd) {
      this.cd = cd;
      return this;
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    public Builder msgId(Long msgId) {
      this.msgId = msgId;
      return this;
    }

    @Override
    public ChatMsgRsp build() {
      // Only resultCode is enforced; optional fields may stay null and are then neither encoded
      // nor printed.
      if (resultCode == null) {
        throw Internal.missingRequiredFields(resultCode, "resultCode");
      }
      return new ChatMsgRsp(resultCode, reason, cd, uniqueId, msgId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ChatMsgRsp extends ProtoAdapter<ChatMsgRsp> {
    ProtoAdapter_ChatMsgRsp() {
      super(FieldEncoding.LENGTH_DELIMITED, ChatMsgRsp.class);
    }

    @Override
    public int encodedSize(ChatMsgRsp value) {
      // Must agree with encode, so each optional field is counted under the same non-null test;
      // for resultCode 0 alone the size is 2, one key byte for tag 1 and one varint byte for 0.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.resultCode)
          + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.reason) : 0)
          + (value.cd != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.cd) : 0)
          + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(4, value.uniqueId) : 0)
          + (value.msgId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(5, value.msgId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ChatMsgRsp value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.resultCode);
      if (value.reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.reason);
      if (value.cd != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.cd);
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.uniqueId);
      if (value.msgId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.msgId);
      // Unknown fields are written last, byte for byte as they were decoded.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ChatMsgRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads tags until nextTag returns -1 at the end of the message; if a tag repeats, the later
      // value replaces the earlier one.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.resultCode(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.reason(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.cd(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          case 5: builder.msgId(ProtoAdapter.UINT64.decode(reader)); break;
          // Any other tag is decoded raw by its wire encoding and kept in the builder, so
          // re-encoding does not lose it.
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
    public ChatMsgRsp redact(ChatMsgRsp value) {
      // Redaction removes only the unknown fields; reason and the other known fields stay as they
      // are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
