/*
 * Holds four optional values, three unsigned 64-bit numbers and one 32-bit int, and converts them
 * to and from the protobuf wire format through ADAPTER. The immutable message and its Builder pass
 * every field plus the retained unknown bytes back and forth: newBuilder() copies out and build()
 * copies in. On the wire the fields appear in tag order 1 to 4 with null fields omitted, and
 * unknown bytes are appended at the end.
 */
package IMC.Group;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class GroupMessageReadAck extends Message<GroupMessageReadAck, GroupMessageReadAck.Builder> {
  public static final ProtoAdapter<GroupMessageReadAck> ADAPTER = new ProtoAdapter_GroupMessageReadAck();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_GROUPID = 0L;

  /**
   * None of these DEFAULT_ constants is used by the code here, so an absent groupType decodes as
   * null.
   */
  public static final Integer DEFAULT_GROUPTYPE = 0;

  public static final Long DEFAULT_READMSGID = 0L;

  public static final Long DEFAULT_UNIQUEID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long groupId;

  /**
   * This is a signed 32-bit varint, so 3 encodes in one byte, but -1 is sign-extended and takes
   * ten.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer groupType;

  /**
   * This is treated as unsigned 64-bit on the wire, so a wire value of 2^63 or more comes back as
   * a negative Java long.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long readMsgId;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  public GroupMessageReadAck(Long groupId, Integer groupType, Long readMsgId, Long uniqueId) {
    this(groupId, groupType, readMsgId, uniqueId, ByteString.EMPTY);
  }

  /**
   * The unknown bytes are kept as given and re-emitted by encode, so pass ByteString.EMPTY, as the
   * shorter constructor does, when there are none.
   */
  public GroupMessageReadAck(Long groupId, Integer groupType, Long readMsgId, Long uniqueId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.groupId = groupId;
    this.groupType = groupType;
    this.readMsgId = readMsgId;
    this.uniqueId = uniqueId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.groupId = groupId;
    builder.groupType = groupType;
    builder.readMsgId = readMsgId;
    builder.uniqueId = uniqueId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GroupMessageReadAck)) return false;
    GroupMessageReadAck o = (GroupMessageReadAck) other;
    // Two messages are equal only if their unknown bytes match too, and null fields compare equal
    // only to null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(groupId, o.groupId)
        && Internal.equals(groupType, o.groupType)
        && Internal.equals(readMsgId, o.readMsgId)
        && Internal.equals(uniqueId, o.uniqueId);
  }

  @Override
  public int hashCode() {
    // A 0 in the cached field means not computed. The result folds each field into the
    // unknown-field hash with multiplier 37, so the order of these lines determines the value.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (groupId != null ? groupId.hashCode() : 0);
      result = result * 37 + (groupType != null ? groupType.hashCode() : 0);
      result = result * 37 + (readMsgId != null ? readMsgId.hashCode() : 0);
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (groupId != null) builder.append(", groupId=").append(groupId);
    if (groupType != null) builder.append(", groupType=").append(groupType);
    if (readMsgId != null) builder.append(", readMsgId=").append(readMsgId);
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    // With every field null the buffer is empty and replace still succeeds, giving
    // GroupMessageReadAck{}.
    return builder.replace(0, 2, "GroupMessageReadAck{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GroupMessageReadAck, Builder> {
    public Long groupId;

    public Integer groupType;

    public Long readMsgId;

    public Long uniqueId;

    public Builder() {
    }

    public Builder groupId(Long groupId) {
      this.groupId = groupId;
      return this;
    }

    public Builder groupType(Integer groupType) {
      this.groupType = groupType;
      return this;
    }

    public Builder readMsgId(Long readMsgId) {
      this.readMsgId = readMsgId;
      return this;
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    @Override
    public GroupMessageReadAck build() {
      // Any field left unset in the builder is null in the result.
      return new GroupMessageReadAck(groupId, groupType, readMsgId, uniqueId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GroupMessageReadAck extends ProtoAdapter<GroupMessageReadAck> {
    ProtoAdapter_GroupMessageReadAck() {
      super(FieldEncoding.LENGTH_DELIMITED, GroupMessageReadAck.class);
    }

    @Override
    public int encodedSize(GroupMessageReadAck value) {
      // groupId=1000 costs a one-byte key plus a two-byte varint, 3 bytes, and groupType=-1 costs
      // 1 + 10 = 11; the total must match what encode writes.
      return (value.groupId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.groupId) : 0)
          + (value.groupType != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.groupType) : 0)
          + (value.readMsgId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.readMsgId) : 0)
          + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(4, value.uniqueId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GroupMessageReadAck value) throws IOException {
      if (value.groupId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.groupId);
      if (value.groupType != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.groupType);
      if (value.readMsgId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.readMsgId);
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.uniqueId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GroupMessageReadAck decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // This marks where this message's bytes end, and endMessage with the same token closes it
      // after the loop.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.groupId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.groupType(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.readMsgId(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          // Tags other than 1 to 4 are decoded raw by wire type and kept, not discarded.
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
    public GroupMessageReadAck redact(GroupMessageReadAck value) {
      // Redaction only strips unknown fields, and all four fields are copied unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
