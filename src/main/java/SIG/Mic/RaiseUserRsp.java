/*
 * Defines a Wire protobuf response message: a required int32 result code, an optional reason, a
 * repeated list of UserInfo and an optional uint64 identifier. The Builder starts with an empty
 * mutable user list; decoding appends one entry per tag-3 occurrence, and build() rejects a
 * missing result code. The message stores an unmodifiable copy of the list, while newBuilder hands
 * out a mutable copy, so editing a builder never changes an existing message. The adapter writes
 * tags in order 1 to 4, then the retained unknown-field bytes.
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

public final class RaiseUserRsp extends Message<RaiseUserRsp, RaiseUserRsp.Builder> {
  public static final ProtoAdapter<RaiseUserRsp> ADAPTER = new ProtoAdapter_RaiseUserRsp();

  private static final long serialVersionUID = 0L;

  /**
   * None of these defaults is applied on decode or construction; absent optional fields stay null.
   */
  public static final Integer DEFAULT_RESULTCODE = 0;

  public static final String DEFAULT_REASON = "";

  public static final Long DEFAULT_UNIQUEID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer resultCode;

  /**
   * Optional: null means absent and is skipped by encode, encodedSize and toString.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String reason;

  /**
   * Repeated: absence is an empty list, and equals and hashCode use it without a null check.
   */
  @WireField(
      tag = 3,
      adapter = "SIG.Mic.Model.UserInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<UserInfo> users;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  /**
   * Creates a message with no unknown fields and skips the Builder's required-field check.
   */
  public RaiseUserRsp(Integer resultCode, String reason, List<UserInfo> users, Long uniqueId) {
    this(resultCode, reason, users, uniqueId, ByteString.EMPTY);
  }

  public RaiseUserRsp(Integer resultCode, String reason, List<UserInfo> users, Long uniqueId,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.resultCode = resultCode;
    this.reason = reason;
    // The unmodifiable copy keeps later changes to the caller's or builder's list out of this
    // message.
    this.users = Internal.immutableCopyOf("users", users);
    this.uniqueId = uniqueId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.resultCode = resultCode;
    builder.reason = reason;
    // A mutable copy so the builder can add or redact users without touching this message.
    builder.users = Internal.copyOf("users", users);
    builder.uniqueId = uniqueId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RaiseUserRsp)) return false;
    RaiseUserRsp o = (RaiseUserRsp) other;
    return unknownFields().equals(o.unknownFields())
        && resultCode.equals(o.resultCode)
        && Internal.equals(reason, o.reason)
        && users.equals(o.users)
        && Internal.equals(uniqueId, o.uniqueId);
  }

  @Override
  public int hashCode() {
    // Cached; 0 means not computed, and the list's hash depends on element order.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + resultCode.hashCode();
      result = result * 37 + (reason != null ? reason.hashCode() : 0);
      result = result * 37 + users.hashCode();
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", resultCode=").append(resultCode);
    if (reason != null) builder.append(", reason=").append(reason);
    // An empty user list is left out of the text.
    if (!users.isEmpty()) builder.append(", users=").append(users);
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    return builder.replace(0, 2, "RaiseUserRsp{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<RaiseUserRsp, Builder> {
    public Integer resultCode;

    public String reason;

    public List<UserInfo> users;

    public Long uniqueId;

    public Builder() {
      // Starts with an empty mutable list so decode can append users directly.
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

    public Builder users(List<UserInfo> users) {
      // Rejects null elements, but stores the caller's list itself, so later changes to that list
      // show up in the builder until build copies it.
      Internal.checkElementsNotNull(users);
      this.users = users;
      return this;
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    @Override
    public RaiseUserRsp build() {
      if (resultCode == null) {
        // Only the result code is required; an empty user list and null reason or identifier are
        // accepted.
        throw Internal.missingRequiredFields(resultCode, "resultCode");
      }
      return new RaiseUserRsp(resultCode, reason, users, uniqueId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_RaiseUserRsp extends ProtoAdapter<RaiseUserRsp> {
    ProtoAdapter_RaiseUserRsp() {
      super(FieldEncoding.LENGTH_DELIMITED, RaiseUserRsp.class);
    }

    @Override
    public int encodedSize(RaiseUserRsp value) {
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.resultCode)
          + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.reason) : 0)
          + UserInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.users)
          + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(4, value.uniqueId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RaiseUserRsp value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.resultCode);
      if (value.reason != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.reason);
      }
      // Writes one tag-3 field per user in list order; nothing is written for an empty list.
      UserInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.users);
      if (value.uniqueId != null) {
        ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.uniqueId);
      }
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RaiseUserRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.resultCode(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.reason(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-3 occurrence appends one user, so wire order becomes list order.
          case 3: builder.users.add(UserInfo.ADAPTER.decode(reader)); break;
          // A repeated scalar tag overwrites the earlier value; unrecognized tags are read raw and
          // kept as unknown fields.
          case 4: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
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
    public RaiseUserRsp redact(RaiseUserRsp value) {
      Builder builder = value.newBuilder();
      // Replaces each user in the builder's own copied list with its redacted form; the original
      // message's list is not altered.
      Internal.redactElements(builder.users, UserInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
