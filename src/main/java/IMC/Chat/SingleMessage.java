/*
 * Holds an immutable protobuf message of twelve optional fields with tags 1 to 12: senderId,
 * receiverId, msgType, msgSubType, content, token, msgId, time, clientType, senderType, isRead and
 * strongNotiTime. It is assembled through Builder or the constructors and serialized by the nested
 * ProtoAdapter_SingleMessage, whose encodedSize, encode and decode all walk the fields in the same
 * tag order. Null fields are left out of the encoding. Tags outside 1 to 12 met during decode are
 * kept as unknown fields and written back after the known ones.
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

public final class SingleMessage extends Message<SingleMessage, SingleMessage.Builder> {
  /**
   * Both constructors pass this adapter to the base class, so the base class's encode, toByteArray
   * and serialization go through it.
   */
  public static final ProtoAdapter<SingleMessage> ADAPTER = new ProtoAdapter_SingleMessage();

  private static final long serialVersionUID = 0L;

  /**
   * None of these DEFAULT_ constants is used during decode or build. A field absent from the input
   * stays null, so callers who want defaults have to apply them.
   */
  public static final Long DEFAULT_SENDERID = 0L;

  public static final Long DEFAULT_RECEIVERID = 0L;

  public static final Integer DEFAULT_MSGTYPE = 0;

  public static final Integer DEFAULT_MSGSUBTYPE = 0;

  public static final String DEFAULT_CONTENT = "";

  public static final Long DEFAULT_TOKEN = 0L;

  public static final Long DEFAULT_MSGID = 0L;

  public static final Long DEFAULT_TIME = 0L;

  public static final Integer DEFAULT_CLIENTTYPE = 0;

  public static final Integer DEFAULT_SENDERTYPE = 0;

  public static final Boolean DEFAULT_ISREAD = false;

  public static final Integer DEFAULT_STRONGNOTITIME = 0;

  /**
   * senderId and receiverId are varints: values 1 to 127 cost 2 bytes with their key, and values
   * 128 to 16383 cost 3 bytes.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long senderId;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long receiverId;

  /**
   * msgType is a plain INT32 rather than the MessageType enum. Any integer is stored and
   * round-trips unchanged, including values for which MessageType.fromValue returns null.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer msgType;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer msgSubType;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String content;

  /**
   * token, msgId and time are UINT64 on the wire but signed Long here, so a wire value above
   * Long.MAX_VALUE is seen as negative.
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long token;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long msgId;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long time;

  /**
   * clientType, senderType, msgSubType and strongNotiTime are INT32. A negative value is
   * sign-extended and costs 11 bytes on the wire, while values 0 to 127 cost 2 bytes.
   */
  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer clientType;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer senderType;

  /**
   * isRead is written whenever it is non-null, so an explicit false costs 2 bytes on the wire
   * while null costs nothing.
   */
  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean isRead;

  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer strongNotiTime;

  public SingleMessage(Long senderId, Long receiverId, Integer msgType, Integer msgSubType, String content, Long token, Long msgId, Long time, Integer clientType, Integer senderType, Boolean isRead, Integer strongNotiTime) {
    this(senderId, receiverId, msgType, msgSubType, content, token, msgId, time, clientType, senderType, isRead, strongNotiTime, ByteString.EMPTY);
  }

  /**
   * Assigns every argument as given, with no null or range checks. unknownFields carries the raw
   * bytes for tags outside 1 to 12.
   */
  public SingleMessage(Long senderId, Long receiverId, Integer msgType, Integer msgSubType, String content, Long token, Long msgId, Long time, Integer clientType, Integer senderType, Boolean isRead, Integer strongNotiTime, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.senderId = senderId;
    this.receiverId = receiverId;
    this.msgType = msgType;
    this.msgSubType = msgSubType;
    this.content = content;
    this.token = token;
    this.msgId = msgId;
    this.time = time;
    this.clientType = clientType;
    this.senderType = senderType;
    this.isRead = isRead;
    this.strongNotiTime = strongNotiTime;
  }

  @Override
  public Builder newBuilder() {
    // Copies all twelve fields plus the unknown fields, so editing one field and rebuilding keeps
    // everything else, including unrecognised tags.
    Builder builder = new Builder();
    builder.senderId = senderId;
    builder.receiverId = receiverId;
    builder.msgType = msgType;
    builder.msgSubType = msgSubType;
    builder.content = content;
    builder.token = token;
    builder.msgId = msgId;
    builder.time = time;
    builder.clientType = clientType;
    builder.senderType = senderType;
    builder.isRead = isRead;
    builder.strongNotiTime = strongNotiTime;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SingleMessage)) return false;
    SingleMessage o = (SingleMessage) other;
    // Compares the unknown field bytes first, then each of the twelve fields with Internal.equals.
    // That method treats two nulls as equal and null versus a value as different.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(senderId, o.senderId)
        && Internal.equals(receiverId, o.receiverId)
        && Internal.equals(msgType, o.msgType)
        && Internal.equals(msgSubType, o.msgSubType)
        && Internal.equals(content, o.content)
        && Internal.equals(token, o.token)
        && Internal.equals(msgId, o.msgId)
        && Internal.equals(time, o.time)
        && Internal.equals(clientType, o.clientType)
        && Internal.equals(senderType, o.senderType)
        && Internal.equals(isRead, o.isRead)
        && Internal.equals(strongNotiTime, o.strongNotiTime);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // Zero signals that the hash has not been cached yet. The twelve multiply-by-37 steps wrap
    // silently on int overflow, and a result that lands on zero is recomputed on each call.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (senderId != null ? senderId.hashCode() : 0);
      result = result * 37 + (receiverId != null ? receiverId.hashCode() : 0);
      result = result * 37 + (msgType != null ? msgType.hashCode() : 0);
      result = result * 37 + (msgSubType != null ? msgSubType.hashCode() : 0);
      result = result * 37 + (content != null ? content.hashCode() : 0);
      result = result * 37 + (token != null ? token.hashCode() : 0);
      result = result * 37 + (msgId != null ? msgId.hashCode() : 0);
      result = result * 37 + (time != null ? time.hashCode() : 0);
      result = result * 37 + (clientType != null ? clientType.hashCode() : 0);
      result = result * 37 + (senderType != null ? senderType.hashCode() : 0);
      result = result * 37 + (isRead != null ? isRead.hashCode() : 0);
      result = result * 37 + (strongNotiTime != null ? strongNotiTime.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (senderId != null) builder.append(", senderId=").append(senderId);
    if (receiverId != null) builder.append(", receiverId=").append(receiverId);
    if (msgType != null) builder.append(", msgType=").append(msgType);
    if (msgSubType != null) builder.append(", msgSubType=").append(msgSubType);
    if (content != null) builder.append(", content=").append(content);
    if (token != null) builder.append(", token=").append(token);
    if (msgId != null) builder.append(", msgId=").append(msgId);
    if (time != null) builder.append(", time=").append(time);
    if (clientType != null) builder.append(", clientType=").append(clientType);
    if (senderType != null) builder.append(", senderType=").append(senderType);
    if (isRead != null) builder.append(", isRead=").append(isRead);
    if (strongNotiTime != null) builder.append(", strongNotiTime=").append(strongNotiTime);
    // Every present field adds ", name=value", and replace(0, 2) turns the first separator into
    // the class prefix. For example, senderId 1 and isRead false give "SingleMessage{senderId=1,
    // isRead=false}", and all-null fields give "SingleMessage{}".
    return builder.replace(0, 2, "SingleMessage{").append('}').toString();
  }

  /**
   * A mutable holder whose public fields can be set directly or through the chained setters. build
   * copies them into a new SingleMessage.
   */
  public static final class Builder extends Message.Builder<SingleMessage, Builder> {
    public Long senderId;

    public Long receiverId;

    public Integer msgType;

    public Integer msgSubType;

    public String content;

    public Long token;

    public Long msgId;

    public Long time;

    public Integer clientType;

    public Integer senderType;

    public Boolean isRead;

    public Integer strongNotiTime;

    public Builder() {
    }

    public Builder senderId(Long senderId) {
      this.senderId = senderId;
      return this;
    }

    public Builder receiverId(Long receiverId) {
      this.receiverId = receiverId;
      return this;
    }

    public Builder msgType(Integer msgType) {
      this.msgType = msgType;
      return this;
    }

    public Builder msgSubType(Integer msgSubType) {
      this.msgSubType = msgSubType;
      return this;
    }

    public Builder content(String content) {
      this.content = content;
      return this;
    }

    public Builder token(Long token) {
      this.token = token;
      return this;
    }

    public Builder msgId(Long msgId) {
      this.msgId = msgId;
      return this;
    }

    public Builder time(Long time) {
      this.time = time;
      return this;
    }

    public Builder clientType(Integer clientType) {
      this.clientType = clientType;
      return this;
    }

    public Builder senderType(Integer senderType) {
      this.senderType = senderType;
      return this;
    }

    public Builder isRead(Boolean isRead) {
      this.isRead = isRead;
      return this;
    }

    public Builder strongNotiTime(Integer strongNotiTime) {
      this.strongNotiTime = strongNotiTime;
      return this;
    }

    @Override
    public SingleMessage build() {
      // build performs no validation, so any unset field, including senderId or receiverId, is
      // simply null in the result.
      return new SingleMessage(senderId, receiverId, msgType, msgSubType, content, token, msgId, time, clientType, senderType, isRead, strongNotiTime, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SingleMessage extends ProtoAdapter<SingleMessage> {
    ProtoAdapter_SingleMessage() {
      // LENGTH_DELIMITED makes a nested SingleMessage travel as a length-prefixed block inside its
      // parent.
      super(FieldEncoding.LENGTH_DELIMITED, SingleMessage.class);
    }

    @Override
    public int encodedSize(SingleMessage value) {
      // Must add up exactly the bytes that encode writes, and every tag from 1 to 12 fits in a
      // one-byte key. For example, senderId 1, receiverId 2 and content "hi" give 2 + 2 + 4 = 8
      // bytes. The string costs a key byte, a length byte and two bytes of text.
      return (value.senderId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.senderId) : 0)
          + (value.receiverId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.receiverId) : 0)
          + (value.msgType != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.msgType) : 0)
          + (value.msgSubType != null ? ProtoAdapter.INT32.encodedSizeWithTag(4, value.msgSubType) : 0)
          + (value.content != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.content) : 0)
          + (value.token != null ? ProtoAdapter.UINT64.encodedSizeWithTag(6, value.token) : 0)
          + (value.msgId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(7, value.msgId) : 0)
          + (value.time != null ? ProtoAdapter.UINT64.encodedSizeWithTag(8, value.time) : 0)
          + (value.clientType != null ? ProtoAdapter.INT32.encodedSizeWithTag(9, value.clientType) : 0)
          + (value.senderType != null ? ProtoAdapter.INT32.encodedSizeWithTag(10, value.senderType) : 0)
          + (value.isRead != null ? ProtoAdapter.BOOL.encodedSizeWithTag(11, value.isRead) : 0)
          + (value.strongNotiTime != null ? ProtoAdapter.INT32.encodedSizeWithTag(12, value.strongNotiTime) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SingleMessage value) throws IOException {
      // Fields are written in tag order, and only when non-null, followed by the unknown bytes.
      // encodedSize relies on this exact set of writes.
      if (value.senderId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.senderId);
      if (value.receiverId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.receiverId);
      if (value.msgType != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.msgType);
      if (value.msgSubType != null) ProtoAdapter.INT32.encodeWithTag(writer, 4, value.msgSubType);
      if (value.content != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.content);
      if (value.token != null) ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.token);
      if (value.msgId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 7, value.msgId);
      if (value.time != null) ProtoAdapter.UINT64.encodeWithTag(writer, 8, value.time);
      if (value.clientType != null) ProtoAdapter.INT32.encodeWithTag(writer, 9, value.clientType);
      if (value.senderType != null) ProtoAdapter.INT32.encodeWithTag(writer, 10, value.senderType);
      if (value.isRead != null) ProtoAdapter.BOOL.encodeWithTag(writer, 11, value.isRead);
      if (value.strongNotiTime != null) ProtoAdapter.INT32.encodeWithTag(writer, 12, value.strongNotiTime);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SingleMessage decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage marks this message's bounds and is returned to endMessage
      // after the loop. nextTag returns -1 once those bounds are reached.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Tags may arrive in any order, and each case calls the matching setter, so a repeated
          // tag keeps only its last value.
          case 1: builder.senderId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.receiverId(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.msgType(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.msgSubType(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.content(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.token(ProtoAdapter.UINT64.decode(reader)); break;
          case 7: builder.msgId(ProtoAdapter.UINT64.decode(reader)); break;
          case 8: builder.time(ProtoAdapter.UINT64.decode(reader)); break;
          case 9: builder.clientType(ProtoAdapter.INT32.decode(reader)); break;
          case 10: builder.senderType(ProtoAdapter.INT32.decode(reader)); break;
          case 11: builder.isRead(ProtoAdapter.BOOL.decode(reader)); break;
          case 12: builder.strongNotiTime(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Any other tag is decoded with the raw adapter for its wire encoding and stored, so
            // encode later writes it back after the twelve known fields.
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
    public SingleMessage redact(SingleMessage value) {
      // Keeps all twelve known fields and removes only the unknown ones, since no field here is
      // marked redacted.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
