/*
 * Immutable protobuf notification with one required field, the id of the sending user, together
 * with its Wire codec. ADAPTER writes it as tag 1 followed by any preserved unknown bytes. It
 * reads it back through the same Builder, whose build() rejects input lacking tag 1.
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

import okio.ByteString;

public final class MuteNotify extends Message<MuteNotify, MuteNotify.Builder> {
  public static final ProtoAdapter<MuteNotify> ADAPTER = new ProtoAdapter_MuteNotify();

  private static final long serialVersionUID = 0L;

  /**
   * Never substituted here, so fromUserId must always be set explicitly.
   */
  public static final Long DEFAULT_FROMUSERID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long fromUserId;

  public MuteNotify(Long fromUserId) {
    this(fromUserId, ByteString.EMPTY);
  }

  public MuteNotify(Long fromUserId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.fromUserId = fromUserId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.fromUserId = fromUserId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MuteNotify)) return false;
    MuteNotify o = (MuteNotify) other;
    // fromUserId is required, so it is compared directly after the unknown bytes.
    return unknownFields().equals(o.unknownFields())
        && fromUserId.equals(o.fromUserId);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited field; a computed 0 counts as uncached and is
    // recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + fromUserId.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The leading ", " is replaced by the class name, e.g. MuteNotify{fromUserId=7}.
    builder.append(", fromUserId=").append(fromUserId);
    return builder.replace(0, 2, "MuteNotify{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<MuteNotify, Builder> {
    public Long fromUserId;

    public Builder() {
    }

    public Builder fromUserId(Long fromUserId) {
      this.fromUserId = fromUserId;
      return this;
    }

    @Override
    public MuteNotify build() {
      // Rejects a builder without fromUserId, including one filled by decode from input that
      // lacked tag 1.
      if (fromUserId == null) {
        throw Internal.missingRequiredFields(fromUserId, "fromUserId");
      }
      return new MuteNotify(fromUserId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_MuteNotify extends ProtoAdapter<MuteNotify> {
    ProtoAdapter_MuteNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, MuteNotify.class);
    }

    @Override
    public int encodedSize(MuteNotify value) {
      // Example: fromUserId=1 takes 2 bytes, one tag byte and one varint byte. Values of 128 or
      // more need extra varint bytes, and a negative Long, the upper uint64 range, needs 10.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.fromUserId)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MuteNotify value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.fromUserId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MuteNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If tag 1 repeats, the last value read wins.
          case 1: builder.fromUserId(ProtoAdapter.UINT64.decode(reader)); break;
          // Unrecognised tags are stored raw with their wire type so re-encoding keeps them.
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
    public MuteNotify redact(MuteNotify value) {
      // Nothing known is redacted; only unknown fields are removed before rebuilding.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
