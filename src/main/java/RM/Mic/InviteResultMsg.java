/*
 * Protobuf message pairing an optional int32 result type with an optional message string; both
 * stay null unless set. Builder gathers the values and build() makes the immutable instance
 * without any required-field check. ADAPTER sizes, writes and reads it, keeping unrecognised tags
 * as unknown fields that are written back after tags 1 and 2.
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

public final class InviteResultMsg extends Message<InviteResultMsg, InviteResultMsg.Builder> {
  public static final ProtoAdapter<InviteResultMsg> ADAPTER = new ProtoAdapter_InviteResultMsg();

  private static final long serialVersionUID = 0L;

  /**
   * These are reference defaults only. Decode and build leave absent fields null rather than
   * setting 0 or an empty string.
   */
  public static final Integer DEFAULT_RESULTTYPE = 0;

  public static final String DEFAULT_MSG = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer resultType;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String msg;

  public InviteResultMsg(Integer resultType, String msg) {
    this(resultType, msg, ByteString.EMPTY);
  }

  public InviteResultMsg(Integer resultType, String msg, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.resultType = resultType;
    this.msg = msg;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.resultType = resultType;
    builder.msg = msg;
    // The builder starts with this message's unknown fields, so building it unchanged gives an
    // equal message.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof InviteResultMsg)) return false;
    InviteResultMsg o = (InviteResultMsg) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(resultType, o.resultType)
        && Internal.equals(msg, o.msg);
  }

  @Override
  public int hashCode() {
    // The hash mixes the unknown bytes, then resultType, then msg, multiplying by 37 at each step
    // and using 0 for a null field. The result is cached in the base class.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (resultType != null ? resultType.hashCode() : 0);
      result = result * 37 + (msg != null ? msg.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (resultType != null) builder.append(", resultType=").append(resultType);
    if (msg != null) builder.append(", msg=").append(msg);
    // With both fields null nothing is appended, and replace on the empty builder still gives
    // InviteResultMsg{}.
    return builder.replace(0, 2, "InviteResultMsg{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<InviteResultMsg, Builder> {
    public Integer resultType;

    public String msg;

    public Builder() {
    }

    public Builder resultType(Integer resultType) {
      this.resultType = resultType;
      return this;
    }

    public Builder msg(String msg) {
      this.msg = msg;
      return this;
    }

    @Override
    public InviteResultMsg build() {
      return new InviteResultMsg(resultType, msg, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_InviteResultMsg extends ProtoAdapter<InviteResultMsg> {
    ProtoAdapter_InviteResultMsg() {
      super(FieldEncoding.LENGTH_DELIMITED, InviteResultMsg.class);
    }

    @Override
    public int encodedSize(InviteResultMsg value) {
      // For example, resultType 3 and msg "ok" take 2 + 4 = 6 bytes: a key byte and one varint
      // byte for the type, then a key byte, a length byte and two characters for the text.
      return (value.resultType != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.resultType) : 0)
          + (value.msg != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.msg) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, InviteResultMsg value) throws IOException {
      // Fields are written in tag order and only when non-null, so a message with both fields null
      // encodes to its unknown bytes alone.
      if (value.resultType != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.resultType);
      if (value.msg != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.msg);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public InviteResultMsg decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.resultType(ProtoAdapter.INT32.decode(reader)); break;
          // The string is read as UTF-8 bytes of the length given in the input. A later tag 2
          // replaces an earlier one.
          case 2: builder.msg(ProtoAdapter.STRING.decode(reader)); break;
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
    public InviteResultMsg redact(InviteResultMsg value) {
      Builder builder = value.newBuilder();
      // Both known fields are kept; only unknown fields are dropped.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
