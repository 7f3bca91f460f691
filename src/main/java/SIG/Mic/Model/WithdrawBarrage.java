/*
 * Carries a withdraw (revoke) of a barrage message: a required unsigned 64-bit message id under
 * tag 1 and an optional unsigned 64-bit timestamp under tag 2. The object is immutable.
 * newBuilder() yields a mutable copy whose build() refuses a null msgId. The nested adapter writes
 * msgId unconditionally and the timestamp only when present, and decoding runs through the
 * Builder, so input without tag 1 fails to decode.
 */
package SIG.Mic.Model;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * 撤销弹幕
 */
public final class WithdrawBarrage extends Message<WithdrawBarrage, WithdrawBarrage.Builder> {
  /**
   * The shared adapter is passed to the Message superclass by every constructor and performs all
   * wire conversion for this type.
   */
  public static final ProtoAdapter<WithdrawBarrage> ADAPTER = new ProtoAdapter_WithdrawBarrage();

  private static final long serialVersionUID = 0L;

  /**
   * An absent field stays null on the instance, and this constant records the schema's default for
   * msgId.
   */
  public static final Long DEFAULT_MSGID = 0L;

  public static final Long DEFAULT_TIMESTAMP = 0L;

  /**
   * required uint64 msgId = 1; // 消息id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long msgId;

  /**
   * optional uint64 timestamp = 2;
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long timestamp;

  public WithdrawBarrage(Long msgId, Long timestamp) {
    this(msgId, timestamp, ByteString.EMPTY);
  }

  /**
   * The unknownFields bytes hold tags this class does not declare, which keeps them intact across
   * decode and encode.
   */
  public WithdrawBarrage(Long msgId, Long timestamp, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.msgId = msgId;
    this.timestamp = timestamp;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.msgId = msgId;
    builder.timestamp = timestamp;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof WithdrawBarrage)) return false;
    WithdrawBarrage o = (WithdrawBarrage) other;
    // msgId is compared directly, because builder-made instances always have it, while the
    // optional timestamp uses a null-safe comparison; unknown bytes also take part.
    return unknownFields().equals(o.unknownFields())
        && msgId.equals(o.msgId)
        && Internal.equals(timestamp, o.timestamp);
  }

  @Override
  public int hashCode() {
    // The cached value lives in the inherited field. A computed hash of 0 is indistinguishable
    // from no cache and is recomputed.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + msgId.hashCode();
      result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", msgId=").append(msgId);
    if (timestamp != null) builder.append(", timestamp=").append(timestamp);
    // The first part always starts with ", ", so replacing two characters installs the prefix; for
    // example, msgId 7 without a timestamp gives "WithdrawBarrage{msgId=7}".
    return builder.replace(0, 2, "WithdrawBarrage{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<WithdrawBarrage, Builder> {
    public Long msgId;

    public Long timestamp;

    public Builder() {
    }

    /**
     * required uint64 msgId = 1; // 消息id
     */
    public Builder msgId(Long msgId) {
      this.msgId = msgId;
      return this;
    }

    /**
     * optional uint64 timestamp = 2;
     */
    public Builder timestamp(Long timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    @Override
    public WithdrawBarrage build() {
      // build throws an exception naming msgId when it is null, and decode inherits this check.
      if (msgId == null) {
        throw Internal.missingRequiredFields(msgId, "msgId");
      }
      return new WithdrawBarrage(msgId, timestamp, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_WithdrawBarrage extends ProtoAdapter<WithdrawBarrage> {
    ProtoAdapter_WithdrawBarrage() {
      super(FieldEncoding.LENGTH_DELIMITED, WithdrawBarrage.class);
    }

    @Override
    public int encodedSize(WithdrawBarrage value) {
      // Example: msgId 1 takes one key byte plus one value byte, 2 in total. A timestamp of
      // 1000000000000 needs a six-byte varint plus its key, adding 7.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.msgId)
          + (value.timestamp != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.timestamp) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, WithdrawBarrage value) throws IOException {
      // UINT64 treats the Java long as unsigned, so a negative value is written as a ten-byte
      // varint.
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.msgId);
      if (value.timestamp != null) {
        ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.timestamp);
      }
      // Unknown bytes are written last, after the declared fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public WithdrawBarrage decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop reads until nextTag reports -1. A repeated tag leaves its last value in the
      // builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.msgId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.timestamp(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // An unrecognised tag is decoded raw according to its wire encoding and kept as an
            // unknown field rather than being skipped.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public WithdrawBarrage redact(WithdrawBarrage value) {
      // Only unknown fields are removed, and msgId is copied from a valid instance, so build
      // succeeds.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
