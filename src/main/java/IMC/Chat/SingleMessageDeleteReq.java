/*
 * Holds a delete request as an immutable protocol-buffer message with five single uint64 fields
 * and one repeated uint64 list, and converts it to and from the wire format through ADAPTER.
 * Messages come from the constructors or from the nested Builder, and newBuilder turns a message
 * back into a Builder for edits. decode fills a Builder tag by tag and ends with build.
 * encodedSize and encode walk the fields in tag order and must skip the same null fields, so the
 * computed length matches the bytes written. Tags the adapter does not know are kept as unknown
 * fields and written back after the known ones.
 */
package IMC.Chat;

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

public final class SingleMessageDeleteReq extends Message<SingleMessageDeleteReq, SingleMessageDeleteReq.Builder> {
  /**
   * Every instance gets this adapter through the constructor's super call, and encoding, decoding
   * and redaction of this type all run through it.
   */
  public static final ProtoAdapter<SingleMessageDeleteReq> ADAPTER = new ProtoAdapter_SingleMessageDeleteReq();

  private static final long serialVersionUID = 0L;

  /**
   * Default for userId, with matching constants below for the other uint64 fields. A field that
   * was never set or never decoded stays null, and nothing in this class puts these constants in
   * its place.
   */
  public static final Long DEFAULT_USERID = 0L;

  public static final Long DEFAULT_PEERID = 0L;

  public static final Long DEFAULT_STARTMSGID = 0L;

  public static final Long DEFAULT_ENDMSGID = 0L;

  public static final Long DEFAULT_UNIQUEID = 0L;

  /**
   * Each uint64 is held in a signed Long, so wire values above Long.MAX_VALUE read back as
   * negative numbers. Null means the tag was absent.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long userId;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long peerId;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long startMsgId;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long endMsgId;

  /**
   * Must never be null itself, because equals, hashCode and toString call methods on it without a
   * check.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REPEATED
  )
  public final List<Long> msgIds;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  /**
   * Starts the message with no unknown fields.
   */
  public SingleMessageDeleteReq(Long userId, Long peerId, Long startMsgId, Long endMsgId, List<Long> msgIds, Long uniqueId) {
    this(userId, peerId, startMsgId, endMsgId, msgIds, uniqueId, ByteString.EMPTY);
  }

  public SingleMessageDeleteReq(Long userId, Long peerId, Long startMsgId, Long endMsgId, List<Long> msgIds, Long uniqueId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.userId = userId;
    this.peerId = peerId;
    this.startMsgId = startMsgId;
    this.endMsgId = endMsgId;
    this.msgIds = Internal.immutableCopyOf("msgIds", msgIds);
    this.uniqueId = uniqueId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.userId = userId;
    builder.peerId = peerId;
    builder.startMsgId = startMsgId;
    builder.endMsgId = endMsgId;
    builder.msgIds = Internal.copyOf("msgIds", msgIds);
    builder.uniqueId = uniqueId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SingleMessageDeleteReq)) return false;
    SingleMessageDeleteReq o = (SingleMessageDeleteReq) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(userId, o.userId)
        && Internal.equals(peerId, o.peerId)
        && Internal.equals(startMsgId, o.startMsgId)
        && Internal.equals(endMsgId, o.endMsgId)
        && msgIds.equals(o.msgIds)
        && Internal.equals(uniqueId, o.uniqueId);
  }

  @Override
  public int hashCode() {
    // The result is cached in the hashCode field inherited from Message, and 0 means not yet
    // computed. A message whose hash really is 0 recomputes it on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 before adding the next field, so field order changes the
      // result, and a null field adds 0. For example, with a running value h and userId 7, this
      // line gives h*37+7.
      result = result * 37 + (userId != null ? userId.hashCode() : 0);
      result = result * 37 + (peerId != null ? peerId.hashCode() : 0);
      result = result * 37 + (startMsgId != null ? startMsgId.hashCode() : 0);
      result = result * 37 + (endMsgId != null ? endMsgId.hashCode() : 0);
      result = result * 37 + msgIds.hashCode();
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (userId != null) builder.append(", userId=").append(userId);
    if (peerId != null) builder.append(", peerId=").append(peerId);
    if (startMsgId != null) builder.append(", startMsgId=").append(startMsgId);
    if (endMsgId != null) builder.append(", endMsgId=").append(endMsgId);
    if (!msgIds.isEmpty()) builder.append(", msgIds=").append(msgIds);
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    // Every part starts with ", ", and replace(0, 2, ...) swaps the first separator for the class
    // prefix. For example, only userId=5 gives "SingleMessageDeleteReq{userId=5}". When every
    // field is null and the list is empty, the builder is empty, replace clamps the end to 0, and
    // the result is "SingleMessageDeleteReq{}".
    return builder.replace(0, 2, "SingleMessageDeleteReq{").append('}').toString();
  }

  /**
   * Mutable staging area with no synchronization. Each setter returns this so calls can be
   * chained.
   */
  public static final class Builder extends Message.Builder<SingleMessageDeleteReq, Builder> {
    public Long userId;

    public Long peerId;

    public Long startMsgId;

    public Long endMsgId;

    public List<Long> msgIds;

    public Long uniqueId;

    public Builder() {
      // Starts non-null so that decode can append with builder.msgIds.add without calling the
      // setter first.
      msgIds = Internal.newMutableList();
    }

    public Builder userId(Long userId) {
      this.userId = userId;
      return this;
    }

    public Builder peerId(Long peerId) {
      this.peerId = peerId;
      return this;
    }

    public Builder startMsgId(Long startMsgId) {
      this.startMsgId = startMsgId;
      return this;
    }

    public Builder endMsgId(Long endMsgId) {
      this.endMsgId = endMsgId;
      return this;
    }

    public Builder msgIds(List<Long> msgIds) {
      Internal.checkElementsNotNull(msgIds);
      // Keeps the caller's list object itself, so changes the caller makes to that list before
      // build show up in the built message.
      this.msgIds = msgIds;
      return this;
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    /**
     * No field is required, so an empty Builder still builds, giving every single field null and
     * no ids.
     */
    @Override
    public SingleMessageDeleteReq build() {
      return new SingleMessageDeleteReq(userId, peerId, startMsgId, endMsgId, msgIds, uniqueId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SingleMessageDeleteReq extends ProtoAdapter<SingleMessageDeleteReq> {
    ProtoAdapter_SingleMessageDeleteReq() {
      // LENGTH_DELIMITED because a nested message of this type is written as a length-prefixed
      // block of bytes.
      super(FieldEncoding.LENGTH_DELIMITED, SingleMessageDeleteReq.class);
    }

    @Override
    public int encodedSize(SingleMessageDeleteReq value) {
      // Must skip exactly the null fields that encode skips, or a length prefix computed from this
      // sum would not match the bytes. Example: userId 300 costs 1 key byte plus 2 varint bytes,
      // which is 3.
      return (value.userId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId) : 0)
          + (value.peerId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.peerId) : 0)
          + (value.startMsgId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.startMsgId) : 0)
          + (value.endMsgId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(4, value.endMsgId) : 0)
          + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(5, value.msgIds)
          + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(6, value.uniqueId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SingleMessageDeleteReq value) throws IOException {
      if (value.userId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
      if (value.peerId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.peerId);
      if (value.startMsgId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.startMsgId);
      if (value.endMsgId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.endMsgId);
      // Runs without a null check. An empty list writes nothing, and each element gets its own
      // tag-5 entry.
      ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 5, value.msgIds);
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.uniqueId);
      // Unknown tags read earlier are written back unchanged after the known fields, so passing a
      // message through decode and encode keeps them.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SingleMessageDeleteReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed to endMessage to close this message's bounds in
      // the reader.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. If a singular tag appears twice, the last
      // value wins because the setter overwrites it.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.userId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.peerId(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.startMsgId(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.endMsgId(ProtoAdapter.UINT64.decode(reader)); break;
          // Each tag-5 entry appends one id, so ids keep their wire order.
          case 5: builder.msgIds.add(ProtoAdapter.UINT64.decode(reader)); break;
          case 6: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          // For an unknown tag, the peeked wire type selects a raw adapter to read the value,
          // which is stored with its tag so it can be encoded again.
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
    public SingleMessageDeleteReq redact(SingleMessageDeleteReq value) {
      Builder builder = value.newBuilder();
      // Drops only unknown fields. Every known field, ids included, is kept.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
