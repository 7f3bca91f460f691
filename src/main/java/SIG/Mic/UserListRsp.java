/*
 * Carries the reply to a user-list request and converts it to and from protobuf wire format. It
 * has a required result code, an optional reason text, an optional uniqueId, a repeated list of
 * UserInfo and an optional join count, under tags 1 to 5 in that order. Builder.build() refuses a
 * missing resultCode, and because decode ends with build(), any payload lacking tag 1 fails to
 * decode. The users list is kept as an immutable copy in the message and as a mutable list in the
 * Builder, which decode appends to. Unrecognised tags are preserved and written back after the
 * known fields.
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

public final class UserListRsp extends Message<UserListRsp, UserListRsp.Builder> {
  public static final ProtoAdapter<UserListRsp> ADAPTER = new ProtoAdapter_UserListRsp();

  private static final long serialVersionUID = 0L;

  /**
   * None of these defaults is applied by decode. Absent optional fields stay null, and an absent
   * resultCode makes decoding fail.
   */
  public static final Integer DEFAULT_RESULTCODE = 0;

  public static final String DEFAULT_REASON = "";

  public static final Long DEFAULT_UNIQUEID = 0L;

  public static final Integer DEFAULT_JOINCOUNT = 0;

  /**
   * The REQUIRED label means the builder enforces presence, and encode writes this field
   * unconditionally, even when it is 0.
   */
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

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  @WireField(
      tag = 4,
      adapter = "SIG.Mic.Model.UserInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<UserInfo> users;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer joinCount;

  public UserListRsp(Integer resultCode, String reason, Long uniqueId, List<UserInfo> users, Integer joinCount) {
    this(resultCode, reason, uniqueId, users, joinCount, ByteString.EMPTY);
  }

  public UserListRsp(Integer resultCode, String reason, Long uniqueId, List<UserInfo> users, Integer joinCount,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.resultCode = resultCode;
    this.reason = reason;
    this.uniqueId = uniqueId;
    // A null users list is rejected here; an empty list is how a reply says there are no users.
    this.users = Internal.immutableCopyOf("users", users);
    this.joinCount = joinCount;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.resultCode = resultCode;
    builder.reason = reason;
    builder.uniqueId = uniqueId;
    builder.users = Internal.copyOf("users", users);
    builder.joinCount = joinCount;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserListRsp)) return false;
    UserListRsp o = (UserListRsp) other;
    // resultCode is compared with equals directly, since build() never produces one without it.
    // The optional fields go through Internal.equals, which allows nulls.
    return unknownFields().equals(o.unknownFields())
        && resultCode.equals(o.resultCode)
        && Internal.equals(reason, o.reason)
        && Internal.equals(uniqueId, o.uniqueId)
        && users.equals(o.users)
        && Internal.equals(joinCount, o.joinCount);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + resultCode.hashCode();
      result = result * 37 + (reason != null ? reason.hashCode() : 0);
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      result = result * 37 + users.hashCode();
      result = result * 37 + (joinCount != null ? joinCount.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // resultCode is printed even when it is 0. With resultCode 0 and reason "ok" and nothing else
    // set, the text is UserListRsp{resultCode=0, reason=ok}.
    builder.append(", resultCode=").append(resultCode);
    if (reason != null) builder.append(", reason=").append(reason);
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    if (!users.isEmpty()) builder.append(", users=").append(users);
    if (joinCount != null) builder.append(", joinCount=").append(joinCount);
    return builder.replace(0, 2, "UserListRsp{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserListRsp, Builder> {
    public Integer resultCode;

    public String reason;

    public Long uniqueId;

    public List<UserInfo> users;

    public Integer joinCount;

    public Builder() {
      users = Internal.newMutableList();
    }

    public Builder resultCode(Integer resultCode) {
      this.resultCode = resultCode;
      return this;
    }

    public Builder reason(String reason) {
      this.reason = reason;
      return this;
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    public Builder users(List<UserInfo> users) {
      // Checks that the list and each element are non-null, then keeps the caller's list by
      // reference; build() makes the immutable copy.
      Internal.checkElementsNotNull(users);
      this.users = users;
      return this;
    }

    public Builder joinCount(Integer joinCount) {
      this.joinCount = joinCount;
      return this;
    }

    @Override
    public UserListRsp build() {
      // Throws IllegalStateException naming resultCode when it was never set. decode relies on
      // this to reject replies without tag 1.
      if (resultCode == null) {
        throw Internal.missingRequiredFields(resultCode, "resultCode");
      }
      return new UserListRsp(resultCode, reason, uniqueId, users, joinCount, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserListRsp extends ProtoAdapter<UserListRsp> {
    ProtoAdapter_UserListRsp() {
      super(FieldEncoding.LENGTH_DELIMITED, UserListRsp.class);
    }

    @Override
    public int encodedSize(UserListRsp value) {
      // Sizes mirror encode. resultCode 0 alone costs 1 key byte plus 1 varint byte, 2 in total.
      // INT32 sign-extends a negative resultCode to 10 varint bytes, so it costs 11.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.resultCode)
          + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.reason) : 0)
          + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uniqueId) : 0)
          + UserInfo.ADAPTER.asRepeated().encodedSizeWithTag(4, value.users)
          + (value.joinCount != null ? ProtoAdapter.INT32.encodedSizeWithTag(5, value.joinCount) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserListRsp value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.resultCode);
      if (value.reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.reason);
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.uniqueId);
      // Users are written between uniqueId and joinCount, each as its own tag-4 record; an empty
      // list writes nothing.
      UserInfo.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.users);
      if (value.joinCount != null) ProtoAdapter.INT32.encodeWithTag(writer, 5, value.joinCount);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserListRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Fields may arrive in any order. Singular tags overwrite earlier values, while each tag-4
      // record adds one user.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            builder.resultCode(ProtoAdapter.INT32.decode(reader));
            break;
          }
          case 2: {
            builder.reason(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 3: {
            builder.uniqueId(ProtoAdapter.UINT64.decode(reader));
            break;
          }
          case 4: {
            builder.users.add(UserInfo.ADAPTER.decode(reader));
            break;
          }
          case 5: {
            builder.joinCount(ProtoAdapter.INT32.decode(reader));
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
      // build() runs only after the whole message is read, so the required check sees the final
      // state rather than a partial one.
      return builder.build();
    }

    @Override
    public UserListRsp redact(UserListRsp value) {
      Builder builder = value.newBuilder();
      // Redacts each user in the builder's copied list and drops the unknown bytes. resultCode,
      // reason, uniqueId and joinCount are kept unchanged.
      Internal.redactElements(builder.users, UserInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
