/*
 * Holds a group-stop reply as an immutable protobuf message: an optional 64-bit unique id, a
 * required int result code and an optional reason string. Instances come either from Builder,
 * whose build() rejects a missing result code, or from the private adapter, which reads tags into
 * a Builder and then calls build(). The adapter's encodedSize and encode must agree on every byte
 * written. Tags that decode does not recognise are kept, so re-encoding reproduces them.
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

public final class StopGroupRsp extends Message<StopGroupRsp, StopGroupRsp.Builder> {
  /**
   * One shared adapter is passed to the base Message by the constructor and serves both encoding
   * and decoding, for example ADAPTER.decode(bytes).
   */
  public static final ProtoAdapter<StopGroupRsp> ADAPTER = new ProtoAdapter_StopGroupRsp();

  private static final long serialVersionUID = 0L;

  /**
   * These are the proto defaults for each field, but neither decode nor build() applies them, so
   * an optional field that is never set stays null.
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
   * Required on the wire: build() throws when this is null, so equals, hashCode, toString and the
   * adapter read it with no null check.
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

  public StopGroupRsp(Long uniqueId, Integer resultCode, String reason) {
    this(uniqueId, resultCode, reason, ByteString.EMPTY);
  }

  public StopGroupRsp(Long uniqueId, Integer resultCode, String reason, ByteString unknownFields) {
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
    if (!(other instanceof StopGroupRsp)) return false;
    StopGroupRsp o = (StopGroupRsp) other;
    // Two replies are equal only if their unknown bytes also match, so a decoded message that
    // carried extra tags differs from one built with the same three fields.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId)
        && resultCode.equals(o.resultCode)
        && Internal.equals(reason, o.reason);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the base class field, where 0 means not yet computed, so a message
    // whose hash really is 0 is recomputed on each call.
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
    // Each part starts with ", ", and resultCode is always appended, so replacing the first two
    // characters makes the prefix: ", uniqueId=7, resultCode=0" becomes "StopGroupRsp{uniqueId=7,
    // resultCode=0}".
    return builder.replace(0, 2, "StopGroupRsp{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<StopGroupRsp, Builder> {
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
    public StopGroupRsp build() {
      // Only resultCode is checked, and uniqueId and reason may stay null. decode also relies on
      // this check to reject input that lacks tag 2.
      if (resultCode == null) {
        throw Internal.missingRequiredFields(resultCode, "resultCode");
      }
      return new StopGroupRsp(uniqueId, resultCode, reason, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_StopGroupRsp extends ProtoAdapter<StopGroupRsp> {
    ProtoAdapter_StopGroupRsp() {
      super(FieldEncoding.LENGTH_DELIMITED, StopGroupRsp.class);
    }

    @Override
    public int encodedSize(StopGroupRsp value) {
      // This must equal the bytes encode writes, and absent optional fields add 0. For example,
      // uniqueId 300 adds 3 bytes (1 tag byte plus a 2-byte varint), and resultCode -1 adds 11
      // because INT32 sign-extends negatives to a 10-byte varint.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.resultCode)
          + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.reason) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StopGroupRsp value) throws IOException {
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.resultCode);
      if (value.reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.reason);
      // Preserved unknown tags follow the known fields as raw bytes that already hold their own
      // tags and lengths.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StopGroupRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. A repeated tag overwrites the earlier value
      // through the setter, so the last occurrence wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.resultCode(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.reason(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // An unrecognised tag is read with the raw adapter for its wire type and stored, so it
            // survives a decode and re-encode round trip.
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
    public StopGroupRsp redact(StopGroupRsp value) {
      Builder builder = value.newBuilder();
      // No field is marked for redaction, so only the unknown fields are dropped. build() still
      // needs resultCode, which any instance made by build() already has.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
