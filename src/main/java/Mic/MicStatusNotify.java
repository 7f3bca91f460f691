/*
 * Holds an immutable protobuf message, read and written with Wire. It has an optional isOpen flag
 * and a repeated list of MicMode entries. The list is never null in a built message, and an empty
 * list means no entries. The nested adapter writes each list element under tag 2 and appends
 * elements in wire order when reading. The Builder has no required fields, so build() never fails
 * for missing values.
 */
package Mic;

import Mic.Model.MicMode;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class MicStatusNotify extends Message<MicStatusNotify, MicStatusNotify.Builder> {
  public static final ProtoAdapter<MicStatusNotify> ADAPTER = new ProtoAdapter_MicStatusNotify();

  private static final long serialVersionUID = 0L;

  public static final Boolean DEFAULT_ISOPEN = false;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean isOpen;

  /**
   * This field is repeated: the message always holds a list here, possibly empty, rather than
   * null.
   */
  @WireField(
      tag = 2,
      adapter = "Mic.Model.MicMode#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<MicMode> micModes;

  public MicStatusNotify(Boolean isOpen, List<MicMode> micModes) {
    this(isOpen, micModes, ByteString.EMPTY);
  }

  public MicStatusNotify(Boolean isOpen, List<MicMode> micModes, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.isOpen = isOpen;
    this.micModes = Internal.immutableCopyOf("micModes", micModes);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.isOpen = isOpen;
    // The builder's list comes from Internal.copyOf rather than being the message's own list
    // field. redact then modifies that builder list in place.
    builder.micModes = Internal.copyOf("micModes", micModes);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MicStatusNotify)) return false;
    MicStatusNotify o = (MicStatusNotify) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(isOpen, o.isOpen)
        && micModes.equals(o.micModes);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (isOpen != null ? isOpen.hashCode() : 0);
      result = result * 37 + micModes.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (isOpen != null) builder.append(", isOpen=").append(isOpen);
    // An empty list is omitted from the output. With isOpen null and no modes the builder is
    // empty, and replace(0, 2) clamps to its length, which yields "MicStatusNotify{}".
    if (!micModes.isEmpty()) builder.append(", micModes=").append(micModes);
    return builder.replace(0, 2, "MicStatusNotify{").append('}').toString();
  }

  private static final class ProtoAdapter_MicStatusNotify extends ProtoAdapter<MicStatusNotify> {
    ProtoAdapter_MicStatusNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, MicStatusNotify.class);
    }

    @Override
    public int encodedSize(MicStatusNotify value) {
      return (value.isOpen != null ? ProtoAdapter.BOOL.encodedSizeWithTag(1, value.isOpen) : 0)
          + MicMode.ADAPTER.asRepeated().encodedSizeWithTag(2, value.micModes)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MicStatusNotify value) throws IOException {
      if (value.isOpen != null) ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.isOpen);
      MicMode.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.micModes);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MicStatusNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.isOpen(ProtoAdapter.BOOL.decode(reader)); break;
          // Each tag-2 occurrence decodes one MicMode and appends it, so the list keeps wire
          // order. This relies on the list the Builder constructor creates.
          case 2: builder.micModes.add(MicMode.ADAPTER.decode(reader)); break;
          default: {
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
    public MicStatusNotify redact(MicStatusNotify value) {
      Builder builder = value.newBuilder();
      // Besides dropping unknown fields, each MicMode element is also redacted with its own
      // adapter.
      Internal.redactElements(builder.micModes, MicMode.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<MicStatusNotify, Builder> {
    public Boolean isOpen;

    public List<MicMode> micModes;

    public Builder() {
      // The list starts empty and non-null so that decode can add to it directly.
      micModes = Internal.newMutableList();
    }

    public Builder isOpen(Boolean isOpen) {
      this.isOpen = isOpen;
      return this;
    }

    public Builder micModes(List<MicMode> micModes) {
      // Null elements are rejected. The caller's list reference is kept as is, so changes made to
      // that list before build() are included in the message.
      Internal.checkElementsNotNull(micModes);
      this.micModes = micModes;
      return this;
    }

    @Override
    public MicStatusNotify build() {
      return new MicStatusNotify(isOpen, micModes, super.buildUnknownFields());
    }
  }
}
