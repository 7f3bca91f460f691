/*
 * Immutable protobuf message describing an online user: uid, nickname, five int32 fields (micNo,
 * micType, muteType, userStatus, userType) and an extend string, with its Wire adapter. Instances
 * come from the constructors, the Builder or ADAPTER.decode. newBuilder returns a pre-filled
 * Builder that also carries the unknown fields. The adapter writes non-null fields in tag order 1
 * to 8, followed by the preserved unknown bytes. decode reads tags in any order into a Builder, so
 * fields this class does not know survive a round trip.
 */
package Mic.Model;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class OnlineUser extends Message<OnlineUser, OnlineUser.Builder> {
  public static final ProtoAdapter<OnlineUser> ADAPTER = new ProtoAdapter_OnlineUser();

  private static final long serialVersionUID = 0L;

  /**
   * None of the DEFAULT_ constants are applied by build or decode; an absent field stays null,
   * which callers must tell apart from 0 or the empty string.
   */
  public static final Long DEFAULT_UID = 0L;

  public static final String DEFAULT_NICKNAME = "";

  public static final Integer DEFAULT_MICNO = 0;

  public static final Integer DEFAULT_MICTYPE = 0;

  public static final Integer DEFAULT_MUTETYPE = 0;

  public static final Integer DEFAULT_USERSTATUS = 0;

  public static final Integer DEFAULT_USERTYPE = 0;

  public static final String DEFAULT_EXTEND = "";

  /**
   * Carried as an unsigned 64-bit varint, so a wire value above Long.MAX_VALUE decodes to a
   * negative Long.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uid;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String nickname;

  /**
   * micNo through userType are all signed int32 varints; a negative value among them takes 10
   * bytes on the wire.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer micNo;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer micType;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer muteType;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer userStatus;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer userType;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String extend;

  /**
   * Convenience constructor with no unknown fields; the argument order must match the tag order
   * expected by the nine-argument form.
   */
  public OnlineUser(Long uid, String nickname, Integer micNo, Integer micType, Integer muteType, Integer userStatus, Integer userType, String extend) {
    this(uid, nickname, micNo, micType, muteType, userStatus, userType, extend, ByteString.EMPTY);
  }

  public OnlineUser(Long uid, String nickname, Integer micNo, Integer micType, Integer muteType, Integer userStatus, Integer userType, String extend, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uid = uid;
    this.nickname = nickname;
    this.micNo = micNo;
    this.micType = micType;
    this.muteType = muteType;
    this.userStatus = userStatus;
    this.userType = userType;
    this.extend = extend;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uid = uid;
    builder.nickname = nickname;
    builder.micNo = micNo;
    builder.micType = micType;
    builder.muteType = muteType;
    builder.userStatus = userStatus;
    builder.userType = userType;
    builder.extend = extend;
    // The unknown fields are copied in so that a modified copy still writes the tags it was
    // decoded with.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof OnlineUser)) return false;
    OnlineUser o = (OnlineUser) other;
    // The unknown-field bytes and all eight known fields must match; the first mismatch
    // short-circuits the comparison.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uid, o.uid)
        && Internal.equals(nickname, o.nickname)
        && Internal.equals(micNo, o.micNo)
        && Internal.equals(micType, o.micType)
        && Internal.equals(muteType, o.muteType)
        && Internal.equals(userStatus, o.userStatus)
        && Internal.equals(userType, o.userType)
        && Internal.equals(extend, o.extend);
  }

  @Override
  public int hashCode() {
    // The hash is memoized in the inherited field; only a nonzero result is effectively cached,
    // since 0 triggers recomputation.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Fields fold in tag order as result * 37 + field hash, with null contributing 0; reordering
      // these lines changes every hash value.
      result = result * 37 + (uid != null ? uid.hashCode() : 0);
      result = result * 37 + (nickname != null ? nickname.hashCode() : 0);
      result = result * 37 + (micNo != null ? micNo.hashCode() : 0);
      result = result * 37 + (micType != null ? micType.hashCode() : 0);
      result = result * 37 + (muteType != null ? muteType.hashCode() : 0);
      result = result * 37 + (userStatus != null ? userStatus.hashCode() : 0);
      result = result * 37 + (userType != null ? userType.hashCode() : 0);
      result = result * 37 + (extend != null ? extend.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (uid != null) builder.append(", uid=").append(uid);
    if (nickname != null) builder.append(", nickname=").append(nickname);
    if (micNo != null) builder.append(", micNo=").append(micNo);
    if (micType != null) builder.append(", micType=").append(micType);
    if (muteType != null) builder.append(", muteType=").append(muteType);
    if (userStatus != null) builder.append(", userStatus=").append(userStatus);
    if (userType != null) builder.append(", userType=").append(userType);
    if (extend != null) builder.append(", extend=").append(extend);
    // Each present field is added with a leading ", ", and the first two characters are then
    // replaced by the class name. For example, micNo 2 and userType 1 give "OnlineUser{micNo=2,
    // userType=1}", and all-null fields give "OnlineUser{}".
    return builder.replace(0, 2, "OnlineUser{").append('}').toString();
  }

  /**
   * The builder's fields are public and build validates nothing, so any of the eight fields may be
   * left null.
   */
  public static final class Builder extends Message.Builder<OnlineUser, Builder> {
    public Long uid;

    public String nickname;

    public Integer micNo;

    public Integer micType;

    public Integer muteType;

    public Integer userStatus;

    public Integer userType;

    public String extend;

    public Builder() {
    }

    public Builder uid(Long uid) {
      this.uid = uid;
      return this;
    }

    public Builder nickname(String nickname) {
      this.nickname = nickname;
      return this;
    }

    public Builder micNo(Integer micNo) {
      this.micNo = micNo;
      return this;
    }

    public Builder micType(Integer micType) {
      this.micType = micType;
      return this;
    }

    public Builder muteType(Integer muteType) {
      this.muteType = muteType;
      return this;
    }

    public Builder userStatus(Integer userStatus) {
      this.userStatus = userStatus;
      return this;
    }

    public Builder userType(Integer userType) {
      this.userType = userType;
      return this;
    }

    public Builder extend(String extend) {
      this.extend = extend;
      return this;
    }

    @Override
    public OnlineUser build() {
      // The arguments are passed in tag order, and the unknown fields collected while decoding or
      // copying are attached here.
      return new OnlineUser(uid, nickname, micNo, micType, muteType, userStatus, userType, extend, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_OnlineUser extends ProtoAdapter<OnlineUser> {
    ProtoAdapter_OnlineUser() {
      super(FieldEncoding.LENGTH_DELIMITED, OnlineUser.class);
    }

    @Override
    public int encodedSize(OnlineUser value) {
      // This sum must agree with encode byte for byte. Every key fits in one byte because the
      // field numbers stay below 16. For example, micNo 3 costs 2 bytes and userStatus 200 costs 1
      // + 2 = 3, since 200 needs two varint bytes.
      return (value.uid != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) : 0)
          + (value.nickname != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.nickname) : 0)
          + (value.micNo != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.micNo) : 0)
          + (value.micType != null ? ProtoAdapter.INT32.encodedSizeWithTag(4, value.micType) : 0)
          + (value.muteType != null ? ProtoAdapter.INT32.encodedSizeWithTag(5, value.muteType) : 0)
          + (value.userStatus != null ? ProtoAdapter.INT32.encodedSizeWithTag(6, value.userStatus) : 0)
          + (value.userType != null ? ProtoAdapter.INT32.encodedSizeWithTag(7, value.userType) : 0)
          + (value.extend != null ? ProtoAdapter.STRING.encodedSizeWithTag(8, value.extend) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, OnlineUser value) throws IOException {
      // Only null fields are skipped, so a value of 0 or an empty string is still written under
      // its tag.
      if (value.uid != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
      if (value.nickname != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.nickname);
      if (value.micNo != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.micNo);
      if (value.micType != null) ProtoAdapter.INT32.encodeWithTag(writer, 4, value.micType);
      if (value.muteType != null) ProtoAdapter.INT32.encodeWithTag(writer, 5, value.muteType);
      if (value.userStatus != null) ProtoAdapter.INT32.encodeWithTag(writer, 6, value.userStatus);
      if (value.userType != null) ProtoAdapter.INT32.encodeWithTag(writer, 7, value.userType);
      if (value.extend != null) ProtoAdapter.STRING.encodeWithTag(writer, 8, value.extend);
      // The unknown fields are appended after all known fields as raw bytes that already hold
      // their own keys.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public OnlineUser decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop dispatches each field by tag until nextTag returns -1; when a tag appears twice,
      // the later value overwrites the earlier one in the builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.nickname(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.micNo(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.micType(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.muteType(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.userStatus(ProtoAdapter.INT32.decode(reader)); break;
          case 7: builder.userType(ProtoAdapter.INT32.decode(reader)); break;
          case 8: builder.extend(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // For an unrecognized tag, the peeked encoding selects the raw adapter that consumes
            // exactly one field, and the value is preserved as an unknown field.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // endMessage must receive the token from beginMessage to close this message's scope before
      // building.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public OnlineUser redact(OnlineUser value) {
      // No field here is a nested message, so redaction just removes the unknown fields; the eight
      // known fields, including nickname and extend, pass through unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
