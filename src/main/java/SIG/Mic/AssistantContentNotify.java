/*
 * Represents a notification with a required 64-bit roomId and an optional robotId as a Wire
 * protobuf message. A Builder gathers the two ids, build() rejects a missing roomId, and the
 * nested adapter encodes, decodes and redacts instances while keeping unknown tags through a round
 * trip. Because roomId is required, the equality, hashing, toString and encoding code all read it
 * without a null check. They rely on instances coming from build(), or from a constructor given a
 * non-null roomId.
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

public final class AssistantContentNotify extends Message<AssistantContentNotify, AssistantContentNotify.Builder> {
  /**
   * Created during class initialization; the constructors hand it to the base Message.
   */
  public static final ProtoAdapter<AssistantContentNotify> ADAPTER = new ProtoAdapter_AssistantContentNotify();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_ROOMID = 0L;

  public static final Long DEFAULT_ROBOTID = 0L;

  /**
   * REQUIRED: every instance is expected to hold a non-null roomId, which Builder.build enforces
   * but the public constructors do not check.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long roomId;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long robotId;

  public AssistantContentNotify(Long roomId, Long robotId) {
    this(roomId, robotId, ByteString.EMPTY);
  }

  public AssistantContentNotify(Long roomId, Long robotId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.roomId = roomId;
    this.robotId = robotId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.roomId = roomId;
    builder.robotId = robotId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AssistantContentNotify)) return false;
    AssistantContentNotify o = (AssistantContentNotify) other;
    // roomId is compared directly because it is expected non-null; robotId is compared
    // null-safely.
    return unknownFields().equals(o.unknownFields())
        && roomId.equals(o.roomId)
        && Internal.equals(robotId, o.robotId);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Unlike robotId, roomId gets no null fallback to 0 here.
      result = result * 37 + roomId.hashCode();
      result = result * 37 + (robotId != null ? robotId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // roomId is always printed, so the leading ", " that replace removes always exists; roomId=9
    // without robotId gives AssistantContentNotify{roomId=9}.
    builder.append(", roomId=").append(roomId);
    if (robotId != null) builder.append(", robotId=").append(robotId);
    return builder.replace(0, 2, "AssistantContentNotify{").append('}').toString();
  }

  private static final class ProtoAdapter_AssistantContentNotify extends ProtoAdapter<AssistantContentNotify> {
    ProtoAdapter_AssistantContentNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, AssistantContentNotify.class);
    }

    @Override
    public int encodedSize(AssistantContentNotify value) {
      // Tag 1 is counted unconditionally since roomId is required: roomId=9 costs 2 bytes, and a
      // robotId of 300 would add 3 (key plus a two-byte varint).
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.roomId)
          + (value.robotId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.robotId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AssistantContentNotify value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.roomId);
      if (value.robotId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.robotId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AssistantContentNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If tag 1 never appears, build() below throws through missingRequiredFields, so
          // decoding bytes without a roomId fails.
          case 1: builder.roomId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.robotId(ProtoAdapter.UINT64.decode(reader)); break;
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
    public AssistantContentNotify redact(AssistantContentNotify value) {
      // Redaction keeps both ids and drops only the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<AssistantContentNotify, Builder> {
    public Long roomId;

    public Long robotId;

    public Builder() {
    }

    public Builder roomId(Long roomId) {
      this.roomId = roomId;
      return this;
    }

    public Builder robotId(Long robotId) {
      this.robotId = robotId;
      return this;
    }

    @Override
    public AssistantContentNotify build() {
      // Only the required roomId is checked; robotId may stay null.
      if (roomId == null) {
        throw Internal.missingRequiredFields(roomId, "roomId");
      }
      return new AssistantContentNotify(roomId, robotId, super.buildUnknownFields());
    }
  }
}
