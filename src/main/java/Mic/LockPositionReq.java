/*
 * Holds an immutable protobuf message with six fields, handled through the Wire library: an
 * optional uniqueId and five required fields (appId, groupId, uid, micNo, isLock). Callers build
 * instances with the nested Builder. Its build() rejects any missing required field, so every
 * built message has them set. The nested adapter writes and reads the protobuf wire format. Tags
 * it does not recognize are kept as unknown fields, so re-encoding a decoded message writes them
 * back out.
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

public final class LockPositionReq extends Message<LockPositionReq, LockPositionReq.Builder> {
  /**
   * Every constructor passes this single adapter to the Message base, so encoding any instance
   * goes through the nested adapter below.
   */
  public static final ProtoAdapter<LockPositionReq> ADAPTER = new ProtoAdapter_LockPositionReq();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_UNIQUEID = 0L;

  public static final Integer DEFAULT_APPID = 0;

  public static final Long DEFAULT_GROUPID = 0L;

  public static final Long DEFAULT_UID = 0L;

  public static final Integer DEFAULT_MICNO = 0;

  public static final Boolean DEFAULT_ISLOCK = false;

  /**
   * This is the only optional field. A null value means absent, so encode, encodedSize and
   * toString skip it, and equals and hashCode treat it null-safely.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  /**
   * This field is required. build() refuses null, which is why equals and hashCode call methods on
   * it and the other required fields directly.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer appId;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long groupId;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long uid;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer micNo;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      label = WireField.Label.REQUIRED
  )
  public final Boolean isLock;

  public LockPositionReq(Long uniqueId, Integer appId, Long groupId, Long uid, Integer micNo,
      Boolean isLock) {
    this(uniqueId, appId, groupId, uid, micNo, isLock, ByteString.EMPTY);
  }

  public LockPositionReq(Long uniqueId, Integer appId, Long groupId, Long uid, Integer micNo,
      Boolean isLock, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uniqueId = uniqueId;
    this.appId = appId;
    this.groupId = groupId;
    this.uid = uid;
    this.micNo = micNo;
    this.isLock = isLock;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uniqueId = uniqueId;
    builder.appId = appId;
    builder.groupId = groupId;
    builder.uid = uid;
    builder.micNo = micNo;
    builder.isLock = isLock;
    // Unknown fields are carried over, so a message rebuilt from this builder still re-encodes
    // tags this class does not declare.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof LockPositionReq)) return false;
    LockPositionReq o = (LockPositionReq) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId)
        && appId.equals(o.appId)
        && groupId.equals(o.groupId)
        && uid.equals(o.uid)
        && micNo.equals(o.micNo)
        && isLock.equals(o.isLock);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the base class's hashCode field, with 0 meaning not yet computed. A
    // message whose hash really is 0 recomputes it on each call. Each step multiplies the running
    // value by 37 and then adds the next field's hash.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      result = result * 37 + appId.hashCode();
      result = result * 37 + groupId.hashCode();
      result = result * 37 + uid.hashCode();
      result = result * 37 + micNo.hashCode();
      result = result * 37 + isLock.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    builder.append(", appId=").append(appId);
    builder.append(", groupId=").append(groupId);
    builder.append(", uid=").append(uid);
    builder.append(", micNo=").append(micNo);
    builder.append(", isLock=").append(isLock);
    // Each field is appended with a leading ", ", and appId is always present. Replacing the first
    // two characters swaps that separator for the prefix, giving for example
    // "LockPositionReq{appId=1, groupId=2, uid=3, micNo=4, isLock=true}" when uniqueId is null.
    return builder.replace(0, 2, "LockPositionReq{").append('}').toString();
  }

  private static final class ProtoAdapter_LockPositionReq extends ProtoAdapter<LockPositionReq> {
    ProtoAdapter_LockPositionReq() {
      super(FieldEncoding.LENGTH_DELIMITED, LockPositionReq.class);
    }

    @Override
    public int encodedSize(LockPositionReq value) {
      // This must count exactly what encode writes, including the same null check on uniqueId.
      // Otherwise the length prefix written for this message would not match its bytes.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.appId)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.groupId)
          + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.uid)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, value.micNo)
          + ProtoAdapter.BOOL.encodedSizeWithTag(6, value.isLock)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, LockPositionReq value) throws IOException {
      // Known fields are written in tag order, followed by the unknown-field bytes verbatim.
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.appId);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.groupId);
      ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.uid);
      ProtoAdapter.INT32.encodeWithTag(writer, 5, value.micNo);
      ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.isLock);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public LockPositionReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed to endMessage. nextTag returns -1 once this
      // message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag appears twice, the setter overwrites the earlier value, so the last one wins.
          case 1: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.appId(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.groupId(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 5: builder.micNo(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.isLock(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // For unrecognized tags, the wire encoding is peeked, the raw value is read with the
            // matching adapter and then stored. This keeps the value for later re-encoding instead
            // of dropping it.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // This throws if the input lacked any required field, so a partial message is never
      // returned.
      return builder.build();
    }

    @Override
    public LockPositionReq redact(LockPositionReq value) {
      // Redaction only strips unknown fields; all declared fields are kept as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<LockPositionReq, Builder> {
    public Long uniqueId;

    public Integer appId;

    public Long groupId;

    public Long uid;

    public Integer micNo;

    public Boolean isLock;

    public Builder() {
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    public Builder appId(Integer appId) {
      this.appId = appId;
      return this;
    }

    public Builder groupId(Long groupId) {
      this.groupId = groupId;
      return this;
    }

    public Builder uid(Long uid) {
      this.uid = uid;
      return this;
    }

    public Builder micNo(Integer micNo) {
      this.micNo = micNo;
      return this;
    }

    public Builder isLock(Boolean isLock) {
      this.isLock = isLock;
      return this;
    }

    @Override
    public LockPositionReq build() {
      if (appId == null
          || groupId == null
          || uid == null
          || micNo == null
          || isLock == null) {
        // Builds an exception that names whichever of the listed fields are null.
        throw Internal.missingRequiredFields(appId, "appId",
            groupId, "groupId",
            uid, "uid",
            micNo, "micNo",
            isLock, "isLock");
      }
      return new LockPositionReq(uniqueId, appId, groupId, uid, micNo, isLock, super.buildUnknownFields());
    }
  }
}
