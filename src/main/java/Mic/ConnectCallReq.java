/*
 * Defines an immutable protobuf request message, serialized through Wire, carrying an optional
 * unsigned uniqueId plus a required int32 appId and a required unsigned 64-bit uid. Instances come
 * from a Builder whose build() refuses to run unless both appId and uid are set. ADAPTER writes
 * the known fields in tag order followed by any preserved unknown bytes. Decoding feeds tags into
 * a Builder and finishes with build(), so the required-field check applies to decoded input too.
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
 * 发起通话
 */
public final class ConnectCallReq extends Message<ConnectCallReq, ConnectCallReq.Builder> {
  public static final ProtoAdapter<ConnectCallReq> ADAPTER = new ProtoAdapter_ConnectCallReq();

  private static final long serialVersionUID = 0L;

  /**
   * Declared proto default; decode leaves uniqueId null when tag 1 is absent rather than using
   * this value.
   */
  public static final Long DEFAULT_UNIQUEID = 0L;

  public static final Integer DEFAULT_APPID = 0;

  public static final Long DEFAULT_UID = 0L;

  /**
   * 唯一标识该次通话的id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  /**
   * 应用Id
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer appId;

  /**
   * Required; being UINT64 in a signed Long, values past Long.MAX_VALUE appear negative but encode
   * to the same bytes.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long uid;

  public ConnectCallReq(Long uniqueId, Integer appId, Long uid) {
    this(uniqueId, appId, uid, ByteString.EMPTY);
  }

  public ConnectCallReq(Long uniqueId, Integer appId, Long uid, ByteString unknownFields) {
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
    if (!(other instanceof ConnectCallReq)) return false;
    ConnectCallReq o = (ConnectCallReq) other;
    // appId and uid are compared without null checks, so this assumes both are set, as build()
    // ensures.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId)
        && appId.equals(o.appId)
        && uid.equals(o.uid);
  }

  @Override
  public int hashCode() {
    // Computed once and cached in the inherited hashCode field; a true result of 0 is recomputed
    // each time.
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
    StringBuilder builder = new StringBuilder();
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    builder.append(", appId=").append(appId);
    builder.append(", uid=").append(uid);
    // The leading ", " of the first appended field is swapped for the prefix, e.g. uniqueId null,
    // appId=7, uid=9 gives "ConnectCallReq{appId=7, uid=9}".
    return builder.replace(0, 2, "ConnectCallReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ConnectCallReq, Builder> {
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
    public ConnectCallReq build() {
      // If either field is null, missingRequiredFields reports each missing name, so a builder
      // with only appId set fails naming uid.
      if (appId == null
          || uid == null) {
        throw Internal.missingRequiredFields(appId, "appId",
            uid, "uid");
      }
      return new ConnectCallReq(uniqueId, appId, uid, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ConnectCallReq extends ProtoAdapter<ConnectCallReq> {
    ProtoAdapter_ConnectCallReq() {
      super(FieldEncoding.LENGTH_DELIMITED, ConnectCallReq.class);
    }

    @Override
    public int encodedSize(ConnectCallReq value) {
      // Mirrors encode: for uniqueId null, appId=7 and uid=1000 this is 0 + 2 + 3 = 5 bytes; a
      // negative appId takes a 10-byte varint, making its field 11 bytes.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.appId)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uid)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ConnectCallReq value) throws IOException {
      if (value.uniqueId != null) {
        ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
      }
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.appId);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.uid);
      // Re-emits fields this class does not know, so a round trip keeps them.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ConnectCallReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag returns -1; duplicated tags overwrite, and unrecognized ones are
      // decoded raw by their wire type and stored as unknown fields.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.appId(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.uid(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws if tag 2 or tag 3 was missing from the input.
      return builder.build();
    }

    @Override
    public ConnectCallReq redact(ConnectCallReq value) {
      Builder builder = value.newBuilder();
      // Keeps all declared fields and drops only unknown fields, since none is marked redacted.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
