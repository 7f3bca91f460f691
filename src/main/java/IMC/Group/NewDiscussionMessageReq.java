/*
 * An immutable protobuf message on the Wire runtime that holds two optional unsigned 64-bit
 * values, localMaxMsgId and uniqueId. The nested Builder collects them, and build() creates the
 * message with no required-field check, so an instance with both fields unset is valid. The
 * private adapter writes tags 1 and 2 only when they are present, followed by any preserved
 * unknown fields. decode reads them back through the Builder, and newBuilder and redact go the
 * same way in reverse.
 */
package IMC.Group;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class NewDiscussionMessageReq extends Message<NewDiscussionMessageReq, NewDiscussionMessageReq.Builder> {
  public static final ProtoAdapter<NewDiscussionMessageReq> ADAPTER = new ProtoAdapter_NewDiscussionMessageReq();

  private static final long serialVersionUID = 0L;

  /**
   * These defaults exist only as constants; decode and build leave an absent field null rather
   * than 0.
   */
  public static final Long DEFAULT_LOCALMAXMSGID = 0L;

  public static final Long DEFAULT_UNIQUEID = 0L;

  /**
   * UINT64 is held in a signed Long, so values past Long.MAX_VALUE appear negative in Java.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long localMaxMsgId;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  public NewDiscussionMessageReq(Long localMaxMsgId, Long uniqueId) {
    this(localMaxMsgId, uniqueId, ByteString.EMPTY);
  }

  public NewDiscussionMessageReq(Long localMaxMsgId, Long uniqueId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.localMaxMsgId = localMaxMsgId;
    this.uniqueId = uniqueId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.localMaxMsgId = localMaxMsgId;
    builder.uniqueId = uniqueId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof NewDiscussionMessageReq)) return false;
    NewDiscussionMessageReq o = (NewDiscussionMessageReq) other;
    // Both fields may be null, so they are compared with the null-tolerant Internal.equals;
    // unknown fields count toward equality as well.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(localMaxMsgId, o.localMaxMsgId)
        && Internal.equals(uniqueId, o.uniqueId);
  }

  @Override
  public int hashCode() {
    // The result is cached in the base class's hashCode field, where 0 means not computed yet.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (localMaxMsgId != null ? localMaxMsgId.hashCode() : 0);
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // With both fields null the buffer is empty, and replace(0, 2, ...) clamps to its length,
    // giving NewDiscussionMessageReq{}. With only localMaxMsgId set to 9, the result is
    // NewDiscussionMessageReq{localMaxMsgId=9}.
    if (localMaxMsgId != null) builder.append(", localMaxMsgId=").append(localMaxMsgId);
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    return builder.replace(0, 2, "NewDiscussionMessageReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<NewDiscussionMessageReq, Builder> {
    public Long localMaxMsgId;

    public Long uniqueId;

    public Builder() {
    }

    public Builder localMaxMsgId(Long localMaxMsgId) {
      this.localMaxMsgId = localMaxMsgId;
      return this;
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    @Override
    public NewDiscussionMessageReq build() {
      // No field is required, so an empty builder still builds.
      return new NewDiscussionMessageReq(localMaxMsgId, uniqueId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_NewDiscussionMessageReq extends ProtoAdapter<NewDiscussionMessageReq> {
    ProtoAdapter_NewDiscussionMessageReq() {
      super(FieldEncoding.LENGTH_DELIMITED, NewDiscussionMessageReq.class);
    }

    @Override
    public int encodedSize(NewDiscussionMessageReq value) {
      // The size must stay in step with encode. Each null field adds 0 bytes, so an empty message
      // with no unknown fields has size 0.
      return (value.localMaxMsgId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.localMaxMsgId) : 0)
          + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.uniqueId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, NewDiscussionMessageReq value) throws IOException {
      // The order is tag 1, then tag 2, then unknown fields; null fields are left out rather than
      // written as 0.
      if (value.localMaxMsgId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.localMaxMsgId);
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.uniqueId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public NewDiscussionMessageReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop ends when nextTag returns -1 at the end of this message. If a tag repeats, the
      // later value overwrites the earlier one.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.localMaxMsgId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Tags other than 1 and 2 are decoded raw by their wire encoding and kept, so they
            // survive re-encoding.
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
    public NewDiscussionMessageReq redact(NewDiscussionMessageReq value) {
      // Only unknown fields are removed; both numeric fields pass through unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
