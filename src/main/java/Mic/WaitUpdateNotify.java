/*
 * Represents a notification that a waiting user, described by the required waitUser message,
 * joined or left according to the required isJoin flag, with an optional extension string. The
 * Builder gathers these values and build() rejects a null waitUser or isJoin, and the private
 * adapter decodes through that Builder, so input missing either tag fails to decode. Unknown tags
 * are preserved across decode and encode, and redact clears them.
 */
package Mic;

import Mic.Model.WaitUser;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class WaitUpdateNotify extends Message<WaitUpdateNotify, WaitUpdateNotify.Builder> {
  public static final ProtoAdapter<WaitUpdateNotify> ADAPTER = new ProtoAdapter_WaitUpdateNotify();

  private static final long serialVersionUID = 0L;

  /**
   * Reference defaults; absent fields stay null in the message instead of taking these values.
   */
  public static final Boolean DEFAULT_ISJOIN = false;

  public static final String DEFAULT_EXTEND = "";

  /**
   * Required nested message; it is encoded, compared, hashed and redacted without a null check.
   */
  @WireField(
      tag = 1,
      adapter = "Mic.Model.WaitUser#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final WaitUser waitUser;

  /**
   * Required; a false value is still written on the wire, since encode writes this field
   * unconditionally.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      label = WireField.Label.REQUIRED
  )
  public final Boolean isJoin;

  /**
   * 扩展字段
   *
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String extend;

  /**
   * Same as the full constructor with no unknown fields attached.
   */
  public WaitUpdateNotify(WaitUser waitUser, Boolean isJoin, String extend) {
    this(waitUser, isJoin, extend, ByteString.EMPTY);
  }

  /**
   * Performs no required-field check, so direct callers must pass a non-null waitUser and isJoin.
   */
  public WaitUpdateNotify(WaitUser waitUser, Boolean isJoin, String extend,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.waitUser = waitUser;
    this.isJoin = isJoin;
    this.extend = extend;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.waitUser = waitUser;
    builder.isJoin = isJoin;
    builder.extend = extend;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof WaitUpdateNotify)) return false;
    WaitUpdateNotify o = (WaitUpdateNotify) other;
    // Unknown fields count toward equality, and waitUser and isJoin are compared directly, which
    // relies on them being non-null.
    return unknownFields().equals(o.unknownFields())
        && waitUser.equals(o.waitUser)
        && isJoin.equals(o.isJoin)
        && Internal.equals(extend, o.extend);
  }

  @Override
  public int hashCode() {
    // Caches the result in Message's hashCode field, with 0 meaning not yet computed; each step is
    // result*37 plus the next field's hash, using 0 for a null extend.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + waitUser.hashCode();
      result = result * 37 + isJoin.hashCode();
      result = result * 37 + (extend != null ? extend.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", waitUser=").append(waitUser);
    builder.append(", isJoin=").append(isJoin);
    if (extend != null) builder.append(", extend=").append(extend);
    // Replaces the leading ", " of the first part with the prefix, giving for example
    // "WaitUpdateNotify{waitUser=..., isJoin=true}".
    return builder.replace(0, 2, "WaitUpdateNotify{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<WaitUpdateNotify, Builder> {
    public WaitUser waitUser;

    public Boolean isJoin;

    public String extend;

    public Builder() {
    }

    public Builder waitUser(WaitUser waitUser) {
      this.waitUser = waitUser;
      return this;
    }

    public Builder isJoin(Boolean isJoin) {
      this.isJoin = isJoin;
      return this;
    }

    /**
     * 扩展字段
     *
     */
    public Builder extend(String extend) {
      this.extend = extend;
      return this;
    }

    @Override
    public WaitUpdateNotify build() {
      // The only required-field check; decode reaches it as well, so a message missing tag 1 or 2
      // fails here.
      if (waitUser == null
          || isJoin == null) {
        throw Internal.missingRequiredFields(waitUser, "waitUser",
            isJoin, "isJoin");
      }
      return new WaitUpdateNotify(waitUser, isJoin, extend, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_WaitUpdateNotify extends ProtoAdapter<WaitUpdateNotify> {
    ProtoAdapter_WaitUpdateNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, WaitUpdateNotify.class);
    }

    @Override
    public int encodedSize(WaitUpdateNotify value) {
      // Must match encode field for field: the two required fields always count, extend only when
      // set, plus the preserved unknown bytes.
      return WaitUser.ADAPTER.encodedSizeWithTag(1, value.waitUser)
          + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.isJoin)
          + (value.extend != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.extend) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, WaitUpdateNotify value) throws IOException {
      // Tags are written in ascending order, with unknown bytes appended after the known fields.
      WaitUser.ADAPTER.encodeWithTag(writer, 1, value.waitUser);
      ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.isJoin);
      if (value.extend != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.extend);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public WaitUpdateNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads tags until nextTag returns -1; a repeated tag keeps its last value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.waitUser(WaitUser.ADAPTER.decode(reader)); break;
          case 2: builder.isJoin(ProtoAdapter.BOOL.decode(reader)); break;
          case 3: builder.extend(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // An unrecognised tag is read by its wire encoding and kept, so it survives a later
            // re-encode.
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
    public WaitUpdateNotify redact(WaitUpdateNotify value) {
      Builder builder = value.newBuilder();
      // Redacts waitUser unconditionally, which relies on this required field being non-null, then
      // drops unknown fields.
      builder.waitUser = WaitUser.ADAPTER.redact(builder.waitUser);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
