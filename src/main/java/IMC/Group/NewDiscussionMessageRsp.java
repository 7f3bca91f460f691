/*
 * An immutable protobuf message on the Wire runtime with a required integer result code, optional
 * reason text, a repeated list of GroupMessage entries and an optional unsigned 64-bit id. Every
 * instance goes through the constructor, which copies the list into an immutable one. Instances
 * come either from the nested Builder or from the private adapter's decode, which fills a Builder
 * tag by tag and then calls build(). encodedSize and encode must describe the same bytes, in tag
 * order 1 to 4 and then unknown fields, so any field change needs both updated.
 */
package IMC.Group;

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

public final class NewDiscussionMessageRsp extends Message<NewDiscussionMessageRsp, NewDiscussionMessageRsp.Builder> {
  /**
   * A single codec shared by every instance and passed to the superclass by each constructor call.
   */
  public static final ProtoAdapter<NewDiscussionMessageRsp> ADAPTER = new ProtoAdapter_NewDiscussionMessageRsp();

  private static final long serialVersionUID = 0L;

  /**
   * These are exposed only as constants; an absent reason or uniqueId stays null after decode, not
   * "" or 0.
   */
  public static final Integer DEFAULT_RESULTCODE = 0;

  public static final String DEFAULT_REASON = "";

  public static final Long DEFAULT_UNIQUEID = 0L;

  /**
   * Required: if tag 1 is missing from a payload, build() fails and so does decode.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer resultCode;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String reason;

  /**
   * The list is stored as an immutable copy and is empty rather than null when the payload has no
   * tag-3 records.
   */
  @WireField(
      tag = 3,
      adapter = "IMC.Group.GroupMessage#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<GroupMessage> msgList;

  /**
   * UINT64 is kept in a signed Long, so values above Long.MAX_VALUE show as negative.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  public NewDiscussionMessageRsp(Integer resultCode, String reason, List<GroupMessage> msgList, Long uniqueId) {
    this(resultCode, reason, msgList, uniqueId, ByteString.EMPTY);
  }

  public NewDiscussionMessageRsp(Integer resultCode, String reason, List<GroupMessage> msgList, Long uniqueId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.resultCode = resultCode;
    this.reason = reason;
    // Copying here keeps the message unaffected by later changes to the caller's or the builder's
    // list.
    this.msgList = Internal.immutableCopyOf("msgList", msgList);
    this.uniqueId = uniqueId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.resultCode = resultCode;
    builder.reason = reason;
    // A mutable copy lets the builder's list be edited without touching this message.
    builder.msgList = Internal.copyOf("msgList", msgList);
    builder.uniqueId = uniqueId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof NewDiscussionMessageRsp)) return false;
    NewDiscussionMessageRsp o = (NewDiscussionMessageRsp) other;
    // Unknown fields are part of equality, so otherwise identical messages with different extra
    // bytes compare unequal.
    return unknownFields().equals(o.unknownFields())
        && resultCode.equals(o.resultCode)
        && Internal.equals(reason, o.reason)
        && msgList.equals(o.msgList)
        && Internal.equals(uniqueId, o.uniqueId);
  }

  @Override
  public int hashCode() {
    // The base class caches the hash in hashCode, and 0 stands for not yet computed; a real hash
    // of 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + resultCode.hashCode();
      result = result * 37 + (reason != null ? reason.hashCode() : 0);
      result = result * 37 + msgList.hashCode();
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // resultCode is printed unconditionally, so the leading ", " always exists for replace(0, 2,
    // ...) to swap out. For example, code 1 and reason "x" give
    // NewDiscussionMessageRsp{resultCode=1, reason=x}.
    builder.append(", resultCode=").append(resultCode);
    if (reason != null) builder.append(", reason=").append(reason);
    if (!msgList.isEmpty()) builder.append(", msgList=").append(msgList);
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    return builder.replace(0, 2, "NewDiscussionMessageRsp{").append('}').toString();
  }

  /**
   * Public fields let decode append to msgList directly; validation happens only in build().
   */
  public static final class Builder extends Message.Builder<NewDiscussionMessageRsp, Builder> {
    public Integer resultCode;

    public String reason;

    public List<GroupMessage> msgList;

    public Long uniqueId;

    public Builder() {
      // The list starts empty and mutable so decode can add to it with no setter call.
      msgList = Internal.newMutableList();
    }

    public Builder resultCode(Integer resultCode) {
      this.resultCode = resultCode;
      return this;
    }

    public Builder reason(String reason) {
      this.reason = reason;
      return this;
    }

    public Builder msgList(List<GroupMessage> msgList) {
      // A list with null elements is rejected; an accepted list is held by reference until build()
      // copies it.
      Internal.checkElementsNotNull(msgList);
      this.msgList = msgList;
      return this;
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    @Override
    public NewDiscussionMessageRsp build() {
      // resultCode is the only field checked; the others may be left unset.
      if (resultCode == null) {
        throw Internal.missingRequiredFields(resultCode, "resultCode");
      }
      return new NewDiscussionMessageRsp(resultCode, reason, msgList, uniqueId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_NewDiscussionMessageRsp extends ProtoAdapter<NewDiscussionMessageRsp> {
    ProtoAdapter_NewDiscussionMessageRsp() {
      super(FieldEncoding.LENGTH_DELIMITED, NewDiscussionMessageRsp.class);
    }

    @Override
    public int encodedSize(NewDiscussionMessageRsp value) {
      // The size must equal what encode writes. Optional fields add 0 when null, the list adds one
      // tagged record per element, and unknown fields add their byte length.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.resultCode)
          + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.reason) : 0)
          + GroupMessage.ADAPTER.asRepeated().encodedSizeWithTag(3, value.msgList)
          + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(4, value.uniqueId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, NewDiscussionMessageRsp value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.resultCode);
      if (value.reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.reason);
      // Each element becomes its own tag-3 record; an empty list contributes no bytes.
      GroupMessage.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.msgList);
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.uniqueId);
      // Unknown fields are written last, so a decode followed by an encode keeps tags this class
      // does not know.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public NewDiscussionMessageRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop runs until nextTag returns -1 at the end of the bytes opened by beginMessage.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.resultCode(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.reason(ProtoAdapter.STRING.decode(reader)); break;
          // Tag 3 appends one element per occurrence, while the scalar tags overwrite, so the last
          // value read wins.
          case 3: builder.msgList.add(GroupMessage.ADAPTER.decode(reader)); break;
          case 4: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // An unknown tag is decoded with a raw adapter chosen by its wire encoding and stored
            // on the builder for re-encoding.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // The token from beginMessage must be handed back here to finish this nested read.
      reader.endMessage(token);
      // This throws when tag 1 was never seen, because build() requires resultCode.
      return builder.build();
    }

    @Override
    public NewDiscussionMessageRsp redact(NewDiscussionMessageRsp value) {
      Builder builder = value.newBuilder();
      // Each GroupMessage is redacted through its own adapter; the scalar fields are kept, and
      // unknown fields are then cleared.
      Internal.redactElements(builder.msgList, GroupMessage.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
