/*
 * Holds a reply with a required resultCode, an optional uniqueId and an optional reason text, and
 * converts it to and from protobuf bytes. Instances are immutable, so a change means calling
 * newBuilder, which copies them into a Builder whose build demands resultCode. ADAPTER writes tags
 * 1 to 3 and then any kept unknown bytes. Its decode fills a Builder before calling build, so
 * bytes without tag 2 fail to decode.
 */
package Mic;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class MuteRsp extends Message<MuteRsp, MuteRsp.Builder> {
  public static final ProtoAdapter<MuteRsp> ADAPTER = new ProtoAdapter_MuteRsp();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_UNIQUEID = 0L;

  public static final Integer DEFAULT_RESULTCODE = 0;

  public static final String DEFAULT_REASON = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  /**
   * Required: build rejects null, so equals and hashCode call its methods directly.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer resultCode;

  /**
   * Optional: null means absent and is neither sized nor written.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String reason;

  public MuteRsp(Long uniqueId, Integer resultCode, String reason) {
    this(uniqueId, resultCode, reason, ByteString.EMPTY);
  }

  public MuteRsp(Long uniqueId, Integer resultCode, String reason, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uniqueId = uniqueId;
    this.resultCode = resultCode;
    this.reason = reason;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uniqueId = uniqueId;
    builder.resultCode = resultCode;
    builder.reason = reason;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MuteRsp)) return false;
    MuteRsp o = (MuteRsp) other;
    // Optional fields go through Internal.equals, which treats two nulls as equal; resultCode is
    // non-null by construction and is compared directly.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId)
        && resultCode.equals(o.resultCode)
        && Internal.equals(reason, o.reason);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // Computed once and cached; each field folds in as result * 37 plus its hash, and a null
    // optional field adds 0.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      result = result * 37 + resultCode.hashCode();
      result = result * 37 + (reason != null ? reason.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    builder.append(", resultCode=").append(resultCode);
    if (reason != null) builder.append(", reason=").append(reason);
    // Each part begins with ", ", which the replace drops; with only resultCode 0 set the result
    // is "MuteRsp{resultCode=0}".
    return builder.replace(0, 2, "MuteRsp{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<MuteRsp, Builder> {
    public Long uniqueId;

    public Integer resultCode;

    public String reason;

    public Builder() {
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    public Builder resultCode(Integer resultCode) {
      this.resultCode = resultCode;
      return this;
    }

    public Builder reason(String reason) {
      this.reason = reason;
      return this;
    }

    @Override
    public MuteRsp build() {
      // A missing resultCode throws an exception naming it, which also makes decode of such bytes
      // fail.
      if (resultCode == null) {
        throw Internal.missingRequiredFields(resultCode, "resultCode");
      }
      return new MuteRsp(uniqueId, resultCode, reason, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_MuteRsp extends ProtoAdapter<MuteRsp> {
    ProtoAdapter_MuteRsp() {
      super(FieldEncoding.LENGTH_DELIMITED, MuteRsp.class);
    }

    @Override
    public int encodedSize(MuteRsp value) {
      // Must match encode exactly. For example resultCode 0 costs 2 bytes (key plus one-byte
      // varint), and reason "ok" under tag 3 costs 4 (key, length byte, two characters).
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.resultCode)
          + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.reason) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MuteRsp value) throws IOException {
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.resultCode);
      if (value.reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.reason);
      // Unknown bytes are appended after the known fields so a decoded reply re-encodes without
      // losing them.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MuteRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The beginMessage token must be returned to endMessage to close this message's bounds.
      long token = reader.beginMessage();
      // nextTag yields -1 at the end; a repeated tag overwrites the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.resultCode(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.reason(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognised tag: decoded by its wire type and kept as an unknown field instead of
            // raising an error.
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
    public MuteRsp redact(MuteRsp value) {
      // Only unknown fields are stripped; resultCode and reason survive redaction.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
