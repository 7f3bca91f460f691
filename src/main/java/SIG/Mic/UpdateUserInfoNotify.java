/*
 * Carries a notification holding a list of UserInfo entries under repeated tag 1 and converts it
 * to and from protobuf wire format. The message keeps an immutable copy of the list. Its Builder
 * holds a mutable list, to which decode appends one element per tag occurrence. newBuilder()
 * copies the list back into a mutable one, so edits on a builder never reach the message it came
 * from, and build() copies it again.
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
import java.util.List;

import okio.ByteString;

public final class UpdateUserInfoNotify extends Message<UpdateUserInfoNotify, UpdateUserInfoNotify.Builder> {
  public static final ProtoAdapter<UpdateUserInfoNotify> ADAPTER = new ProtoAdapter_UpdateUserInfoNotify();

  private static final long serialVersionUID = 0L;

  /**
   * 用户信息
   */
  @WireField(
      tag = 1,
      adapter = "SIG.Mic.Model.UserInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<UserInfo> users;

  public UpdateUserInfoNotify(List<UserInfo> users) {
    this(users, ByteString.EMPTY);
  }

  public UpdateUserInfoNotify(List<UserInfo> users, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // immutableCopyOf rejects a null list, so pass an empty list when there are no users.
    this.users = Internal.immutableCopyOf("users", users);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.users = Internal.copyOf("users", users);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UpdateUserInfoNotify)) return false;
    UpdateUserInfoNotify o = (UpdateUserInfoNotify) other;
    // users is never null after construction, so it is compared directly. List equality is
    // order-sensitive: the same users in another order make the messages unequal.
    return unknownFields().equals(o.unknownFields())
        && users.equals(o.users);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + users.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty list is left out, giving UpdateUserInfoNotify{} for a message with no users.
    if (!users.isEmpty()) builder.append(", users=").append(users);
    return builder.replace(0, 2, "UpdateUserInfoNotify{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UpdateUserInfoNotify, Builder> {
    public List<UserInfo> users;

    public Builder() {
      // Starts with an empty mutable list so decode can call users.add without a null check.
      users = Internal.newMutableList();
    }

    public Builder users(List<UserInfo> users) {
      // Rejects a null list or a null element up front. The list is kept by reference until
      // build() copies it, so later changes to it do not reach built messages.
      Internal.checkElementsNotNull(users);
      this.users = users;
      return this;
    }

    @Override
    public UpdateUserInfoNotify build() {
      return new UpdateUserInfoNotify(users, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UpdateUserInfoNotify extends ProtoAdapter<UpdateUserInfoNotify> {
    ProtoAdapter_UpdateUserInfoNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdateUserInfoNotify.class);
    }

    @Override
    public int encodedSize(UpdateUserInfoNotify value) {
      // Each user is written as its own tag-1 length-delimited record, so an empty list adds 0
      // bytes and the encoded order follows the list order.
      return UserInfo.ADAPTER.asRepeated().encodedSizeWithTag(1, value.users)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdateUserInfoNotify value) throws IOException {
      UserInfo.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.users);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdateUserInfoNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // Elements are appended in arrival order; tag-1 records need not be adjacent in the
            // input.
            builder.users.add(UserInfo.ADAPTER.decode(reader));
            break;
          }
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
    public UpdateUserInfoNotify redact(UpdateUserInfoNotify value) {
      Builder builder = value.newBuilder();
      // Replaces each element of the builder's copied list with its redacted form before the
      // unknown bytes are dropped.
      Internal.redactElements(builder.users, UserInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
