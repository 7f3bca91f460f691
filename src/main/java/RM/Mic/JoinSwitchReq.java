/*
 * Holds an immutable protobuf message pairing an optional boolean flag with an optional unsigned
 * 64-bit id, plus any unrecognised wire fields. Builder collects values and build creates the
 * message. ADAPTER writes set fields in tag order followed by the saved unknown bytes, and reads
 * them back through a Builder. newBuilder lets a caller copy a message, change a field and build
 * again.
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

public final class JoinSwitchReq extends Message<JoinSwitchReq, JoinSwitchReq.Builder> {
  public static final ProtoAdapter<JoinSwitchReq> ADAPTER = new ProtoAdapter_JoinSwitchReq();

  private static final long serialVersionUID = 0L;

  /**
   * Documents the schema default only. A message built without joinFlag keeps null here, and
   * encode then writes nothing for tag 1.
   */
  public static final Boolean DEFAULT_JOINFLAG = false;

  public static final Long DEFAULT_UNIQUEID = 0L;

  /**
   * BOOL is a one-byte varint value, 1 for true and 0 for false, after a one-byte key.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean joinFlag;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  public JoinSwitchReq(Boolean joinFlag, Long uniqueId) {
    this(joinFlag, uniqueId, ByteString.EMPTY);
  }

  public JoinSwitchReq(Boolean joinFlag, Long uniqueId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.joinFlag = joinFlag;
    this.uniqueId = uniqueId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.joinFlag = joinFlag;
    builder.uniqueId = uniqueId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof JoinSwitchReq)) return false;
    JoinSwitchReq o = (JoinSwitchReq) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(joinFlag, o.joinFlag)
        && Internal.equals(uniqueId, o.uniqueId);
  }

  @Override
  public int hashCode() {
    // The cached hash is inherited from Message, and 0 means "not computed yet". A hash that
    // really is 0 is therefore recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (joinFlag != null ? joinFlag.hashCode() : 0);
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (joinFlag != null) builder.append(", joinFlag=").append(joinFlag);
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    // With joinFlag = true and uniqueId null, only ", joinFlag=true" is appended, giving
    // "JoinSwitchReq{joinFlag=true}".
    return builder.replace(0, 2, "JoinSwitchReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<JoinSwitchReq, Builder> {
    public Boolean joinFlag;

    public Long uniqueId;

    public Builder() {
    }

    public Builder joinFlag(Boolean joinFlag) {
      this.joinFlag = joinFlag;
      return this;
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    @Override
    public JoinSwitchReq build() {
      return new JoinSwitchReq(joinFlag, uniqueId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_JoinSwitchReq extends ProtoAdapter<JoinSwitchReq> {
    ProtoAdapter_JoinSwitchReq() {
      super(FieldEncoding.LENGTH_DELIMITED, JoinSwitchReq.class);
    }

    @Override
    public int encodedSize(JoinSwitchReq value) {
      // Example: joinFlag = true and uniqueId = 300 cost 2 bytes for tag 1, plus 1 key byte and 2
      // varint bytes for tag 2, 5 in all before unknown fields.
      return (value.joinFlag != null ? ProtoAdapter.BOOL.encodedSizeWithTag(1, value.joinFlag) : 0)
          + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.uniqueId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, JoinSwitchReq value) throws IOException {
      if (value.joinFlag != null) ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.joinFlag);
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.uniqueId);
      // Unknown fields are written raw and last, so a message decoded with extra tags re-encodes
      // them unchanged after the known ones.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public JoinSwitchReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads until nextTag reports -1 at the end of this message. A repeated tag 1 or 2
      // overwrites the earlier value, so the last one wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.joinFlag(ProtoAdapter.BOOL.decode(reader)); break;
          case 2: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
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
    public JoinSwitchReq redact(JoinSwitchReq value) {
      // Keeps both known fields and strips only unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
