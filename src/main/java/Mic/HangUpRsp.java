/*
 * Defines an immutable Wire protobuf message with an optional uniqueId, a required int32
 * resultCode and an optional reason string. Builder collects the fields, and its build() fails
 * only when resultCode is absent. The nested adapter sizes, writes and reads the message; its
 * decode goes through the same Builder, so bytes that lack tag 2 are rejected when decoding ends.
 * Unrecognized tags survive a decode and encode round trip as unknown fields.
 */
package Mic;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class HangUpRsp extends Message<HangUpRsp, HangUpRsp.Builder> {
  public static final ProtoAdapter<HangUpRsp> ADAPTER = new ProtoAdapter_HangUpRsp();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_UNIQUEID = 0L;

  public static final Integer DEFAULT_RESULTCODE = 0;

  public static final String DEFAULT_REASON = "";

  /**
   * 唯一id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  /**
   * 结果码
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer resultCode;

  /**
   * 原因
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String reason;

  public HangUpRsp(Long uniqueId, Integer resultCode, String reason) {
    this(uniqueId, resultCode, reason, ByteString.EMPTY);
  }

  /**
   * The unknown-field bytes given here are the ones encode appends after the known fields. The
   * three-argument form supplies empty bytes.
   */
  public HangUpRsp(Long uniqueId, Integer resultCode, String reason, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uniqueId = uniqueId;
    this.resultCode = resultCode;
    this.reason = reason;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uniqueId = uniqueId;
    builder.resultCode = resultCode;
    builder.reason = reason;
    // Copying the unknown fields lets a message edited through the builder still re-encode tags
    // this class does not declare.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof HangUpRsp)) return false;
    HangUpRsp o = (HangUpRsp) other;
    // resultCode is compared directly and so must be non-null, which build() guarantees. uniqueId
    // and reason may be null on either side.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId)
        && resultCode.equals(o.resultCode)
        && Internal.equals(reason, o.reason);
  }

  @Override
  public int hashCode() {
    // Computed once and cached in the inherited field; 0 marks the cache as empty, so a hash that
    // is genuinely 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      result = result * 37 + resultCode.hashCode();
      result = result * 37 + (reason != null ? reason.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Null optional fields are left out entirely. For example, uniqueId 7, resultCode 0 and reason
    // null give ", uniqueId=7, resultCode=0", which becomes "HangUpRsp{uniqueId=7, resultCode=0}".
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    builder.append(", resultCode=").append(resultCode);
    if (reason != null) builder.append(", reason=").append(reason);
    return builder.replace(0, 2, "HangUpRsp{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<HangUpRsp, Builder> {
    public Long uniqueId;

    public Integer resultCode;

    public String reason;

    public Builder() {
    }

    /**
     * 唯一id
     */
    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    /**
     * 结果码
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

    @Override
    public HangUpRsp build() {
      // reason and uniqueId are not checked, so a response may carry only a resultCode.
      if (resultCode == null) {
        throw Internal.missingRequiredFields(resultCode, "resultCode");
      }
      return new HangUpRsp(uniqueId, resultCode, reason, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_HangUpRsp extends ProtoAdapter<HangUpRsp> {
    ProtoAdapter_HangUpRsp() {
      super(FieldEncoding.LENGTH_DELIMITED, HangUpRsp.class);
    }

    @Override
    public int encodedSize(HangUpRsp value) {
      // Must match encode field for field. A null reason adds nothing, but an empty reason still
      // costs a tag byte plus a zero length byte.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.resultCode)
          + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.reason) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, HangUpRsp value) throws IOException {
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.resultCode);
      if (value.reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.reason);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public HangUpRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop stops when nextTag returns -1. Each setter overwrites, so if tag 2 appears twice
      // the last resultCode wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.resultCode(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.reason(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // An unknown tag is decoded by the raw adapter for its wire type and kept in the
            // builder instead of being dropped.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws here if the input had no tag 2, because build() requires resultCode.
      return builder.build();
    }

    @Override
    public HangUpRsp redact(HangUpRsp value) {
      // Removes only the unknown fields; uniqueId, resultCode and reason are copied unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
