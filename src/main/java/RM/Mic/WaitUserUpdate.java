/*
 * Carries four required fields and an optional unsigned 64-bit timestamp as a Wire protobuf
 * message. The required fields are two unsigned 64-bit ids, a nested WaitUser and a boolean. The
 * Builder gathers values, and build() throws unless all four required fields are set. Every
 * instance made through the Builder, including each decoded one, therefore has them. The private
 * adapter writes tags 1 to 5 in order plus retained unknown bytes. It decodes by filling a fresh
 * Builder. Redaction passes the nested WaitUser to its own adapter and drops unknown fields.
 */
package RM.Mic;

import RM.Mic.Model.WaitUser;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class WaitUserUpdate extends Message<WaitUserUpdate, WaitUserUpdate.Builder> {
  public static final ProtoAdapter<WaitUserUpdate> ADAPTER = new ProtoAdapter_WaitUserUpdate();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_APPID = 0L;

  public static final Long DEFAULT_ROOMID = 0L;

  public static final Boolean DEFAULT_ISJOIN = false;

  public static final Long DEFAULT_TIMESTAMP = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long appId;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long roomId;

  @WireField(
      tag = 3,
      adapter = "RM.Mic.Model.WaitUser#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final WaitUser waitUser;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      label = WireField.Label.REQUIRED
  )
  public final Boolean isJoin;

  /**
   * The only optional field: the methods below null-check it, while tags 1-4 are used without
   * checks.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long timestamp;

  public WaitUserUpdate(Long appId, Long roomId, WaitUser waitUser, Boolean isJoin, Long timestamp) {
    this(appId, roomId, waitUser, isJoin, timestamp, ByteString.EMPTY);
  }

  public WaitUserUpdate(Long appId, Long roomId, WaitUser waitUser, Boolean isJoin, Long timestamp,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.appId = appId;
    this.roomId = roomId;
    // The WaitUser is stored as given, without a copy.
    this.waitUser = waitUser;
    this.isJoin = isJoin;
    this.timestamp = timestamp;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.appId = appId;
    builder.roomId = roomId;
    builder.waitUser = waitUser;
    builder.isJoin = isJoin;
    builder.timestamp = timestamp;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof WaitUserUpdate)) return false;
    WaitUserUpdate o = (WaitUserUpdate) other;
    // Required fields are compared with equals directly, relying on build() having rejected nulls.
    // The nested WaitUser uses its own equals.
    return unknownFields().equals(o.unknownFields())
        && appId.equals(o.appId)
        && roomId.equals(o.roomId)
        && waitUser.equals(o.waitUser)
        && isJoin.equals(o.isJoin)
        && Internal.equals(timestamp, o.timestamp);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + appId.hashCode();
      result = result * 37 + roomId.hashCode();
      result = result * 37 + waitUser.hashCode();
      result = result * 37 + isJoin.hashCode();
      result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Required fields are always printed; timestamp only when present.
    builder.append(", appId=").append(appId);
    builder.append(", roomId=").append(roomId);
    builder.append(", waitUser=").append(waitUser);
    builder.append(", isJoin=").append(isJoin);
    if (timestamp != null) builder.append(", timestamp=").append(timestamp);
    return builder.replace(0, 2, "WaitUserUpdate{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<WaitUserUpdate, Builder> {
    public Long appId;

    public Long roomId;

    public WaitUser waitUser;

    public Boolean isJoin;

    public Long timestamp;

    public Builder() {
    }

    public Builder appId(Long appId) {
      this.appId = appId;
      return this;
    }

    public Builder roomId(Long roomId) {
      this.roomId = roomId;
      return this;
    }

    public Builder waitUser(WaitUser waitUser) {
      this.waitUser = waitUser;
      return this;
    }

    public Builder isJoin(Boolean isJoin) {
      this.isJoin = isJoin;
      return this;
    }

    public Builder timestamp(Long timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    @Override
    public WaitUserUpdate build() {
      // Any of the four required fields being null aborts the build. The exception is built from
      // value-name pairs that name the missing ones.
      if (appId == null
          || roomId == null
          || waitUser == null
          || isJoin == null) {
        throw Internal.missingRequiredFields(appId, "appId",
            roomId, "roomId",
            waitUser, "waitUser",
            isJoin, "isJoin");
      }
      return new WaitUserUpdate(appId, roomId, waitUser, isJoin, timestamp, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_WaitUserUpdate extends ProtoAdapter<WaitUserUpdate> {
    ProtoAdapter_WaitUserUpdate() {
      super(FieldEncoding.LENGTH_DELIMITED, WaitUserUpdate.class);
    }

    @Override
    public int encodedSize(WaitUserUpdate value) {
      // Sizes must agree with encode. isJoin true costs 2 bytes, a key byte plus one value byte.
      // waitUser costs a key byte, a varint length and the nested message's own encoded size.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.appId)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.roomId)
          + WaitUser.ADAPTER.encodedSizeWithTag(3, value.waitUser)
          + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.isJoin)
          + (value.timestamp != null ? ProtoAdapter.UINT64.encodedSizeWithTag(5, value.timestamp) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, WaitUserUpdate value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.appId);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.roomId);
      // The nested WaitUser is written length-prefixed under tag 3, using its adapter's size and
      // encoding.
      WaitUser.ADAPTER.encodeWithTag(writer, 3, value.waitUser);
      ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.isJoin);
      if (value.timestamp != null) ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.timestamp);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public WaitUserUpdate decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.appId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.roomId(ProtoAdapter.UINT64.decode(reader)); break;
          // If tag 3 appears more than once, the setter keeps only the last decoded WaitUser. The
          // same applies to each scalar tag.
          case 3: builder.waitUser(WaitUser.ADAPTER.decode(reader)); break;
          case 4: builder.isJoin(ProtoAdapter.BOOL.decode(reader)); break;
          case 5: builder.timestamp(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Input missing any of tags 1-4 fails here with the missing-fields exception instead of
      // returning a partial message.
      return builder.build();
    }

    @Override
    public WaitUserUpdate redact(WaitUserUpdate value) {
      Builder builder = value.newBuilder();
      // Replaces the nested WaitUser with its redacted form. appId, roomId, isJoin and timestamp
      // are kept.
      builder.waitUser = WaitUser.ADAPTER.redact(builder.waitUser);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
