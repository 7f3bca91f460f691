/*
 * Holds one user record as an immutable protobuf message with fifteen optional fields (tags 1 to
 * 15) and reads and writes it with Wire. Decoding fills a Builder one tag at a time and then calls
 * build(). Encoding walks the same fields in tag order, skips nulls and appends any unknown
 * fields. newBuilder() copies an instance back into a Builder, so a value can be changed without
 * touching the original. Unknown fields travel with each instance, so tags this class does not
 * know survive a decode and re-encode.
 */
package SIG.Mic.Model;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * Every field is final and set only in the constructor, and a null field means the field is absent
 * on the wire.
 */
public final class UserInfo extends Message<UserInfo, UserInfo.Builder> {
  public static final ProtoAdapter<UserInfo> ADAPTER = new ProtoAdapter_UserInfo();

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_ constants are the proto3 zero values, but nothing here replaces a null field with
   * them: an absent field decodes as null, and null and 0 compare unequal in equals.
   */
  public static final Long DEFAULT_USERID = 0L;

  public static final String DEFAULT_NICKNAME = "";

  public static final Boolean DEFAULT_MUTE = false;

  public static final Integer DEFAULT_ROLETYPE = 0;

  public static final Integer DEFAULT_CHANGETYPE = 0;

  public static final Integer DEFAULT_ROBOTTYPE = 0;

  public static final String DEFAULT_LOGO = "";

  public static final Boolean DEFAULT_ACTIVATED = false;

  public static final Integer DEFAULT_VOTEITEM = 0;

  public static final Integer DEFAULT_PLATETYPE = 0;

  public static final String DEFAULT_NAMEPLATE = "";

  public static final Long DEFAULT_SCORE = 0L;

  public static final Double DEFAULT_TOTALTIPAMOUNT = 0D;

  public static final Boolean DEFAULT_TIPENABLE = false;

  /**
   * UINT64 is stored in a signed Long, so a wire value above Long.MAX_VALUE shows up here as a
   * negative number with the same 64 bits.
   */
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
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      tag = 3
  )
  public final Boolean mute;

  /**
   * The INT32 fields (roleType, changeType, robotType, voteItem, plateType) are plain varints: a
   * negative value is sign-extended and takes ten bytes on the wire, not four.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      tag = 4
  )
  public final Integer roleType;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      tag = 5
  )
  public final Integer changeType;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      tag = 6
  )
  public final Integer robotType;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 7
  )
  public final String logo;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      tag = 8
  )
  public final Boolean activated;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      tag = 9
  )
  public final Integer voteItem;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      tag = 10
  )
  public final Integer plateType;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 11
  )
  public final String nameplate;

  /**
   * Unlike userId this is signed INT64, so negative scores round-trip as negative, at ten varint
   * bytes each.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      tag = 12
  )
  public final Long score;

  /**
   * A nested message that is written with a length prefix by BadgeInfo.ADAPTER. redact below also
   * passes it through that adapter's redact.
   */
  @WireField(
      adapter = "SIG.Mic.Model.BadgeInfo#ADAPTER",
      tag = 13
  )
  public final BadgeInfo badgeInfo;

  /**
   * DOUBLE is fixed-width, so this field always costs a one-byte key plus eight bytes, whatever
   * its value.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
      tag = 14
  )
  public final Double totalTipAmount;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      tag = 15
  )
  public final Boolean tipEnable;

  public UserInfo(Long userId, String nickname, Boolean mute, Integer roleType,
      Integer changeType, Integer robotType, String logo, Boolean activated, Integer voteItem,
      Integer plateType, String nameplate, Long score, BadgeInfo badgeInfo, Double totalTipAmount,
      Boolean tipEnable) {
    // With ByteString.EMPTY the new message carries no unknown fields. Use the longer constructor
    // to keep bytes read from the wire.
    this(userId, nickname, mute, roleType, changeType, robotType, logo, activated, voteItem, plateType, nameplate, score, badgeInfo, totalTipAmount, tipEnable, ByteString.EMPTY);
  }

  public UserInfo(Long userId, String nickname, Boolean mute, Integer roleType,
      Integer changeType, Integer robotType, String logo, Boolean activated, Integer voteItem,
      Integer plateType, String nameplate, Long score, BadgeInfo badgeInfo, Double totalTipAmount,
      Boolean tipEnable, ByteString unknownFields) {
    // Message keeps the adapter and the unknown bytes, and unknownFields() returns those bytes to
    // equals, hashCode, encode and newBuilder.
    super(ADAPTER, unknownFields);
    // The arguments are stored as given, with no null checks or defaulting, so any of them may be
    // null.
    this.userId = userId;
    this.nickname = nickname;
    this.mute = mute;
    this.roleType = roleType;
    this.changeType = changeType;
    this.robotType = robotType;
    this.logo = logo;
    this.activated = activated;
    this.voteItem = voteItem;
    this.plateType = plateType;
    this.nameplate = nameplate;
    this.score = score;
    this.badgeInfo = badgeInfo;
    this.totalTipAmount = totalTipAmount;
    this.tipEnable = tipEnable;
  }

  @Override
  public Builder newBuilder() {
    // The Builder gets the same references. badgeInfo is itself an immutable message, so sharing
    // it between the two is harmless.
    Builder builder = new Builder();
    builder.userId = userId;
    builder.nickname = nickname;
    builder.mute = mute;
    builder.roleType = roleType;
    builder.changeType = changeType;
    builder.robotType = robotType;
    builder.logo = logo;
    builder.activated = activated;
    builder.voteItem = voteItem;
    builder.plateType = plateType;
    builder.nameplate = nameplate;
    builder.score = score;
    builder.badgeInfo = badgeInfo;
    builder.totalTipAmount = totalTipAmount;
    builder.tipEnable = tipEnable;
    // Without this step, building from the copy would silently drop fields of unknown tag that the
    // original had decoded.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserInfo)) return false;
    UserInfo o = (UserInfo) other;
    // The unknown bytes are compared first, so two messages with equal known fields but different
    // unrecognized data are unequal. Internal.equals treats two nulls as equal and null against
    // any value as unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(userId, o.userId)
        && Internal.equals(nickname, o.nickname)
        && Internal.equals(mute, o.mute)
        && Internal.equals(roleType, o.roleType)
        && Internal.equals(changeType, o.changeType)
        && Internal.equals(robotType, o.robotType)
        && Internal.equals(logo, o.logo)
        && Internal.equals(activated, o.activated)
        && Internal.equals(voteItem, o.voteItem)
        && Internal.equals(plateType, o.plateType)
        && Internal.equals(nameplate, o.nameplate)
        && Internal.equals(score, o.score)
        && Internal.equals(badgeInfo, o.badgeInfo)
        && Internal.equals(totalTipAmount, o.totalTipAmount)
        && Internal.equals(tipEnable, o.tipEnable);
  }

  @Override
  public int hashCode() {
    // The hash is kept in Message's hashCode field, where 0 means not yet computed. A message
    // whose real hash is 0 is therefore recomputed on each call, but the result is the same.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step folds in one field as result * 37 + h, with h = 0 for a null field. For example,
      // mute = true adds Boolean's 1231 at its step before later fields multiply it again.
      result = result * 37 + (userId != null ? userId.hashCode() : 0);
      result = result * 37 + (nickname != null ? nickname.hashCode() : 0);
      result = result * 37 + (mute != null ? mute.hashCode() : 0);
      result = result * 37 + (roleType != null ? roleType.hashCode() : 0);
      result = result * 37 + (changeType != null ? changeType.hashCode() : 0);
      result = result * 37 + (robotType != null ? robotType.hashCode() : 0);
      result = result * 37 + (logo != null ? logo.hashCode() : 0);
      result = result * 37 + (activated != null ? activated.hashCode() : 0);
      result = result * 37 + (voteItem != null ? voteItem.hashCode() : 0);
      result = result * 37 + (plateType != null ? plateType.hashCode() : 0);
      result = result * 37 + (nameplate != null ? nameplate.hashCode() : 0);
      result = result * 37 + (score != null ? score.hashCode() : 0);
      result = result * 37 + (badgeInfo != null ? badgeInfo.hashCode() : 0);
      result = result * 37 + (totalTipAmount != null ? totalTipAmount.hashCode() : 0);
      result = result * 37 + (tipEnable != null ? tipEnable.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each non-null field adds ", name=value", and null fields are left out entirely. Unknown
    // fields are never printed.
    StringBuilder builder = new StringBuilder();
    if (userId != null) builder.append(", userId=").append(userId);
    if (nickname != null) builder.append(", nickname=").append(nickname);
    if (mute != null) builder.append(", mute=").append(mute);
    if (roleType != null) builder.append(", roleType=").append(roleType);
    if (changeType != null) builder.append(", changeType=").append(changeType);
    if (robotType != null) builder.append(", robotType=").append(robotType);
    if (logo != null) builder.append(", logo=").append(logo);
    if (activated != null) builder.append(", activated=").append(activated);
    if (voteItem != null) builder.append(", voteItem=").append(voteItem);
    if (plateType != null) builder.append(", plateType=").append(plateType);
    if (nameplate != null) builder.append(", nameplate=").append(nameplate);
    if (score != null) builder.append(", score=").append(score);
    if (badgeInfo != null) builder.append(", badgeInfo=").append(badgeInfo);
    if (totalTipAmount != null) builder.append(", totalTipAmount=").append(totalTipAmount);
    if (tipEnable != null) builder.append(", tipEnable=").append(tipEnable);
    // The first two characters, the leading ", ", are swapped for the prefix. For userId=7 and
    // mute=true the text ", userId=7, mute=true" becomes "UserInfo{userId=7, mute=true}". If every
    // field is null the buffer is empty, replace clamps its end to length 0, and the result is
    // "UserInfo{}".
    return builder.replace(0, 2, "UserInfo{").append('}').toString();
  }

  /**
   * A mutable holder used by decode and newBuilder, and by callers who build a message. Its public
   * fields can be set directly, as redact does, or through the chaining setters.
   */
  public static final class Builder extends Message.Builder<UserInfo, Builder> {
    public Long userId;

    public String nickname;

    public Boolean mute;

    public Integer roleType;

    public Integer changeType;

    public Integer robotType;

    public String logo;

    public Boolean activated;

    public Integer voteItem;

    public Integer plateType;

    public String nameplate;

    public Long score;

    public BadgeInfo badgeInfo;

    public Double totalTipAmount;

    public Boolean tipEnable;

    /**
     * All fields start as null, so anything left unset is absent in the built message.
     */
    public Builder() {
    }

    /**
     * Each setter stores its argument as is, null included, and returns this for chaining. A later
     * call for the same field replaces the earlier value.
     */
    public Builder userId(Long userId) {
      this.userId = userId;
      return this;
    }

    public Builder nickname(String nickname) {
      this.nickname = nickname;
      return this;
    }

    public Builder mute(Boolean mute) {
      this.mute = mute;
      return this;
    }

    public Builder roleType(Integer roleType) {
      this.roleType = roleType;
      return this;
    }

    public Builder changeType(Integer changeType) {
      this.changeType = changeType;
      return this;
    }

    public Builder robotType(Integer robotType) {
      this.robotType = robotType;
      return this;
    }

    public Builder logo(String logo) {
      this.logo = logo;
      return this;
    }

    public Builder activated(Boolean activated) {
      this.activated = activated;
      return this;
    }

    public Builder voteItem(Integer voteItem) {
      this.voteItem = voteItem;
      return this;
    }

    public Builder plateType(Integer plateType) {
      this.plateType = plateType;
      return this;
    }

    public Builder nameplate(String nameplate) {
      this.nameplate = nameplate;
      return this;
    }

    public Builder score(Long score) {
      this.score = score;
      return this;
    }

    public Builder badgeInfo(BadgeInfo badgeInfo) {
      this.badgeInfo = badgeInfo;
      return this;
    }

    public Builder totalTipAmount(Double totalTipAmount) {
      this.totalTipAmount = totalTipAmount;
      return this;
    }

    public Builder tipEnable(Boolean tipEnable) {
      this.tipEnable = tipEnable;
      return this;
    }

    @Override
    public UserInfo build() {
      // No field is required, so build never fails over missing values. The unknown fields
      // gathered by addUnknownField(s) are carried into the new message.
      return new UserInfo(userId, nickname, mute, roleType, changeType, robotType, logo, activated, voteItem, plateType, nameplate, score, badgeInfo, totalTipAmount, tipEnable, super.buildUnknownFields());
    }
  }

  /**
   * LENGTH_DELIMITED is the wire type a UserInfo has when another message embeds it, which is
   * written as a length prefix followed by these bytes.
   */
  private static final class ProtoAdapter_UserInfo extends ProtoAdapter<UserInfo> {
    ProtoAdapter_UserInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, UserInfo.class);
    }

    @Override
    public int encodedSize(UserInfo value) {
      // The sum must match exactly what encode writes, since Wire uses it for the length prefix of
      // an embedded UserInfo. Both skip null fields and add the raw unknown bytes. For example,
      // userId=1 alone costs 2: one key byte (1<<3|0 = 8) and one varint byte.
      return (value.userId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId) : 0)
          + (value.nickname != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.nickname) : 0)
          + (value.mute != null ? ProtoAdapter.BOOL.encodedSizeWithTag(3, value.mute) : 0)
          + (value.roleType != null ? ProtoAdapter.INT32.encodedSizeWithTag(4, value.roleType) : 0)
          + (value.changeType != null ? ProtoAdapter.INT32.encodedSizeWithTag(5, value.changeType) : 0)
          + (value.robotType != null ? ProtoAdapter.INT32.encodedSizeWithTag(6, value.robotType) : 0)
          + (value.logo != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, value.logo) : 0)
          + (value.activated != null ? ProtoAdapter.BOOL.encodedSizeWithTag(8, value.activated) : 0)
          + (value.voteItem != null ? ProtoAdapter.INT32.encodedSizeWithTag(9, value.voteItem) : 0)
          + (value.plateType != null ? ProtoAdapter.INT32.encodedSizeWithTag(10, value.plateType) : 0)
          + (value.nameplate != null ? ProtoAdapter.STRING.encodedSizeWithTag(11, value.nameplate) : 0)
          + (value.score != null ? ProtoAdapter.INT64.encodedSizeWithTag(12, value.score) : 0)
          + (value.badgeInfo != null ? BadgeInfo.ADAPTER.encodedSizeWithTag(13, value.badgeInfo) : 0)
          + (value.totalTipAmount != null ? ProtoAdapter.DOUBLE.encodedSizeWithTag(14, value.totalTipAmount) : 0)
          + (value.tipEnable != null ? ProtoAdapter.BOOL.encodedSizeWithTag(15, value.tipEnable) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserInfo value) throws IOException {
      // Known fields are written in ascending tag order whatever order they were read in, and a
      // null field writes nothing at all.
      if (value.userId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
      if (value.nickname != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.nickname);
      if (value.mute != null) ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.mute);
      if (value.roleType != null) ProtoAdapter.INT32.encodeWithTag(writer, 4, value.roleType);
      if (value.changeType != null) ProtoAdapter.INT32.encodeWithTag(writer, 5, value.changeType);
      if (value.robotType != null) ProtoAdapter.INT32.encodeWithTag(writer, 6, value.robotType);
      if (value.logo != null) ProtoAdapter.STRING.encodeWithTag(writer, 7, value.logo);
      if (value.activated != null) ProtoAdapter.BOOL.encodeWithTag(writer, 8, value.activated);
      if (value.voteItem != null) ProtoAdapter.INT32.encodeWithTag(writer, 9, value.voteItem);
      if (value.plateType != null) ProtoAdapter.INT32.encodeWithTag(writer, 10, value.plateType);
      if (value.nameplate != null) ProtoAdapter.STRING.encodeWithTag(writer, 11, value.nameplate);
      if (value.score != null) ProtoAdapter.INT64.encodeWithTag(writer, 12, value.score);
      if (value.badgeInfo != null) BadgeInfo.ADAPTER.encodeWithTag(writer, 13, value.badgeInfo);
      if (value.totalTipAmount != null) ProtoAdapter.DOUBLE.encodeWithTag(writer, 14, value.totalTipAmount);
      if (value.tipEnable != null) ProtoAdapter.BOOL.encodeWithTag(writer, 15, value.tipEnable);
      // The unknown bytes always go last, so after a round trip they follow the known fields even
      // if they came first on the input.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks where this message began in the reader, and endMessage must get it back
      // once the tag loop ends.
      long token = reader.beginMessage();
      // nextTag returns -1 when the current message's bytes are used up, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag repeats, the later occurrence replaces the earlier one through the setter.
          // This holds for badgeInfo as well, whose later copy replaces the whole earlier object.
          case 1: builder.userId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.nickname(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.mute(ProtoAdapter.BOOL.decode(reader)); break;
          case 4: builder.roleType(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.changeType(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.robotType(ProtoAdapter.INT32.decode(reader)); break;
          case 7: builder.logo(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.activated(ProtoAdapter.BOOL.decode(reader)); break;
          case 9: builder.voteItem(ProtoAdapter.INT32.decode(reader)); break;
          case 10: builder.plateType(ProtoAdapter.INT32.decode(reader)); break;
          case 11: builder.nameplate(ProtoAdapter.STRING.decode(reader)); break;
          case 12: builder.score(ProtoAdapter.INT64.decode(reader)); break;
          case 13: builder.badgeInfo(BadgeInfo.ADAPTER.decode(reader)); break;
          case 14: builder.totalTipAmount(ProtoAdapter.DOUBLE.decode(reader)); break;
          case 15: builder.tipEnable(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // For a tag this class does not know, the wire type decides how the raw value is read.
            // That value is then kept as an unknown field, so encode can write it back out.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // This closes the message scope opened by beginMessage, so the enclosing reader goes on
      // after this message's bytes.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public UserInfo redact(UserInfo value) {
      // The copy keeps every scalar field as is, since none is marked as redacted. Only the nested
      // badgeInfo is passed through its own redact, and then all unknown fields are dropped.
      Builder builder = value.newBuilder();
      if (builder.badgeInfo != null) builder.badgeInfo = BadgeInfo.ADAPTER.redact(builder.badgeInfo);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
