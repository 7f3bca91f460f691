/*
 * Immutable protobuf message with one optional int32 field, hbType, plus any unrecognised tags
 * kept as raw bytes. Builder collects the field, ADAPTER converts instances to bytes and back, and
 * newBuilder copies an instance into a fresh Builder for edits.
 */
package XMC.Base;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class HB extends Message<HB, HB.Builder> {
  public static final ProtoAdapter<HB> ADAPTER = new ProtoAdapter_HB();

  private static final long serialVersionUID = 0L;

  /**
   * An absent hbType stays null after decoding; this constant is the value to assume then.
   */
  public static final Integer DEFAULT_HBTYPE = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer hbType;

  public HB(Integer hbType) {
    this(hbType, ByteString.EMPTY);
  }

  public HB(Integer hbType, ByteString unknownFields) {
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
    if (!(other instanceof HB)) return false;
    HB o = (HB) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(hbType, o.hbType);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // A null hbType adds 0; the mixed value is cached in Message's hashCode field so it is
      // computed once unless it comes out as 0.
      result = result * 37 + (hbType != null ? hbType.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (hbType != null) builder.append(", hbType=").append(hbType);
    // With hbType null nothing is appended, and replace on the empty builder clamps its end index,
    // producing HB{}.
    return builder.replace(0, 2, "HB{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<HB, Builder> {
    public Integer hbType;

    public Builder() {
    }

    public Builder hbType(Integer hbType) {
      this.hbType = hbType;
      return this;
    }

    @Override
    public HB build() {
      return new HB(hbType, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_HB extends ProtoAdapter<HB> {
    ProtoAdapter_HB() {
      super(FieldEncoding.LENGTH_DELIMITED, HB.class);
    }

    @Override
    public int encodedSize(HB value) {
      // hbType 3 costs 2 bytes (tag plus one varint byte), a negative value 11 bytes, and null
      // nothing.
      return (value.hbType != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.hbType) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, HB value) throws IOException {
      if (value.hbType != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.hbType);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public HB decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.hbType(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Unknown tags are read according to their wire type and stored, so re-encoding writes
            // them back unchanged.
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
    public HB redact(HB value) {
      // Clears only the unknown fields; hbType is kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
