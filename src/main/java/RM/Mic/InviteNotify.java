/*
 * Protobuf message with no declared fields. Every decoded tag is kept as an unknown field, so an
 * instance holds only those raw bytes, and they make up its entire encoding, equality and hash.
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

public final class InviteNotify extends Message<InviteNotify, InviteNotify.Builder> {
  public static final ProtoAdapter<InviteNotify> ADAPTER = new ProtoAdapter_InviteNotify();

  private static final long serialVersionUID = 0L;

  public InviteNotify() {
    this(ByteString.EMPTY);
  }

  public InviteNotify(ByteString unknownFields) {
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
    if (!(other instanceof InviteNotify)) return false;
    InviteNotify o = (InviteNotify) other;
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    // 0 marks the hash as not yet computed. Here the hash is just that of the unknown bytes.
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
    // Nothing is appended, and replace(0, 2, ...) on a zero-length StringBuilder inserts the name
    // at position 0. The result is therefore always InviteNotify{}, whatever unknown fields are
    // held.
    return builder.replace(0, 2, "InviteNotify{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<InviteNotify, Builder> {
    public Builder() {
    }

    @Override
    public InviteNotify build() {
      return new InviteNotify(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_InviteNotify extends ProtoAdapter<InviteNotify> {
    ProtoAdapter_InviteNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, InviteNotify.class);
    }

    @Override
    public int encodedSize(InviteNotify value) {
      // The size is just the stored unknown bytes, so a message decoded from no input encodes to
      // zero bytes.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, InviteNotify value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public InviteNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // With no known tags, every field falls to this branch and is stored with its wire type,
          // so decoding and then encoding reproduces the fields read.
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
    public InviteNotify redact(InviteNotify value) {
      Builder builder = value.newBuilder();
      // Clearing the unknown fields leaves nothing, so a redacted notify equals new
      // InviteNotify().
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
