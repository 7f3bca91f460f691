/*
 * Immutable protobuf message carrying an unsigned 64-bit id and two optional strings. The nested
 * Builder collects values and build() creates the instance. The shared ADAPTER sizes, writes and
 * reads it, and decoding fills a Builder and then calls build(). newBuilder() copies the values
 * back out for edits, so an instance never changes after construction. Tags the adapter doesn't
 * recognise are kept as raw bytes, written back after the known fields, and counted in equals and
 * hashCode.
 */
package RM.Mic;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class InviteMsg extends Message<InviteMsg, InviteMsg.Builder> {
  public static final ProtoAdapter<InviteMsg> ADAPTER = new ProtoAdapter_InviteMsg();

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are only published for callers. Neither decode nor build() fills them in, so a
   * field absent from the input stays null rather than 0 or empty.
   */
  public static final Long DEFAULT_USERID = 0L;

  public static final String DEFAULT_NICKNAME = "";

  public static final String DEFAULT_MSG = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long userId;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String nickName;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String msg;

  public InviteMsg(Long userId, String nickName, String msg) {
    this(userId, nickName, msg, ByteString.EMPTY);
  }

  public InviteMsg(Long userId, String nickName, String msg, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.userId = userId;
    this.nickName = nickName;
    this.msg = msg;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.userId = userId;
    builder.nickName = nickName;
    builder.msg = msg;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof InviteMsg)) return false;
    InviteMsg o = (InviteMsg) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(userId, o.userId)
        && Internal.equals(nickName, o.nickName)
        && Internal.equals(msg, o.msg);
  }

  @Override
  public int hashCode() {
    // hashCode is the field cached in the Message base class, where 0 means not yet computed. A
    // message whose hash really is 0 therefore recomputes it on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (userId != null ? userId.hashCode() : 0);
      result = result * 37 + (nickName != null ? nickName.hashCode() : 0);
      result = result * 37 + (msg != null ? msg.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (userId != null) builder.append(", userId=").append(userId);
    if (nickName != null) builder.append(", nickName=").append(nickName);
    if (msg != null) builder.append(", msg=").append(msg);
    // Each appended part starts with ", ", so replacing the first two characters with the type
    // name gives, for userId=5, msg="hi" and no nickName, the text InviteMsg{userId=5, msg=hi}.
    return builder.replace(0, 2, "InviteMsg{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<InviteMsg, Builder> {
    public Long userId;

    public String nickName;

    public String msg;

    public Builder() {
    }

    public Builder userId(Long userId) {
      this.userId = userId;
      return this;
    }

    public Builder nickName(String nickName) {
      this.nickName = nickName;
      return this;
    }

    public Builder msg(String msg) {
      this.msg = msg;
      return this;
    }

    @Override
    public InviteMsg build() {
      return new InviteMsg(userId, nickName, msg, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_InviteMsg extends ProtoAdapter<InviteMsg> {
    ProtoAdapter_InviteMsg() {
      super(FieldEncoding.LENGTH_DELIMITED, InviteMsg.class);
    }

    @Override
    public int encodedSize(InviteMsg value) {
      // Null fields add nothing. For example, userId=5 costs 2 bytes (a key byte plus a one-byte
      // varint) and msg="hi" costs 4 (key, length, two characters), for 6 plus any unknown-field
      // bytes.
      return (value.userId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId) : 0)
          + (value.nickName != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.nickName) : 0)
          + (value.msg != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.msg) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, InviteMsg value) throws IOException {
      if (value.userId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
      if (value.nickName != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.nickName);
      if (value.msg != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.msg);
      // Unknown fields are always written after tags 1 to 3, so a round trip keeps them but not
      // their original position.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public InviteMsg decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag() returns -1 at the end of this message's bytes. A tag seen twice is set again, so
      // the last value wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.userId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.nickName(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.msg(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Any tag other than 1 to 3 is read according to its wire type and stored on the
            // builder instead of being dropped.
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
    public InviteMsg redact(InviteMsg value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are stripped. No known field is marked for redaction, so all three
      // values survive.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
