/*
 * Immutable protobuf request message on the Wire runtime, with an optional uniqueId and required
 * appId and groupId. Instances come from the Builder, whose build() rejects a missing appId or
 * groupId. ADAPTER writes the fields as tags 1 to 3 and decodes back through a Builder, so parsed
 * bytes get the same required-field check. Unrecognised tags survive as unknown fields and are
 * written back on encode.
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

public final class MicStatusReq extends Message<MicStatusReq, MicStatusReq.Builder> {
  public static final ProtoAdapter<MicStatusReq> ADAPTER = new ProtoAdapter_MicStatusReq();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_UNIQUEID = 0L;

  public static final Integer DEFAULT_APPID = 0;

  public static final Long DEFAULT_GROUPID = 0L;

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
  public final Long groupId;

  public MicStatusReq(Long uniqueId, Integer appId, Long groupId) {
    this(uniqueId, appId, groupId, ByteString.EMPTY);
  }

  public MicStatusReq(Long uniqueId, Integer appId, Long groupId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uniqueId = uniqueId;
    this.appId = appId;
    this.groupId = groupId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uniqueId = uniqueId;
    builder.appId = appId;
    builder.groupId = groupId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MicStatusReq)) return false;
    MicStatusReq o = (MicStatusReq) other;
    // appId and groupId are compared with equals directly because build() never leaves them null;
    // uniqueId is optional, so Internal.equals tolerates null on either side.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId)
        && appId.equals(o.appId)
        && groupId.equals(o.groupId);
  }

  @Override
  public int hashCode() {
    // hashCode is the cached value held by Message, where 0 means not yet computed, so a hash that
    // truly works out to 0 is recomputed on every call. Each field folds in as result*37 +
    // fieldHash, and an absent uniqueId counts as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      result = result * 37 + appId.hashCode();
      result = result * 37 + groupId.hashCode();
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
    // Every piece starts with ", ", so replacing the first two characters turns the leading
    // separator into the prefix. For example, appId=5 and groupId=9 with no uniqueId give
    // "MicStatusReq{appId=5, groupId=9}".
    return builder.replace(0, 2, "MicStatusReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<MicStatusReq, Builder> {
    public Long uniqueId;

    public Integer appId;

    public Long groupId;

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

    @Override
    public MicStatusReq build() {
      // Throws an exception naming whichever of appId and groupId is still null; uniqueId may stay
      // null.
      if (appId == null
          || groupId == null) {
        throw Internal.missingRequiredFields(appId, "appId",
            groupId, "groupId");
      }
      return new MicStatusReq(uniqueId, appId, groupId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_MicStatusReq extends ProtoAdapter<MicStatusReq> {
    ProtoAdapter_MicStatusReq() {
      super(FieldEncoding.LENGTH_DELIMITED, MicStatusReq.class);
    }

    @Override
    public int encodedSize(MicStatusReq value) {
      // Must equal exactly the bytes encode() writes: tag plus value for each present field, plus
      // the raw unknown bytes. A null uniqueId adds 0 here and writes nothing there.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.appId)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.groupId)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MicStatusReq value) throws IOException {
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.appId);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.groupId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MicStatusReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed to endMessage after nextTag returns -1, which
      // marks the end of this message's bytes.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag appears twice, the later value overwrites the earlier one in the builder.
          case 1: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.appId(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.groupId(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // An unrecognised tag is read according to its wire encoding and stored raw, so
            // encode() re-emits it unchanged.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // build() applies the required-field check, so input lacking tag 2 or 3 fails to decode
      // here.
      return builder.build();
    }

    @Override
    public MicStatusReq redact(MicStatusReq value) {
      // No field here is redacted, so redaction only drops unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
