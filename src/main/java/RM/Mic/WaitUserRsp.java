/*
 * Holds a result code, a list of WaitUser entries and two optional unsigned 64-bit values as a
 * Wire protobuf message. The Builder gathers values. Its build() refuses to run without
 * resultCode, which is the only required field. The private adapter encodes instances in tag order
 * 1, 3, 4, 5, followed by any unknown bytes. It decodes by feeding a fresh Builder, appending one
 * WaitUser per tag-3 occurrence. The message owns an immutable copy of the list, and newBuilder
 * hands out a separate mutable copy, so builder edits never reach an existing message.
 */
package RM.Mic;

import RM.Mic.Model.WaitUser;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class WaitUserRsp extends Message<WaitUserRsp, WaitUserRsp.Builder> {
  public static final ProtoAdapter<WaitUserRsp> ADAPTER = new ProtoAdapter_WaitUserRsp();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_RESULTCODE = 0;

  public static final Long DEFAULT_UNIQUEID = 0L;

  public static final Long DEFAULT_TIMESTAMP = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer resultCode;

  @WireField(
      tag = 3,
      adapter = "RM.Mic.Model.WaitUser#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<WaitUser> waitUsers;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long timestamp;

  public WaitUserRsp(Integer resultCode, List<WaitUser> waitUsers, Long uniqueId, Long timestamp) {
    this(resultCode, waitUsers, uniqueId, timestamp, ByteString.EMPTY);
  }

  public WaitUserRsp(Integer resultCode, List<WaitUser> waitUsers, Long uniqueId, Long timestamp,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.resultCode = resultCode;
    // Copies the list into an immutable one, so later changes to the caller's or builder's list do
    // not alter this message.
    this.waitUsers = Internal.immutableCopyOf("waitUsers", waitUsers);
    this.uniqueId = uniqueId;
    this.timestamp = timestamp;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.resultCode = resultCode;
    // Gives the builder its own mutable list, so adding to it leaves this message's list
    // untouched.
    builder.waitUsers = Internal.copyOf("waitUsers", waitUsers);
    builder.uniqueId = uniqueId;
    builder.timestamp = timestamp;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof WaitUserRsp)) return false;
    WaitUserRsp o = (WaitUserRsp) other;
    // resultCode is compared without a null check; build() guarantees it is set. Lists compare
    // element by element in order.
    return unknownFields().equals(o.unknownFields())
        && resultCode.equals(o.resultCode)
        && waitUsers.equals(o.waitUsers)
        && Internal.equals(uniqueId, o.uniqueId)
        && Internal.equals(timestamp, o.timestamp);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + resultCode.hashCode();
      result = result * 37 + waitUsers.hashCode();
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // resultCode is always printed, even when null; an empty waitUsers list is left out of the
    // text.
    builder.append(", resultCode=").append(resultCode);
    if (!waitUsers.isEmpty()) builder.append(", waitUsers=").append(waitUsers);
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    if (timestamp != null) builder.append(", timestamp=").append(timestamp);
    return builder.replace(0, 2, "WaitUserRsp{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<WaitUserRsp, Builder> {
    public Integer resultCode;

    public List<WaitUser> waitUsers;

    public Long uniqueId;

    public Long timestamp;

    /**
     * Starts with an empty mutable list because decode appends to it directly rather than going
     * through the setter.
     */
    public Builder() {
      waitUsers = Internal.newMutableList();
    }

    public Builder resultCode(Integer resultCode) {
      this.resultCode = resultCode;
      return this;
    }

    public Builder waitUsers(List<WaitUser> waitUsers) {
      // Rejects null elements but stores the caller's list itself. The copy happens only when
      // build() passes it to the constructor.
      Internal.checkElementsNotNull(waitUsers);
      this.waitUsers = waitUsers;
      return this;
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    public Builder timestamp(Long timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    @Override
    public WaitUserRsp build() {
      // resultCode is the one REQUIRED field. A decoded message without tag 1 fails here as well.
      if (resultCode == null) {
        throw Internal.missingRequiredFields(resultCode, "resultCode");
      }
      return new WaitUserRsp(resultCode, waitUsers, uniqueId, timestamp, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_WaitUserRsp extends ProtoAdapter<WaitUserRsp> {
    ProtoAdapter_WaitUserRsp() {
      super(FieldEncoding.LENGTH_DELIMITED, WaitUserRsp.class);
    }

    @Override
    public int encodedSize(WaitUserRsp value) {
      // Must match encode field for field. resultCode 0 costs 2 bytes, a key byte plus a one-byte
      // varint, while a negative INT32 is sign-extended to a 10-byte varint. The list adds nothing
      // when empty and otherwise adds each element with its own tag-3 key and length.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.resultCode)
          + WaitUser.ADAPTER.asRepeated().encodedSizeWithTag(3, value.waitUsers)
          + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(4, value.uniqueId) : 0)
          + (value.timestamp != null ? ProtoAdapter.UINT64.encodedSizeWithTag(5, value.timestamp) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, WaitUserRsp value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.resultCode);
      // Each WaitUser is written as a separate length-delimited tag-3 field, and an empty list
      // writes nothing.
      WaitUser.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.waitUsers);
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.uniqueId);
      if (value.timestamp != null) ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.timestamp);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public WaitUserRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.resultCode(ProtoAdapter.INT32.decode(reader)); break;
          // Each tag-3 field found adds one entry, so the list keeps the order in which the
          // entries appear in the bytes.
          case 3: builder.waitUsers.add(WaitUser.ADAPTER.decode(reader)); break;
          case 4: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          case 5: builder.timestamp(ProtoAdapter.UINT64.decode(reader)); break;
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
    public WaitUserRsp redact(WaitUserRsp value) {
      Builder builder = value.newBuilder();
      // Redacts each list entry with WaitUser's own adapter in place, then drops unknown fields.
      // resultCode, uniqueId and timestamp are kept.
      Internal.redactElements(builder.waitUsers, WaitUser.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
