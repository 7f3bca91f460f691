/*
 * Holds an immutable protobuf response message with a required result code, an optional reason, an
 * optional unsigned uniqueId and an optional nested RoomInfo, plus a Builder and a nested adapter.
 * Encoding writes tags 1 to 4 in order, skips null optional fields, and hands the room to
 * RoomInfo.ADAPTER for both its size and its bytes. Decoding fills a Builder tag by tag, and
 * build() rejects a missing resultCode. redact additionally passes the nested room through
 * RoomInfo's own redaction.
 */
package SIG.Mic;

import SIG.Mic.Model.RoomInfo;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class RoomInfoRsp extends Message<RoomInfoRsp, RoomInfoRsp.Builder> {
  public static final ProtoAdapter<RoomInfoRsp> ADAPTER = new ProtoAdapter_RoomInfoRsp();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_RESULTCODE = 0;

  public static final String DEFAULT_REASON = "";

  public static final Long DEFAULT_UNIQUEID = 0L;

  /**
   * Required tag 1: Builder.build throws when it is null, so messages from the builder or decode
   * carry it, and equals and hashCode use it without a null check.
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

  /**
   * The unsigned 64-bit wire value is held in a signed Long, so values at or above 2^63 appear
   * negative.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  /**
   * The nested message is encoded as a length-delimited field through RoomInfo.ADAPTER, and null
   * means tag 4 was absent.
   */
  @WireField(
      tag = 4,
      adapter = "SIG.Mic.Model.RoomInfo#ADAPTER"
  )
  public final RoomInfo room;

  public RoomInfoRsp(Integer resultCode, String reason, Long uniqueId, RoomInfo room) {
    this(resultCode, reason, uniqueId, room, ByteString.EMPTY);
  }

  /**
   * unknownFields holds the raw bytes of unrecognised tags; they take part in equality and hashing
   * and are written back on encode.
   */
  public RoomInfoRsp(Integer resultCode, String reason, Long uniqueId, RoomInfo room,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.resultCode = resultCode;
    this.reason = reason;
    this.uniqueId = uniqueId;
    this.room = room;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.resultCode = resultCode;
    builder.reason = reason;
    builder.uniqueId = uniqueId;
    builder.room = room;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RoomInfoRsp)) return false;
    RoomInfoRsp o = (RoomInfoRsp) other;
    // resultCode uses plain equals because build() guarantees it is set. The optional fields go
    // through Internal.equals so that two nulls match, and room equality follows RoomInfo's own
    // equals.
    return unknownFields().equals(o.unknownFields())
        && resultCode.equals(o.resultCode)
        && Internal.equals(reason, o.reason)
        && Internal.equals(uniqueId, o.uniqueId)
        && Internal.equals(room, o.room);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field, with 0 meaning unset. It starts from the unknown
    // bytes' hash, then for each field multiplies by 37 and adds that field's hash, or 0 for a
    // null optional field.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + resultCode.hashCode();
      result = result * 37 + (reason != null ? reason.hashCode() : 0);
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      result = result * 37 + (room != null ? room.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", resultCode=").append(resultCode);
    if (reason != null) builder.append(", reason=").append(reason);
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    if (room != null) builder.append(", room=").append(room);
    // The leading ", " of the first part is replaced by the prefix. For example, resultCode 0 with
    // no other fields gives RoomInfoRsp{resultCode=0}.
    return builder.replace(0, 2, "RoomInfoRsp{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<RoomInfoRsp, Builder> {
    public Integer resultCode;

    public String reason;

    public Long uniqueId;

    public RoomInfo room;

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

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    public Builder room(RoomInfo room) {
      this.room = room;
      return this;
    }

    @Override
    public RoomInfoRsp build() {
      if (resultCode == null) {
        throw Internal.missingRequiredFields(resultCode, "resultCode");
      }
      return new RoomInfoRsp(resultCode, reason, uniqueId, room, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_RoomInfoRsp extends ProtoAdapter<RoomInfoRsp> {
    ProtoAdapter_RoomInfoRsp() {
      super(FieldEncoding.LENGTH_DELIMITED, RoomInfoRsp.class);
    }

    @Override
    public int encodedSize(RoomInfoRsp value) {
      // The room's size includes its tag and length prefix and must match what encode writes for
      // tag 4; a null room adds nothing.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.resultCode)
          + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.reason) : 0)
          + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uniqueId) : 0)
          + (value.room != null ? RoomInfo.ADAPTER.encodedSizeWithTag(4, value.room) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RoomInfoRsp value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.resultCode);
      if (value.reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.reason);
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.uniqueId);
      if (value.room != null) RoomInfo.ADAPTER.encodeWithTag(writer, 4, value.room);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RoomInfoRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.resultCode(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.reason(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          // A repeated tag 4 replaces the earlier room instead of merging the two.
          case 4: builder.room(RoomInfo.ADAPTER.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws if tag 1 was never read, even when a room was decoded.
      return builder.build();
    }

    @Override
    public RoomInfoRsp redact(RoomInfoRsp value) {
      Builder builder = value.newBuilder();
      // The nested room is swapped for its redacted copy before the unknown fields are cleared,
      // and a null room stays null.
      if (builder.room != null) builder.room = RoomInfo.ADAPTER.redact(builder.room);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
