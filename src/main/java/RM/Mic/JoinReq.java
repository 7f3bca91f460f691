/*
 * Holds an immutable protobuf message with three optional fields: a mic number, a user mic type
 * and an unsigned 64-bit id. It also keeps any unrecognised fields read from the wire. Instances
 * come from Builder or the constructors, and ADAPTER turns them into bytes and back. Decoding
 * fills a fresh Builder and ends in build, so decoded and hand-built messages reach the same
 * constructor. newBuilder copies an instance back into a Builder for editing.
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

public final class JoinReq extends Message<JoinReq, JoinReq.Builder> {
  /**
   * Initialised before any instance can exist, because every constructor hands it to the Message
   * superclass as this type's codec.
   */
  public static final ProtoAdapter<JoinReq> ADAPTER = new ProtoAdapter_JoinReq();

  private static final long serialVersionUID = 0L;

  /**
   * Neither build nor decode applies this value. An absent field stays null, and the constant only
   * records the schema's zero.
   */
  public static final Integer DEFAULT_MICNO = 0;

  public static final Integer DEFAULT_USERMICTYPE = 0;

  public static final Long DEFAULT_UNIQUEID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer micNo;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer userMicType;

  /**
   * Encoded as an unsigned varint, so a negative Long such as -1 stands for the largest unsigned
   * value and takes 10 bytes.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  public JoinReq(Integer micNo, Integer userMicType, Long uniqueId) {
    this(micNo, userMicType, uniqueId, ByteString.EMPTY);
  }

  public JoinReq(Integer micNo, Integer userMicType, Long uniqueId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.micNo = micNo;
    this.userMicType = userMicType;
    this.uniqueId = uniqueId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.micNo = micNo;
    builder.userMicType = userMicType;
    builder.uniqueId = uniqueId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof JoinReq)) return false;
    JoinReq o = (JoinReq) other;
    // Unknown fields count toward equality, so equal known values with different unrecognised
    // bytes compare unequal. Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(micNo, o.micNo)
        && Internal.equals(userMicType, o.userMicType)
        && Internal.equals(uniqueId, o.uniqueId);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (micNo != null ? micNo.hashCode() : 0);
      result = result * 37 + (userMicType != null ? userMicType.hashCode() : 0);
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (micNo != null) builder.append(", micNo=").append(micNo);
    if (userMicType != null) builder.append(", userMicType=").append(userMicType);
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    // Each present field adds a leading ", ", and replacing the first two characters turns it into
    // the class prefix. With every field null, the empty buffer still yields "JoinReq{}".
    return builder.replace(0, 2, "JoinReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<JoinReq, Builder> {
    public Integer micNo;

    public Integer userMicType;

    public Long uniqueId;

    public Builder() {
    }

    public Builder micNo(Integer micNo) {
      this.micNo = micNo;
      return this;
    }

    public Builder userMicType(Integer userMicType) {
      this.userMicType = userMicType;
      return this;
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    @Override
    public JoinReq build() {
      return new JoinReq(micNo, userMicType, uniqueId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_JoinReq extends ProtoAdapter<JoinReq> {
    ProtoAdapter_JoinReq() {
      super(FieldEncoding.LENGTH_DELIMITED, JoinReq.class);
    }

    @Override
    public int encodedSize(JoinReq value) {
      // Must count exactly what encode writes, since an enclosing message takes its length prefix
      // from this size. For example, micNo = 5 alone costs one key byte plus one value byte, 2 in
      // all.
      return (value.micNo != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.micNo) : 0)
          + (value.userMicType != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.userMicType) : 0)
          + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uniqueId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, JoinReq value) throws IOException {
      if (value.micNo != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.micNo);
      if (value.userMicType != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.userMicType);
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.uniqueId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public JoinReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.micNo(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.userMicType(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // An unrecognised tag is read raw by its wire type and kept, so encode writes it back
            // after the known fields.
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
    public JoinReq redact(JoinReq value) {
      // No field is marked redacted, so all three known values survive and only the unknown bytes
      // are dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
