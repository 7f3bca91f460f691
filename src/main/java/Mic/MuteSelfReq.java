/*
 * A Wire protobuf request message with a required appId, uid and mute flag, and an optional
 * uniqueId and isLimit flag. The Builder gathers values from callers or from the adapter's
 * tag-by-tag decode, and its build() rejects the message unless all three required fields are set.
 * Encoding writes the present fields in tag order, followed by any unrecognised bytes carried in
 * unknownFields. newBuilder lets a decoded message be changed and rebuilt without losing those
 * bytes.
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

public final class MuteSelfReq extends Message<MuteSelfReq, MuteSelfReq.Builder> {
  public static final ProtoAdapter<MuteSelfReq> ADAPTER = new ProtoAdapter_MuteSelfReq();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_UNIQUEID = 0L;

  public static final Integer DEFAULT_APPID = 0;

  public static final Long DEFAULT_UID = 0L;

  public static final Boolean DEFAULT_MUTE = false;

  /**
   * The default constants are never applied in this class: when tag 5 is absent, decode leaves
   * isLimit null rather than true, and readers must handle that null.
   */
  public static final Boolean DEFAULT_ISLIMIT = true;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  /**
   * appId, uid and mute are all required; equals, hashCode, toString and the adapter use them
   * without null checks and rely on build() having enforced them.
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

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean isLimit;

  public MuteSelfReq(Long uniqueId, Integer appId, Long uid, Boolean mute, Boolean isLimit) {
    this(uniqueId, appId, uid, mute, isLimit, ByteString.EMPTY);
  }

  public MuteSelfReq(Long uniqueId, Integer appId, Long uid, Boolean mute, Boolean isLimit, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uniqueId = uniqueId;
    this.appId = appId;
    this.uid = uid;
    this.mute = mute;
    this.isLimit = isLimit;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uniqueId = uniqueId;
    builder.appId = appId;
    builder.uid = uid;
    builder.mute = mute;
    builder.isLimit = isLimit;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MuteSelfReq)) return false;
    MuteSelfReq o = (MuteSelfReq) other;
    // Unknown bytes count toward equality, and the two optional fields are compared with
    // null-tolerant Internal.equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId)
        && appId.equals(o.appId)
        && uid.equals(o.uid)
        && mute.equals(o.mute)
        && Internal.equals(isLimit, o.isLimit);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field once it is nonzero; every field, including the
    // unknown bytes, feeds it with a multiplier of 37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      result = result * 37 + appId.hashCode();
      result = result * 37 + uid.hashCode();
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
    builder.append(", mute=").append(mute);
    if (isLimit != null) builder.append(", isLimit=").append(isLimit);
    // The leading ", " of the first field is swapped for the class name; with no uniqueId, appId
    // 7, uid 42, mute true and no isLimit the output is MuteSelfReq{appId=7, uid=42, mute=true}.
    return builder.replace(0, 2, "MuteSelfReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<MuteSelfReq, Builder> {
    public Long uniqueId;

    public Integer appId;

    public Long uid;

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

    public Builder mute(Boolean mute) {
      this.mute = mute;
      return this;
    }

    public Builder isLimit(Boolean isLimit) {
      this.isLimit = isLimit;
      return this;
    }

    @Override
    public MuteSelfReq build() {
      // All three required fields are checked together, so one exception names every missing field
      // instead of stopping at the first.
      if (appId == null
          || uid == null
          || mute == null) {
        throw Internal.missingRequiredFields(appId, "appId",
            uid, "uid",
            mute, "mute");
      }
      return new MuteSelfReq(uniqueId, appId, uid, mute, isLimit, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_MuteSelfReq extends ProtoAdapter<MuteSelfReq> {
    ProtoAdapter_MuteSelfReq() {
      super(FieldEncoding.LENGTH_DELIMITED, MuteSelfReq.class);
    }

    @Override
    public int encodedSize(MuteSelfReq value) {
      // For example, a null uniqueId adds 0, appId 7 adds 2, uid 300 adds 3 (its varint needs two
      // bytes), mute adds 2 and isLimit false adds 2, for 9 bytes. An explicit false isLimit is
      // still written because only null is skipped.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.appId)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uid)
          + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.mute)
          + (value.isLimit != null ? ProtoAdapter.BOOL.encodedSizeWithTag(5, value.isLimit) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MuteSelfReq value) throws IOException {
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.appId);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.uid);
      ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.mute);
      if (value.isLimit != null) ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.isLimit);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MuteSelfReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag() yields -1 once this message's bytes are used up; a later copy of a tag replaces
      // the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.appId(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.mute(ProtoAdapter.BOOL.decode(reader)); break;
          case 5: builder.isLimit(ProtoAdapter.BOOL.decode(reader)); break;
          // An unrecognised tag is decoded by its wire type and kept on the builder for
          // re-encoding.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // A decoded message missing tag 2, 3 or 4 makes build() throw here, so decode fails rather
      // than return a partial request.
      return builder.build();
    }

    @Override
    public MuteSelfReq redact(MuteSelfReq value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are removed; appId, uid and the flags are kept because none is marked
      // as redacted.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
