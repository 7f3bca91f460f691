/*
 * Wire-based protocol buffer message holding three optional fields: an unsigned 64-bit toUserId, a
 * toUserNickName string and an unsigned 64-bit uniqueId. With no required field, the Builder's
 * build() accepts any combination, including all null. The ADAPTER encodes only the non-null
 * fields, in tag order, and then any unknown fields kept from decoding. Decoding fills a Builder
 * tag by tag, so decoded objects and ones rebuilt from newBuilder() carry the same values and
 * unknown bytes.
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

public final class GroupInviteReq extends Message<GroupInviteReq, GroupInviteReq.Builder> {
  public static final ProtoAdapter<GroupInviteReq> ADAPTER = new ProtoAdapter_GroupInviteReq();

  private static final long serialVersionUID = 0L;

  /**
   * Not applied anywhere in this class; an unset field stays null rather than taking 0 or "".
   */
  public static final Long DEFAULT_TOUSERID = 0L;

  public static final String DEFAULT_TOUSERNICKNAME = "";

  public static final Long DEFAULT_UNIQUEID = 0L;

  /**
   * UINT64 is held in a signed Long, so values above Long.MAX_VALUE appear here as negative
   * numbers with the same 64 bits.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long toUserId;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String toUserNickName;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  public GroupInviteReq(Long toUserId, String toUserNickName, Long uniqueId) {
    this(toUserId, toUserNickName, uniqueId, ByteString.EMPTY);
  }

  public GroupInviteReq(Long toUserId, String toUserNickName, Long uniqueId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.toUserId = toUserId;
    this.toUserNickName = toUserNickName;
    this.uniqueId = uniqueId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.toUserId = toUserId;
    builder.toUserNickName = toUserNickName;
    builder.uniqueId = uniqueId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GroupInviteReq)) return false;
    GroupInviteReq o = (GroupInviteReq) other;
    // Internal.equals treats two nulls as equal, so an unset field matches an unset field.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(toUserId, o.toUserId)
        && Internal.equals(toUserNickName, o.toUserNickName)
        && Internal.equals(uniqueId, o.uniqueId);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // A null field contributes 0 before the next multiply by 37, keeping the hash defined for
      // any mix of set and unset fields.
      result = result * 37 + (toUserId != null ? toUserId.hashCode() : 0);
      result = result * 37 + (toUserNickName != null ? toUserNickName.hashCode() : 0);
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // With every field null the StringBuilder stays empty; replace(0, 2, ...) clamps its end to
    // the length, so the result is GroupInviteReq{}.
    if (toUserId != null) builder.append(", toUserId=").append(toUserId);
    if (toUserNickName != null) builder.append(", toUserNickName=").append(toUserNickName);
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    return builder.replace(0, 2, "GroupInviteReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GroupInviteReq, Builder> {
    public Long toUserId;

    public String toUserNickName;

    public Long uniqueId;

    public Builder() {
    }

    public Builder toUserId(Long toUserId) {
      this.toUserId = toUserId;
      return this;
    }

    public Builder toUserNickName(String toUserNickName) {
      this.toUserNickName = toUserNickName;
      return this;
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    @Override
    public GroupInviteReq build() {
      // No validation: an empty Builder yields a message whose encoding is just its unknown
      // fields, possibly zero bytes.
      return new GroupInviteReq(toUserId, toUserNickName, uniqueId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GroupInviteReq extends ProtoAdapter<GroupInviteReq> {
    ProtoAdapter_GroupInviteReq() {
      super(FieldEncoding.LENGTH_DELIMITED, GroupInviteReq.class);
    }

    @Override
    public int encodedSize(GroupInviteReq value) {
      // Each null field adds 0. Example: toUserId 300 costs a tag byte plus a two-byte varint, 3
      // bytes; toUserNickName "ab" costs a tag byte, a length byte and 2 bytes of UTF-8, 4 bytes.
      return (value.toUserId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.toUserId) : 0)
          + (value.toUserNickName != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.toUserNickName) : 0)
          + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uniqueId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GroupInviteReq value) throws IOException {
      if (value.toUserId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.toUserId);
      if (value.toUserNickName != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.toUserNickName);
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.uniqueId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GroupInviteReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.toUserId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.toUserNickName(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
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
    public GroupInviteReq redact(GroupInviteReq value) {
      // With no redacted fields this only strips unknown tags; the three values pass through
      // unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
