/*
 * Pairs an optional UpdateType with an optional SongItem and converts them to and from the
 * protobuf wire format under tags 1 and 2 through ADAPTER. Either field may be null. A null field
 * is left out of encoding, compared with null-aware equality, and counted as 0 in hashCode.
 * Decoding fills a Builder and is lenient about the enum. A number that UpdateType does not know
 * is kept as an unknown varint under tag 1 instead of failing, so it is written back on re-encode
 * while updateType stays unset.
 */
package Ktv;

import Ktv.Model.SongItem;
import Ktv.Model.UpdateType;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class SongListUpdate extends Message<SongListUpdate, SongListUpdate.Builder> {
  public static final ProtoAdapter<SongListUpdate> ADAPTER = new ProtoAdapter_SongListUpdate();

  private static final long serialVersionUID = 0L;

  /**
   * Not applied by build or decode; an absent or unrecognised updateType stays null, and callers
   * wanting this value must substitute it.
   */
  public static final UpdateType DEFAULT_UPDATETYPE = UpdateType.UPDATE_TYPE_UPDATE;

  @WireField(
      tag = 1,
      adapter = "Ktv.Model.UpdateType#ADAPTER"
  )
  public final UpdateType updateType;

  @WireField(
      tag = 2,
      adapter = "Ktv.Model.SongItem#ADAPTER"
  )
  public final SongItem songItem;

  public SongListUpdate(UpdateType updateType, SongItem songItem) {
    this(updateType, songItem, ByteString.EMPTY);
  }

  public SongListUpdate(UpdateType updateType, SongItem songItem, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.updateType = updateType;
    this.songItem = songItem;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.updateType = updateType;
    builder.songItem = songItem;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SongListUpdate)) return false;
    SongListUpdate o = (SongListUpdate) other;
    // Both fields go through Internal.equals, so two messages with null in the same place still
    // compare equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(updateType, o.updateType)
        && Internal.equals(songItem, o.songItem);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (updateType != null ? updateType.hashCode() : 0);
      result = result * 37 + (songItem != null ? songItem.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (updateType != null) builder.append(", updateType=").append(updateType);
    if (songItem != null) builder.append(", songItem=").append(songItem);
    // With both fields null the buffer is empty and replace still inserts the prefix, giving
    // SongListUpdate{}.
    return builder.replace(0, 2, "SongListUpdate{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SongListUpdate, Builder> {
    public UpdateType updateType;

    public SongItem songItem;

    public Builder() {
    }

    public Builder updateType(UpdateType updateType) {
      this.updateType = updateType;
      return this;
    }

    public Builder songItem(SongItem songItem) {
      this.songItem = songItem;
      return this;
    }

    @Override
    public SongListUpdate build() {
      return new SongListUpdate(updateType, songItem, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SongListUpdate extends ProtoAdapter<SongListUpdate> {
    ProtoAdapter_SongListUpdate() {
      super(FieldEncoding.LENGTH_DELIMITED, SongListUpdate.class);
    }

    @Override
    public int encodedSize(SongListUpdate value) {
      // Each present field costs its key plus its payload; the SongItem payload carries its own
      // length prefix, so its size comes from SongItem.ADAPTER.
      return (value.updateType != null ? UpdateType.ADAPTER.encodedSizeWithTag(1, value.updateType) : 0)
          + (value.songItem != null ? SongItem.ADAPTER.encodedSizeWithTag(2, value.songItem) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SongListUpdate value) throws IOException {
      // Fields are written in tag order, followed by the unknown bytes, which may include an
      // unrecognised tag-1 enum number kept during decode.
      if (value.updateType != null) UpdateType.ADAPTER.encodeWithTag(writer, 1, value.updateType);
      if (value.songItem != null) SongItem.ADAPTER.encodeWithTag(writer, 2, value.songItem);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SongListUpdate decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // UpdateType.ADAPTER throws when the varint has no matching constant, and the catch
              // below keeps that number instead of letting decode fail.
              builder.updateType(UpdateType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // The raw number is stored as a long with VARINT encoding under the same tag, so
              // encode, which skips the null updateType, still writes it back from unknownFields.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // A repeated tag 2 replaces the earlier SongItem instead of merging the two.
          case 2: builder.songItem(SongItem.ADAPTER.decode(reader)); break;
          default: {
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
    public SongListUpdate redact(SongListUpdate value) {
      Builder builder = value.newBuilder();
      // The nested SongItem is redacted by its own adapter, a null item is skipped, and updateType
      // is kept unchanged.
      if (builder.songItem != null) builder.songItem = SongItem.ADAPTER.redact(builder.songItem);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
