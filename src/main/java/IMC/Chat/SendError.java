/*
 * Holds one immutable send-error result made of a status code, an optional reason, sender and
 * receiver IDs and a unique ID, and converts it to and from protobuf bytes. The nested Builder
 * collects values, and build() will not finish unless resultCode, senderId, receiverId and
 * uniqueId are all set. decode fills a Builder tag by tag and ends with that same build(). encode
 * and encodedSize both walk tags 1 to 5 in order and must agree, and tags not handled here are
 * kept as unknown fields for re-encoding.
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

import okio.ByteString;

public final class SendError extends Message<SendError, SendError.Builder> {
  public static final ProtoAdapter<SendError> ADAPTER = new ProtoAdapter_SendError();

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are not applied by the adapter or builder, so a missing reason stays null
   * instead of becoming this value.
   */
  public static final Integer DEFAULT_RESULTCODE = 0;

  public static final String DEFAULT_REASON = "";

  public static final Long DEFAULT_SENDERID = 0L;

  public static final Long DEFAULT_RECEIVERID = 0L;

  public static final Long DEFAULT_UNIQUEID = 0L;

  /**
   * 返回状态码
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer resultCode;

  /**
   * 原因
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String reason;

  /**
   * Required, so it is written on every encode even when zero.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long senderId;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long receiverId;

  /**
   * 消息唯一标识
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long uniqueId;

  public SendError(Integer resultCode, String reason, Long senderId, Long receiverId,
      Long uniqueId) {
    // Starts with no unknown fields, so only the five declared tags are encoded.
    this(resultCode, reason, senderId, receiverId, uniqueId, ByteString.EMPTY);
  }

  public SendError(Integer resultCode, String reason, Long senderId, Long receiverId,
      Long uniqueId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.resultCode = resultCode;
    this.reason = reason;
    this.senderId = senderId;
    this.receiverId = receiverId;
    this.uniqueId = uniqueId;
  }

  @Override
  public Builder newBuilder() {
    // Copies every field and the unknown bytes, so building the untouched builder gives a message
    // equal to this one.
    Builder builder = new Builder();
    builder.resultCode = resultCode;
    builder.reason = reason;
    builder.senderId = senderId;
    builder.receiverId = receiverId;
    builder.uniqueId = uniqueId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SendError)) return false;
    SendError o = (SendError) other;
    // The four required fields are compared directly because build() guarantees they are set; only
    // reason can be null, so it goes through Internal.equals.
    return unknownFields().equals(o.unknownFields())
        && resultCode.equals(o.resultCode)
        && Internal.equals(reason, o.reason)
        && senderId.equals(o.senderId)
        && receiverId.equals(o.receiverId)
        && uniqueId.equals(o.uniqueId);
  }

  @Override
  public int hashCode() {
    // Uses the hash cached in Message, with 0 meaning not yet computed; fields are mixed by 37 in
    // the order equals compares them, and a null reason adds 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + resultCode.hashCode();
      result = result * 37 + (reason != null ? reason.hashCode() : 0);
      result = result * 37 + senderId.hashCode();
      result = result * 37 + receiverId.hashCode();
      result = result * 37 + uniqueId.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // With resultCode 1, senderId 2, receiverId 3, uniqueId 4 and no reason, the leading separator
    // is replaced to give SendError{resultCode=1, senderId=2, receiverId=3, uniqueId=4}.
    builder.append(", resultCode=").append(resultCode);
    if (reason != null) builder.append(", reason=").append(reason);
    builder.append(", senderId=").append(senderId);
    builder.append(", receiverId=").append(receiverId);
    builder.append(", uniqueId=").append(uniqueId);
    return builder.replace(0, 2, "SendError{").append('}').toString();
  }

  private static final class ProtoAdapter_SendError extends ProtoAdapter<SendError> {
    ProtoAdapter_SendError() {
      super(FieldEncoding.LENGTH_DELIMITED, SendError.class);
    }

    @Override
    public int encodedSize(SendError value) {
      // Those example values cost 2 bytes per tag, 8 in all; a reason of ok adds a key byte, a
      // length byte and 2 data bytes for 12, and a negative resultCode takes a 10-byte varint as
      // INT32.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.resultCode)
          + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.reason) : 0)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.senderId)
          + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.receiverId)
          + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.uniqueId)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SendError value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.resultCode);
      if (value.reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.reason);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.senderId);
      ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.receiverId);
      ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.uniqueId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SendError decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must go back to endMessage so that nextTag stops at the end of
      // this message.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.resultCode(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.reason(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.senderId(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.receiverId(ProtoAdapter.UINT64.decode(reader)); break;
          // A repeated scalar tag in the input overwrites the earlier value.
          case 5: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Unrecognized tags are read with the raw adapter for their wire type and stored so
            // encode writes them back.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      // Throws when tag 1, 3, 4 or 5 never appeared in the input.
      return builder.build();
    }

    @Override
    public SendError redact(SendError value) {
      // No field of this type is redacted, so redaction only drops unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable staging area with public fields; setters chain, and validation waits until build().
   */
  public static final class Builder extends Message.Builder<SendError, Builder> {
    public Integer resultCode;

    public String reason;

    public Long senderId;

    public Long receiverId;

    public Long uniqueId;

    /**
     * No list field to prepare, so every field starts null.
     */
    public Builder() {
    }

    /**
     * 返回状态码
     */
    public Builder resultCode(Integer resultCode) {
      this.resultCode = resultCode;
      return this;
    }

    /**
     * 原因
     */
    public Builder reason(String reason) {
      this.reason = reason;
      return this;
    }

    public Builder senderId(Long senderId) {
      this.senderId = senderId;
      return this;
    }

    public Builder receiverId(Long receiverId) {
      this.receiverId = receiverId;
      return this;
    }

    /**
     * 消息唯一标识
     */
    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    @Override
    public SendError build() {
      // Checks all four REQUIRED tags; missingRequiredFields reports the null ones by name.
      if (resultCode == null || senderId == null || receiverId == null || uniqueId == null) {
        throw Internal.missingRequiredFields(resultCode, "resultCode",
            senderId, "senderId",
            receiverId, "receiverId",
            uniqueId, "uniqueId");
      }
      // Unknown fields collected by decode or newBuilder become the byte string the message keeps.
      return new SendError(resultCode, reason, senderId, receiverId, uniqueId, super.buildUnknownFields());
    }
  }
}
