/*
 * Carries a group's type and id together with maxMsgId as an immutable protobuf message whose
 * three fields are all required. The nested adapter writes tags 1, 2 and 3 in order, followed by
 * retained unknown bytes. It reads them back into a Builder whose build call rejects any absent
 * field. Equality and hashing also cover the unknown bytes, so two messages with identical fields
 * but different extra data are unequal.
 */
package IMC.Group.Model;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class GroupMessageData extends Message<GroupMessageData, GroupMessageData.Builder> {
  public static final ProtoAdapter<GroupMessageData> ADAPTER = new ProtoAdapter_GroupMessageData();

  private static final long serialVersionUID = 0L;

  /**
   * build does not apply any of these DEFAULT_ constants; a missing field throws rather than
   * taking the default value.
   */
  public static final Integer DEFAULT_GROUPTYPE = 0;

  public static final Long DEFAULT_GROUPID = 0L;

  public static final Long DEFAULT_MAXMSGID = 0L;

  @WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#INT32",
    label = WireField.Label.REQUIRED
  )
  public final Integer groupType;

  @WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#UINT64",
    label = WireField.Label.REQUIRED
  )
  public final Long groupId;

  /**
   * This field is UINT64 on the wire but a signed Long here, so a value past Long.MAX_VALUE reads
   * as negative with its bits intact. An ordinary < comparison then ranks it below every
   * non-negative id.
   */
  @WireField(
    tag = 3,
    adapter = "com.squareup.wire.ProtoAdapter#UINT64",
    label = WireField.Label.REQUIRED
  )
  public final Long maxMsgId;

  public GroupMessageData(Integer groupType, Long groupId, Long maxMsgId) {
    this(groupType, groupId, maxMsgId, ByteString.EMPTY);
  }

  public GroupMessageData(Integer groupType, Long groupId, Long maxMsgId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.groupType = groupType;
    this.groupId = groupId;
    this.maxMsgId = maxMsgId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.groupType = groupType;
    builder.groupId = groupId;
    builder.maxMsgId = maxMsgId;
    // Unknown fields are carried over, so a message rebuilt from this builder encodes them again.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GroupMessageData)) return false;
    GroupMessageData o = (GroupMessageData) other;
    return unknownFields().equals(o.unknownFields())
        && groupType.equals(o.groupType)
        && groupId.equals(o.groupId)
        && maxMsgId.equals(o.maxMsgId);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field, and a result that happens to be 0 is recomputed
    // on every call. With h as the unknown-field hash, groupType 1, groupId 2 and maxMsgId 3 give
    // ((h*37+1)*37+2)*37+3 = h*50653+1446.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + groupType.hashCode();
      result = result * 37 + groupId.hashCode();
      result = result * 37 + maxMsgId.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", groupType=").append(groupType);
    builder.append(", groupId=").append(groupId);
    builder.append(", maxMsgId=").append(maxMsgId);
    return builder.replace(0, 2, "GroupMessageData{").append('}').toString();
  }

  private static final class ProtoAdapter_GroupMessageData extends ProtoAdapter<GroupMessageData> {
    ProtoAdapter_GroupMessageData() {
      super(FieldEncoding.LENGTH_DELIMITED, GroupMessageData.class);
    }

    @Override
    public int encodedSize(GroupMessageData value) {
      // This sum of the three tagged fields plus the unknown bytes must equal what encode writes.
      // A maxMsgId of 127 fits in one varint byte, while 128 needs two.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.groupType)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.groupId)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.maxMsgId)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GroupMessageData value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.groupType);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.groupId);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.maxMsgId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GroupMessageData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Tags may arrive in any order, and a repeated tag overwrites its earlier value, so the last
      // value for each tag is kept.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.groupType(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.groupId(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.maxMsgId(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Unrecognised tags are decoded as raw values of their wire type and stored in the
            // builder so they are re-encoded later.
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
    public GroupMessageData redact(GroupMessageData value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GroupMessageData, Builder> {
    public Integer groupType;

    public Long groupId;

    public Long maxMsgId;

    public Builder() {
    }

    public Builder groupType(Integer groupType) {
      this.groupType = groupType;
      return this;
    }

    public Builder groupId(Long groupId) {
      this.groupId = groupId;
      return this;
    }

    public Builder maxMsgId(Long maxMsgId) {
      this.maxMsgId = maxMsgId;
      return this;
    }

    @Override
    public GroupMessageData build() {
      // decode also reaches this check, so input missing any of the three tags fails here. Each
      // value is passed alongside its field name to build the exception.
      if (groupType == null
          || groupId == null
          || maxMsgId == null) {
        throw Internal.missingRequiredFields(groupType, "groupType",
            groupId, "groupId",
            maxMsgId, "maxMsgId");
      }
      return new GroupMessageData(groupType, groupId, maxMsgId, super.buildUnknownFields());
    }
  }
}
