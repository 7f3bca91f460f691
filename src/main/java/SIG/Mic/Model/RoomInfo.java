/*
 * Immutable protobuf message that describes a room through six optional fields: an unsigned 64-bit
 * roomId and five 32-bit integer settings. Instances come from the constructors, from the nested
 * Builder, or from the private adapter behind ADAPTER, whose decode reads tag by tag into a
 * Builder and calls build(). encode writes each non-null field in tag order and then the stored
 * unknown fields, so bytes this class does not recognise survive a decode/encode round trip.
 * newBuilder copies an instance into a Builder for changed copies, and redact returns a copy
 * without unknown fields.
 */
package SIG.Mic.Model;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class RoomInfo extends Message<RoomInfo, RoomInfo.Builder> {
  public static final ProtoAdapter<RoomInfo> ADAPTER = new ProtoAdapter_RoomInfo();

  private static final long serialVersionUID = 0L;

  /**
   * None of the DEFAULT_ constants is substituted by the constructors, the builder or decode shown
   * here; an absent field remains null.
   */
  public static final Long DEFAULT_ROOMID = 0L;

  public static final Integer DEFAULT_RAISETYPE = 0;

  public static final Integer DEFAULT_ROOMTYPE = 0;

  public static final Integer DEFAULT_CHATTYPE = 0;

  public static final Integer DEFAULT_BARRAGETYPE = 0;

  public static final Integer DEFAULT_SAVETRACKTYPE = 0;

  /**
   * 房间id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long roomId;

  /**
   * 当前房间主播邀请上麦权限
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer raiseType;

  /**
   * 当前房间所属类型
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer roomType;

  /**
   * 当前房间公屏发言权限
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer chatType;

  /**
   * 当前房间弹幕权限
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer barrageType;

  /**
   * Like the four settings above, this is a raw Integer rather than an enum, so any int value is
   * accepted and round-trips unchanged.
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer saveTrackType;

  public RoomInfo(Long roomId, Integer raiseType, Integer roomType, Integer chatType,
      Integer barrageType, Integer saveTrackType) {
    // Passes ByteString.EMPTY so a directly constructed room carries no unknown fields.
    this(roomId, raiseType, roomType, chatType, barrageType, saveTrackType, ByteString.EMPTY);
  }

  public RoomInfo(Long roomId, Integer raiseType, Integer roomType, Integer chatType,
      Integer barrageType, Integer saveTrackType, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.roomId = roomId;
    this.raiseType = raiseType;
    this.roomType = roomType;
    this.chatType = chatType;
    this.barrageType = barrageType;
    this.saveTrackType = saveTrackType;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.roomId = roomId;
    builder.raiseType = raiseType;
    builder.roomType = roomType;
    builder.chatType = chatType;
    builder.barrageType = barrageType;
    builder.saveTrackType = saveTrackType;
    // Unknown fields are copied as well, so a copy made through the builder still encodes them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RoomInfo)) return false;
    RoomInfo o = (RoomInfo) other;
    // Unknown fields are compared first and count toward equality along with all six fields.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(roomId, o.roomId)
        && Internal.equals(raiseType, o.raiseType)
        && Internal.equals(roomType, o.roomType)
        && Internal.equals(chatType, o.chatType)
        && Internal.equals(barrageType, o.barrageType)
        && Internal.equals(saveTrackType, o.saveTrackType);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, where 0 means not computed, so a hash of exactly 0
    // is recomputed on every call. Each field is folded in as result * 37 plus its hash, or plus 0
    // when null. Because of this, swapping two of these lines changes the resulting hash.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (roomId != null ? roomId.hashCode() : 0);
      result = result * 37 + (raiseType != null ? raiseType.hashCode() : 0);
      result = result * 37 + (roomType != null ? roomType.hashCode() : 0);
      result = result * 37 + (chatType != null ? chatType.hashCode() : 0);
      result = result * 37 + (barrageType != null ? barrageType.hashCode() : 0);
      result = result * 37 + (saveTrackType != null ? saveTrackType.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (roomId != null) builder.append(", roomId=").append(roomId);
    if (raiseType != null) builder.append(", raiseType=").append(raiseType);
    if (roomType != null) builder.append(", roomType=").append(roomType);
    if (chatType != null) builder.append(", chatType=").append(chatType);
    if (barrageType != null) builder.append(", barrageType=").append(barrageType);
    if (saveTrackType != null) builder.append(", saveTrackType=").append(saveTrackType);
    // Each present field adds ", name=value", and replace(0, 2, ...) swaps the leading ", " for
    // "RoomInfo{". For example, roomId=9 alone prints "RoomInfo{roomId=9}", and a room with no
    // fields prints "RoomInfo{}" because replace clamps the end to the empty length.
    return builder.replace(0, 2, "RoomInfo{").append('}').toString();
  }

  /**
   * Mutable holder with public fields, used by callers and by decode alike. Its setters return
   * this for chaining, and build() passes the current values plus the accumulated unknown fields
   * into a new immutable RoomInfo.
   */
  public static final class Builder extends Message.Builder<RoomInfo, Builder> {
    public Long roomId;

    public Integer raiseType;

    public Integer roomType;

    public Integer chatType;

    public Integer barrageType;

    public Integer saveTrackType;

    public Builder() {
    }

    /**
     * 房间id
     */
    public Builder roomId(Long roomId) {
      this.roomId = roomId;
      return this;
    }

    /**
     * 当前房间主播邀请上麦权限
     */
    public Builder raiseType(Integer raiseType) {
      this.raiseType = raiseType;
      return this;
    }

    /**
     * 当前房间所属类型
     */
    public Builder roomType(Integer roomType) {
      this.roomType = roomType;
      return this;
    }

    /**
     * 当前房间公屏发言权限
     */
    public Builder chatType(Integer chatType) {
      this.chatType = chatType;
      return this;
    }

    /**
     * 当前房间弹幕权限
     */
    public Builder barrageType(Integer barrageType) {
      this.barrageType = barrageType;
      return this;
    }

    public Builder saveTrackType(Integer saveTrackType) {
      this.saveTrackType = saveTrackType;
      return this;
    }

    @Override
    public RoomInfo build() {
      return new RoomInfo(roomId, raiseType, roomType, chatType, barrageType, saveTrackType, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_RoomInfo extends ProtoAdapter<RoomInfo> {
    ProtoAdapter_RoomInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, RoomInfo.class);
    }

    @Override
    public int encodedSize(RoomInfo value) {
      // Must agree with encode. roomId uses UINT64, so a negative Long is treated as a large
      // unsigned value and takes a 10-byte varint. A negative INT32 setting also encodes as 10
      // bytes under protobuf varint rules. A small value such as roomId = 100 costs 2 bytes: a
      // one-byte key and a one-byte varint.
      return (value.roomId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.roomId) : 0)
          + (value.raiseType != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.raiseType) : 0)
          + (value.roomType != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.roomType) : 0)
          + (value.chatType != null ? ProtoAdapter.INT32.encodedSizeWithTag(4, value.chatType) : 0)
          + (value.barrageType != null ? ProtoAdapter.INT32.encodedSizeWithTag(5, value.barrageType) : 0)
          + (value.saveTrackType != null ? ProtoAdapter.INT32.encodedSizeWithTag(6, value.saveTrackType) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RoomInfo value) throws IOException {
      if (value.roomId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.roomId);
      if (value.raiseType != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.raiseType);
      if (value.roomType != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.roomType);
      if (value.chatType != null) ProtoAdapter.INT32.encodeWithTag(writer, 4, value.chatType);
      if (value.barrageType != null) ProtoAdapter.INT32.encodeWithTag(writer, 5, value.barrageType);
      if (value.saveTrackType != null) ProtoAdapter.INT32.encodeWithTag(writer, 6, value.saveTrackType);
      // Unknown fields are written as raw bytes after tag 6.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RoomInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag reports -1 at the end of this message. A repeated tag overwrites the
      // earlier value, because each case only calls the setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.roomId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.raiseType(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.roomType(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.chatType(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.barrageType(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.saveTrackType(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Any other tag is read with the raw adapter for its wire encoding and kept in the
            // builder so encode can write it back.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Must pair with beginMessage through the token before the message is built.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public RoomInfo redact(RoomInfo value) {
      // All six known fields are kept; only the unknown fields are removed.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
