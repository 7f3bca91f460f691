/*
 * Holds a request with an optional uniqueId and the required appId, groupId and uid, and converts
 * it to and from protobuf bytes with Wire. Callers fill a Builder, and its build() rejects the
 * request unless all three required fields are set. The nested adapter decodes by feeding each
 * field into a Builder and then calling build(), so bytes lacking tag 2, 3 or 4 fail to decode.
 * Size and encoding walk tags 1 to 4 in order and then append the unrecognized fields kept from
 * decoding.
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
 * /! 清除麦序请求
 */
public final class ClearMicReq extends Message<ClearMicReq, ClearMicReq.Builder> {
  public static final ProtoAdapter<ClearMicReq> ADAPTER = new ProtoAdapter_ClearMicReq();

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are declared but not applied, so an unset uniqueId stays null.
   */
  public static final Long DEFAULT_UNIQUEID = 0L;

  public static final Integer DEFAULT_APPID = 0;

  public static final Long DEFAULT_GROUPID = 0L;

  public static final Long DEFAULT_UID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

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
  public final Long groupId;

  /**
   * uid is tag 4 here, while the cancel request carries uid at tag 3, so the two layouts cannot be
   * swapped.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long uid;

  /**
   * This constructor starts with no unknown fields and does not check the required fields for
   * null.
   */
  public ClearMicReq(Long uniqueId, Integer appId, Long groupId, Long uid) {
    this(uniqueId, appId, groupId, uid, ByteString.EMPTY);
  }

  public ClearMicReq(Long uniqueId, Integer appId, Long groupId, Long uid, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uniqueId = uniqueId;
    this.appId = appId;
    this.groupId = groupId;
    this.uid = uid;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uniqueId = uniqueId;
    builder.appId = appId;
    builder.groupId = groupId;
    builder.uid = uid;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ClearMicReq)) return false;
    ClearMicReq o = (ClearMicReq) other;
    // uniqueId may be null and goes through Internal.equals. The three required fields are
    // compared directly.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId)
        && appId.equals(o.appId)
        && groupId.equals(o.groupId)
        && uid.equals(o.uid);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed. Fields
    // are folded in declaration order with multiplier 37, and a null uniqueId contributes 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      result = result * 37 + appId.hashCode();
      result = result * 37 + groupId.hashCode();
      result = result * 37 + uid.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // With uniqueId null, appId 1, groupId 2 and uid 3, the result is "ClearMicReq{appId=1,
    // groupId=2, uid=3}" after the leading ", " is replaced.
    StringBuilder builder = new StringBuilder();
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    builder.append(", appId=").append(appId);
    builder.append(", groupId=").append(groupId);
    builder.append(", uid=").append(uid);
    return builder.replace(0, 2, "ClearMicReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ClearMicReq, Builder> {
    public Long uniqueId;

    public Integer appId;

    public Long groupId;

    public Long uid;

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

    public Builder groupId(Long groupId) {
      this.groupId = groupId;
      return this;
    }

    public Builder uid(Long uid) {
      this.uid = uid;
      return this;
    }

    @Override
    public ClearMicReq build() {
      // All three are checked at once so the exception lists every missing name; a builder with
      // only appId set reports both groupId and uid.
      if (appId == null
          || groupId == null
          || uid == null) {
        throw Internal.missingRequiredFields(appId, "appId",
            groupId, "groupId",
            uid, "uid");
      }
      return new ClearMicReq(uniqueId, appId, groupId, uid, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ClearMicReq extends ProtoAdapter<ClearMicReq> {
    ProtoAdapter_ClearMicReq() {
      super(FieldEncoding.LENGTH_DELIMITED, ClearMicReq.class);
    }

    @Override
    public int encodedSize(ClearMicReq value) {
      // This must equal what encode writes. For example, a groupId of 300 costs 3 bytes: a
      // one-byte tag-3 key plus a two-byte varint, since 300 does not fit in seven bits.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.appId)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.groupId)
          + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.uid)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ClearMicReq value) throws IOException {
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.appId);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.groupId);
      ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.uid);
      // Unknown fields are written last, after tags 1 to 4.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ClearMicReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes are consumed. Repeated tags keep the last
      // value read.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.appId(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.groupId(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.uid(ProtoAdapter.UINT64.decode(reader)); break;
          // Unknown tags are decoded with their raw encoding and stored, so re-encoding reproduces
          // them.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // This throws if any of tags 2, 3 or 4 was absent from the input.
      return builder.build();
    }

    @Override
    public ClearMicReq redact(ClearMicReq value) {
      // Only unknown fields are cleared; all four known fields pass through unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
