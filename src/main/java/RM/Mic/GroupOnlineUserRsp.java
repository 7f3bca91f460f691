/*
 * Holds one response carrying a required result code, an optional reason, a required group ID, a
 * list of online user records and several optional numeric and boolean fields, and converts it to
 * and from protobuf wire bytes with the Wire library. Instances are immutable: a Builder collects
 * values, build() checks that resultCode and groupMicId are set, and newBuilder copies a message
 * back into an editable Builder. The nested adapter computes sizes, writes fields in tag order and
 * reads tags back into a Builder. It keeps unrecognised tags as unknown fields, so they survive a
 * decode and re-encode round trip.
 */
package RM.Mic;

import RM.Mic.Model.GroupOnlineUser;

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

/**
 * 拉取在线的成员返回
 */
public final class GroupOnlineUserRsp extends Message<GroupOnlineUserRsp, GroupOnlineUserRsp.Builder> {
  /**
   * Shared codec for this type; the constructor hands it to the Message superclass, so encoding
   * and decoding an instance go through the nested adapter below.
   */
  public static final ProtoAdapter<GroupOnlineUserRsp> ADAPTER = new ProtoAdapter_GroupOnlineUserRsp();

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are only declared here: decode leaves a field null when its tag is absent, so a
   * reader wanting the schema value, such as 4 for maxCnt, must substitute it itself.
   */
  public static final Integer DEFAULT_RESULTCODE = 0;

  public static final Long DEFAULT_GROUPMICID = 0L;

  public static final Long DEFAULT_TIMESTAMP = 0L;

  public static final Long DEFAULT_UNIQUEID = 0L;

  public static final Integer DEFAULT_MAXCNT = 4;

  public static final Long DEFAULT_STARTTIME = 0L;

  public static final Long DEFAULT_PKID = 0L;

  public static final Boolean DEFAULT_EXISTLASTPK = false;

  /**
   * Required: build() refuses a null value, and equals and hashCode call methods on it directly,
   * relying on that.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer resultCode;

  /**
   * /失败：原因
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String reason;

  /**
   * /群主持ID
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long groupMicId;

  /**
   * /房间在线用户信息
   */
  @WireField(
      tag = 4,
      adapter = "RM.Mic.Model.GroupOnlineUser#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<GroupOnlineUser> onlineUsers;

  /**
   * /当前时间戳
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long timestamp;

  /**
   * /当前排麦唯一值
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  /**
   * /上麦最大长度
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer maxCnt;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long startTime;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long pkId;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean existLastPk;

  /**
   * Convenience form for a message with no unknown fields; it passes ByteString.EMPTY.
   */
  public GroupOnlineUserRsp(Integer resultCode, String reason, Long groupMicId,
      List<GroupOnlineUser> onlineUsers, Long timestamp, Long uniqueId, Integer maxCnt,
      Long startTime, Long pkId, Boolean existLastPk) {
    this(resultCode, reason, groupMicId, onlineUsers, timestamp, uniqueId, maxCnt, startTime, pkId, existLastPk, ByteString.EMPTY);
  }

  public GroupOnlineUserRsp(Integer resultCode, String reason, Long groupMicId,
      List<GroupOnlineUser> onlineUsers, Long timestamp, Long uniqueId, Integer maxCnt,
      Long startTime, Long pkId, Boolean existLastPk, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.resultCode = resultCode;
    this.reason = reason;
    this.groupMicId = groupMicId;
    // Stores an immutable copy, so later changes to the caller's or a Builder's list do not reach
    // this message.
    this.onlineUsers = Internal.immutableCopyOf("onlineUsers", onlineUsers);
    this.timestamp = timestamp;
    this.uniqueId = uniqueId;
    this.maxCnt = maxCnt;
    this.startTime = startTime;
    this.pkId = pkId;
    this.existLastPk = existLastPk;
  }

  /**
   * Gives an editable copy: the user list is copied into a new mutable list, so adding users to
   * the Builder leaves this message unchanged, and unknown fields are carried over so they are
   * written again on encode.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.resultCode = resultCode;
    builder.reason = reason;
    builder.groupMicId = groupMicId;
    builder.onlineUsers = Internal.copyOf("onlineUsers", onlineUsers);
    builder.timestamp = timestamp;
    builder.uniqueId = uniqueId;
    builder.maxCnt = maxCnt;
    builder.startTime = startTime;
    builder.pkId = pkId;
    builder.existLastPk = existLastPk;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GroupOnlineUserRsp)) return false;
    GroupOnlineUserRsp o = (GroupOnlineUserRsp) other;
    // Unknown fields take part in equality, so two messages with the same known fields but
    // different unrecognised tags are unequal; required fields use plain equals because build()
    // keeps them non-null.
    return unknownFields().equals(o.unknownFields())
        && resultCode.equals(o.resultCode)
        && Internal.equals(reason, o.reason)
        && groupMicId.equals(o.groupMicId)
        && onlineUsers.equals(o.onlineUsers)
        && Internal.equals(timestamp, o.timestamp)
        && Internal.equals(uniqueId, o.uniqueId)
        && Internal.equals(maxCnt, o.maxCnt)
        && Internal.equals(startTime, o.startTime)
        && Internal.equals(pkId, o.pkId)
        && Internal.equals(existLastPk, o.existLastPk);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a
    // message whose real hash is 0 is simply recomputed on each call, since the fields are final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each field folds in as result * 37 + fieldHash, with absent optional fields adding 0; for
      // example, a running value of 2 and a resultCode of 5 give 2 * 37 + 5 = 79.
      result = result * 37 + resultCode.hashCode();
      result = result * 37 + (reason != null ? reason.hashCode() : 0);
      result = result * 37 + groupMicId.hashCode();
      result = result * 37 + onlineUsers.hashCode();
      result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      result = result * 37 + (maxCnt != null ? maxCnt.hashCode() : 0);
      result = result * 37 + (startTime != null ? startTime.hashCode() : 0);
      result = result * 37 + (pkId != null ? pkId.hashCode() : 0);
      result = result * 37 + (existLastPk != null ? existLastPk.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Every part begins with ", " and resultCode is always appended first, so the replace at the
    // end turns that leading separator into the type name and brace.
    builder.append(", resultCode=").append(resultCode);
    if (reason != null) builder.append(", reason=").append(reason);
    builder.append(", groupMicId=").append(groupMicId);
    // Null optional fields and an empty user list are left out of the text.
    if (!onlineUsers.isEmpty()) builder.append(", onlineUsers=").append(onlineUsers);
    if (timestamp != null) builder.append(", timestamp=").append(timestamp);
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    if (maxCnt != null) builder.append(", maxCnt=").append(maxCnt);
    if (startTime != null) builder.append(", startTime=").append(startTime);
    if (pkId != null) builder.append(", pkId=").append(pkId);
    if (existLastPk != null) builder.append(", existLastPk=").append(existLastPk);
    // Example: resultCode 0, groupMicId 7 and nothing else gives GroupOnlineUserRsp{resultCode=0,
    // groupMicId=7}.
    return builder.replace(0, 2, "GroupOnlineUserRsp{").append('}').toString();
  }

  /**
   * Collects field values through chainable setters; the public fields can also be set directly,
   * as newBuilder and decode do, and build() performs the only validation.
   */
  public static final class Builder extends Message.Builder<GroupOnlineUserRsp, Builder> {
    public Integer resultCode;

    public String reason;

    public Long groupMicId;

    public List<GroupOnlineUser> onlineUsers;

    public Long timestamp;

    public Long uniqueId;

    public Integer maxCnt;

    public Long startTime;

    public Long pkId;

    public Boolean existLastPk;

    public Builder() {
      // Starts with an empty mutable list because decode appends each tag 4 element straight to
      // this field instead of going through the setter.
      onlineUsers = Internal.newMutableList();
    }

    public Builder resultCode(Integer resultCode) {
      this.resultCode = resultCode;
      return this;
    }

    /**
     * /失败：原因
     */
    public Builder reason(String reason) {
      this.reason = reason;
      return this;
    }

    /**
     * /群主持ID
     */
    public Builder groupMicId(Long groupMicId) {
      this.groupMicId = groupMicId;
      return this;
    }

    /**
     * /房间在线用户信息
     */
    public Builder onlineUsers(List<GroupOnlineUser> onlineUsers) {
      // Rejects null elements up front, then keeps the caller's list itself rather than a copy;
      // edits to that list made before build() are therefore seen, and build() takes the immutable
      // copy.
      Internal.checkElementsNotNull(onlineUsers);
      this.onlineUsers = onlineUsers;
      return this;
    }

    /**
     * /当前时间戳
     */
    public Builder timestamp(Long timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    /**
     * /当前排麦唯一值
     */
    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    /**
     * /上麦最大长度
     */
    public Builder maxCnt(Integer maxCnt) {
      this.maxCnt = maxCnt;
      return this;
    }

    public Builder startTime(Long startTime) {
      this.startTime = startTime;
      return this;
    }

    public Builder pkId(Long pkId) {
      this.pkId = pkId;
      return this;
    }

    public Builder existLastPk(Boolean existLastPk) {
      this.existLastPk = existLastPk;
      return this;
    }

    @Override
    public GroupOnlineUserRsp build() {
      // Both required fields are checked together, so the thrown error lists each of them that is
      // null, for example both resultCode and groupMicId when neither was set.
      if (resultCode == null
          || groupMicId == null) {
        throw Internal.missingRequiredFields(resultCode, "resultCode",
            groupMicId, "groupMicId");
      }
      // Unknown fields gathered by addUnknownField during decode are turned into bytes here and
      // attached to the new message.
      return new GroupOnlineUserRsp(resultCode, reason, groupMicId, onlineUsers, timestamp, uniqueId, maxCnt, startTime, pkId, existLastPk, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GroupOnlineUserRsp extends ProtoAdapter<GroupOnlineUserRsp> {
    ProtoAdapter_GroupOnlineUserRsp() {
      // LENGTH_DELIMITED means that when this message is nested in another, it is written as a
      // length prefix followed by the bytes encode produces.
      super(FieldEncoding.LENGTH_DELIMITED, GroupOnlineUserRsp.class);
    }

    @Override
    public int encodedSize(GroupOnlineUserRsp value) {
      // Must agree byte for byte with encode, because the length prefix of a nested message is
      // taken from it; a null optional field adds 0, and the repeated adapter adds one tagged
      // entry per user, so an empty list adds 0.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.resultCode)
          + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.reason) : 0)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.groupMicId)
          + GroupOnlineUser.ADAPTER.asRepeated().encodedSizeWithTag(4, value.onlineUsers)
          + (value.timestamp != null ? ProtoAdapter.UINT64.encodedSizeWithTag(5, value.timestamp) : 0)
          + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(6, value.uniqueId) : 0)
          + (value.maxCnt != null ? ProtoAdapter.INT32.encodedSizeWithTag(7, value.maxCnt) : 0)
          + (value.startTime != null ? ProtoAdapter.UINT64.encodedSizeWithTag(8, value.startTime) : 0)
          + (value.pkId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(9, value.pkId) : 0)
          + (value.existLastPk != null ? ProtoAdapter.BOOL.encodedSizeWithTag(10, value.existLastPk) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GroupOnlineUserRsp value) throws IOException {
      // Fields are written in tag order: required ones always, optional ones only when non-null,
      // and unrecognised fields kept from decoding are appended raw at the end.
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.resultCode);
      if (value.reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.reason);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.groupMicId);
      // Each user is written as its own tag 4 entry, one after another.
      GroupOnlineUser.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.onlineUsers);
      if (value.timestamp != null) ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.timestamp);
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.uniqueId);
      if (value.maxCnt != null) ProtoAdapter.INT32.encodeWithTag(writer, 7, value.maxCnt);
      if (value.startTime != null) ProtoAdapter.UINT64.encodeWithTag(writer, 8, value.startTime);
      if (value.pkId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 9, value.pkId);
      if (value.existLastPk != null) ProtoAdapter.BOOL.encodeWithTag(writer, 10, value.existLastPk);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GroupOnlineUserRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed to endMessage once the loop finishes, so the
      // reader can close this message's bounds.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; a scalar tag seen twice overwrites the
      // earlier value, while tag 4 appends.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.resultCode(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.reason(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.groupMicId(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.onlineUsers.add(GroupOnlineUser.ADAPTER.decode(reader)); break;
          case 5: builder.timestamp(ProtoAdapter.UINT64.decode(reader)); break;
          case 6: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          case 7: builder.maxCnt(ProtoAdapter.INT32.decode(reader)); break;
          case 8: builder.startTime(ProtoAdapter.UINT64.decode(reader)); break;
          case 9: builder.pkId(ProtoAdapter.UINT64.decode(reader)); break;
          case 10: builder.existLastPk(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // Unrecognised tags are read with the raw adapter for their wire encoding and stored,
            // so re-encoding writes them back.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws if tag 1 or tag 3 never appeared, so a payload missing either required field cannot
      // be decoded.
      return builder.build();
    }

    @Override
    public GroupOnlineUserRsp redact(GroupOnlineUserRsp value) {
      // Redacts each nested user through its own adapter and drops unknown fields; the scalar
      // fields are copied unchanged.
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.onlineUsers, GroupOnlineUser.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
