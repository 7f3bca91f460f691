/*
 * Defines an immutable protobuf message with four optional fields (a song id, a song name, a
 * duration and a unique id), plus the Wire code that turns it into bytes and back. A Builder
 * collects the values and build() freezes them. newBuilder() does the reverse, so a copy can be
 * edited. ADAPTER is the one codec. decode() feeds each tag into a Builder. encode() writes each
 * non-null field in tag order and then any unknown bytes it kept. encodedSize() adds up the same
 * pieces. A field that was never sent stays null; it does not take its DEFAULT_ value.
 */
package Ktv;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class OrderSongReq extends Message<OrderSongReq, OrderSongReq.Builder> {
  /**
   * One shared adapter, passed to the Message superclass by every constructor, so all
   * serialization of this type runs through ProtoAdapter_OrderSongReq.
   */
  public static final ProtoAdapter<OrderSongReq> ADAPTER = new ProtoAdapter_OrderSongReq();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_SONGID = "";

  public static final String DEFAULT_SONGNAME = "";

  public static final Long DEFAULT_SONGDURATION = 0L;

  public static final Long DEFAULT_UNIQUEID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String songId;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String songName;

  /**
   * UINT64 holds an unsigned 64-bit value in a signed Long, so a duration above Long.MAX_VALUE
   * reads back in Java as a negative number.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long songDuration;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  public OrderSongReq(String songId, String songName, Long songDuration, Long uniqueId) {
    this(songId, songName, songDuration, uniqueId, ByteString.EMPTY);
  }

  /**
   * unknownFields holds the raw bytes of tags this class does not know, so a decode followed by an
   * encode does not drop them. No argument is checked, so every field may be null.
   */
  public OrderSongReq(String songId, String songName, Long songDuration, Long uniqueId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.songId = songId;
    this.songName = songName;
    this.songDuration = songDuration;
    this.uniqueId = uniqueId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.songId = songId;
    builder.songName = songName;
    builder.songDuration = songDuration;
    builder.uniqueId = uniqueId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof OrderSongReq)) return false;
    OrderSongReq o = (OrderSongReq) other;
    // Unknown bytes take part in equality, so two messages with the same known fields but
    // different unknown tags are not equal. Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(songId, o.songId)
        && Internal.equals(songName, o.songName)
        && Internal.equals(songDuration, o.songDuration)
        && Internal.equals(uniqueId, o.uniqueId);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means "not yet computed". A
    // message whose hash really comes out as 0 is recomputed on every call. Each field folds in as
    // result * 37 + its hash, with null counting as 0. For example, a running result of 1 and a
    // field hash of 5 give 42.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (songId != null ? songId.hashCode() : 0);
      result = result * 37 + (songName != null ? songName.hashCode() : 0);
      result = result * 37 + (songDuration != null ? songDuration.hashCode() : 0);
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (songId != null) builder.append(", songId=").append(songId);
    if (songName != null) builder.append(", songName=").append(songName);
    if (songDuration != null) builder.append(", songDuration=").append(songDuration);
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    // Every field present was appended with a leading ", ", and replacing the first two characters
    // drops that separator. songId "a" alone gives OrderSongReq{songId=a}. With nothing set the
    // buffer is empty, replace clamps its end, and the result is OrderSongReq{}.
    return builder.replace(0, 2, "OrderSongReq{").append('}').toString();
  }

  /**
   * Setters return this so calls can chain. Fields start null, and build() accepts any of them
   * left unset.
   */
  public static final class Builder extends Message.Builder<OrderSongReq, Builder> {
    public String songId;

    public String songName;

    public Long songDuration;

    public Long uniqueId;

    public Builder() {
    }

    public Builder songId(String songId) {
      this.songId = songId;
      return this;
    }

    public Builder songName(String songName) {
      this.songName = songName;
      return this;
    }

    public Builder songDuration(Long songDuration) {
      this.songDuration = songDuration;
      return this;
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    @Override
    public OrderSongReq build() {
      // buildUnknownFields() gathers the unknown fields added through addUnknownFields, which
      // newBuilder uses, or addUnknownField, which decode uses.
      return new OrderSongReq(songId, songName, songDuration, uniqueId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_OrderSongReq extends ProtoAdapter<OrderSongReq> {
    ProtoAdapter_OrderSongReq() {
      super(FieldEncoding.LENGTH_DELIMITED, OrderSongReq.class);
    }

    @Override
    public int encodedSize(OrderSongReq value) {
      // Each term here must match one write in encode(), since the length prefix for a nested
      // message comes from this sum. A field added to one method but not the other corrupts that
      // length.
      return (value.songId != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.songId) : 0)
          + (value.songName != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.songName) : 0)
          + (value.songDuration != null ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.songDuration) : 0)
          + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(4, value.uniqueId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, OrderSongReq value) throws IOException {
      // Null fields are skipped, so an unset field costs no bytes. Known tags go out in ascending
      // order, and the kept unknown bytes follow unchanged.
      if (value.songId != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.songId);
      if (value.songName != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.songName);
      if (value.songDuration != null) ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.songDuration);
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.uniqueId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public OrderSongReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed to endMessage after the loop, so the reader can
      // check that exactly this message's bytes were consumed.
      long token = reader.beginMessage();
      // nextTag() returns -1 once the message is used up. If a tag appears twice, the setter
      // overwrites the earlier value, so the last one wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.songId(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.songName(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.songDuration(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // For a tag this class does not know, the wire type is peeked so the raw value can be
            // read with the matching adapter. It is stored for re-encoding instead of causing a
            // failure.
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
    public OrderSongReq redact(OrderSongReq value) {
      // Only unknown fields are dropped. No field is marked redacted, so all four known values
      // come through as they were.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
