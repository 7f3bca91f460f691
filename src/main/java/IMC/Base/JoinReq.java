/*
 * JoinReq is an immutable protobuf message with nine optional fields, built through the nested
 * Builder and converted to and from the wire format by the ProtoAdapter held in ADAPTER. Decoding
 * reads tag by tag into a Builder and then calls build(). Encoding walks the same fields in tag
 * order and skips any that are null. Tags the adapter does not recognise are kept as raw unknown
 * fields, carried through newBuilder() and build(), and written back after the known fields, so a
 * round trip keeps them. equals, hashCode and toString all treat a null field as absent.
 */
package IMC.Base;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class JoinReq extends Message<JoinReq, JoinReq.Builder> {
  /**
   * One shared adapter instance, handed to the Message constructor so the base class can encode
   * any instance without knowing the concrete type.
   */
  public static final ProtoAdapter<JoinReq> ADAPTER = new ProtoAdapter_JoinReq();

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_ constants hold zero values for the scalar fields, but nothing in this class
   * applies them, so an unset field stays null rather than taking its default.
   */
  public static final String DEFAULT_APPID = "";

  public static final Long DEFAULT_USERID = 0L;

  public static final String DEFAULT_TOKEN = "";

  public static final Long DEFAULT_TOKENCREATETIME = 0L;

  public static final Integer DEFAULT_CLIENTTYPE = 0;

  public static final String DEFAULT_DEVICEID = "";

  public static final Integer DEFAULT_VERSION = 0;

  public static final Long DEFAULT_UNIQUEID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String appId;

  /**
   * Encoded as an unsigned varint, so a negative Long is written as its 64-bit two's-complement
   * pattern and takes ten bytes.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long userId;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String token;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long tokenCreateTime;

  /**
   * Encoded with INT32, so a negative value is sign-extended to a ten-byte varint on the wire.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer clientType;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String deviceId;

  /**
   * Nested message field whose size, encoding, decoding and redaction are all delegated to
   * UpdateStatus.ADAPTER.
   */
  @WireField(
      tag = 7,
      adapter = "IMC.Base.UpdateStatus#ADAPTER"
  )
  public final UpdateStatus status;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer version;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  public JoinReq(String appId, Long userId, String token, Long tokenCreateTime, Integer clientType, String deviceId, UpdateStatus status, Integer version, Long uniqueId) {
    // Used when there are no unknown fields to carry, so it passes ByteString.EMPTY.
    this(appId, userId, token, tokenCreateTime, clientType, deviceId, status, version, uniqueId, ByteString.EMPTY);
  }

  public JoinReq(String appId, Long userId, String token, Long tokenCreateTime, Integer clientType, String deviceId, UpdateStatus status, Integer version, Long uniqueId, ByteString unknownFields) {
    // Stores each argument as given, with no null or range checks, so every field may be null.
    super(ADAPTER, unknownFields);
    this.appId = appId;
    this.userId = userId;
    this.token = token;
    this.tokenCreateTime = tokenCreateTime;
    this.clientType = clientType;
    this.deviceId = deviceId;
    this.status = status;
    this.version = version;
    this.uniqueId = uniqueId;
  }

  @Override
  public Builder newBuilder() {
    // Copies every field and the unknown fields into a fresh Builder, so editing the builder never
    // changes this immutable instance.
    Builder builder = new Builder();
    builder.appId = appId;
    builder.userId = userId;
    builder.token = token;
    builder.tokenCreateTime = tokenCreateTime;
    builder.clientType = clientType;
    builder.deviceId = deviceId;
    builder.status = status;
    builder.version = version;
    builder.uniqueId = uniqueId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof JoinReq)) return false;
    JoinReq o = (JoinReq) other;
    // Unknown fields take part in equality, so two messages with identical known fields but
    // different unrecognised tags compare unequal; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(appId, o.appId)
        && Internal.equals(userId, o.userId)
        && Internal.equals(token, o.token)
        && Internal.equals(tokenCreateTime, o.tokenCreateTime)
        && Internal.equals(clientType, o.clientType)
        && Internal.equals(deviceId, o.deviceId)
        && Internal.equals(status, o.status)
        && Internal.equals(version, o.version)
        && Internal.equals(uniqueId, o.uniqueId);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, where zero means not yet computed, so
    // a message whose hash really is zero recomputes it on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step is result * 37 plus the field's hash, with null adding 0, so both the values and
      // the field order shape the result.
      result = result * 37 + (appId != null ? appId.hashCode() : 0);
      result = result * 37 + (userId != null ? userId.hashCode() : 0);
      result = result * 37 + (token != null ? token.hashCode() : 0);
      result = result * 37 + (tokenCreateTime != null ? tokenCreateTime.hashCode() : 0);
      result = result * 37 + (clientType != null ? clientType.hashCode() : 0);
      result = result * 37 + (deviceId != null ? deviceId.hashCode() : 0);
      result = result * 37 + (status != null ? status.hashCode() : 0);
      result = result * 37 + (version != null ? version.hashCode() : 0);
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Every entry starts with ", " and the final replace swaps those first two characters for the
    // class prefix; with all fields null the empty buffer becomes JoinReq{}.
    if (appId != null) builder.append(", appId=").append(appId);
    if (userId != null) builder.append(", userId=").append(userId);
    if (token != null) builder.append(", token=").append(token);
    if (tokenCreateTime != null) builder.append(", tokenCreateTime=").append(tokenCreateTime);
    if (clientType != null) builder.append(", clientType=").append(clientType);
    if (deviceId != null) builder.append(", deviceId=").append(deviceId);
    if (status != null) builder.append(", status=").append(status);
    if (version != null) builder.append(", version=").append(version);
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    return builder.replace(0, 2, "JoinReq{").append('}').toString();
  }

  /**
   * Mutable staging object whose public fields can be set directly or through the fluent setters,
   * each of which returns this for chaining.
   */
  public static final class Builder extends Message.Builder<JoinReq, Builder> {
    public String appId;

    public Long userId;

    public String token;

    public Long tokenCreateTime;

    public Integer clientType;

    public String deviceId;

    public UpdateStatus status;

    public Integer version;

    public Long uniqueId;

    public Builder() {
    }

    public Builder appId(String appId) {
      this.appId = appId;
      return this;
    }

    public Builder userId(Long userId) {
      this.userId = userId;
      return this;
    }

    public Builder token(String token) {
      this.token = token;
      return this;
    }

    public Builder tokenCreateTime(Long tokenCreateTime) {
      this.tokenCreateTime = tokenCreateTime;
      return this;
    }

    public Builder clientType(Integer clientType) {
      this.clientType = clientType;
      return this;
    }

    public Builder deviceId(String deviceId) {
      this.deviceId = deviceId;
      return this;
    }

    public Builder status(UpdateStatus status) {
      this.status = status;
      return this;
    }

    public Builder version(Integer version) {
      this.version = version;
      return this;
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    @Override
    public JoinReq build() {
      // No field is required, so there is no missing-field check; the unknown fields gathered
      // through addUnknownField are attached to the result.
      return new JoinReq(appId, userId, token, tokenCreateTime, clientType, deviceId, status, version, uniqueId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_JoinReq extends ProtoAdapter<JoinReq> {
    ProtoAdapter_JoinReq() {
      // LENGTH_DELIMITED because a message nested inside another is written as a length prefix
      // followed by its bytes.
      super(FieldEncoding.LENGTH_DELIMITED, JoinReq.class);
    }

    @Override
    public int encodedSize(JoinReq value) {
      // Must skip exactly the same null fields as encode, because a length prefix taken from this
      // size precedes the bytes encode writes. Example: appId "abc" costs 5 bytes (key 10, length
      // 3, three characters) and userId 300 costs 3 bytes (key 16 plus a two-byte varint).
      return (value.appId != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.appId) : 0)
          + (value.userId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.userId) : 0)
          + (value.token != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.token) : 0)
          + (value.tokenCreateTime != null ? ProtoAdapter.UINT64.encodedSizeWithTag(4, value.tokenCreateTime) : 0)
          + (value.clientType != null ? ProtoAdapter.INT32.encodedSizeWithTag(5, value.clientType) : 0)
          + (value.deviceId != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.deviceId) : 0)
          + (value.status != null ? UpdateStatus.ADAPTER.encodedSizeWithTag(7, value.status) : 0)
          + (value.version != null ? ProtoAdapter.INT32.encodedSizeWithTag(8, value.version) : 0)
          + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(9, value.uniqueId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, JoinReq value) throws IOException {
      // Fields go out in ascending tag order, and the preserved unknown-field bytes are appended
      // after them unchanged.
      if (value.appId != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.appId);
      if (value.userId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.userId);
      if (value.token != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.token);
      if (value.tokenCreateTime != null) ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.tokenCreateTime);
      if (value.clientType != null) ProtoAdapter.INT32.encodeWithTag(writer, 5, value.clientType);
      if (value.deviceId != null) ProtoAdapter.STRING.encodeWithTag(writer, 6, value.deviceId);
      if (value.status != null) UpdateStatus.ADAPTER.encodeWithTag(writer, 7, value.status);
      if (value.version != null) ProtoAdapter.INT32.encodeWithTag(writer, 8, value.version);
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 9, value.uniqueId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public JoinReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage returns a token marking this message's bounds, nextTag yields -1 once those
      // bounds are reached, and endMessage must get the same token back.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag appears more than once, the setter overwrites the earlier value, so the last
          // occurrence wins.
          case 1: builder.appId(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.userId(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.token(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.tokenCreateTime(ProtoAdapter.UINT64.decode(reader)); break;
          case 5: builder.clientType(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.deviceId(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.status(UpdateStatus.ADAPTER.decode(reader)); break;
          case 8: builder.version(ProtoAdapter.INT32.decode(reader)); break;
          case 9: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Unrecognised tags are decoded with the raw adapter for their wire type and stored
            // rather than dropped, so re-encoding reproduces them.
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
    public JoinReq redact(JoinReq value) {
      // Starts from a full copy, passes only the nested status through its own adapter's redact,
      // and clears the unknown fields; all other fields are kept unchanged.
      Builder builder = value.newBuilder();
      if (builder.status != null) builder.status = UpdateStatus.ADAPTER.redact(builder.status);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
