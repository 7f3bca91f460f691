/*
 * Holds an immutable two-field protobuf request that pairs a group mic id with a unique id, both
 * unsigned 64-bit on the wire under tags 1 and 2. Builder sets the fields and build() freezes
 * them, while newBuilder() copies an instance back for editing. ADAPTER's encode writes only the
 * non-null ids followed by any preserved unknown bytes. Its decode reads tags back into a Builder
 * and keeps anything beyond tags 1 and 2 as unknown fields.
 */
package RM.Mic;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class GroupInviteRejectReq extends Message<GroupInviteRejectReq, GroupInviteRejectReq.Builder> {
  public static final ProtoAdapter<GroupInviteRejectReq> ADAPTER = new ProtoAdapter_GroupInviteRejectReq();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_GROUPMICID = 0L;

  public static final Long DEFAULT_UNIQUEID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long groupMicId;

  /**
   * An unsigned varint field: a value below 128 takes one byte after its key byte, and a negative
   * Long takes ten.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  /**
   * With no unknown fields; use this form when building a request locally rather than decoding
   * one.
   */
  public GroupInviteRejectReq(Long groupMicId, Long uniqueId) {
    this(groupMicId, uniqueId, ByteString.EMPTY);
  }

  public GroupInviteRejectReq(Long groupMicId, Long uniqueId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.groupMicId = groupMicId;
    this.uniqueId = uniqueId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.groupMicId = groupMicId;
    builder.uniqueId = uniqueId;
    // Unknown fields are copied as well, so an edited request still re-encodes the tags it arrived
    // with.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GroupInviteRejectReq)) return false;
    GroupInviteRejectReq o = (GroupInviteRejectReq) other;
    // Two requests are equal only if both ids and the preserved unknown bytes all match.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(groupMicId, o.groupMicId)
        && Internal.equals(uniqueId, o.uniqueId);
  }

  @Override
  public int hashCode() {
    // Cached in Message's hashCode field; a computed result of 0 is indistinguishable from not yet
    // computed and is recalculated on later calls.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (groupMicId != null ? groupMicId.hashCode() : 0);
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (groupMicId != null) builder.append(", groupMicId=").append(groupMicId);
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    // Builds e.g. GroupInviteRejectReq{groupMicId=9, uniqueId=4} by replacing the first ", "; with
    // both ids null the result is GroupInviteRejectReq{}.
    return builder.replace(0, 2, "GroupInviteRejectReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GroupInviteRejectReq, Builder> {
    public Long groupMicId;

    public Long uniqueId;

    public Builder() {
    }

    public Builder groupMicId(Long groupMicId) {
      this.groupMicId = groupMicId;
      return this;
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    @Override
    public GroupInviteRejectReq build() {
      // Either id may be left null; the adapter then writes nothing for that tag.
      return new GroupInviteRejectReq(groupMicId, uniqueId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GroupInviteRejectReq extends ProtoAdapter<GroupInviteRejectReq> {
    ProtoAdapter_GroupInviteRejectReq() {
      super(FieldEncoding.LENGTH_DELIMITED, GroupInviteRejectReq.class);
    }

    @Override
    public int encodedSize(GroupInviteRejectReq value) {
      // For groupMicId 300 and uniqueId 5: 1 + 2 bytes plus 1 + 1 bytes gives 5, with no unknown
      // fields.
      return (value.groupMicId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.groupMicId) : 0)
          + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.uniqueId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GroupInviteRejectReq value) throws IOException {
      if (value.groupMicId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.groupMicId);
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.uniqueId);
      // Appends any unrecognised tags kept from decoding after the two known ids.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GroupInviteRejectReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag returns -1 at the message end; a second occurrence of tag 1 or 2
      // replaces the first.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.groupMicId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Any tag other than 1 or 2 is read according to its wire type and kept raw for
            // re-encoding.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the message scope opened with beginMessage, using the same token.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public GroupInviteRejectReq redact(GroupInviteRejectReq value) {
      Builder builder = value.newBuilder();
      // Removing unknown fields is the only change; both ids stay as they are.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
