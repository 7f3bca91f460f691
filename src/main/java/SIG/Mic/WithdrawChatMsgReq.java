/*
 * Defines a Wire protobuf request carrying a required uint64 msgId at tag 1 and an optional uint64
 * uniqueId at tag 2, with its adapter and Builder. Decoding fills a Builder whose build rejects a
 * missing msgId, so decoded requests always carry one. Encoding always writes msgId, writes
 * uniqueId only when it is non-null, and then appends unknown bytes. The public constructors skip
 * the msgId check.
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

/**
 * 消息撤回请求。
 */
public final class WithdrawChatMsgReq extends Message<WithdrawChatMsgReq, WithdrawChatMsgReq.Builder> {
  public static final ProtoAdapter<WithdrawChatMsgReq> ADAPTER = new ProtoAdapter_WithdrawChatMsgReq();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_MSGID = 0L;

  /**
   * This default reuses the same zero Long as DEFAULT_MSGID. Neither default is applied by the
   * constructors or build.
   */
  public static final Long DEFAULT_UNIQUEID = DEFAULT_MSGID;

  /**
   * 消息 ID。
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long msgId;

  /**
   * 消息唯一 ID
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  public WithdrawChatMsgReq(Long msgId, Long uniqueId) {
    this(msgId, uniqueId, ByteString.EMPTY);
  }

  public WithdrawChatMsgReq(Long msgId, Long uniqueId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.msgId = msgId;
    this.uniqueId = uniqueId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.msgId = msgId;
    builder.uniqueId = uniqueId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof WithdrawChatMsgReq)) return false;
    WithdrawChatMsgReq o = (WithdrawChatMsgReq) other;
    // msgId is compared directly because build requires it, while the optional uniqueId goes
    // through the null-safe Internal.equals.
    return unknownFields().equals(o.unknownFields())
        && msgId.equals(o.msgId)
        && Internal.equals(uniqueId, o.uniqueId);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + msgId.hashCode();
      // A null uniqueId adds 0, and so does an explicit 0L, because Long's hash of zero is zero.
      // The two cases hash alike, but equals still tells them apart.
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", msgId=").append(msgId);
    // msgId is printed unconditionally, while uniqueId is printed only when set.
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    return builder.replace(0, 2, "WithdrawChatMsgReq{").append('}').toString();
  }

  private static final class ProtoAdapter_WithdrawChatMsgReq extends ProtoAdapter<WithdrawChatMsgReq> {
    ProtoAdapter_WithdrawChatMsgReq() {
      super(FieldEncoding.LENGTH_DELIMITED, WithdrawChatMsgReq.class);
    }

    @Override
    public int encodedSize(WithdrawChatMsgReq value) {
      // For example, msgId 1 with uniqueId null gives one key byte plus one value byte, 2 bytes
      // before unknown fields. Setting uniqueId 1 adds 2 more.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.msgId)
          + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.uniqueId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, WithdrawChatMsgReq value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.msgId);
      // A null uniqueId is left out entirely. An explicit 0 is written as a key byte and a zero
      // byte, so the two stay distinct on the wire.
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.uniqueId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public WithdrawChatMsgReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag overwrites the builder field, so the last occurrence of either id wins. An
          // input without tag 1 makes build throw.
          case 1: builder.msgId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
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
    public WithdrawChatMsgReq redact(WithdrawChatMsgReq value) {
      Builder builder = value.newBuilder();
      // Both ids are kept, and only unknown fields are dropped.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<WithdrawChatMsgReq, Builder> {
    public Long msgId;

    public Long uniqueId;

    public Builder() {
    }

    /**
     * 消息 ID。
     */
    public Builder msgId(Long msgId) {
      this.msgId = msgId;
      return this;
    }

    /**
     * 消息唯一 ID
     */
    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    @Override
    public WithdrawChatMsgReq build() {
      // Only msgId is checked, so uniqueId may stay null; the exception names msgId.
      if (msgId == null) {
        throw Internal.missingRequiredFields(msgId, "msgId");
      }
      return new WithdrawChatMsgReq(msgId, uniqueId, super.buildUnknownFields());
    }
  }
}
