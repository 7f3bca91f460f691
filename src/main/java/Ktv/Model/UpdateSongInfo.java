/*
 * Immutable protobuf message holding an unsigned 64-bit uid under tag 1 and a songId string under
 * tag 2, plus the bytes of any other tags it met. The nested Builder collects values and build()
 * creates the message, while newBuilder() copies a message back into a Builder. ADAPTER decodes
 * tags into a Builder, skips null fields in encode and encodedSize, and keeps only the two known
 * fields in redact. Equality and the cached hash cover both fields and the unknown bytes.
 */
package Ktv.Model;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class UpdateSongInfo extends Message<UpdateSongInfo, UpdateSongInfo.Builder> {
  /**
   * Each constructor hands this adapter to Message, which uses it to encode the instance.
   */
  public static final ProtoAdapter<UpdateSongInfo> ADAPTER = new ProtoAdapter_UpdateSongInfo();

  private static final long serialVersionUID = 0L;

  /**
   * Neither default is applied here: a field absent from the input decodes to null, not to this
   * value.
   */
  public static final Long DEFAULT_UID = 0L;

  public static final String DEFAULT_SONGID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uid;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String songId;

  public UpdateSongInfo(Long uid, String songId) {
    this(uid, songId, ByteString.EMPTY);
  }

  public UpdateSongInfo(Long uid, String songId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uid = uid;
    this.songId = songId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uid = uid;
    builder.songId = songId;
    // Carrying the unknown bytes over lets build() reproduce them when the message is encoded
    // again.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UpdateSongInfo)) return false;
    UpdateSongInfo o = (UpdateSongInfo) other;
    // Unknown bytes count too, so two messages with the same uid and songId but different extra
    // fields are unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uid, o.uid)
        && Internal.equals(songId, o.songId);
  }

  @Override
  public int hashCode() {
    // Zero marks the cached hash as not yet computed, so a hash that really comes out as 0 is
    // recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uid != null ? uid.hashCode() : 0);
      result = result * 37 + (songId != null ? songId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (uid != null) builder.append(", uid=").append(uid);
    if (songId != null) builder.append(", songId=").append(songId);
    // Each present field adds a leading ", " and the first two characters are replaced by the
    // class name. For example, only uid 5 gives UpdateSongInfo{uid=5}, and no fields gives
    // UpdateSongInfo{}.
    return builder.replace(0, 2, "UpdateSongInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_UpdateSongInfo extends ProtoAdapter<UpdateSongInfo> {
    ProtoAdapter_UpdateSongInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdateSongInfo.class);
    }

    @Override
    public int encodedSize(UpdateSongInfo value) {
      return (value.uid != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) : 0)
          + (value.songId != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.songId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdateSongInfo value) throws IOException {
      if (value.uid != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
      if (value.songId != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.songId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdateSongInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed back to endMessage to close this
      // length-delimited body.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.songId(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Tags other than 1 and 2 are read by their wire encoding and kept rather than
            // dropped.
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
    public UpdateSongInfo redact(UpdateSongInfo value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UpdateSongInfo, Builder> {
    public Long uid;

    public String songId;

    public Builder() {
    }

    public Builder uid(Long uid) {
      this.uid = uid;
      return this;
    }

    public Builder songId(String songId) {
      this.songId = songId;
      return this;
    }

    @Override
    public UpdateSongInfo build() {
      return new UpdateSongInfo(uid, songId, super.buildUnknownFields());
    }
  }
}
