/*
 * Wire protocol buffer message with four optional fields: groupMicId and userId as unsigned 64-bit
 * values, resultType as an int32 and msg as a string. The Builder collects values, either from
 * callers or from the ADAPTER's decode loop, and build() creates the immutable object without any
 * required-field check. Encoding writes the set fields in tag order 1 to 4 and then the
 * unknown-field bytes. equals, hashCode and toString all look at the same four fields, and the
 * first two also include those unknown bytes.
 */
package RM.Mic;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class GroupInviteResultMsg extends Message<GroupInviteResultMsg, GroupInviteResultMsg.Builder> {
  public static final ProtoAdapter<GroupInviteResultMsg> ADAPTER = new ProtoAdapter_GroupInviteResultMsg();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_GROUPMICID = 0L;

  public static final Long DEFAULT_USERID = 0L;

  /**
   * Like the other DEFAULT_ constants, it is not substituted for null by this class.
   */
  public static final Integer DEFAULT_RESULTTYPE = 0;

  public static final String DEFAULT_MSG = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long groupMicId;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long userId;

  /**
   * Plain INT32, so a negative resultType costs ten bytes on the wire, rather than the one or two
   * a small positive value needs.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer resultType;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String msg;

  public GroupInviteResultMsg(Long groupMicId, Long userId, Integer resultType, String msg) {
    this(groupMicId, userId, resultType, msg, ByteString.EMPTY);
  }

  public GroupInviteResultMsg(Long groupMicId, Long userId, Integer resultType, String msg, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.groupMicId = groupMicId;
    this.userId = userId;
    this.resultType = resultType;
    this.msg = msg;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.groupMicId = groupMicId;
    builder.userId = userId;
    builder.resultType = resultType;
    builder.msg = msg;
    // Copies the retained unknown bytes so a builder round trip does not lose tags this class does
    // not model.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GroupInviteResultMsg)) return false;
    GroupInviteResultMsg o = (GroupInviteResultMsg) other;
    // Unknown fields are compared first; they are a ByteString, so equality is by content.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(groupMicId, o.groupMicId)
        && Internal.equals(userId, o.userId)
        && Internal.equals(resultType, o.resultType)
        && Internal.equals(msg, o.msg);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, which stays valid because the message is immutable.
    // Zero doubles as "not computed", so a message hashing to 0 is recomputed each time.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (groupMicId != null ? groupMicId.hashCode() : 0);
      result = result * 37 + (userId != null ? userId.hashCode() : 0);
      result = result * 37 + (resultType != null ? resultType.hashCode() : 0);
      result = result * 37 + (msg != null ? msg.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Unset fields are left out of the text entirely rather than printed as null.
    if (groupMicId != null) builder.append(", groupMicId=").append(groupMicId);
    if (userId != null) builder.append(", userId=").append(userId);
    if (resultType != null) builder.append(", resultType=").append(resultType);
    if (msg != null) builder.append(", msg=").append(msg);
    // The first two characters are the ", " of whichever field came first; e.g. with only userId 7
    // set the result is GroupInviteResultMsg{userId=7}.
    return builder.replace(0, 2, "GroupInviteResultMsg{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GroupInviteResultMsg, Builder> {
    public Long groupMicId;

    public Long userId;

    public Integer resultType;

    public String msg;

    public Builder() {
    }

    public Builder groupMicId(Long groupMicId) {
      this.groupMicId = groupMicId;
      return this;
    }

    public Builder userId(Long userId) {
      this.userId = userId;
      return this;
    }

    public Builder resultType(Integer resultType) {
      this.resultType = resultType;
      return this;
    }

    public Builder msg(String msg) {
      this.msg = msg;
      return this;
    }

    @Override
    public GroupInviteResultMsg build() {
      return new GroupInviteResultMsg(groupMicId, userId, resultType, msg, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GroupInviteResultMsg extends ProtoAdapter<GroupInviteResultMsg> {
    ProtoAdapter_GroupInviteResultMsg() {
      super(FieldEncoding.LENGTH_DELIMITED, GroupInviteResultMsg.class);
    }

    @Override
    public int encodedSize(GroupInviteResultMsg value) {
      // The sum must equal encode's output length. For groupMicId 1, resultType 2 and msg "": 2 +
      // 2 + 2 (a tag byte plus a zero length prefix) = 6 bytes.
      return (value.groupMicId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.groupMicId) : 0)
          + (value.userId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.userId) : 0)
          + (value.resultType != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.resultType) : 0)
          + (value.msg != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.msg) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GroupInviteResultMsg value) throws IOException {
      if (value.groupMicId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.groupMicId);
      if (value.userId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.userId);
      if (value.resultType != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.resultType);
      if (value.msg != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.msg);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GroupInviteResultMsg decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag signals the end with -1; fields may arrive in any order, and a later
      // occurrence of a tag replaces an earlier one.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.groupMicId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.userId(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.resultType(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.msg(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Skipped tags keep their wire type so that encode can emit them again.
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
    public GroupInviteResultMsg redact(GroupInviteResultMsg value) {
      // Only unknown fields are removed; groupMicId, userId, resultType and msg survive redaction.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
