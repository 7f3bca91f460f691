/*
 * Defines an immutable Wire protobuf message with four integer fields: an optional uniqueId and
 * the required appId, uid and toUid. A nested adapter measures, writes and reads the wire form,
 * and a mutable Builder collects field values. Decoding fills a fresh Builder tag by tag and
 * finishes with build(), so input lacking any required field throws there instead of yielding a
 * partial object. Unrecognised tags are kept as unknownFields and written after the known fields,
 * so a decode-then-encode round trip preserves them.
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

public final class InviteCancelReq extends Message<InviteCancelReq, InviteCancelReq.Builder> {
  /**
   * Shared codec handed to the superclass constructor; every instance encodes and decodes through
   * ProtoAdapter_InviteCancelReq.
   */
  public static final ProtoAdapter<InviteCancelReq> ADAPTER = new ProtoAdapter_InviteCancelReq();

  private static final long serialVersionUID = 0L;

  /**
   * Nothing in this class applies these defaults: an unset uniqueId stays null through build() and
   * is then left out of the encoding.
   */
  public static final Long DEFAULT_UNIQUEID = 0L;

  public static final Integer DEFAULT_APPID = 0;

  public static final Long DEFAULT_UID = 0L;

  public static final Long DEFAULT_TOUID = 0L;

  /**
   * Optional field: when null it adds nothing to encodedSize, encode, hashCode or toString.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  /**
   * AppId
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer appId;

  /**
   * 邀请方Uid
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long uid;

  /**
   * 被邀请Uid
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long toUid;

  /**
   * Convenience form with no unknown fields.
   */
  public InviteCancelReq(Long uniqueId, Integer appId, Long uid, Long toUid) {
    this(uniqueId, appId, uid, toUid, ByteString.EMPTY);
  }

  /**
   * Required fields are not checked here, only in Builder.build(), so callers of this constructor
   * must supply non-null appId, uid and toUid.
   */
  public InviteCancelReq(Long uniqueId, Integer appId, Long uid, Long toUid, ByteString unknownFields) {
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
    // Carrying the unknown bytes into the builder lets a copy built from it keep fields this class
    // does not model.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof InviteCancelReq)) return false;
    InviteCancelReq o = (InviteCancelReq) other;
    // appId, uid and toUid are compared with plain equals because build() guarantees they are
    // non-null; uniqueId may be null, so it uses a null-safe compare.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId)
        && appId.equals(o.appId)
        && uid.equals(o.uid)
        && toUid.equals(o.toUid);
  }

  @Override
  public int hashCode() {
    // The hashCode field inherited from Message caches the result, and 0 means not yet computed,
    // so a message whose true hash is 0 is recomputed on every call.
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
    // Each part starts with ", ", and replace swaps the first two characters for the class name;
    // for example null uniqueId, appId 1, uid 2, toUid 3 gives InviteCancelReq{appId=1, uid=2,
    // toUid=3}.
    return builder.replace(0, 2, "InviteCancelReq{").append('}').toString();
  }

  private static final class ProtoAdapter_InviteCancelReq extends ProtoAdapter<InviteCancelReq> {
    ProtoAdapter_InviteCancelReq() {
      super(FieldEncoding.LENGTH_DELIMITED, InviteCancelReq.class);
    }

    @Override
    public int encodedSize(InviteCancelReq value) {
      // Must agree byte for byte with encode: tag 1 only when present, tags 2 to 4 always, plus
      // the raw unknown-field bytes.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.appId)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uid)
          + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.toUid)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, InviteCancelReq value) throws IOException {
      // Known fields go out in ascending tag order, and preserved unknown bytes are appended last.
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.appId);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.uid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.toUid);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public InviteCancelReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag repeats, the later value wins because each setter overwrites the earlier one.
          case 1: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.appId(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.toUid(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // The peeked wire type picks a raw adapter, so an unknown field is consumed and stored
            // without knowing its schema type.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the message opened by beginMessage using its token, so the reader resumes correctly
      // when this message is nested.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public InviteCancelReq redact(InviteCancelReq value) {
      // Only the unknown fields are dropped; all four known fields survive because none is marked
      // for redaction.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable collector with public fields; setters return this so calls can be chained.
   */
  public static final class Builder extends Message.Builder<InviteCancelReq, Builder> {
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
    public InviteCancelReq build() {
      // Collects every missing required field name into one exception rather than failing on the
      // first.
      if (appId == null
          || uid == null
          || toUid == null) {
        throw Internal.missingRequiredFields(appId, "appId",
            uid, "uid",
            toUid, "toUid");
      }
      return new InviteCancelReq(uniqueId, appId, uid, toUid, super.buildUnknownFields());
    }
  }
}
