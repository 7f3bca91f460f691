/*
 * Defines a Wire protobuf request message holding one optional uint64 identifier. The Builder has
 * no required fields, so build() never rejects input; the nested adapter writes tag 1 only when
 * the value is set, followed by any retained unknown-field bytes. Decoding reads tags until the
 * end of the message and keeps unrecognized tags as unknown fields, so re-encoding preserves them.
 * An instance with no identifier and no unknown fields encodes to zero bytes.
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

public final class RaiseUserReq extends Message<RaiseUserReq, RaiseUserReq.Builder> {
  public static final ProtoAdapter<RaiseUserReq> ADAPTER = new ProtoAdapter_RaiseUserReq();

  private static final long serialVersionUID = 0L;

  /**
   * Not applied automatically: an absent field stays null.
   */
  public static final Long DEFAULT_UNIQUEID = 0L;

  /**
   * uint64 is carried in a signed Long, so wire values above Long.MAX_VALUE appear as negative
   * numbers.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  /**
   * Creates a message with no unknown fields.
   */
  public RaiseUserReq(Long uniqueId) {
    this(uniqueId, ByteString.EMPTY);
  }

  public RaiseUserReq(Long uniqueId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uniqueId = uniqueId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uniqueId = uniqueId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RaiseUserReq)) return false;
    RaiseUserReq o = (RaiseUserReq) other;
    // Unknown fields count toward equality; Internal.equals treats two null identifiers as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId);
  }

  @Override
  public int hashCode() {
    // Cached value; 0 means not computed yet, and a null identifier contributes 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    // With no identifier the buffer is empty and replace(0, 2, ...) clamps to its length, giving
    // "RaiseUserReq{}".
    return builder.replace(0, 2, "RaiseUserReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<RaiseUserReq, Builder> {
    public Long uniqueId;

    public Builder() {
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    @Override
    public RaiseUserReq build() {
      // Never throws because no field is required; a null identifier simply means absent.
      return new RaiseUserReq(uniqueId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_RaiseUserReq extends ProtoAdapter<RaiseUserReq> {
    ProtoAdapter_RaiseUserReq() {
      super(FieldEncoding.LENGTH_DELIMITED, RaiseUserReq.class);
    }

    @Override
    public int encodedSize(RaiseUserReq value) {
      // Both terms are 0 for an empty message, so its encoded size is 0.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RaiseUserReq value) throws IOException {
      if (value.uniqueId != null) {
        ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
      }
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RaiseUserReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // A repeated tag 1 overwrites the earlier value; any other tag is read raw by its wire type
      // and kept.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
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
    public RaiseUserReq redact(RaiseUserReq value) {
      Builder builder = value.newBuilder();
      // Redaction only drops unknown fields; the identifier is kept.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
