/*
 * Immutable Wire protobuf message carrying a required int32 result code (tag 1), an optional
 * string reason (tag 2) and an optional uint64 unique id (tag 3). Instances are made directly
 * through the constructors or through the nested Builder, whose build() refuses a missing result
 * code. The private adapter published as ADAPTER turns messages into bytes and back. Decoding
 * fills a Builder tag by tag and keeps unrecognized tags as unknown fields, so a
 * decode-then-encode round trip writes them out again.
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

public final class LeaveRsp extends Message<LeaveRsp, LeaveRsp.Builder> {
  public static final ProtoAdapter<LeaveRsp> ADAPTER = new ProtoAdapter_LeaveRsp();

  private static final long serialVersionUID = 0L;

  /**
   * None of these defaults is applied by the constructors, the Builder or the decoder, so an
   * absent reason or uniqueId stays null.
   */
  public static final Integer DEFAULT_RESULTCODE = 0;

  public static final String DEFAULT_REASON = "";

  public static final Long DEFAULT_UNIQUEID = 0L;

  /**
   * 结果码
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer resultCode;

  /**
   * 原因
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String reason;

  /**
   * 唯一id
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  public LeaveRsp(Integer resultCode, String reason, Long uniqueId) {
    this(resultCode, reason, uniqueId, ByteString.EMPTY);
  }

  /**
   * Unlike Builder.build(), this constructor performs no required-field check. equals, hashCode
   * and the adapter all dereference resultCode, so callers must pass a non-null value.
   */
  public LeaveRsp(Integer resultCode, String reason, Long uniqueId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.resultCode = resultCode;
    this.reason = reason;
    this.uniqueId = uniqueId;
  }

  @Override
  public Builder newBuilder() {
    // Copies every field, unknown fields included, so that a message rebuilt without changes
    // encodes to the same bytes.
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
    if (!(other instanceof LeaveRsp)) return false;
    LeaveRsp o = (LeaveRsp) other;
    // resultCode is compared with a plain equals because it is required, while the optional fields
    // go through Internal.equals, which accepts nulls on either side.
    return unknownFields().equals(o.unknownFields())
        && resultCode.equals(o.resultCode)
        && Internal.equals(reason, o.reason)
        && Internal.equals(uniqueId, o.uniqueId);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning "not yet computed". A
    // message whose hash really is 0 is therefore recomputed on each call, which is harmless
    // because the fields are final.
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
    builder.append(", resultCode=").append(resultCode);
    if (reason != null) builder.append(", reason=").append(reason);
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    // Every part is appended with a leading ", ", and resultCode is always present, so replacing
    // the first two characters yields, for example, "LeaveRsp{resultCode=0, reason=busy}".
    return builder.replace(0, 2, "LeaveRsp{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<LeaveRsp, Builder> {
    public Integer resultCode;

    public String reason;

    public Long uniqueId;

    public Builder() {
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

    /**
     * 唯一id
     */
    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    @Override
    public LeaveRsp build() {
      // This check also runs at the end of decode, so input bytes lacking tag 1 fail here rather
      // than producing a message with a null result code.
      if (resultCode == null) {
        throw Internal.missingRequiredFields(resultCode, "resultCode");
      }
      return new LeaveRsp(resultCode, reason, uniqueId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_LeaveRsp extends ProtoAdapter<LeaveRsp> {
    ProtoAdapter_LeaveRsp() {
      super(FieldEncoding.LENGTH_DELIMITED, LeaveRsp.class);
    }

    @Override
    public int encodedSize(LeaveRsp value) {
      // Must equal the byte count written by encode. Optional fields count only when non-null, and
      // unknown fields add their raw length.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.resultCode)
          + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.reason) : 0)
          + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uniqueId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, LeaveRsp value) throws IOException {
      // Writes the fields in tag order and then appends the stored unknown-field bytes unchanged.
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.resultCode);
      if (value.reason != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.reason);
      }
      if (value.uniqueId != null) {
        ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.uniqueId);
      }
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public LeaveRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once the bounds opened by beginMessage are reached. A repeated tag
      // overwrites the earlier value in the Builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.resultCode(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.reason(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Unrecognized tags are read with the raw adapter for their wire type and kept, so
            // they survive re-encoding.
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
    public LeaveRsp redact(LeaveRsp value) {
      // Only the unknown fields are dropped. No field here is marked redacted, so all three known
      // values are kept, and build() re-checks resultCode.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
