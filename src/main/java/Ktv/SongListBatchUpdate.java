/*
 * Describes a batch change to a song list: an optional UpdateType enum and a repeated list of
 * UpdateSongInfo entries. The constructor freezes the list into an immutable copy, and newBuilder
 * hands out a mutable copy. The adapter writes and reads one tag-2 record per entry, so list order
 * survives a round trip, and unrecognised tags are kept in unknownFields.
 */
package Ktv;

import Ktv.Model.UpdateSongInfo;
import Ktv.Model.UpdateType;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class SongListBatchUpdate extends Message<SongListBatchUpdate, SongListBatchUpdate.Builder> {
  public static final ProtoAdapter<SongListBatchUpdate> ADAPTER = new ProtoAdapter_SongListBatchUpdate();

  private static final long serialVersionUID = 0L;

  /**
   * Never applied automatically: an absent updateType decodes as null.
   */
  public static final UpdateType DEFAULT_UPDATETYPE = UpdateType.UPDATE_TYPE_UPDATE;

  @WireField(
      tag = 1,
      adapter = "Ktv.Model.UpdateType#ADAPTER"
  )
  public final UpdateType updateType;

  /**
   * A built message never has null here: the Builder starts with an empty list, and the
   * constructor stores an immutable copy, so later edits to the list passed in do not reach the
   * message.
   */
  @WireField(
      tag = 2,
      adapter = "Ktv.Model.UpdateSongInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<UpdateSongInfo> updateSongInfos;

  public SongListBatchUpdate(UpdateType updateType, List<UpdateSongInfo> updateSongInfos) {
    this(updateType, updateSongInfos, ByteString.EMPTY);
  }

  public SongListBatchUpdate(UpdateType updateType, List<UpdateSongInfo> updateSongInfos, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.updateType = updateType;
    this.updateSongInfos = Internal.immutableCopyOf("updateSongInfos", updateSongInfos);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.updateType = updateType;
    // A mutable copy, so adding to the builder's list leaves this message's immutable list as it
    // was.
    builder.updateSongInfos = Internal.copyOf("updateSongInfos", updateSongInfos);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SongListBatchUpdate)) return false;
    SongListBatchUpdate o = (SongListBatchUpdate) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(updateType, o.updateType)
        && updateSongInfos.equals(o.updateSongInfos);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (updateType != null ? updateType.hashCode() : 0);
      result = result * 37 + updateSongInfos.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (updateType != null) builder.append(", updateType=").append(updateType);
    // An empty list is left out, so a message with neither field set prints SongListBatchUpdate{}.
    if (!updateSongInfos.isEmpty()) builder.append(", updateSongInfos=").append(updateSongInfos);
    return builder.replace(0, 2, "SongListBatchUpdate{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SongListBatchUpdate, Builder> {
    public UpdateType updateType;

    public List<UpdateSongInfo> updateSongInfos;

    public Builder() {
      // Starts empty rather than null so decode can add to it directly.
      updateSongInfos = Internal.newMutableList();
    }

    public Builder updateType(UpdateType updateType) {
      this.updateType = updateType;
      return this;
    }

    public Builder updateSongInfos(List<UpdateSongInfo> updateSongInfos) {
      // Rejects null elements up front; the caller's list itself is stored, and build() copies it,
      // so edits made to it before build() still count.
      Internal.checkElementsNotNull(updateSongInfos);
      this.updateSongInfos = updateSongInfos;
      return this;
    }

    @Override
    public SongListBatchUpdate build() {
      return new SongListBatchUpdate(updateType, updateSongInfos, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SongListBatchUpdate extends ProtoAdapter<SongListBatchUpdate> {
    ProtoAdapter_SongListBatchUpdate() {
      super(FieldEncoding.LENGTH_DELIMITED, SongListBatchUpdate.class);
    }

    @Override
    public int encodedSize(SongListBatchUpdate value) {
      return (value.updateType != null ? UpdateType.ADAPTER.encodedSizeWithTag(1, value.updateType) : 0)
          + UpdateSongInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, value.updateSongInfos)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SongListBatchUpdate value) throws IOException {
      if (value.updateType != null) UpdateType.ADAPTER.encodeWithTag(writer, 1, value.updateType);
      UpdateSongInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.updateSongInfos);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SongListBatchUpdate decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.updateType(UpdateType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unknown enum number leaves updateType null and is kept as a VARINT unknown
              // field under tag 1, so re-encoding still sends it.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Each tag-2 record appends one element, so three records decode to a three-element list
          // in wire order.
          case 2: builder.updateSongInfos.add(UpdateSongInfo.ADAPTER.decode(reader)); break;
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
    public SongListBatchUpdate redact(SongListBatchUpdate value) {
      Builder builder = value.newBuilder();
      // Replaces each element with its redacted form inside the builder's mutable copy; unknown
      // fields are then dropped, and updateType is kept.
      Internal.redactElements(builder.updateSongInfos, UpdateSongInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
