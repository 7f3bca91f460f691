/*
 * Holds a kick-out notice as an immutable protobuf message with an optional int32 result code, an
 * optional content string and any unrecognised tags as raw bytes. Unlike RoomJoinRsp, neither
 * field is required, so build and decode accept input with both missing. ADAPTER.decode fills a
 * Builder from the tags and builds it, while encode and encodedSize handle present fields in tag
 * order followed by the unknown bytes.
 */
package XMC.Base;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class KickOut extends Message<KickOut, KickOut.Builder> {
  public static final ProtoAdapter<KickOut> ADAPTER = new ProtoAdapter_KickOut();

  private static final long serialVersionUID = 0L;

  /**
   * Decoding leaves missing fields null rather than taking these values.
   */
  public static final Integer DEFAULT_RESULTCODE = 0;

  public static final String DEFAULT_CONTENT = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer resultCode;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String content;

  public KickOut(Integer resultCode, String content) {
    this(resultCode, content, ByteString.EMPTY);
  }

  public KickOut(Integer resultCode, String content, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.resultCode = resultCode;
    this.content = content;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.resultCode = resultCode;
    builder.content = content;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof KickOut)) return false;
    KickOut o = (KickOut) other;
    // Internal.equals treats two nulls as equal, so messages both lacking a field still match on
    // it.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(resultCode, o.resultCode)
        && Internal.equals(content, o.content);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (resultCode != null ? resultCode.hashCode() : 0);
      result = result * 37 + (content != null ? content.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Only present fields are printed, each prefixed with ", " that the replace below turns into
    // the opening KickOut{.
    if (resultCode != null) builder.append(", resultCode=").append(resultCode);
    if (content != null) builder.append(", content=").append(content);
    return builder.replace(0, 2, "KickOut{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<KickOut, Builder> {
    public Integer resultCode;

    public String content;

    public Builder() {
    }

    public Builder resultCode(Integer resultCode) {
      this.resultCode = resultCode;
      return this;
    }

    public Builder content(String content) {
      this.content = content;
      return this;
    }

    @Override
    public KickOut build() {
      // No field is checked, so an untouched Builder yields a message with both fields null.
      return new KickOut(resultCode, content, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_KickOut extends ProtoAdapter<KickOut> {
    ProtoAdapter_KickOut() {
      super(FieldEncoding.LENGTH_DELIMITED, KickOut.class);
    }

    @Override
    public int encodedSize(KickOut value) {
      // resultCode 1 with content "bye" sizes to 2 + (1 tag + 1 length + 3 bytes) = 7 bytes, plus
      // any unknown bytes.
      return (value.resultCode != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.resultCode) : 0)
          + (value.content != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.content) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, KickOut value) throws IOException {
      // Null fields are skipped entirely, so a message with neither field set writes only its
      // unknown bytes.
      if (value.resultCode != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.resultCode);
      if (value.content != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.content);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public KickOut decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag gives -1; if a tag appears twice, the later value wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.resultCode(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.content(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Tags other than 1 and 2 are decoded by wire type and kept for re-encoding.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Returns the reader to the limit that was in force before beginMessage.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public KickOut redact(KickOut value) {
      // Both known fields are kept; only the unknown bytes are dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
