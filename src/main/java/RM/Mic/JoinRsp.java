/*
 * Immutable protobuf message on the Wire runtime holding a required result code plus optional
 * reason, status, mute type, mic position and a 64-bit id. Instances come from Builder, whose
 * build() rejects a missing result code. ADAPTER turns messages into bytes and back: decode feeds
 * each tag into a Builder setter and keeps unrecognised tags as unknown fields, which encode
 * writes back after the known ones. newBuilder copies every field, unknown ones included, so a
 * message is changed by copying and rebuilding.
 */
package RM.Mic;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class JoinRsp extends Message<JoinRsp, JoinRsp.Builder> {
  /**
   * Single shared codec; each constructor passes it to Message, so every instance serializes
   * through it.
   */
  public static final ProtoAdapter<JoinRsp> ADAPTER = new ProtoAdapter_JoinRsp();

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_ constants are not applied by Builder or decode here: a field absent from the
   * input stays null, not zero or empty.
   */
  public static final Integer DEFAULT_RESULTCODE = 0;

  public static final String DEFAULT_REASON = "";

  public static final Integer DEFAULT_STATUS = 0;

  public static final Integer DEFAULT_MUTETYPE = 0;

  public static final Integer DEFAULT_MICNO = 0;

  public static final Long DEFAULT_UNIQUEID = 0L;

  /**
   * 入房的结果
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer resultCode;

  /**
   * 结果描述
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String reason;

  /**
   * 进房的状态
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer status;

  /**
   * 禁言类型
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer muteType;

  /**
   * 麦上位置
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer micNo;

  /**
   * Declared UINT64 but held in a signed Long, so wire values of 2^63 and above read back as
   * negative numbers.
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  public JoinRsp(Integer resultCode, String reason, Integer status, Integer muteType, Integer micNo,
      Long uniqueId) {
    this(resultCode, reason, status, muteType, micNo, uniqueId, ByteString.EMPTY);
  }

  /**
   * Callers of this constructor must pass a non-null resultCode, because equals, hashCode,
   * encodedSize and encode read it without a null test; build() is the path that enforces this.
   */
  public JoinRsp(Integer resultCode, String reason, Integer status, Integer muteType, Integer micNo,
      Long uniqueId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.resultCode = resultCode;
    this.reason = reason;
    this.status = status;
    this.muteType = muteType;
    this.micNo = micNo;
    this.uniqueId = uniqueId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.resultCode = resultCode;
    builder.reason = reason;
    builder.status = status;
    builder.muteType = muteType;
    builder.micNo = micNo;
    builder.uniqueId = uniqueId;
    // Carrying unknown fields over lets a copied-and-rebuilt message still re-encode tags this
    // class does not model.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof JoinRsp)) return false;
    JoinRsp o = (JoinRsp) other;
    // resultCode is compared with equals directly; the optional fields go through Internal.equals
    // so two nulls count as equal.
    return unknownFields().equals(o.unknownFields())
        && resultCode.equals(o.resultCode)
        && Internal.equals(reason, o.reason)
        && Internal.equals(status, o.status)
        && Internal.equals(muteType, o.muteType)
        && Internal.equals(micNo, o.micNo)
        && Internal.equals(uniqueId, o.uniqueId);
  }

  @Override
  public int hashCode() {
    // hashCode is the cache field inherited from Message; 0 means not yet computed, so a message
    // whose hash really is 0 recomputes it on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + resultCode.hashCode();
      result = result * 37 + (reason != null ? reason.hashCode() : 0);
      result = result * 37 + (status != null ? status.hashCode() : 0);
      result = result * 37 + (muteType != null ? muteType.hashCode() : 0);
      result = result * 37 + (micNo != null ? micNo.hashCode() : 0);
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
    if (status != null) builder.append(", status=").append(status);
    if (muteType != null) builder.append(", muteType=").append(muteType);
    if (micNo != null) builder.append(", micNo=").append(micNo);
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    // Every part starts with ", ", so replacing the first two characters yields the header:
    // resultCode=0 with all else null gives "JoinRsp{resultCode=0}".
    return builder.replace(0, 2, "JoinRsp{").append('}').toString();
  }

  private static final class ProtoAdapter_JoinRsp extends ProtoAdapter<JoinRsp> {
    ProtoAdapter_JoinRsp() {
      super(FieldEncoding.LENGTH_DELIMITED, JoinRsp.class);
    }

    @Override
    public int encodedSize(JoinRsp value) {
      // Must match encode exactly, with the same tags, the same null checks and the raw unknown
      // bytes, or the length prefix written for this message will disagree with its body.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.resultCode)
          + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.reason) : 0)
          + (value.status != null ? ProtoAdapter.INT32.encodedSizeWithTag(4, value.status) : 0)
          + (value.muteType != null ? ProtoAdapter.INT32.encodedSizeWithTag(5, value.muteType) : 0)
          + (value.micNo != null ? ProtoAdapter.INT32.encodedSizeWithTag(6, value.micNo) : 0)
          + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(7, value.uniqueId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, JoinRsp value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.resultCode);
      if (value.reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.reason);
      if (value.status != null) ProtoAdapter.INT32.encodeWithTag(writer, 4, value.status);
      if (value.muteType != null) ProtoAdapter.INT32.encodeWithTag(writer, 5, value.muteType);
      if (value.micNo != null) ProtoAdapter.INT32.encodeWithTag(writer, 6, value.micNo);
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 7, value.uniqueId);
      // Unknown fields go last whatever their own tag numbers, so a tag 3 in the input, which has
      // no field here, moves behind tag 7 on re-encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public JoinRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; a tag seen twice passes through the setter
      // twice, so the last value wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.resultCode(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.reason(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.status(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.muteType(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.micNo(ProtoAdapter.INT32.decode(reader)); break;
          case 7: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          // Any tag not listed, 3 included, is read by its wire encoding and kept as an unknown
          // field rather than dropped.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws if tag 1 never appeared, so input lacking resultCode fails to decode.
      return builder.build();
    }

    @Override
    public JoinRsp redact(JoinRsp value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<JoinRsp, Builder> {
    public Integer resultCode;

    public String reason;

    public Integer status;

    public Integer muteType;

    public Integer micNo;

    public Long uniqueId;

    public Builder resultCode(Integer resultCode) {
      this.resultCode = resultCode;
      return this;
    }

    public Builder reason(String reason) {
      this.reason = reason;
      return this;
    }

    public Builder status(Integer status) {
      this.status = status;
      return this;
    }

    public Builder muteType(Integer muteType) {
      this.muteType = muteType;
      return this;
    }

    public Builder micNo(Integer micNo) {
      this.micNo = micNo;
      return this;
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    @Override
    public JoinRsp build() {
      // Only resultCode is required; the other fields may stay null and are then left out of the
      // encoding.
      if (resultCode == null) {
        throw Internal.missingRequiredFields(resultCode, "resultCode");
      }
      return new JoinRsp(resultCode, reason, status, muteType, micNo, uniqueId, super.buildUnknownFields());
    }
  }
}
