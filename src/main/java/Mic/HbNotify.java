/*
 * Defines an immutable Wire protobuf message whose fields, a boolean isOpen and the strings tip
 * and extend, are all optional. No field is required, so Builder.build() never throws and any
 * field may be null. The nested adapter writes only the non-null fields and reads them back
 * through a Builder, keeping unrecognized tags as unknown fields. With every field null and no
 * unknown fields, the message encodes to zero bytes.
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

public final class HbNotify extends Message<HbNotify, HbNotify.Builder> {
  public static final ProtoAdapter<HbNotify> ADAPTER = new ProtoAdapter_HbNotify();

  private static final long serialVersionUID = 0L;

  public static final Boolean DEFAULT_ISOPEN = false;

  public static final String DEFAULT_TIP = "";

  public static final String DEFAULT_EXTEND = "";

  /**
   * 是否开启
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean isOpen;

  /**
   * 提示
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String tip;

  /**
   * 扩展
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String extend;

  public HbNotify(Boolean isOpen, String tip, String extend) {
    this(isOpen, tip, extend, ByteString.EMPTY);
  }

  /**
   * Stores the unknown-field bytes that encode writes after the declared fields; the shorter
   * constructor supplies empty bytes.
   */
  public HbNotify(Boolean isOpen, String tip, String extend, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.isOpen = isOpen;
    this.tip = tip;
    this.extend = extend;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.isOpen = isOpen;
    builder.tip = tip;
    builder.extend = extend;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof HbNotify)) return false;
    HbNotify o = (HbNotify) other;
    // Every field, isOpen included, is compared null-safely, so two messages with all fields null
    // are equal when their unknown fields match.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(isOpen, o.isOpen)
        && Internal.equals(tip, o.tip)
        && Internal.equals(extend, o.extend);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, with 0 meaning not computed yet, so a
    // hash that works out to 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (isOpen != null ? isOpen.hashCode() : 0);
      result = result * 37 + (tip != null ? tip.hashCode() : 0);
      result = result * 37 + (extend != null ? extend.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // When every field is null the builder stays empty. replace then limits its end to the length
    // and inserts the prefix, giving "HbNotify{}". With only isOpen true, ", isOpen=true" becomes
    // "HbNotify{isOpen=true}".
    if (isOpen != null) builder.append(", isOpen=").append(isOpen);
    if (tip != null) builder.append(", tip=").append(tip);
    if (extend != null) builder.append(", extend=").append(extend);
    return builder.replace(0, 2, "HbNotify{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<HbNotify, Builder> {
    public Boolean isOpen;

    public String tip;

    public String extend;

    public Builder() {
    }

    /**
     * 是否开启
     */
    public Builder isOpen(Boolean isOpen) {
      this.isOpen = isOpen;
      return this;
    }

    /**
     * 提示
     */
    public Builder tip(String tip) {
      this.tip = tip;
      return this;
    }

    /**
     * 扩展
     */
    public Builder extend(String extend) {
      this.extend = extend;
      return this;
    }

    @Override
    public HbNotify build() {
      // No check is needed because no field is required.
      return new HbNotify(isOpen, tip, extend, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_HbNotify extends ProtoAdapter<HbNotify> {
    ProtoAdapter_HbNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, HbNotify.class);
    }

    @Override
    public int encodedSize(HbNotify value) {
      // Only null is skipped, so isOpen false is still counted: it takes one tag byte and one
      // value byte, 2 in total. It must agree with encode.
      return (value.isOpen != null ? ProtoAdapter.BOOL.encodedSizeWithTag(1, value.isOpen) : 0)
          + (value.tip != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.tip) : 0)
          + (value.extend != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.extend) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, HbNotify value) throws IOException {
      if (value.isOpen != null) ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.isOpen);
      if (value.tip != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.tip);
      if (value.extend != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.extend);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public HbNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the message. A field seen twice keeps its later value
      // because the setter overwrites.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.isOpen(ProtoAdapter.BOOL.decode(reader)); break;
          case 2: builder.tip(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.extend(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unknown tags are read with the raw adapter for their wire encoding and kept, so
            // re-encoding reproduces them.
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
    public HbNotify redact(HbNotify value) {
      // Only unknown fields are dropped; isOpen, tip and extend carry over as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
