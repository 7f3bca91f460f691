/*
 * Notification is an immutable protobuf message of six optional numeric fields, four unsigned
 * 64-bit and two signed 32-bit, read and written by ADAPTER. Instances come from the Builder or
 * the constructors, and neither validates anything. decode fills a Builder tag by tag and then
 * builds. Unrecognised tags are kept as unknown fields and written back after the known ones, so
 * equality, hashing and re-encoding all see them.
 */
package IMC.Base;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class Notification extends Message<Notification, Notification.Builder> {
  public static final ProtoAdapter<Notification> ADAPTER = new ProtoAdapter_Notification();

  private static final long serialVersionUID = 0L;

  /**
   * These zero defaults are not applied anywhere in the class, so unset fields stay null and are
   * omitted from the encoding.
   */
  public static final Long DEFAULT_SENDERID = 0L;

  public static final Long DEFAULT_RECEIVERID = 0L;

  public static final Integer DEFAULT_NOTITYPE = 0;

  public static final Integer DEFAULT_SUBTYPE = 0;

  public static final Long DEFAULT_MSGID = 0L;

  public static final Long DEFAULT_UNIQUEID = 0L;

  /**
   * UINT64 fields treat the Long as unsigned, so a negative value is written as a ten-byte varint.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long senderId;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long receiverId;

  /**
   * Held as a raw Integer, so any int value is stored and encoded; nothing here checks it against
   * an enum's codes.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer notiType;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer subType;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long msgId;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  public Notification(Long senderId, Long receiverId, Integer notiType, Integer subType, Long msgId, Long uniqueId) {
    this(senderId, receiverId, notiType, subType, msgId, uniqueId, ByteString.EMPTY);
  }

  public Notification(Long senderId, Long receiverId, Integer notiType, Integer subType, Long msgId, Long uniqueId, ByteString unknownFields) {
    // Keeps every argument as given, and nulls are allowed for all six fields.
    super(ADAPTER, unknownFields);
    this.senderId = senderId;
    this.receiverId = receiverId;
    this.notiType = notiType;
    this.subType = subType;
    this.msgId = msgId;
    this.uniqueId = uniqueId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.senderId = senderId;
    builder.receiverId = receiverId;
    builder.notiType = notiType;
    builder.subType = subType;
    builder.msgId = msgId;
    builder.uniqueId = uniqueId;
    // The unknown fields are copied along so that a rebuilt message keeps them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Notification)) return false;
    Notification o = (Notification) other;
    // Compares the unknown-field bytes first, then each field with Internal.equals, which counts
    // two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(senderId, o.senderId)
        && Internal.equals(receiverId, o.receiverId)
        && Internal.equals(notiType, o.notiType)
        && Internal.equals(subType, o.subType)
        && Internal.equals(msgId, o.msgId)
        && Internal.equals(uniqueId, o.uniqueId);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, and zero means not computed, so a true hash
    // of zero is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each field folds in as result * 37 plus its hash, with null adding 0, so both the values
      // and their order shape the result.
      result = result * 37 + (senderId != null ? senderId.hashCode() : 0);
      result = result * 37 + (receiverId != null ? receiverId.hashCode() : 0);
      result = result * 37 + (notiType != null ? notiType.hashCode() : 0);
      result = result * 37 + (subType != null ? subType.hashCode() : 0);
      result = result * 37 + (msgId != null ? msgId.hashCode() : 0);
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (senderId != null) builder.append(", senderId=").append(senderId);
    if (receiverId != null) builder.append(", receiverId=").append(receiverId);
    if (notiType != null) builder.append(", notiType=").append(notiType);
    if (subType != null) builder.append(", subType=").append(subType);
    if (msgId != null) builder.append(", msgId=").append(msgId);
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    // Null fields are left out; if all six are null the buffer is empty and the output is
    // Notification{}.
    return builder.replace(0, 2, "Notification{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Notification, Builder> {
    public Long senderId;

    public Long receiverId;

    public Integer notiType;

    public Integer subType;

    public Long msgId;

    public Long uniqueId;

    public Builder() {
    }

    public Builder senderId(Long senderId) {
      this.senderId = senderId;
      return this;
    }

    public Builder receiverId(Long receiverId) {
      this.receiverId = receiverId;
      return this;
    }

    public Builder notiType(Integer notiType) {
      this.notiType = notiType;
      return this;
    }

    public Builder subType(Integer subType) {
      this.subType = subType;
      return this;
    }

    public Builder msgId(Long msgId) {
      this.msgId = msgId;
      return this;
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    @Override
    public Notification build() {
      // There is no required-field check; the unknown fields collected during decoding or copying
      // are attached to the result.
      return new Notification(senderId, receiverId, notiType, subType, msgId, uniqueId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Notification extends ProtoAdapter<Notification> {
    ProtoAdapter_Notification() {
      super(FieldEncoding.LENGTH_DELIMITED, Notification.class);
    }

    @Override
    public int encodedSize(Notification value) {
      // Must mirror encode's null checks so the computed size matches the bytes written. Example:
      // with only senderId 1 and msgId 1 set, the size is 2 + 2 = 4 bytes, each a one-byte key
      // plus a one-byte varint.
      return (value.senderId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.senderId) : 0)
          + (value.receiverId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.receiverId) : 0)
          + (value.notiType != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.notiType) : 0)
          + (value.subType != null ? ProtoAdapter.INT32.encodedSizeWithTag(4, value.subType) : 0)
          + (value.msgId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(5, value.msgId) : 0)
          + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(6, value.uniqueId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Notification value) throws IOException {
      // Fields go out in ascending tag order, and the stored unknown-field bytes are appended
      // unchanged afterwards.
      if (value.senderId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.senderId);
      if (value.receiverId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.receiverId);
      if (value.notiType != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.notiType);
      if (value.subType != null) ProtoAdapter.INT32.encodeWithTag(writer, 4, value.subType);
      if (value.msgId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.msgId);
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.uniqueId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Notification decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag returns -1 at this message's end, and a repeated tag replaces the
      // earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.senderId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.receiverId(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.notiType(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.subType(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.msgId(ProtoAdapter.UINT64.decode(reader)); break;
          case 6: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Unrecognised tags are read with the raw adapter for their wire type and recorded, so
            // their content is not dropped.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // endMessage takes the token from beginMessage and is called once the loop ends, so the
      // reader leaves this message's bounds.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public Notification redact(Notification value) {
      // No field is marked redacted, so the copy keeps all six values and loses only the unknown
      // fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
