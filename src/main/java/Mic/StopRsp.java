/*
 * Holds a stop reply as an immutable protobuf message: an optional 64-bit unique id, a required
 * int result code and an optional reason string. Builder gathers the values, and build() throws
 * when the result code is missing. The private adapter encodes in tag order and appends preserved
 * unknown tags. It decodes by feeding each tag into a Builder and ending with that same build()
 * check.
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

public final class StopRsp extends Message<StopRsp, StopRsp.Builder> {
  /**
   * One shared adapter is given to the base Message by the constructors and serves both encoding
   * and decoding.
   */
  public static final ProtoAdapter<StopRsp> ADAPTER = new ProtoAdapter_StopRsp();

  private static final long serialVersionUID = 0L;

  /**
   * These values are the declared proto defaults and are not applied by decode or build(), so
   * unset optional fields remain null.
   */
  public static final Long DEFAULT_UNIQUEID = 0L;

  public static final Integer DEFAULT_RESULTCODE = 0;

  public static final String DEFAULT_REASON = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  /**
   * Marked required, this is the only field build() checks. The rest of the class therefore uses
   * it without a null guard.
   */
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

  public StopRsp(Long uniqueId, Integer resultCode, String reason) {
    this(uniqueId, resultCode, reason, ByteString.EMPTY);
  }

  public StopRsp(Long uniqueId, Integer resultCode, String reason, ByteString unknownFields) {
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
    if (!(other instanceof StopRsp)) return false;
    StopRsp o = (StopRsp) other;
    // Unknown bytes are part of equality, so a reply decoded with extra tags does not equal one
    // built from the same three fields.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId)
        && resultCode.equals(o.resultCode)
        && Internal.equals(reason, o.reason);
  }

  @Override
  public int hashCode() {
    // The base class caches the hash, and 0 stands for not yet computed, so a hash of exactly 0 is
    // computed again on every call.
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
    // resultCode is always appended, so the text begins with ", ", which is swapped for the
    // prefix: ", resultCode=0, reason=ok" becomes "StopRsp{resultCode=0, reason=ok}".
    return builder.replace(0, 2, "StopRsp{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<StopRsp, Builder> {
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
    public StopRsp build() {
      // Only resultCode is validated. A null uniqueId or reason is allowed, and decode relies on
      // this check to reject bytes that lack tag 2.
      if (resultCode == null) {
        throw Internal.missingRequiredFields(resultCode, "resultCode");
      }
      return new StopRsp(uniqueId, resultCode, reason, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_StopRsp extends ProtoAdapter<StopRsp> {
    ProtoAdapter_StopRsp() {
      super(FieldEncoding.LENGTH_DELIMITED, StopRsp.class);
    }

    @Override
    public int encodedSize(StopRsp value) {
      // This must match what encode writes. For example, reason "ok" adds 4 bytes (1 tag byte, 1
      // length byte and 2 UTF-8 bytes), and resultCode 0 adds 2 bytes, since the field is written
      // even when it is zero.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.resultCode)
          + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.reason) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StopRsp value) throws IOException {
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.resultCode);
      if (value.reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.reason);
      // Stored unknown fields go last as raw bytes that already hold their own tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StopRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop ends when nextTag returns -1. A repeated tag overwrites the earlier value, so the
      // last one wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.resultCode(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.reason(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // An unknown tag is read with the raw adapter for its wire type and kept, so a decode
            // followed by an encode does not lose it.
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
    public StopRsp redact(StopRsp value) {
      // No field is marked for redaction, so only the unknown fields are cleared; resultCode is
      // still present, and build() succeeds.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
