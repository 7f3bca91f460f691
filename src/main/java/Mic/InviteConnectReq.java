/*
 * Defines an immutable Wire protobuf message with an optional uniqueId, the required appId, uid
 * and toUid, and an optional mute flag. The nested adapter writes present fields in ascending tag
 * order, then appends any preserved unknown bytes. Decoding reads tags into a fresh Builder until
 * the message ends and finishes with build(), which throws when a required id is absent. equals,
 * hashCode and toString skip null checks for the three required fields because build() guarantees
 * they are set; the optional ones are handled null-safely.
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
 * 邀请主动方主动接入请求
 */
public final class InviteConnectReq extends Message<InviteConnectReq, InviteConnectReq.Builder> {
  /**
   * Shared codec given to the superclass; every instance encodes and decodes through
   * ProtoAdapter_InviteConnectReq.
   */
  public static final ProtoAdapter<InviteConnectReq> ADAPTER = new ProtoAdapter_InviteConnectReq();

  private static final long serialVersionUID = 0L;

  /**
   * None of these defaults is applied by build(): a missing uniqueId or mute stays null, which
   * differs on the wire from an explicit false or 0.
   */
  public static final Long DEFAULT_UNIQUEID = 0L;

  public static final Integer DEFAULT_APPID = 0;

  public static final Long DEFAULT_UID = 0L;

  public static final Long DEFAULT_TOUID = 0L;

  public static final Boolean DEFAULT_MUTE = false;

  /**
   * Optional; when null it is skipped in size, encoding, hash and toString.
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

  /**
   * 邀请方userId
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long uid;

  /**
   * 被邀请方userId
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long toUid;

  /**
   * 主动接入后设置是否静音
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean mute;

  /**
   * Convenience form with no unknown fields.
   */
  public InviteConnectReq(Long uniqueId, Integer appId, Long uid, Long toUid, Boolean mute) {
    this(uniqueId, appId, uid, toUid, mute, ByteString.EMPTY);
  }

  /**
   * Does not validate required fields; only Builder.build() does, so direct callers must pass
   * non-null appId, uid and toUid.
   */
  public InviteConnectReq(Long uniqueId, Integer appId, Long uid, Long toUid, Boolean mute,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uniqueId = uniqueId;
    this.appId = appId;
    this.uid = uid;
    this.toUid = toUid;
    this.mute = mute;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uniqueId = uniqueId;
    builder.appId = appId;
    builder.uid = uid;
    builder.toUid = toUid;
    builder.mute = mute;
    // Copying the unknown bytes lets a rebuilt copy keep tags this class does not model.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof InviteConnectReq)) return false;
    InviteConnectReq o = (InviteConnectReq) other;
    // Required fields use plain equals since build() guarantees them; uniqueId and mute use a
    // null-safe compare, so null and false are unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId)
        && appId.equals(o.appId)
        && uid.equals(o.uid)
        && toUid.equals(o.toUid)
        && Internal.equals(mute, o.mute);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the value, with 0 meaning not yet computed.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      result = result * 37 + appId.hashCode();
      result = result * 37 + uid.hashCode();
      result = result * 37 + toUid.hashCode();
      // A null mute adds 0 and Boolean.FALSE adds its own non-zero hash, so the two hash
      // differently.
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
    // Replaces the leading ", " with the class name; for example appId 1, uid 2, toUid 3 and mute
    // true give InviteConnectReq{appId=1, uid=2, toUid=3, mute=true}.
    return builder.replace(0, 2, "InviteConnectReq{").append('}').toString();
  }

  private static final class ProtoAdapter_InviteConnectReq extends ProtoAdapter<InviteConnectReq> {
    ProtoAdapter_InviteConnectReq() {
      super(FieldEncoding.LENGTH_DELIMITED, InviteConnectReq.class);
    }

    @Override
    public int encodedSize(InviteConnectReq value) {
      // Must equal what encode writes: tags 1 and 5 only when non-null, tags 2 to 4 always, plus
      // the raw unknown bytes.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.appId)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uid)
          + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.toUid)
          + (value.mute != null ? ProtoAdapter.BOOL.encodedSizeWithTag(5, value.mute) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, InviteConnectReq value) throws IOException {
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.appId);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.uid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.toUid);
      // mute is written only when non-null, so an explicit false is still sent while null leaves
      // the tag out.
      if (value.mute != null) ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.mute);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public InviteConnectReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads until nextTag returns -1; if a tag appears twice, the later value replaces the
      // earlier one.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.appId(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.toUid(ProtoAdapter.UINT64.decode(reader)); break;
          case 5: builder.mute(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // Unknown tags are decoded by wire type alone and stored so re-encoding keeps them.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the scope opened by beginMessage, which keeps the reader positioned correctly for
      // nested messages.
      reader.endMessage(token);
      // Throws if appId, uid or toUid never appeared in the input.
      return builder.build();
    }

    @Override
    public InviteConnectReq redact(InviteConnectReq value) {
      // Strips only the unknown fields; all five known fields are kept because none is marked for
      // redaction.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable collector with public fields; chained setters return this.
   */
  public static final class Builder extends Message.Builder<InviteConnectReq, Builder> {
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
    public InviteConnectReq build() {
      // All three required ids are checked together, and the exception names every one that is
      // missing.
      if (appId == null
          || uid == null
          || toUid == null) {
        throw Internal.missingRequiredFields(appId, "appId",
            uid, "uid",
            toUid, "toUid");
      }
      return new InviteConnectReq(uniqueId, appId, uid, toUid, mute, super.buildUnknownFields());
    }
  }
}
