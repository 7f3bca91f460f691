/*
 * Describes the withdrawal of a chat message as an immutable protobuf message with four fields: a
 * required unsigned 64-bit message id (tag 1), plus an optional unsigned 64-bit user id (tag 2),
 * an optional unsigned 64-bit timestamp (tag 3) and an optional 32-bit withdraw type (tag 4).
 * Changes are made by copying the message into a Builder through newBuilder(), and build() rejects
 * a null msgId. The nested adapter writes the fields in ascending tag order, skips null optional
 * fields, and appends any unknown bytes. Decoding fills a Builder, so data without tag 1 fails.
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

public final class WithdrawChatMsg extends Message<WithdrawChatMsg, WithdrawChatMsg.Builder> {
  /**
   * One adapter is shared by every instance and performs size calculation, encoding, decoding and
   * redaction.
   */
  public static final ProtoAdapter<WithdrawChatMsg> ADAPTER = new ProtoAdapter_WithdrawChatMsg();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_MSGID = 0L;

  public static final Long DEFAULT_USERID = 0L;

  public static final Long DEFAULT_TIMESTAMP = 0L;

  /**
   * Optional fields stay null when they are absent on the wire, and these constants give the
   * schema's default for each field.
   */
  public static final Integer DEFAULT_WITHDRAWTYPE = 0;

  /**
   * required uint64 msgId = 1; // 消息id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long msgId;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long userId;

  /**
   * optional uint64 timestamp = 3;
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long timestamp;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer withdrawType;

  public WithdrawChatMsg(Long msgId, Long userId, Long timestamp, Integer withdrawType) {
    this(msgId, userId, timestamp, withdrawType, ByteString.EMPTY);
  }

  /**
   * unknownFields keeps the bytes of undeclared tags from decoding so that a later encode writes
   * them back unchanged.
   */
  public WithdrawChatMsg(Long msgId, Long userId, Long timestamp, Integer withdrawType,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.msgId = msgId;
    this.userId = userId;
    this.timestamp = timestamp;
    this.withdrawType = withdrawType;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.msgId = msgId;
    builder.userId = userId;
    builder.timestamp = timestamp;
    builder.withdrawType = withdrawType;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof WithdrawChatMsg)) return false;
    WithdrawChatMsg o = (WithdrawChatMsg) other;
    // Unknown bytes are compared first. msgId is compared directly because the builder guarantees
    // it is set, and the three optional fields use null-safe equality.
    return unknownFields().equals(o.unknownFields())
        && msgId.equals(o.msgId)
        && Internal.equals(userId, o.userId)
        && Internal.equals(timestamp, o.timestamp)
        && Internal.equals(withdrawType, o.withdrawType);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the field inherited from Message, with zero meaning not yet computed.
    // Each field is folded in with multiplier 37, and a null field contributes 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + msgId.hashCode();
      result = result * 37 + (userId != null ? userId.hashCode() : 0);
      result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
      result = result * 37 + (withdrawType != null ? withdrawType.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", msgId=").append(msgId);
    if (userId != null) builder.append(", userId=").append(userId);
    if (timestamp != null) builder.append(", timestamp=").append(timestamp);
    if (withdrawType != null) builder.append(", withdrawType=").append(withdrawType);
    // Each present field adds ", name=value". The first two characters are then replaced by the
    // prefix; for example, msgId 9 with withdrawType 1 gives "WithdrawChatMsg{msgId=9,
    // withdrawType=1}".
    return builder.replace(0, 2, "WithdrawChatMsg{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<WithdrawChatMsg, Builder> {
    public Long msgId;

    public Long userId;

    public Long timestamp;

    public Integer withdrawType;

    public Builder() {
    }

    /**
     * required uint64 msgId = 1; // 消息id
     */
    public Builder msgId(Long msgId) {
      this.msgId = msgId;
      return this;
    }

    public Builder userId(Long userId) {
      this.userId = userId;
      return this;
    }

    /**
     * optional uint64 timestamp = 3;
     */
    public Builder timestamp(Long timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    public Builder withdrawType(Integer withdrawType) {
      this.withdrawType = withdrawType;
      return this;
    }

    @Override
    public WithdrawChatMsg build() {
      // A null msgId causes an exception that names the field. userId, timestamp and withdrawType
      // may all be null.
      if (msgId == null) {
        throw Internal.missingRequiredFields(msgId, "msgId");
      }
      return new WithdrawChatMsg(msgId, userId, timestamp, withdrawType, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_WithdrawChatMsg extends ProtoAdapter<WithdrawChatMsg> {
    ProtoAdapter_WithdrawChatMsg() {
      super(FieldEncoding.LENGTH_DELIMITED, WithdrawChatMsg.class);
    }

    @Override
    public int encodedSize(WithdrawChatMsg value) {
      // Example: msgId 1 and userId 300 with the other fields null give 2 + 3 = 5 bytes. A
      // withdrawType of -1 would add 11 bytes, because INT32 sign-extends negatives to ten varint
      // bytes.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.msgId)
          + (value.userId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.userId) : 0)
          + (value.timestamp != null ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.timestamp) : 0)
          + (value.withdrawType != null ? ProtoAdapter.INT32.encodedSizeWithTag(4, value.withdrawType) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, WithdrawChatMsg value) throws IOException {
      // msgId is written without a null check, which relies on build() having enforced it. UINT64
      // writes a negative long as a ten-byte unsigned varint.
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.msgId);
      if (value.userId != null) {
        ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.userId);
      }
      if (value.timestamp != null) {
        ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.timestamp);
      }
      if (value.withdrawType != null) {
        ProtoAdapter.INT32.encodeWithTag(writer, 4, value.withdrawType);
      }
      // Unknown bytes follow the four declared fields, so they come after the known tags in the
      // output.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public WithdrawChatMsg decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop ends when nextTag returns -1 at the end of this message's bytes. Tags may arrive
      // in any order, and a repeated tag keeps its last value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.msgId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.userId(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.timestamp(ProtoAdapter.UINT64.decode(reader)); break;
          // withdrawType is read as a signed 32-bit value, unlike the three 64-bit unsigned fields
          // before it.
          case 4: builder.withdrawType(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Any tag outside 1 to 4 is decoded raw according to its wire encoding and stored so
            // that encode can reproduce it.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public WithdrawChatMsg redact(WithdrawChatMsg value) {
      // Redaction clears only unknown fields and keeps all four declared values, so a valid input
      // always rebuilds.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
