/*
 * Holds a protobuf request with eight numbered fields and converts it to and from the wire format
 * through the Wire library. Callers fill a Builder, whose build() requires appId, roomId, uid and
 * micNoType before creating the immutable message. The nested adapter writes fields in ascending
 * tag order. When decoding, it feeds each tag read back into a fresh Builder, keeping unrecognised
 * tags as unknown bytes so they are written again on encode.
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

public final class StartGroupReq extends Message<StartGroupReq, StartGroupReq.Builder> {
  public static final ProtoAdapter<StartGroupReq> ADAPTER = new ProtoAdapter_StartGroupReq();

  private static final long serialVersionUID = 0L;

  /**
   * Schema defaults; neither build() nor decode substitutes them, so an absent optional field
   * stays null in the message.
   */
  public static final Long DEFAULT_UNIQUEID = 0L;

  public static final Integer DEFAULT_APPID = 0;

  public static final Long DEFAULT_ROOMID = 0L;

  public static final Long DEFAULT_UID = 0L;

  /**
   * maxCnt is the only non-zero default, yet an unset maxCnt is still left null and omitted when
   * encoded.
   */
  public static final Integer DEFAULT_MAXCNT = 8;

  public static final Integer DEFAULT_MICNOTYPE = 0;

  public static final Long DEFAULT_BIZID = 0L;

  public static final Long DEFAULT_BROADID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  /**
   * REQUIRED: Builder.build() refuses to create a message while this is null, and the adapter
   * always encodes it.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer appId;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long roomId;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long uid;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer maxCnt;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer micNoType;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long bizId;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long broadId;

  public StartGroupReq(Long uniqueId, Integer appId, Long roomId, Long uid, Integer maxCnt,
      Integer micNoType, Long bizId, Long broadId) {
    this(uniqueId, appId, roomId, uid, maxCnt, micNoType, bizId, broadId, ByteString.EMPTY);
  }

  /**
   * unknownFields holds raw bytes of tags this class does not declare; encode appends them after
   * the known fields.
   */
  public StartGroupReq(Long uniqueId, Integer appId, Long roomId, Long uid, Integer maxCnt,
      Integer micNoType, Long bizId, Long broadId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uniqueId = uniqueId;
    this.appId = appId;
    this.roomId = roomId;
    this.uid = uid;
    this.maxCnt = maxCnt;
    this.micNoType = micNoType;
    this.bizId = bizId;
    this.broadId = broadId;
  }

  /**
   * Copies every field and the unknown bytes, so build() on the unchanged result gives an instance
   * equal to this one.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uniqueId = uniqueId;
    builder.appId = appId;
    builder.roomId = roomId;
    builder.uid = uid;
    builder.maxCnt = maxCnt;
    builder.micNoType = micNoType;
    builder.bizId = bizId;
    builder.broadId = broadId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof StartGroupReq)) return false;
    StartGroupReq o = (StartGroupReq) other;
    // Unknown bytes take part in equality; optional fields use Internal.equals to allow null,
    // while required ones call equals directly.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId)
        && appId.equals(o.appId)
        && roomId.equals(o.roomId)
        && uid.equals(o.uid)
        && Internal.equals(maxCnt, o.maxCnt)
        && micNoType.equals(o.micNoType)
        && Internal.equals(bizId, o.bizId)
        && Internal.equals(broadId, o.broadId);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, with 0 meaning not yet computed; a true hash of 0 is
    // simply recomputed to the same value each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, with null counting as 0; with
      // unknown bytes hashing to h and uniqueId 5, this line gives h*37+5.
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      result = result * 37 + appId.hashCode();
      result = result * 37 + roomId.hashCode();
      result = result * 37 + uid.hashCode();
      result = result * 37 + (maxCnt != null ? maxCnt.hashCode() : 0);
      result = result * 37 + micNoType.hashCode();
      result = result * 37 + (bizId != null ? bizId.hashCode() : 0);
      result = result * 37 + (broadId != null ? broadId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    builder.append(", appId=").append(appId);
    builder.append(", roomId=").append(roomId);
    builder.append(", uid=").append(uid);
    if (maxCnt != null) builder.append(", maxCnt=").append(maxCnt);
    builder.append(", micNoType=").append(micNoType);
    if (bizId != null) builder.append(", bizId=").append(bizId);
    if (broadId != null) builder.append(", broadId=").append(broadId);
    // Each part starts with a comma and space, and replace(0, 2, ...) swaps the first pair for the
    // class name; appId 1, roomId 2, uid 3 and micNoType 0 alone give StartGroupReq{appId=1,
    // roomId=2, uid=3, micNoType=0}.
    return builder.replace(0, 2, "StartGroupReq{").append('}').toString();
  }

  private static final class ProtoAdapter_StartGroupReq extends ProtoAdapter<StartGroupReq> {
    ProtoAdapter_StartGroupReq() {
      super(FieldEncoding.LENGTH_DELIMITED, StartGroupReq.class);
    }

    @Override
    public int encodedSize(StartGroupReq value) {
      // Must match encode byte for byte, because nested messages are length-prefixed with this
      // sum. For example, uniqueId 5 under tag 1 costs 2 bytes (key plus one varint byte), while a
      // negative INT32 costs 11, being sign-extended to ten varint bytes.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.appId)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.roomId)
          + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.uid)
          + (value.maxCnt != null ? ProtoAdapter.INT32.encodedSizeWithTag(5, value.maxCnt) : 0)
          + ProtoAdapter.INT32.encodedSizeWithTag(6, value.micNoType)
          + (value.bizId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(7, value.bizId) : 0)
          + (value.broadId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(8, value.broadId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StartGroupReq value) throws IOException {
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.appId);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.roomId);
      ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.uid);
      if (value.maxCnt != null) ProtoAdapter.INT32.encodeWithTag(writer, 5, value.maxCnt);
      ProtoAdapter.INT32.encodeWithTag(writer, 6, value.micNoType);
      if (value.bizId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 7, value.bizId);
      if (value.broadId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 8, value.broadId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StartGroupReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token must go back to endMessage once nextTag returns -1 at the end of this message's
      // bytes; a repeated tag simply overwrites the earlier value.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.appId(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.roomId(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 5: builder.maxCnt(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.micNoType(ProtoAdapter.INT32.decode(reader)); break;
          case 7: builder.bizId(ProtoAdapter.UINT64.decode(reader)); break;
          case 8: builder.broadId(ProtoAdapter.UINT64.decode(reader)); break;
          // Unrecognised tags are read with the raw adapter for their wire type and stored on the
          // builder.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws if any of appId, roomId, uid or micNoType never appeared in the input.
      return builder.build();
    }

    @Override
    public StartGroupReq redact(StartGroupReq value) {
      // Only unknown fields are dropped; no declared field is marked for redaction, so all eight
      // values survive.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Setters chain and may run in any order; the required-field check happens only in build().
   */
  public static final class Builder extends Message.Builder<StartGroupReq, Builder> {
    public Long uniqueId;

    public Integer appId;

    public Long roomId;

    public Long uid;

    public Integer maxCnt;

    public Integer micNoType;

    public Long bizId;

    public Long broadId;

    public Builder() {
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    public Builder appId(Integer appId) {
      this.appId = appId;
      return this;
    }

    public Builder roomId(Long roomId) {
      this.roomId = roomId;
      return this;
    }

    public Builder uid(Long uid) {
      this.uid = uid;
      return this;
    }

    public Builder maxCnt(Integer maxCnt) {
      this.maxCnt = maxCnt;
      return this;
    }

    public Builder micNoType(Integer micNoType) {
      this.micNoType = micNoType;
      return this;
    }

    public Builder bizId(Long bizId) {
      this.bizId = bizId;
      return this;
    }

    public Builder broadId(Long broadId) {
      this.broadId = broadId;
      return this;
    }

    @Override
    public StartGroupReq build() {
      // Passes each required value with its name so the thrown exception names whichever are null.
      if (appId == null || roomId == null || uid == null || micNoType == null) {
        throw Internal.missingRequiredFields(appId, "appId",
            roomId, "roomId",
            uid, "uid",
            micNoType, "micNoType");
      }
      return new StartGroupReq(uniqueId, appId, roomId, uid, maxCnt, micNoType, bizId, broadId, super.buildUnknownFields());
    }
  }
}
