/*
 * Defines the immutable reply carrying a required INT32 result code and an optional reason and
 * unique id, with its Builder and Wire codec. Decoding sets Builder fields tag by tag and then
 * calls build(), which rejects a reply that lacked a result code. Encoding writes the result code
 * every time, adds reason and uniqueId only when present, and finishes with preserved unknown
 * bytes.
 */
package Ktv;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class ReportProRsp extends Message<ReportProRsp, ReportProRsp.Builder> {
  public static final ProtoAdapter<ReportProRsp> ADAPTER = new ProtoAdapter_ReportProRsp();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_RESULTCODE = 0;

  public static final String DEFAULT_REASON = "";

  public static final Long DEFAULT_UNIQUEID = 0L;

  /**
   * REQUIRED is enforced only in build(). The constructors take null without complaint, yet
   * equals, hashCode and toString all dereference this field.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer resultCode;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String reason;

  /**
   * Unsigned 64-bit value in a signed Long, so the top half of the range reads as negative
   * numbers.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  public ReportProRsp(Integer resultCode, String reason, Long uniqueId) {
    this(resultCode, reason, uniqueId, ByteString.EMPTY);
  }

  /**
   * Passing ByteString.EMPTY through the shorter constructor means an instance made in code has no
   * unknown bytes.
   */
  public ReportProRsp(Integer resultCode, String reason, Long uniqueId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.resultCode = resultCode;
    this.reason = reason;
    this.uniqueId = uniqueId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.resultCode = resultCode;
    builder.reason = reason;
    builder.uniqueId = uniqueId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ReportProRsp)) return false;
    ReportProRsp o = (ReportProRsp) other;
    // resultCode is compared directly and assumed non-null. reason and uniqueId go through
    // Internal.equals, which tolerates nulls. Unknown bytes must also match.
    return unknownFields().equals(o.unknownFields())
        && resultCode.equals(o.resultCode)
        && Internal.equals(reason, o.reason)
        && Internal.equals(uniqueId, o.uniqueId);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field with 0 as "unset". Each field adds as
    // result * 37 + hash, with nulls as 0 except resultCode, which has no guard.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + resultCode.hashCode();
      result = result * 37 + (reason != null ? reason.hashCode() : 0);
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Always present, so the replace always has a ", " to trim. An example result is
    // ReportProRsp{resultCode=0}.
    builder.append(", resultCode=").append(resultCode);
    if (reason != null) builder.append(", reason=").append(reason);
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    return builder.replace(0, 2, "ReportProRsp{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ReportProRsp, Builder> {
    public Integer resultCode;

    public String reason;

    public Long uniqueId;

    public Builder() {
    }

    public Builder resultCode(Integer resultCode) {
      this.resultCode = resultCode;
      return this;
    }

    public Builder reason(String reason) {
      this.reason = reason;
      return this;
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    @Override
    public ReportProRsp build() {
      // Throws through Internal.missingRequiredFields when the result code was never set, whether
      // by a caller or by decode().
      if (resultCode == null) {
        throw Internal.missingRequiredFields(resultCode, "resultCode");
      }
      return new ReportProRsp(resultCode, reason, uniqueId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ReportProRsp extends ProtoAdapter<ReportProRsp> {
    ProtoAdapter_ReportProRsp() {
      super(FieldEncoding.LENGTH_DELIMITED, ReportProRsp.class);
    }

    @Override
    public int encodedSize(ReportProRsp value) {
      // Tag 1 is sized unconditionally to match encode(). The two methods must list the same
      // fields with the same tags and adapters.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.resultCode)
          + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.reason) : 0)
          + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uniqueId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ReportProRsp value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.resultCode);
      if (value.reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.reason);
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.uniqueId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ReportProRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads tags until -1. Duplicates overwrite earlier values, and a missing tag 1 surfaces
      // only when build() runs afterwards.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.resultCode(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.reason(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Unknown tags are decoded raw with the adapter for their peeked wire type and kept
            // for re-encoding.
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
    public ReportProRsp redact(ReportProRsp value) {
      // Redaction drops the unknown bytes only. resultCode stays, so build() succeeds.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
