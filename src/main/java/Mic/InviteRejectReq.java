/*
 * Immutable protobuf message on the Wire runtime that carries a request with an optional 64-bit
 * unique id and three required fields: an int32 appId and two 64-bit ids, uid and toUid. The
 * Builder gathers values and build() checks the three required ones together. The nested adapter
 * decodes tag by tag into that Builder, and encodes by writing the optional id only when it is
 * set, then the required fields, then any preserved unknown bytes. equals, hashCode and toString
 * follow the same split between optional and required fields.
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

public final class InviteRejectReq extends Message<InviteRejectReq, InviteRejectReq.Builder> {
  /**
   * Codec shared by all instances; the base Message serializes through it, so encodedSize and
   * encode must agree.
   */
  public static final ProtoAdapter<InviteRejectReq> ADAPTER = new ProtoAdapter_InviteRejectReq();

  private static final long serialVersionUID = 0L;

  /**
   * Default protobuf values; fields missing on the wire stay null in the message and do not take
   * these.
   */
  public static final Long DEFAULT_UNIQUEID = 0L;

  public static final Integer DEFAULT_APPID = 0;

  public static final Long DEFAULT_UID = 0L;

  public static final Long DEFAULT_TOUID = 0L;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      tag = 1
  )
  public final Long uniqueId;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED,
      tag = 2
  )
  public final Integer appId;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED,
      tag = 3
  )
  public final Long uid;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED,
      tag = 4
  )
  public final Long toUid;

  /**
   * Creates a message with no unknown fields and does not check the required fields as
   * Builder.build() does.
   */
  public InviteRejectReq(Long uniqueId, Integer appId, Long uid, Long toUid) {
    this(uniqueId, appId, uid, toUid, ByteString.EMPTY);
  }

  public InviteRejectReq(Long uniqueId, Integer appId, Long uid, Long toUid,
      ByteString unknownFields) {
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
    // Carries the unknown bytes over so that a message rebuilt from this builder still encodes
    // them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof InviteRejectReq)) return false;
    InviteRejectReq o = (InviteRejectReq) other;
    // Only uniqueId may be null here, so only it goes through Internal.equals; the three required
    // fields are compared with equals directly.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId)
        && appId.equals(o.appId)
        && uid.equals(o.uid)
        && toUid.equals(o.toUid);
  }

  @Override
  public int hashCode() {
    // Caches the result in the inherited hashCode field, with 0 meaning not computed, so a true
    // hash of 0 is recomputed on every call.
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
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    builder.append(", appId=").append(appId);
    builder.append(", uid=").append(uid);
    builder.append(", toUid=").append(toUid);
    // Parts start with ", " and the first two characters become the type name. For example, appId
    // 1, uid 2 and toUid 3 without uniqueId give "InviteRejectReq{appId=1, uid=2, toUid=3}". The
    // required parts are always appended, so the replace never runs on an empty builder.
    return builder.replace(0, 2, "InviteRejectReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<InviteRejectReq, Builder> {
    public Long uniqueId;

    public Integer appId;

    public Long uid;

    public Long toUid;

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

    @Override
    public InviteRejectReq build() {
      // All three required fields are checked in one step, so the thrown exception can name every
      // one that is missing, such as both uid and toUid when only appId was set.
      if (appId == null
          || uid == null
          || toUid == null) {
        throw Internal.missingRequiredFields(appId, "appId",
            uid, "uid",
            toUid, "toUid");
      }
      return new InviteRejectReq(uniqueId, appId, uid, toUid, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_InviteRejectReq extends ProtoAdapter<InviteRejectReq> {
    ProtoAdapter_InviteRejectReq() {
      super(FieldEncoding.LENGTH_DELIMITED, InviteRejectReq.class);
    }

    @Override
    public int encodedSize(InviteRejectReq value) {
      // Counts exactly what encode writes: uniqueId only when non-null, each required field
      // always, and the unknown bytes at their stored size.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.appId)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uid)
          + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.toUid)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, InviteRejectReq value) throws IOException {
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
      // appId is written as int32, so a negative value is sign-extended and takes 10 bytes on the
      // wire.
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.appId);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.uid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.toUid);
      // Unknown fields are written last, after the four known tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public InviteRejectReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; when a tag repeats, the later value
      // replaces the earlier one in the builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.appId(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.toUid(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Any tag other than 1 to 4 is read by its wire type and stored, so it survives a
            // decode and re-encode.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // A payload missing tag 2, 3 or 4 fails here, through the required-field check in build().
      return builder.build();
    }

    @Override
    public InviteRejectReq redact(InviteRejectReq value) {
      Builder builder = value.newBuilder();
      // Strips only the unknown fields; all four known values, including the required ids, are
      // kept.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
