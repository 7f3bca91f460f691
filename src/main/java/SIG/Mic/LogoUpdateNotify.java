/*
 * Immutable protobuf notification with two required fields, a user id and a logo string, plus the
 * Wire codec that converts it to and from bytes. Build() refuses a message missing either field,
 * and decode goes through that same build(). Equals, hashCode, toString and the adapter therefore
 * use both fields without null checks.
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

public final class LogoUpdateNotify extends Message<LogoUpdateNotify, LogoUpdateNotify.Builder> {
  public static final ProtoAdapter<LogoUpdateNotify> ADAPTER = new ProtoAdapter_LogoUpdateNotify();

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are not applied by this class; both fields must be supplied explicitly.
   */
  public static final Long DEFAULT_USERID = 0L;

  public static final String DEFAULT_LOGO = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long userId;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String logo;

  public LogoUpdateNotify(Long userId, String logo) {
    this(userId, logo, ByteString.EMPTY);
  }

  public LogoUpdateNotify(Long userId, String logo, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.userId = userId;
    this.logo = logo;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.userId = userId;
    builder.logo = logo;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof LogoUpdateNotify)) return false;
    LogoUpdateNotify o = (LogoUpdateNotify) other;
    // Both fields are required, so they are compared directly with no null handling.
    return unknownFields().equals(o.unknownFields())
        && userId.equals(o.userId)
        && logo.equals(o.logo);
  }

  @Override
  public int hashCode() {
    // Trace: result starts as the unknown-fields hash u, becomes u*37 + userId hash, then that
    // times 37 plus logo.hashCode(). A final 0 is treated as uncached and recomputed.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + userId.hashCode();
      result = result * 37 + logo.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", userId=").append(userId);
    builder.append(", logo=").append(logo);
    return builder.replace(0, 2, "LogoUpdateNotify{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<LogoUpdateNotify, Builder> {
    public Long userId;

    public String logo;

    public Builder() {
    }

    public Builder userId(Long userId) {
      this.userId = userId;
      return this;
    }

    public Builder logo(String logo) {
      this.logo = logo;
      return this;
    }

    @Override
    public LogoUpdateNotify build() {
      // Either missing field fails the build, and the exception lists only the null ones, e.g.
      // just logo when userId was set.
      if (userId == null || logo == null) {
        throw Internal.missingRequiredFields(userId, "userId", logo, "logo");
      }
      return new LogoUpdateNotify(userId, logo, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_LogoUpdateNotify extends ProtoAdapter<LogoUpdateNotify> {
    ProtoAdapter_LogoUpdateNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, LogoUpdateNotify.class);
    }

    @Override
    public int encodedSize(LogoUpdateNotify value) {
      // Example: userId=300 and logo "ab" cost 1 tag byte and 2 varint bytes for tag 1, plus 1 tag
      // byte, 1 length byte and 2 UTF-8 bytes for tag 2. That makes 7 bytes before unknown fields.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.logo)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, LogoUpdateNotify value) throws IOException {
      // Both fields are always written, in tag order, ahead of the raw unknown bytes.
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.logo);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public LogoUpdateNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.userId(ProtoAdapter.UINT64.decode(reader)); break;
          // An empty logo on the wire decodes to an empty string, which passes build(); only an
          // absent tag 2 makes it fail.
          case 2: builder.logo(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognised tags are kept with their wire type so a round trip does not lose them.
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
    public LogoUpdateNotify redact(LogoUpdateNotify value) {
      // Keeps both known fields and drops only the unknown ones.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
