/*
 * Holds one immutable response made of a status code, an optional reason, a user ID, an optional
 * peer ID, a list of SingleMessage entries and a unique ID, and converts it to and from protobuf
 * bytes. Values are gathered in the nested Builder, whose build() refuses to finish without
 * resultCode, userId and uniqueId. The adapter's decode fills a Builder tag by tag and ends with
 * that same build(). encode and encodedSize walk tags 1 to 6 in the same order and must agree byte
 * for byte. Unrecognized tags survive a decode and encode round trip as unknown fields.
 */
package IMC.Chat;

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

public final class NewSingleMessageRsp extends Message<NewSingleMessageRsp, NewSingleMessageRsp.Builder> {
  /**
   * One shared codec instance, handed to Message by the constructor and used for every encode and
   * decode of this type.
   */
  public static final ProtoAdapter<NewSingleMessageRsp> ADAPTER = new ProtoAdapter_NewSingleMessageRsp();

  private static final long serialVersionUID = 0L;

  /**
   * Scalar defaults are not applied by the adapter or builder here, so an absent optional field
   * stays null rather than taking these values.
   */
  public static final Integer DEFAULT_RESULTCODE = 0;

  public static final String DEFAULT_REASON = "";

  public static final Long DEFAULT_USERID = 0L;

  public static final Long DEFAULT_PEERID = 0L;

  public static final Long DEFAULT_UNIQUEID = 0L;

  /**
   * 返回状态码
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer resultCode;

  /**
   * 原因
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String reason;

  /**
   * 登录用户
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long userId;

  /**
   * 对端ID
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long peerId;

  /**
   * Repeated field: each element is written as its own tag-5 entry, and the list is empty rather
   * than null when there are no entries, which is why toString tests isEmpty.
   */
  @WireField(
      tag = 5,
      adapter = "IMC.Chat.SingleMessage#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<SingleMessage> msgList;

  /**
   * 消息唯一标识
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long uniqueId;

  public NewSingleMessageRsp(Integer resultCode, String reason, Long userId, Long peerId,
      List<SingleMessage> msgList, Long uniqueId) {
    // Starts with no unknown fields, so a message built by hand encodes only its declared tags.
    this(resultCode, reason, userId, peerId, msgList, uniqueId, ByteString.EMPTY);
  }

  public NewSingleMessageRsp(Integer resultCode, String reason, Long userId, Long peerId,
      List<SingleMessage> msgList, Long uniqueId, ByteString unknownFields) {
    // Message keeps the adapter and the unknown bytes for unknownFields() and for encoding.
    super(ADAPTER, unknownFields);
    this.resultCode = resultCode;
    this.reason = reason;
    this.userId = userId;
    this.peerId = peerId;
    // Stored through Internal.immutableCopyOf rather than assigned directly, so later edits to the
    // caller's list do not reach this message.
    this.msgList = Internal.immutableCopyOf("msgList", msgList);
    this.uniqueId = uniqueId;
  }

  @Override
  public Builder newBuilder() {
    // Carries every field plus the unknown bytes, so build() on an unchanged builder gives a
    // message equal to this one; the list goes through Internal.copyOf, so adding to
    // builder.msgList leaves this message as it was.
    Builder builder = new Builder();
    builder.resultCode = resultCode;
    builder.reason = reason;
    builder.userId = userId;
    builder.peerId = peerId;
    builder.msgList = Internal.copyOf("msgList", msgList);
    builder.uniqueId = uniqueId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof NewSingleMessageRsp)) return false;
    NewSingleMessageRsp o = (NewSingleMessageRsp) other;
    // Required fields are compared with equals directly because build() guarantees they are set,
    // while optional reason and peerId go through Internal.equals, which accepts null on either
    // side; unknown bytes count too, so messages differing only in unrecognized tags are unequal.
    return unknownFields().equals(o.unknownFields())
        && resultCode.equals(o.resultCode)
        && Internal.equals(reason, o.reason)
        && userId.equals(o.userId)
        && Internal.equals(peerId, o.peerId)
        && msgList.equals(o.msgList)
        && uniqueId.equals(o.uniqueId);
  }

  @Override
  public int hashCode() {
    // hashCode is the cache inherited from Message, and 0 doubles as not yet computed, so a
    // message whose hash really is 0 recomputes it on every call; fields are mixed by 37 in the
    // order equals uses, with null optionals adding 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + resultCode.hashCode();
      result = result * 37 + (reason != null ? reason.hashCode() : 0);
      result = result * 37 + userId.hashCode();
      result = result * 37 + (peerId != null ? peerId.hashCode() : 0);
      result = result * 37 + msgList.hashCode();
      result = result * 37 + uniqueId.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Every part starts with a separator, and replace swaps the first two characters for the class
    // name, so resultCode 0, userId 5, uniqueId 7 with nothing else set gives
    // NewSingleMessageRsp{resultCode=0, userId=5, uniqueId=7}.
    builder.append(", resultCode=").append(resultCode);
    if (reason != null) builder.append(", reason=").append(reason);
    builder.append(", userId=").append(userId);
    if (peerId != null) builder.append(", peerId=").append(peerId);
    if (!msgList.isEmpty()) builder.append(", msgList=").append(msgList);
    builder.append(", uniqueId=").append(uniqueId);
    return builder.replace(0, 2, "NewSingleMessageRsp{").append('}').toString();
  }

  private static final class ProtoAdapter_NewSingleMessageRsp extends ProtoAdapter<NewSingleMessageRsp> {
    ProtoAdapter_NewSingleMessageRsp() {
      // LENGTH_DELIMITED is the wire type used when this message sits inside another message's
      // field.
      super(FieldEncoding.LENGTH_DELIMITED, NewSingleMessageRsp.class);
    }

    @Override
    public int encodedSize(NewSingleMessageRsp value) {
      // Required tags always count, optional ones only when non-null, and each list element adds
      // its own tag and length; resultCode 0, userId 5 and uniqueId 7 alone give 2 + 2 + 2 = 6
      // bytes, one key byte and one varint byte each.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.resultCode)
          + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.reason) : 0)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.userId)
          + (value.peerId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(4, value.peerId) : 0)
          + SingleMessage.ADAPTER.asRepeated().encodedSizeWithTag(5, value.msgList)
          + ProtoAdapter.UINT64.encodedSizeWithTag(6, value.uniqueId)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, NewSingleMessageRsp value) throws IOException {
      // Required tags are written even when zero; unknown bytes are appended last, exactly as
      // decode captured them.
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.resultCode);
      if (value.reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.reason);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.userId);
      if (value.peerId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.peerId);
      SingleMessage.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.msgList);
      ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.uniqueId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public NewSingleMessageRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessage bracket the read so that nextTag returns -1 at the end of this
      // message rather than at the end of the whole input; the token must be passed back
      // unchanged.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.resultCode(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.reason(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.userId(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.peerId(ProtoAdapter.UINT64.decode(reader)); break;
          // Each tag-5 occurrence decodes one SingleMessage and appends it, so entries keep wire
          // order, whereas a repeated scalar tag overwrites the earlier value.
          case 5: builder.msgList.add(SingleMessage.ADAPTER.decode(reader)); break;
          case 6: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Unrecognized tags are read with the raw adapter for their wire type and kept, so
            // encode can write them out again.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      // Throws when tag 1, 3 or 6 never appeared in the input.
      return builder.build();
    }

    @Override
    public NewSingleMessageRsp redact(NewSingleMessageRsp value) {
      // None of this type's own fields are redacted, so only the nested SingleMessage entries
      // change, and unknown fields are dropped because their content cannot be inspected.
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.msgList, SingleMessage.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable staging area with public fields; setters return this for chaining and nothing is
   * checked until build().
   */
  public static final class Builder extends Message.Builder<NewSingleMessageRsp, Builder> {
    public Integer resultCode;

    public String reason;

    public Long userId;

    public Long peerId;

    public List<SingleMessage> msgList;

    public Long uniqueId;

    public Builder() {
      // Starts with an empty mutable list so that decode can call msgList.add without a null
      // check.
      msgList = Internal.newMutableList();
    }

    /**
     * 返回状态码
     */
    public Builder resultCode(Integer resultCode) {
      this.resultCode = resultCode;
      return this;
    }

    /**
     * 原因
     */
    public Builder reason(String reason) {
      this.reason = reason;
      return this;
    }

    /**
     * 登录用户
     */
    public Builder userId(Long userId) {
      this.userId = userId;
      return this;
    }

    /**
     * 对端ID
     */
    public Builder peerId(Long peerId) {
      this.peerId = peerId;
      return this;
    }

    public Builder msgList(List<SingleMessage> msgList) {
      // Rejects a list that holds null elements, then keeps the caller's list reference itself, so
      // changes the caller makes before build() are seen.
      Internal.checkElementsNotNull(msgList);
      this.msgList = msgList;
      return this;
    }

    /**
     * 消息唯一标识
     */
    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    @Override
    public NewSingleMessageRsp build() {
      // Checks the three REQUIRED tags; Internal.missingRequiredFields names the ones that are
      // null in the exception it builds.
      if (resultCode == null || userId == null || uniqueId == null) {
        throw Internal.missingRequiredFields(resultCode, "resultCode",
            userId, "userId",
            uniqueId, "uniqueId");
      }
      // buildUnknownFields turns the unknown fields gathered by decode or newBuilder into the
      // bytes the message keeps.
      return new NewSingleMessageRsp(resultCode, reason, userId, peerId, msgList, uniqueId, super.buildUnknownFields());
    }
  }
}
