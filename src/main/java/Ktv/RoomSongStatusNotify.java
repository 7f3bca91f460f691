/*
 * Carries a room's song status push: a status enum, the current and next SongItem, a mic number,
 * an unsigned 64-bit timestamp and a tips string, each optional and null when absent. Instances
 * are immutable, and changes go through newBuilder(), the Builder setters and build(). The nested
 * adapter, shared through ADAPTER, turns the message into protobuf bytes and back. It writes only
 * non-null fields and keeps unrecognised tags in unknownFields, so a decode-then-encode round trip
 * still carries them.
 */
package Ktv;

import Ktv.Model.RoomSongStatus;
import Ktv.Model.SongItem;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class RoomSongStatusNotify extends Message<RoomSongStatusNotify, RoomSongStatusNotify.Builder> {
  /**
   * The one codec instance, passed to the base class by every constructor; sizing, encoding,
   * decoding and redaction for this type all go through it.
   */
  public static final ProtoAdapter<RoomSongStatusNotify> ADAPTER = new ProtoAdapter_RoomSongStatusNotify();

  private static final long serialVersionUID = 0L;

  /**
   * The constructor and the decoder never apply these defaults: a field missing on the wire stays
   * null, so readers must substitute the constant themselves.
   */
  public static final RoomSongStatus DEFAULT_ROOMSONGSTATUS = RoomSongStatus.STATUS_EMPTY;

  public static final Integer DEFAULT_MICNO = 0;

  public static final Long DEFAULT_TIMESTAMP = 0L;

  public static final String DEFAULT_TIPS = "";

  /**
   * Tag numbers fix the wire format; renumbering one breaks compatibility with peers that still
   * use the old number.
   */
  @WireField(
      tag = 1,
      adapter = "Ktv.Model.RoomSongStatus#ADAPTER"
  )
  public final RoomSongStatus roomSongStatus;

  @WireField(
      tag = 2,
      adapter = "Ktv.Model.SongItem#ADAPTER"
  )
  public final SongItem currentSongItem;

  @WireField(
      tag = 3,
      adapter = "Ktv.Model.SongItem#ADAPTER"
  )
  public final SongItem nextSongItem;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer micNo;

  /**
   * UINT64 on the wire but a signed Long here, so an unsigned value above Long.MAX_VALUE reads
   * back negative; for example 2^63 arrives as Long.MIN_VALUE.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long timestamp;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String tips;

  public RoomSongStatusNotify(RoomSongStatus roomSongStatus, SongItem currentSongItem, SongItem nextSongItem, Integer micNo, Long timestamp, String tips) {
    this(roomSongStatus, currentSongItem, nextSongItem, micNo, timestamp, tips, ByteString.EMPTY);
  }

  /**
   * unknownFields holds the raw bytes of tags this class does not recognise; the six-argument
   * constructor passes ByteString.EMPTY.
   */
  public RoomSongStatusNotify(RoomSongStatus roomSongStatus, SongItem currentSongItem, SongItem nextSongItem, Integer micNo, Long timestamp, String tips, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.roomSongStatus = roomSongStatus;
    this.currentSongItem = currentSongItem;
    this.nextSongItem = nextSongItem;
    this.micNo = micNo;
    this.timestamp = timestamp;
    this.tips = tips;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.roomSongStatus = roomSongStatus;
    builder.currentSongItem = currentSongItem;
    builder.nextSongItem = nextSongItem;
    builder.micNo = micNo;
    builder.timestamp = timestamp;
    builder.tips = tips;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // Compares field by field, unknown bytes included; Internal.equals treats two nulls as equal,
    // so two messages with nothing set compare equal.
    if (other == this) return true;
    if (!(other instanceof RoomSongStatusNotify)) return false;
    RoomSongStatusNotify o = (RoomSongStatusNotify) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(roomSongStatus, o.roomSongStatus)
        && Internal.equals(currentSongItem, o.currentSongItem)
        && Internal.equals(nextSongItem, o.nextSongItem)
        && Internal.equals(micNo, o.micNo)
        && Internal.equals(timestamp, o.timestamp)
        && Internal.equals(tips, o.tips);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the base class field hashCode, where 0 means not yet computed; a
    // message whose real hash is 0 is simply recomputed each call, which gives the same answer
    // because the fields are final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (roomSongStatus != null ? roomSongStatus.hashCode() : 0);
      result = result * 37 + (currentSongItem != null ? currentSongItem.hashCode() : 0);
      result = result * 37 + (nextSongItem != null ? nextSongItem.hashCode() : 0);
      result = result * 37 + (micNo != null ? micNo.hashCode() : 0);
      result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
      result = result * 37 + (tips != null ? tips.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field is appended after a comma and space; the replace below swaps the first
    // two characters for the header, and with no field set it clamps to the empty length and
    // yields RoomSongStatusNotify{}.
    if (roomSongStatus != null) builder.append(", roomSongStatus=").append(roomSongStatus);
    if (currentSongItem != null) builder.append(", currentSongItem=").append(currentSongItem);
    if (nextSongItem != null) builder.append(", nextSongItem=").append(nextSongItem);
    if (micNo != null) builder.append(", micNo=").append(micNo);
    if (timestamp != null) builder.append(", timestamp=").append(timestamp);
    if (tips != null) builder.append(", tips=").append(tips);
    return builder.replace(0, 2, "RoomSongStatusNotify{").append('}').toString();
  }

  /**
   * Mutable staging object with public fields; build() checks nothing here, so any combination,
   * including all null, is accepted.
   */
  public static final class Builder extends Message.Builder<RoomSongStatusNotify, Builder> {
    public RoomSongStatus roomSongStatus;

    public SongItem currentSongItem;

    public SongItem nextSongItem;

    public Integer micNo;

    public Long timestamp;

    public String tips;

    public Builder() {
    }

    public Builder roomSongStatus(RoomSongStatus roomSongStatus) {
      this.roomSongStatus = roomSongStatus;
      return this;
    }

    public Builder currentSongItem(SongItem currentSongItem) {
      this.currentSongItem = currentSongItem;
      return this;
    }

    public Builder nextSongItem(SongItem nextSongItem) {
      this.nextSongItem = nextSongItem;
      return this;
    }

    public Builder micNo(Integer micNo) {
      this.micNo = micNo;
      return this;
    }

    public Builder timestamp(Long timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    public Builder tips(String tips) {
      this.tips = tips;
      return this;
    }

    @Override
    public RoomSongStatusNotify build() {
      // Unknown fields collected through addUnknownField during decode are turned into bytes here
      // and stored with the message.
      return new RoomSongStatusNotify(roomSongStatus, currentSongItem, nextSongItem, micNo, timestamp, tips, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_RoomSongStatusNotify extends ProtoAdapter<RoomSongStatusNotify> {
    ProtoAdapter_RoomSongStatusNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, RoomSongStatusNotify.class);
    }

    @Override
    public int encodedSize(RoomSongStatusNotify value) {
      // Must mirror encode exactly, with the same null tests and tags, because this size becomes
      // the length prefix when the message is nested in another.
      return (value.roomSongStatus != null ? RoomSongStatus.ADAPTER.encodedSizeWithTag(1, value.roomSongStatus) : 0)
          + (value.currentSongItem != null ? SongItem.ADAPTER.encodedSizeWithTag(2, value.currentSongItem) : 0)
          + (value.nextSongItem != null ? SongItem.ADAPTER.encodedSizeWithTag(3, value.nextSongItem) : 0)
          + (value.micNo != null ? ProtoAdapter.INT32.encodedSizeWithTag(4, value.micNo) : 0)
          + (value.timestamp != null ? ProtoAdapter.UINT64.encodedSizeWithTag(5, value.timestamp) : 0)
          + (value.tips != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.tips) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RoomSongStatusNotify value) throws IOException {
      if (value.roomSongStatus != null) RoomSongStatus.ADAPTER.encodeWithTag(writer, 1, value.roomSongStatus);
      if (value.currentSongItem != null) SongItem.ADAPTER.encodeWithTag(writer, 2, value.currentSongItem);
      if (value.nextSongItem != null) SongItem.ADAPTER.encodeWithTag(writer, 3, value.nextSongItem);
      if (value.micNo != null) ProtoAdapter.INT32.encodeWithTag(writer, 4, value.micNo);
      if (value.timestamp != null) ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.timestamp);
      if (value.tips != null) ProtoAdapter.STRING.encodeWithTag(writer, 6, value.tips);
      // Unknown bytes are always written after the known fields, so a re-encoded message can order
      // its tags differently from how it arrived; decode matches by tag, so order does not change
      // the result.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RoomSongStatusNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessage bracket this message's bytes; nextTag returns -1 once they are
      // used up, which ends the loop.
      long token = reader.beginMessage();
      // If a tag appears twice, the setter for the later one overwrites the earlier value, so the
      // last occurrence wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.roomSongStatus(RoomSongStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.currentSongItem(SongItem.ADAPTER.decode(reader)); break;
          case 3: builder.nextSongItem(SongItem.ADAPTER.decode(reader)); break;
          case 4: builder.micNo(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.timestamp(ProtoAdapter.UINT64.decode(reader)); break;
          case 6: builder.tips(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Any other tag is read with the raw adapter for its wire type and kept verbatim for
            // re-encoding.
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
    public RoomSongStatusNotify redact(RoomSongStatusNotify value) {
      // Returns a copy with both SongItem fields replaced by their own redacted forms and all
      // unknown fields dropped; the scalar fields are copied unchanged.
      Builder builder = value.newBuilder();
      if (builder.currentSongItem != null) builder.currentSongItem = SongItem.ADAPTER.redact(builder.currentSongItem);
      if (builder.nextSongItem != null) builder.nextSongItem = SongItem.ADAPTER.redact(builder.nextSongItem);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
