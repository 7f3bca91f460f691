/*
 * Immutable protobuf message carrying a title, a tip and a nested SongItem, with a Wire adapter
 * that converts it to and from the wire format. Instances come from the constructors, from the
 * Builder or from ADAPTER.decode. newBuilder copies an instance back into a mutable Builder, so a
 * changed copy can be built from it. Encoding writes only the non-null fields in tag order and
 * then appends any unknown fields kept from decoding, so extra tags survive a decode-then-encode
 * round trip.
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

import okio.ByteString;

public final class WaitSingerConfirm extends Message<WaitSingerConfirm, WaitSingerConfirm.Builder> {
  public static final ProtoAdapter<WaitSingerConfirm> ADAPTER = new ProtoAdapter_WaitSingerConfirm();

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_ constants are not applied by build or decode here, so a field missing from the
   * input stays null rather than becoming the empty string.
   */
  public static final String DEFAULT_TITLE = "";

  public static final String DEFAULT_TIP = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String title;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String tip;

  /**
   * Nested message field; both its size and its bytes go through SongItem.ADAPTER, which writes it
   * length-delimited under tag 3.
   */
  @WireField(
      tag = 3,
      adapter = "Ktv.Model.SongItem#ADAPTER"
  )
  public final SongItem songItem;

  public WaitSingerConfirm(String title, String tip, SongItem songItem) {
    this(title, tip, songItem, ByteString.EMPTY);
  }

  public WaitSingerConfirm(String title, String tip, SongItem songItem, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.title = title;
    this.tip = tip;
    this.songItem = songItem;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.title = title;
    builder.tip = tip;
    builder.songItem = songItem;
    // Unknown fields are carried into the builder so that a copy rebuilt from it still re-encodes
    // them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof WaitSingerConfirm)) return false;
    WaitSingerConfirm o = (WaitSingerConfirm) other;
    // Unknown fields take part in equality, so two messages with matching title, tip and songItem
    // but decoded from inputs with different extra tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(title, o.title)
        && Internal.equals(tip, o.tip)
        && Internal.equals(songItem, o.songItem);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field; a computed hash that happens to be 0
    // is recomputed on every call. Each field folds in as result * 37 + its hash, with null
    // counting as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (title != null ? title.hashCode() : 0);
      result = result * 37 + (tip != null ? tip.hashCode() : 0);
      result = result * 37 + (songItem != null ? songItem.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (title != null) builder.append(", title=").append(title);
    if (tip != null) builder.append(", tip=").append(tip);
    if (songItem != null) builder.append(", songItem=").append(songItem);
    // Every present field is prefixed with ", ", and replacing the first two characters turns the
    // leading separator into the class name. With only tip "x" set this gives
    // "WaitSingerConfirm{tip=x}"; with every field null, the replace on the empty builder still
    // yields "WaitSingerConfirm{}".
    return builder.replace(0, 2, "WaitSingerConfirm{").append('}').toString();
  }

  /**
   * Mutable builder with public fields; build performs no checks, so any field may be left null.
   */
  public static final class Builder extends Message.Builder<WaitSingerConfirm, Builder> {
    public String title;

    public String tip;

    public SongItem songItem;

    public Builder() {
    }

    public Builder title(String title) {
      this.title = title;
      return this;
    }

    public Builder tip(String tip) {
      this.tip = tip;
      return this;
    }

    public Builder songItem(SongItem songItem) {
      this.songItem = songItem;
      return this;
    }

    @Override
    public WaitSingerConfirm build() {
      return new WaitSingerConfirm(title, tip, songItem, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_WaitSingerConfirm extends ProtoAdapter<WaitSingerConfirm> {
    ProtoAdapter_WaitSingerConfirm() {
      super(FieldEncoding.LENGTH_DELIMITED, WaitSingerConfirm.class);
    }

    @Override
    public int encodedSize(WaitSingerConfirm value) {
      // Must match what encode writes: the tagged size of each non-null field plus the raw unknown
      // bytes. For example, a title of "abc" alone costs 1 key byte + 1 length byte + 3 bytes = 5.
      return (value.title != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.title) : 0)
          + (value.tip != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.tip) : 0)
          + (value.songItem != null ? SongItem.ADAPTER.encodedSizeWithTag(3, value.songItem) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, WaitSingerConfirm value) throws IOException {
      if (value.title != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.title);
      if (value.tip != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.tip);
      if (value.songItem != null) SongItem.ADAPTER.encodeWithTag(writer, 3, value.songItem);
      // Unknown fields go last as raw bytes that already contain their own keys.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public WaitSingerConfirm decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bounds. A tag seen twice overwrites the
      // earlier value in the builder, so the last occurrence wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.title(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.tip(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.songItem(SongItem.ADAPTER.decode(reader)); break;
          default: {
            // For an unrecognized tag, its encoding is peeked so the matching raw adapter consumes
            // exactly that field; the field is then stored as an unknown field instead of being
            // dropped.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // endMessage must receive the token that beginMessage returned, closing the nested scope
      // before the builder is built.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public WaitSingerConfirm redact(WaitSingerConfirm value) {
      Builder builder = value.newBuilder();
      // The nested songItem is redacted through its own adapter, and unknown fields are dropped;
      // title and tip pass through unchanged.
      if (builder.songItem != null) builder.songItem = SongItem.ADAPTER.redact(builder.songItem);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
