/*
 * Carries a request to change a room's raise type as an immutable protobuf message with two
 * optional fields, a request serial number and an integer raise type, serialized through Wire.
 * ADAPTER encodes and decodes the bytes; decoding fills a Builder tag by tag and builds it,
 * keeping any unrecognized tags as unknownFields for re-encoding. Because no field is required,
 * build() never throws and an empty input decodes to a message with both fields null.
 */
package SIG.Mic;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class ChangeRoomRaiseTypeReq extends Message<ChangeRoomRaiseTypeReq, ChangeRoomRaiseTypeReq.Builder> {
  public static final ProtoAdapter<ChangeRoomRaiseTypeReq> ADAPTER = new ProtoAdapter_ChangeRoomRaiseTypeReq();

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are not applied here; absent fields stay null after decode or build.
   */
  public static final Long DEFAULT_UNIQUEID = 0L;

  public static final Integer DEFAULT_RAISETYPE = 0;

  /**
   * 请求流水号
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer raiseType;

  /**
   * Starts with no unknown fields.
   */
  public ChangeRoomRaiseTypeReq(Long uniqueId, Integer raiseType) {
    this(uniqueId, raiseType, ByteString.EMPTY);
  }

  public ChangeRoomRaiseTypeReq(Long uniqueId, Integer raiseType, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uniqueId = uniqueId;
    this.raiseType = raiseType;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uniqueId = uniqueId;
    builder.raiseType = raiseType;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ChangeRoomRaiseTypeReq)) return false;
    ChangeRoomRaiseTypeReq o = (ChangeRoomRaiseTypeReq) other;
    // Both fields may be null, so comparison goes through Internal.equals; unknown bytes must also
    // match.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId)
        && Internal.equals(raiseType, o.raiseType);
  }

  @Override
  public int hashCode() {
    // Lazily computed and stored in the inherited hashCode field; with both fields null the result
    // is just the unknown-fields hash.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      result = result * 37 + (raiseType != null ? raiseType.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    if (raiseType != null) builder.append(", raiseType=").append(raiseType);
    // With both fields null the buffer is empty and replace(0, 2, ...) still works on it, giving
    // "ChangeRoomRaiseTypeReq{}"; otherwise it swaps the leading ", ".
    return builder.replace(0, 2, "ChangeRoomRaiseTypeReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ChangeRoomRaiseTypeReq, Builder> {
    public Long uniqueId;

    public Integer raiseType;

    /**
     * 请求流水号
     */
    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    public Builder raiseType(Integer raiseType) {
      this.raiseType = raiseType;
      return this;
    }

    @Override
    public ChangeRoomRaiseTypeReq build() {
      // Nothing is validated, so any combination of nulls is accepted.
      return new ChangeRoomRaiseTypeReq(uniqueId, raiseType, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ChangeRoomRaiseTypeReq extends ProtoAdapter<ChangeRoomRaiseTypeReq> {
    ProtoAdapter_ChangeRoomRaiseTypeReq() {
      super(FieldEncoding.LENGTH_DELIMITED, ChangeRoomRaiseTypeReq.class);
    }

    @Override
    public int encodedSize(ChangeRoomRaiseTypeReq value) {
      // Null fields add nothing; e.g. uniqueId 1 and raiseType 2 give 2 + 2 bytes, while a
      // negative raiseType is a 10-byte varint under INT32, making 11 bytes for that field.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
          + (value.raiseType != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.raiseType) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ChangeRoomRaiseTypeReq value) throws IOException {
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
      if (value.raiseType != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.raiseType);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ChangeRoomRaiseTypeReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag signals the end of this message with -1; repeated tags overwrite the
      // earlier value in the Builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.raiseType(ProtoAdapter.INT32.decode(reader)); break;
          // Unrecognized tags are decoded with the adapter for their wire type and stored, so they
          // are written back unchanged by encode.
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
    public ChangeRoomRaiseTypeReq redact(ChangeRoomRaiseTypeReq value) {
      // With no redacted fields, the result keeps uniqueId and raiseType and loses only the
      // unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
