/*
 * Holds the response to a room chat-type change as an immutable protobuf message with a required
 * result code, an optional reason and an optional request serial number, serialized through the
 * Wire runtime. Instances come from the constructors, from Builder.build(), or from
 * ADAPTER.decode, which fills a Builder tag by tag and then builds it. Unrecognized tags survive a
 * decode/encode round trip as unknownFields. Each message caches its hash after the first
 * computation.
 */
package SIG.Mic;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class ChangeRoomChatTypeRsp extends Message<ChangeRoomChatTypeRsp, ChangeRoomChatTypeRsp.Builder> {
  public static final ProtoAdapter<ChangeRoomChatTypeRsp> ADAPTER = new ProtoAdapter_ChangeRoomChatTypeRsp();

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are not applied by the code here: a decoded message whose wire data omits
   * reason or uniqueId leaves those fields null.
   */
  public static final Integer DEFAULT_RESULTCODE = 0;

  public static final String DEFAULT_REASON = "";

  public static final Long DEFAULT_UNIQUEID = 0L;

  /**
   * Required: build() rejects a null value, and the adapter writes this field unconditionally.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer resultCode;

  /**
   * 错误信息
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String reason;

  /**
   * 请求流水号
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  public ChangeRoomChatTypeRsp(Integer resultCode, String reason, Long uniqueId) {
    this(resultCode, reason, uniqueId, ByteString.EMPTY);
  }

  public ChangeRoomChatTypeRsp(Integer resultCode, String reason, Long uniqueId, ByteString unknownFields) {
    // The base Message keeps the adapter and unknown bytes, so the message can be serialized and
    // its unknown fields re-emitted later.
    super(ADAPTER, unknownFields);
    this.resultCode = resultCode;
    this.reason = reason;
    this.uniqueId = uniqueId;
  }

  @Override
  public Builder newBuilder() {
    // Copies every field plus the unknown bytes, so building the returned Builder unchanged yields
    // a message equal to this one.
    Builder builder = new Builder();
    builder.resultCode = resultCode;
    builder.reason = reason;
    builder.uniqueId = uniqueId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ChangeRoomChatTypeRsp)) return false;
    ChangeRoomChatTypeRsp o = (ChangeRoomChatTypeRsp) other;
    // Unknown fields take part in equality, so two messages with the same known values but
    // different unrecognized tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && resultCode.equals(o.resultCode)
        && Internal.equals(reason, o.reason)
        && Internal.equals(uniqueId, o.uniqueId);
  }

  @Override
  public int hashCode() {
    // A cached value of 0 means not yet computed; a message whose hash really is 0 recomputes it
    // on each call, which gives the same result.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + resultCode.hashCode();
      result = result * 37 + (reason != null ? reason.hashCode() : 0);
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", resultCode=").append(resultCode);
    if (reason != null) builder.append(", reason=").append(reason);
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    // Every appended field starts with ", ", and resultCode is always appended first, so replacing
    // the first two characters turns ", resultCode=0" into "ChangeRoomChatTypeRsp{resultCode=0".
    return builder.replace(0, 2, "ChangeRoomChatTypeRsp{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ChangeRoomChatTypeRsp, Builder> {
    public Integer resultCode;

    public String reason;

    public Long uniqueId;

    public Builder resultCode(Integer resultCode) {
      this.resultCode = resultCode;
      return this;
    }

    /**
     * 错误信息
     */
    public Builder reason(String reason) {
      this.reason = reason;
      return this;
    }

    /**
     * 请求流水号
     */
    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    @Override
    public ChangeRoomChatTypeRsp build() {
      // Enforces the required field before construction; the thrown exception names "resultCode".
      if (resultCode == null) {
        throw Internal.missingRequiredFields(resultCode, "resultCode");
      }
      return new ChangeRoomChatTypeRsp(resultCode, reason, uniqueId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ChangeRoomChatTypeRsp extends ProtoAdapter<ChangeRoomChatTypeRsp> {
    ProtoAdapter_ChangeRoomChatTypeRsp() {
      super(FieldEncoding.LENGTH_DELIMITED, ChangeRoomChatTypeRsp.class);
    }

    @Override
    public int encodedSize(ChangeRoomChatTypeRsp value) {
      // Example: resultCode 0, reason "ok" and uniqueId 300 cost 2 + 4 + 3 bytes (one tag byte
      // each, plus a 1-byte varint, a length byte with 2 chars, and a 2-byte varint), plus any
      // unknown bytes.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.resultCode)
          + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.reason) : 0)
          + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uniqueId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ChangeRoomChatTypeRsp value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.resultCode);
      if (value.reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.reason);
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.uniqueId);
      // Unknown fields are written last and unchanged, after the known fields in tag order.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ChangeRoomChatTypeRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes; beginMessage/endMessage bound the
      // read so nested or trailing data is left alone.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.resultCode(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.reason(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          // Any other tag is read with the raw adapter for its wire type and kept, so newer
          // senders' fields are not lost.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws if tag 1 never appeared in the input.
      return builder.build();
    }

    @Override
    public ChangeRoomChatTypeRsp redact(ChangeRoomChatTypeRsp value) {
      Builder builder = value.newBuilder();
      // No field here is marked redacted, so redaction only drops unknown fields and keeps
      // resultCode, reason and uniqueId.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
