/*
 * Pairs an optional 32-bit vote item (tag 1) with an optional 32-bit count (tag 2) in one
 * immutable protobuf message. Because neither field is required, build() never throws, and an
 * empty input decodes to a message whose fields are both null. newBuilder() copies the fields and
 * unknown bytes for modification, and the nested adapter writes only non-null fields, followed by
 * any unknown bytes it kept.
 */
package SIG.Mic.Model;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class VoteItemNum extends Message<VoteItemNum, VoteItemNum.Builder> {
  /**
   * A single adapter instance is shared by all messages of this type, for encoding, decoding, size
   * and redaction.
   */
  public static final ProtoAdapter<VoteItemNum> ADAPTER = new ProtoAdapter_VoteItemNum();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_VOTEITEM = 0;

  public static final Integer DEFAULT_NUM = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer voteItem;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer num;

  public VoteItemNum(Integer voteItem, Integer num) {
    this(voteItem, num, ByteString.EMPTY);
  }

  /**
   * unknownFields carries undeclared tags read during decoding so that re-encoding reproduces
   * them.
   */
  public VoteItemNum(Integer voteItem, Integer num, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.voteItem = voteItem;
    this.num = num;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.voteItem = voteItem;
    builder.num = num;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof VoteItemNum)) return false;
    VoteItemNum o = (VoteItemNum) other;
    // Internal.equals compares the optional fields without failing on null, and two nulls count as
    // equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(voteItem, o.voteItem)
        && Internal.equals(num, o.num);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field, and a result of 0 is treated as not computed.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (voteItem != null ? voteItem.hashCode() : 0);
      result = result * 37 + (num != null ? num.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (voteItem != null) builder.append(", voteItem=").append(voteItem);
    if (num != null) builder.append(", num=").append(num);
    // The leading ", " of the first appended part is swapped for the prefix. When both fields are
    // null the buffer is empty, replace clamps its end to length 0, and the result is
    // "VoteItemNum{}".
    return builder.replace(0, 2, "VoteItemNum{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<VoteItemNum, Builder> {
    public Integer voteItem;

    public Integer num;

    public Builder() {
    }

    public Builder voteItem(Integer voteItem) {
      this.voteItem = voteItem;
      return this;
    }

    public Builder num(Integer num) {
      this.num = num;
      return this;
    }

    @Override
    public VoteItemNum build() {
      // No field is checked, so any combination of nulls is accepted.
      return new VoteItemNum(voteItem, num, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_VoteItemNum extends ProtoAdapter<VoteItemNum> {
    ProtoAdapter_VoteItemNum() {
      super(FieldEncoding.LENGTH_DELIMITED, VoteItemNum.class);
    }

    @Override
    public int encodedSize(VoteItemNum value) {
      // Example: voteItem 3 and num 150 give 2 + 3 = 5 bytes, because 150 needs a two-byte varint;
      // a null field adds nothing.
      return (value.voteItem != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.voteItem) : 0)
          + (value.num != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.num) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, VoteItemNum value) throws IOException {
      if (value.voteItem != null) {
        ProtoAdapter.INT32.encodeWithTag(writer, 1, value.voteItem);
      }
      if (value.num != null) {
        ProtoAdapter.INT32.encodeWithTag(writer, 2, value.num);
      }
      // Unknown bytes are appended after the declared fields, in the order they were collected.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public VoteItemNum decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reading stops when nextTag returns -1. If the same tag repeats, the last value overwrites
      // the earlier ones.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.voteItem(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.num(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // A tag other than 1 or 2 is decoded raw according to its wire encoding and kept for
            // later re-encoding.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public VoteItemNum redact(VoteItemNum value) {
      // Redaction removes unknown fields and keeps both declared values.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
