/*
 * Immutable Wire protobuf message for a reply. It carries a required int32 result code, an
 * optional uint64 id and an optional reason string. Builder gathers the values, and build() throws
 * unless resultCode is set. The private adapter writes the fields under tags 1 to 3 and reads them
 * back by filling a Builder, so decoded bytes must include tag 2. Tags it does not recognise are
 * stored and emitted again on encode.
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
 * 挂断电话回复
 */
public final class HangUpCallRsp extends Message<HangUpCallRsp, HangUpCallRsp.Builder> {
  public static final ProtoAdapter<HangUpCallRsp> ADAPTER = new ProtoAdapter_HangUpCallRsp();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_UNIQUEID = 0L;

  public static final Integer DEFAULT_RESULTCODE = 0;

  /**
   * Decode never applies this default: a reply with no tag 3 has a null reason, not an empty one.
   */
  public static final String DEFAULT_REASON = "";

  /**
   * 唯一识别ID
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  /**
   * 返回码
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

  public HangUpCallRsp(Long uniqueId, Integer resultCode, String reason) {
    this(uniqueId, resultCode, reason, ByteString.EMPTY);
  }

  /**
   * Unknown fields go to the superclass together with ADAPTER, so encode can write them back after
   * the known fields.
   */
  public HangUpCallRsp(Long uniqueId, Integer resultCode, String reason, ByteString unknownFields) {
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
    if (!(other instanceof HangUpCallRsp)) return false;
    HangUpCallRsp o = (HangUpCallRsp) other;
    // Unknown fields are part of equality; resultCode is compared directly, since build()
    // guarantees it, and the optional fields go through Internal.equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId)
        && resultCode.equals(o.resultCode)
        && Internal.equals(reason, o.reason);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Cached after the first call, with 0 meaning unset. Each field adds on top of result*37:
      // with unknown-field hash h, uniqueId null and resultCode 0, the result after the resultCode
      // step is h*37*37.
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
    // With uniqueId null, resultCode 3 and reason "busy", the text is ", resultCode=3,
    // reason=busy", and replacing the first two characters yields "HangUpCallRsp{resultCode=3,
    // reason=busy}".
    return builder.replace(0, 2, "HangUpCallRsp{").append('}').toString();
  }

  private static final class ProtoAdapter_HangUpCallRsp extends ProtoAdapter<HangUpCallRsp> {
    ProtoAdapter_HangUpCallRsp() {
      super(FieldEncoding.LENGTH_DELIMITED, HangUpCallRsp.class);
    }

    @Override
    public int encodedSize(HangUpCallRsp value) {
      // A null reason adds 0, but an empty string still costs 2 bytes (tag and zero length). "ok"
      // costs 4: 1 tag, 1 length and 2 UTF-8 bytes.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.resultCode)
          + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.reason) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, HangUpCallRsp value) throws IOException {
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
      // Written unconditionally because build() guarantees it is non-null.
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.resultCode);
      if (value.reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.reason);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public HangUpCallRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // If a tag occurs twice, the setter overwrites the earlier value, so the last occurrence
      // wins.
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
      // Throws if tag 2 never appeared, so bytes without a result code cannot be decoded.
      return builder.build();
    }

    @Override
    public HangUpCallRsp redact(HangUpCallRsp value) {
      Builder builder = value.newBuilder();
      // Keeps every known field and drops only the preserved unknown tags.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<HangUpCallRsp, Builder> {
    public Long uniqueId;

    public Integer resultCode;

    public String reason;

    public Builder() {
    }

    /**
     * 唯一识别ID
     */
    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    /**
     * 返回码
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
    public HangUpCallRsp build() {
      // resultCode is the only required field; the other two may stay null.
      if (resultCode == null) {
        throw Internal.missingRequiredFields(resultCode, "resultCode");
      }
      return new HangUpCallRsp(uniqueId, resultCode, reason, super.buildUnknownFields());
    }
  }
}
