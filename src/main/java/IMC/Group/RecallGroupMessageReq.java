/*
 * Holds an immutable protobuf request whose five fields (group id, group type, message id,
 * nickname and an unsigned 64-bit id) are all optional and may each be null, along with the Wire
 * adapter that serializes it. No field is required, so Builder.build() never throws. The adapter's
 * decode fills a Builder tag by tag. Its encode writes only the non-null fields in tag order, then
 * any unknown fields kept from decoding.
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

public final class RecallGroupMessageReq extends Message<RecallGroupMessageReq, RecallGroupMessageReq.Builder> {
  public static final ProtoAdapter<RecallGroupMessageReq> ADAPTER = new ProtoAdapter_RecallGroupMessageReq();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_GROUPID = 0L;

  public static final Integer DEFAULT_GROUPTYPE = 0;

  public static final Long DEFAULT_MSGID = 0L;

  public static final String DEFAULT_NICKNAME = "";

  public static final Long DEFAULT_UNIQUEID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long groupId;

  /**
   * This is int32 on the wire: a negative groupType is sign-extended to a 10-byte varint, while 0
   * through 127 fits in one byte.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer groupType;

  /**
   * The value is held in a signed Long, so an unsigned value of 2^63 or more reads back as a
   * negative number.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long msgId;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String nickName;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  public RecallGroupMessageReq(Long groupId, Integer groupType, Long msgId, String nickName, Long uniqueId) {
    this(groupId, groupType, msgId, nickName, uniqueId, ByteString.EMPTY);
  }

  public RecallGroupMessageReq(Long groupId, Integer groupType, Long msgId, String nickName, Long uniqueId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.groupId = groupId;
    this.groupType = groupType;
    this.msgId = msgId;
    this.nickName = nickName;
    this.uniqueId = uniqueId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.groupId = groupId;
    builder.groupType = groupType;
    builder.msgId = msgId;
    builder.nickName = nickName;
    builder.uniqueId = uniqueId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RecallGroupMessageReq)) return false;
    RecallGroupMessageReq o = (RecallGroupMessageReq) other;
    // Internal.equals treats two nulls as equal, so unset fields match each other. A null field
    // still never equals an explicit 0, even though 0 is its schema default.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(groupId, o.groupId)
        && Internal.equals(groupType, o.groupType)
        && Internal.equals(msgId, o.msgId)
        && Internal.equals(nickName, o.nickName)
        && Internal.equals(uniqueId, o.uniqueId);
  }

  @Override
  public int hashCode() {
    // The hash is computed lazily and cached in the inherited field, with 0 meaning not yet
    // computed. A null field adds 0 at its step, and so does an explicit 0L, 0 or "". Such
    // messages hash alike while equals still tells them apart.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (groupId != null ? groupId.hashCode() : 0);
      result = result * 37 + (groupType != null ? groupType.hashCode() : 0);
      result = result * 37 + (msgId != null ? msgId.hashCode() : 0);
      result = result * 37 + (nickName != null ? nickName.hashCode() : 0);
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // If every field is null the builder stays empty. StringBuilder.replace clamps the end index
    // to the length, so the result is RecallGroupMessageReq{} rather than an exception.
    if (groupId != null) builder.append(", groupId=").append(groupId);
    if (groupType != null) builder.append(", groupType=").append(groupType);
    if (msgId != null) builder.append(", msgId=").append(msgId);
    if (nickName != null) builder.append(", nickName=").append(nickName);
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    return builder.replace(0, 2, "RecallGroupMessageReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<RecallGroupMessageReq, Builder> {
    public Long groupId;

    public Integer groupType;

    public Long msgId;

    public String nickName;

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

    public Builder msgId(Long msgId) {
      this.msgId = msgId;
      return this;
    }

    public Builder nickName(String nickName) {
      this.nickName = nickName;
      return this;
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    @Override
    public RecallGroupMessageReq build() {
      // There is no validation: a request with every field unset still builds, and with no unknown
      // fields it encodes to zero bytes.
      return new RecallGroupMessageReq(groupId, groupType, msgId, nickName, uniqueId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_RecallGroupMessageReq extends ProtoAdapter<RecallGroupMessageReq> {
    ProtoAdapter_RecallGroupMessageReq() {
      super(FieldEncoding.LENGTH_DELIMITED, RecallGroupMessageReq.class);
    }

    @Override
    public int encodedSize(RecallGroupMessageReq value) {
      // Only non-null fields are counted, matching encode byte for byte. Example: groupId 5, msgId
      // 300 and nickName "ab" give tag 1 plus a one-byte varint = 2, tag 3 plus a two-byte varint
      // = 3, and tag 4 plus length plus two bytes = 4, for a total of 9 plus any unknown bytes.
      return (value.groupId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.groupId) : 0)
          + (value.groupType != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.groupType) : 0)
          + (value.msgId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.msgId) : 0)
          + (value.nickName != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.nickName) : 0)
          + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(5, value.uniqueId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RecallGroupMessageReq value) throws IOException {
      // An explicit 0 is non-null and is written as two bytes, whereas null writes nothing.
      if (value.groupId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.groupId);
      if (value.groupType != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.groupType);
      if (value.msgId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.msgId);
      if (value.nickName != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.nickName);
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.uniqueId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RecallGroupMessageReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes. The token from beginMessage lets
      // endMessage restore the reader's outer limit when this message is nested in another.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag appears more than once, the setter overwrites the earlier value, so the last
          // occurrence wins.
          case 1: builder.groupId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.groupType(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.msgId(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.nickName(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          // An unrecognized tag is decoded by its wire type and stored raw, so encode can append
          // it again.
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
    public RecallGroupMessageReq redact(RecallGroupMessageReq value) {
      // No field is marked for redaction here, so the copy differs from the input only in having
      // no unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
