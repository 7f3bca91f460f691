/*
 * Holds a robot leave request as an immutable Wire protobuf message. It has an optional unsigned
 * 64-bit uniqueId at tag 1 and a required robotId at tag 2. Builder.build() rejects a missing
 * robotId, and the adapter decodes through a Builder, so received bytes face the same check.
 * Unrecognized tags are preserved as unknown fields.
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
 * 机器人结束连麦
 */
public final class RobotLeaveReq extends Message<RobotLeaveReq, RobotLeaveReq.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<RobotLeaveReq> ADAPTER = new ProtoAdapter_RobotLeaveReq();

  public static final Long DEFAULT_UNIQUEID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  /**
   * Taken from DEFAULT_UNIQUEID, so it is also 0.
   */
  public static final Long DEFAULT_ROBOTID = DEFAULT_UNIQUEID;

  /**
   * 连麦的机器人roboid
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long robotId;

  public RobotLeaveReq(Long uniqueId, Long robotId) {
    this(uniqueId, robotId, ByteString.EMPTY);
  }

  public RobotLeaveReq(Long uniqueId, Long robotId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uniqueId = uniqueId;
    this.robotId = robotId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uniqueId = uniqueId;
    builder.robotId = robotId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RobotLeaveReq)) return false;
    RobotLeaveReq o = (RobotLeaveReq) other;
    // uniqueId is optional and compared null-tolerantly. robotId, the required field, uses plain
    // equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId)
        && robotId.equals(o.robotId);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      result = result * 37 + robotId.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    // robotId is appended unconditionally, so the text starts with ", " whether or not uniqueId is
    // present. That keeps the replace below valid, giving text such as RobotLeaveReq{robotId=9}.
    builder.append(", robotId=").append(robotId);
    return builder.replace(0, 2, "RobotLeaveReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<RobotLeaveReq, Builder> {
    public Long uniqueId;

    public Long robotId;

    public Builder() {
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    /**
     * 连麦的机器人roboid
     */
    public Builder robotId(Long robotId) {
      this.robotId = robotId;
      return this;
    }

    @Override
    public RobotLeaveReq build() {
      // Runs for both hand-built and decoded messages, so a payload without tag 2 raises the
      // exception from Internal.missingRequiredFields.
      if (robotId == null) {
        throw Internal.missingRequiredFields(robotId, "robotId");
      }
      return new RobotLeaveReq(uniqueId, robotId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_RobotLeaveReq extends ProtoAdapter<RobotLeaveReq> {
    ProtoAdapter_RobotLeaveReq() {
      super(FieldEncoding.LENGTH_DELIMITED, RobotLeaveReq.class);
    }

    @Override
    public int encodedSize(RobotLeaveReq value) {
      // Sums the same pieces that encode writes. For robotId 9 with no uniqueId and no unknown
      // fields, the total is 2: one key byte for tag 2 and one varint byte.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.robotId)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RobotLeaveReq value) throws IOException {
      // Tag 1 is written before tag 2, keeping fields in ascending tag order.
      if (value.uniqueId != null) {
        ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
      }
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.robotId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RobotLeaveReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads tags until nextTag returns -1 at the end of this message. A later occurrence of a
      // tag replaces the earlier one.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.robotId(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Any other tag is read with the raw adapter for its wire encoding and stored in the
            // Builder, to be written back on re-encode.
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
    public RobotLeaveReq redact(RobotLeaveReq value) {
      // Drops only unknown fields; uniqueId and robotId are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
