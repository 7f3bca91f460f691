/*
 * Defines an immutable protobuf response message for the connect-call exchange, serialized through
 * Wire, with an optional unsigned uniqueId, a required int32 resultCode and an optional reason
 * string. A Builder collects values and build() refuses to run without resultCode. The nested
 * adapter encodes present fields by tag, appends preserved unknown bytes, and decodes back through
 * the Builder, so input lacking resultCode fails to decode. Value semantics in equals and hashCode
 * include those unknown bytes.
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

public final class ConnectCallRsp extends Message<ConnectCallRsp, ConnectCallRsp.Builder> {
  public static final ProtoAdapter<ConnectCallRsp> ADAPTER = new ProtoAdapter_ConnectCallRsp();

  private static final long serialVersionUID = 0L;

  /**
   * Declared proto default; a decoded message leaves uniqueId null when tag 1 is absent rather
   * than taking this value.
   */
  public static final Long DEFAULT_UNIQUEID = 0L;

  public static final Integer DEFAULT_RESULTCODE = 0;

  public static final String DEFAULT_REASON = "";

  /**
   * 唯一标识该次通话的id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  /**
   * 返回码
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer resultCode;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String reason;

  public ConnectCallRsp(Long uniqueId, Integer resultCode, String reason) {
    this(uniqueId, resultCode, reason, ByteString.EMPTY);
  }

  public ConnectCallRsp(Long uniqueId, Integer resultCode, String reason, ByteString unknownFields) {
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
    if (!(other instanceof ConnectCallRsp)) return false;
    ConnectCallRsp o = (ConnectCallRsp) other;
    // Direct resultCode.equals assumes a non-null resultCode, which build() enforces; the optional
    // fields use Internal.equals, which accepts nulls.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId)
        && resultCode.equals(o.resultCode)
        && Internal.equals(reason, o.reason);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, where 0 marks it as not yet computed.
    int result = hashCode;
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
    // Fields are appended with a leading ", " that is then replaced by the prefix: resultCode=-1
    // and reason "busy" with no uniqueId gives "ConnectCallRsp{resultCode=-1, reason=busy}".
    return builder.replace(0, 2, "ConnectCallRsp{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ConnectCallRsp, Builder> {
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
    public ConnectCallRsp build() {
      // Only resultCode is checked; uniqueId and reason may be null.
      if (resultCode == null) {
        throw Internal.missingRequiredFields(resultCode, "resultCode");
      }
      return new ConnectCallRsp(uniqueId, resultCode, reason, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ConnectCallRsp extends ProtoAdapter<ConnectCallRsp> {
    ProtoAdapter_ConnectCallRsp() {
      super(FieldEncoding.LENGTH_DELIMITED, ConnectCallRsp.class);
    }

    @Override
    public int encodedSize(ConnectCallRsp value) {
      // Has to match encode exactly; for uniqueId=1, resultCode=-1 and no reason this is 2 + 11 =
      // 13 bytes, since a negative int32 is written as a 10-byte varint.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.resultCode)
          + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.reason) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ConnectCallRsp value) throws IOException {
      if (value.uniqueId != null) {
        ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
      }
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.resultCode);
      if (value.reason != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.reason);
      }
      // Appends unknown fields last so they are carried through unchanged.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ConnectCallRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads until nextTag returns -1; a repeated tag replaces the earlier value, and unknown
      // tags are decoded raw by their wire type and kept.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.resultCode(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.reason(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // build() throws here if the input never contained tag 2.
      return builder.build();
    }

    @Override
    public ConnectCallRsp redact(ConnectCallRsp value) {
      Builder builder = value.newBuilder();
      // Clears only unknown fields; all declared fields stay because none is marked redacted.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
