/*
 * An immutable protobuf message built on the Wire runtime, holding an optional unsigned 64-bit
 * uniqueId, a required int32 resultCode and an optional reason. Instances come from the nested
 * Builder, or from the private adapter, which reads tags into a Builder and then calls build().
 * ADAPTER writes the non-null known fields in tag order, then any unrecognised bytes kept from
 * decoding, so those bytes survive a decode, edit and re-encode cycle.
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

public final class MuteSelfCallRsp extends Message<MuteSelfCallRsp, MuteSelfCallRsp.Builder> {
  public static final ProtoAdapter<MuteSelfCallRsp> ADAPTER = new ProtoAdapter_MuteSelfCallRsp();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_UNIQUEID = 0L;

  public static final Integer DEFAULT_RESULTCODE = 0;

  public static final String DEFAULT_REASON = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  /**
   * Required: build() refuses a null value, and equals, hashCode and the adapter use it without a
   * null check.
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

  public MuteSelfCallRsp(Long uniqueId, Integer resultCode, String reason) {
    this(uniqueId, resultCode, reason, ByteString.EMPTY);
  }

  public MuteSelfCallRsp(Long uniqueId, Integer resultCode, String reason, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uniqueId = uniqueId;
    this.resultCode = resultCode;
    this.reason = reason;
  }

  /**
   * Copies every field and the unknown-field bytes, so editing a decoded message and rebuilding it
   * keeps tags this class does not read.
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
    if (!(other instanceof MuteSelfCallRsp)) return false;
    MuteSelfCallRsp o = (MuteSelfCallRsp) other;
    // Unknown bytes take part in equality, so two messages with equal known fields but different
    // unrecognised tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId)
        && resultCode.equals(o.resultCode)
        && Internal.equals(reason, o.reason);
  }

  @Override
  public int hashCode() {
    // The base class's hashCode field caches the result, with 0 meaning not yet computed; a
    // message whose hash is really 0 is recomputed on each call.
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
    // Each field is appended with a leading ", ", and replacing those first two characters opens
    // the brace; uniqueId 5, resultCode 0 and a null reason give MuteSelfCallRsp{uniqueId=5,
    // resultCode=0}.
    return builder.replace(0, 2, "MuteSelfCallRsp{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<MuteSelfCallRsp, Builder> {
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
    public MuteSelfCallRsp build() {
      // When decode reaches the end of input without ever seeing tag 2, this is where the
      // missing-field exception is thrown.
      if (resultCode == null) {
        throw Internal.missingRequiredFields(resultCode, "resultCode");
      }
      return new MuteSelfCallRsp(uniqueId, resultCode, reason, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_MuteSelfCallRsp extends ProtoAdapter<MuteSelfCallRsp> {
    ProtoAdapter_MuteSelfCallRsp() {
      super(FieldEncoding.LENGTH_DELIMITED, MuteSelfCallRsp.class);
    }

    @Override
    public int encodedSize(MuteSelfCallRsp value) {
      // For example, uniqueId 5 takes 2 bytes (key plus value), resultCode 0 takes 2, and reason
      // "ok" takes 4 (key, length and two bytes), for 8 in all. A negative resultCode needs 10
      // value bytes as an int32 varint.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.resultCode)
          + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.reason) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MuteSelfCallRsp value) throws IOException {
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.resultCode);
      if (value.reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.reason);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MuteSelfCallRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag() returns -1 at the end of this message; a repeated tag overwrites the earlier
      // value in the builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.resultCode(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.reason(ProtoAdapter.STRING.decode(reader)); break;
          // A tag not known here is read with the raw adapter for its wire type and stored, so
          // re-encoding writes it back.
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
    public MuteSelfCallRsp redact(MuteSelfCallRsp value) {
      Builder builder = value.newBuilder();
      // Only the unknown fields are dropped; no field is marked as redacted, so all three values
      // pass through unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
