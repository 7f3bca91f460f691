/*
 * Holds the reply to a robot join request as an immutable Wire protobuf message. It has a required
 * INT32 resultCode at tag 1, plus an optional reason string and an optional unsigned 64-bit
 * uniqueId at tags 2 and 3. The Builder enforces resultCode in build(). The private adapter
 * encodes instances and decodes bytes back through a Builder, so the same check covers received
 * data. Absent optional fields remain null, and unrecognized tags are carried along as unknown
 * fields.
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

/**
 * 机器人连麦回复
 */
public final class RobotJoinRsp extends Message<RobotJoinRsp, RobotJoinRsp.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<RobotJoinRsp> ADAPTER = new ProtoAdapter_RobotJoinRsp();

  public static final Integer DEFAULT_RESULTCODE = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer resultCode;

  public static final String DEFAULT_REASON = "";

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String reason;

  public static final Long DEFAULT_UNIQUEID = 0L;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  public RobotJoinRsp(Integer resultCode, String reason, Long uniqueId) {
    this(resultCode, reason, uniqueId, ByteString.EMPTY);
  }

  public RobotJoinRsp(Integer resultCode, String reason, Long uniqueId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.resultCode = resultCode;
    this.reason = reason;
    this.uniqueId = uniqueId;
  }

  @Override
  public Builder newBuilder() {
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
    if (!(other instanceof RobotJoinRsp)) return false;
    RobotJoinRsp o = (RobotJoinRsp) other;
    // resultCode is compared with plain equals because it is the required field. reason and
    // uniqueId go through the null-tolerant Internal.equals.
    return unknownFields().equals(o.unknownFields())
        && resultCode.equals(o.resultCode)
        && Internal.equals(reason, o.reason)
        && Internal.equals(uniqueId, o.uniqueId);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field. A computed value of exactly 0 cannot
    // be told apart from the unset marker, so it is recomputed on each call.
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
    // The leading ", " of the always-present resultCode entry is replaced, giving text such as
    // RobotJoinRsp{resultCode=0, reason=ok}.
    return builder.replace(0, 2, "RobotJoinRsp{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<RobotJoinRsp, Builder> {
    public Integer resultCode;

    public String reason;

    public Long uniqueId;

    public Builder() {
    }

    public Builder resultCode(Integer resultCode) {
      this.resultCode = resultCode;
      return this;
    }

    public Builder reason(String reason) {
      this.reason = reason;
      return this;
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    @Override
    public RobotJoinRsp build() {
      // Also reached at the end of decode, so a reply without tag 1 is rejected there.
      if (resultCode == null) {
        throw Internal.missingRequiredFields(resultCode, "resultCode");
      }
      return new RobotJoinRsp(resultCode, reason, uniqueId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_RobotJoinRsp extends ProtoAdapter<RobotJoinRsp> {
    ProtoAdapter_RobotJoinRsp() {
      super(FieldEncoding.LENGTH_DELIMITED, RobotJoinRsp.class);
    }

    @Override
    public int encodedSize(RobotJoinRsp value) {
      // INT32 values are varints, and negative ones are sign-extended to 64 bits. So resultCode 0
      // costs 2 bytes with its key, while -1 costs 11: one key byte plus ten.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.resultCode)
          + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.reason) : 0)
          + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uniqueId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RobotJoinRsp value) throws IOException {
      // Writes fields in tag order, skipping null optional fields, then appends the unknown-field
      // bytes unchanged.
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.resultCode);
      if (value.reason != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.reason);
      }
      if (value.uniqueId != null) {
        ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.uniqueId);
      }
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RobotJoinRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag signals the end of this message with -1. A repeated tag overwrites the
      // earlier value through the Builder setters.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.resultCode(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.reason(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Tags other than 1 to 3 are decoded with the raw adapter for their encoding and kept,
            // so they reappear when the message is re-encoded.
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
    public RobotJoinRsp redact(RobotJoinRsp value) {
      // Clears unknown fields only; resultCode, reason and uniqueId all pass through unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
