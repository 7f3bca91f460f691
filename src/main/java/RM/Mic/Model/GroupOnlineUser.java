/*
 * An immutable protobuf message, built on the Wire library, that carries one user entry: ten
 * optional fields plus a repeated list of integer tags. Values are made either through Builder or
 * by ADAPTER.decode, which reads wire fields into a fresh Builder and then calls build. Encoding
 * goes the other way: ADAPTER writes each non-null field in tag order and then appends any unknown
 * bytes the message kept. newBuilder copies a message back into a Builder, so a message is changed
 * by copying it, editing the copy and building again.
 */
package RM.Mic.Model;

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

public final class GroupOnlineUser extends Message<GroupOnlineUser, GroupOnlineUser.Builder> {
  /**
   * Single shared adapter; every constructor passes it to the Message superclass, which links each
   * instance to its encoder and decoder.
   */
  public static final ProtoAdapter<GroupOnlineUser> ADAPTER = new ProtoAdapter_GroupOnlineUser();

  private static final long serialVersionUID = 0L;

  /**
   * Nothing in this class assigns these defaults: a field left unset stays null, is skipped when
   * encoding and is left out of toString.
   */
  public static final Long DEFAULT_USERID = 0L;

  public static final String DEFAULT_NICKNAME = "";

  public static final Integer DEFAULT_USERMICTYPE = 0;

  public static final Integer DEFAULT_LEVEL = 0;

  public static final Integer DEFAULT_GROUPMICSTATUS = 0;

  public static final Long DEFAULT_TIMESTAMP = 0L;

  public static final String DEFAULT_STREAMID = "";

  public static final Boolean DEFAULT_MUTE = false;

  public static final Long DEFAULT_ROOMID = 0L;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      tag = 1
  )
  public final Long userId;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 2
  )
  public final String nickname;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      tag = 3
  )
  public final Integer userMicType;

  /**
   * Unlike the other fields this one is never null when built through Builder or decode, because
   * Builder starts it as an empty list; equals, hashCode and toString call methods on it directly.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      tag = 4,
      label = WireField.Label.REPEATED
  )
  public final List<Integer> tags;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      tag = 5
  )
  public final Integer level;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      tag = 6
  )
  public final Integer groupMicStatus;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      tag = 7
  )
  public final Long timestamp;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 8
  )
  public final String streamId;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      tag = 9
  )
  public final Boolean mute;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      tag = 10
  )
  public final Long roomId;

  public GroupOnlineUser(Long userId, String nickname, Integer userMicType, List<Integer> tags,
      Integer level, Integer groupMicStatus, Long timestamp, String streamId, Boolean mute,
      Long roomId) {
    // Used for messages made in code, which have no unrecognised wire data, so the unknown-field
    // bytes are empty.
    this(userId, nickname, userMicType, tags, level, groupMicStatus, timestamp, streamId, mute,
        roomId, ByteString.EMPTY);
  }

  public GroupOnlineUser(Long userId, String nickname, Integer userMicType, List<Integer> tags,
      Integer level, Integer groupMicStatus, Long timestamp, String streamId, Boolean mute,
      Long roomId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.userId = userId;
    this.nickname = nickname;
    this.userMicType = userMicType;
    // Stored through Wire's immutable copy, so later edits to the list passed in, such as a
    // Builder's own list, do not change this message.
    this.tags = Internal.immutableCopyOf("tags", tags);
    this.level = level;
    this.groupMicStatus = groupMicStatus;
    this.timestamp = timestamp;
    this.streamId = streamId;
    this.mute = mute;
    this.roomId = roomId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.userId = userId;
    builder.nickname = nickname;
    builder.userMicType = userMicType;
    // A fresh mutable copy, so edits made through the returned builder leave this immutable
    // message untouched.
    builder.tags = Internal.copyOf("tags", tags);
    builder.level = level;
    builder.groupMicStatus = groupMicStatus;
    builder.timestamp = timestamp;
    builder.streamId = streamId;
    builder.mute = mute;
    builder.roomId = roomId;
    // Carrying the unknown fields over means a message rebuilt from this builder still re-encodes
    // the wire data it did not recognise.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GroupOnlineUser)) return false;
    GroupOnlineUser o = (GroupOnlineUser) other;
    // Unknown fields take part in equality, so two messages with the same known fields but
    // different unrecognised bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(userId, o.userId)
        && Internal.equals(nickname, o.nickname)
        && Internal.equals(userMicType, o.userMicType)
        && tags.equals(o.tags)
        && Internal.equals(level, o.level)
        && Internal.equals(groupMicStatus, o.groupMicStatus)
        && Internal.equals(timestamp, o.timestamp)
        && Internal.equals(streamId, o.streamId)
        && Internal.equals(mute, o.mute)
        && Internal.equals(roomId, o.roomId);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, and 0 means "not computed yet". A
    // message whose real hash works out to 0 is therefore recomputed on every call, which gives
    // the same answer each time.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies the running value by 37 and adds the next field's hash, with null
      // counting as 0. For example, a running value of 2 followed by userId 5 gives 2*37+5 = 79.
      result = result * 37 + (userId != null ? userId.hashCode() : 0);
      result = result * 37 + (nickname != null ? nickname.hashCode() : 0);
      result = result * 37 + (userMicType != null ? userMicType.hashCode() : 0);
      result = result * 37 + tags.hashCode();
      result = result * 37 + (level != null ? level.hashCode() : 0);
      result = result * 37 + (groupMicStatus != null ? groupMicStatus.hashCode() : 0);
      result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
      result = result * 37 + (streamId != null ? streamId.hashCode() : 0);
      result = result * 37 + (mute != null ? mute.hashCode() : 0);
      result = result * 37 + (roomId != null ? roomId.hashCode() : 0);
      // Writing the cache without locking is harmless: the fields are final, so any thread that
      // races here computes the same value.
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (userId != null) builder.append(", userId=").append(userId);
    if (nickname != null) builder.append(", nickname=").append(nickname);
    if (userMicType != null) builder.append(", userMicType=").append(userMicType);
    if (!tags.isEmpty()) builder.append(", tags=").append(tags);
    if (level != null) builder.append(", level=").append(level);
    if (groupMicStatus != null) builder.append(", groupMicStatus=").append(groupMicStatus);
    if (timestamp != null) builder.append(", timestamp=").append(timestamp);
    if (streamId != null) builder.append(", streamId=").append(streamId);
    if (mute != null) builder.append(", mute=").append(mute);
    if (roomId != null) builder.append(", roomId=").append(roomId);
    // Every part starts with ", ", so replacing the first two characters turns the leading
    // separator into the class name. Only userId 5 set gives ", userId=5", then
    // "GroupOnlineUser{userId=5}". With nothing set, the builder is empty, replace clamps its end
    // to the length, and the result is "GroupOnlineUser{}".
    return builder.replace(0, 2, "GroupOnlineUser{").append('}').toString();
  }

  /**
   * Fields are public and mutable; decode adds to tags directly, without calling the tags setter.
   */
  public static final class Builder extends Message.Builder<GroupOnlineUser, Builder> {
    public Long userId;

    public String nickname;

    public Integer userMicType;

    public List<Integer> tags;

    public Integer level;

    public Integer groupMicStatus;

    public Long timestamp;

    public String streamId;

    public Boolean mute;

    public Long roomId;

    public Builder() {
      // Starting with an empty list lets decode append repeated values without a null check.
      tags = Internal.newMutableList();
    }

    public Builder userId(Long userId) {
      this.userId = userId;
      return this;
    }

    public Builder nickname(String nickname) {
      this.nickname = nickname;
      return this;
    }

    public Builder userMicType(Integer userMicType) {
      this.userMicType = userMicType;
      return this;
    }

    public Builder tags(List<Integer> tags) {
      // Rejects null elements, but stores the caller's list itself, so changes the caller makes to
      // that list before build still take effect.
      Internal.checkElementsNotNull(tags);
      this.tags = tags;
      return this;
    }

    public Builder level(Integer level) {
      this.level = level;
      return this;
    }

    public Builder groupMicStatus(Integer groupMicStatus) {
      this.groupMicStatus = groupMicStatus;
      return this;
    }

    public Builder timestamp(Long timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    public Builder streamId(String streamId) {
      this.streamId = streamId;
      return this;
    }

    public Builder mute(Boolean mute) {
      this.mute = mute;
      return this;
    }

    public Builder roomId(Long roomId) {
      this.roomId = roomId;
      return this;
    }

    @Override
    public GroupOnlineUser build() {
      // buildUnknownFields collects whatever addUnknownField or addUnknownFields gathered into one
      // byte string for the message.
      return new GroupOnlineUser(userId, nickname, userMicType, tags, level, groupMicStatus, timestamp, streamId, mute, roomId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GroupOnlineUser extends ProtoAdapter<GroupOnlineUser> {
    ProtoAdapter_GroupOnlineUser() {
      // LENGTH_DELIMITED is how this message type is framed when it is embedded as a field of
      // another message.
      super(FieldEncoding.LENGTH_DELIMITED, GroupOnlineUser.class);
    }

    @Override
    public int encodedSize(GroupOnlineUser value) {
      // This total must match exactly what encode writes, because it is used to size the output. A
      // null field adds nothing, and the unknown bytes add their raw length because encode copies
      // them unchanged.
      return (value.userId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId) : 0)
          + (value.nickname != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.nickname) : 0)
          + (value.userMicType != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.userMicType) : 0)
          + ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(4, value.tags)
          + (value.level != null ? ProtoAdapter.INT32.encodedSizeWithTag(5, value.level) : 0)
          + (value.groupMicStatus != null ? ProtoAdapter.INT32.encodedSizeWithTag(6, value.groupMicStatus) : 0)
          + (value.timestamp != null ? ProtoAdapter.UINT64.encodedSizeWithTag(7, value.timestamp) : 0)
          + (value.streamId != null ? ProtoAdapter.STRING.encodedSizeWithTag(8, value.streamId) : 0)
          + (value.mute != null ? ProtoAdapter.BOOL.encodedSizeWithTag(9, value.mute) : 0)
          + (value.roomId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(10, value.roomId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GroupOnlineUser value) throws IOException {
      if (value.userId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
      if (value.nickname != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.nickname);
      if (value.userMicType != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.userMicType);
      // Written with no null check: every element of tags goes out under field number 4, and an
      // empty list writes nothing.
      ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 4, value.tags);
      if (value.level != null) ProtoAdapter.INT32.encodeWithTag(writer, 5, value.level);
      if (value.groupMicStatus != null) ProtoAdapter.INT32.encodeWithTag(writer, 6, value.groupMicStatus);
      if (value.timestamp != null) ProtoAdapter.UINT64.encodeWithTag(writer, 7, value.timestamp);
      if (value.streamId != null) ProtoAdapter.STRING.encodeWithTag(writer, 8, value.streamId);
      if (value.mute != null) ProtoAdapter.BOOL.encodeWithTag(writer, 9, value.mute);
      if (value.roomId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 10, value.roomId);
      // Unrecognised fields go last, so a message decoded and re-encoded keeps data from fields
      // this class does not define.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GroupOnlineUser decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed back to endMessage so the reader knows where
      // this message's bytes stop.
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes are used up.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a singular field appears more than once on the wire, the setter keeps the last
          // value read.
          case 1: builder.userId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.nickname(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.userMicType(ProtoAdapter.INT32.decode(reader)); break;
          // Each occurrence of field 4 appends one element, so wire order becomes list order.
          case 4: builder.tags.add(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.level(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.groupMicStatus(ProtoAdapter.INT32.decode(reader)); break;
          case 7: builder.timestamp(ProtoAdapter.UINT64.decode(reader)); break;
          case 8: builder.streamId(ProtoAdapter.STRING.decode(reader)); break;
          case 9: builder.mute(ProtoAdapter.BOOL.decode(reader)); break;
          case 10: builder.roomId(ProtoAdapter.UINT64.decode(reader)); break;
          // Any other field number is read raw according to its wire encoding and kept, so it is
          // not lost on re-encode.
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
    public GroupOnlineUser redact(GroupOnlineUser value) {
      // Redaction here keeps every known field and drops only the unrecognised data.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
