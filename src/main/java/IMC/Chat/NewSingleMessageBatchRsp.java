/*
 * Models a Wire protobuf reply with a required int32 resultCode, an optional reason string, a list
 * of SingleMessage entries and a required unsigned 64-bit uniqueId. Instances are immutable:
 * newBuilder() copies the fields into a mutable Builder, and build() rejects a missing resultCode
 * or uniqueId. The nested adapter writes tags 1 to 4 in order, skipping reason when it is null,
 * and then appends the unknown-field bytes. Decoding fills a fresh Builder tag by tag and ends in
 * the same build() check.
 */
package IMC.Chat;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

/**
 * 新消息批量回复
 */
public final class NewSingleMessageBatchRsp extends Message<NewSingleMessageBatchRsp, NewSingleMessageBatchRsp.Builder> {
  public static final ProtoAdapter<NewSingleMessageBatchRsp> ADAPTER = new ProtoAdapter_NewSingleMessageBatchRsp();

  private static final long serialVersionUID = 0L;

  /**
   * Proto defaults that build() never substitutes: a null reason stays null and is left off the
   * wire rather than becoming an empty string.
   */
  public static final Integer DEFAULT_RESULTCODE = 0;

  public static final String DEFAULT_REASON = "";

  public static final Long DEFAULT_UNIQUEID = 0L;

  /**
   * 错误码
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer resultCode;

  /**
   * 错误描述
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String reason;

  /**
   * 消息列表
   */
  @WireField(
      tag = 3,
      adapter = "IMC.Chat.SingleMessage#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<SingleMessage> msgList;

  /**
   * 消息标识
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long uniqueId;

  public NewSingleMessageBatchRsp(Integer resultCode, String reason, List<SingleMessage> msgList,
      Long uniqueId) {
    this(resultCode, reason, msgList, uniqueId, ByteString.EMPTY);
  }

  public NewSingleMessageBatchRsp(Integer resultCode, String reason, List<SingleMessage> msgList,
      Long uniqueId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.resultCode = resultCode;
    this.reason = reason;
    // Unmodifiable copy, so the caller's or the Builder's list can change later without affecting
    // this message; reason may stay null.
    this.msgList = Internal.immutableCopyOf("msgList", msgList);
    this.uniqueId = uniqueId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.resultCode = resultCode;
    builder.reason = reason;
    builder.msgList = Internal.copyOf("msgList", msgList);
    builder.uniqueId = uniqueId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof NewSingleMessageBatchRsp)) return false;
    NewSingleMessageBatchRsp o = (NewSingleMessageBatchRsp) other;
    // reason is optional and may be null, so it goes through the null-tolerant Internal.equals;
    // the required fields are non-null whenever build() produced the instance.
    return unknownFields().equals(o.unknownFields())
        && resultCode.equals(o.resultCode)
        && Internal.equals(reason, o.reason)
        && msgList.equals(o.msgList)
        && uniqueId.equals(o.uniqueId);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + resultCode.hashCode();
      // A null reason contributes 0; the result is cached in Message's hashCode field, where 0
      // means not yet computed.
      result = result * 37 + (reason != null ? reason.hashCode() : 0);
      result = result * 37 + msgList.hashCode();
      result = result * 37 + uniqueId.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", resultCode=").append(resultCode);
    if (reason != null) builder.append(", reason=").append(reason);
    if (!msgList.isEmpty()) builder.append(", msgList=").append(msgList);
    builder.append(", uniqueId=").append(uniqueId);
    // Each part starts with ", ", which replace(0, 2, ...) turns into the class name; resultCode
    // 0, no reason, an empty list and uniqueId 9 give NewSingleMessageBatchRsp{resultCode=0,
    // uniqueId=9}.
    return builder.replace(0, 2, "NewSingleMessageBatchRsp{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<NewSingleMessageBatchRsp, Builder> {
    public Integer resultCode;

    public String reason;

    public List<SingleMessage> msgList;

    public Long uniqueId;

    public Builder() {
      // Starts with an empty mutable list so decode() can append each tag 3 entry as it arrives.
      msgList = Internal.newMutableList();
    }

    /**
     * 错误码
     */
    public Builder resultCode(Integer resultCode) {
      this.resultCode = resultCode;
      return this;
    }

    /**
     * 错误描述
     */
    public Builder reason(String reason) {
      this.reason = reason;
      return this;
    }

    /**
     * 消息列表
     */
    public Builder msgList(List<SingleMessage> msgList) {
      // Rejects null elements but stores the caller's list itself; copying happens only in the
      // message constructor.
      Internal.checkElementsNotNull(msgList);
      this.msgList = msgList;
      return this;
    }

    /**
     * 消息标识
     */
    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    @Override
    public NewSingleMessageBatchRsp build() {
      // reason and msgList are optional, so only resultCode and uniqueId are checked; the
      // exception names whichever of them are missing.
      if (resultCode == null
          || uniqueId == null) {
        throw Internal.missingRequiredFields(resultCode, "resultCode",
            uniqueId, "uniqueId");
      }
      return new NewSingleMessageBatchRsp(resultCode, reason, msgList, uniqueId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_NewSingleMessageBatchRsp extends ProtoAdapter<NewSingleMessageBatchRsp> {
    ProtoAdapter_NewSingleMessageBatchRsp() {
      super(FieldEncoding.LENGTH_DELIMITED, NewSingleMessageBatchRsp.class);
    }

    @Override
    public int encodedSize(NewSingleMessageBatchRsp value) {
      // Must equal the byte count of encode(); for example resultCode 0 takes 2 bytes (a tag byte
      // plus a one-byte varint), while a negative int32 takes the tag byte plus 10 varint bytes.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.resultCode)
          + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.reason) : 0)
          + SingleMessage.ADAPTER.asRepeated().encodedSizeWithTag(3, value.msgList)
          + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.uniqueId)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, NewSingleMessageBatchRsp value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.resultCode);
      // A null reason writes nothing, which a reader cannot tell apart from an absent field.
      if (value.reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.reason);
      SingleMessage.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.msgList);
      ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.uniqueId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public NewSingleMessageBatchRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.resultCode(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.reason(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag 3 occurrence appends one entry; a repeated scalar tag keeps the last value
          // read.
          case 3: builder.msgList.add(SingleMessage.ADAPTER.decode(reader)); break;
          case 4: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            // Unknown tags are decoded with the raw adapter for their wire type and stored, so
            // re-encoding the result keeps them.
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws if the input carried no tag 1 or no tag 4.
      return builder.build();
    }

    @Override
    public NewSingleMessageBatchRsp redact(NewSingleMessageBatchRsp value) {
      Builder builder = value.newBuilder();
      // Redacts each list entry through SingleMessage's adapter and drops unknown fields;
      // resultCode, reason and uniqueId pass through unchanged.
      Internal.redactElements(builder.msgList, SingleMessage.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
