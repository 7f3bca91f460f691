/*
 * Holds an immutable protobuf message naming a target user by unsigned 64-bit id, carrying an
 * optional boolean mute flag and an optional unsigned 64-bit id. Callers set fields through
 * Builder and call build. ADAPTER encodes non-null fields in tag order, then any unknown bytes
 * kept from decoding. Decoding reads each tag into a new Builder and ends in build, so
 * unrecognised fields pass through a round trip unchanged. newBuilder copies a message back into a
 * Builder for edits.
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

public final class MuteReq extends Message<MuteReq, MuteReq.Builder> {
  public static final ProtoAdapter<MuteReq> ADAPTER = new ProtoAdapter_MuteReq();

  private static final long serialVersionUID = 0L;

  /**
   * Schema default only. Neither build nor decode substitutes it, so an unset toUserId stays null
   * and is not encoded.
   */
  public static final Long DEFAULT_TOUSERID = 0L;

  public static final Boolean DEFAULT_MUTE = false;

  public static final Long DEFAULT_UNIQUEID = 0L;

  /**
   * Unsigned varint on the wire, so a negative Long is written as a large unsigned number using 10
   * bytes.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long toUserId;

  /**
   * A null mute is different from false: null writes no tag 2, while false writes a key byte and a
   * zero byte.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean mute;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  public MuteReq(Long toUserId, Boolean mute, Long uniqueId) {
    this(toUserId, mute, uniqueId, ByteString.EMPTY);
  }

  public MuteReq(Long toUserId, Boolean mute, Long uniqueId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.toUserId = toUserId;
    this.mute = mute;
    this.uniqueId = uniqueId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.toUserId = toUserId;
    builder.mute = mute;
    builder.uniqueId = uniqueId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MuteReq)) return false;
    MuteReq o = (MuteReq) other;
    // Unknown bytes must match too. Two requests with equal fields, one decoded with an extra tag,
    // are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(toUserId, o.toUserId)
        && Internal.equals(mute, o.mute)
        && Internal.equals(uniqueId, o.uniqueId);
  }

  @Override
  public int hashCode() {
    // Uses the hash cache inherited from Message, where 0 marks "not computed". Each field is
    // folded in with multiplier 37, and null counts as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (toUserId != null ? toUserId.hashCode() : 0);
      result = result * 37 + (mute != null ? mute.hashCode() : 0);
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (toUserId != null) builder.append(", toUserId=").append(toUserId);
    if (mute != null) builder.append(", mute=").append(mute);
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    // With all three fields null the buffer is empty, and the replace still produces "MuteReq{}".
    return builder.replace(0, 2, "MuteReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<MuteReq, Builder> {
    public Long toUserId;

    public Boolean mute;

    public Long uniqueId;

    public Builder() {
    }

    public Builder toUserId(Long toUserId) {
      this.toUserId = toUserId;
      return this;
    }

    public Builder mute(Boolean mute) {
      this.mute = mute;
      return this;
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    @Override
    public MuteReq build() {
      // Passes nulls through unchanged, and attaches unknown fields gathered from decode or
      // addUnknownFields.
      return new MuteReq(toUserId, mute, uniqueId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_MuteReq extends ProtoAdapter<MuteReq> {
    ProtoAdapter_MuteReq() {
      super(FieldEncoding.LENGTH_DELIMITED, MuteReq.class);
    }

    @Override
    public int encodedSize(MuteReq value) {
      // Example: toUserId = 1 and mute = false give 2 bytes for each tag, 4 in all. Any null field
      // adds nothing.
      return (value.toUserId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.toUserId) : 0)
          + (value.mute != null ? ProtoAdapter.BOOL.encodedSizeWithTag(2, value.mute) : 0)
          + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uniqueId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MuteReq value) throws IOException {
      if (value.toUserId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.toUserId);
      if (value.mute != null) ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.mute);
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.uniqueId);
      // Written after the known fields, matching the unknownFields().size() term in encodedSize.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MuteReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag gives -1 once this message's bytes are used up. Repeating a known tag overwrites
      // the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.toUserId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.mute(ProtoAdapter.BOOL.decode(reader)); break;
          case 3: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // The wire type of the unknown tag picks the raw adapter, so its bytes are consumed
            // and stored without being interpreted.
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
      // Only unknown fields go. toUserId, mute and uniqueId are all kept, since none is marked
      // redacted.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
