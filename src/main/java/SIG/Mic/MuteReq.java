/*
 * Models a protobuf message with two optional unsigned 64-bit ids and an optional boolean, as an
 * immutable value class. A mutable Builder assembles or copies it, and a private adapter converts
 * it to and from the wire format. Decoding reads tags into a Builder and ends with build(). Null
 * fields are skipped when sizing and writing. Tags the adapter does not recognise are kept as
 * unknown fields and written back after the known ones.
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

public final class MuteReq extends Message<MuteReq, MuteReq.Builder> {
  /**
   * Shared adapter handed to the superclass by every constructor, so the encoding entry points
   * inherited from Message use it.
   */
  public static final ProtoAdapter<MuteReq> ADAPTER = new ProtoAdapter_MuteReq();

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_ constants are not applied anywhere in this class: a field absent from the input
   * stays null after decode rather than becoming 0L or false.
   */
  public static final Long DEFAULT_UNIQUEID = 0L;

  public static final Long DEFAULT_TOUSERID = DEFAULT_UNIQUEID;

  public static final Boolean DEFAULT_MUTE = false;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long toUserId;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean mute;

  public MuteReq(Long uniqueId, Long toUserId, Boolean mute) {
    // Delegates with an empty unknown-field buffer, so a message made this way re-encodes only the
    // tags it knows.
    this(uniqueId, toUserId, mute, ByteString.EMPTY);
  }

  public MuteReq(Long uniqueId, Long toUserId, Boolean mute, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uniqueId = uniqueId;
    this.toUserId = toUserId;
    this.mute = mute;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uniqueId = uniqueId;
    builder.toUserId = toUserId;
    builder.mute = mute;
    // Copying unknown fields lets newBuilder().build() round-trip bytes this class could not
    // parse.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MuteReq)) return false;
    MuteReq o = (MuteReq) other;
    // Unknown fields take part in equality, so equal known values with different unrecognised
    // bytes still compare unequal; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId)
        && Internal.equals(toUserId, o.toUserId)
        && Internal.equals(mute, o.mute);
  }

  @Override
  public int hashCode() {
    // hashCode is the cache field inherited from Message, where 0 means not yet computed, so a
    // message whose hash is genuinely 0 recomputes it on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Starting from the unknown-field hash U, uniqueId 5L, a null toUserId and mute true give
      // ((U*37+5)*37+0)*37+1231, since a null field contributes 0.
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      result = result * 37 + (toUserId != null ? toUserId.hashCode() : 0);
      result = result * 37 + (mute != null ? mute.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    if (toUserId != null) builder.append(", toUserId=").append(toUserId);
    if (mute != null) builder.append(", mute=").append(mute);
    // Every present field is prefixed with ", ". replace swaps the first two characters for the
    // class name, and it clamps its end index, so a message with all fields null prints MuteReq{}.
    return builder.replace(0, 2, "MuteReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<MuteReq, Builder> {
    public Long uniqueId;

    public Long toUserId;

    public Boolean mute;

    public Builder() {
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    public Builder toUserId(Long toUserId) {
      this.toUserId = toUserId;
      return this;
    }

    public Builder mute(Boolean mute) {
      this.mute = mute;
      return this;
    }

    @Override
    public MuteReq build() {
      return new MuteReq(uniqueId, toUserId, mute, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_MuteReq extends ProtoAdapter<MuteReq> {
    ProtoAdapter_MuteReq() {
      super(FieldEncoding.LENGTH_DELIMITED, MuteReq.class);
    }

    @Override
    public int encodedSize(MuteReq value) {
      // Must match the bytes encode writes. Each present field costs a one-byte key plus its
      // varint, so uniqueId 5 and mute true with no unknown fields size to 2+2 = 4.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
          + (value.toUserId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.toUserId) : 0)
          + (value.mute != null ? ProtoAdapter.BOOL.encodedSizeWithTag(3, value.mute) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MuteReq value) throws IOException {
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
      if (value.toUserId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.toUserId);
      if (value.mute != null) ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.mute);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MuteReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag() returns -1 when the message's bytes are exhausted; a tag seen twice overwrites
      // the earlier builder value, so the last one wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.toUserId(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.mute(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // Reads an unrecognised field with the raw adapter for its wire type, which keeps the
            // reader aligned on the next tag, then stores it for re-encoding.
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
    public MuteReq redact(MuteReq value) {
      // No field is marked for redaction, so redact keeps all three values and drops only the
      // unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
