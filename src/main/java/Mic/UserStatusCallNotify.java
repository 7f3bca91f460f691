/*
 * Defines an immutable protobuf message holding a mute type, a user status, an optional mic type,
 * an optional nested SdkInfo and an optional extend string, together with its Builder and wire
 * adapter. Callers build instances through Builder or copy them with newBuilder(). The adapter's
 * decode feeds each tag it reads into a Builder and finishes with build(). build() rejects a
 * missing muteType or userStatus, so every instance made through it has both set, and equals,
 * hashCode, toString and encode rely on that.
 */
package Mic;

import Mic.Model.SdkInfo;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class UserStatusCallNotify extends Message<UserStatusCallNotify, UserStatusCallNotify.Builder> {
  /**
   * Single shared adapter handed to every instance's super constructor; all encoding, decoding and
   * redaction of this type go through it.
   */
  public static final ProtoAdapter<UserStatusCallNotify> ADAPTER = new ProtoAdapter_UserStatusCallNotify();

  private static final long serialVersionUID = 0L;

  /**
   * Protobuf default values; the Builder does not apply them, so an optional field that is never
   * set stays null rather than becoming 0 or the empty string.
   */
  public static final Integer DEFAULT_MUTETYPE = 0;

  public static final Integer DEFAULT_USERSTATUS = 0;

  public static final Integer DEFAULT_MICTYPE = 0;

  public static final String DEFAULT_EXTEND = "";

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED,
      tag = 1
  )
  public final Integer muteType;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED,
      tag = 2
  )
  public final Integer userStatus;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      tag = 3
  )
  public final Integer micType;

  @WireField(
      adapter = "Mic.Model.SdkInfo#ADAPTER",
      tag = 4
  )
  public final SdkInfo sdkInfo;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 5
  )
  public final String extend;

  public UserStatusCallNotify(Integer muteType, Integer userStatus, Integer micType, SdkInfo sdkInfo, String extend) {
    this(muteType, userStatus, micType, sdkInfo, extend, ByteString.EMPTY);
  }

  /**
   * Full constructor used by build(); unknownFields holds the bytes of tags this class does not
   * read, so re-encoding keeps them. Direct callers must pass a non-null muteType and userStatus,
   * because equals, hashCode and encode dereference both.
   */
  public UserStatusCallNotify(Integer muteType, Integer userStatus, Integer micType, SdkInfo sdkInfo, String extend, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.muteType = muteType;
    this.userStatus = userStatus;
    this.micType = micType;
    this.sdkInfo = sdkInfo;
    this.extend = extend;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.muteType = muteType;
    builder.userStatus = userStatus;
    builder.micType = micType;
    builder.sdkInfo = sdkInfo;
    builder.extend = extend;
    // Carrying the unknown fields over means a copy that is edited and rebuilt still re-encodes
    // the unrecognised tags.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserStatusCallNotify)) return false;
    UserStatusCallNotify o = (UserStatusCallNotify) other;
    // Required fields are compared with equals directly and optional ones with Internal.equals,
    // which allows null. Unknown fields take part in the comparison, so two messages that differ
    // only in unrecognised tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && muteType.equals(o.muteType)
        && userStatus.equals(o.userStatus)
        && Internal.equals(micType, o.micType)
        && Internal.equals(sdkInfo, o.sdkInfo)
        && Internal.equals(extend, o.extend);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, and 0 means not yet computed, so a
    // hash that really is 0 is recomputed on each call. Each field is folded in as result * 37 +
    // h: muteType 1 and userStatus 2 give (U*37+1)*37+2, where U is the unknown-fields hash, and
    // each null optional field then adds 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + muteType.hashCode();
      result = result * 37 + userStatus.hashCode();
      result = result * 37 + (micType != null ? micType.hashCode() : 0);
      result = result * 37 + (sdkInfo != null ? sdkInfo.hashCode() : 0);
      result = result * 37 + (extend != null ? extend.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", muteType=").append(muteType);
    builder.append(", userStatus=").append(userStatus);
    if (micType != null) builder.append(", micType=").append(micType);
    if (sdkInfo != null) builder.append(", sdkInfo=").append(sdkInfo);
    if (extend != null) builder.append(", extend=").append(extend);
    // Every part starts with ", " and muteType always comes first, so replacing the first two
    // characters turns that separator into the class prefix, for example
    // UserStatusCallNotify{muteType=1, userStatus=2}.
    return builder.replace(0, 2, "UserStatusCallNotify{").append('}').toString();
  }

  /**
   * Mutable, unsynchronised builder; its setters return this for chaining, and newBuilder() and
   * redact also write the public fields directly.
   */
  public static final class Builder extends Message.Builder<UserStatusCallNotify, Builder> {
    public Integer muteType;

    public Integer userStatus;

    public Integer micType;

    public SdkInfo sdkInfo;

    public String extend;

    public Builder() {
    }

    public Builder muteType(Integer muteType) {
      this.muteType = muteType;
      return this;
    }

    public Builder userStatus(Integer userStatus) {
      this.userStatus = userStatus;
      return this;
    }

    public Builder micType(Integer micType) {
      this.micType = micType;
      return this;
    }

    public Builder sdkInfo(SdkInfo sdkInfo) {
      this.sdkInfo = sdkInfo;
      return this;
    }

    public Builder extend(String extend) {
      this.extend = extend;
      return this;
    }

    @Override
    public UserStatusCallNotify build() {
      // Both required fields are checked together so that the thrown exception names every missing
      // one; the optional fields may stay null.
      if (muteType == null
          || userStatus == null) {
        throw Internal.missingRequiredFields(muteType, "muteType",
            userStatus, "userStatus");
      }
      return new UserStatusCallNotify(muteType, userStatus, micType, sdkInfo, extend, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserStatusCallNotify extends ProtoAdapter<UserStatusCallNotify> {
    ProtoAdapter_UserStatusCallNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, UserStatusCallNotify.class);
    }

    @Override
    public int encodedSize(UserStatusCallNotify value) {
      // Must match encode byte for byte, because an enclosing message writes this size as the
      // length prefix before the body. A negative INT32 value costs ten bytes, since it is
      // sign-extended to a 64-bit varint.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.muteType)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.userStatus)
          + (value.micType != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.micType) : 0)
          + (value.sdkInfo != null ? SdkInfo.ADAPTER.encodedSizeWithTag(4, value.sdkInfo) : 0)
          + (value.extend != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.extend) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserStatusCallNotify value) throws IOException {
      // Required fields are written unconditionally and optional ones only when non-null; the raw
      // unknown-field bytes go last.
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.muteType);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.userStatus);
      if (value.micType != null) {
        ProtoAdapter.INT32.encodeWithTag(writer, 3, value.micType);
      }
      if (value.sdkInfo != null) {
        SdkInfo.ADAPTER.encodeWithTag(writer, 4, value.sdkInfo);
      }
      if (value.extend != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 5, value.extend);
      }
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserStatusCallNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once the message's bytes are used up. Fields may arrive in any order,
      // and a repeated tag overwrites the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.muteType(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.userStatus(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.micType(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.sdkInfo(SdkInfo.ADAPTER.decode(reader)); break;
          case 5: builder.extend(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // An unrecognised tag is read with the raw adapter for its wire type and kept as an
            // unknown field instead of being dropped.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws if either required field never appeared in the input.
      return builder.build();
    }

    @Override
    public UserStatusCallNotify redact(UserStatusCallNotify value) {
      Builder builder = value.newBuilder();
      // Recurses into the nested SdkInfo and drops the unknown fields, whose contents cannot be
      // inspected; the scalar fields and extend are kept as they are.
      if (builder.sdkInfo != null) builder.sdkInfo = SdkInfo.ADAPTER.redact(builder.sdkInfo);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
