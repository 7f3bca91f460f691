/*
 * Immutable protobuf message holding a user's uid, nickname and an extend string, with a Wire
 * adapter for encoding and decoding. Values are made by the constructors, by the Builder or by
 * ADAPTER.decode, and newBuilder turns one back into a Builder for modified copies. Null fields
 * are skipped on encode. Unrecognized tags found while decoding are kept as unknown fields and
 * written back out after the known ones.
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

public final class InviteUser extends Message<InviteUser, InviteUser.Builder> {
  public static final ProtoAdapter<InviteUser> ADAPTER = new ProtoAdapter_InviteUser();

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are not applied by build or decode, so absent fields stay null.
   */
  public static final Long DEFAULT_UID = 0L;

  public static final String DEFAULT_NICKNAME = "";

  public static final String DEFAULT_EXTEND = "";

  /**
   * Encoded as an unsigned 64-bit varint; values above Long.MAX_VALUE on the wire decode to
   * negative Long values.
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

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String extend;

  public InviteUser(Long uid, String nickname, String extend) {
    this(uid, nickname, extend, ByteString.EMPTY);
  }

  public InviteUser(Long uid, String nickname, String extend, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uid = uid;
    this.nickname = nickname;
    this.extend = extend;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uid = uid;
    builder.nickname = nickname;
    builder.extend = extend;
    // Copying the unknown fields lets a rebuilt copy still encode the extra tags it was decoded
    // with.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof InviteUser)) return false;
    InviteUser o = (InviteUser) other;
    // Unknown fields are compared first, so otherwise identical messages decoded from different
    // extra tags are unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uid, o.uid)
        && Internal.equals(nickname, o.nickname)
        && Internal.equals(extend, o.extend);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field; a value of exactly 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uid != null ? uid.hashCode() : 0);
      result = result * 37 + (nickname != null ? nickname.hashCode() : 0);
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
    if (extend != null) builder.append(", extend=").append(extend);
    // The leading ", " of the first present field is replaced by the class name. For example, uid
    // 7 alone gives "InviteUser{uid=7}", and all-null fields give "InviteUser{}".
    return builder.replace(0, 2, "InviteUser{").append('}').toString();
  }

  /**
   * Builder fields are public and build validates nothing, so every field may be null.
   */
  public static final class Builder extends Message.Builder<InviteUser, Builder> {
    public Long uid;

    public String nickname;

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

    public Builder extend(String extend) {
      this.extend = extend;
      return this;
    }

    @Override
    public InviteUser build() {
      return new InviteUser(uid, nickname, extend, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_InviteUser extends ProtoAdapter<InviteUser> {
    ProtoAdapter_InviteUser() {
      super(FieldEncoding.LENGTH_DELIMITED, InviteUser.class);
    }

    @Override
    public int encodedSize(InviteUser value) {
      // The sum must equal the bytes encode writes. For example, uid 300 alone costs 1 key byte +
      // 2 varint bytes = 3.
      return (value.uid != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) : 0)
          + (value.nickname != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.nickname) : 0)
          + (value.extend != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.extend) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, InviteUser value) throws IOException {
      if (value.uid != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
      if (value.nickname != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.nickname);
      if (value.extend != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.extend);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public InviteUser decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Fields may arrive in any order; the switch dispatches on tag until nextTag returns -1, and
      // a repeated tag keeps its last value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.nickname(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.extend(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // The encoding of an unrecognized tag is peeked first so the raw adapter reads exactly
            // one field, which is then preserved as an unknown field.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // endMessage must be given the token from beginMessage to close this message's scope.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public InviteUser redact(InviteUser value) {
      // There are no nested messages to redact, so redaction only strips unknown fields; uid,
      // nickname and extend are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
