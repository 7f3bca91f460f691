/*
 * Holds an immutable protobuf record of one user: an unsigned 64-bit id, a nickname, several
 * integer fields, a lock flag, a repeated list of integer tags, and any unrecognised wire fields.
 * Scalar fields are optional and stay null when absent. The tags list is never null: the
 * constructor copies it into an immutable list, and an unset list is empty. Builder holds a
 * mutable list, so decode can append one tag per wire occurrence before build freezes it. ADAPTER
 * writes fields in tag order, each list element as its own tagged entry, and then the unknown
 * bytes.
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

public final class OnlineUser extends Message<OnlineUser, OnlineUser.Builder> {
  public static final ProtoAdapter<OnlineUser> ADAPTER = new ProtoAdapter_OnlineUser();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_USERID = 0L;

  public static final String DEFAULT_NICKNAME = "";

  public static final Integer DEFAULT_MICNO = 0;

  /**
   * As with the other defaults, this is never filled in automatically. A missing muteType stays
   * null on both the builder and the message.
   */
  public static final Integer DEFAULT_MUTETYPE = 0;

  public static final Boolean DEFAULT_LOCKED = false;

  public static final Integer DEFAULT_USERMICTYPE = 0;

  public static final Integer DEFAULT_LEVEL = 0;

  public static final Integer DEFAULT_GROUPMICSTATUS = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long userId;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String nickname;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer micNo;

  /**
   * Stored as a raw int rather than an enum, so any number read from the wire is kept as is, even
   * one no constant names.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer muteType;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean locked;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer userMicType;

  /**
   * REPEATED without packing. Each element becomes its own tag-7 entry, and an empty list writes
   * nothing at all.
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REPEATED
  )
  public final List<Integer> tags;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer level;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer groupMicStatus;

  public OnlineUser(Long userId, String nickname, Integer micNo, Integer muteType, Boolean locked, Integer userMicType, List<Integer> tags, Integer level, Integer groupMicStatus) {
    this(userId, nickname, micNo, muteType, locked, userMicType, tags, level, groupMicStatus, ByteString.EMPTY);
  }

  public OnlineUser(Long userId, String nickname, Integer micNo, Integer muteType, Boolean locked, Integer userMicType, List<Integer> tags, Integer level, Integer groupMicStatus, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.userId = userId;
    this.nickname = nickname;
    this.micNo = micNo;
    this.muteType = muteType;
    this.locked = locked;
    this.userMicType = userMicType;
    // The list is copied into an immutable list here. A null list or a null element is rejected,
    // and later changes to the caller's list do not reach this message.
    this.tags = Internal.immutableCopyOf("tags", tags);
    this.level = level;
    this.groupMicStatus = groupMicStatus;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.userId = userId;
    builder.nickname = nickname;
    builder.micNo = micNo;
    builder.muteType = muteType;
    builder.locked = locked;
    builder.userMicType = userMicType;
    // Copied into a fresh mutable list, so edits made through the builder leave this message's
    // tags untouched.
    builder.tags = Internal.copyOf("tags", tags);
    builder.level = level;
    builder.groupMicStatus = groupMicStatus;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof OnlineUser)) return false;
    OnlineUser o = (OnlineUser) other;
    // tags is compared with List.equals, which needs no null guard because the constructor never
    // stores null. Order matters, so [1, 2] and [2, 1] differ.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(userId, o.userId)
        && Internal.equals(nickname, o.nickname)
        && Internal.equals(micNo, o.micNo)
        && Internal.equals(muteType, o.muteType)
        && Internal.equals(locked, o.locked)
        && Internal.equals(userMicType, o.userMicType)
        && tags.equals(o.tags)
        && Internal.equals(level, o.level)
        && Internal.equals(groupMicStatus, o.groupMicStatus);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (userId != null ? userId.hashCode() : 0);
      result = result * 37 + (nickname != null ? nickname.hashCode() : 0);
      result = result * 37 + (micNo != null ? micNo.hashCode() : 0);
      result = result * 37 + (muteType != null ? muteType.hashCode() : 0);
      result = result * 37 + (locked != null ? locked.hashCode() : 0);
      result = result * 37 + (userMicType != null ? userMicType.hashCode() : 0);
      // The list hash depends on element order and values. An empty list contributes the same
      // value as any other empty list.
      result = result * 37 + tags.hashCode();
      result = result * 37 + (level != null ? level.hashCode() : 0);
      result = result * 37 + (groupMicStatus != null ? groupMicStatus.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (userId != null) builder.append(", userId=").append(userId);
    if (nickname != null) builder.append(", nickname=").append(nickname);
    if (micNo != null) builder.append(", micNo=").append(micNo);
    if (muteType != null) builder.append(", muteType=").append(muteType);
    if (locked != null) builder.append(", locked=").append(locked);
    if (userMicType != null) builder.append(", userMicType=").append(userMicType);
    // An empty tags list is left out of the text, just as a null scalar is.
    if (!tags.isEmpty()) builder.append(", tags=").append(tags);
    if (level != null) builder.append(", level=").append(level);
    if (groupMicStatus != null) builder.append(", groupMicStatus=").append(groupMicStatus);
    return builder.replace(0, 2, "OnlineUser{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<OnlineUser, Builder> {
    public Long userId;

    public String nickname;

    public Integer micNo;

    public Integer muteType;

    public Boolean locked;

    public Integer userMicType;

    public List<Integer> tags;

    public Integer level;

    public Integer groupMicStatus;

    public Builder() {
      // Starts with an empty mutable list so decode can call add on it directly, and build never
      // sees a null list.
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

    public Builder micNo(Integer micNo) {
      this.micNo = micNo;
      return this;
    }

    public Builder muteType(Integer muteType) {
      this.muteType = muteType;
      return this;
    }

    public Builder locked(Boolean locked) {
      this.locked = locked;
      return this;
    }

    public Builder userMicType(Integer userMicType) {
      this.userMicType = userMicType;
      return this;
    }

    public Builder tags(List<Integer> tags) {
      // Null elements are rejected at this point, but the list itself is stored by reference.
      // Later changes by the caller show up until build copies it.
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

    @Override
    public OnlineUser build() {
      return new OnlineUser(userId, nickname, micNo, muteType, locked, userMicType, tags, level, groupMicStatus, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_OnlineUser extends ProtoAdapter<OnlineUser> {
    ProtoAdapter_OnlineUser() {
      super(FieldEncoding.LENGTH_DELIMITED, OnlineUser.class);
    }

    @Override
    public int encodedSize(OnlineUser value) {
      // Example: userId = 7 and tags = [3, 4] take 2 bytes for tag 1 plus 2 bytes per tag element,
      // 6 in all, before unknown fields. The tags term is 0 for an empty list.
      return (value.userId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId) : 0)
          + (value.nickname != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.nickname) : 0)
          + (value.micNo != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.micNo) : 0)
          + (value.muteType != null ? ProtoAdapter.INT32.encodedSizeWithTag(4, value.muteType) : 0)
          + (value.locked != null ? ProtoAdapter.BOOL.encodedSizeWithTag(5, value.locked) : 0)
          + (value.userMicType != null ? ProtoAdapter.INT32.encodedSizeWithTag(6, value.userMicType) : 0)
          + ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(7, value.tags)
          + (value.level != null ? ProtoAdapter.INT32.encodedSizeWithTag(8, value.level) : 0)
          + (value.groupMicStatus != null ? ProtoAdapter.INT32.encodedSizeWithTag(9, value.groupMicStatus) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, OnlineUser value) throws IOException {
      if (value.userId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
      if (value.nickname != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.nickname);
      if (value.micNo != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.micNo);
      if (value.muteType != null) ProtoAdapter.INT32.encodeWithTag(writer, 4, value.muteType);
      if (value.locked != null) ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.locked);
      if (value.userMicType != null) ProtoAdapter.INT32.encodeWithTag(writer, 6, value.userMicType);
      // Each element is written with its own tag-7 key, in list order.
      ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 7, value.tags);
      if (value.level != null) ProtoAdapter.INT32.encodeWithTag(writer, 8, value.level);
      if (value.groupMicStatus != null) ProtoAdapter.INT32.encodeWithTag(writer, 9, value.groupMicStatus);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public OnlineUser decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.userId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.nickname(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.micNo(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.muteType(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.locked(ProtoAdapter.BOOL.decode(reader)); break;
          case 6: builder.userMicType(ProtoAdapter.INT32.decode(reader)); break;
          // Unlike scalar tags, where the last value read wins, each tag-7 value is appended, so
          // the list keeps wire order.
          case 7: builder.tags.add(ProtoAdapter.INT32.decode(reader)); break;
          case 8: builder.level(ProtoAdapter.INT32.decode(reader)); break;
          case 9: builder.groupMicStatus(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Values under unknown tags are read raw and kept, so re-encoding preserves them after
            // the nine known fields.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public OnlineUser redact(OnlineUser value) {
      // Keeps all nine known fields, including the tags list, and clears only unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
