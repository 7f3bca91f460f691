/*
 * Defines a Wire protobuf response message holding an optional uniqueId, a required int32
 * resultCode and an optional reason string. Callers or the private adapter fill a Builder, and
 * build() refuses to create a message without resultCode. ADAPTER turns an instance into tagged
 * fields in tag order, followed by any unrecognised bytes held from an earlier decode.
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

public final class MuteSelfRsp extends Message<MuteSelfRsp, MuteSelfRsp.Builder> {
  public static final ProtoAdapter<MuteSelfRsp> ADAPTER = new ProtoAdapter_MuteSelfRsp();

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are not substituted anywhere here; an absent uniqueId or reason stays null
   * after decode or build.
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
   * build() enforces a non-null resultCode, and every method below reads it without a null check.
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

  public MuteSelfRsp(Long uniqueId, Integer resultCode, String reason) {
    this(uniqueId, resultCode, reason, ByteString.EMPTY);
  }

  public MuteSelfRsp(Long uniqueId, Integer resultCode, String reason,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uniqueId = uniqueId;
    this.resultCode = resultCode;
    this.reason = reason;
  }

  /**
   * Keeps the unknown-field bytes as well as the three fields, so a decoded response can be
   * changed and rebuilt without losing data.
   */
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
    if (!(other instanceof MuteSelfRsp)) return false;
    MuteSelfRsp o = (MuteSelfRsp) other;
    // Two responses with equal known fields but different unrecognised tags compare unequal,
    // because unknownFields is checked first.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId)
        && resultCode.equals(o.resultCode)
        && Internal.equals(reason, o.reason);
  }

  @Override
  public int hashCode() {
    // The value is computed once and stored in the inherited hashCode field; a true hash of 0 is
    // simply recomputed each time.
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
    // resultCode is always appended, so there are always at least two characters to replace;
    // resultCode 3 and reason "busy" give MuteSelfRsp{resultCode=3, reason=busy}.
    return builder.replace(0, 2, "MuteSelfRsp{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<MuteSelfRsp, Builder> {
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
    public MuteSelfRsp build() {
      // This is the only validation in the class; uniqueId and reason may stay null.
      if (resultCode == null) {
        throw Internal.missingRequiredFields(resultCode, "resultCode");
      }
      return new MuteSelfRsp(uniqueId, resultCode, reason, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_MuteSelfRsp extends ProtoAdapter<MuteSelfRsp> {
    ProtoAdapter_MuteSelfRsp() {
      super(FieldEncoding.LENGTH_DELIMITED, MuteSelfRsp.class);
    }

    @Override
    public int encodedSize(MuteSelfRsp value) {
      // Absent optional fields add 0; for example, resultCode 3 alone takes 2 bytes (key and
      // value), plus the length of any unknown bytes.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.resultCode)
          + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.reason) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MuteSelfRsp value) throws IOException {
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.resultCode);
      if (value.reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.reason);
      // Unknown bytes always come after the known tags, even if they appeared earlier in the
      // input.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MuteSelfRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop ends when nextTag() returns -1; a tag seen twice keeps its last value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.resultCode(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.reason(ProtoAdapter.STRING.decode(reader)); break;
          // An unknown tag is read by its wire type and stored so it can be written back later.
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
    public MuteSelfRsp redact(MuteSelfRsp value) {
      // Only unknown fields are cleared; uniqueId, resultCode and reason are copied through
      // unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
