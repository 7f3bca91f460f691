/*
 * Holds an immutable protobuf message with four optional string fields (app id, app key, stream id
 * and channel name) and converts it to and from wire bytes through ADAPTER. Builder collects
 * values and build() freezes them into an SdkInfo, while newBuilder() copies an instance back into
 * a Builder so it can be changed. The adapter's encode writes each non-null field under tags 1 to
 * 4, followed by any bytes it did not recognise. Its decode reads tags into a Builder and keeps
 * unrecognised ones as unknown fields, so a decode/encode round trip preserves them.
 */
package Mic.Model;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class SdkInfo extends Message<SdkInfo, SdkInfo.Builder> {
  /**
   * One shared codec for this type; the constructor hands it to Message, so every instance encodes
   * through it.
   */
  public static final ProtoAdapter<SdkInfo> ADAPTER = new ProtoAdapter_SdkInfo();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_SDKAPPID = "";

  public static final String DEFAULT_SDKAPPKEY = "";

  /**
   * The tag number here must match the one used in encodedSize, encode and decode below, or bytes
   * written by one side will land in the wrong field on the other.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String sdkAppId;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String sdkAppKey;

  /**
   * Stream the user publishes and room (channel) the user joins when the mic connects.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String streamId;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String channelName;

  /**
   * Leaves streamId and channelName null, so encode omits tags 3 and 4 entirely rather than
   * writing empty strings.
   */
  public SdkInfo(String sdkAppId, String sdkAppKey) {
    this(sdkAppId, sdkAppKey, null, null, ByteString.EMPTY);
  }

  /**
   * unknownFields holds the raw bytes of tags this class does not model; decode fills it, and
   * callers building from scratch pass ByteString.EMPTY.
   */
  public SdkInfo(String sdkAppId, String sdkAppKey, String streamId, String channelName, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.sdkAppId = sdkAppId;
    this.sdkAppKey = sdkAppKey;
    this.streamId = streamId;
    this.channelName = channelName;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.sdkAppId = sdkAppId;
    builder.sdkAppKey = sdkAppKey;
    builder.streamId = streamId;
    builder.channelName = channelName;
    // Carrying the unknown fields over means a message rebuilt from this builder re-encodes the
    // same extra tags.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SdkInfo)) return false;
    SdkInfo o = (SdkInfo) other;
    // Unknown fields take part in equality, so two messages with identical known fields but
    // different preserved extra tags compare unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(sdkAppId, o.sdkAppId)
        && Internal.equals(sdkAppKey, o.sdkAppKey)
        && Internal.equals(streamId, o.streamId)
        && Internal.equals(channelName, o.channelName);
  }

  @Override
  public int hashCode() {
    // hashCode is the cached field inherited from Message, and 0 means not yet computed. A message
    // whose hash really is 0 recomputes on every call, which gives the same answer because the
    // fields are final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (sdkAppId != null ? sdkAppId.hashCode() : 0);
      result = result * 37 + (sdkAppKey != null ? sdkAppKey.hashCode() : 0);
      result = result * 37 + (streamId != null ? streamId.hashCode() : 0);
      result = result * 37 + (channelName != null ? channelName.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (sdkAppId != null) builder.append(", sdkAppId=").append(sdkAppId);
    if (sdkAppKey != null) builder.append(", sdkAppKey=").append(sdkAppKey);
    if (streamId != null) builder.append(", streamId=").append(streamId);
    if (channelName != null) builder.append(", channelName=").append(channelName);
    // Each present field was prefixed with ", ", so replacing the first two characters yields e.g.
    // SdkInfo{sdkAppId=a, streamId=s}. With every field null the builder is empty, replace clamps
    // its end to length 0, and the result is SdkInfo{}.
    return builder.replace(0, 2, "SdkInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SdkInfo, Builder> {
    public String sdkAppId;

    public String sdkAppKey;

    public String streamId;

    public String channelName;

    public Builder() {
    }

    public Builder sdkAppId(String sdkAppId) {
      this.sdkAppId = sdkAppId;
      return this;
    }

    public Builder sdkAppKey(String sdkAppKey) {
      this.sdkAppKey = sdkAppKey;
      return this;
    }

    public Builder streamId(String streamId) {
      this.streamId = streamId;
      return this;
    }

    public Builder channelName(String channelName) {
      this.channelName = channelName;
      return this;
    }

    @Override
    public SdkInfo build() {
      // Fields never set stay null, and the adapter treats null as absent.
      return new SdkInfo(sdkAppId, sdkAppKey, streamId, channelName, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SdkInfo extends ProtoAdapter<SdkInfo> {
    ProtoAdapter_SdkInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, SdkInfo.class);
    }

    @Override
    public int encodedSize(SdkInfo value) {
      // A present string costs a key byte, a length varint and its UTF-8 bytes: sdkAppId "abc"
      // under tag 1 is 1 + 1 + 3 = 5 bytes. Only null is skipped, so an empty string still costs 2
      // bytes.
      return (value.sdkAppId != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.sdkAppId) : 0)
          + (value.sdkAppKey != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.sdkAppKey) : 0)
          + (value.streamId != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.streamId) : 0)
          + (value.channelName != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.channelName) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SdkInfo value) throws IOException {
      if (value.sdkAppId != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.sdkAppId);
      if (value.sdkAppKey != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.sdkAppKey);
      if (value.streamId != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.streamId);
      if (value.channelName != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.channelName);
      // Re-emits the unrecognised tags captured by decode, so fields this class does not know pass
      // through unchanged.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SdkInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes. If a tag appears twice, the later
      // value overwrites the earlier one in the builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.sdkAppId(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.sdkAppKey(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.streamId(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.channelName(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // For an unrecognised tag, its wire type decides how many bytes to consume, and the
            // raw value is stored so encode can write it back.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Must be given the token from beginMessage so the reader restores the bounds of any
      // enclosing message.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public SdkInfo redact(SdkInfo value) {
      Builder builder = value.newBuilder();
      // Redaction here only drops unknown fields; all four known fields, sdkAppKey included, are
      // kept as they are.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
