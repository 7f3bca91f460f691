/*
 * Defines an immutable protobuf message, serialized with the Wire library, that holds an optional
 * uniqueId and the required appId, uid and toUid. Instances come from the constructors or from
 * Builder, and newBuilder() copies an instance back into a Builder for edits. The nested adapter
 * converts instances to and from wire bytes. Its decode fills a Builder and ends with build(), so
 * decoded input that lacks tag 2, 3 or 4 fails the same way as hand-built input. Tags the adapter
 * does not know are kept and written back out on encode.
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

public final class HangUpReq extends Message<HangUpReq, HangUpReq.Builder> {
  /**
   * Initialized before any instance exists, because each constructor passes it to the superclass
   * as the adapter used for encoding.
   */
  public static final ProtoAdapter<HangUpReq> ADAPTER = new ProtoAdapter_HangUpReq();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_UNIQUEID = 0L;

  public static final Integer DEFAULT_APPID = 0;

  public static final Long DEFAULT_UID = 0L;

  public static final Long DEFAULT_TOUID = 0L;

  /**
   * 唯一id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  /**
   * app id
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer appId;

  /**
   * 用户
   */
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

  public HangUpReq(Long uniqueId, Integer appId, Long uid, Long toUid) {
    this(uniqueId, appId, uid, toUid, ByteString.EMPTY);
  }

  /**
   * Keeps the given unknown-field bytes so encode can write them back unchanged; the four-argument
   * form passes empty bytes. Nothing here checks for nulls; only Builder.build() enforces the
   * required fields.
   */
  public HangUpReq(Long uniqueId, Integer appId, Long uid, Long toUid, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uniqueId = uniqueId;
    this.appId = appId;
    this.uid = uid;
    this.toUid = toUid;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uniqueId = uniqueId;
    builder.appId = appId;
    builder.uid = uid;
    builder.toUid = toUid;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof HangUpReq)) return false;
    HangUpReq o = (HangUpReq) other;
    // appId, uid and toUid are compared by calling equals on them directly, so they are expected
    // to be non-null, as Builder.build() ensures. The optional uniqueId uses a null-safe
    // comparison.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId)
        && appId.equals(o.appId)
        && uid.equals(o.uid)
        && toUid.equals(o.toUid);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed. A
    // message whose hash really is 0 is therefore recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      result = result * 37 + appId.hashCode();
      result = result * 37 + uid.hashCode();
      result = result * 37 + toUid.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each field is appended with a leading ", ", and the first two characters are then replaced
    // by the prefix. For example, with uniqueId null, appId 1, uid 2 and toUid 3, ", appId=1,
    // uid=2, toUid=3" becomes "HangUpReq{appId=1, uid=2, toUid=3}".
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    builder.append(", appId=").append(appId);
    builder.append(", uid=").append(uid);
    builder.append(", toUid=").append(toUid);
    return builder.replace(0, 2, "HangUpReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<HangUpReq, Builder> {
    public Long uniqueId;

    public Integer appId;

    public Long uid;

    public Long toUid;

    public Builder() {
    }

    /**
     * 唯一id
     */
    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    /**
     * app id
     */
    public Builder appId(Integer appId) {
      this.appId = appId;
      return this;
    }

    /**
     * 用户
     */
    public Builder uid(Long uid) {
      this.uid = uid;
      return this;
    }

    public Builder toUid(Long toUid) {
      this.toUid = toUid;
      return this;
    }

    @Override
    public HangUpReq build() {
      // Only the three required fields are checked, and the thrown exception names each of them
      // that is null. uniqueId may stay null.
      if (appId == null
          || uid == null
          || toUid == null) {
        throw Internal.missingRequiredFields(appId, "appId",
            uid, "uid",
            toUid, "toUid");
      }
      return new HangUpReq(uniqueId, appId, uid, toUid, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_HangUpReq extends ProtoAdapter<HangUpReq> {
    ProtoAdapter_HangUpReq() {
      super(FieldEncoding.LENGTH_DELIMITED, HangUpReq.class);
    }

    @Override
    public int encodedSize(HangUpReq value) {
      // Must stay in step with encode. uniqueId counts only when it is non-null, the three
      // required fields always count, and the preserved unknown bytes add their raw length.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.appId)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uid)
          + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.toUid)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, HangUpReq value) throws IOException {
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.appId);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.uid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.toUid);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public HangUpReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. A repeated tag overwrites the earlier value
      // in the builder: two tag-3 entries, 5 then 9, leave uid as 9.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.appId(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.toUid(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // An unknown tag is read with the raw adapter for its wire encoding and stored rather
            // than skipped, so a later encode emits it again.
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
    public HangUpReq redact(HangUpReq value) {
      // Only unknown fields are removed, because no declared field is marked for redaction.
      // build() still rejects a value that is missing a required field.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
