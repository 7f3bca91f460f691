/*
 * Defines an immutable Wire protobuf message that answers a cancel request. It carries an optional
 * uniqueId, a required resultCode and an optional reason string. The nested adapter writes present
 * fields in tag order and reads them back into a Builder. build() then rejects input that lacks
 * resultCode. Tags the class does not model are kept as unknownFields and re-emitted on encode.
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

public final class InviteCancelRsp extends Message<InviteCancelRsp, InviteCancelRsp.Builder> {
  /**
   * Single codec instance passed to the superclass; all encoding and decoding of this type runs
   * through ProtoAdapter_InviteCancelRsp.
   */
  public static final ProtoAdapter<InviteCancelRsp> ADAPTER = new ProtoAdapter_InviteCancelRsp();

  private static final long serialVersionUID = 0L;

  /**
   * These constants are not applied by build(): unset optional fields stay null and are omitted
   * from the encoding.
   */
  public static final Long DEFAULT_UNIQUEID = 0L;

  public static final Integer DEFAULT_RESULTCODE = 0;

  public static final String DEFAULT_REASON = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  /**
   * Only required field; build() throws if it is absent, which lets equals and hashCode call it
   * without a null check.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer resultCode;

  /**
   * Optional text; null means the field is absent on the wire and in toString.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String reason;

  /**
   * Convenience form that starts with no unknown fields.
   */
  public InviteCancelRsp(Long uniqueId, Integer resultCode, String reason) {
    this(uniqueId, resultCode, reason, ByteString.EMPTY);
  }

  /**
   * Does not check resultCode for null; only Builder.build() enforces it.
   */
  public InviteCancelRsp(Long uniqueId, Integer resultCode, String reason, ByteString unknownFields) {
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
    // Keeps fields this class does not model when a modified copy is built.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof InviteCancelRsp)) return false;
    InviteCancelRsp o = (InviteCancelRsp) other;
    // Two messages are equal only if their unknown bytes also match, so identical known fields
    // with different extra tags compare unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId)
        && resultCode.equals(o.resultCode)
        && Internal.equals(reason, o.reason);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field; a computed value of 0 is indistinguishable from not
    // yet computed and is recomputed.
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
    // Drops the leading ", " from the first part; with uniqueId 7, resultCode 0 and no reason the
    // result is InviteCancelRsp{uniqueId=7, resultCode=0}.
    return builder.replace(0, 2, "InviteCancelRsp{").append('}').toString();
  }

  private static final class ProtoAdapter_InviteCancelRsp extends ProtoAdapter<InviteCancelRsp> {
    ProtoAdapter_InviteCancelRsp() {
      super(FieldEncoding.LENGTH_DELIMITED, InviteCancelRsp.class);
    }

    @Override
    public int encodedSize(InviteCancelRsp value) {
      // Sizes must mirror encode exactly: optional tags 1 and 3 count only when non-null, tag 2
      // always counts, and unknown bytes add their raw length.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.resultCode)
          + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.reason) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, InviteCancelRsp value) throws IOException {
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.resultCode);
      if (value.reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.reason);
      // Unknown fields are written last, after the known tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public InviteCancelRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag returns -1 at the message end; a repeated tag overwrites the earlier
      // value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.resultCode(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.reason(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognised tags are decoded by wire type alone and kept in the builder.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Must pair with beginMessage so a nested reader resumes at the right offset.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public InviteCancelRsp redact(InviteCancelRsp value) {
      // Removes only the unknown fields; uniqueId, resultCode and reason are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<InviteCancelRsp, Builder> {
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
    public InviteCancelRsp build() {
      // A decoded response without tag 2 fails here with the missing field named in the exception.
      if (resultCode == null) {
        throw Internal.missingRequiredFields(resultCode, "resultCode");
      }
      return new InviteCancelRsp(uniqueId, resultCode, reason, super.buildUnknownFields());
    }
  }
}
