/*
 * Reply to a song-status request: a required int32 resultCode and an optional reason string, then
 * the same status payload as the notify message (status enum, current and next SongItem, mic
 * number, timestamp, tips) plus a uniqueId. Instances are immutable and made through the Builder,
 * whose build() refuses a missing resultCode. equals, hashCode, toString and the adapter all rely
 * on that and read resultCode without null tests. The adapter always writes tag 1 first, writes
 * every other field only when non-null, and keeps unrecognised tags in unknownFields.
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

public final class RoomSongStatusRsp extends Message<RoomSongStatusRsp, RoomSongStatusRsp.Builder> {
  public static final ProtoAdapter<RoomSongStatusRsp> ADAPTER = new ProtoAdapter_RoomSongStatusRsp();

  private static final long serialVersionUID = 0L;

  /**
   * The constructor and decoder never apply these defaults; absent optional fields stay null.
   */
  public static final Integer DEFAULT_RESULTCODE = 0;

  public static final String DEFAULT_REASON = "";

  public static final RoomSongStatus DEFAULT_ROOMSONGSTATUS = RoomSongStatus.STATUS_EMPTY;

  public static final Integer DEFAULT_MICNO = 0;

  public static final Long DEFAULT_TIMESTAMP = 0L;

  public static final String DEFAULT_TIPS = "";

  public static final Long DEFAULT_UNIQUEID = 0L;

  /**
   * REQUIRED: decoding fails in build() if tag 1 never appears, because nothing else sets
   * resultCode.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer resultCode;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String reason;

  @WireField(
      tag = 3,
      adapter = "Ktv.Model.RoomSongStatus#ADAPTER"
  )
  public final RoomSongStatus roomSongStatus;

  @WireField(
      tag = 4,
      adapter = "Ktv.Model.SongItem#ADAPTER"
  )
  public final SongItem currentSongItem;

  @WireField(
      tag = 5,
      adapter = "Ktv.Model.SongItem#ADAPTER"
  )
  public final SongItem nextSongItem;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer micNo;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long timestamp;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String tips;

  /**
   * Unsigned 64-bit on the wire but held in a signed Long, so values of 2^63 and above read back
   * negative.
   */
  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  public RoomSongStatusRsp(Integer resultCode, String reason, RoomSongStatus roomSongStatus, SongItem currentSongItem, SongItem nextSongItem, Integer micNo, Long timestamp, String tips, Long uniqueId) {
    this(resultCode, reason, roomSongStatus, currentSongItem, nextSongItem, micNo, timestamp, tips, uniqueId, ByteString.EMPTY);
  }

  /**
   * Does not check resultCode; only build() does. Direct callers must pass a non-null value,
   * because equals, hashCode, toString and encode dereference it.
   */
  public RoomSongStatusRsp(Integer resultCode, String reason, RoomSongStatus roomSongStatus, SongItem currentSongItem, SongItem nextSongItem, Integer micNo, Long timestamp, String tips, Long uniqueId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.resultCode = resultCode;
    this.reason = reason;
    this.roomSongStatus = roomSongStatus;
    this.currentSongItem = currentSongItem;
    this.nextSongItem = nextSongItem;
    this.micNo = micNo;
    this.timestamp = timestamp;
    this.tips = tips;
    this.uniqueId = uniqueId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.resultCode = resultCode;
    builder.reason = reason;
    builder.roomSongStatus = roomSongStatus;
    builder.currentSongItem = currentSongItem;
    builder.nextSongItem = nextSongItem;
    builder.micNo = micNo;
    builder.timestamp = timestamp;
    builder.tips = tips;
    builder.uniqueId = uniqueId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RoomSongStatusRsp)) return false;
    RoomSongStatusRsp o = (RoomSongStatusRsp) other;
    // resultCode is compared with equals directly because a built message always has it; the other
    // fields use the null-tolerant Internal.equals.
    return unknownFields().equals(o.unknownFields())
        && resultCode.equals(o.resultCode)
        && Internal.equals(reason, o.reason)
        && Internal.equals(roomSongStatus, o.roomSongStatus)
        && Internal.equals(currentSongItem, o.currentSongItem)
        && Internal.equals(nextSongItem, o.nextSongItem)
        && Internal.equals(micNo, o.micNo)
        && Internal.equals(timestamp, o.timestamp)
        && Internal.equals(tips, o.tips)
        && Internal.equals(uniqueId, o.uniqueId);
  }

  @Override
  public int hashCode() {
    // Cached in the base hashCode field, where 0 means not computed; each field folds in as result
    // * 37 plus its hash, and an absent field adds 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + resultCode.hashCode();
      result = result * 37 + (reason != null ? reason.hashCode() : 0);
      result = result * 37 + (roomSongStatus != null ? roomSongStatus.hashCode() : 0);
      result = result * 37 + (currentSongItem != null ? currentSongItem.hashCode() : 0);
      result = result * 37 + (nextSongItem != null ? nextSongItem.hashCode() : 0);
      result = result * 37 + (micNo != null ? micNo.hashCode() : 0);
      result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
      result = result * 37 + (tips != null ? tips.hashCode() : 0);
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Appended unconditionally, so the leading comma and space the replace below overwrites are
    // always there; resultCode 0 alone gives RoomSongStatusRsp{resultCode=0}.
    builder.append(", resultCode=").append(resultCode);
    if (reason != null) builder.append(", reason=").append(reason);
    if (roomSongStatus != null) builder.append(", roomSongStatus=").append(roomSongStatus);
    if (currentSongItem != null) builder.append(", currentSongItem=").append(currentSongItem);
    if (nextSongItem != null) builder.append(", nextSongItem=").append(nextSongItem);
    if (micNo != null) builder.append(", micNo=").append(micNo);
    if (timestamp != null) builder.append(", timestamp=").append(timestamp);
    if (tips != null) builder.append(", tips=").append(tips);
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    return builder.replace(0, 2, "RoomSongStatusRsp{").append('}').toString();
  }

  /**
   * All fields start null; the setters only store values, and validation happens once, in build().
   */
  public static final class Builder extends Message.Builder<RoomSongStatusRsp, Builder> {
    public Integer resultCode;

    public String reason;

    public RoomSongStatus roomSongStatus;

    public SongItem currentSongItem;

    public SongItem nextSongItem;

    public Integer micNo;

    public Long timestamp;

    public String tips;

    public Long uniqueId;

    public Builder() {
    }

    public Builder resultCode(Integer resultCode) {
      this.resultCode = resultCode;
      return this;
    }

    public Builder reason(String reason) {
      this.reason = reason;
      return this;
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

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    @Override
    public RoomSongStatusRsp build() {
      // Internal.missingRequiredFields creates the exception thrown here, which is also how
      // decoding reports a message without tag 1.
      if (resultCode == null) {
        throw Internal.missingRequiredFields(resultCode, "resultCode");
      }
      return new RoomSongStatusRsp(resultCode, reason, roomSongStatus, currentSongItem, nextSongItem, micNo, timestamp, tips, uniqueId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_RoomSongStatusRsp extends ProtoAdapter<RoomSongStatusRsp> {
    ProtoAdapter_RoomSongStatusRsp() {
      super(FieldEncoding.LENGTH_DELIMITED, RoomSongStatusRsp.class);
    }

    @Override
    public int encodedSize(RoomSongStatusRsp value) {
      // Must match encode: tag 1 is always counted, for example resultCode 0 costs 2 bytes (one
      // key byte, one varint byte), and every other field only when non-null.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.resultCode)
          + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.reason) : 0)
          + (value.roomSongStatus != null ? RoomSongStatus.ADAPTER.encodedSizeWithTag(3, value.roomSongStatus) : 0)
          + (value.currentSongItem != null ? SongItem.ADAPTER.encodedSizeWithTag(4, value.currentSongItem) : 0)
          + (value.nextSongItem != null ? SongItem.ADAPTER.encodedSizeWithTag(5, value.nextSongItem) : 0)
          + (value.micNo != null ? ProtoAdapter.INT32.encodedSizeWithTag(6, value.micNo) : 0)
          + (value.timestamp != null ? ProtoAdapter.UINT64.encodedSizeWithTag(7, value.timestamp) : 0)
          + (value.tips != null ? ProtoAdapter.STRING.encodedSizeWithTag(8, value.tips) : 0)
          + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(9, value.uniqueId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RoomSongStatusRsp value) throws IOException {
      // Written without a null test, relying on the guarantee from build().
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.resultCode);
      if (value.reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.reason);
      if (value.roomSongStatus != null) RoomSongStatus.ADAPTER.encodeWithTag(writer, 3, value.roomSongStatus);
      if (value.currentSongItem != null) SongItem.ADAPTER.encodeWithTag(writer, 4, value.currentSongItem);
      if (value.nextSongItem != null) SongItem.ADAPTER.encodeWithTag(writer, 5, value.nextSongItem);
      if (value.micNo != null) ProtoAdapter.INT32.encodeWithTag(writer, 6, value.micNo);
      if (value.timestamp != null) ProtoAdapter.UINT64.encodeWithTag(writer, 7, value.timestamp);
      if (value.tips != null) ProtoAdapter.STRING.encodeWithTag(writer, 8, value.tips);
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 9, value.uniqueId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RoomSongStatusRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // Fields are gathered into the builder in whatever order they arrive; the required check
      // runs only in build(), after the whole message is read.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.resultCode(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.reason(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              builder.roomSongStatus(RoomSongStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unknown enum number leaves roomSongStatus null and is kept as a VARINT unknown
              // field under tag 3, so re-encoding preserves it.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.currentSongItem(SongItem.ADAPTER.decode(reader)); break;
          case 5: builder.nextSongItem(SongItem.ADAPTER.decode(reader)); break;
          case 6: builder.micNo(ProtoAdapter.INT32.decode(reader)); break;
          case 7: builder.timestamp(ProtoAdapter.UINT64.decode(reader)); break;
          case 8: builder.tips(ProtoAdapter.STRING.decode(reader)); break;
          // A later occurrence of any tag overwrites the earlier value through its setter; nested
          // SongItem fields are replaced, not merged.
          case 9: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Other tags are read with the raw adapter for their wire type and kept verbatim.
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
    public RoomSongStatusRsp redact(RoomSongStatusRsp value) {
      // Returns a copy with both SongItem fields redacted by their own adapter and the unknown
      // fields dropped; resultCode is kept, so build() still succeeds.
      Builder builder = value.newBuilder();
      if (builder.currentSongItem != null) builder.currentSongItem = SongItem.ADAPTER.redact(builder.currentSongItem);
      if (builder.nextSongItem != null) builder.nextSongItem = SongItem.ADAPTER.redact(builder.nextSongItem);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
