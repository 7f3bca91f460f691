/*
 * Immutable Wire protobuf message for a request. It carries a required int32 appId and a required
 * uint64 uid, plus an optional uint64 id. Builder collects the values, and its build() refuses to
 * construct an instance unless both required fields are set. The private adapter encodes the
 * fields under tags 1 to 3 and decodes them back through a Builder, so incoming bytes missing
 * either required tag fail in build(). Unrecognised tags survive a decode and encode round trip.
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

/**
 * 挂断电话
 */
public final class HangUpCallReq extends Message<HangUpCallReq, HangUpCallReq.Builder> {
  public static final ProtoAdapter<HangUpCallReq> ADAPTER = new ProtoAdapter_HangUpCallReq();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_UNIQUEID = 0L;

  /**
   * Proto defaults for reference only; decoding leaves any absent field null instead of filling in
   * these values.
   */
  public static final Integer DEFAULT_APPID = 0;

  public static final Long DEFAULT_UID = 0L;

  /**
   * 唯一识别ID
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  /**
   * 分配的业务id
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer appId;

  /**
   * 挂断电话发起的用户id
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long uid;

  /**
   * Convenience form that attaches no preserved unknown fields.
   */
  public HangUpCallReq(Long uniqueId, Integer appId, Long uid) {
    this(uniqueId, appId, uid, ByteString.EMPTY);
  }

  public HangUpCallReq(Long uniqueId, Integer appId, Long uid, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uniqueId = uniqueId;
    this.appId = appId;
    this.uid = uid;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uniqueId = uniqueId;
    builder.appId = appId;
    builder.uid = uid;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof HangUpCallReq)) return false;
    HangUpCallReq o = (HangUpCallReq) other;
    // appId and uid are compared by calling equals on them directly, relying on build() having
    // required both; only uniqueId may be null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId)
        && appId.equals(o.appId)
        && uid.equals(o.uid);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Computed once and cached, with 0 as the not-yet-computed marker. Fields fold in as
      // result*37 plus the field hash: with unknown-field hash h and uniqueId null, the value
      // after that step is h*37.
      result = unknownFields().hashCode();
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      result = result * 37 + appId.hashCode();
      result = result * 37 + uid.hashCode();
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
    // The leading ", " is replaced by the prefix, so uniqueId null, appId 7 and uid 42 print as
    // "HangUpCallReq{appId=7, uid=42}".
    return builder.replace(0, 2, "HangUpCallReq{").append('}').toString();
  }

  private static final class ProtoAdapter_HangUpCallReq extends ProtoAdapter<HangUpCallReq> {
    ProtoAdapter_HangUpCallReq() {
      super(FieldEncoding.LENGTH_DELIMITED, HangUpCallReq.class);
    }

    @Override
    public int encodedSize(HangUpCallReq value) {
      // Matches encode byte for byte. The int32 varint sizes show how it works: appId 5 costs 1
      // tag byte plus 1 value byte, 2 in total, while a negative appId such as -1 is sign-extended
      // to a 10-byte varint, 11 in total.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.appId)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uid)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, HangUpCallReq value) throws IOException {
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.appId);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.uid);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public HangUpCallReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.appId(ProtoAdapter.INT32.decode(reader)); break;
          // The uint64 value is read into a signed Long, so wire values above Long.MAX_VALUE come
          // back negative.
          case 3: builder.uid(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Any other tag is read raw according to its wire type and kept on the builder.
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
    public HangUpCallReq redact(HangUpCallReq value) {
      Builder builder = value.newBuilder();
      // No field of this message is redacted; only the preserved unknown tags are dropped.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<HangUpCallReq, Builder> {
    public Long uniqueId;

    public Integer appId;

    public Long uid;

    public Builder() {
    }

    /**
     * 唯一识别ID
     */
    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    /**
     * 分配的业务id
     */
    public Builder appId(Integer appId) {
      this.appId = appId;
      return this;
    }

    /**
     * 挂断电话发起的用户id
     */
    public Builder uid(Long uid) {
      this.uid = uid;
      return this;
    }

    @Override
    public HangUpCallReq build() {
      // Both required fields are checked together, so the exception is built from both names and
      // values, not just the first missing one.
      if (appId == null
          || uid == null) {
        throw Internal.missingRequiredFields(appId, "appId",
            uid, "uid");
      }
      return new HangUpCallReq(uniqueId, appId, uid, super.buildUnknownFields());
    }
  }
}
