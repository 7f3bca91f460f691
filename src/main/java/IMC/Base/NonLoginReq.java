/*
 * NonLoginReq is a protobuf message that declares no fields, so its whole content is the unknown
 * fields it carries. Decoding sends every tag into the unknown-field store, and encoding writes
 * those bytes back unchanged, so an unrecognised payload survives a round trip.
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

public final class NonLoginReq extends Message<NonLoginReq, NonLoginReq.Builder> {
  public static final ProtoAdapter<NonLoginReq> ADAPTER = new ProtoAdapter_NonLoginReq();

  private static final long serialVersionUID = 0L;

  public NonLoginReq() {
    this(ByteString.EMPTY);
  }

  public NonLoginReq(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof NonLoginReq)) return false;
    NonLoginReq o = (NonLoginReq) other;
    // With no declared fields, equality and hashing depend only on the unknown-field bytes, so two
    // messages without unknown fields are equal.
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The buffer is empty and StringBuilder.replace clamps the end index to its length, so the
    // result is always NonLoginReq{}, whatever unknown fields are present.
    return builder.replace(0, 2, "NonLoginReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<NonLoginReq, Builder> {
    public Builder() {
    }

    @Override
    public NonLoginReq build() {
      return new NonLoginReq(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_NonLoginReq extends ProtoAdapter<NonLoginReq> {
    ProtoAdapter_NonLoginReq() {
      super(FieldEncoding.LENGTH_DELIMITED, NonLoginReq.class);
    }

    @Override
    public int encodedSize(NonLoginReq value) {
      // The size is just the unknown-field byte count, so a message without unknown fields encodes
      // to zero bytes.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, NonLoginReq value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public NonLoginReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // The switch has no cases, so every tag lands in this default branch.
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
    public NonLoginReq redact(NonLoginReq value) {
      // Once the unknown fields are cleared nothing remains, so the redacted form is always an
      // empty NonLoginReq.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
