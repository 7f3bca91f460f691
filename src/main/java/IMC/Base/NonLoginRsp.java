/*
 * NonLoginRsp is an immutable protobuf message with a required resultCode and an optional reason,
 * serialised by ADAPTER. Its Builder checks for resultCode before constructing, and the equality,
 * hashing, string and encoding code all read it without null checks on that basis. Unknown tags
 * are kept through decode, newBuilder and encode.
 */
package IMC.Base;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class NonLoginRsp extends Message<NonLoginRsp, NonLoginRsp.Builder> {
  public static final ProtoAdapter<NonLoginRsp> ADAPTER = new ProtoAdapter_NonLoginRsp();

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are declared but never applied by this class, so an unset reason stays null and
   * is left out of the encoding.
   */
  public static final Integer DEFAULT_RESULTCODE = 0;

  public static final String DEFAULT_REASON = "";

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

  public NonLoginRsp(Integer resultCode, String reason) {
    this(resultCode, reason, ByteString.EMPTY);
  }

  /**
   * Accepts its arguments without validation; only Builder.build() checks that resultCode is
   * present.
   */
  public NonLoginRsp(Integer resultCode, String reason, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.resultCode = resultCode;
    this.reason = reason;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.resultCode = resultCode;
    builder.reason = reason;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof NonLoginRsp)) return false;
    NonLoginRsp o = (NonLoginRsp) other;
    // Unknown fields take part, so messages that differ only in unrecognised tags are unequal.
    return unknownFields().equals(o.unknownFields())
        && resultCode.equals(o.resultCode)
        && Internal.equals(reason, o.reason);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field; a computed value of zero looks the same as not yet
    // computed, so it is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + resultCode.hashCode();
      result = result * 37 + (reason != null ? reason.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // resultCode is appended unconditionally, so a leading ", " always exists for replace to
    // strip.
    builder.append(", resultCode=").append(resultCode);
    if (reason != null) builder.append(", reason=").append(reason);
    return builder.replace(0, 2, "NonLoginRsp{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<NonLoginRsp, Builder> {
    public Integer resultCode;

    public String reason;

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

    @Override
    public NonLoginRsp build() {
      // A missing resultCode, whether left unset on the builder or absent as tag 1 from a decoded
      // payload, raises the exception built by Internal.missingRequiredFields.
      if (resultCode == null) {
        throw Internal.missingRequiredFields(resultCode, "resultCode");
      }
      return new NonLoginRsp(resultCode, reason, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_NonLoginRsp extends ProtoAdapter<NonLoginRsp> {
    ProtoAdapter_NonLoginRsp() {
      super(FieldEncoding.LENGTH_DELIMITED, NonLoginRsp.class);
    }

    @Override
    public int encodedSize(NonLoginRsp value) {
      // Example: resultCode 0 with reason "no" totals 2 + 4 = 6 bytes, since the string costs a
      // key byte, a length byte and two characters.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.resultCode)
          + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.reason) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, NonLoginRsp value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.resultCode);
      if (value.reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.reason);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public NonLoginRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads until nextTag returns -1 at the end of this message's bounds, and a repeated tag
      // overwrites the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.resultCode(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.reason(ProtoAdapter.STRING.decode(reader)); break;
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
    public NonLoginRsp redact(NonLoginRsp value) {
      // Redaction keeps resultCode and reason and drops only the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
