/*
 * Holds an immutable protobuf message for an invite tied to a group mic: the group mic id, the
 * sending user's id and nickname, a text message, the isInvition flag, an anchor grade and a
 * gender. Values flow from Builder through build() into a frozen GroupInviteMsg, and newBuilder()
 * copies an instance back for changes. ADAPTER writes the non-null fields under tags 1 to 7, using
 * unsigned varints for the two ids, a single-byte varint for the flag and signed varints for grade
 * and gender. Its decode reassembles the message and keeps unrecognised tags as unknown fields so
 * they survive a round trip.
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

public final class GroupInviteMsg extends Message<GroupInviteMsg, GroupInviteMsg.Builder> {
  public static final ProtoAdapter<GroupInviteMsg> ADAPTER = new ProtoAdapter_GroupInviteMsg();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_GROUPMICID = 0L;

  public static final Long DEFAULT_USERID = 0L;

  public static final String DEFAULT_NICKNAME = "";

  public static final String DEFAULT_MSG = "";

  public static final Boolean DEFAULT_ISINVITION = false;

  public static final Integer DEFAULT_ANCHORGRADE = 0;

  public static final Integer DEFAULT_GENDER = 0;

  /**
   * The tag must stay in step with the numbers in encodedSize, encode and decode; all three read
   * it independently.
   */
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

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String nickName;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String msg;

  /**
   * A nullable Boolean: null means the flag was not sent and encode skips tag 5, whereas false is
   * written explicitly as a 2-byte field.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean isInvition;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer anchorGrade;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer gender;

  /**
   * Starts with ByteString.EMPTY as unknown fields; only the adapter's decode path, through
   * build(), supplies real ones.
   */
  public GroupInviteMsg(Long groupMicId, Long userId, String nickName, String msg, Boolean isInvition, Integer anchorGrade, Integer gender) {
    this(groupMicId, userId, nickName, msg, isInvition, anchorGrade, gender, ByteString.EMPTY);
  }

  public GroupInviteMsg(Long groupMicId, Long userId, String nickName, String msg, Boolean isInvition, Integer anchorGrade, Integer gender, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.groupMicId = groupMicId;
    this.userId = userId;
    this.nickName = nickName;
    this.msg = msg;
    this.isInvition = isInvition;
    this.anchorGrade = anchorGrade;
    this.gender = gender;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.groupMicId = groupMicId;
    builder.userId = userId;
    builder.nickName = nickName;
    builder.msg = msg;
    builder.isInvition = isInvition;
    builder.anchorGrade = anchorGrade;
    builder.gender = gender;
    // Including unknown fields lets a modified copy still carry tags this class cannot read.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GroupInviteMsg)) return false;
    GroupInviteMsg o = (GroupInviteMsg) other;
    // Unknown fields are part of equality, so two invites with matching known fields but different
    // preserved extra tags compare unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(groupMicId, o.groupMicId)
        && Internal.equals(userId, o.userId)
        && Internal.equals(nickName, o.nickName)
        && Internal.equals(msg, o.msg)
        && Internal.equals(isInvition, o.isInvition)
        && Internal.equals(anchorGrade, o.anchorGrade)
        && Internal.equals(gender, o.gender);
  }

  @Override
  public int hashCode() {
    // Fills Message's cached hashCode field on first use. Because 0 marks the value as not yet
    // computed, a hash that truly equals 0 is recomputed each time, giving the same result because
    // the fields are final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // A null field contributes 0; the running value is multiplied by 37 before each addition, so
      // field order affects the result.
      result = result * 37 + (groupMicId != null ? groupMicId.hashCode() : 0);
      result = result * 37 + (userId != null ? userId.hashCode() : 0);
      result = result * 37 + (nickName != null ? nickName.hashCode() : 0);
      result = result * 37 + (msg != null ? msg.hashCode() : 0);
      result = result * 37 + (isInvition != null ? isInvition.hashCode() : 0);
      result = result * 37 + (anchorGrade != null ? anchorGrade.hashCode() : 0);
      result = result * 37 + (gender != null ? gender.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (groupMicId != null) builder.append(", groupMicId=").append(groupMicId);
    if (userId != null) builder.append(", userId=").append(userId);
    if (nickName != null) builder.append(", nickName=").append(nickName);
    if (msg != null) builder.append(", msg=").append(msg);
    if (isInvition != null) builder.append(", isInvition=").append(isInvition);
    if (anchorGrade != null) builder.append(", anchorGrade=").append(anchorGrade);
    if (gender != null) builder.append(", gender=").append(gender);
    // Replaces the ", " before the first present field with the class name: userId 5 and
    // isInvition true become GroupInviteMsg{userId=5, isInvition=true}, and an all-null message
    // becomes GroupInviteMsg{}.
    return builder.replace(0, 2, "GroupInviteMsg{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GroupInviteMsg, Builder> {
    public Long groupMicId;

    public Long userId;

    public String nickName;

    public String msg;

    public Boolean isInvition;

    public Integer anchorGrade;

    public Integer gender;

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

    public Builder nickName(String nickName) {
      this.nickName = nickName;
      return this;
    }

    public Builder msg(String msg) {
      this.msg = msg;
      return this;
    }

    public Builder isInvition(Boolean isInvition) {
      this.isInvition = isInvition;
      return this;
    }

    public Builder anchorGrade(Integer anchorGrade) {
      this.anchorGrade = anchorGrade;
      return this;
    }

    public Builder gender(Integer gender) {
      this.gender = gender;
      return this;
    }

    @Override
    public GroupInviteMsg build() {
      // Unset fields stay null; the adapter omits every null field rather than writing a default.
      return new GroupInviteMsg(groupMicId, userId, nickName, msg, isInvition, anchorGrade, gender, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GroupInviteMsg extends ProtoAdapter<GroupInviteMsg> {
    ProtoAdapter_GroupInviteMsg() {
      super(FieldEncoding.LENGTH_DELIMITED, GroupInviteMsg.class);
    }

    @Override
    public int encodedSize(GroupInviteMsg value) {
      // Sums the bytes for each present field plus the unknown bytes. isInvition costs a key byte
      // plus a 1-byte value, i.e. 2; gender -1 costs 1 + 10 = 11, since INT32 sign-extends
      // negatives; a negative groupMicId costs 1 + 10 because UINT64 treats it as a large unsigned
      // value.
      return (value.groupMicId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.groupMicId) : 0)
          + (value.userId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.userId) : 0)
          + (value.nickName != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.nickName) : 0)
          + (value.msg != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.msg) : 0)
          + (value.isInvition != null ? ProtoAdapter.BOOL.encodedSizeWithTag(5, value.isInvition) : 0)
          + (value.anchorGrade != null ? ProtoAdapter.INT32.encodedSizeWithTag(6, value.anchorGrade) : 0)
          + (value.gender != null ? ProtoAdapter.INT32.encodedSizeWithTag(7, value.gender) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GroupInviteMsg value) throws IOException {
      if (value.groupMicId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.groupMicId);
      if (value.userId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.userId);
      if (value.nickName != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.nickName);
      if (value.msg != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.msg);
      if (value.isInvition != null) ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.isInvition);
      if (value.anchorGrade != null) ProtoAdapter.INT32.encodeWithTag(writer, 6, value.anchorGrade);
      if (value.gender != null) ProtoAdapter.INT32.encodeWithTag(writer, 7, value.gender);
      // Preserved unknown tags are appended after the seven known ones, matching the order
      // encodedSize counts them.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GroupInviteMsg decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads tags until nextTag signals the message end with -1. Tags may arrive in any order,
      // and a repeated tag overwrites the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // UINT64 decoding returns values above Long.MAX_VALUE as negative Longs, so the id
          // round-trips bit for bit.
          case 1: builder.groupMicId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.userId(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.nickName(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.msg(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.isInvition(ProtoAdapter.BOOL.decode(reader)); break;
          case 6: builder.anchorGrade(ProtoAdapter.INT32.decode(reader)); break;
          case 7: builder.gender(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // For an unrecognised tag, its wire type tells the reader how to consume the value,
            // which is then kept raw for re-encoding.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Pairs with beginMessage through the token so a nested read returns to the outer message's
      // limits.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public GroupInviteMsg redact(GroupInviteMsg value) {
      Builder builder = value.newBuilder();
      // Redaction strips only unknown fields; nickName, msg and every other known field are
      // returned unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
