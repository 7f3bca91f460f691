/*
 * Immutable Wire protobuf message carrying a required int32 mic number (tag 1), a required bool
 * lock flag (tag 2) and an optional uint64 unique id (tag 3). The nested Builder gathers values
 * and its build() throws unless both required fields are set. The private adapter exposed as
 * ADAPTER encodes and decodes the message. Decoding routes each tag into a Builder, keeps unknown
 * tags as raw unknown fields and finally calls build(), so the required-field rule also applies to
 * parsed input.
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

public final class LockPositionReq extends Message<LockPositionReq, LockPositionReq.Builder> {
  public static final ProtoAdapter<LockPositionReq> ADAPTER = new ProtoAdapter_LockPositionReq();

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are not used by the code shown. An absent uniqueId remains null instead of
   * taking DEFAULT_UNIQUEID.
   */
  public static final Integer DEFAULT_MICNO = 0;

  public static final Boolean DEFAULT_ISLOCK = false;

  public static final Long DEFAULT_UNIQUEID = 0L;

  /**
   * 麦位编号
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer micNo;

  /**
   * 锁状态
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      label = WireField.Label.REQUIRED
  )
  public final Boolean isLock;

  /**
   * 唯一id
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  public LockPositionReq(Integer micNo, Boolean isLock, Long uniqueId) {
    this(micNo, isLock, uniqueId, ByteString.EMPTY);
  }

  /**
   * Performs no null check of its own. Because equals, hashCode, encodedSize and encode
   * dereference micNo and isLock, both must be non-null when this constructor is called directly.
   */
  public LockPositionReq(Integer micNo, Boolean isLock, Long uniqueId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.micNo = micNo;
    this.isLock = isLock;
    this.uniqueId = uniqueId;
  }

  @Override
  public Builder newBuilder() {
    // Copies all three fields plus the unknown fields, so an unchanged rebuild is equal to the
    // original and encodes to the same bytes.
    Builder builder = new Builder();
    builder.micNo = micNo;
    builder.isLock = isLock;
    builder.uniqueId = uniqueId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof LockPositionReq)) return false;
    LockPositionReq o = (LockPositionReq) other;
    // The two required fields are compared directly, and only uniqueId needs the null-tolerant
    // Internal.equals.
    return unknownFields().equals(o.unknownFields())
        && micNo.equals(o.micNo)
        && isLock.equals(o.isLock)
        && Internal.equals(uniqueId, o.uniqueId);
  }

  @Override
  public int hashCode() {
    // Lazily computed and stored in the inherited hashCode field, with 0 marking "not computed".
    // Each step multiplies by 37 and adds the next field's hash, with a null uniqueId contributing
    // 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + micNo.hashCode();
      result = result * 37 + isLock.hashCode();
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", micNo=").append(micNo);
    builder.append(", isLock=").append(isLock);
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    // Both required fields always append text starting with ", ", so cutting the first two
    // characters gives, for example, "LockPositionReq{micNo=2, isLock=true}".
    return builder.replace(0, 2, "LockPositionReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<LockPositionReq, Builder> {
    public Integer micNo;

    public Boolean isLock;

    public Long uniqueId;

    public Builder() {
    }

    /**
     * 麦位编号
     */
    public Builder micNo(Integer micNo) {
      this.micNo = micNo;
      return this;
    }

    /**
     * 锁状态
     */
    public Builder isLock(Boolean isLock) {
      this.isLock = isLock;
      return this;
    }

    /**
     * 唯一id
     */
    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    @Override
    public LockPositionReq build() {
      // Throws if either required field is missing, naming the absent ones. A decoded message
      // lacking tag 1 or tag 2 fails here too.
      if (micNo == null
          || isLock == null) {
        throw Internal.missingRequiredFields(micNo, "micNo",
            isLock, "isLock");
      }
      return new LockPositionReq(micNo, isLock, uniqueId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_LockPositionReq extends ProtoAdapter<LockPositionReq> {
    ProtoAdapter_LockPositionReq() {
      super(FieldEncoding.LENGTH_DELIMITED, LockPositionReq.class);
    }

    @Override
    public int encodedSize(LockPositionReq value) {
      // Must match encode byte for byte. The required fields are always counted, while uniqueId is
      // counted only when set.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.micNo)
          + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.isLock)
          + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uniqueId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, LockPositionReq value) throws IOException {
      // Fields are written in tag order, and the preserved unknown-field bytes go last.
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.micNo);
      ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.isLock);
      if (value.uniqueId != null) {
        ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.uniqueId);
      }
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public LockPositionReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop ends when nextTag reports -1 at the message end. If a tag appears twice, the
      // later value replaces the earlier one.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.micNo(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.isLock(ProtoAdapter.BOOL.decode(reader)); break;
          case 3: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Unknown tags are decoded with the raw adapter for their wire encoding and stored, so
            // they are written back out on encode.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // endMessage closes the bounds opened by beginMessage and must receive that same token.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public LockPositionReq redact(LockPositionReq value) {
      // Redaction here only clears unknown fields. No field is marked redacted, so micNo, isLock
      // and uniqueId pass through unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
