/*
 * Models a read acknowledgement as a protocol-buffer message with five optional uint64 fields,
 * encoded and decoded through ADAPTER. Values reach a message either directly through a
 * constructor or through the nested Builder. newBuilder copies a message's fields and unknown
 * bytes back into a Builder so it can be changed and rebuilt. decode fills a Builder from a
 * ProtoReader one tag at a time, and encodedSize and encode both skip null fields in the same tag
 * order. Unrecognized tags are preserved as unknown fields and emitted after the known ones.
 */
package IMC.Chat;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class SingleMessageReadAck extends Message<SingleMessageReadAck, SingleMessageReadAck.Builder> {
  /**
   * Each constructor passes this adapter to Message. Encoding, decoding and redaction of this type
   * run through it.
   */
  public static final ProtoAdapter<SingleMessageReadAck> ADAPTER = new ProtoAdapter_SingleMessageReadAck();

  private static final long serialVersionUID = 0L;

  /**
   * Default for userId, alongside matching constants for the other fields. A field with no value
   * stays null, and nothing here replaces it with these constants.
   */
  public static final Long DEFAULT_USERID = 0L;

  public static final Long DEFAULT_PEERID = 0L;

  public static final Long DEFAULT_STARTID = 0L;

  public static final Long DEFAULT_ENDID = 0L;

  public static final Long DEFAULT_UNIQUEID = 0L;

  /**
   * Stored as a signed Long although the wire type is uint64, so values of 2^63 and above show up
   * negative.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long userId;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long peerId;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long startId;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long endId;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  public SingleMessageReadAck(Long userId, Long peerId, Long startId, Long endId, Long uniqueId) {
    // Supplies an empty set of unknown fields.
    this(userId, peerId, startId, endId, uniqueId, ByteString.EMPTY);
  }

  public SingleMessageReadAck(Long userId, Long peerId, Long startId, Long endId, Long uniqueId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.userId = userId;
    this.peerId = peerId;
    this.startId = startId;
    this.endId = endId;
    this.uniqueId = uniqueId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.userId = userId;
    builder.peerId = peerId;
    builder.startId = startId;
    builder.endId = endId;
    builder.uniqueId = uniqueId;
    // Copying unknown fields keeps extra tags when the acknowledgement is modified and rebuilt.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SingleMessageReadAck)) return false;
    SingleMessageReadAck o = (SingleMessageReadAck) other;
    // The unknown-field bytes take part in equality, not only the five known fields.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(userId, o.userId)
        && Internal.equals(peerId, o.peerId)
        && Internal.equals(startId, o.startId)
        && Internal.equals(endId, o.endId)
        && Internal.equals(uniqueId, o.uniqueId);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, with 0 meaning not yet computed. A real hash
    // of 0 is therefore recomputed each time.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each field contributes after the running value is multiplied by 37, and null counts as 0.
      // Example: running value h with userId 9 becomes h*37+9.
      result = result * 37 + (userId != null ? userId.hashCode() : 0);
      result = result * 37 + (peerId != null ? peerId.hashCode() : 0);
      result = result * 37 + (startId != null ? startId.hashCode() : 0);
      result = result * 37 + (endId != null ? endId.hashCode() : 0);
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (userId != null) builder.append(", userId=").append(userId);
    if (peerId != null) builder.append(", peerId=").append(peerId);
    if (startId != null) builder.append(", startId=").append(startId);
    if (endId != null) builder.append(", endId=").append(endId);
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    // The first ", " is replaced by the class name and brace. Example: only startId=4 and endId=8
    // give "SingleMessageReadAck{startId=4, endId=8}".
    return builder.replace(0, 2, "SingleMessageReadAck{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SingleMessageReadAck, Builder> {
    public Long userId;

    public Long peerId;

    public Long startId;

    public Long endId;

    public Long uniqueId;

    public Builder() {
    }

    public Builder userId(Long userId) {
      this.userId = userId;
      return this;
    }

    public Builder peerId(Long peerId) {
      this.peerId = peerId;
      return this;
    }

    public Builder startId(Long startId) {
      this.startId = startId;
      return this;
    }

    public Builder endId(Long endId) {
      this.endId = endId;
      return this;
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    @Override
    public SingleMessageReadAck build() {
      // No field is required, so an empty Builder builds an acknowledgement with every field null.
      return new SingleMessageReadAck(userId, peerId, startId, endId, uniqueId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SingleMessageReadAck extends ProtoAdapter<SingleMessageReadAck> {
    ProtoAdapter_SingleMessageReadAck() {
      // A nested acknowledgement is written as a length-prefixed block, hence LENGTH_DELIMITED.
      super(FieldEncoding.LENGTH_DELIMITED, SingleMessageReadAck.class);
    }

    @Override
    public int encodedSize(SingleMessageReadAck value) {
      // Must skip exactly the fields that encode skips so the computed length matches the bytes.
      // Example: uniqueId -1, which is all 64 bits set, costs 1 key byte plus a 10-byte varint,
      // which is 11, while uniqueId 5 costs 2.
      return (value.userId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId) : 0)
          + (value.peerId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.peerId) : 0)
          + (value.startId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.startId) : 0)
          + (value.endId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(4, value.endId) : 0)
          + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(5, value.uniqueId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SingleMessageReadAck value) throws IOException {
      if (value.userId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
      if (value.peerId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.peerId);
      if (value.startId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.startId);
      if (value.endId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.endId);
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.uniqueId);
      // Unknown tags decoded earlier are appended after the known fields, unchanged.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SingleMessageReadAck decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage has to be returned to endMessage after the loop to close this
      // message in the reader.
      long token = reader.beginMessage();
      // Ends when nextTag returns -1. Each known tag goes through its setter, so a duplicate tag
      // leaves its last value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.userId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.peerId(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.startId(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.endId(ProtoAdapter.UINT64.decode(reader)); break;
          case 5: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // The wire type of an unknown tag chooses the raw adapter that reads its value, and
            // the value is kept with its tag for re-encoding.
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
    public SingleMessageReadAck redact(SingleMessageReadAck value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are removed. userId, peerId, startId, endId and uniqueId remain as
      // they were.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
