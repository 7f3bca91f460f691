/*
 * Holds one optional uint64 value, uniqueId, as an immutable Wire protobuf message and converts it
 * to and from wire bytes. Instances come from the constructors or the Builder, and the private
 * adapter behind ADAPTER sizes, writes, reads and redacts them. Decode fills a Builder, so
 * unrecognised fields are kept and written back after uniqueId.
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

public final class StopReq extends Message<StopReq, StopReq.Builder> {
  public static final ProtoAdapter<StopReq> ADAPTER = new ProtoAdapter_StopReq();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_UNIQUEID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  public StopReq(Long uniqueId) {
    this(uniqueId, ByteString.EMPTY);
  }

  /**
   * unknownFields holds the raw bytes of fields this class does not know; the one-argument
   * constructor passes an empty ByteString.
   */
  public StopReq(Long uniqueId, ByteString unknownFields) {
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
    if (!(other instanceof StopReq)) return false;
    StopReq o = (StopReq) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId);
  }

  @Override
  public int hashCode() {
    // Zero in the inherited cache means not yet computed, so the hash is worked out on first use
    // and reused after.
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
    // With uniqueId 9, the text ", uniqueId=9" becomes "StopReq{uniqueId=9}"; with no value the
    // result is "StopReq{}".
    return builder.replace(0, 2, "StopReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<StopReq, Builder> {
    public Long uniqueId;

    public Builder() {
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    @Override
    public StopReq build() {
      return new StopReq(uniqueId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_StopReq extends ProtoAdapter<StopReq> {
    ProtoAdapter_StopReq() {
      super(FieldEncoding.LENGTH_DELIMITED, StopReq.class);
    }

    @Override
    public int encodedSize(StopReq value) {
      // Has to equal what encode writes. UINT64 treats the long as unsigned, so a negative
      // uniqueId takes ten varint bytes plus the tag, 11 in all.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StopReq value) throws IOException {
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StopReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message, after which endMessage closes the bounds
      // opened by beginMessage.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Unrecognised tags are read in their raw encoding and kept on the builder.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public StopReq redact(StopReq value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
