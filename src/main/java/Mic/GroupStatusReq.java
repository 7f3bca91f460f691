/*
 * Immutable protobuf message with an optional uniqueId (uint64, tag 1) and required appId (int32,
 * tag 2) and groupId (uint64, tag 3), plus unrecognized fields as raw bytes. Messages are built
 * through Builder, whose build throws if either required field is null, or decoded by the nested
 * adapter, which feeds each tag into a Builder and finishes with build. newBuilder copies all
 * fields and unknown bytes back so a message can be changed and rebuilt; encodedSize must agree
 * byte for byte with encode.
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

public final class GroupStatusReq extends Message<GroupStatusReq, GroupStatusReq.Builder> {
  public static final ProtoAdapter<GroupStatusReq> ADAPTER = new ProtoAdapter_GroupStatusReq();

  private static final long serialVersionUID = 0L;

  /**
   * None of the DEFAULT_ constants is substituted by build or decode; an absent uniqueId simply
   * stays null.
   */
  public static final Long DEFAULT_UNIQUEID = 0L;

  public static final Integer DEFAULT_APPID = 0;

  public static final Long DEFAULT_GROUPID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  /**
   * Required, as is groupId; build enforces both, so equals and hashCode call them without null
   * checks.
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

  public GroupStatusReq(Long uniqueId, Integer appId, Long groupId) {
    this(uniqueId, appId, groupId, ByteString.EMPTY);
  }

  public GroupStatusReq(Long uniqueId, Integer appId, Long groupId, ByteString unknownFields) {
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
    if (!(other instanceof GroupStatusReq)) return false;
    GroupStatusReq o = (GroupStatusReq) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId)
        && appId.equals(o.appId)
        && groupId.equals(o.groupId);
  }

  @Override
  public int hashCode() {
    // Uses the inherited hashCode cache, where 0 means not computed; a null uniqueId contributes 0
    // before the multiplies by 37.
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
    // appId is always appended, so the leading ", " always exists and is replaced by the class
    // name, e.g. GroupStatusReq{appId=1, groupId=300}.
    return builder.replace(0, 2, "GroupStatusReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GroupStatusReq, Builder> {
    public Long uniqueId;

    public Integer appId;

    public Long groupId;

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
    public GroupStatusReq build() {
      // Both missing names are passed so the thrown error can list every required field that is
      // absent.
      if (appId == null
          || groupId == null) {
        throw Internal.missingRequiredFields(appId, "appId",
            groupId, "groupId");
      }
      return new GroupStatusReq(uniqueId, appId, groupId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GroupStatusReq extends ProtoAdapter<GroupStatusReq> {
    ProtoAdapter_GroupStatusReq() {
      super(FieldEncoding.LENGTH_DELIMITED, GroupStatusReq.class);
    }

    @Override
    public int encodedSize(GroupStatusReq value) {
      // Example with no uniqueId, appId=1 and groupId=300: appId takes 2 bytes and groupId takes 1
      // tag byte plus 2 varint bytes, 5 bytes in total.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.appId)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.groupId)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GroupStatusReq value) throws IOException {
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.appId);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.groupId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GroupStatusReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads until nextTag returns -1 at the end of this message; a repeated tag overwrites the
      // earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.appId(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.groupId(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Unknown tags are kept with their wire type so a re-encoded message still carries
            // them after the known fields.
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
    public GroupStatusReq redact(GroupStatusReq value) {
      // Nothing is marked for redaction, so the result differs only in having no unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
