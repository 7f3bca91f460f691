/*
 * Carries the fields of a refresh request, keyed by appId and uid with an optional uniqueId, as an
 * immutable protobuf message with its own adapter. Only uniqueId may be null: encodedSize, encode,
 * equals, hashCode and toString each check it and leave it out when it is absent. Decoding
 * collects tags into a Builder and finishes with build, which throws only when appId or uid is
 * missing.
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

public final class AgoraTokenRefreshReq extends Message<AgoraTokenRefreshReq, AgoraTokenRefreshReq.Builder> {
  public static final ProtoAdapter<AgoraTokenRefreshReq> ADAPTER = new ProtoAdapter_AgoraTokenRefreshReq();

  private static final long serialVersionUID = 0L;

  /**
   * build leaves uniqueId null when it was never set; this default is not substituted.
   */
  public static final Long DEFAULT_UNIQUEID = 0L;

  public static final Integer DEFAULT_APPID = 0;

  public static final Long DEFAULT_UID = 0L;

  /**
   * This field is optional. Null means tag 1 is not written at all, which on the wire differs from
   * sending 0.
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

  public AgoraTokenRefreshReq(Long uniqueId, Integer appId, Long uid) {
    this(uniqueId, appId, uid, ByteString.EMPTY);
  }

  public AgoraTokenRefreshReq(Long uniqueId, Integer appId, Long uid, ByteString unknownFields) {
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
    if (!(other instanceof AgoraTokenRefreshReq)) return false;
    AgoraTokenRefreshReq o = (AgoraTokenRefreshReq) other;
    // Internal.equals treats two null uniqueId values as equal. The required fields can call
    // equals directly because build ensures they are set.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId)
        && appId.equals(o.appId)
        && uid.equals(o.uid);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // An absent uniqueId adds 0, the same as a uniqueId of 0L, so the two cases hash alike while
      // equals still tells them apart.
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
    // When uniqueId is null, the appId part comes first and its comma is the one replaced, giving
    // for example AgoraTokenRefreshReq{appId=7, uid=9}.
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    builder.append(", appId=").append(appId);
    builder.append(", uid=").append(uid);
    return builder.replace(0, 2, "AgoraTokenRefreshReq{").append('}').toString();
  }

  private static final class ProtoAdapter_AgoraTokenRefreshReq extends ProtoAdapter<AgoraTokenRefreshReq> {
    ProtoAdapter_AgoraTokenRefreshReq() {
      super(FieldEncoding.LENGTH_DELIMITED, AgoraTokenRefreshReq.class);
    }

    @Override
    public int encodedSize(AgoraTokenRefreshReq value) {
      // Skipping a null uniqueId here must mirror the same check in encode, or the reported size
      // would differ from the bytes written.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.appId)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uid)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AgoraTokenRefreshReq value) throws IOException {
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.appId);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.uid);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AgoraTokenRefreshReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // uniqueId is set only when tag 1 is present; otherwise it stays null through build.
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
      return builder.build();
    }

    @Override
    public AgoraTokenRefreshReq redact(AgoraTokenRefreshReq value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<AgoraTokenRefreshReq, Builder> {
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
    public AgoraTokenRefreshReq build() {
      // uniqueId is not checked here, so a request without it still builds and encodes.
      if (appId == null
          || uid == null) {
        throw Internal.missingRequiredFields(appId, "appId",
            uid, "uid");
      }
      return new AgoraTokenRefreshReq(uniqueId, appId, uid, super.buildUnknownFields());
    }
  }
}
