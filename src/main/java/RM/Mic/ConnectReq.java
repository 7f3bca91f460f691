/*
 * Holds a connect request that names the peer user by a required toUserId plus an optional
 * uniqueId, and converts it to and from protobuf bytes with Wire. Callers fill a Builder, whose
 * build() rejects a missing toUserId. ADAPTER writes the present fields as tagged varints, then
 * the unknown bytes it kept. Decoding feeds each tag back into a Builder, so parsed messages pass
 * the same required-field check. newBuilder copies an instance back for edits, and redact reuses
 * it to strip unknown fields.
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

public final class ConnectReq extends Message<ConnectReq, ConnectReq.Builder> {
  public static final ProtoAdapter<ConnectReq> ADAPTER = new ProtoAdapter_ConnectReq();

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_ values are not filled in by the builder or decoder, so an absent field stays null
   * rather than zero.
   */
  public static final Long DEFAULT_TOUSERID = 0L;

  public static final Long DEFAULT_UNIQUEID = 0L;

  /**
   * 要连接的对端用户id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long toUserId;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  public ConnectReq(Long toUserId, Long uniqueId) {
    this(toUserId, uniqueId, ByteString.EMPTY);
  }

  public ConnectReq(Long toUserId, Long uniqueId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.toUserId = toUserId;
    this.uniqueId = uniqueId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.toUserId = toUserId;
    builder.uniqueId = uniqueId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ConnectReq)) return false;
    ConnectReq o = (ConnectReq) other;
    // toUserId is compared with a direct equals call because build always sets it; uniqueId may be
    // null, so Internal.equals handles it.
    return unknownFields().equals(o.unknownFields())
        && toUserId.equals(o.toUserId)
        && Internal.equals(uniqueId, o.uniqueId);
  }

  @Override
  public int hashCode() {
    // Caches the result in the inherited hashCode field; zero marks it as not yet computed, so a
    // hash that truly works out to zero is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + toUserId.hashCode();
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", toUserId=").append(toUserId);
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    // Each field is appended with a leading comma, then the first two characters are swapped for
    // the class prefix, e.g. toUserId 5 with no uniqueId gives "ConnectReq{toUserId=5}".
    return builder.replace(0, 2, "ConnectReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ConnectReq, Builder> {
    public Long toUserId;

    public Long uniqueId;

    public Builder() {
    }

    /**
     * 要连接的对端用户id
     */
    public Builder toUserId(Long toUserId) {
      this.toUserId = toUserId;
      return this;
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    @Override
    public ConnectReq build() {
      if (toUserId == null) {
        throw Internal.missingRequiredFields(toUserId, "toUserId");
      }
      return new ConnectReq(toUserId, uniqueId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ConnectReq extends ProtoAdapter<ConnectReq> {
    ProtoAdapter_ConnectReq() {
      super(FieldEncoding.LENGTH_DELIMITED, ConnectReq.class);
    }

    @Override
    public int encodedSize(ConnectReq value) {
      // Must agree byte for byte with encode: toUserId 5 and uniqueId 300 give 2 bytes (key plus
      // one-byte varint) plus 3 bytes (key plus two-byte varint), 5 in all, before unknown fields.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.toUserId)
          + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.uniqueId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ConnectReq value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.toUserId);
      if (value.uniqueId != null) {
        ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.uniqueId);
      }
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ConnectReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; a repeated tag overwrites the earlier
      // value, and unknown tags are kept raw so re-encoding preserves them.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.toUserId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws if tag 1 never appeared, since decoding ends in the same required-field check as
      // hand-built messages.
      return builder.build();
    }

    @Override
    public ConnectReq redact(ConnectReq value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
