/*
 * Holds the request parameters of a query as an immutable protobuf message (a time range, a
 * message id, a group type, a message count, a unique id and an all flag) and converts it to and
 * from its wire form with the Wire library. Values are staged on the Builder and frozen by
 * build(). The shared ADAPTER then serializes them in tag order 1 to 7. Every field is optional
 * and null means absent, so null fields are skipped in size, encoding, equality, hashing and
 * toString. Tags the adapter does not know are kept as unknown fields on decode and written back
 * on encode, unless redact strips them.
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

public final class HistoryMsgReq extends Message<HistoryMsgReq, HistoryMsgReq.Builder> {
  /**
   * UINT64 writes the Long as an unsigned varint: 300 costs two bytes after the one-byte key,
   * while a negative Long costs the full ten.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long startTime;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long endTime;

  /**
   * 对一条的单聊或者群聊消息的唯一标志。
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long msgId;

  /**
   * INT32 sign-extends negatives on the wire, so a groupType of -1 takes ten varint bytes plus the
   * key.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer groupType;

  /**
   * 拉取消息的条数
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer count;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean isAll;

  /**
   * Convenience constructor for a message with no unknown fields; it delegates with
   * ByteString.EMPTY.
   */
  public HistoryMsgReq(Long startTime, Long endTime, Long msgId, Integer groupType, Integer count,
      Long uniqueId, Boolean isAll) {
    this(startTime, endTime, msgId, groupType, count, uniqueId, isAll, ByteString.EMPTY);
  }

  /**
   * Stores the values as given, with no null checks; null marks an absent field.
   */
  public HistoryMsgReq(Long startTime, Long endTime, Long msgId, Integer groupType, Integer count,
      Long uniqueId, Boolean isAll, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.startTime = startTime;
    this.endTime = endTime;
    this.msgId = msgId;
    this.groupType = groupType;
    this.count = count;
    this.uniqueId = uniqueId;
    this.isAll = isAll;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.startTime = startTime;
    builder.endTime = endTime;
    builder.msgId = msgId;
    builder.groupType = groupType;
    builder.count = count;
    builder.uniqueId = uniqueId;
    builder.isAll = isAll;
    // Unknown fields are carried over, so a message rebuilt from this builder encodes them again.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof HistoryMsgReq)) return false;
    HistoryMsgReq o = (HistoryMsgReq) other;
    // Unknown fields take part in equality, so two requests with identical known fields but
    // different unknown bytes are not equal; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(startTime, o.startTime)
        && Internal.equals(endTime, o.endTime)
        && Internal.equals(msgId, o.msgId)
        && Internal.equals(groupType, o.groupType)
        && Internal.equals(count, o.count)
        && Internal.equals(uniqueId, o.uniqueId)
        && Internal.equals(isAll, o.isAll);
  }

  @Override
  public int hashCode() {
    // The hash is computed once and cached in the inherited hashCode field; 0 means not yet
    // computed, so a message whose hash really is 0 recomputes it on every call. Each step
    // multiplies by 37 and adds the next field's hash, or 0 for null.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (startTime != null ? startTime.hashCode() : 0);
      result = result * 37 + (endTime != null ? endTime.hashCode() : 0);
      result = result * 37 + (msgId != null ? msgId.hashCode() : 0);
      result = result * 37 + (groupType != null ? groupType.hashCode() : 0);
      result = result * 37 + (count != null ? count.hashCode() : 0);
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      result = result * 37 + (isAll != null ? isAll.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (startTime != null) builder.append(", startTime=").append(startTime);
    if (endTime != null) builder.append(", endTime=").append(endTime);
    if (msgId != null) builder.append(", msgId=").append(msgId);
    if (groupType != null) builder.append(", groupType=").append(groupType);
    if (count != null) builder.append(", count=").append(count);
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    if (isAll != null) builder.append(", isAll=").append(isAll);
    // Each appended part starts with ", ", and replacing the first two characters swaps that
    // separator for the class prefix: count=20 alone gives HistoryMsgReq{count=20}. With no field
    // set, replace clamps to the empty buffer and yields HistoryMsgReq{}.
    return builder.replace(0, 2, "HistoryMsgReq{").append('}').toString();
  }

  /**
   * Shared codec used by the constructor through super(ADAPTER, ...) and for every encode and
   * decode of this type; LENGTH_DELIMITED means the message is nested as a length-prefixed blob.
   */
  public static final ProtoAdapter<HistoryMsgReq> ADAPTER = new ProtoAdapter<HistoryMsgReq>(
      FieldEncoding.LENGTH_DELIMITED, 
      HistoryMsgReq.class) {
    @Override
    public int encodedSize(HistoryMsgReq value) {
      // Must agree byte for byte with encode: each present field adds its key plus its value size,
      // and unknown fields add their raw length. For example, startTime=1 and count=5 give 2+2=4
      // bytes.
      return (value.startTime != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.startTime) : 0)
          + (value.endTime != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.endTime) : 0)
          + (value.msgId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.msgId) : 0)
          + (value.groupType != null ? ProtoAdapter.INT32.encodedSizeWithTag(4, value.groupType) : 0)
          + (value.count != null ? ProtoAdapter.INT32.encodedSizeWithTag(5, value.count) : 0)
          + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(6, value.uniqueId) : 0)
          + (value.isAll != null ? ProtoAdapter.BOOL.encodedSizeWithTag(7, value.isAll) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, HistoryMsgReq value) throws IOException {
      // Fields are written in ascending tag order, with unknown fields last as raw bytes that
      // already include their keys.
      if (value.startTime != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.startTime);
      if (value.endTime != null) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.endTime);
      if (value.msgId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.msgId);
      if (value.groupType != null) ProtoAdapter.INT32.encodeWithTag(writer, 4, value.groupType);
      if (value.count != null) ProtoAdapter.INT32.encodeWithTag(writer, 5, value.count);
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.uniqueId);
      if (value.isAll != null) ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.isAll);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public HistoryMsgReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage bounds this message's bytes, and nextTag returns -1 at that bound.
      // endMessage(token) must follow to return to the enclosing reader.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag overwrites the earlier value, so the last occurrence wins.
          case 1: builder.startTime(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.endTime(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.msgId(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.groupType(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.count(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          case 7: builder.isAll(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // An unrecognized tag is read with the raw adapter for its wire type and kept, so that
            // data survives a decode/encode round trip.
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
    public HistoryMsgReq redact(HistoryMsgReq value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  };

  private static final long serialVersionUID = 0L;

  /**
   * Schema default values for each field; a decoded message keeps an absent field as null rather
   * than this value.
   */
  public static final Long DEFAULT_STARTTIME = 0L;

  public static final Long DEFAULT_ENDTIME = 0L;

  public static final Long DEFAULT_MSGID = 0L;

  public static final Integer DEFAULT_GROUPTYPE = 0;

  public static final Integer DEFAULT_COUNT = 0;

  public static final Long DEFAULT_UNIQUEID = 0L;

  public static final Boolean DEFAULT_ISALL = false;

  /**
   * Mutable, unsynchronized staging object; its public fields can be set directly or through the
   * chained setters, which store values without checks.
   */
  public static final class Builder extends Message.Builder<HistoryMsgReq, Builder> {
    public Long startTime;

    public Long endTime;

    public Long msgId;

    public Integer groupType;

    public Integer count;

    public Long uniqueId;

    public Boolean isAll;

    public Builder() {
    }

    public Builder startTime(Long startTime) {
      this.startTime = startTime;
      return this;
    }

    public Builder endTime(Long endTime) {
      this.endTime = endTime;
      return this;
    }

    /**
     * 对一条的单聊或者群聊消息的唯一标志。
     */
    public Builder msgId(Long msgId) {
      this.msgId = msgId;
      return this;
    }

    public Builder groupType(Integer groupType) {
      this.groupType = groupType;
      return this;
    }

    /**
     * 拉取消息的条数
     */
    public Builder count(Integer count) {
      this.count = count;
      return this;
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    public Builder isAll(Boolean isAll) {
      this.isAll = isAll;
      return this;
    }

    @Override
    public HistoryMsgReq build() {
      // buildUnknownFields gathers the unknown fields added during decode or newBuilder into one
      // ByteString for the immutable message.
      return new HistoryMsgReq(startTime, endTime, msgId, groupType, count, uniqueId, isAll, super.buildUnknownFields());
    }
  }
}
