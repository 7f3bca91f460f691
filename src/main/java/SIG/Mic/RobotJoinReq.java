/*
 * Holds a robot join request as an immutable Wire protobuf message. It has a required unsigned
 * 64-bit robotId at tag 1 and optional nickname, roleType, robotType and uniqueId at tags 2 to 5.
 * Instances are assembled through the nested Builder, whose build() rejects a missing robotId. The
 * private adapter converts instances to and from wire bytes, decoding into a fresh Builder so
 * incoming data meets the same check. Unset optional fields stay null rather than taking their
 * DEFAULT_ constants, and tags outside 1 to 5 are kept as unknown fields that survive re-encoding,
 * equality and newBuilder() copies.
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
 * 机器人连麦请求
 */
public final class RobotJoinReq extends Message<RobotJoinReq, RobotJoinReq.Builder> {
  private static final long serialVersionUID = 0L;

  /**
   * A single stateless codec. Both constructors hand it to Message, which uses it to encode and
   * serialize every instance.
   */
  public static final ProtoAdapter<RobotJoinReq> ADAPTER = new ProtoAdapter_RobotJoinReq();

  public static final Long DEFAULT_ROBOTID = 0L;

  /**
   * 连麦机器人roboid
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long robotId;

  public static final String DEFAULT_NICKNAME = "";

  /**
   * 连麦机器人昵称
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String nickname;

  public static final Integer DEFAULT_ROLETYPE = 0;

  /**
   * 连麦机器人角色类型
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer roleType;

  /**
   * Taken from DEFAULT_ROLETYPE, so it is also 0.
   */
  public static final Integer DEFAULT_ROBOTTYPE = DEFAULT_ROLETYPE;

  /**
   * 连麦机器人类型
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer robotType;

  /**
   * Taken from DEFAULT_ROBOTID, so it is also 0.
   */
  public static final Long DEFAULT_UNIQUEID = DEFAULT_ROBOTID;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  /**
   * Neither constructor checks robotId for null; only Builder.build() enforces the required field.
   */
  public RobotJoinReq(Long robotId, String nickname, Integer roleType, Integer robotType,
      Long uniqueId) {
    this(robotId, nickname, roleType, robotType, uniqueId, ByteString.EMPTY);
  }

  public RobotJoinReq(Long robotId, String nickname, Integer roleType, Integer robotType,
      Long uniqueId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.robotId = robotId;
    this.nickname = nickname;
    this.roleType = roleType;
    this.robotType = robotType;
    this.uniqueId = uniqueId;
  }

  /**
   * Copies all five fields plus the retained unknown-field bytes, so building the unmodified
   * Builder gives a message equal to this one.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.robotId = robotId;
    builder.nickname = nickname;
    builder.roleType = roleType;
    builder.robotType = robotType;
    builder.uniqueId = uniqueId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RobotJoinReq)) return false;
    RobotJoinReq o = (RobotJoinReq) other;
    // robotId is compared with a plain equals call and no null guard. The optional fields use
    // Internal.equals, which counts two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && robotId.equals(o.robotId)
        && Internal.equals(nickname, o.nickname)
        && Internal.equals(roleType, o.roleType)
        && Internal.equals(robotType, o.robotType)
        && Internal.equals(uniqueId, o.uniqueId);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache field inherited from Message, where 0 means not yet computed. Each null
    // optional field adds 0 after the running value is multiplied by 37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + robotId.hashCode();
      result = result * 37 + (nickname != null ? nickname.hashCode() : 0);
      result = result * 37 + (roleType != null ? roleType.hashCode() : 0);
      result = result * 37 + (robotType != null ? robotType.hashCode() : 0);
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", robotId=").append(robotId);
    if (nickname != null) builder.append(", nickname=").append(nickname);
    if (roleType != null) builder.append(", roleType=").append(roleType);
    if (robotType != null) builder.append(", robotType=").append(robotType);
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    // Every entry starts with ", " and robotId is always appended first, so replacing the first
    // two characters yields text such as RobotJoinReq{robotId=7, nickname=a}.
    return builder.replace(0, 2, "RobotJoinReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<RobotJoinReq, Builder> {
    public Long robotId;

    public String nickname;

    public Integer roleType;

    public Integer robotType;

    public Long uniqueId;

    public Builder() {
    }

    /**
     * 连麦机器人roboid
     */
    public Builder robotId(Long robotId) {
      this.robotId = robotId;
      return this;
    }

    /**
     * 连麦机器人昵称
     */
    public Builder nickname(String nickname) {
      this.nickname = nickname;
      return this;
    }

    /**
     * 连麦机器人角色类型
     */
    public Builder roleType(Integer roleType) {
      this.roleType = roleType;
      return this;
    }

    /**
     * 连麦机器人类型
     */
    public Builder robotType(Integer robotType) {
      this.robotType = robotType;
      return this;
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    @Override
    public RobotJoinReq build() {
      // Decoding also ends here, so a payload without tag 1 fails with the exception that
      // Internal.missingRequiredFields returns.
      if (robotId == null) {
        throw Internal.missingRequiredFields(robotId, "robotId");
      }
      return new RobotJoinReq(robotId, nickname, roleType, robotType, uniqueId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_RobotJoinReq extends ProtoAdapter<RobotJoinReq> {
    ProtoAdapter_RobotJoinReq() {
      super(FieldEncoding.LENGTH_DELIMITED, RobotJoinReq.class);
    }

    @Override
    public int encodedSize(RobotJoinReq value) {
      // Must match what encode writes. For example, robotId 5 costs 2 bytes: a key byte for tag 1
      // plus a one-byte varint. Nickname "abc" costs 5: a key byte, a length byte and three UTF-8
      // bytes. Null optional fields cost nothing.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.robotId)
          + (value.nickname != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.nickname) : 0)
          + (value.roleType != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.roleType) : 0)
          + (value.robotType != null ? ProtoAdapter.INT32.encodedSizeWithTag(4, value.robotType) : 0)
          + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(5, value.uniqueId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RobotJoinReq value) throws IOException {
      // Fields are written in tag order, and null optional fields are left out entirely. Unknown
      // fields are appended afterwards as raw bytes.
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.robotId);
      if (value.nickname != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.nickname);
      }
      if (value.roleType != null) {
        ProtoAdapter.INT32.encodeWithTag(writer, 3, value.roleType);
      }
      if (value.robotType != null) {
        ProtoAdapter.INT32.encodeWithTag(writer, 4, value.robotType);
      }
      if (value.uniqueId != null) {
        ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.uniqueId);
      }
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RobotJoinReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once the bytes between beginMessage and endMessage are used up. A tag
      // seen twice keeps its last value because the setter overwrites it.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.robotId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.nickname(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.roleType(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.robotType(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          // Unrecognized tags are read with the raw adapter for their wire encoding and stored, so
          // re-encoding the message reproduces them.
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
    public RobotJoinReq redact(RobotJoinReq value) {
      // Only unknown fields are dropped. No field here is marked redacted, so every known value is
      // kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
