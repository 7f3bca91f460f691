/*
 * Defines the reply to a rejected link-mic invite as an immutable Wire protobuf message with an
 * optional uint64 uniqueId (tag 1), a required int32 resultCode (tag 2) and an optional string
 * reason (tag 3). Values are assembled in the nested Builder, whose build() refuses a missing
 * resultCode, and are read and written through the shared static ADAPTER. Decoding fills a Builder
 * tag by tag and then calls build(), so a decoded message always has resultCode set. Tags the
 * adapter does not know are carried along as unknown fields and written back out on encode.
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

/**
 * 拒绝连麦邀请 回包
 */
public final class InviteRejectRsp extends Message<InviteRejectRsp, InviteRejectRsp.Builder> {
  /**
   * Static fields initialise in textual order, and every constructor hands ADAPTER to the Message
   * super constructor, so this field has to stay ahead of anything that could create an instance
   * during class initialisation.
   */
  public static final ProtoAdapter<InviteRejectRsp> ADAPTER = new ProtoAdapter_InviteRejectRsp();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_UNIQUEID = 0L;

  public static final Integer DEFAULT_RESULTCODE = 0;

  public static final String DEFAULT_REASON = "";

  /**
   * Optional: null means the field was absent, and encode, encodedSize and toString all skip it.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  /**
   * Required: build() throws when it is null, and equals, hashCode and encode dereference it with
   * no null check.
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

  public InviteRejectRsp(Long uniqueId, Integer resultCode, String reason) {
    this(uniqueId, resultCode, reason, ByteString.EMPTY);
  }

  /**
   * Takes unknownFields so that bytes for tags this class does not declare survive a decode,
   * newBuilder and build cycle; the three-argument constructor passes ByteString.EMPTY instead.
   */
  public InviteRejectRsp(Long uniqueId, Integer resultCode, String reason, ByteString unknownFields) {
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
    if (!(other instanceof InviteRejectRsp)) return false;
    InviteRejectRsp o = (InviteRejectRsp) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId)
        && resultCode.equals(o.resultCode)
        && Internal.equals(reason, o.reason);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field acts as a cache where 0 means not yet computed, so a hash that
    // really works out to 0 is recomputed on each call.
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
    // Every part is written with a leading ", " and the first two characters are then replaced by
    // the class prefix, e.g. resultCode 5 alone gives ", resultCode=5" and then
    // "InviteRejectRsp{resultCode=5}"; resultCode is always appended, so there are always two
    // characters to replace.
    return builder.replace(0, 2, "InviteRejectRsp{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<InviteRejectRsp, Builder> {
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
    public InviteRejectRsp build() {
      // A decoded message that had no tag 2 fails here, because decode ends by calling build().
      if (resultCode == null) {
        throw Internal.missingRequiredFields(resultCode, "resultCode");
      }
      return new InviteRejectRsp(uniqueId, resultCode, reason, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_InviteRejectRsp extends ProtoAdapter<InviteRejectRsp> {
    ProtoAdapter_InviteRejectRsp() {
      super(FieldEncoding.LENGTH_DELIMITED, InviteRejectRsp.class);
    }

    @Override
    public int encodedSize(InviteRejectRsp value) {
      // Has to add up to exactly the bytes encode writes, so it skips the same null optional
      // fields and adds the raw size of the unknown fields.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.resultCode)
          + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.reason) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, InviteRejectRsp value) throws IOException {
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.resultCode);
      if (value.reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.reason);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public InviteRejectRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage is handed back to endMessage once nextTag returns -1, which
      // marks the end of this message's bytes.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag is repeated, the later value overwrites the earlier one through the builder
          // setter.
          case 1: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.resultCode(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.reason(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unknown tags are read according to their wire encoding and stored, so re-encoding
            // writes them out again.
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
    public InviteRejectRsp redact(InviteRejectRsp value) {
      // Keeps every declared field and drops only the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
