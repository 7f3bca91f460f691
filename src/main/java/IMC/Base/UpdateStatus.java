/*
 * Holds an immutable protobuf message with two optional INT32 fields, isFront and statusCode,
 * which are built through Builder and serialized by the nested ProtoAdapter_UpdateStatus. Its
 * decode reads tags into a Builder and then builds. Its encode writes each non-null field, then
 * any unknown-field bytes carried over from decoding.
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

public final class UpdateStatus extends Message<UpdateStatus, UpdateStatus.Builder> {
  public static final ProtoAdapter<UpdateStatus> ADAPTER = new ProtoAdapter_UpdateStatus();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_ISFRONT = 0;

  public static final Integer DEFAULT_STATUSCODE = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer isFront;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer statusCode;

  public UpdateStatus(Integer isFront, Integer statusCode) {
    this(isFront, statusCode, ByteString.EMPTY);
  }

  public UpdateStatus(Integer isFront, Integer statusCode, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.isFront = isFront;
    this.statusCode = statusCode;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.isFront = isFront;
    builder.statusCode = statusCode;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UpdateStatus)) return false;
    UpdateStatus o = (UpdateStatus) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(isFront, o.isFront)
        && Internal.equals(statusCode, o.statusCode);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // Zero is the "not computed" marker for the cached hash. With u as the unknown fields' hash,
    // isFront 1 and statusCode 2 give (u*37+1)*37+2 = u*1369 + 39. Integer arithmetic wraps on
    // overflow.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (isFront != null ? isFront.hashCode() : 0);
      result = result * 37 + (statusCode != null ? statusCode.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (isFront != null) builder.append(", isFront=").append(isFront);
    if (statusCode != null) builder.append(", statusCode=").append(statusCode);
    // Each field contributes ", name=value", and replace(0, 2) turns the first separator into
    // "UpdateStatus{". For example, statusCode 3 alone yields "UpdateStatus{statusCode=3}".
    return builder.replace(0, 2, "UpdateStatus{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UpdateStatus, Builder> {
    public Integer isFront;

    public Integer statusCode;

    public Builder() {
    }

    public Builder isFront(Integer isFront) {
      this.isFront = isFront;
      return this;
    }

    public Builder statusCode(Integer statusCode) {
      this.statusCode = statusCode;
      return this;
    }

    @Override
    public UpdateStatus build() {
      return new UpdateStatus(isFront, statusCode, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UpdateStatus extends ProtoAdapter<UpdateStatus> {
    ProtoAdapter_UpdateStatus() {
      // LENGTH_DELIMITED means that an UpdateStatus nested in another message is written as a
      // length-prefixed block.
      super(FieldEncoding.LENGTH_DELIMITED, UpdateStatus.class);
    }

    @Override
    public int encodedSize(UpdateStatus value) {
      // Has to match encode byte for byte. statusCode 5 alone costs 2 bytes (one key byte and one
      // varint byte). A negative value costs 11 bytes because INT32 sign-extends to ten varint
      // bytes.
      return (value.isFront != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.isFront) : 0)
          + (value.statusCode != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.statusCode) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdateStatus value) throws IOException {
      if (value.isFront != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.isFront);
      if (value.statusCode != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.statusCode);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdateStatus decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed back to endMessage after the loop. nextTag
      // yields -1 at the end of this message's bytes.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.isFront(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.statusCode(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Tags other than 1 and 2 are decoded by their wire encoding and stored, so encode
            // writes them back out after the two known fields.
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
    public UpdateStatus redact(UpdateStatus value) {
      Builder builder = value.newBuilder();
      // Drops only the unknown fields and keeps isFront and statusCode as they are.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
