/*
 * Holds a protobuf request of twenty optional fields and converts it to and from the wire format.
 * The fields are six uint64, five int32, eight string and one bool. Values are set through the
 * nested Builder, whose build() passes everything to the full constructor and never throws,
 * because no field is required. decode fills a Builder tag by tag and finishes with build(). Every
 * field may be null, and null means absent: encodedSize and encode skip exactly the same null
 * fields. Unknown tags are kept and written back after tag 20.
 */
package RM.XChat;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class RoomJoinReq extends Message<RoomJoinReq, RoomJoinReq.Builder> {
  /**
   * Single shared codec instance. Both constructors pass it to the Message base class, which ties
   * every instance to this encoder and decoder.
   */
  public static final ProtoAdapter<RoomJoinReq> ADAPTER = new ProtoAdapter_RoomJoinReq();

  private static final long serialVersionUID = 0L;

  /**
   * Zero values for every field. The message keeps an absent field as null rather than any of
   * these, so a caller that needs the zero value substitutes it.
   */
  public static final Long DEFAULT_ROOMID = 0L;

  public static final Long DEFAULT_CHATID = 0L;

  public static final Long DEFAULT_USERID = 0L;

  public static final String DEFAULT_NICKNAME = "";

  public static final Integer DEFAULT_APPID = 0;

  public static final Integer DEFAULT_CLIENTTYPE = 0;

  public static final String DEFAULT_DEVICEID = "";

  public static final String DEFAULT_VERSION = "";

  public static final String DEFAULT_SDKVERSION = "";

  public static final String DEFAULT_TOKEN = "";

  public static final Long DEFAULT_TIMESTAMP = 0L;

  public static final Long DEFAULT_UNIQUEID = 0L;

  public static final String DEFAULT_SIGNKEY = "";

  public static final Boolean DEFAULT_ISANCHORVISIT = false;

  public static final Integer DEFAULT_PLAYSOURCE = 0;

  public static final String DEFAULT_EXTEND = "";

  public static final Integer DEFAULT_APPTYPE = 0;

  public static final String DEFAULT_XUID = "";

  public static final Integer DEFAULT_JOINTYPE = 0;

  public static final Long DEFAULT_CLIENTTIME = 0L;

  /**
   * uint64 is held in a signed Long. The wire carries the full 64-bit pattern, so numbers above
   * 2^63-1 read back as negative Longs; the same holds for every uint64 field here.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long roomId;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long chatId;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long userId;

  /**
   * Strings are written as UTF-8 behind a length varint. An empty string is still encoded; only
   * null is left out.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String nickname;

  /**
   * int32 values go out as plain varints, so a negative value such as -1 costs ten bytes plus the
   * key, rather than one.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer appId;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer clientType;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String deviceId;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String version;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String sdkVersion;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String token;

  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long timeStamp;

  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String signKey;

  /**
   * A nullable Boolean, so the message can tell unset (null) from an explicit false, which is
   * still encoded.
   */
  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean isAnchorVisit;

  @WireField(
      tag = 15,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer playSource;

  /**
   * Tags from 16 upward need a two-byte key. For tag 16 with wire type 2 the key is 16 × 8 + 2 =
   * 130, which exceeds 127.
   */
  @WireField(
      tag = 16,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String extend;

  @WireField(
      tag = 17,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer appType;

  @WireField(
      tag = 18,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String xuid;

  @WireField(
      tag = 19,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer joinType;

  /**
   * Tag 20 is the highest known tag. Its key still fits in two bytes, as does the key of any tag
   * up to 2047.
   */
  @WireField(
      tag = 20,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long clientTime;

  /**
   * Convenience constructor that leaves the unknown fields empty; the arguments follow tag numbers
   * 1 to 20 in order.
   */
  public RoomJoinReq(Long roomId, Long chatId, Long userId, String nickname, Integer appId, Integer clientType, String deviceId, String version, String sdkVersion, String token, Long timeStamp, Long uniqueId, String signKey, Boolean isAnchorVisit, Integer playSource, String extend, Integer appType, String xuid, Integer joinType, Long clientTime) {
    this(roomId, chatId, userId, nickname, appId, clientType, deviceId, version, sdkVersion, token, timeStamp, uniqueId, signKey, isAnchorVisit, playSource, extend, appType, xuid, joinType, clientTime, ByteString.EMPTY);
  }

  /**
   * Stores each argument as given with no checks, since none of the twenty fields is required.
   */
  public RoomJoinReq(Long roomId, Long chatId, Long userId, String nickname, Integer appId, Integer clientType, String deviceId, String version, String sdkVersion, String token, Long timeStamp, Long uniqueId, String signKey, Boolean isAnchorVisit, Integer playSource, String extend, Integer appType, String xuid, Integer joinType, Long clientTime, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.roomId = roomId;
    this.chatId = chatId;
    this.userId = userId;
    this.nickname = nickname;
    this.appId = appId;
    this.clientType = clientType;
    this.deviceId = deviceId;
    this.version = version;
    this.sdkVersion = sdkVersion;
    this.token = token;
    this.timeStamp = timeStamp;
    this.uniqueId = uniqueId;
    this.signKey = signKey;
    this.isAnchorVisit = isAnchorVisit;
    this.playSource = playSource;
    this.extend = extend;
    this.appType = appType;
    this.xuid = xuid;
    this.joinType = joinType;
    this.clientTime = clientTime;
  }

  @Override
  public Builder newBuilder() {
    // Copies all twenty fields and the unknown fields into a fresh Builder. A field added to the
    // message must also be added here, in the Builder, in equals, hashCode and toString, and in
    // each adapter method, or round trips will drop it.
    Builder builder = new Builder();
    builder.roomId = roomId;
    builder.chatId = chatId;
    builder.userId = userId;
    builder.nickname = nickname;
    builder.appId = appId;
    builder.clientType = clientType;
    builder.deviceId = deviceId;
    builder.version = version;
    builder.sdkVersion = sdkVersion;
    builder.token = token;
    builder.timeStamp = timeStamp;
    builder.uniqueId = uniqueId;
    builder.signKey = signKey;
    builder.isAnchorVisit = isAnchorVisit;
    builder.playSource = playSource;
    builder.extend = extend;
    builder.appType = appType;
    builder.xuid = xuid;
    builder.joinType = joinType;
    builder.clientTime = clientTime;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RoomJoinReq)) return false;
    RoomJoinReq o = (RoomJoinReq) other;
    // Unknown fields are compared first, then each field through Internal.equals in tag order. A
    // nickname of "" and a null nickname are different states, since one was sent and one was
    // absent.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(roomId, o.roomId)
        && Internal.equals(chatId, o.chatId)
        && Internal.equals(userId, o.userId)
        && Internal.equals(nickname, o.nickname)
        && Internal.equals(appId, o.appId)
        && Internal.equals(clientType, o.clientType)
        && Internal.equals(deviceId, o.deviceId)
        && Internal.equals(version, o.version)
        && Internal.equals(sdkVersion, o.sdkVersion)
        && Internal.equals(token, o.token)
        && Internal.equals(timeStamp, o.timeStamp)
        && Internal.equals(uniqueId, o.uniqueId)
        && Internal.equals(signKey, o.signKey)
        && Internal.equals(isAnchorVisit, o.isAnchorVisit)
        && Internal.equals(playSource, o.playSource)
        && Internal.equals(extend, o.extend)
        && Internal.equals(appType, o.appType)
        && Internal.equals(xuid, o.xuid)
        && Internal.equals(joinType, o.joinType)
        && Internal.equals(clientTime, o.clientTime);
  }

  @Override
  public int hashCode() {
    // Computed once and cached in the inherited hashCode field, with 0 meaning not yet computed.
    // Each field is folded in with multiplier 37 in tag order, and null contributes 0, so
    // reordering these lines would change every hash.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (roomId != null ? roomId.hashCode() : 0);
      result = result * 37 + (chatId != null ? chatId.hashCode() : 0);
      result = result * 37 + (userId != null ? userId.hashCode() : 0);
      result = result * 37 + (nickname != null ? nickname.hashCode() : 0);
      result = result * 37 + (appId != null ? appId.hashCode() : 0);
      result = result * 37 + (clientType != null ? clientType.hashCode() : 0);
      result = result * 37 + (deviceId != null ? deviceId.hashCode() : 0);
      result = result * 37 + (version != null ? version.hashCode() : 0);
      result = result * 37 + (sdkVersion != null ? sdkVersion.hashCode() : 0);
      result = result * 37 + (token != null ? token.hashCode() : 0);
      result = result * 37 + (timeStamp != null ? timeStamp.hashCode() : 0);
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      result = result * 37 + (signKey != null ? signKey.hashCode() : 0);
      result = result * 37 + (isAnchorVisit != null ? isAnchorVisit.hashCode() : 0);
      result = result * 37 + (playSource != null ? playSource.hashCode() : 0);
      result = result * 37 + (extend != null ? extend.hashCode() : 0);
      result = result * 37 + (appType != null ? appType.hashCode() : 0);
      result = result * 37 + (xuid != null ? xuid.hashCode() : 0);
      result = result * 37 + (joinType != null ? joinType.hashCode() : 0);
      result = result * 37 + (clientTime != null ? clientTime.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (roomId != null) builder.append(", roomId=").append(roomId);
    if (chatId != null) builder.append(", chatId=").append(chatId);
    if (userId != null) builder.append(", userId=").append(userId);
    if (nickname != null) builder.append(", nickname=").append(nickname);
    if (appId != null) builder.append(", appId=").append(appId);
    if (clientType != null) builder.append(", clientType=").append(clientType);
    if (deviceId != null) builder.append(", deviceId=").append(deviceId);
    if (version != null) builder.append(", version=").append(version);
    if (sdkVersion != null) builder.append(", sdkVersion=").append(sdkVersion);
    if (token != null) builder.append(", token=").append(token);
    if (timeStamp != null) builder.append(", timeStamp=").append(timeStamp);
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    if (signKey != null) builder.append(", signKey=").append(signKey);
    if (isAnchorVisit != null) builder.append(", isAnchorVisit=").append(isAnchorVisit);
    if (playSource != null) builder.append(", playSource=").append(playSource);
    if (extend != null) builder.append(", extend=").append(extend);
    if (appType != null) builder.append(", appType=").append(appType);
    if (xuid != null) builder.append(", xuid=").append(xuid);
    if (joinType != null) builder.append(", joinType=").append(joinType);
    if (clientTime != null) builder.append(", clientTime=").append(clientTime);
    // Only non-null fields are printed, each behind ", ". With roomId 7 and userId 9 set the text
    // is "RoomJoinReq{roomId=7, userId=9}". An empty message gives "RoomJoinReq{}", because
    // replace clamps to the buffer's length.
    return builder.replace(0, 2, "RoomJoinReq{").append('}').toString();
  }

  /**
   * Mutable staging area with public fields. The setters and the decoder both write into it, and
   * build() reads all twenty at once.
   */
  public static final class Builder extends Message.Builder<RoomJoinReq, Builder> {
    public Long roomId;

    public Long chatId;

    public Long userId;

    public String nickname;

    public Integer appId;

    public Integer clientType;

    public String deviceId;

    public String version;

    public String sdkVersion;

    public String token;

    public Long timeStamp;

    public Long uniqueId;

    public String signKey;

    public Boolean isAnchorVisit;

    public Integer playSource;

    public String extend;

    public Integer appType;

    public String xuid;

    public Integer joinType;

    public Long clientTime;

    /**
     * Starts with every field null, which build() turns into a message that encodes no known
     * fields.
     */
    public Builder() {
    }

    /**
     * Each setter assigns and returns this, so calls can be chained. None validates its argument,
     * so passing null clears a field.
     */
    public Builder roomId(Long roomId) {
      this.roomId = roomId;
      return this;
    }

    public Builder chatId(Long chatId) {
      this.chatId = chatId;
      return this;
    }

    public Builder userId(Long userId) {
      this.userId = userId;
      return this;
    }

    public Builder nickname(String nickname) {
      this.nickname = nickname;
      return this;
    }

    public Builder appId(Integer appId) {
      this.appId = appId;
      return this;
    }

    public Builder clientType(Integer clientType) {
      this.clientType = clientType;
      return this;
    }

    public Builder deviceId(String deviceId) {
      this.deviceId = deviceId;
      return this;
    }

    public Builder version(String version) {
      this.version = version;
      return this;
    }

    public Builder sdkVersion(String sdkVersion) {
      this.sdkVersion = sdkVersion;
      return this;
    }

    public Builder token(String token) {
      this.token = token;
      return this;
    }

    public Builder timeStamp(Long timeStamp) {
      this.timeStamp = timeStamp;
      return this;
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    public Builder signKey(String signKey) {
      this.signKey = signKey;
      return this;
    }

    public Builder isAnchorVisit(Boolean isAnchorVisit) {
      this.isAnchorVisit = isAnchorVisit;
      return this;
    }

    public Builder playSource(Integer playSource) {
      this.playSource = playSource;
      return this;
    }

    public Builder extend(String extend) {
      this.extend = extend;
      return this;
    }

    public Builder appType(Integer appType) {
      this.appType = appType;
      return this;
    }

    public Builder xuid(String xuid) {
      this.xuid = xuid;
      return this;
    }

    public Builder joinType(Integer joinType) {
      this.joinType = joinType;
      return this;
    }

    public Builder clientTime(Long clientTime) {
      this.clientTime = clientTime;
      return this;
    }

    @Override
    public RoomJoinReq build() {
      // No required-field check is made, so any combination of nulls is accepted. The unknown
      // fields collected by addUnknownField during decode are attached here.
      return new RoomJoinReq(roomId, chatId, userId, nickname, appId, clientType, deviceId, version, sdkVersion, token, timeStamp, uniqueId, signKey, isAnchorVisit, playSource, extend, appType, xuid, joinType, clientTime, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_RoomJoinReq extends ProtoAdapter<RoomJoinReq> {
    ProtoAdapter_RoomJoinReq() {
      // LENGTH_DELIMITED because, when nested in another message, this one is written as a
      // length-prefixed block of bytes.
      super(FieldEncoding.LENGTH_DELIMITED, RoomJoinReq.class);
    }

    @Override
    public int encodedSize(RoomJoinReq value) {
      // Must match encode term for term. roomId 1 gives key 8 plus one varint byte, 2. nickname
      // "ab" gives key, length and two bytes, 4. clientTime 1 at tag 20 gives a two-byte key plus
      // one byte, 3. That is 9 plus the unknown fields.
      return (value.roomId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.roomId) : 0)
          + (value.chatId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.chatId) : 0)
          + (value.userId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.userId) : 0)
          + (value.nickname != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.nickname) : 0)
          + (value.appId != null ? ProtoAdapter.INT32.encodedSizeWithTag(5, value.appId) : 0)
          + (value.clientType != null ? ProtoAdapter.INT32.encodedSizeWithTag(6, value.clientType) : 0)
          + (value.deviceId != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, value.deviceId) : 0)
          + (value.version != null ? ProtoAdapter.STRING.encodedSizeWithTag(8, value.version) : 0)
          + (value.sdkVersion != null ? ProtoAdapter.STRING.encodedSizeWithTag(9, value.sdkVersion) : 0)
          + (value.token != null ? ProtoAdapter.STRING.encodedSizeWithTag(10, value.token) : 0)
          + (value.timeStamp != null ? ProtoAdapter.UINT64.encodedSizeWithTag(11, value.timeStamp) : 0)
          + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(12, value.uniqueId) : 0)
          + (value.signKey != null ? ProtoAdapter.STRING.encodedSizeWithTag(13, value.signKey) : 0)
          + (value.isAnchorVisit != null ? ProtoAdapter.BOOL.encodedSizeWithTag(14, value.isAnchorVisit) : 0)
          + (value.playSource != null ? ProtoAdapter.INT32.encodedSizeWithTag(15, value.playSource) : 0)
          + (value.extend != null ? ProtoAdapter.STRING.encodedSizeWithTag(16, value.extend) : 0)
          + (value.appType != null ? ProtoAdapter.INT32.encodedSizeWithTag(17, value.appType) : 0)
          + (value.xuid != null ? ProtoAdapter.STRING.encodedSizeWithTag(18, value.xuid) : 0)
          + (value.joinType != null ? ProtoAdapter.INT32.encodedSizeWithTag(19, value.joinType) : 0)
          + (value.clientTime != null ? ProtoAdapter.UINT64.encodedSizeWithTag(20, value.clientTime) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RoomJoinReq value) throws IOException {
      // Fields go out in ascending tag order with nulls skipped. decode's switch accepts tags in
      // any order, so the order is not something the reader depends on.
      if (value.roomId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.roomId);
      if (value.chatId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.chatId);
      if (value.userId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.userId);
      if (value.nickname != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.nickname);
      if (value.appId != null) ProtoAdapter.INT32.encodeWithTag(writer, 5, value.appId);
      if (value.clientType != null) ProtoAdapter.INT32.encodeWithTag(writer, 6, value.clientType);
      if (value.deviceId != null) ProtoAdapter.STRING.encodeWithTag(writer, 7, value.deviceId);
      if (value.version != null) ProtoAdapter.STRING.encodeWithTag(writer, 8, value.version);
      if (value.sdkVersion != null) ProtoAdapter.STRING.encodeWithTag(writer, 9, value.sdkVersion);
      if (value.token != null) ProtoAdapter.STRING.encodeWithTag(writer, 10, value.token);
      if (value.timeStamp != null) ProtoAdapter.UINT64.encodeWithTag(writer, 11, value.timeStamp);
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 12, value.uniqueId);
      if (value.signKey != null) ProtoAdapter.STRING.encodeWithTag(writer, 13, value.signKey);
      if (value.isAnchorVisit != null) ProtoAdapter.BOOL.encodeWithTag(writer, 14, value.isAnchorVisit);
      if (value.playSource != null) ProtoAdapter.INT32.encodeWithTag(writer, 15, value.playSource);
      if (value.extend != null) ProtoAdapter.STRING.encodeWithTag(writer, 16, value.extend);
      if (value.appType != null) ProtoAdapter.INT32.encodeWithTag(writer, 17, value.appType);
      if (value.xuid != null) ProtoAdapter.STRING.encodeWithTag(writer, 18, value.xuid);
      if (value.joinType != null) ProtoAdapter.INT32.encodeWithTag(writer, 19, value.joinType);
      if (value.clientTime != null) ProtoAdapter.UINT64.encodeWithTag(writer, 20, value.clientTime);
      // Unknown fields are appended raw after tag 20, so bytes this class did not recognise
      // survive a decode and re-encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RoomJoinReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessage bracket the loop: the token marks where this message's bytes
      // end, and nextTag returns -1 once they are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each case overwrites the builder value, so when a tag repeats in the input the last
          // occurrence wins.
          case 1: builder.roomId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.chatId(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.userId(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.nickname(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.appId(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.clientType(ProtoAdapter.INT32.decode(reader)); break;
          case 7: builder.deviceId(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.version(ProtoAdapter.STRING.decode(reader)); break;
          case 9: builder.sdkVersion(ProtoAdapter.STRING.decode(reader)); break;
          case 10: builder.token(ProtoAdapter.STRING.decode(reader)); break;
          case 11: builder.timeStamp(ProtoAdapter.UINT64.decode(reader)); break;
          case 12: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          case 13: builder.signKey(ProtoAdapter.STRING.decode(reader)); break;
          case 14: builder.isAnchorVisit(ProtoAdapter.BOOL.decode(reader)); break;
          case 15: builder.playSource(ProtoAdapter.INT32.decode(reader)); break;
          case 16: builder.extend(ProtoAdapter.STRING.decode(reader)); break;
          case 17: builder.appType(ProtoAdapter.INT32.decode(reader)); break;
          case 18: builder.xuid(ProtoAdapter.STRING.decode(reader)); break;
          case 19: builder.joinType(ProtoAdapter.INT32.decode(reader)); break;
          case 20: builder.clientTime(ProtoAdapter.UINT64.decode(reader)); break;
          // An unrecognised tag is read with the raw adapter for its wire encoding and stored
          // together with its tag and encoding, so encode can write it back.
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
    public RoomJoinReq redact(RoomJoinReq value) {
      // No field is marked for redaction, so all twenty fields are kept and only the unknown
      // fields are cleared.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
