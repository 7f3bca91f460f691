/*
 * Carries a list of 64-bit ids and an optional boolean flag as a Wire protobuf message. The
 * Builder starts with an empty mutable list that decode appends to one element at a time. build()
 * passes that list to the constructor, which stores an immutable copy, and newBuilder hands back a
 * mutable copy, so edits never reach an existing message. The nested adapter writes each id as its
 * own tag-1 entry, the flag as tag 2, and then any unknown fields kept from decoding.
 */
package SIG.Mic;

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

public final class BadgeNotify extends Message<BadgeNotify, BadgeNotify.Builder> {
  public static final ProtoAdapter<BadgeNotify> ADAPTER = new ProtoAdapter_BadgeNotify();

  private static final long serialVersionUID = 0L;

  /**
   * The schema default is true, but decode leaves an absent flag null rather than applying this
   * value.
   */
  public static final Boolean DEFAULT_ISON = true;

  /**
   * Never null in a built message; an empty list means no ids and is left out of toString and of
   * the encoding.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      label = WireField.Label.REPEATED
  )
  public final List<Long> uids;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean isOn;

  public BadgeNotify(List<Long> uids, Boolean isOn) {
    this(uids, isOn, ByteString.EMPTY);
  }

  public BadgeNotify(List<Long> uids, Boolean isOn, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // The copy keeps the message unchanged even if the caller later modifies its own list.
    this.uids = Internal.immutableCopyOf("uids", uids);
    this.isOn = isOn;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // A mutable copy, so appending through the builder leaves this message's immutable list alone.
    builder.uids = Internal.copyOf("uids", uids);
    builder.isOn = isOn;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BadgeNotify)) return false;
    BadgeNotify o = (BadgeNotify) other;
    return unknownFields().equals(o.unknownFields())
        && uids.equals(o.uids)
        && Internal.equals(isOn, o.isOn);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // The list hash already covers order and elements, so no null guard is needed here.
      result = result * 37 + uids.hashCode();
      result = result * 37 + (isOn != null ? isOn.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!uids.isEmpty()) builder.append(", uids=").append(uids);
    if (isOn != null) builder.append(", isOn=").append(isOn);
    return builder.replace(0, 2, "BadgeNotify{").append('}').toString();
  }

  private static final class ProtoAdapter_BadgeNotify extends ProtoAdapter<BadgeNotify> {
    ProtoAdapter_BadgeNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, BadgeNotify.class);
    }

    @Override
    public int encodedSize(BadgeNotify value) {
      // asRepeated writes a separate key for every element: uids [5, 7] cost 2×(1+1)=4 bytes, a
      // negative id such as -1 takes 1+10 bytes, and an empty list adds 0.
      return ProtoAdapter.INT64.asRepeated().encodedSizeWithTag(1, value.uids)
          + (value.isOn != null ? ProtoAdapter.BOOL.encodedSizeWithTag(2, value.isOn) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BadgeNotify value) throws IOException {
      ProtoAdapter.INT64.asRepeated().encodeWithTag(writer, 1, value.uids);
      if (value.isOn != null) ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.isOn);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BadgeNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 occurrence appends one element, so ids accumulate in the order they were
          // read.
          case 1: builder.uids.add(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.isOn(ProtoAdapter.BOOL.decode(reader)); break;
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
    public BadgeNotify redact(BadgeNotify value) {
      // Keeps the ids and the flag, and drops only the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<BadgeNotify, Builder> {
    public List<Long> uids;

    public Boolean isOn;

    public Builder() {
      // Starting with an empty mutable list lets decode append without a null check.
      uids = Internal.newMutableList();
    }

    /**
     * Rejects null elements, then keeps the given list itself rather than a copy, so later changes
     * to that list show up in this builder until build() copies it.
     */
    public Builder uids(List<Long> uids) {
      Internal.checkElementsNotNull(uids);
      this.uids = uids;
      return this;
    }

    public Builder isOn(Boolean isOn) {
      this.isOn = isOn;
      return this;
    }

    @Override
    public BadgeNotify build() {
      return new BadgeNotify(uids, isOn, super.buildUnknownFields());
    }
  }
}
