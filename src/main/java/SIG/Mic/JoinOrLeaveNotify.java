/*
 * Immutable protobuf notification pairing a required nested UserInfo with an optional join/leave
 * flag, plus its Wire codec. The ADAPTER delegates the nested user to UserInfo.ADAPTER for sizing,
 * writing, reading and redaction. Decoded messages are rebuilt through the Builder, whose build()
 * rejects a missing user.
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

public final class JoinOrLeaveNotify extends Message<JoinOrLeaveNotify, JoinOrLeaveNotify.Builder> {
  public static final ProtoAdapter<JoinOrLeaveNotify> ADAPTER = new ProtoAdapter_JoinOrLeaveNotify();

  private static final long serialVersionUID = 0L;

  /**
   * This class never applies the default, so an absent isJoin stays null, which is distinct from
   * an explicit false.
   */
  public static final Boolean DEFAULT_ISJOIN = false;

  @WireField(
      tag = 1,
      adapter = "SIG.Mic.Model.UserInfo#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final UserInfo user;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean isJoin;

  public JoinOrLeaveNotify(UserInfo user, Boolean isJoin) {
    this(user, isJoin, ByteString.EMPTY);
  }

  public JoinOrLeaveNotify(UserInfo user, Boolean isJoin, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user = user;
    this.isJoin = isJoin;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user = user;
    builder.isJoin = isJoin;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof JoinOrLeaveNotify)) return false;
    JoinOrLeaveNotify o = (JoinOrLeaveNotify) other;
    // user is compared with its own equals. isJoin uses Internal.equals, so null matches null but
    // not false.
    return unknownFields().equals(o.unknownFields())
        && user.equals(o.user)
        && Internal.equals(isJoin, o.isJoin);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited field. A null isJoin contributes 0 while Boolean.FALSE
    // contributes 1237, so absent and false hash differently.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + user.hashCode();
      result = result * 37 + (isJoin != null ? isJoin.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // user prints through UserInfo's toString, and the leading ", " is swapped for the class name,
    // giving e.g. JoinOrLeaveNotify{user=..., isJoin=true}.
    builder.append(", user=").append(user);
    if (isJoin != null) builder.append(", isJoin=").append(isJoin);
    return builder.replace(0, 2, "JoinOrLeaveNotify{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<JoinOrLeaveNotify, Builder> {
    public UserInfo user;

    public Boolean isJoin;

    public Builder() {
    }

    public Builder user(UserInfo user) {
      this.user = user;
      return this;
    }

    public Builder isJoin(Boolean isJoin) {
      this.isJoin = isJoin;
      return this;
    }

    @Override
    public JoinOrLeaveNotify build() {
      // A message without its user cannot be built, whether assembled by hand or decoded without
      // tag 1.
      if (user == null) {
        throw Internal.missingRequiredFields(user, "user");
      }
      return new JoinOrLeaveNotify(user, isJoin, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_JoinOrLeaveNotify extends ProtoAdapter<JoinOrLeaveNotify> {
    ProtoAdapter_JoinOrLeaveNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, JoinOrLeaveNotify.class);
    }

    @Override
    public int encodedSize(JoinOrLeaveNotify value) {
      // UserInfo.ADAPTER supplies the nested user's tagged size. A set isJoin adds 2 bytes: one
      // tag byte and one value byte.
      return UserInfo.ADAPTER.encodedSizeWithTag(1, value.user)
          + (value.isJoin != null ? ProtoAdapter.BOOL.encodedSizeWithTag(2, value.isJoin) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, JoinOrLeaveNotify value) throws IOException {
      UserInfo.ADAPTER.encodeWithTag(writer, 1, value.user);
      if (value.isJoin != null) ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.isJoin);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public JoinOrLeaveNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // The nested user is decoded by its own adapter; if tag 1 repeats, the later user
          // replaces the earlier one rather than being merged.
          case 1: builder.user(UserInfo.ADAPTER.decode(reader)); break;
          case 2: builder.isJoin(ProtoAdapter.BOOL.decode(reader)); break;
          // Tags other than 1 and 2 are stored raw with their wire type so they survive
          // re-encoding.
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
    public JoinOrLeaveNotify redact(JoinOrLeaveNotify value) {
      Builder builder = value.newBuilder();
      // Redaction recurses into the nested user through its adapter before this level's unknown
      // fields are dropped.
      builder.user = UserInfo.ADAPTER.redact(builder.user);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
