/*
 * Represents one user's vote as a protobuf message: a required unsigned 64-bit user id under tag 1
 * and an optional 32-bit vote item under tag 2. Instances are immutable. Changes go through
 * newBuilder(), which copies the fields and any unknown bytes into a mutable Builder, and its
 * build() insists that uid is set. The nested adapter converts instances to and from wire bytes,
 * and decoding fills a Builder, so the same required-field check also applies to incoming data.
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

public final class UserVoteInfo extends Message<UserVoteInfo, UserVoteInfo.Builder> {
  /**
   * One shared adapter is handed to every instance through the Message constructor and handles
   * size, encode, decode and redaction.
   */
  public static final ProtoAdapter<UserVoteInfo> ADAPTER = new ProtoAdapter_UserVoteInfo();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_UID = 0L;

  public static final Integer DEFAULT_VOTEITEM = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long uid;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer voteItem;

  public UserVoteInfo(Long uid, Integer voteItem) {
    this(uid, voteItem, ByteString.EMPTY);
  }

  /**
   * unknownFields holds the bytes of tags this class does not declare, so they survive a decode
   * followed by an encode.
   */
  public UserVoteInfo(Long uid, Integer voteItem, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uid = uid;
    this.voteItem = voteItem;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uid = uid;
    builder.voteItem = voteItem;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserVoteInfo)) return false;
    UserVoteInfo o = (UserVoteInfo) other;
    // Unknown bytes count toward equality, so two messages with the same uid and voteItem but
    // different unknown tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && uid.equals(o.uid)
        && Internal.equals(voteItem, o.voteItem);
  }

  @Override
  public int hashCode() {
    // The cache field is inherited from Message, and zero means not yet computed, so a value whose
    // hash works out to 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + uid.hashCode();
      result = result * 37 + (voteItem != null ? voteItem.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", uid=").append(uid);
    if (voteItem != null) builder.append(", voteItem=").append(voteItem);
    // Every part is appended with a leading ", ", and replacing the first two characters turns
    // that separator into the prefix; for example, uid 5 and voteItem 2 give "UserVoteInfo{uid=5,
    // voteItem=2}".
    return builder.replace(0, 2, "UserVoteInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserVoteInfo, Builder> {
    public Long uid;

    public Integer voteItem;

    public Builder() {
    }

    public Builder uid(Long uid) {
      this.uid = uid;
      return this;
    }

    public Builder voteItem(Integer voteItem) {
      this.voteItem = voteItem;
      return this;
    }

    @Override
    public UserVoteInfo build() {
      // A missing uid is rejected with an exception that names the field, so no instance produced
      // by the builder lacks it.
      if (uid == null) {
        throw Internal.missingRequiredFields(uid, "uid");
      }
      return new UserVoteInfo(uid, voteItem, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserVoteInfo extends ProtoAdapter<UserVoteInfo> {
    ProtoAdapter_UserVoteInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, UserVoteInfo.class);
    }

    @Override
    public int encodedSize(UserVoteInfo value) {
      // Example: uid 300 costs one key byte plus a two-byte varint, 3 bytes in total, while
      // voteItem -1 costs 11 bytes because INT32 sign-extends negatives to a ten-byte varint.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid)
          + (value.voteItem != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.voteItem) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserVoteInfo value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
      if (value.voteItem != null) {
        ProtoAdapter.INT32.encodeWithTag(writer, 2, value.voteItem);
      }
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserVoteInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 when this message's bytes end. A tag that repeats keeps its last value
      // because the setter overwrites.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.voteItem(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // The unrecognised field is read raw according to its wire encoding and stored on the
            // builder so that encode can write it again.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public UserVoteInfo redact(UserVoteInfo value) {
      // Only unknown fields are dropped, and uid stays set, so the rebuild cannot fail.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
