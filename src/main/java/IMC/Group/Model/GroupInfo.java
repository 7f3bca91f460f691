/*
 * Holds a group's type and id as an immutable protobuf message with two required fields, and
 * converts it to and from the wire format through the shared ADAPTER. Encoding writes tag 1, then
 * tag 2, then any retained unknown bytes. Decoding fills a Builder tag by tag and ends with
 * Builder.build, which throws when either field never arrived. newBuilder copies an instance back
 * into a Builder, and redact uses that copy to drop the unknown fields.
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

public final class GroupInfo extends Message<GroupInfo, GroupInfo.Builder> {
  public static final ProtoAdapter<GroupInfo> ADAPTER = new ProtoAdapter_GroupInfo();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_GROUPTYPE = 0;

  public static final Long DEFAULT_GROUPID = 0L;

  @WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#INT32",
    label = WireField.Label.REQUIRED
  )
  public final Integer groupType;

  /**
   * This field is read and written as UINT64 but held in a signed Long, so an id above
   * Long.MAX_VALUE appears as a negative number while keeping its 64 bits.
   */
  @WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#UINT64",
    label = WireField.Label.REQUIRED
  )
  public final Long groupId;

  public GroupInfo(Integer groupType, Long groupId) {
    this(groupType, groupId, ByteString.EMPTY);
  }

  public GroupInfo(Integer groupType, Long groupId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.groupType = groupType;
    this.groupId = groupId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.groupType = groupType;
    builder.groupId = groupId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GroupInfo)) return false;
    GroupInfo o = (GroupInfo) other;
    return unknownFields().equals(o.unknownFields())
        && groupType.equals(o.groupType)
        && groupId.equals(o.groupId);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed. With h
    // as the unknown fields' hash, groupType 2 and groupId 5 give (h*37+2)*37+5 = h*1369+79.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + groupType.hashCode();
      result = result * 37 + groupId.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", groupType=").append(groupType);
    builder.append(", groupId=").append(groupId);
    // Each field is appended with a leading comma, and the first two characters are then replaced
    // by the class prefix, so groupType 1 and groupId 42 give GroupInfo{groupType=1, groupId=42}.
    return builder.replace(0, 2, "GroupInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_GroupInfo extends ProtoAdapter<GroupInfo> {
    ProtoAdapter_GroupInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, GroupInfo.class);
    }

    @Override
    public int encodedSize(GroupInfo value) {
      // This size must match encode byte for byte. groupType 1 costs 2 bytes (tag plus value),
      // groupId 300 costs 3, and a negative groupType takes a ten-byte varint.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.groupType)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.groupId)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GroupInfo value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.groupType);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.groupId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GroupInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. A repeated tag overwrites the earlier
      // value, so the last one wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.groupType(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.groupId(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Tags other than 1 and 2 are read raw with their wire type and kept, so encode can
            // write them back unchanged.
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
    public GroupInfo redact(GroupInfo value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GroupInfo, Builder> {
    public Integer groupType;

    public Long groupId;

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

    @Override
    public GroupInfo build() {
      // Decoding also ends here, so bytes lacking either tag fail with this exception instead of
      // yielding a partly filled message.
      if (groupType == null
          || groupId == null) {
        throw Internal.missingRequiredFields(groupType, "groupType",
            groupId, "groupId");
      }
      return new GroupInfo(groupType, groupId, super.buildUnknownFields());
    }
  }
}
