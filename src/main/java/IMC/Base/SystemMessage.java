/*
 * Holds an immutable protobuf message with four optional fields (type, subType, attachment and
 * token) that Wire serializes through the nested adapter. Callers create instances with Builder or
 * the constructors. ProtoAdapter_SystemMessage turns them into bytes and back, and its decode
 * fills a Builder and ends with build. A null field is left out of the encoding, and tags this
 * class does not know are kept as raw unknown fields so they survive a decode and re-encode.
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

public final class SystemMessage extends Message<SystemMessage, SystemMessage.Builder> {
  /**
   * Both constructors pass this shared adapter to the base class, so the base class's encode and
   * serialization calls all go through ProtoAdapter_SystemMessage.
   */
  public static final ProtoAdapter<SystemMessage> ADAPTER = new ProtoAdapter_SystemMessage();

  private static final long serialVersionUID = 0L;

  /**
   * No DEFAULT_ constant is applied in this class: a field absent from the input decodes to null,
   * not to these values.
   */
  public static final Integer DEFAULT_TYPE = 0;

  public static final Integer DEFAULT_SUBTYPE = 0;

  public static final String DEFAULT_ATTACHMENT = "";

  public static final Long DEFAULT_TOKEN = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer subType;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String attachment;

  /**
   * The wire type is UINT64 but the Java type is a signed Long, so a wire value above
   * Long.MAX_VALUE comes back negative.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long token;

  public SystemMessage(Integer type, Integer subType, String attachment, Long token) {
    this(type, subType, attachment, token, ByteString.EMPTY);
  }

  /**
   * Stores the values as given, with no null checks. unknownFields holds the encoded bytes for
   * tags outside 1 to 4, and encode writes them after the known fields.
   */
  public SystemMessage(Integer type, Integer subType, String attachment, Long token, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.type = type;
    this.subType = subType;
    this.attachment = attachment;
    this.token = token;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.type = type;
    builder.subType = subType;
    builder.attachment = attachment;
    builder.token = token;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SystemMessage)) return false;
    SystemMessage o = (SystemMessage) other;
    // Unknown fields take part in equality, so two messages with identical known fields but
    // different extra tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(type, o.type)
        && Internal.equals(subType, o.subType)
        && Internal.equals(attachment, o.attachment)
        && Internal.equals(token, o.token);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // Zero marks the cached hash as not yet computed, so a hash that really works out to zero is
    // recomputed on each call.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (type != null ? type.hashCode() : 0);
      result = result * 37 + (subType != null ? subType.hashCode() : 0);
      result = result * 37 + (attachment != null ? attachment.hashCode() : 0);
      result = result * 37 + (token != null ? token.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (type != null) builder.append(", type=").append(type);
    if (subType != null) builder.append(", subType=").append(subType);
    if (attachment != null) builder.append(", attachment=").append(attachment);
    if (token != null) builder.append(", token=").append(token);
    // Each present field adds a leading ", ", and replacing the first two characters swaps it for
    // the class name. For example, type 1 and token 5 give "SystemMessage{type=1, token=5}", and
    // all-null fields give "SystemMessage{}".
    return builder.replace(0, 2, "SystemMessage{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SystemMessage, Builder> {
    public Integer type;

    public Integer subType;

    public String attachment;

    public Long token;

    public Builder() {
    }

    public Builder type(Integer type) {
      this.type = type;
      return this;
    }

    public Builder subType(Integer subType) {
      this.subType = subType;
      return this;
    }

    public Builder attachment(String attachment) {
      this.attachment = attachment;
      return this;
    }

    public Builder token(Long token) {
      this.token = token;
      return this;
    }

    @Override
    public SystemMessage build() {
      return new SystemMessage(type, subType, attachment, token, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SystemMessage extends ProtoAdapter<SystemMessage> {
    ProtoAdapter_SystemMessage() {
      super(FieldEncoding.LENGTH_DELIMITED, SystemMessage.class);
    }

    @Override
    public int encodedSize(SystemMessage value) {
      // Must count exactly what encode writes. Only null is skipped, so type 0 still costs 2 bytes
      // (key plus varint). Attachment "ab" costs 4 bytes (key, length and two bytes), and token
      // 300 costs 3. A negative type costs 11 bytes because INT32 sign-extends to a ten-byte
      // varint.
      return (value.type != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.type) : 0)
          + (value.subType != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.subType) : 0)
          + (value.attachment != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.attachment) : 0)
          + (value.token != null ? ProtoAdapter.UINT64.encodedSizeWithTag(4, value.token) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SystemMessage value) throws IOException {
      if (value.type != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.type);
      if (value.subType != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.subType);
      if (value.attachment != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.attachment);
      if (value.token != null) ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.token);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SystemMessage decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage returns a token that endMessage needs in order to close this same message.
      // nextTag returns -1 once this message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each case calls the setter again, so if a tag repeats, its last occurrence wins.
          case 1: builder.type(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.subType(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.attachment(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.token(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Unrecognised tags are read by their wire encoding and kept rather than skipped, so
            // they reappear when the message is encoded again.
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
    public SystemMessage redact(SystemMessage value) {
      Builder builder = value.newBuilder();
      // Only the unknown fields are dropped. No field here is marked redacted, so all four known
      // values stay.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
