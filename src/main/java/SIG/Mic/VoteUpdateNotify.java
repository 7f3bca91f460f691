/*
 * Defines a Wire protobuf message holding two repeated lists of nested messages, VoteItemNum at
 * tag 1 and UserVoteInfo at tag 2, with its adapter and Builder. Decoding appends each occurrence
 * to the Builder's mutable lists, and the constructor turns them into unmodifiable copies.
 * Encoding writes every element with its own tag, then the unknown bytes. Redaction passes each
 * element through its own type's adapter.
 */
package SIG.Mic;

import SIG.Mic.Model.UserVoteInfo;
import SIG.Mic.Model.VoteItemNum;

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

public final class VoteUpdateNotify extends Message<VoteUpdateNotify, VoteUpdateNotify.Builder> {
  public static final ProtoAdapter<VoteUpdateNotify> ADAPTER = new ProtoAdapter_VoteUpdateNotify();

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "SIG.Mic.Model.VoteItemNum#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<VoteItemNum> voteItemNumList;

  @WireField(
      tag = 2,
      adapter = "SIG.Mic.Model.UserVoteInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<UserVoteInfo> userVoteInfoList;

  public VoteUpdateNotify(List<VoteItemNum> voteItemNumList, List<UserVoteInfo> userVoteInfoList) {
    this(voteItemNumList, userVoteInfoList, ByteString.EMPTY);
  }

  public VoteUpdateNotify(List<VoteItemNum> voteItemNumList, List<UserVoteInfo> userVoteInfoList,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Copying here means later changes to the caller's or the builder's list do not reach the
    // built message.
    this.voteItemNumList = Internal.immutableCopyOf("voteItemNumList", voteItemNumList);
    this.userVoteInfoList = Internal.immutableCopyOf("userVoteInfoList", userVoteInfoList);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // The builder receives mutable copies, so editing or appending to its lists leaves this
    // message unchanged.
    builder.voteItemNumList = Internal.copyOf("voteItemNumList", voteItemNumList);
    builder.userVoteInfoList = Internal.copyOf("userVoteInfoList", userVoteInfoList);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof VoteUpdateNotify)) return false;
    VoteUpdateNotify o = (VoteUpdateNotify) other;
    // List.equals is used, so element order matters and elements are compared with their own
    // equals.
    return unknownFields().equals(o.unknownFields())
        && voteItemNumList.equals(o.voteItemNumList)
        && userVoteInfoList.equals(o.userVoteInfoList);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // List.hashCode depends on order, and an empty list contributes 1, so for two empty lists
      // the result is (unknownHash*37+1)*37+1.
      result = result * 37 + voteItemNumList.hashCode();
      result = result * 37 + userVoteInfoList.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Empty lists are left out of the text, so a message with both lists empty prints
    // "VoteUpdateNotify{}".
    if (!voteItemNumList.isEmpty()) builder.append(", voteItemNumList=").append(voteItemNumList);
    if (!userVoteInfoList.isEmpty()) builder.append(", userVoteInfoList=").append(userVoteInfoList);
    return builder.replace(0, 2, "VoteUpdateNotify{").append('}').toString();
  }

  private static final class ProtoAdapter_VoteUpdateNotify extends ProtoAdapter<VoteUpdateNotify> {
    ProtoAdapter_VoteUpdateNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, VoteUpdateNotify.class);
    }

    @Override
    public int encodedSize(VoteUpdateNotify value) {
      // Each message element is sized separately, including its own tag and length prefix. An
      // empty list adds zero bytes.
      return VoteItemNum.ADAPTER.asRepeated().encodedSizeWithTag(1, value.voteItemNumList)
          + UserVoteInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, value.userVoteInfoList)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, VoteUpdateNotify value) throws IOException {
      VoteItemNum.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.voteItemNumList);
      UserVoteInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.userVoteInfoList);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public VoteUpdateNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 entry appends one element, so elements keep their wire order. Entries of
          // the two tags may be interleaved on the wire and still land in their own lists.
          case 1: builder.voteItemNumList.add(VoteItemNum.ADAPTER.decode(reader)); break;
          case 2: builder.userVoteInfoList.add(UserVoteInfo.ADAPTER.decode(reader)); break;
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
    public VoteUpdateNotify redact(VoteUpdateNotify value) {
      Builder builder = value.newBuilder();
      // Each element in the builder's copied list is replaced with its redacted form, and the
      // original message's lists are untouched.
      Internal.redactElements(builder.voteItemNumList, VoteItemNum.ADAPTER);
      Internal.redactElements(builder.userVoteInfoList, UserVoteInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<VoteUpdateNotify, Builder> {
    public List<VoteItemNum> voteItemNumList;

    public List<UserVoteInfo> userVoteInfoList;

    public Builder() {
      // Both lists start empty and mutable, so decode can add to them directly without a setter.
      voteItemNumList = Internal.newMutableList();
      userVoteInfoList = Internal.newMutableList();
    }

    public Builder voteItemNumList(List<VoteItemNum> voteItemNumList) {
      // Elements are checked for null, but the list is stored by reference and replaces any
      // earlier contents. The caller's changes before build are therefore seen, and build then
      // copies the list.
      Internal.checkElementsNotNull(voteItemNumList);
      this.voteItemNumList = voteItemNumList;
      return this;
    }

    public Builder userVoteInfoList(List<UserVoteInfo> userVoteInfoList) {
      // This setter follows the same rule: null elements are rejected, and the list is stored
      // without a copy until build.
      Internal.checkElementsNotNull(userVoteInfoList);
      this.userVoteInfoList = userVoteInfoList;
      return this;
    }

    @Override
    public VoteUpdateNotify build() {
      return new VoteUpdateNotify(voteItemNumList, userVoteInfoList, super.buildUnknownFields());
    }
  }
}
