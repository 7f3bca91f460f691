/*
 * Holds a request with an optional uniqueId and the required appId and uid, and turns it into
 * protobuf bytes and back with Wire. Callers fill a Builder, and its build() rejects a missing
 * appId or uid. The nested adapter decodes by feeding each field into a Builder and then calling
 * build(), so received bytes face the same check. Size and encoding walk tags 1 to 3 in order and
 * then append any unrecognized fields kept from decoding.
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
 * /! 取消麦序请求
 */
public final class CancelCallReq extends Message<CancelCallReq, CancelCallReq.Builder> {
  public static final ProtoAdapter<CancelCallReq> ADAPTER = new ProtoAdapter_CancelCallReq();

  private static final long serialVersionUID = 0L;

  /**
   * These declared defaults are never applied here, so an unset uniqueId stays null rather than
   * becoming 0.
   */
  public static final Long DEFAULT_UNIQUEID = 0L;

  public static final Integer DEFAULT_APPID = 0;

  public static final Long DEFAULT_UID = 0L;

  /**
   * The tag numbers are the wire contract: changing one makes bytes from other senders land in the
   * wrong field or become unknown fields.
   */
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
  public final Long uid;

  /**
   * Unlike Builder.build(), this path does no null check on the required fields.
   */
  public CancelCallReq(Long uniqueId, Integer appId, Long uid) {
    this(uniqueId, appId, uid, ByteString.EMPTY);
  }

  public CancelCallReq(Long uniqueId, Integer appId, Long uid, ByteString unknownFields) {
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
    if (!(other instanceof CancelCallReq)) return false;
    CancelCallReq o = (CancelCallReq) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId)
        && appId.equals(o.appId)
        && uid.equals(o.uid);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
    // hash that truly comes out as 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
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
    // Each part starts with ", " and the first two characters are then replaced by the prefix.
    // With uniqueId null, appId 5 and uid 9, ", appId=5, uid=9" becomes "CancelCallReq{appId=5,
    // uid=9}".
    StringBuilder builder = new StringBuilder();
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    builder.append(", appId=").append(appId);
    builder.append(", uid=").append(uid);
    return builder.replace(0, 2, "CancelCallReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CancelCallReq, Builder> {
    public Long uniqueId;

    public Integer appId;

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

    public Builder uid(Long uid) {
      this.uid = uid;
      return this;
    }

    @Override
    public CancelCallReq build() {
      // Both fields are tested together so that the exception names every missing one, not just
      // the first.
      if (appId == null
          || uid == null) {
        throw Internal.missingRequiredFields(appId, "appId",
            uid, "uid");
      }
      return new CancelCallReq(uniqueId, appId, uid, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CancelCallReq extends ProtoAdapter<CancelCallReq> {
    ProtoAdapter_CancelCallReq() {
      super(FieldEncoding.LENGTH_DELIMITED, CancelCallReq.class);
    }

    @Override
    public int encodedSize(CancelCallReq value) {
      // This must agree with encode byte for byte. An absent uniqueId adds nothing. An appId of 5
      // costs 2 bytes: one for the tag-2 key and one for the varint.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.appId)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uid)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CancelCallReq value) throws IOException {
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.appId);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.uid);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CancelCallReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. A repeated tag overwrites the earlier value
      // in the builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.appId(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.uid(ProtoAdapter.UINT64.decode(reader)); break;
          // Unknown tags are read with their raw encoding and kept, so they are written back on
          // re-encode.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // This throws if tag 2 or tag 3 never appeared in the bytes.
      return builder.build();
    }

    @Override
    public CancelCallReq redact(CancelCallReq value) {
      // Only unknown fields are dropped; all three known fields are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
