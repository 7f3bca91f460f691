/*
 * Holds an immutable protobuf message with a required result code, an optional reason and an
 * optional unsigned id, plus a Builder and a nested adapter for the wire format. Decoding fills a
 * fresh Builder tag by tag and ends with build(), which is where the required resultCode is
 * enforced. Encoding always writes tag 1, writes tags 2 and 3 only when they are non-null, and
 * then appends any unknown bytes kept from decoding.
 */
package SIG.Mic;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class RobotLeaveRsp extends Message<RobotLeaveRsp, RobotLeaveRsp.Builder> {
  public static final ProtoAdapter<RobotLeaveRsp> ADAPTER = new ProtoAdapter_RobotLeaveRsp();

  private static final long serialVersionUID = 0L;

  /**
   * Decode does not apply these constants; a field missing from the input stays null in the built
   * message.
   */
  public static final Integer DEFAULT_RESULTCODE = 0;

  public static final String DEFAULT_REASON = "";

  public static final Long DEFAULT_UNIQUEID = 0L;

  /**
   * Required tag 1: Builder.build throws when it is null, so messages from the builder or decode
   * carry it, and equals and hashCode call it without a null guard.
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
   * The unsigned 64-bit wire value is held in a signed Long, so ids at or above 2^63 read back as
   * negative numbers.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  public RobotLeaveRsp(Integer resultCode, String reason, Long uniqueId) {
    this(resultCode, reason, uniqueId, ByteString.EMPTY);
  }

  public RobotLeaveRsp(Integer resultCode, String reason, Long uniqueId, ByteString unknownFields) {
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
    if (!(other instanceof RobotLeaveRsp)) return false;
    RobotLeaveRsp o = (RobotLeaveRsp) other;
    return unknownFields().equals(o.unknownFields())
        && resultCode.equals(o.resultCode)
        && Internal.equals(reason, o.reason)
        && Internal.equals(uniqueId, o.uniqueId);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
    // message whose real hash is 0 recomputes it on every call. Each step multiplies by 37 and
    // adds the next field, using 0 for a null optional field.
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
    // Every part starts with ", " and the replace below swaps the first two characters for the
    // prefix. For example, resultCode 5 with reason "x" gives RobotLeaveRsp{resultCode=5,
    // reason=x}.
    builder.append(", resultCode=").append(resultCode);
    if (reason != null) builder.append(", reason=").append(reason);
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    return builder.replace(0, 2, "RobotLeaveRsp{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<RobotLeaveRsp, Builder> {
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
    public RobotLeaveRsp build() {
      if (resultCode == null) {
        throw Internal.missingRequiredFields(resultCode, "resultCode");
      }
      return new RobotLeaveRsp(resultCode, reason, uniqueId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_RobotLeaveRsp extends ProtoAdapter<RobotLeaveRsp> {
    ProtoAdapter_RobotLeaveRsp() {
      super(FieldEncoding.LENGTH_DELIMITED, RobotLeaveRsp.class);
    }

    @Override
    public int encodedSize(RobotLeaveRsp value) {
      // Must equal the bytes encode writes. Tag 1 always counts (a value of 0 costs 2 bytes: one
      // tag byte and one varint byte), the optional fields count only when non-null, and the
      // stored unknown bytes are added.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.resultCode)
          + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.reason) : 0)
          + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uniqueId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RobotLeaveRsp value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.resultCode);
      if (value.reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.reason);
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.uniqueId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RobotLeaveRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.resultCode(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.reason(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          // Unknown tags are read with the raw adapter for their wire type and kept on the
          // builder, so they survive a decode and re-encode round trip.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws here if tag 1 never appeared in the input.
      return builder.build();
    }

    @Override
    public RobotLeaveRsp redact(RobotLeaveRsp value) {
      // No field is marked for redaction, so the copy only loses its unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
