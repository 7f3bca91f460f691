/*
 * Holds two optional unsigned 64-bit values and converts them to and from the protobuf wire
 * format. An instance is immutable, so a change goes through newBuilder(), the setters and
 * build(), which make a fresh instance. ADAPTER writes tag 1, then tag 2, then any retained
 * unknown bytes. Its decode rebuilds the message through a Builder and keeps tags it does not
 * recognise, so they survive a round trip.
 */
package IMC.Chat;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class SingleMessageSyncReq extends Message<SingleMessageSyncReq, SingleMessageSyncReq.Builder> {
  public static final ProtoAdapter<SingleMessageSyncReq> ADAPTER = new ProtoAdapter_SingleMessageSyncReq();

  private static final long serialVersionUID = 0L;

  /**
   * Neither DEFAULT_ constant is read by this class, so a field missing from the input decodes as
   * null rather than 0.
   */
  public static final Long DEFAULT_LOCALMSGID = 0L;

  public static final Long DEFAULT_UNIQUEID = 0L;

  /**
   * This is encoded as an unsigned varint, so a negative Java long such as -1 takes ten bytes and
   * reads back as the same negative long.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long localMsgId;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  public SingleMessageSyncReq(Long localMsgId, Long uniqueId) {
    this(localMsgId, uniqueId, ByteString.EMPTY);
  }

  public SingleMessageSyncReq(Long localMsgId, Long uniqueId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.localMsgId = localMsgId;
    this.uniqueId = uniqueId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.localMsgId = localMsgId;
    builder.uniqueId = uniqueId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SingleMessageSyncReq)) return false;
    SingleMessageSyncReq o = (SingleMessageSyncReq) other;
    // Unknown fields take part in equality, so two messages with equal ids but different retained
    // unknown bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(localMsgId, o.localMsgId)
        && Internal.equals(uniqueId, o.uniqueId);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
    // hash that happens to be 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (localMsgId != null ? localMsgId.hashCode() : 0);
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (localMsgId != null) builder.append(", localMsgId=").append(localMsgId);
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    // Each present field adds a leading ", ", and replacing the first two characters turns that
    // into the opening brace. With localMsgId=5 and no uniqueId this gives
    // SingleMessageSyncReq{localMsgId=5}, and with both null the empty buffer becomes
    // SingleMessageSyncReq{}.
    return builder.replace(0, 2, "SingleMessageSyncReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SingleMessageSyncReq, Builder> {
    public Long localMsgId;

    public Long uniqueId;

    public Builder() {
    }

    public Builder localMsgId(Long localMsgId) {
      this.localMsgId = localMsgId;
      return this;
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    @Override
    public SingleMessageSyncReq build() {
      return new SingleMessageSyncReq(localMsgId, uniqueId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SingleMessageSyncReq extends ProtoAdapter<SingleMessageSyncReq> {
    ProtoAdapter_SingleMessageSyncReq() {
      super(FieldEncoding.LENGTH_DELIMITED, SingleMessageSyncReq.class);
    }

    @Override
    public int encodedSize(SingleMessageSyncReq value) {
      // This must agree byte for byte with encode: localMsgId=300 costs one key byte plus two
      // varint bytes, 3 in all, and a null field costs nothing.
      return (value.localMsgId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.localMsgId) : 0)
          + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.uniqueId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SingleMessageSyncReq value) throws IOException {
      if (value.localMsgId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.localMsgId);
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.uniqueId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SingleMessageSyncReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message, and a tag seen twice overwrites the earlier
      // value through the builder setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.localMsgId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          // Any other tag is read raw by its wire type and kept, so encode writes it back, after
          // the known fields rather than in its original position.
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
    public SingleMessageSyncReq redact(SingleMessageSyncReq value) {
      // Redaction here only drops unknown fields, and both ids are copied unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
