/*
 * Immutable protobuf request with the same five fields as ConnectGroupReq: an optional unique id,
 * a required app id, uid and target uid, and an optional mute flag, serialized by the Wire library
 * via the nested ADAPTER. Builder.build() enforces the three required fields. decode also finishes
 * there, so a decoded request never lacks them. newBuilder() turns a message back into an editable
 * Builder, and tags this class does not define are carried along as unknown fields and re-emitted
 * when encoding.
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

public final class ConnectReq extends Message<ConnectReq, ConnectReq.Builder> {
  /**
   * One codec instance for the whole type, handed to the superclass so its encoding helpers
   * delegate here.
   */
  public static final ProtoAdapter<ConnectReq> ADAPTER = new ProtoAdapter_ConnectReq();

  private static final long serialVersionUID = 0L;

  /**
   * Defaults from the schema; nothing in decode applies them, so an absent uniqueId or mute
   * remains null.
   */
  public static final Long DEFAULT_UNIQUEID = 0L;

  public static final Integer DEFAULT_APPID = 0;

  public static final Long DEFAULT_UID = 0L;

  public static final Long DEFAULT_TOUID = 0L;

  public static final Boolean DEFAULT_MUTE = false;

  /**
   * Optional uint64 kept in a signed Long; wire values above 2^63-1 appear negative in Java.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  /**
   * Required: build() rejects null here, and equals, hashCode, toString and encode assume a value
   * is present.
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
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean mute;

  /**
   * Adds no unknown fields; neither constructor checks for null required values, so callers
   * bypassing Builder must supply appId, uid and toUid.
   */
  public ConnectReq(Long uniqueId, Integer appId, Long uid, Long toUid, Boolean mute) {
    this(uniqueId, appId, uid, toUid, mute, ByteString.EMPTY);
  }

  public ConnectReq(Long uniqueId, Integer appId, Long uid, Long toUid, Boolean mute,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uniqueId = uniqueId;
    this.appId = appId;
    this.uid = uid;
    this.toUid = toUid;
    this.mute = mute;
  }

  /**
   * Copies every declared field and the unknown bytes, so an untouched builder rebuilds an equal
   * message.
   */
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uniqueId = uniqueId;
    builder.appId = appId;
    builder.uid = uid;
    builder.toUid = toUid;
    builder.mute = mute;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ConnectReq)) return false;
    ConnectReq o = (ConnectReq) other;
    // Nullable optionals use Internal.equals; required fields are compared by direct equals calls
    // that assume they are set.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId)
        && appId.equals(o.appId)
        && uid.equals(o.uid)
        && toUid.equals(o.toUid)
        && Internal.equals(mute, o.mute);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, and 0 marks it as not computed yet.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      result = result * 37 + appId.hashCode();
      result = result * 37 + uid.hashCode();
      result = result * 37 + toUid.hashCode();
      result = result * 37 + (mute != null ? mute.hashCode() : 0);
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
    if (mute != null) builder.append(", mute=").append(mute);
    // Every part opens with a comma and space, and replace(0, 2, ...) turns the first one into the
    // type name. Example: appId=3, uid=10, toUid=20, mute=false gives ConnectReq{appId=3, uid=10,
    // toUid=20, mute=false}.
    return builder.replace(0, 2, "ConnectReq{").append('}').toString();
  }

  private static final class ProtoAdapter_ConnectReq extends ProtoAdapter<ConnectReq> {
    ProtoAdapter_ConnectReq() {
      super(FieldEncoding.LENGTH_DELIMITED, ConnectReq.class);
    }

    @Override
    public int encodedSize(ConnectReq value) {
      // Adds key and value bytes for each present field, then the unknown bytes. Example: appId=3,
      // uid=10, toUid=20 with no optionals needs one key byte and one value byte per field, 6
      // bytes; uid=300 would take a two-byte varint and add one more.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.appId)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uid)
          + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.toUid)
          + (value.mute != null ? ProtoAdapter.BOOL.encodedSizeWithTag(5, value.mute) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ConnectReq value) throws IOException {
      // Emits known fields in tag order, leaving out null optionals, and finishes with the
      // preserved unknown bytes.
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.appId);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.uid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.toUid);
      if (value.mute != null) ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.mute);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ConnectReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessage bracket the loop; nextTag yields -1 once this message's bytes
      // are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // Repeated tags overwrite the earlier value through the setter, so the last one read
            // is kept.
            builder.uniqueId(ProtoAdapter.UINT64.decode(reader));
            break;
          }
          case 2: {
            builder.appId(ProtoAdapter.INT32.decode(reader));
            break;
          }
          case 3: {
            builder.uid(ProtoAdapter.UINT64.decode(reader));
            break;
          }
          case 4: {
            builder.toUid(ProtoAdapter.UINT64.decode(reader));
            break;
          }
          case 5: {
            builder.mute(ProtoAdapter.BOOL.decode(reader));
            break;
          }
          default: {
            // Unrecognised tags are decoded by the raw adapter for their wire type and retained on
            // the builder.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws if any of tags 2, 3 or 4 was absent from the input.
      return builder.build();
    }

    @Override
    public ConnectReq redact(ConnectReq value) {
      // Strips unknown fields only; every declared field passes through unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<ConnectReq, Builder> {
    public Long uniqueId;

    public Integer appId;

    public Long uid;

    public Long toUid;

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

    public Builder toUid(Long toUid) {
      this.toUid = toUid;
      return this;
    }

    public Builder mute(Boolean mute) {
      this.mute = mute;
      return this;
    }

    @Override
    public ConnectReq build() {
      // Checks the required fields together so the thrown exception lists all that are missing.
      if (appId == null
          || uid == null
          || toUid == null) {
        throw Internal.missingRequiredFields(appId, "appId",
            uid, "uid",
            toUid, "toUid");
      }
      return new ConnectReq(uniqueId, appId, uid, toUid, mute, buildUnknownFields());
    }
  }
}
