/*
 * Defines an immutable protobuf message with three optional fields: a string songId (tag 1) and
 * two unsigned 64-bit values, uid (tag 2) and uniqueId (tag 3), plus unrecognised fields kept as
 * raw bytes. No field is required, so Builder.build() and ADAPTER.decode never reject a message
 * for missing data. An unset field stays null and is left out of encoding, equality, hashing and
 * toString output.
 */
package Ktv;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class DeleteSongReq extends Message<DeleteSongReq, DeleteSongReq.Builder> {
  public static final ProtoAdapter<DeleteSongReq> ADAPTER = new ProtoAdapter_DeleteSongReq();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_SONGID = "";

  public static final Long DEFAULT_UID = 0L;

  public static final Long DEFAULT_UNIQUEID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String songId;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uid;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  public DeleteSongReq(String songId, Long uid, Long uniqueId) {
    this(songId, uid, uniqueId, ByteString.EMPTY);
  }

  /**
   * decode and build() use this form to carry unknown-field bytes through; the three-argument
   * constructor passes an empty ByteString.
   */
  public DeleteSongReq(String songId, Long uid, Long uniqueId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.songId = songId;
    this.uid = uid;
    this.uniqueId = uniqueId;
  }

  @Override
  public Builder newBuilder() {
    // The fresh Builder receives the field values and the unknown fields. String and Long are
    // immutable, so later edits to the builder cannot change this message.
    Builder builder = new Builder();
    builder.songId = songId;
    builder.uid = uid;
    builder.uniqueId = uniqueId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof DeleteSongReq)) return false;
    DeleteSongReq o = (DeleteSongReq) other;
    // Unknown fields count toward equality. Two messages with the same songId, uid and uniqueId
    // but different unrecognised bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(songId, o.songId)
        && Internal.equals(uid, o.uid)
        && Internal.equals(uniqueId, o.uniqueId);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // The fields are folded in declaration order with multiplier 37. Starting from an
      // unknown-field hash h, with only uid 1 set, the result is ((h*37+0)*37+1)*37+0 =
      // h*50653+37.
      result = result * 37 + (songId != null ? songId.hashCode() : 0);
      result = result * 37 + (uid != null ? uid.hashCode() : 0);
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (songId != null) builder.append(", songId=").append(songId);
    if (uid != null) builder.append(", uid=").append(uid);
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    // With only uid 9 set, the output is "DeleteSongReq{uid=9}".
    return builder.replace(0, 2, "DeleteSongReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<DeleteSongReq, Builder> {
    public String songId;

    public Long uid;

    public Long uniqueId;

    public Builder() {
    }

    public Builder songId(String songId) {
      this.songId = songId;
      return this;
    }

    public Builder uid(Long uid) {
      this.uid = uid;
      return this;
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    @Override
    public DeleteSongReq build() {
      return new DeleteSongReq(songId, uid, uniqueId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_DeleteSongReq extends ProtoAdapter<DeleteSongReq> {
    ProtoAdapter_DeleteSongReq() {
      super(FieldEncoding.LENGTH_DELIMITED, DeleteSongReq.class);
    }

    @Override
    public int encodedSize(DeleteSongReq value) {
      // uid and uniqueId are UINT64, so a negative Long is treated as an unsigned value of 2^63 or
      // more. That takes a 10-byte varint plus a 1-byte key, whereas uid 1 needs only 2 bytes.
      return (value.songId != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.songId) : 0)
          + (value.uid != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.uid) : 0)
          + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uniqueId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, DeleteSongReq value) throws IOException {
      // Fields are written in ascending tag order, followed by the unknown bytes. decode below
      // accepts the tags in any order.
      if (value.songId != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.songId);
      if (value.uid != null) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.uid);
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.uniqueId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public DeleteSongReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop stops when nextTag returns -1 at the end of this message. A repeated tag
      // overwrites the earlier value, so the last one wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.songId(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Tags other than 1 to 3 are read raw by wire type and kept on the builder, so they
            // are written out again by encode.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // No field is required here, so build() cannot fail, even on an empty message.
      return builder.build();
    }

    @Override
    public DeleteSongReq redact(DeleteSongReq value) {
      Builder builder = value.newBuilder();
      // Redaction removes only the unknown fields; songId, uid and uniqueId are kept.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
