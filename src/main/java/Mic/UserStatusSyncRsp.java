/*
 * Carries a user status sync response as an immutable protobuf message built on the Wire library,
 * with required result, mute, status and user type codes and optional id, reason, mic, extension
 * and SDK details. Values are collected in the mutable Builder, whose build() rejects a null
 * resultCode, muteType, userStatus or userType. The private adapter turns instances into wire
 * bytes and back, and decoding goes tag by tag through a Builder, so input lacking a required tag
 * fails at the final build(). Unrecognised tags are kept as unknownFields and written back on
 * encode, while redact drops them.
 */
package Mic;

import Mic.Model.AgoraSdkInfo;
import Mic.Model.SdkInfo;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class UserStatusSyncRsp extends Message<UserStatusSyncRsp, UserStatusSyncRsp.Builder> {
  /**
   * Single codec for this type; each constructor hands it to Message, so encoding through the
   * message itself uses these same encodedSize and encode rules.
   */
  public static final ProtoAdapter<UserStatusSyncRsp> ADAPTER = new ProtoAdapter_UserStatusSyncRsp();

  private static final long serialVersionUID = 0L;

  /**
   * Reference defaults only: a field missing on the wire stays null in the message and is not
   * filled from these constants, so readers that want a value must fall back to them themselves.
   */
  public static final Long DEFAULT_UNIQUEID = 0L;

  public static final Integer DEFAULT_RESULTCODE = 0;

  public static final String DEFAULT_REASON = "";

  public static final Integer DEFAULT_MUTETYPE = 0;

  public static final Integer DEFAULT_USERSTATUS = 0;

  public static final Integer DEFAULT_USERTYPE = 0;

  public static final Integer DEFAULT_MICTYPE = 0;

  public static final Integer DEFAULT_MICNO = 0;

  public static final String DEFAULT_EXTEND = "";

  /**
   * Encoded as protobuf uint64 but held in a signed Long, so wire values above Long.MAX_VALUE read
   * back as negative numbers.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  /**
   * Required: build() refuses a null here, and equals, hashCode, toString and encode use this
   * field without a null check.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer resultCode;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String reason;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer muteType;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer userStatus;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer userType;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer micType;

  /**
   * 上麦的mic序列号
   *
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer micNo;

  /**
   * Nested message with its own adapter; encodedSize, encode, decode and redact all delegate to
   * SdkInfo.ADAPTER for it.
   */
  @WireField(
      tag = 9,
      adapter = "Mic.Model.SdkInfo#ADAPTER"
  )
  public final SdkInfo sdkInfo;

  /**
   * 扩展字段
   *
   */
  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String extend;

  @WireField(
      tag = 11,
      adapter = "Mic.Model.AgoraSdkInfo#ADAPTER"
  )
  public final AgoraSdkInfo agoraSdkInfo;

  /**
   * Same as the full constructor with no unknown fields attached.
   */
  public UserStatusSyncRsp(Long uniqueId, Integer resultCode, String reason, Integer muteType,
      Integer userStatus, Integer userType, Integer micType, Integer micNo, SdkInfo sdkInfo,
      String extend, AgoraSdkInfo agoraSdkInfo) {
    this(uniqueId, resultCode, reason, muteType, userStatus, userType, micType, micNo, sdkInfo, extend, agoraSdkInfo, ByteString.EMPTY);
  }

  /**
   * Does no required-field check, unlike Builder.build(), so direct callers must pass non-null
   * resultCode, muteType, userStatus and userType themselves.
   */
  public UserStatusSyncRsp(Long uniqueId, Integer resultCode, String reason, Integer muteType,
      Integer userStatus, Integer userType, Integer micType, Integer micNo, SdkInfo sdkInfo,
      String extend, AgoraSdkInfo agoraSdkInfo, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uniqueId = uniqueId;
    this.resultCode = resultCode;
    this.reason = reason;
    this.muteType = muteType;
    this.userStatus = userStatus;
    this.userType = userType;
    this.micType = micType;
    this.micNo = micNo;
    this.sdkInfo = sdkInfo;
    this.extend = extend;
    this.agoraSdkInfo = agoraSdkInfo;
  }

  /**
   * Copies every field reference and the unknown fields into a fresh Builder; redact relies on
   * this to start from the current values.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uniqueId = uniqueId;
    builder.resultCode = resultCode;
    builder.reason = reason;
    builder.muteType = muteType;
    builder.userStatus = userStatus;
    builder.userType = userType;
    builder.micType = micType;
    builder.micNo = micNo;
    builder.sdkInfo = sdkInfo;
    builder.extend = extend;
    builder.agoraSdkInfo = agoraSdkInfo;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // Unknown fields take part in equality, so two messages with the same known fields but
    // different unrecognised tags are unequal.
    if (other == this) return true;
    if (!(other instanceof UserStatusSyncRsp)) return false;
    UserStatusSyncRsp o = (UserStatusSyncRsp) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId)
        && resultCode.equals(o.resultCode)
        && Internal.equals(reason, o.reason)
        && muteType.equals(o.muteType)
        && userStatus.equals(o.userStatus)
        && userType.equals(o.userType)
        && Internal.equals(micType, o.micType)
        && Internal.equals(micNo, o.micNo)
        && Internal.equals(sdkInfo, o.sdkInfo)
        && Internal.equals(extend, o.extend)
        && Internal.equals(agoraSdkInfo, o.agoraSdkInfo);
  }

  @Override
  public int hashCode() {
    // The hash is cached in Message's hashCode field, where 0 means not yet computed, so a message
    // whose hash really is 0 recomputes it on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, with 0 for a null optional
      // field; the two-field example h=5 then 7 gives 5*37+7=192.
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      result = result * 37 + resultCode.hashCode();
      result = result * 37 + (reason != null ? reason.hashCode() : 0);
      result = result * 37 + muteType.hashCode();
      result = result * 37 + userStatus.hashCode();
      result = result * 37 + userType.hashCode();
      result = result * 37 + (micType != null ? micType.hashCode() : 0);
      result = result * 37 + (micNo != null ? micNo.hashCode() : 0);
      result = result * 37 + (sdkInfo != null ? sdkInfo.hashCode() : 0);
      result = result * 37 + (extend != null ? extend.hashCode() : 0);
      result = result * 37 + (agoraSdkInfo != null ? agoraSdkInfo.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each part starts with ", " so that the first two characters can be swapped for the type
    // prefix at the end.
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    builder.append(", resultCode=").append(resultCode);
    if (reason != null) builder.append(", reason=").append(reason);
    builder.append(", muteType=").append(muteType);
    builder.append(", userStatus=").append(userStatus);
    builder.append(", userType=").append(userType);
    if (micType != null) builder.append(", micType=").append(micType);
    if (micNo != null) builder.append(", micNo=").append(micNo);
    if (sdkInfo != null) builder.append(", sdkInfo=").append(sdkInfo);
    if (extend != null) builder.append(", extend=").append(extend);
    if (agoraSdkInfo != null) builder.append(", agoraSdkInfo=").append(agoraSdkInfo);
    // For example ", resultCode=0, muteType=1, ..." becomes "UserStatusSyncRsp{resultCode=0,
    // muteType=1, ...}"; resultCode is always appended, so the buffer is never shorter than two
    // characters.
    return builder.replace(0, 2, "UserStatusSyncRsp{").append('}').toString();
  }

  /**
   * Mutable collector with public fields; redact writes its fields directly, and the setters below
   * return the builder for chaining.
   */
  public static final class Builder extends Message.Builder<UserStatusSyncRsp, Builder> {
    public Long uniqueId;

    public Integer resultCode;

    public String reason;

    public Integer muteType;

    public Integer userStatus;

    public Integer userType;

    public Integer micType;

    public Integer micNo;

    public SdkInfo sdkInfo;

    public String extend;

    public AgoraSdkInfo agoraSdkInfo;

    public Builder() {
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    public Builder resultCode(Integer resultCode) {
      this.resultCode = resultCode;
      return this;
    }

    public Builder reason(String reason) {
      this.reason = reason;
      return this;
    }

    public Builder muteType(Integer muteType) {
      this.muteType = muteType;
      return this;
    }

    public Builder userStatus(Integer userStatus) {
      this.userStatus = userStatus;
      return this;
    }

    public Builder userType(Integer userType) {
      this.userType = userType;
      return this;
    }

    public Builder micType(Integer micType) {
      this.micType = micType;
      return this;
    }

    /**
     * 上麦的mic序列号
     *
     */
    public Builder micNo(Integer micNo) {
      this.micNo = micNo;
      return this;
    }

    public Builder sdkInfo(SdkInfo sdkInfo) {
      this.sdkInfo = sdkInfo;
      return this;
    }

    /**
     * 扩展字段
     *
     */
    public Builder extend(String extend) {
      this.extend = extend;
      return this;
    }

    public Builder agoraSdkInfo(AgoraSdkInfo agoraSdkInfo) {
      this.agoraSdkInfo = agoraSdkInfo;
      return this;
    }

    @Override
    public UserStatusSyncRsp build() {
      // Required fields are checked only here, so an incomplete builder fails at build time and
      // not while its fields are being set.
      if (resultCode == null
          || muteType == null
          || userStatus == null
          || userType == null) {
        // The exception produced here names each of the four required fields that is null.
        throw Internal.missingRequiredFields(resultCode, "resultCode",
            muteType, "muteType",
            userStatus, "userStatus",
            userType, "userType");
      }
      // Unknown fields gathered by addUnknownField or addUnknownFields are frozen into bytes and
      // kept with the message.
      return new UserStatusSyncRsp(uniqueId, resultCode, reason, muteType, userStatus, userType, micType, micNo, sdkInfo, extend, agoraSdkInfo, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserStatusSyncRsp extends ProtoAdapter<UserStatusSyncRsp> {
    ProtoAdapter_UserStatusSyncRsp() {
      // LENGTH_DELIMITED lets this message be embedded as a field of other messages with a length
      // prefix.
      super(FieldEncoding.LENGTH_DELIMITED, UserStatusSyncRsp.class);
    }

    @Override
    public int encodedSize(UserStatusSyncRsp value) {
      // Sums the tag-plus-value size of each field present, with 0 for a null optional field; this
      // must match encode field for field, because the size is used to length-prefix this message
      // when it is nested.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.resultCode)
          + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.reason) : 0)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.muteType)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, value.userStatus)
          + ProtoAdapter.INT32.encodedSizeWithTag(6, value.userType)
          + (value.micType != null ? ProtoAdapter.INT32.encodedSizeWithTag(7, value.micType) : 0)
          + (value.micNo != null ? ProtoAdapter.INT32.encodedSizeWithTag(8, value.micNo) : 0)
          + (value.sdkInfo != null ? SdkInfo.ADAPTER.encodedSizeWithTag(9, value.sdkInfo) : 0)
          + (value.extend != null ? ProtoAdapter.STRING.encodedSizeWithTag(10, value.extend) : 0)
          + (value.agoraSdkInfo != null ? AgoraSdkInfo.ADAPTER.encodedSizeWithTag(11, value.agoraSdkInfo) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserStatusSyncRsp value) throws IOException {
      // Fields go out in ascending tag order, required ones unconditionally, and any preserved
      // unknown bytes are appended last.
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.resultCode);
      if (value.reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.reason);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.muteType);
      ProtoAdapter.INT32.encodeWithTag(writer, 5, value.userStatus);
      ProtoAdapter.INT32.encodeWithTag(writer, 6, value.userType);
      if (value.micType != null) ProtoAdapter.INT32.encodeWithTag(writer, 7, value.micType);
      if (value.micNo != null) ProtoAdapter.INT32.encodeWithTag(writer, 8, value.micNo);
      if (value.sdkInfo != null) SdkInfo.ADAPTER.encodeWithTag(writer, 9, value.sdkInfo);
      if (value.extend != null) ProtoAdapter.STRING.encodeWithTag(writer, 10, value.extend);
      if (value.agoraSdkInfo != null) AgoraSdkInfo.ADAPTER.encodeWithTag(writer, 11, value.agoraSdkInfo);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserStatusSyncRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token ties this read to the current length-delimited span, and endMessage(token)
      // checks the reader has consumed exactly that span.
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes are used up, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A tag that appears more than once keeps the value read last, since each case simply
          // calls the setter again.
          case 1: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.resultCode(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.reason(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.muteType(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.userStatus(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.userType(ProtoAdapter.INT32.decode(reader)); break;
          case 7: builder.micType(ProtoAdapter.INT32.decode(reader)); break;
          case 8: builder.micNo(ProtoAdapter.INT32.decode(reader)); break;
          case 9: builder.sdkInfo(SdkInfo.ADAPTER.decode(reader)); break;
          case 10: builder.extend(ProtoAdapter.STRING.decode(reader)); break;
          case 11: builder.agoraSdkInfo(AgoraSdkInfo.ADAPTER.decode(reader)); break;
          default: {
            // An unrecognised tag is read by its wire encoding and stored, so re-encoding the
            // message writes it back unchanged.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws if any of the four required tags never appeared in the input.
      return builder.build();
    }

    @Override
    public UserStatusSyncRsp redact(UserStatusSyncRsp value) {
      // Starts from a copy, redacts the nested SDK messages only when present, and drops unknown
      // fields; the other fields pass through as they are.
      Builder builder = value.newBuilder();
      if (builder.sdkInfo != null) builder.sdkInfo = SdkInfo.ADAPTER.redact(builder.sdkInfo);
      if (builder.agoraSdkInfo != null) builder.agoraSdkInfo = AgoraSdkInfo.ADAPTER.redact(builder.agoraSdkInfo);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
