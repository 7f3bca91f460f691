/*
 * Holds a request with a required appId, uid and mute flag plus an optional uniqueId, and converts
 * it to and from protobuf bytes. It has the fields of MuteReq minus toUid and isLimit. Instances
 * are immutable, so a change means calling newBuilder, which copies the fields and kept unknown
 * bytes into a Builder whose build rejects any missing required field. ADAPTER writes tags 1 to 4
 * in order, then the unknown bytes. Its decode gathers tags into a Builder and calls build, so
 * incomplete bytes fail to decode.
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

public final class MuteSelfCallReq extends Message<MuteSelfCallReq, MuteSelfCallReq.Builder> {
  public static final ProtoAdapter<MuteSelfCallReq> ADAPTER = new ProtoAdapter_MuteSelfCallReq();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_UNIQUEID = 0L;

  public static final Integer DEFAULT_APPID = 0;

  public static final Long DEFAULT_UID = 0L;

  public static final Boolean DEFAULT_MUTE = false;

  /**
   * Optional: null means absent and is skipped by size, encode and toString.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  /**
   * Required: build rejects null here and for uid and mute, so the instance methods use all three
   * without null checks.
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
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      label = WireField.Label.REQUIRED
  )
  public final Boolean mute;

  public MuteSelfCallReq(Long uniqueId, Integer appId, Long uid, Boolean mute) {
    this(uniqueId, appId, uid, mute, ByteString.EMPTY);
  }

  public MuteSelfCallReq(Long uniqueId, Integer appId, Long uid, Boolean mute,
      ByteString unknownFields) {
    // unknownFields keeps raw bytes of unread tags; the four-argument constructor passes
    // ByteString.EMPTY.
    super(ADAPTER, unknownFields);
    this.uniqueId = uniqueId;
    this.appId = appId;
    this.uid = uid;
    this.mute = mute;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uniqueId = uniqueId;
    builder.appId = appId;
    builder.uid = uid;
    builder.mute = mute;
    // Copying unknown bytes keeps them through a rebuild and the next encode.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MuteSelfCallReq)) return false;
    MuteSelfCallReq o = (MuteSelfCallReq) other;
    // uniqueId may be null, so it is compared with Internal.equals, which treats two nulls as
    // equal; the required fields use their own equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId)
        && appId.equals(o.appId)
        && uid.equals(o.uid)
        && mute.equals(o.mute);
  }

  @Override
  public int hashCode() {
    // Cached in the Message hashCode field, where 0 means not yet computed, so a true hash of 0 is
    // recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      result = result * 37 + appId.hashCode();
      result = result * 37 + uid.hashCode();
      result = result * 37 + mute.hashCode();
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
    builder.append(", mute=").append(mute);
    // Parts begin with ", ", which the replace drops; appId 1, uid 5 and mute false give
    // "MuteSelfCallReq{appId=1, uid=5, mute=false}".
    return builder.replace(0, 2, "MuteSelfCallReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<MuteSelfCallReq, Builder> {
    public Long uniqueId;

    public Integer appId;

    public Long uid;

    public Boolean mute;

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

    public Builder mute(Boolean mute) {
      this.mute = mute;
      return this;
    }

    @Override
    public MuteSelfCallReq build() {
      // Throws an exception naming each null required field, so decode of bytes missing tag 2, 3
      // or 4 fails too.
      if (appId == null
          || uid == null
          || mute == null) {
        throw Internal.missingRequiredFields(appId, "appId",
            uid, "uid",
            mute, "mute");
      }
      return new MuteSelfCallReq(uniqueId, appId, uid, mute, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_MuteSelfCallReq extends ProtoAdapter<MuteSelfCallReq> {
    ProtoAdapter_MuteSelfCallReq() {
      super(FieldEncoding.LENGTH_DELIMITED, MuteSelfCallReq.class);
    }

    @Override
    public int encodedSize(MuteSelfCallReq value) {
      // Must equal what encode writes. For example appId 1, uid 5 and mute false cost 2 bytes
      // each, 6 in total with no uniqueId and no unknown bytes.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.appId)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uid)
          + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.mute)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MuteSelfCallReq value) throws IOException {
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.appId);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.uid);
      ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.mute);
      // Unknown bytes are written last, so tags this class does not read survive a decode-encode
      // round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MuteSelfCallReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage's token must be passed to endMessage to close this nested message's bounds.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end; a repeated tag replaces the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.appId(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.mute(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // Unrecognised tag: its value is read by wire type and stored as an unknown field
            // rather than rejected.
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
    public MuteSelfCallReq redact(MuteSelfCallReq value) {
      // Redaction strips only unknown fields and keeps appId, uid, mute and uniqueId.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
