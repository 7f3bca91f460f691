/*
 * Holds a request naming one user by a required 64-bit ID, with an optional uniqueId, and converts
 * it to and from protobuf wire bytes through the Wire library. A Builder sets the two values and
 * build() rejects a missing toUserId. The nested adapter writes tag 1 and then tag 2 and reads
 * tags back into a Builder. It keeps unrecognised tags as unknown fields, so they survive a round
 * trip.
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

/**
 * 对某人做挂断处理
 */
public final class HangUpReq extends Message<HangUpReq, HangUpReq.Builder> {
  public static final ProtoAdapter<HangUpReq> ADAPTER = new ProtoAdapter_HangUpReq();

  private static final long serialVersionUID = 0L;

  /**
   * Not applied by the code here: an absent tag 2 leaves uniqueId null.
   */
  public static final Long DEFAULT_TOUSERID = 0L;

  public static final Long DEFAULT_UNIQUEID = 0L;

  /**
   * /被挂断用户的用户ID
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long toUserId;

  /**
   * /当前排麦唯一值
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  /**
   * Shorthand for a message with no unknown fields.
   */
  public HangUpReq(Long toUserId, Long uniqueId) {
    this(toUserId, uniqueId, ByteString.EMPTY);
  }

  public HangUpReq(Long toUserId, Long uniqueId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.toUserId = toUserId;
    this.uniqueId = uniqueId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.toUserId = toUserId;
    builder.uniqueId = uniqueId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof HangUpReq)) return false;
    HangUpReq o = (HangUpReq) other;
    // Unknown fields count toward equality; toUserId is compared with plain equals because build()
    // never lets it be null.
    return unknownFields().equals(o.unknownFields())
        && toUserId.equals(o.toUserId)
        && Internal.equals(uniqueId, o.uniqueId);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, with 0 meaning not yet computed; for example, an
    // unknown-fields hash h, a toUserId of 3 and no uniqueId give (h * 37 + 3) * 37 + 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + toUserId.hashCode();
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", toUserId=").append(toUserId);
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    // Replacing the first two characters swaps the leading ", " for the type name, giving for
    // example HangUpReq{toUserId=3} when uniqueId is null.
    return builder.replace(0, 2, "HangUpReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<HangUpReq, Builder> {
    public Long toUserId;

    public Long uniqueId;

    /**
     * /被挂断用户的用户ID
     */
    public Builder toUserId(Long toUserId) {
      this.toUserId = toUserId;
      return this;
    }

    /**
     * /当前排麦唯一值
     */
    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    @Override
    public HangUpReq build() {
      // Only toUserId is checked; uniqueId may stay null and is then left out when encoding.
      if (toUserId == null) {
        throw Internal.missingRequiredFields(toUserId, "toUserId");
      }
      return new HangUpReq(toUserId, uniqueId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_HangUpReq extends ProtoAdapter<HangUpReq> {
    ProtoAdapter_HangUpReq() {
      super(FieldEncoding.LENGTH_DELIMITED, HangUpReq.class);
    }

    @Override
    public int encodedSize(HangUpReq value) {
      // Must match encode exactly: tag 1 always counts, tag 2 counts only when non-null, and the
      // raw unknown bytes are added.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.toUserId)
          + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.uniqueId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, HangUpReq value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.toUserId);
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.uniqueId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public HangUpReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads until nextTag returns -1; a repeated tag 1 or 2 overwrites the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.toUserId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws when tag 1 was absent from the input.
      return builder.build();
    }

    @Override
    public HangUpReq redact(HangUpReq value) {
      // No field here is redacted, so redaction only drops the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
