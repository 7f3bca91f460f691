/*
 * Immutable protobuf message on the Wire runtime that carries a response: an optional 64-bit
 * unique id, a required result code and an optional reason text. Instances come either from the
 * Builder, whose build() rejects a missing resultCode, or from ADAPTER. ADAPTER reads tagged
 * fields from a ProtoReader into a Builder and writes them back through a ProtoWriter. Tags the
 * adapter does not recognise are kept as unknown fields. They are carried through newBuilder(),
 * take part in equals and hashCode, and are written out again after the known fields.
 */
package Mic;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class InviteJoinRsp extends Message<InviteJoinRsp, InviteJoinRsp.Builder> {
  /**
   * Shared codec for this type; it is handed to the superclass constructor so the base Message can
   * encode any instance through it.
   */
  public static final ProtoAdapter<InviteJoinRsp> ADAPTER = new ProtoAdapter_InviteJoinRsp();

  private static final long serialVersionUID = 0L;

  /**
   * Protobuf default values for callers; a field absent on the wire stays null in the message and
   * does not take these values.
   */
  public static final Long DEFAULT_UNIQUEID = 0L;

  public static final Integer DEFAULT_RESULTCODE = 0;

  public static final String DEFAULT_REASON = "";

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      tag = 1
  )
  public final Long uniqueId;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED,
      tag = 2
  )
  public final Integer resultCode;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 3
  )
  public final String reason;

  /**
   * Builds a message with no unknown fields; unlike Builder.build(), it does not check that
   * resultCode is set.
   */
  public InviteJoinRsp(Long uniqueId, Integer resultCode, String reason) {
    this(uniqueId, resultCode, reason, ByteString.EMPTY);
  }

  public InviteJoinRsp(Long uniqueId, Integer resultCode, String reason, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uniqueId = uniqueId;
    this.resultCode = resultCode;
    this.reason = reason;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uniqueId = uniqueId;
    builder.resultCode = resultCode;
    builder.reason = reason;
    // Copies the preserved unknown bytes so that a message rebuilt from this builder encodes them
    // again.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof InviteJoinRsp)) return false;
    InviteJoinRsp o = (InviteJoinRsp) other;
    // Optional fields go through Internal.equals, which treats two nulls as equal; the required
    // resultCode is compared with equals directly.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId)
        && resultCode.equals(o.resultCode)
        && Internal.equals(reason, o.reason);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
    // message whose hash really is 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      result = result * 37 + resultCode.hashCode();
      result = result * 37 + (reason != null ? reason.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    builder.append(", resultCode=").append(resultCode);
    if (reason != null) builder.append(", reason=").append(reason);
    // Each part starts with ", " and the first two characters are then replaced by the type name.
    // For example, uniqueId 5 and resultCode 0 give ", uniqueId=5, resultCode=0", which becomes
    // "InviteJoinRsp{uniqueId=5, resultCode=0}". resultCode is always appended, so there are
    // always two characters to replace.
    return builder.replace(0, 2, "InviteJoinRsp{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<InviteJoinRsp, Builder> {
    public Long uniqueId;

    public Integer resultCode;

    public String reason;

    public Builder() {
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    public Builder resultCode(Integer resultCode) {
      this.resultCode = resultCode;
      return this;
    }

    public Builder reason(String reason) {
      this.reason = reason;
      return this;
    }

    @Override
    public InviteJoinRsp build() {
      // resultCode is the only required field, and the exception built here names it, so decoding
      // a payload that lacks tag 2 fails at the end of decode.
      if (resultCode == null) {
        throw Internal.missingRequiredFields(resultCode, "resultCode");
      }
      return new InviteJoinRsp(uniqueId, resultCode, reason, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_InviteJoinRsp extends ProtoAdapter<InviteJoinRsp> {
    ProtoAdapter_InviteJoinRsp() {
      super(FieldEncoding.LENGTH_DELIMITED, InviteJoinRsp.class);
    }

    @Override
    public int encodedSize(InviteJoinRsp value) {
      // Must total exactly the fields that encode writes: a null optional field adds 0 bytes, and
      // the unknown-field bytes are counted at their stored length.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.resultCode)
          + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.reason) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, InviteJoinRsp value) throws IOException {
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.resultCode);
      if (value.reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.reason);
      // Unknown fields are appended after the known ones, so their position on the wire can differ
      // from the order in which they were received.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public InviteJoinRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; a tag that appears twice overwrites the
      // earlier value through the Builder setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.resultCode(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.reason(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // An unrecognised tag is read according to its wire type and kept, so fields this
            // class does not define survive a decode and re-encode.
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
    public InviteJoinRsp redact(InviteJoinRsp value) {
      Builder builder = value.newBuilder();
      // Only the unknown fields are dropped; all three known values are kept, and build() still
      // requires resultCode.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
