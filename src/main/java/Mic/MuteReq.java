/*
 * Holds a request naming an appId, a sender uid, a target toUid and a required mute flag, plus an
 * optional uniqueId and isLimit, and converts it to and from protobuf bytes. Instances are
 * immutable, so a change means calling newBuilder, which copies every field and the kept unknown
 * bytes into a mutable Builder whose build checks the four required fields. The nested adapter,
 * exposed as ADAPTER, sizes and writes tags 1 to 6 in tag order. Its decode fills a Builder tag by
 * tag and then calls build, so bytes lacking a required field fail to decode. Tags this class does
 * not read are kept as raw bytes and written back after the known ones.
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

public final class MuteReq extends Message<MuteReq, MuteReq.Builder> {
  /**
   * Shared adapter handed to every instance through the superclass constructor; callers encode and
   * decode through it.
   */
  public static final ProtoAdapter<MuteReq> ADAPTER = new ProtoAdapter_MuteReq();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_UNIQUEID = 0L;

  public static final Integer DEFAULT_APPID = 0;

  public static final Long DEFAULT_UID = 0L;

  public static final Long DEFAULT_TOUID = 0L;

  public static final Boolean DEFAULT_MUTE = false;

  public static final Boolean DEFAULT_ISLIMIT = true;

  /**
   * Optional: null means absent, so size, encode, equals, hashCode and toString each null-check it
   * before use.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  /**
   * Required: build rejects a null appId, uid, toUid or mute, which is why equals, hashCode and
   * the adapter use these four without null checks.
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
  public final Long uid;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long toUid;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      label = WireField.Label.REQUIRED
  )
  public final Boolean mute;

  /**
   * Optional like uniqueId; build leaves it null when never set and does not substitute
   * DEFAULT_ISLIMIT.
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean isLimit;

  public MuteReq(Long uniqueId, Integer appId, Long uid, Long toUid, Boolean mute,
      Boolean isLimit) {
    this(uniqueId, appId, uid, toUid, mute, isLimit, ByteString.EMPTY);
  }

  /**
   * unknownFields carries raw bytes of tags kept during decoding; the shorter constructor passes
   * ByteString.EMPTY.
   */
  public MuteReq(Long uniqueId, Integer appId, Long uid, Long toUid, Boolean mute,
      Boolean isLimit, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uniqueId = uniqueId;
    this.appId = appId;
    this.uid = uid;
    this.toUid = toUid;
    this.mute = mute;
    this.isLimit = isLimit;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uniqueId = uniqueId;
    builder.appId = appId;
    builder.uid = uid;
    builder.toUid = toUid;
    builder.mute = mute;
    builder.isLimit = isLimit;
    // Copying unknown bytes lets a rebuilt message still re-encode tags this class does not read.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MuteReq)) return false;
    MuteReq o = (MuteReq) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId)
        && appId.equals(o.appId)
        && uid.equals(o.uid)
        && toUid.equals(o.toUid)
        && mute.equals(o.mute)
        && Internal.equals(isLimit, o.isLimit);
  }

  @Override
  public int hashCode() {
    // The hashCode field is cached on Message, and 0 means not yet computed, so a message whose
    // hash really is 0 recomputes it on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      result = result * 37 + appId.hashCode();
      result = result * 37 + uid.hashCode();
      result = result * 37 + toUid.hashCode();
      result = result * 37 + mute.hashCode();
      result = result * 37 + (isLimit != null ? isLimit.hashCode() : 0);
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
    builder.append(", toUid=").append(toUid);
    builder.append(", mute=").append(mute);
    if (isLimit != null) builder.append(", isLimit=").append(isLimit);
    // Each part begins with ", ", and replacing the first two characters drops that leading
    // separator; with uniqueId and isLimit null the result reads "MuteReq{appId=7, uid=1, toUid=2,
    // mute=true}".
    return builder.replace(0, 2, "MuteReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<MuteReq, Builder> {
    public Long uniqueId;

    public Integer appId;

    public Long uid;

    public Long toUid;

    public Boolean mute;

    public Boolean isLimit;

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

    public Builder uid(Long uid) {
      this.uid = uid;
      return this;
    }

    public Builder toUid(Long toUid) {
      this.toUid = toUid;
      return this;
    }

    public Builder mute(Boolean mute) {
      this.mute = mute;
      return this;
    }

    public Builder isLimit(Boolean isLimit) {
      this.isLimit = isLimit;
      return this;
    }

    @Override
    public MuteReq build() {
      // Any null required field throws an exception naming each missing one, so both direct
      // building and decode fail instead of returning a half-filled request.
      if (appId == null
          || uid == null
          || toUid == null
          || mute == null) {
        throw Internal.missingRequiredFields(appId, "appId",
            uid, "uid",
            toUid, "toUid",
            mute, "mute");
      }
      return new MuteReq(uniqueId, appId, uid, toUid, mute, isLimit, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_MuteReq extends ProtoAdapter<MuteReq> {
    ProtoAdapter_MuteReq() {
      // LENGTH_DELIMITED because a message embedded in another is written as a length-prefixed run
      // of bytes.
      super(FieldEncoding.LENGTH_DELIMITED, MuteReq.class);
    }

    @Override
    public int encodedSize(MuteReq value) {
      // Sums key plus value size for each present field and must match encode byte for byte. For
      // example appId 7 under tag 2 costs 2 bytes, uid 300 under tag 3 costs 3, and a negative
      // appId costs 11 because INT32 writes negatives as ten-byte varints.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.appId)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uid)
          + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.toUid)
          + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.mute)
          + (value.isLimit != null ? ProtoAdapter.BOOL.encodedSizeWithTag(6, value.isLimit) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MuteReq value) throws IOException {
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.appId);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.uid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.toUid);
      ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.mute);
      if (value.isLimit != null) ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.isLimit);
      // Unknown bytes go last, so re-encoding a decoded message keeps tags this class did not
      // recognise.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MuteReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must go back to endMessage, which closes this message's bounds
      // within the enclosing stream.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the message; a tag seen twice overwrites the earlier
      // value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.appId(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.toUid(ProtoAdapter.UINT64.decode(reader)); break;
          case 5: builder.mute(ProtoAdapter.BOOL.decode(reader)); break;
          case 6: builder.isLimit(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // Unrecognised tag: read the value by its wire type and keep it as an unknown field
            // rather than failing.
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
    public MuteReq redact(MuteReq value) {
      // Redaction only strips unknown fields; every known field, ids included, is kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
