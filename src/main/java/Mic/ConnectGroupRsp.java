/*
 * Immutable protobuf response holding an optional unique id, a required result code and an
 * optional reason text, read and written by the Wire library through the nested ADAPTER. Values
 * come from the constructors or from Builder, whose build() rejects a null resultCode. decode
 * finishes through build(), so any parsed response has a result code. Unknown tags met during
 * decode are kept on the message and written back out after the known fields.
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

public final class ConnectGroupRsp extends Message<ConnectGroupRsp, ConnectGroupRsp.Builder> {
  /**
   * Codec shared by all instances and given to the superclass, which routes the inherited encoding
   * calls through it.
   */
  public static final ProtoAdapter<ConnectGroupRsp> ADAPTER = new ProtoAdapter_ConnectGroupRsp();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_UNIQUEID = 0L;

  /**
   * Schema defaults only; decode leaves an absent uniqueId or reason null rather than substituting
   * these values.
   */
  public static final Integer DEFAULT_RESULTCODE = 0;

  public static final String DEFAULT_REASON = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  /**
   * Required: build() refuses a null value, and equals and hashCode call methods on it directly.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer resultCode;

  /**
   * Optional UTF-8 text; when null it is neither encoded nor shown by toString.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String reason;

  /**
   * Neither constructor validates resultCode, so direct callers must supply a non-null one.
   */
  public ConnectGroupRsp(Long uniqueId, Integer resultCode, String reason) {
    this(uniqueId, resultCode, reason, ByteString.EMPTY);
  }

  public ConnectGroupRsp(Long uniqueId, Integer resultCode, String reason, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uniqueId = uniqueId;
    this.resultCode = resultCode;
    this.reason = reason;
  }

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
    if (!(other instanceof ConnectGroupRsp)) return false;
    ConnectGroupRsp o = (ConnectGroupRsp) other;
    // uniqueId and reason may be null and go through Internal.equals; resultCode is required and
    // compared directly.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId)
        && resultCode.equals(o.resultCode)
        && Internal.equals(reason, o.reason);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, with 0 standing for not yet computed, so a message
    // whose real hash is 0 is simply recomputed each call.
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
    // Strips the leading comma and space from the first part and prefixes the type name. Example:
    // resultCode=0 and reason=ok give ConnectGroupRsp{resultCode=0, reason=ok}.
    return builder.replace(0, 2, "ConnectGroupRsp{").append('}').toString();
  }

  private static final class ProtoAdapter_ConnectGroupRsp extends ProtoAdapter<ConnectGroupRsp> {
    ProtoAdapter_ConnectGroupRsp() {
      super(FieldEncoding.LENGTH_DELIMITED, ConnectGroupRsp.class);
    }

    @Override
    public int encodedSize(ConnectGroupRsp value) {
      // Example: resultCode=0, reason=ok, no uniqueId: field 2 takes one key byte and one varint
      // byte, field 3 one key byte, one length byte and two text bytes, 6 bytes in total. A
      // negative resultCode is sign-extended to a ten-byte varint, as INT32 encoding requires.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.resultCode)
          + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.reason) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ConnectGroupRsp value) throws IOException {
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.resultCode);
      // Skips a null reason, then appends the unknown bytes so unrecognised fields survive a round
      // trip.
      if (value.reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.reason);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ConnectGroupRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; the token from beginMessage is then passed
      // to endMessage.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            builder.uniqueId(ProtoAdapter.UINT64.decode(reader));
            break;
          }
          case 2: {
            builder.resultCode(ProtoAdapter.INT32.decode(reader));
            break;
          }
          case 3: {
            // If tag 3 repeats, the later string overwrites the earlier one.
            builder.reason(ProtoAdapter.STRING.decode(reader));
            break;
          }
          default: {
            // Any other tag is decoded with the raw adapter for its wire type and kept as an
            // unknown field.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws when no tag 2 was read.
      return builder.build();
    }

    @Override
    public ConnectGroupRsp redact(ConnectGroupRsp value) {
      // Clears unknown fields only; reason and the other declared fields are left intact.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<ConnectGroupRsp, Builder> {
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
    public ConnectGroupRsp build() {
      // Only resultCode is required here; uniqueId and reason may stay null.
      if (resultCode == null) {
        throw Internal.missingRequiredFields(resultCode, "resultCode");
      }
      return new ConnectGroupRsp(uniqueId, resultCode, reason, buildUnknownFields());
    }
  }
}
