/*
 * Holds one user's profile as an immutable protobuf message and converts it to and from the wire
 * format. Instances are built either directly through the constructors or through the mutable
 * Builder, whose build() passes every field plus the collected unknown bytes to the full
 * constructor. The private adapter computes encoded size, writes each field with its tag, reads
 * tags back into a Builder, and produces redacted copies. Size, encode and decode must agree on
 * the same tag numbers and wire types, so any change to one field has to be made in all three.
 */
package RM.Base;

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
 * 用户的基本信息
 */
public final class UserInfo extends Message<UserInfo, UserInfo.Builder> {
  /**
   * Shared codec for this message. The constructor hands it to the Message base class, and the
   * annotations on the fields name the adapters it uses per tag.
   */
  public static final ProtoAdapter<UserInfo> ADAPTER = new ProtoAdapter_UserInfo();

  private static final long serialVersionUID = 0L;

  /**
   * The default values below are not applied by the constructors, the Builder or decode. A field
   * that is never set or never arrives on the wire stays null.
   */
  public static final Long DEFAULT_USERID = 0L;

  public static final String DEFAULT_NICKNAME = "";

  public static final Integer DEFAULT_LEVEL = 0;

  public static final Integer DEFAULT_BUBBLETYPE = 0;

  public static final Integer DEFAULT_HANGERTYPE = 0;

  public static final Integer DEFAULT_NAMECOLOR = 0;

  public static final Integer DEFAULT_SHOWTYPE = 0;

  /**
   * 用户id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long userId;

  /**
   * 昵称
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String nickName;

  /**
   * 用户标签
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REPEATED
  )
  public final List<Integer> tags;

  /**
   * 用户等级
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer level;

  /**
   * 用户粉丝信息
   */
  @WireField(
      tag = 5,
      adapter = "RM.Base.FansCard#ADAPTER"
  )
  public final FansCard fansCard;

  /**
   * 消息气泡类型
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer bubbleType;

  /**
   * 消息气泡挂件类型
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer hangerType;

  /**
   * 名字颜色
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer nameColor;

  /**
   * 用户守护信息
   */
  @WireField(
      tag = 9,
      adapter = "RM.Base.GuardCard#ADAPTER"
  )
  public final GuardCard guardCard;

  /**
   * 显示形式
   */
  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer showType;

  /**
   * 仅管理员可见的用户标记
   */
  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REPEATED
  )
  public final List<Integer> onlyAdminShowTags;

  /**
   * Convenience constructor for a message with no unknown fields. It forwards ByteString.EMPTY to
   * the full constructor.
   */
  public UserInfo(Long userId, String nickName, List<Integer> tags, Integer level,
      FansCard fansCard, Integer bubbleType, Integer hangerType, Integer nameColor,
      GuardCard guardCard, Integer showType, List<Integer> onlyAdminShowTags) {
    this(userId, nickName, tags, level, fansCard, bubbleType, hangerType, nameColor, guardCard, showType, onlyAdminShowTags, ByteString.EMPTY);
  }

  /**
   * Both lists must be non-null, because equals, hashCode, toString and the adapter call methods
   * on them without null checks. Internal.immutableCopyOf enforces this and stores read-only
   * lists.
   */
  public UserInfo(Long userId, String nickName, List<Integer> tags, Integer level,
      FansCard fansCard, Integer bubbleType, Integer hangerType, Integer nameColor,
      GuardCard guardCard, Integer showType, List<Integer> onlyAdminShowTags,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.userId = userId;
    this.nickName = nickName;
    this.tags = Internal.immutableCopyOf("tags", tags);
    this.level = level;
    this.fansCard = fansCard;
    this.bubbleType = bubbleType;
    this.hangerType = hangerType;
    this.nameColor = nameColor;
    this.guardCard = guardCard;
    this.showType = showType;
    this.onlyAdminShowTags = Internal.immutableCopyOf("onlyAdminShowTags", onlyAdminShowTags);
  }

  /**
   * Returns a Builder preloaded with this message's values. Internal.copyOf gives the Builder its
   * own mutable lists, so adding to builder.tags cannot change this immutable message.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.userId = userId;
    builder.nickName = nickName;
    builder.tags = Internal.copyOf("tags", tags);
    builder.level = level;
    builder.fansCard = fansCard;
    builder.bubbleType = bubbleType;
    builder.hangerType = hangerType;
    builder.nameColor = nameColor;
    builder.guardCard = guardCard;
    builder.showType = showType;
    builder.onlyAdminShowTags = Internal.copyOf("onlyAdminShowTags", onlyAdminShowTags);
    // Unknown bytes are carried over so that a rebuild keeps fields this class does not recognise.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserInfo)) return false;
    UserInfo o = (UserInfo) other;
    // Unknown fields are part of equality. Two users with identical known fields but different
    // unrecognised bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(userId, o.userId)
        && Internal.equals(nickName, o.nickName)
        && tags.equals(o.tags)
        && Internal.equals(level, o.level)
        && Internal.equals(fansCard, o.fansCard)
        && Internal.equals(bubbleType, o.bubbleType)
        && Internal.equals(hangerType, o.hangerType)
        && Internal.equals(nameColor, o.nameColor)
        && Internal.equals(guardCard, o.guardCard)
        && Internal.equals(showType, o.showType)
        && onlyAdminShowTags.equals(o.onlyAdminShowTags);
  }

  @Override
  public int hashCode() {
    // The hashCode field is inherited and caches the result, with 0 meaning not yet computed. If
    // the real hash happens to be 0, it is recomputed on every call, which is correct but not
    // cached.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies the running value by 37 and adds the next field's hash, with 0 for
      // null. For example, a running value of 2 and a userId hash of 5 gives 2*37+5 = 79.
      result = result * 37 + (userId != null ? userId.hashCode() : 0);
      result = result * 37 + (nickName != null ? nickName.hashCode() : 0);
      result = result * 37 + tags.hashCode();
      result = result * 37 + (level != null ? level.hashCode() : 0);
      result = result * 37 + (fansCard != null ? fansCard.hashCode() : 0);
      result = result * 37 + (bubbleType != null ? bubbleType.hashCode() : 0);
      result = result * 37 + (hangerType != null ? hangerType.hashCode() : 0);
      result = result * 37 + (nameColor != null ? nameColor.hashCode() : 0);
      result = result * 37 + (guardCard != null ? guardCard.hashCode() : 0);
      result = result * 37 + (showType != null ? showType.hashCode() : 0);
      result = result * 37 + onlyAdminShowTags.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (userId != null) builder.append(", userId=").append(userId);
    if (nickName != null) builder.append(", nickName=").append(nickName);
    if (!tags.isEmpty()) builder.append(", tags=").append(tags);
    if (level != null) builder.append(", level=").append(level);
    if (fansCard != null) builder.append(", fansCard=").append(fansCard);
    if (bubbleType != null) builder.append(", bubbleType=").append(bubbleType);
    if (hangerType != null) builder.append(", hangerType=").append(hangerType);
    if (nameColor != null) builder.append(", nameColor=").append(nameColor);
    if (guardCard != null) builder.append(", guardCard=").append(guardCard);
    if (showType != null) builder.append(", showType=").append(showType);
    if (!onlyAdminShowTags.isEmpty()) builder.append(", onlyAdminShowTags=").append(onlyAdminShowTags);
    // Each present field was appended with a leading ", ", and this swaps the first two characters
    // for the header. For example, ", userId=5, level=3" becomes "UserInfo{userId=5, level=3}".
    // With nothing appended, StringBuilder.replace clamps the end index to length 0 and the result
    // is "UserInfo{}".
    return builder.replace(0, 2, "UserInfo{").append('}').toString();
  }

  /**
   * Mutable companion used by newBuilder and decode. The public fields may be assigned directly,
   * which skips the element checks done by the list setters.
   */
  public static final class Builder extends Message.Builder<UserInfo, Builder> {
    public Long userId;

    public String nickName;

    public List<Integer> tags;

    public Integer level;

    public FansCard fansCard;

    public Integer bubbleType;

    public Integer hangerType;

    public Integer nameColor;

    public GuardCard guardCard;

    public Integer showType;

    public List<Integer> onlyAdminShowTags;

    /**
     * Both lists start empty and mutable, because decode appends to them directly with add() for
     * every repeated tag it reads.
     */
    public Builder() {
      tags = Internal.newMutableList();
      onlyAdminShowTags = Internal.newMutableList();
    }

    /**
     * 用户id
     */
    public Builder userId(Long userId) {
      this.userId = userId;
      return this;
    }

    /**
     * 昵称
     */
    public Builder nickName(String nickName) {
      this.nickName = nickName;
      return this;
    }

    /**
     * 用户标签
     */
    public Builder tags(List<Integer> tags) {
      // Rejects a list containing a null element. The list itself is stored as passed, so changes
      // the caller makes to it before build() still reach the message.
      Internal.checkElementsNotNull(tags);
      this.tags = tags;
      return this;
    }

    /**
     * 用户等级
     */
    public Builder level(Integer level) {
      this.level = level;
      return this;
    }

    /**
     * 用户粉丝信息
     */
    public Builder fansCard(FansCard fansCard) {
      this.fansCard = fansCard;
      return this;
    }

    /**
     * 消息气泡类型
     */
    public Builder bubbleType(Integer bubbleType) {
      this.bubbleType = bubbleType;
      return this;
    }

    /**
     * 消息气泡挂件类型
     */
    public Builder hangerType(Integer hangerType) {
      this.hangerType = hangerType;
      return this;
    }

    /**
     * 名字颜色
     */
    public Builder nameColor(Integer nameColor) {
      this.nameColor = nameColor;
      return this;
    }

    /**
     * 用户守护信息
     */
    public Builder guardCard(GuardCard guardCard) {
      this.guardCard = guardCard;
      return this;
    }

    /**
     * 显示形式
     */
    public Builder showType(Integer showType) {
      this.showType = showType;
      return this;
    }

    /**
     * 仅管理员可见的用户标记
     */
    public Builder onlyAdminShowTags(List<Integer> onlyAdminShowTags) {
      // Same rule as tags: null elements are refused and the caller's list is kept until build().
      Internal.checkElementsNotNull(onlyAdminShowTags);
      this.onlyAdminShowTags = onlyAdminShowTags;
      return this;
    }

    @Override
    public UserInfo build() {
      // Collects the unknown fields gathered by addUnknownField or addUnknownFields and passes
      // everything to the full constructor, which also enforces non-null lists.
      return new UserInfo(userId, nickName, tags, level, fansCard, bubbleType, hangerType, nameColor, guardCard, showType, onlyAdminShowTags, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserInfo extends ProtoAdapter<UserInfo> {
    ProtoAdapter_UserInfo() {
      // A message is written as a length-delimited field when nested inside another message.
      super(FieldEncoding.LENGTH_DELIMITED, UserInfo.class);
    }

    @Override
    public int encodedSize(UserInfo value) {
      // Must add up exactly what encode writes. Each null scalar contributes 0 bytes, and an empty
      // repeated list also contributes 0, since asRepeated sizes one tagged entry per element.
      return (value.userId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId) : 0)
          + (value.nickName != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.nickName) : 0)
          + ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(3, value.tags)
          + (value.level != null ? ProtoAdapter.INT32.encodedSizeWithTag(4, value.level) : 0)
          + (value.fansCard != null ? FansCard.ADAPTER.encodedSizeWithTag(5, value.fansCard) : 0)
          + (value.bubbleType != null ? ProtoAdapter.INT32.encodedSizeWithTag(6, value.bubbleType) : 0)
          + (value.hangerType != null ? ProtoAdapter.INT32.encodedSizeWithTag(7, value.hangerType) : 0)
          + (value.nameColor != null ? ProtoAdapter.INT32.encodedSizeWithTag(8, value.nameColor) : 0)
          + (value.guardCard != null ? GuardCard.ADAPTER.encodedSizeWithTag(9, value.guardCard) : 0)
          + (value.showType != null ? ProtoAdapter.INT32.encodedSizeWithTag(10, value.showType) : 0)
          + ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(11, value.onlyAdminShowTags)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserInfo value) throws IOException {
      // UINT64 is held in a signed Long, so ids above Long.MAX_VALUE show up as negative numbers
      // in Java while still encoding as unsigned.
      if (value.userId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
      if (value.nickName != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.nickName);
      // Repeated fields write one tagged INT32 per element, and nothing when the list is empty.
      ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 3, value.tags);
      if (value.level != null) ProtoAdapter.INT32.encodeWithTag(writer, 4, value.level);
      if (value.fansCard != null) FansCard.ADAPTER.encodeWithTag(writer, 5, value.fansCard);
      if (value.bubbleType != null) ProtoAdapter.INT32.encodeWithTag(writer, 6, value.bubbleType);
      if (value.hangerType != null) ProtoAdapter.INT32.encodeWithTag(writer, 7, value.hangerType);
      if (value.nameColor != null) ProtoAdapter.INT32.encodeWithTag(writer, 8, value.nameColor);
      if (value.guardCard != null) GuardCard.ADAPTER.encodeWithTag(writer, 9, value.guardCard);
      if (value.showType != null) ProtoAdapter.INT32.encodeWithTag(writer, 10, value.showType);
      ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 11, value.onlyAdminShowTags);
      // Unrecognised fields kept from decoding are written back raw after the known ones, so
      // passing through this class does not lose them.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed back to endMessage after the loop so the reader
      // leaves this message's bounds and resumes the enclosing one.
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes are used up. Fields may arrive in any order,
      // and a scalar tag seen twice keeps the last value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.userId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.nickName(ProtoAdapter.STRING.decode(reader)); break;
          // Each occurrence of tag 3 adds one element. For example, three tag-3 entries holding 1,
          // 2 and 1 yield tags [1, 2, 1], so duplicates are kept.
          case 3: builder.tags.add(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.level(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.fansCard(FansCard.ADAPTER.decode(reader)); break;
          case 6: builder.bubbleType(ProtoAdapter.INT32.decode(reader)); break;
          case 7: builder.hangerType(ProtoAdapter.INT32.decode(reader)); break;
          case 8: builder.nameColor(ProtoAdapter.INT32.decode(reader)); break;
          case 9: builder.guardCard(GuardCard.ADAPTER.decode(reader)); break;
          case 10: builder.showType(ProtoAdapter.INT32.decode(reader)); break;
          case 11: builder.onlyAdminShowTags.add(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // For a tag this class does not know, the wire type is peeked so the matching raw
            // adapter can consume exactly that field's bytes. The value is then stored as an
            // unknown field and not dropped.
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
    public UserInfo redact(UserInfo value) {
      // Produces a copy where the nested fans and guard cards go through their own redact, and
      // unknown fields are cleared. No field of this message is treated as redacted, so the id,
      // nickname, lists and integers are kept unchanged.
      Builder builder = value.newBuilder();
      if (builder.fansCard != null) builder.fansCard = FansCard.ADAPTER.redact(builder.fansCard);
      if (builder.guardCard != null) builder.guardCard = GuardCard.ADAPTER.redact(builder.guardCard);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
