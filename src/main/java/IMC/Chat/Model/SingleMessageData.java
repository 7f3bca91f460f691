/*
 * Holds an immutable protobuf message pairing two optional UINT64 values, peerId and maxMsgId.
 * Instances come from Builder or the constructors. The nested adapter encodes them as tags 1 and 2
 * and decodes them back through a fresh Builder, keeping any other tags as unknown fields.
 */
package IMC.Chat.Model;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class SingleMessageData extends Message<SingleMessageData, SingleMessageData.Builder> {
  public static final ProtoAdapter<SingleMessageData> ADAPTER = new ProtoAdapter_SingleMessageData();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_PEERID = 0L;

  public static final Long DEFAULT_MAXMSGID = 0L;

  /**
   * Values are read and written as unsigned 64-bit, but the Java type is a signed Long, so a wire
   * value above Long.MAX_VALUE appears negative here.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long peerId;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long maxMsgId;

  public SingleMessageData(Long peerId, Long maxMsgId) {
    this(peerId, maxMsgId, ByteString.EMPTY);
  }

  public SingleMessageData(Long peerId, Long maxMsgId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.peerId = peerId;
    this.maxMsgId = maxMsgId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.peerId = peerId;
    builder.maxMsgId = maxMsgId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SingleMessageData)) return false;
    SingleMessageData o = (SingleMessageData) other;
    // Compares the unknown field bytes first, then both ids. Internal.equals treats null as equal
    // only to null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(peerId, o.peerId)
        && Internal.equals(maxMsgId, o.maxMsgId);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The hash is computed once and cached in the inherited hashCode field, where zero means not
    // yet computed.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (peerId != null ? peerId.hashCode() : 0);
      result = result * 37 + (maxMsgId != null ? maxMsgId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (peerId != null) builder.append(", peerId=").append(peerId);
    if (maxMsgId != null) builder.append(", maxMsgId=").append(maxMsgId);
    // Each present field adds ", name=value", and replace swaps the first ", " for the class
    // prefix. For example, peerId 7 alone gives "SingleMessageData{peerId=7}".
    return builder.replace(0, 2, "SingleMessageData{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SingleMessageData, Builder> {
    public Long peerId;

    public Long maxMsgId;

    public Builder() {
    }

    public Builder peerId(Long peerId) {
      this.peerId = peerId;
      return this;
    }

    public Builder maxMsgId(Long maxMsgId) {
      this.maxMsgId = maxMsgId;
      return this;
    }

    @Override
    public SingleMessageData build() {
      return new SingleMessageData(peerId, maxMsgId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SingleMessageData extends ProtoAdapter<SingleMessageData> {
    ProtoAdapter_SingleMessageData() {
      super(FieldEncoding.LENGTH_DELIMITED, SingleMessageData.class);
    }

    @Override
    public int encodedSize(SingleMessageData value) {
      // For example, peerId 1 costs 2 bytes (key plus one varint byte) and maxMsgId 300 costs 3
      // bytes (key plus two varint bytes), so with no unknown fields the total is 5. A negative
      // Long costs 11 bytes because it fills all ten varint bytes.
      return (value.peerId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.peerId) : 0)
          + (value.maxMsgId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.maxMsgId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SingleMessageData value) throws IOException {
      if (value.peerId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.peerId);
      if (value.maxMsgId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.maxMsgId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SingleMessageData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop stops when nextTag returns -1 at the end of this message. If a tag repeats, the
      // later value replaces the earlier one.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.peerId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.maxMsgId(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Unknown tags are decoded by their wire encoding rather than discarded, so encode
            // writes them back after peerId and maxMsgId.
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
    public SingleMessageData redact(SingleMessageData value) {
      // Only the unknown fields are removed, and both ids are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
