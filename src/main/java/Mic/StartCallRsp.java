/*
 * Defines the Wire-based protobuf reply message: an optional uniqueId, a required integer
 * resultCode and an optional reason string. It follows the same pattern as the request message.
 * The nested Builder refuses to build without resultCode. The adapter in ADAPTER writes tags 1 to
 * 3 in order and then any retained unknown bytes, and it decodes through a fresh Builder so that
 * parsed replies are checked the same way.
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

public final class StartCallRsp extends Message<StartCallRsp, StartCallRsp.Builder> {
  public static final ProtoAdapter<StartCallRsp> ADAPTER = new ProtoAdapter_StartCallRsp();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_UNIQUEID = 0L;

  /**
   * These defaults are not applied by the builder or by decode; an absent optional field stays
   * null.
   */
  public static final Integer DEFAULT_RESULTCODE = 0;

  public static final String DEFAULT_REASON = "";

  /**
   * 唯一ID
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
   * 错误描述
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String reason;

  /**
   * Bypasses the Builder, so a null resultCode is not rejected here; equals, hashCode and encode
   * expect resultCode to be non-null.
   */
  public StartCallRsp(Long uniqueId, Integer resultCode, String reason) {
    this(uniqueId, resultCode, reason, ByteString.EMPTY);
  }

  public StartCallRsp(Long uniqueId, Integer resultCode, String reason, ByteString unknownFields) {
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
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof StartCallRsp)) return false;
    StartCallRsp o = (StartCallRsp) other;
    // Retained unknown bytes count toward equality, and reason and uniqueId may be null on either
    // side because Internal.equals handles null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId)
        && resultCode.equals(o.resultCode)
        && Internal.equals(reason, o.reason);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field, with 0 treated as "not yet computed". Fields are
    // folded in with a multiplier of 37, and a null optional field adds 0.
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
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    builder.append(", resultCode=").append(resultCode);
    if (reason != null) builder.append(", reason=").append(reason);
    // Each part starts with ", ", which replace(0, 2, ...) turns into the "StartCallRsp{" prefix;
    // resultCode is always present, so two characters are always there to replace.
    return builder.replace(0, 2, "StartCallRsp{").append('}').toString();
  }

  private static final class ProtoAdapter_StartCallRsp extends ProtoAdapter<StartCallRsp> {
    ProtoAdapter_StartCallRsp() {
      super(FieldEncoding.LENGTH_DELIMITED, StartCallRsp.class);
    }

    @Override
    public int encodedSize(StartCallRsp value) {
      // Must match encode byte for byte: uniqueId and reason are counted only when non-null,
      // resultCode always, plus the length of the unknown fields.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.resultCode)
          + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.reason) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StartCallRsp value) throws IOException {
      // A null optional field is left off the wire entirely, while resultCode is always written.
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.resultCode);
      if (value.reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.reason);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StartCallRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop runs until nextTag returns -1 at the end of this message. A repeated tag
      // overwrites the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.resultCode(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.reason(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // An unknown tag is read with the raw adapter for its wire type and kept, so
            // re-encoding the reply reproduces it.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // A reply lacking tag 2 makes build() throw, so decode never returns a message without a
      // resultCode.
      return builder.build();
    }

    @Override
    public StartCallRsp redact(StartCallRsp value) {
      // Redaction only strips the unknown fields; uniqueId, resultCode and reason are all kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<StartCallRsp, Builder> {
    public Long uniqueId;

    public Integer resultCode;

    public String reason;

    public Builder() {
    }

    /**
     * 唯一ID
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
     * 错误描述
     */
    public Builder reason(String reason) {
      this.reason = reason;
      return this;
    }

    @Override
    public StartCallRsp build() {
      // resultCode is the only required field, so it is the only one named in the exception.
      if (resultCode == null) {
        throw Internal.missingRequiredFields(resultCode, "resultCode");
      }
      return new StartCallRsp(uniqueId, resultCode, reason, super.buildUnknownFields());
    }
  }
}
