/*
 * Holds six optional values, five unsigned 64-bit numbers and one 32-bit int, and converts them to
 * and from the protobuf wire format. ADAPTER's encodedSize and encode walk the fields in tag order
 * 1 to 6, writing only non-null ones and then the retained unknown bytes. Its decode reads tags in
 * any order into a Builder and builds an immutable instance. newBuilder() and build() copy fields
 * and unknown bytes both ways, so a message is altered by making a changed copy.
 */
package IMC.Group;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class HistoryGroupMessageReq extends Message<HistoryGroupMessageReq, HistoryGroupMessageReq.Builder> {
  public static final ProtoAdapter<HistoryGroupMessageReq> ADAPTER = new ProtoAdapter_HistoryGroupMessageReq();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_GROUPID = 0L;

  public static final Integer DEFAULT_GROUPTYPE = 0;

  public static final Long DEFAULT_STARTID = 0L;

  public static final Long DEFAULT_ENDID = 0L;

  /**
   * These DEFAULT_ constants are not consulted here, so decode leaves an absent startId, endId or
   * msgCnt as null. Nothing in this class checks how startId, endId and msgCnt relate to each
   * other.
   */
  public static final Long DEFAULT_MSGCNT = 0L;

  public static final Long DEFAULT_UNIQUEID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long groupId;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer groupType;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long startId;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long endId;

  /**
   * This is UINT64 on the wire, so 20 encodes in one byte, 200 in two, and a negative Java long in
   * ten.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long msgCnt;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  /**
   * This is the convenience form with no unknown fields.
   */
  public HistoryGroupMessageReq(Long groupId, Integer groupType, Long startId, Long endId, Long msgCnt, Long uniqueId) {
    this(groupId, groupType, startId, endId, msgCnt, uniqueId, ByteString.EMPTY);
  }

  /**
   * Values are stored exactly as passed, nulls included, with no validation.
   */
  public HistoryGroupMessageReq(Long groupId, Integer groupType, Long startId, Long endId, Long msgCnt, Long uniqueId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.groupId = groupId;
    this.groupType = groupType;
    this.startId = startId;
    this.endId = endId;
    this.msgCnt = msgCnt;
    this.uniqueId = uniqueId;
  }

  @Override
  public Builder newBuilder() {
    // The unknown bytes are carried over so that a copy re-encodes them.
    Builder builder = new Builder();
    builder.groupId = groupId;
    builder.groupType = groupType;
    builder.startId = startId;
    builder.endId = endId;
    builder.msgCnt = msgCnt;
    builder.uniqueId = uniqueId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof HistoryGroupMessageReq)) return false;
    HistoryGroupMessageReq o = (HistoryGroupMessageReq) other;
    // unknownFields take part in equality, so a request decoded with an extra tag does not equal
    // one built with the same six values.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(groupId, o.groupId)
        && Internal.equals(groupType, o.groupType)
        && Internal.equals(startId, o.startId)
        && Internal.equals(endId, o.endId)
        && Internal.equals(msgCnt, o.msgCnt)
        && Internal.equals(uniqueId, o.uniqueId);
  }

  @Override
  public int hashCode() {
    // The hash is computed once and stored in the inherited hashCode field, and the computation is
    // skipped only when the stored value is non-zero.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (groupId != null ? groupId.hashCode() : 0);
      result = result * 37 + (groupType != null ? groupType.hashCode() : 0);
      result = result * 37 + (startId != null ? startId.hashCode() : 0);
      result = result * 37 + (endId != null ? endId.hashCode() : 0);
      result = result * 37 + (msgCnt != null ? msgCnt.hashCode() : 0);
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (groupId != null) builder.append(", groupId=").append(groupId);
    if (groupType != null) builder.append(", groupType=").append(groupType);
    if (startId != null) builder.append(", startId=").append(startId);
    if (endId != null) builder.append(", endId=").append(endId);
    if (msgCnt != null) builder.append(", msgCnt=").append(msgCnt);
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    // Only non-null fields are listed. For groupId=4 and msgCnt=20 the buffer is ", groupId=4,
    // msgCnt=20", and the replace gives HistoryGroupMessageReq{groupId=4, msgCnt=20}.
    return builder.replace(0, 2, "HistoryGroupMessageReq{").append('}').toString();
  }

  /**
   * Each setter replaces its field and returns this builder for chaining, and the fields can also
   * be assigned directly.
   */
  public static final class Builder extends Message.Builder<HistoryGroupMessageReq, Builder> {
    public Long groupId;

    public Integer groupType;

    public Long startId;

    public Long endId;

    public Long msgCnt;

    public Long uniqueId;

    public Builder() {
    }

    public Builder groupId(Long groupId) {
      this.groupId = groupId;
      return this;
    }

    public Builder groupType(Integer groupType) {
      this.groupType = groupType;
      return this;
    }

    public Builder startId(Long startId) {
      this.startId = startId;
      return this;
    }

    public Builder endId(Long endId) {
      this.endId = endId;
      return this;
    }

    public Builder msgCnt(Long msgCnt) {
      this.msgCnt = msgCnt;
      return this;
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    @Override
    public HistoryGroupMessageReq build() {
      return new HistoryGroupMessageReq(groupId, groupType, startId, endId, msgCnt, uniqueId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_HistoryGroupMessageReq extends ProtoAdapter<HistoryGroupMessageReq> {
    /**
     * The adapter is length-delimited, so when this message is nested inside another its encoding
     * is prefixed by its byte length.
     */
    ProtoAdapter_HistoryGroupMessageReq() {
      super(FieldEncoding.LENGTH_DELIMITED, HistoryGroupMessageReq.class);
    }

    @Override
    public int encodedSize(HistoryGroupMessageReq value) {
      // For groupId=4, startId=0 and msgCnt=200 with the rest null, the size is 2 + 2 + 3 = 7
      // bytes. A present zero still costs a key and a one-byte varint, and only null is free.
      return (value.groupId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.groupId) : 0)
          + (value.groupType != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.groupType) : 0)
          + (value.startId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.startId) : 0)
          + (value.endId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(4, value.endId) : 0)
          + (value.msgCnt != null ? ProtoAdapter.UINT64.encodedSizeWithTag(5, value.msgCnt) : 0)
          + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(6, value.uniqueId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, HistoryGroupMessageReq value) throws IOException {
      if (value.groupId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.groupId);
      if (value.groupType != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.groupType);
      if (value.startId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.startId);
      if (value.endId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.endId);
      if (value.msgCnt != null) ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.msgCnt);
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.uniqueId);
      // Unknown bytes are appended after tags 1 to 6, matching the final term of encodedSize.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public HistoryGroupMessageReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // This opens the nested read, and the same token must go to endMessage after the loop.
      long token = reader.beginMessage();
      // The loop runs until nextTag returns -1, and a repeated tag leaves its last value in the
      // builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.groupId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.groupType(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.startId(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.endId(ProtoAdapter.UINT64.decode(reader)); break;
          case 5: builder.msgCnt(ProtoAdapter.UINT64.decode(reader)); break;
          case 6: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          // Unrecognised tags are decoded by wire type and stored on the builder, so the built
          // message still carries them.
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
    public HistoryGroupMessageReq redact(HistoryGroupMessageReq value) {
      // Redaction strips only unknown fields, and the six known values are copied through.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
