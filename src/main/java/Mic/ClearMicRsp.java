/*
 * Defines an immutable protobuf response message, serialized through the Wire library, with an
 * optional unsigned 64-bit uniqueId, a required int32 resultCode and an optional reason string.
 * Callers fill a Builder and call build(), which rejects a missing resultCode. ADAPTER turns
 * instances into bytes and back, keeping unrecognized fields as unknownFields so they are written
 * out again. equals, hashCode and toString all count unknownFields as part of the value.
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

public final class ClearMicRsp extends Message<ClearMicRsp, ClearMicRsp.Builder> {
  /**
   * Every constructor passes this single instance to super, so each message encodes and decodes
   * through the nested ProtoAdapter_ClearMicRsp.
   */
  public static final ProtoAdapter<ClearMicRsp> ADAPTER = new ProtoAdapter_ClearMicRsp();

  private static final long serialVersionUID = 0L;

  /**
   * Declared proto default; decode leaves uniqueId null instead of filling in this value when tag
   * 1 is absent.
   */
  public static final Long DEFAULT_UNIQUEID = 0L;

  public static final Integer DEFAULT_RESULTCODE = 0;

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

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String reason;

  public ClearMicRsp(Long uniqueId, Integer resultCode, String reason) {
    this(uniqueId, resultCode, reason, ByteString.EMPTY);
  }

  public ClearMicRsp(Long uniqueId, Integer resultCode, String reason, ByteString unknownFields) {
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
    if (!(other instanceof ClearMicRsp)) return false;
    ClearMicRsp o = (ClearMicRsp) other;
    // resultCode is compared with equals directly, so this assumes it is non-null, as build()
    // guarantees; the optional fields go through the null-tolerant Internal.equals.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId)
        && resultCode.equals(o.resultCode)
        && Internal.equals(reason, o.reason);
  }

  @Override
  public int hashCode() {
    // Caches the result in the inherited hashCode field, where 0 means not yet computed; a message
    // whose hash really is 0 recomputes it on each call.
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
    // Each field is written with a leading ", " and the first two characters are then replaced by
    // the prefix, so uniqueId=5, resultCode=0 gives "ClearMicRsp{uniqueId=5, resultCode=0}".
    return builder.replace(0, 2, "ClearMicRsp{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ClearMicRsp, Builder> {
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
    public ClearMicRsp build() {
      // Only resultCode is required; the optional fields may stay null and are then left out of
      // the encoding.
      if (resultCode == null) {
        throw Internal.missingRequiredFields(resultCode, "resultCode");
      }
      return new ClearMicRsp(uniqueId, resultCode, reason, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ClearMicRsp extends ProtoAdapter<ClearMicRsp> {
    ProtoAdapter_ClearMicRsp() {
      super(FieldEncoding.LENGTH_DELIMITED, ClearMicRsp.class);
    }

    @Override
    public int encodedSize(ClearMicRsp value) {
      // Must agree with encode and skip the same null fields; for uniqueId=300, resultCode=0 and
      // reason "ok" this gives 3 + 2 + 4 = 9 bytes plus unknownFields.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.resultCode)
          + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.reason) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ClearMicRsp value) throws IOException {
      if (value.uniqueId != null) {
        ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
      }
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.resultCode);
      if (value.reason != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.reason);
      }
      // Unknown fields captured during decode are appended after the known ones, so they survive a
      // round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ClearMicRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; a repeated tag overwrites the earlier
      // value, so the last one wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.resultCode(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.reason(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws if tag 2 never appeared, because build() enforces the required resultCode.
      return builder.build();
    }

    @Override
    public ClearMicRsp redact(ClearMicRsp value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are dropped; no declared field is marked redacted, so all three are
      // kept.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
