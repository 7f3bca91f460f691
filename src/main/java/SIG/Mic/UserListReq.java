/*
 * Carries a request for a user list and converts it to and from protobuf wire format. It has one
 * optional unsigned 64-bit field, uniqueId, under tag 1. The message is immutable: newBuilder()
 * copies uniqueId and any unknown bytes into a Builder, and build() creates a new message. The
 * nested adapter encodes uniqueId only when it is non-null, keeps unrecognised tags across a
 * decode and a re-encode, and removes them in redact.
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

public final class UserListReq extends Message<UserListReq, UserListReq.Builder> {
  public static final ProtoAdapter<UserListReq> ADAPTER = new ProtoAdapter_UserListReq();

  private static final long serialVersionUID = 0L;

  /**
   * Proto default for uniqueId that decode does not apply, so a request without tag 1 has a null
   * uniqueId, which encode then omits.
   */
  public static final Long DEFAULT_UNIQUEID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  public UserListReq(Long uniqueId) {
    this(uniqueId, ByteString.EMPTY);
  }

  /**
   * The shorter constructor passes ByteString.EMPTY, so a request made in code carries no unknown
   * bytes.
   */
  public UserListReq(Long uniqueId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uniqueId = uniqueId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uniqueId = uniqueId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserListReq)) return false;
    UserListReq o = (UserListReq) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field; 0 means not yet computed and triggers a
    // recompute.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    return builder.replace(0, 2, "UserListReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserListReq, Builder> {
    public Long uniqueId;

    public Builder() {
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    @Override
    public UserListReq build() {
      return new UserListReq(uniqueId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserListReq extends ProtoAdapter<UserListReq> {
    ProtoAdapter_UserListReq() {
      super(FieldEncoding.LENGTH_DELIMITED, UserListReq.class);
    }

    @Override
    public int encodedSize(UserListReq value) {
      // UINT64 writes the Long as an unsigned varint. uniqueId 300 needs 2 varint bytes plus 1 key
      // byte, 3 in total. A negative Long counts as a large unsigned value and takes 10 varint
      // bytes.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserListReq value) throws IOException {
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserListReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // Decoding returns the raw 64 bits in a Long, so values above Long.MAX_VALUE appear as
            // negative numbers.
            builder.uniqueId(ProtoAdapter.UINT64.decode(reader));
            break;
          }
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
    public UserListReq redact(UserListReq value) {
      // No field is marked as redacted, so only the unknown bytes are removed and uniqueId is
      // kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
