/*
 * Holds one optional int32 field, hbType, as an immutable Wire protobuf message and converts it to
 * and from wire bytes. Instances come from the constructors or the nested Builder, and the private
 * adapter behind ADAPTER sizes, writes, reads and redacts them. Decode goes through the Builder,
 * so unrecognised fields are kept and written back after hbType.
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

public final class PhoneModeHB extends Message<PhoneModeHB, PhoneModeHB.Builder> {
  public static final ProtoAdapter<PhoneModeHB> ADAPTER = new ProtoAdapter_PhoneModeHB();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_HBTYPE = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer hbType;

  public PhoneModeHB(Integer hbType) {
    this(hbType, ByteString.EMPTY);
  }

  public PhoneModeHB(Integer hbType, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.hbType = hbType;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.hbType = hbType;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PhoneModeHB)) return false;
    PhoneModeHB o = (PhoneModeHB) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(hbType, o.hbType);
  }

  @Override
  public int hashCode() {
    // A zero in the inherited cache means not yet computed; a hash that itself works out to zero
    // is simply recomputed on each call, with the same result.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (hbType != null ? hbType.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (hbType != null) builder.append(", hbType=").append(hbType);
    // Every present field starts with ", ", so replacing the first two characters with the prefix
    // drops it: ", hbType=7" becomes "PhoneModeHB{hbType=7}", and an empty buffer gives
    // "PhoneModeHB{}".
    return builder.replace(0, 2, "PhoneModeHB{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PhoneModeHB, Builder> {
    public Integer hbType;

    public Builder() {
    }

    public Builder hbType(Integer hbType) {
      this.hbType = hbType;
      return this;
    }

    @Override
    public PhoneModeHB build() {
      return new PhoneModeHB(hbType, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PhoneModeHB extends ProtoAdapter<PhoneModeHB> {
    ProtoAdapter_PhoneModeHB() {
      super(FieldEncoding.LENGTH_DELIMITED, PhoneModeHB.class);
    }

    @Override
    public int encodedSize(PhoneModeHB value) {
      // Must count exactly the bytes encode writes: a null hbType adds nothing, while hbType = 5
      // costs one tag byte plus one varint byte, so 2, plus the size of any unknown fields.
      return (value.hbType != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.hbType) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PhoneModeHB value) throws IOException {
      if (value.hbType != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.hbType);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PhoneModeHB decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must go back to endMessage after nextTag returns -1.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.hbType(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Unrecognised tags are read in their raw encoding and kept on the builder instead of
            // being dropped, so re-encoding reproduces them.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public PhoneModeHB redact(PhoneModeHB value) {
      Builder builder = value.newBuilder();
      // Only the unknown fields are removed; hbType is kept as is.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
