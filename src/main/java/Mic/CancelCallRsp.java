/*
 * Holds the reply to a cancel request: an optional uniqueId, a required resultCode and an optional
 * reason text, converted to and from protobuf bytes with Wire. Builder gathers the values, and
 * build() refuses a null resultCode. The nested adapter decodes by filling a Builder and calling
 * build(), so received bytes obey the same rule. Null optional fields are skipped in the size sum,
 * in encode and in toString. Unrecognized tags are kept and written back after the known fields.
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

/**
 * /! 取消麦序回复
 */
public final class CancelCallRsp extends Message<CancelCallRsp, CancelCallRsp.Builder> {
  public static final ProtoAdapter<CancelCallRsp> ADAPTER = new ProtoAdapter_CancelCallRsp();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_UNIQUEID = 0L;

  public static final Integer DEFAULT_RESULTCODE = 0;

  /**
   * Builder and decode never apply these defaults, so an absent reason stays null instead of
   * taking this value.
   */
  public static final String DEFAULT_REASON = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer resultCode;

  /**
   * This field is optional: when it is null it is neither counted nor written nor printed.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String reason;

  public CancelCallRsp(Long uniqueId, Integer resultCode, String reason) {
    this(uniqueId, resultCode, reason, ByteString.EMPTY);
  }

  /**
   * The unknownFields bytes go to the superclass, which returns them from unknownFields() for
   * equals, hashCode and re-encoding.
   */
  public CancelCallRsp(Long uniqueId, Integer resultCode, String reason, ByteString unknownFields) {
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
    if (!(other instanceof CancelCallRsp)) return false;
    CancelCallRsp o = (CancelCallRsp) other;
    // uniqueId and reason may be null, so they go through Internal.equals. The required resultCode
    // is compared directly.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId)
        && resultCode.equals(o.resultCode)
        && Internal.equals(reason, o.reason);
  }

  @Override
  public int hashCode() {
    // The hash is computed once and stored in the inherited hashCode field, with 0 meaning not yet
    // computed.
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
    // With uniqueId 7, resultCode 0 and reason null, the buffer ", uniqueId=7, resultCode=0"
    // becomes "CancelCallRsp{uniqueId=7, resultCode=0}" once its leading ", " is replaced.
    StringBuilder builder = new StringBuilder();
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    builder.append(", resultCode=").append(resultCode);
    if (reason != null) builder.append(", reason=").append(reason);
    return builder.replace(0, 2, "CancelCallRsp{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CancelCallRsp, Builder> {
    public Long uniqueId;

    public Integer resultCode;

    public String reason;

    public Builder() {
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    public Builder resultCode(Integer resultCode) {
      this.resultCode = resultCode;
      return this;
    }

    public Builder reason(String reason) {
      this.reason = reason;
      return this;
    }

    @Override
    public CancelCallRsp build() {
      // A reply built without resultCode fails here, whether it comes from a caller or from
      // decode.
      if (resultCode == null) {
        throw Internal.missingRequiredFields(resultCode, "resultCode");
      }
      return new CancelCallRsp(uniqueId, resultCode, reason, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CancelCallRsp extends ProtoAdapter<CancelCallRsp> {
    ProtoAdapter_CancelCallRsp() {
      super(FieldEncoding.LENGTH_DELIMITED, CancelCallRsp.class);
    }

    @Override
    public int encodedSize(CancelCallRsp value) {
      // This must agree with encode. A resultCode of 0 costs 2 bytes, a key plus a one-byte
      // varint. A reason of "ok" costs 4: a key, a length byte and two bytes of UTF-8. That gives
      // 6 bytes plus any unknown fields.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.resultCode)
          + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.reason) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CancelCallRsp value) throws IOException {
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.resultCode);
      if (value.reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.reason);
      // Unknown fields always follow the known ones, whatever tag order they arrived in.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CancelCallRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop stops when nextTag returns -1. A later duplicate of a tag replaces the earlier
      // value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.resultCode(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.reason(ProtoAdapter.STRING.decode(reader)); break;
          // Unrecognized tags are decoded raw and kept, so data from a sender with more fields
          // survives a round trip.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // This throws if tag 2 never appeared.
      return builder.build();
    }

    @Override
    public CancelCallRsp redact(CancelCallRsp value) {
      // Only unknown fields are removed; uniqueId, resultCode and reason are kept unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
