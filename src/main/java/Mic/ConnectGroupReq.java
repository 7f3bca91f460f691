/*
 * Immutable protobuf message carrying a unique id, an app id, a sender uid, a target uid and a
 * mute flag, encoded and decoded by the Wire library through the nested ADAPTER. Instances come
 * from the constructors or from Builder, whose build() rejects a missing appId, uid or toUid.
 * Decoding also ends in build(), so a parsed message always has those three set. newBuilder()
 * copies a message back into a Builder for edits, and unknown tags read from the wire are kept and
 * written back out unchanged.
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

public final class ConnectGroupReq extends Message<ConnectGroupReq, ConnectGroupReq.Builder> {
  /**
   * Single codec instance shared by all messages of this type; it is passed to the superclass so
   * the inherited encoding methods run through it.
   */
  public static final ProtoAdapter<ConnectGroupReq> ADAPTER = new ProtoAdapter_ConnectGroupReq();

  private static final long serialVersionUID = 0L;

  /**
   * Schema default values only; decode does not apply them, so an absent uniqueId or mute stays
   * null instead of becoming 0 or false.
   */
  public static final Long DEFAULT_UNIQUEID = 0L;

  public static final Integer DEFAULT_APPID = 0;

  public static final Long DEFAULT_UID = 0L;

  public static final Long DEFAULT_TOUID = 0L;

  public static final Boolean DEFAULT_MUTE = false;

  /**
   * Optional uint64 held in a signed Long, so wire values above 2^63-1 read back as negative
   * numbers in Java.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  /**
   * Required field: Builder.build() throws when it is null, and equals, hashCode and encode rely
   * on it being set.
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
   * Convenience form with no unknown fields; neither constructor checks required fields, so direct
   * callers must pass non-null appId, uid and toUid themselves.
   */
  public ConnectGroupReq(Long uniqueId, Integer appId, Long uid, Long toUid, Boolean mute) {
    this(uniqueId, appId, uid, toUid, mute, ByteString.EMPTY);
  }

  public ConnectGroupReq(Long uniqueId, Integer appId, Long uid, Long toUid, Boolean mute,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uniqueId = uniqueId;
    this.appId = appId;
    this.uid = uid;
    this.toUid = toUid;
    this.mute = mute;
  }

  /**
   * Copies every field and the unknown bytes, so calling build() on an unchanged copy yields an
   * equal message.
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
    if (!(other instanceof ConnectGroupReq)) return false;
    ConnectGroupReq o = (ConnectGroupReq) other;
    // Optional fields go through the null-tolerant Internal.equals, while the required ones call
    // equals directly and rely on being non-null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId)
        && appId.equals(o.appId)
        && uid.equals(o.uid)
        && toUid.equals(o.toUid)
        && Internal.equals(mute, o.mute);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed; each
    // field is folded in as result * 37 + its own hash.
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
    // Each part starts with a comma and space; replacing the first two characters swaps that
    // prefix for the type name. Example: appId=7, uid=1, toUid=2 gives ConnectGroupReq{appId=7,
    // uid=1, toUid=2}. appId is always appended, so there are always two characters to replace.
    return builder.replace(0, 2, "ConnectGroupReq{").append('}').toString();
  }

  private static final class ProtoAdapter_ConnectGroupReq extends ProtoAdapter<ConnectGroupReq> {
    ProtoAdapter_ConnectGroupReq() {
      super(FieldEncoding.LENGTH_DELIMITED, ConnectGroupReq.class);
    }

    @Override
    public int encodedSize(ConnectGroupReq value) {
      // Sum of each present field's key and value bytes plus the raw unknown bytes. Example:
      // appId=7, uid=1, toUid=2, mute=true and no uniqueId make four fields of one key byte and
      // one value byte each, 8 bytes in total.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.appId)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uid)
          + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.toUid)
          + (value.mute != null ? ProtoAdapter.BOOL.encodedSizeWithTag(5, value.mute) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ConnectGroupReq value) throws IOException {
      // Writes fields in tag order, skipping null optionals, then appends the unknown bytes
      // verbatim so unrecognised fields survive a decode and re-encode.
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.appId);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.uid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.toUid);
      if (value.mute != null) ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.mute);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ConnectGroupReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed back to endMessage once nextTag returns -1,
      // which marks the end of this message.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // A repeated tag just calls the setter again, so the last occurrence wins.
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
            // Tags outside 1 to 5 are read with the raw adapter for their wire type and stored on
            // the builder for later re-encoding.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws if appId, uid or toUid never appeared in the input.
      return builder.build();
    }

    @Override
    public ConnectGroupReq redact(ConnectGroupReq value) {
      // Removes only the unknown fields; no declared field is masked, so the redacted copy still
      // carries every known value.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<ConnectGroupReq, Builder> {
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
    public ConnectGroupReq build() {
      // All three required fields are checked together so the exception can name each missing one
      // at once.
      if (appId == null
          || uid == null
          || toUid == null) {
        throw Internal.missingRequiredFields(appId, "appId",
            uid, "uid",
            toUid, "toUid");
      }
      return new ConnectGroupReq(uniqueId, appId, uid, toUid, mute, buildUnknownFields());
    }
  }
}
