/*
 * Defines a Wire protobuf message that reports a user's raise state: a required UserInfo, a
 * required flag, an optional text and an optional int32 amount. Callers fill a Builder whose
 * build() rejects a missing user or flag; the nested adapter writes tags 1 to 4 and then the
 * retained unknown-field bytes. Decoding feeds each tag into a fresh Builder and keeps
 * unrecognized tags as unknown fields, so they survive a decode and re-encode round trip. hashCode
 * caches its result in the inherited hashCode field.
 */
package SIG.Mic;

import SIG.Mic.Model.UserInfo;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class RaiseUserNotify extends Message<RaiseUserNotify, RaiseUserNotify.Builder> {
  public static final ProtoAdapter<RaiseUserNotify> ADAPTER = new ProtoAdapter_RaiseUserNotify();

  private static final long serialVersionUID = 0L;

  /**
   * The constructors and decoder never apply these defaults; a field absent on the wire stays
   * null, so readers wanting proto2 default values must use these constants.
   */
  public static final Boolean DEFAULT_ISRAISE = false;

  public static final String DEFAULT_MSG = "";

  public static final Integer DEFAULT_RAISEAMOUNT = 0;

  /**
   * Required: equals, hashCode, encode and encodedSize use it without a null check, so it must be
   * non-null whichever constructor is used.
   */
  @WireField(
      tag = 1,
      adapter = "SIG.Mic.Model.UserInfo#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final UserInfo user;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      label = WireField.Label.REQUIRED
  )
  public final Boolean isRaise;

  /**
   * Optional: null means absent, and encode, encodedSize and toString then skip it.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String msg;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer raiseAmount;

  /**
   * Builds with no unknown fields and bypasses the Builder's required-field check.
   */
  public RaiseUserNotify(UserInfo user, Boolean isRaise, String msg, Integer raiseAmount) {
    this(user, isRaise, msg, raiseAmount, ByteString.EMPTY);
  }

  public RaiseUserNotify(UserInfo user, Boolean isRaise, String msg, Integer raiseAmount,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user = user;
    this.isRaise = isRaise;
    this.msg = msg;
    this.raiseAmount = raiseAmount;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user = user;
    builder.isRaise = isRaise;
    builder.msg = msg;
    builder.raiseAmount = raiseAmount;
    // Copying the unknown fields means a message rebuilt from this builder still carries tags this
    // class does not recognize.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RaiseUserNotify)) return false;
    RaiseUserNotify o = (RaiseUserNotify) other;
    // Unknown fields take part in equality, so two messages with equal known fields but different
    // extra tags are not equal; Internal.equals lets the optional fields be null.
    return unknownFields().equals(o.unknownFields())
        && user.equals(o.user)
        && isRaise.equals(o.isRaise)
        && Internal.equals(msg, o.msg)
        && Internal.equals(raiseAmount, o.raiseAmount);
  }

  @Override
  public int hashCode() {
    // A cached value of 0 means not yet computed, so a hash that really comes out as 0 is
    // recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + user.hashCode();
      result = result * 37 + isRaise.hashCode();
      result = result * 37 + (msg != null ? msg.hashCode() : 0);
      result = result * 37 + (raiseAmount != null ? raiseAmount.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each part starts with ", " and replace(0, 2, ...) turns the first separator into the class
    // name, e.g. user U and flag true give "RaiseUserNotify{user=U, isRaise=true}".
    builder.append(", user=").append(user);
    builder.append(", isRaise=").append(isRaise);
    if (msg != null) builder.append(", msg=").append(msg);
    if (raiseAmount != null) builder.append(", raiseAmount=").append(raiseAmount);
    return builder.replace(0, 2, "RaiseUserNotify{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<RaiseUserNotify, Builder> {
    public UserInfo user;

    public Boolean isRaise;

    public String msg;

    public Integer raiseAmount;

    public Builder() {
    }

    public Builder user(UserInfo user) {
      this.user = user;
      return this;
    }

    public Builder isRaise(Boolean isRaise) {
      this.isRaise = isRaise;
      return this;
    }

    public Builder msg(String msg) {
      this.msg = msg;
      return this;
    }

    public Builder raiseAmount(Integer raiseAmount) {
      this.raiseAmount = raiseAmount;
      return this;
    }

    @Override
    public RaiseUserNotify build() {
      if (user == null
          || isRaise == null) {
        // Produces an exception that names whichever of the listed fields are null.
        throw Internal.missingRequiredFields(user, "user",
            isRaise, "isRaise");
      }
      return new RaiseUserNotify(user, isRaise, msg, raiseAmount, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_RaiseUserNotify extends ProtoAdapter<RaiseUserNotify> {
    ProtoAdapter_RaiseUserNotify() {
      // LENGTH_DELIMITED because an encoded message is embedded as a sized byte run inside an
      // enclosing message.
      super(FieldEncoding.LENGTH_DELIMITED, RaiseUserNotify.class);
    }

    @Override
    public int encodedSize(RaiseUserNotify value) {
      // Must add up exactly to what encode writes; unknown fields count by their raw byte length.
      return UserInfo.ADAPTER.encodedSizeWithTag(1, value.user)
          + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.isRaise)
          + (value.msg != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.msg) : 0)
          + (value.raiseAmount != null ? ProtoAdapter.INT32.encodedSizeWithTag(4, value.raiseAmount) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RaiseUserNotify value) throws IOException {
      UserInfo.ADAPTER.encodeWithTag(writer, 1, value.user);
      ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.isRaise);
      if (value.msg != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.msg);
      }
      if (value.raiseAmount != null) {
        ProtoAdapter.INT32.encodeWithTag(writer, 4, value.raiseAmount);
      }
      // Unknown fields go out last, after all known tags, as the raw bytes kept at decode time.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RaiseUserNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must go back to endMessage, which closes this message's byte
      // range in the reader.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the message; a repeated scalar tag overwrites the earlier
      // value, so the last occurrence wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user(UserInfo.ADAPTER.decode(reader)); break;
          case 2: builder.isRaise(ProtoAdapter.BOOL.decode(reader)); break;
          case 3: builder.msg(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.raiseAmount(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // An unrecognized tag is read by its wire type and stored on the builder so that
            // re-encoding reproduces it.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws when tag 1 or tag 2 never appeared in the input.
      return builder.build();
    }

    @Override
    public RaiseUserNotify redact(RaiseUserNotify value) {
      Builder builder = value.newBuilder();
      // Only the nested user is redacted; the flag, text and amount are copied unchanged, and
      // unknown fields are dropped.
      builder.user = UserInfo.ADAPTER.redact(builder.user);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
