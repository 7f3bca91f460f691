/*
 * Immutable protobuf message describing a user in a call: uid, nickname, an integer muteType and
 * an extend string, together with its Wire adapter. Instances are created by the constructors, the
 * Builder or ADAPTER.decode, and newBuilder produces a Builder copy that keeps unknown fields.
 * encode writes each non-null field under tags 1 to 4 in order and then the preserved unknown
 * bytes. decode fills a Builder from whatever tags arrive, keeping unrecognized ones, so encoding
 * a decoded instance keeps data this class does not model.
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

public final class OnlineCallUser extends Message<OnlineCallUser, OnlineCallUser.Builder> {
  public static final ProtoAdapter<OnlineCallUser> ADAPTER = new ProtoAdapter_OnlineCallUser();

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_ constants are not used by build or decode, so a field absent from the input is
   * null rather than its default.
   */
  public static final Long DEFAULT_UID = 0L;

  public static final String DEFAULT_NICKNAME = "";

  public static final Integer DEFAULT_MUTETYPE = 0;

  public static final String DEFAULT_EXTEND = "";

  /**
   * Read and written as an unsigned 64-bit varint; a wire value above Long.MAX_VALUE surfaces as a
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
   * Plain int32 varint: a negative muteType is sign-extended to 10 bytes on the wire.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer muteType;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String extend;

  public OnlineCallUser(Long uid, String nickname, Integer muteType, String extend) {
    this(uid, nickname, muteType, extend, ByteString.EMPTY);
  }

  public OnlineCallUser(Long uid, String nickname, Integer muteType, String extend, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uid = uid;
    this.nickname = nickname;
    this.muteType = muteType;
    this.extend = extend;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uid = uid;
    builder.nickname = nickname;
    builder.muteType = muteType;
    builder.extend = extend;
    // The copied unknown fields let an edited copy still emit the tags this class does not model.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof OnlineCallUser)) return false;
    OnlineCallUser o = (OnlineCallUser) other;
    // Unknown-field bytes must match as well as all four known fields for two instances to be
    // equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uid, o.uid)
        && Internal.equals(nickname, o.nickname)
        && Internal.equals(muteType, o.muteType)
        && Internal.equals(extend, o.extend);
  }

  @Override
  public int hashCode() {
    // Memoized in the inherited hashCode field; a computed value of 0 is never remembered, so that
    // case recomputes on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uid != null ? uid.hashCode() : 0);
      result = result * 37 + (nickname != null ? nickname.hashCode() : 0);
      result = result * 37 + (muteType != null ? muteType.hashCode() : 0);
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
    if (muteType != null) builder.append(", muteType=").append(muteType);
    if (extend != null) builder.append(", extend=").append(extend);
    // Replacing the first two characters swaps the leading ", " for the class name. For example,
    // muteType 1 alone gives "OnlineCallUser{muteType=1}"; with no fields set the result is
    // "OnlineCallUser{}".
    return builder.replace(0, 2, "OnlineCallUser{").append('}').toString();
  }

  /**
   * Fields are public and build checks nothing, so a message may be built with any subset left
   * null.
   */
  public static final class Builder extends Message.Builder<OnlineCallUser, Builder> {
    public Long uid;

    public String nickname;

    public Integer muteType;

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

    public Builder muteType(Integer muteType) {
      this.muteType = muteType;
      return this;
    }

    public Builder extend(String extend) {
      this.extend = extend;
      return this;
    }

    @Override
    public OnlineCallUser build() {
      return new OnlineCallUser(uid, nickname, muteType, extend, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_OnlineCallUser extends ProtoAdapter<OnlineCallUser> {
    ProtoAdapter_OnlineCallUser() {
      super(FieldEncoding.LENGTH_DELIMITED, OnlineCallUser.class);
    }

    @Override
    public int encodedSize(OnlineCallUser value) {
      // Must equal the bytes encode produces. Only null skips a field, so muteType 0 still costs 2
      // bytes, while muteType -1 costs 1 key byte + 10 varint bytes = 11.
      return (value.uid != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) : 0)
          + (value.nickname != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.nickname) : 0)
          + (value.muteType != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.muteType) : 0)
          + (value.extend != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.extend) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, OnlineCallUser value) throws IOException {
      if (value.uid != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
      if (value.nickname != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.nickname);
      if (value.muteType != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.muteType);
      if (value.extend != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.extend);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public OnlineCallUser decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop accepts fields in any order and stops when nextTag returns -1; when a tag
      // repeats, the later value replaces the earlier one.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.nickname(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.muteType(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.extend(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // The peeked encoding of an unrecognized tag chooses the raw adapter that consumes
            // just that field, and the value is stored as an unknown field.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // endMessage closes the scope opened by beginMessage and needs that same token.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public OnlineCallUser redact(OnlineCallUser value) {
      // No field here is a nested message, so redaction only drops unknown fields and keeps the
      // four known ones.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
