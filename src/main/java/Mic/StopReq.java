/*
 * Carries a stop request as an immutable protobuf message: an app id, a group id and a user id,
 * all three required, plus an optional unique id. Builder collects the values, and its build()
 * refuses to produce a message while any required one is null. The private adapter turns a message
 * into bytes in tag order 1 to 4, then appends any preserved unknown tags. Going the other way, it
 * reads bytes back into a Builder and finishes through the same build() check.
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

public final class StopReq extends Message<StopReq, StopReq.Builder> {
  /**
   * One shared adapter is handed to the base Message by every constructor and serves both encoding
   * and decoding.
   */
  public static final ProtoAdapter<StopReq> ADAPTER = new ProtoAdapter_StopReq();

  private static final long serialVersionUID = 0L;

  /**
   * These are declared proto defaults only; decode and build() never substitute them, so an unset
   * uniqueId stays null and an unset required id makes build() throw.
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

  /**
   * Tags 2 to 4 are required, and build() enforces them. That is why equals, hashCode, toString
   * and the adapter use them directly while guarding only uniqueId.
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
  public final Long groupId;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long uid;

  public StopReq(Long uniqueId, Integer appId, Long groupId, Long uid) {
    this(uniqueId, appId, groupId, uid, ByteString.EMPTY);
  }

  public StopReq(Long uniqueId, Integer appId, Long groupId, Long uid, ByteString unknownFields) {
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
    if (!(other instanceof StopReq)) return false;
    StopReq o = (StopReq) other;
    // Equality also compares unknown bytes. A request decoded with extra tags is therefore not
    // equal to one built with the same four values.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId)
        && appId.equals(o.appId)
        && groupId.equals(o.groupId)
        && uid.equals(o.uid);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The hash is cached in the base field, with 0 meaning not yet computed, and it combines the
    // parts as result * 37 + next in declaration order.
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
    StringBuilder builder = new StringBuilder();
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    builder.append(", appId=").append(appId);
    builder.append(", groupId=").append(groupId);
    builder.append(", uid=").append(uid);
    // Since appId is always appended, the text starts with ", ", and those two characters are
    // replaced: ", appId=1, groupId=5, uid=9" becomes "StopReq{appId=1, groupId=5, uid=9}".
    return builder.replace(0, 2, "StopReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<StopReq, Builder> {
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
    public StopReq build() {
      // When any required value is missing, all three names and values go into the exception,
      // which names whichever ones are absent. Decoding input that lacks tag 2, 3 or 4 fails here
      // too.
      if (appId == null
          || groupId == null
          || uid == null) {
        throw Internal.missingRequiredFields(appId, "appId",
            groupId, "groupId",
            uid, "uid");
      }
      return new StopReq(uniqueId, appId, groupId, uid, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_StopReq extends ProtoAdapter<StopReq> {
    ProtoAdapter_StopReq() {
      super(FieldEncoding.LENGTH_DELIMITED, StopReq.class);
    }

    @Override
    public int encodedSize(StopReq value) {
      // The size must match encode byte for byte, since the writer relies on it. For example,
      // appId 1, groupId 5 and uid 9 with no uniqueId cost 2 bytes each (1 tag byte plus a 1-byte
      // varint), for 6 in total.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.appId)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.groupId)
          + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.uid)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StopReq value) throws IOException {
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.appId);
      // UINT64 writes the Long as unsigned, so a negative groupId or uid takes the full 10-byte
      // varint and decodes back to the same Long bit pattern.
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.groupId);
      ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.uid);
      // Unknown fields are written last as stored raw bytes, each with its own tag, so they are
      // not re-encoded.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StopReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Tags are consumed until nextTag signals the end with -1. A tag seen twice keeps its last
      // value because each setter overwrites.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.appId(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.groupId(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.uid(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Any other tag is read with the raw adapter matching its wire type and kept on the
            // builder, so it is written back out on re-encode.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // This closes the scope opened by beginMessage using the token it returned.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public StopReq redact(StopReq value) {
      // No field is marked for redaction, so the result keeps all four ids and drops only the
      // unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
