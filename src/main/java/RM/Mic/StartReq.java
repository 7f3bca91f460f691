/*
 * Holds three optional values as an immutable Wire protobuf message: a uint64 uniqueId and the
 * int32 fields maxCnt and mode, with tags 1, 2 and 3. Callers build it through the constructors or
 * the fluent Builder, and the private adapter behind ADAPTER sizes, writes, reads and redacts it.
 * Encoding writes the present fields in tag order, followed by any unknown fields. Decode accepts
 * tags in whatever order they arrive and stores each through the Builder before build assembles a
 * new instance.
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

public final class StartReq extends Message<StartReq, StartReq.Builder> {
  public static final ProtoAdapter<StartReq> ADAPTER = new ProtoAdapter_StartReq();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_UNIQUEID = 0L;

  public static final Integer DEFAULT_MAXCNT = 5;

  public static final Integer DEFAULT_MODE = 100;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer maxCnt;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer mode;

  public StartReq(Long uniqueId, Integer maxCnt, Integer mode) {
    this(uniqueId, maxCnt, mode, ByteString.EMPTY);
  }

  public StartReq(Long uniqueId, Integer maxCnt, Integer mode, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uniqueId = uniqueId;
    this.maxCnt = maxCnt;
    this.mode = mode;
  }

  @Override
  public Builder newBuilder() {
    // Edits to the returned builder produce a new instance on build; this one stays unchanged
    // because its fields are final.
    Builder builder = new Builder();
    builder.uniqueId = uniqueId;
    builder.maxCnt = maxCnt;
    builder.mode = mode;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof StartReq)) return false;
    StartReq o = (StartReq) other;
    // Two messages are equal only when their unknown-field bytes also match, so the same known
    // values with different extra fields compare unequal; null fields compare through
    // Internal.equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId)
        && Internal.equals(maxCnt, o.maxCnt)
        && Internal.equals(mode, o.mode);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Fields are folded in declaration order with multiplier 37, so swapping the values of
      // maxCnt and mode usually changes the hash.
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      result = result * 37 + (maxCnt != null ? maxCnt.hashCode() : 0);
      result = result * 37 + (mode != null ? mode.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    if (maxCnt != null) builder.append(", maxCnt=").append(maxCnt);
    if (mode != null) builder.append(", mode=").append(mode);
    // Absent fields are skipped, so uniqueId 42 and mode 1 give "StartReq{uniqueId=42, mode=1}".
    return builder.replace(0, 2, "StartReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<StartReq, Builder> {
    public Long uniqueId;

    public Integer maxCnt;

    public Integer mode;

    public Builder() {
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    public Builder maxCnt(Integer maxCnt) {
      this.maxCnt = maxCnt;
      return this;
    }

    public Builder mode(Integer mode) {
      this.mode = mode;
      return this;
    }

    @Override
    public StartReq build() {
      return new StartReq(uniqueId, maxCnt, mode, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_StartReq extends ProtoAdapter<StartReq> {
    ProtoAdapter_StartReq() {
      super(FieldEncoding.LENGTH_DELIMITED, StartReq.class);
    }

    @Override
    public int encodedSize(StartReq value) {
      // UINT64 writes uniqueId as an unsigned varint, so 300 costs one tag byte plus two payload
      // bytes, 3 in all. A negative INT32 in maxCnt or mode is sign-extended to ten payload bytes,
      // 11 with its tag.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
          + (value.maxCnt != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.maxCnt) : 0)
          + (value.mode != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.mode) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StartReq value) throws IOException {
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
      if (value.maxCnt != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.maxCnt);
      if (value.mode != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.mode);
      // Unknown fields go last, after all known tags, so their bytes are copied through unchanged.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StartReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag repeats in the input, the later value overwrites the earlier one in the
          // builder.
          case 1: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.maxCnt(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.mode(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Unrecognised tags are read raw and kept on the builder rather than dropped.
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
    public StartReq redact(StartReq value) {
      // Redaction keeps uniqueId, maxCnt and mode and clears only the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
