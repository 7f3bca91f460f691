/*
 * Holds a single repeated list of SongItem values and converts it to and from the protobuf wire
 * format through the shared ADAPTER. A message cannot change once constructed, because the
 * constructor takes an unmodifiable copy of the list. To make changes, newBuilder hands back a
 * mutable copy, and build() turns that into a fresh message. ProtoAdapter_SongListNotify writes
 * every element under tag 1. On decode it appends each tag-1 occurrence to a Builder's list and
 * keeps any other tag as an unknown field, so that field is written back unchanged.
 */
package Ktv;

import Ktv.Model.SongItem;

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

public final class SongListNotify extends Message<SongListNotify, SongListNotify.Builder> {
  public static final ProtoAdapter<SongListNotify> ADAPTER = new ProtoAdapter_SongListNotify();

  private static final long serialVersionUID = 0L;

  /**
   * Each element goes out as its own tag-1 entry, and an empty list writes nothing, so an empty
   * list and an absent field decode the same way.
   */
  @WireField(
      tag = 1,
      adapter = "Ktv.Model.SongItem#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<SongItem> songList;

  public SongListNotify(List<SongItem> songList) {
    this(songList, ByteString.EMPTY);
  }

  public SongListNotify(List<SongItem> songList, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // immutableCopyOf rejects a null list, so callers must pass an empty list instead of null;
    // later changes to the caller's list do not reach this message.
    this.songList = Internal.immutableCopyOf("songList", songList);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.songList = Internal.copyOf("songList", songList);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SongListNotify)) return false;
    SongListNotify o = (SongListNotify) other;
    return unknownFields().equals(o.unknownFields())
        && songList.equals(o.songList);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a
    // result that is itself 0 is simply recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + songList.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!songList.isEmpty()) builder.append(", songList=").append(songList);
    // Each field is appended with a leading comma and space, and replace(0, 2, ...) swaps the
    // first pair for the class prefix; with an empty list the buffer is empty and the result is
    // SongListNotify{}.
    return builder.replace(0, 2, "SongListNotify{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SongListNotify, Builder> {
    public List<SongItem> songList;

    public Builder() {
      songList = Internal.newMutableList();
    }

    public Builder songList(List<SongItem> songList) {
      // The list is kept by reference, so the caller's later edits show up in the builder until
      // build() copies it.
      Internal.checkElementsNotNull(songList);
      this.songList = songList;
      return this;
    }

    @Override
    public SongListNotify build() {
      return new SongListNotify(songList, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SongListNotify extends ProtoAdapter<SongListNotify> {
    ProtoAdapter_SongListNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, SongListNotify.class);
    }

    @Override
    public int encodedSize(SongListNotify value) {
      // Sums each element's key, length prefix and payload plus the unknown bytes; it must match
      // what encode writes byte for byte, since an enclosing writer uses it as the length prefix.
      return SongItem.ADAPTER.asRepeated().encodedSizeWithTag(1, value.songList)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SongListNotify value) throws IOException {
      SongItem.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.songList);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SongListNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Decode appends straight into the builder's list, which is why the Builder constructor
          // must start with a mutable list instead of null.
          case 1: builder.songList.add(SongItem.ADAPTER.decode(reader)); break;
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
    public SongListNotify redact(SongListNotify value) {
      Builder builder = value.newBuilder();
      // Each SongItem in the builder's copy is replaced by its redacted form; the original message
      // keeps its list because newBuilder copied it.
      Internal.redactElements(builder.songList, SongItem.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
