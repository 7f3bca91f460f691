/*
 * Describes a quick connect request that optionally names a mic number (micNo) and a uniqueId, and
 * maps it to and from protobuf bytes through Wire. It has no required field, so Builder.build
 * never throws and an empty message is valid. The adapter encodes only non-null fields, then any
 * unknown bytes kept from decoding. decode loops over tags into a Builder and finishes with build.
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
 * 快速上麦请求
 */
public final class FastConnectReq extends Message<FastConnectReq, FastConnectReq.Builder> {
  public static final ProtoAdapter<FastConnectReq> ADAPTER = new ProtoAdapter_FastConnectReq();

  private static final long serialVersionUID = 0L;

  /**
   * DEFAULT_MICNO and DEFAULT_UNIQUEID are not applied when a field is missing; micNo and uniqueId
   * stay null.
   */
  public static final Integer DEFAULT_MICNO = 0;

  public static final Long DEFAULT_UNIQUEID = 0L;

  /**
   * 指定连麦编号
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer micNo;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  public FastConnectReq(Integer micNo, Long uniqueId) {
    this(micNo, uniqueId, ByteString.EMPTY);
  }

  public FastConnectReq(Integer micNo, Long uniqueId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.micNo = micNo;
    this.uniqueId = uniqueId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.micNo = micNo;
    builder.uniqueId = uniqueId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FastConnectReq)) return false;
    FastConnectReq o = (FastConnectReq) other;
    // Both fields are optional, so each is compared with Internal.equals; a null micNo matches
    // only another null micNo.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(micNo, o.micNo)
        && Internal.equals(uniqueId, o.uniqueId);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, with 0 meaning uncomputed; a null field adds
    // 0 after the multiply by 37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (micNo != null ? micNo.hashCode() : 0);
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (micNo != null) builder.append(", micNo=").append(micNo);
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    // With both fields null the builder is empty; replace clamps the end index to the length, so
    // this yields "FastConnectReq{}" rather than throwing.
    return builder.replace(0, 2, "FastConnectReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<FastConnectReq, Builder> {
    public Integer micNo;

    public Long uniqueId;

    public Builder() {
    }

    /**
     * 指定连麦编号
     */
    public Builder micNo(Integer micNo) {
      this.micNo = micNo;
      return this;
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    @Override
    public FastConnectReq build() {
      // No field is required, so any combination, including all nulls, builds.
      return new FastConnectReq(micNo, uniqueId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FastConnectReq extends ProtoAdapter<FastConnectReq> {
    ProtoAdapter_FastConnectReq() {
      super(FieldEncoding.LENGTH_DELIMITED, FastConnectReq.class);
    }

    @Override
    public int encodedSize(FastConnectReq value) {
      // Matches encode by counting only non-null fields: micNo 3 alone gives 2 bytes, while micNo
      // -1 needs a key plus a 10-byte sign-extended varint, 11 bytes.
      return (value.micNo != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.micNo) : 0)
          + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.uniqueId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FastConnectReq value) throws IOException {
      if (value.micNo != null) {
        ProtoAdapter.INT32.encodeWithTag(writer, 1, value.micNo);
      }
      if (value.uniqueId != null) {
        ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.uniqueId);
      }
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FastConnectReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads until nextTag reports -1 at the message end; the token from beginMessage pairs it
      // with the endMessage call below.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.micNo(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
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
    public FastConnectReq redact(FastConnectReq value) {
      // Redaction here only drops unknown fields, because neither micNo nor uniqueId is marked
      // redacted.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
