/*
 * Defines an immutable protobuf message built on the Wire library, holding eight tagged fields:
 * three required (appId, uid, callInUid) and five optional. Callers normally fill the nested
 * Builder, whose build() rejects a missing required field before constructing the message. The
 * private adapter stored in ADAPTER writes and reads the wire format. Its decode feeds each tag
 * into a fresh Builder, so parsed input passes the same required-field check. Tags outside 1–8 are
 * kept as unknown fields and written back after the known ones, so they survive a decode/encode
 * round trip.
 */
package Mic;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class StartCallReq extends Message<StartCallReq, StartCallReq.Builder> {
  /**
   * Shared codec instance that every constructor hands to Message, so encoding, sizing and
   * redaction of any StartCallReq all go through the nested adapter below.
   */
  public static final ProtoAdapter<StartCallReq> ADAPTER = new ProtoAdapter_StartCallReq();

  private static final long serialVersionUID = 0L;

  /**
   * Nothing in this class applies these defaults: the builder and decode leave an absent optional
   * field as null.
   */
  public static final Long DEFAULT_UNIQUEID = 0L;

  public static final Integer DEFAULT_APPID = 0;

  public static final Long DEFAULT_UID = 0L;

  public static final String DEFAULT_NICKNAME = "";

  public static final Long DEFAULT_CALLINUID = 0L;

  public static final String DEFAULT_CALLINNICKNAME = "";

  public static final Integer DEFAULT_MICTYPE = 0;

  public static final Long DEFAULT_BIZID = 0L;

  /**
   * 唯一ID
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  /**
   * 应用ID
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer appId;

  /**
   * 主叫UID
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long uid;

  /**
   * 主叫NickName
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String nickname;

  /**
   * 被叫UID
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long callInUid;

  /**
   * 被叫NickName
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String callInNickname;

  /**
   * 码流类型
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer micType;

  /**
   * 业务ID
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long bizId;

  public StartCallReq(Long uniqueId, Integer appId, Long uid, String nickname, Long callInUid,
      String callInNickname, Integer micType, Long bizId) {
    // Skips the Builder and its required-field check, so callers must pass non-null appId, uid and
    // callInUid themselves; equals, hashCode and encode dereference those three directly.
    this(uniqueId, appId, uid, nickname, callInUid, callInNickname, micType, bizId, ByteString.EMPTY);
  }

  public StartCallReq(Long uniqueId, Integer appId, Long uid, String nickname, Long callInUid,
      String callInNickname, Integer micType, Long bizId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uniqueId = uniqueId;
    this.appId = appId;
    this.uid = uid;
    this.nickname = nickname;
    this.callInUid = callInUid;
    this.callInNickname = callInNickname;
    this.micType = micType;
    this.bizId = bizId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uniqueId = uniqueId;
    builder.appId = appId;
    builder.uid = uid;
    builder.nickname = nickname;
    builder.callInUid = callInUid;
    builder.callInNickname = callInNickname;
    builder.micType = micType;
    builder.bizId = bizId;
    // Copying the unknown fields means a message rebuilt from this builder keeps tags it did not
    // recognise, rather than silently losing them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof StartCallReq)) return false;
    StartCallReq o = (StartCallReq) other;
    // Unknown-field bytes take part in equality, so two messages with identical known fields but
    // different retained unknown tags are unequal. Required fields use plain equals because they
    // are expected to be non-null, while optional ones go through the null-tolerant
    // Internal.equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId)
        && appId.equals(o.appId)
        && uid.equals(o.uid)
        && Internal.equals(nickname, o.nickname)
        && callInUid.equals(o.callInUid)
        && Internal.equals(callInNickname, o.callInNickname)
        && Internal.equals(micType, o.micType)
        && Internal.equals(bizId, o.bizId);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, with 0 meaning "not computed yet"; a
    // message whose hash really works out to 0 is simply recomputed on every call. Each step
    // multiplies by 37 and adds the next field's hash, and a null optional field adds 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      result = result * 37 + appId.hashCode();
      result = result * 37 + uid.hashCode();
      result = result * 37 + (nickname != null ? nickname.hashCode() : 0);
      result = result * 37 + callInUid.hashCode();
      result = result * 37 + (callInNickname != null ? callInNickname.hashCode() : 0);
      result = result * 37 + (micType != null ? micType.hashCode() : 0);
      result = result * 37 + (bizId != null ? bizId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    builder.append(", appId=").append(appId);
    builder.append(", uid=").append(uid);
    if (nickname != null) builder.append(", nickname=").append(nickname);
    builder.append(", callInUid=").append(callInUid);
    if (callInNickname != null) builder.append(", callInNickname=").append(callInNickname);
    if (micType != null) builder.append(", micType=").append(micType);
    if (bizId != null) builder.append(", bizId=").append(bizId);
    // Every part is appended with a leading ", ", and replace(0, 2, ...) turns the first separator
    // into the class-name prefix. Because appId is always appended, there are always at least two
    // characters to replace; with a null uniqueId and appId 1, the output starts
    // "StartCallReq{appId=1, uid=".
    return builder.replace(0, 2, "StartCallReq{").append('}').toString();
  }

  private static final class ProtoAdapter_StartCallReq extends ProtoAdapter<StartCallReq> {
    ProtoAdapter_StartCallReq() {
      // LENGTH_DELIMITED is the wire type of any embedded message: it is written as a byte length
      // followed by its fields.
      super(FieldEncoding.LENGTH_DELIMITED, StartCallReq.class);
    }

    @Override
    public int encodedSize(StartCallReq value) {
      // This must equal exactly the byte count that encode produces. It therefore repeats encode's
      // null checks, always counts the three required fields, and adds the raw length of the
      // retained unknown bytes.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.appId)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uid)
          + (value.nickname != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.nickname) : 0)
          + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.callInUid)
          + (value.callInNickname != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.callInNickname) : 0)
          + (value.micType != null ? ProtoAdapter.INT32.encodedSizeWithTag(7, value.micType) : 0)
          + (value.bizId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(8, value.bizId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StartCallReq value) throws IOException {
      // Fields are written in ascending tag order, and a null optional field is omitted entirely
      // rather than written as its default.
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.appId);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.uid);
      if (value.nickname != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.nickname);
      ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.callInUid);
      if (value.callInNickname != null) ProtoAdapter.STRING.encodeWithTag(writer, 6, value.callInNickname);
      if (value.micType != null) ProtoAdapter.INT32.encodeWithTag(writer, 7, value.micType);
      if (value.bizId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 8, value.bizId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StartCallReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage ties this loop to one message, and nextTag returns -1 once
      // that message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Setters only assign, so if a tag appears more than once, the last value read wins.
          case 1: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.appId(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.nickname(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.callInUid(ProtoAdapter.UINT64.decode(reader)); break;
          case 6: builder.callInNickname(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.micType(ProtoAdapter.INT32.decode(reader)); break;
          case 8: builder.bizId(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // For an unrecognised tag, the raw adapter matching its wire type consumes the value,
            // and it is stored under its tag so a later encode can write it back.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // build() throws when tag 2, 3 or 5 never appeared, so decoding input that lacks any of them
      // fails instead of returning a partial message.
      return builder.build();
    }

    @Override
    public StartCallReq redact(StartCallReq value) {
      // No field here is marked as redacted, so every declared value is kept; only the unknown
      // fields are dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * A mutable accumulator: its public fields can be set directly or through the chained setters,
   * and nothing is validated until build().
   */
  public static final class Builder extends Message.Builder<StartCallReq, Builder> {
    public Long uniqueId;

    public Integer appId;

    public Long uid;

    public String nickname;

    public Long callInUid;

    public String callInNickname;

    public Integer micType;

    public Long bizId;

    public Builder() {
    }

    /**
     * 唯一ID
     */
    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    /**
     * 应用ID
     */
    public Builder appId(Integer appId) {
      this.appId = appId;
      return this;
    }

    /**
     * 主叫UID
     */
    public Builder uid(Long uid) {
      this.uid = uid;
      return this;
    }

    /**
     * 主叫NickName
     */
    public Builder nickname(String nickname) {
      this.nickname = nickname;
      return this;
    }

    /**
     * 被叫UID
     */
    public Builder callInUid(Long callInUid) {
      this.callInUid = callInUid;
      return this;
    }

    /**
     * 被叫NickName
     */
    public Builder callInNickname(String callInNickname) {
      this.callInNickname = callInNickname;
      return this;
    }

    /**
     * 码流类型
     */
    public Builder micType(Integer micType) {
      this.micType = micType;
      return this;
    }

    /**
     * 业务ID
     */
    public Builder bizId(Long bizId) {
      this.bizId = bizId;
      return this;
    }

    @Override
    public StartCallReq build() {
      // All three required values are checked together, so the thrown exception names each one
      // still null. For example, with uid and callInUid set but appId null, only appId is
      // reported.
      if (appId == null
          || uid == null
          || callInUid == null) {
        throw Internal.missingRequiredFields(appId, "appId",
            uid, "uid",
            callInUid, "callInUid");
      }
      // buildUnknownFields gathers whatever was added through addUnknownField or addUnknownFields,
      // which is how decode and newBuilder carry unrecognised tags into the new message.
      return new StartCallReq(uniqueId, appId, uid, nickname, callInUid, callInNickname, micType, bizId, super.buildUnknownFields());
    }
  }
}
