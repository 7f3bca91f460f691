/*
 * Defines a Wire protobuf message with one optional int32 field at tag 1, together with its
 * adapter and Builder. Decoding reads tags into a Builder and keeps any unrecognised tag as raw
 * unknown bytes. Encoding writes the known field and then those bytes back, so a decode-encode
 * round trip keeps fields this class does not model. Instances are immutable, and newBuilder
 * copies the value and the unknown bytes so an altered copy can be built.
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

public final class VoteInfoNotify extends Message<VoteInfoNotify, VoteInfoNotify.Builder> {
  public static final ProtoAdapter<VoteInfoNotify> ADAPTER = new ProtoAdapter_VoteInfoNotify();

  private static final long serialVersionUID = 0L;

  /**
   * Neither the constructors nor build apply this default, so an unset voteId stays null and is
   * left out of the encoding. A reader that needs a number must substitute the default itself.
   */
  public static final Integer DEFAULT_VOTEID = 0;

  /**
   * 投票id。
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer voteId;

  public VoteInfoNotify(Integer voteId) {
    this(voteId, ByteString.EMPTY);
  }

  public VoteInfoNotify(Integer voteId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.voteId = voteId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.voteId = voteId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof VoteInfoNotify)) return false;
    VoteInfoNotify o = (VoteInfoNotify) other;
    // Unknown bytes take part in equality, so two messages with the same voteId but different
    // unrecognised fields are unequal; Internal.equals treats two null voteIds as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(voteId, o.voteId);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, with zero meaning not yet computed.
    // Integer's hash is its value, so voteId 5 adds 5 to the unknown-bytes hash multiplied by 37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (voteId != null ? voteId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (voteId != null) builder.append(", voteId=").append(voteId);
    // Each present field is appended with a leading ", ", and the replace swaps that first
    // separator for the class prefix; with no fields set, the empty builder becomes
    // "VoteInfoNotify{}".
    return builder.replace(0, 2, "VoteInfoNotify{").append('}').toString();
  }

  private static final class ProtoAdapter_VoteInfoNotify extends ProtoAdapter<VoteInfoNotify> {
    ProtoAdapter_VoteInfoNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, VoteInfoNotify.class);
    }

    @Override
    public int encodedSize(VoteInfoNotify value) {
      // A null voteId costs zero bytes. Otherwise the size is a one-byte key plus a varint, so
      // voteId 5 takes 2 bytes, while a negative int32 takes ten value bytes.
      return (value.voteId != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.voteId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, VoteInfoNotify value) throws IOException {
      if (value.voteId != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.voteId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public VoteInfoNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; a repeated tag 1 overwrites the builder
      // value, so the last occurrence wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.voteId(ProtoAdapter.INT32.decode(reader)); break;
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
    public VoteInfoNotify redact(VoteInfoNotify value) {
      // Only the unknown fields are stripped; voteId is kept unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<VoteInfoNotify, Builder> {
    public Integer voteId;

    public Builder() {
    }

    /**
     * 投票id。
     */
    public Builder voteId(Integer voteId) {
      this.voteId = voteId;
      return this;
    }

    @Override
    public VoteInfoNotify build() {
      // No required-field check is made, so a null voteId builds successfully.
      return new VoteInfoNotify(voteId, super.buildUnknownFields());
    }
  }
}
