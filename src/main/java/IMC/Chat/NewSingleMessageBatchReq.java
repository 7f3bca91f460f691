/*
 * Models a Wire protobuf message holding a list of SingleMessageData entries and two required
 * unsigned 64-bit values, msgCnt and uniqueId. Instances are immutable: edits go through
 * newBuilder() into a mutable Builder, and build() rejects a missing msgCnt or uniqueId. The
 * nested adapter writes tags 1 to 3 and then any unknown-field bytes. It decodes by feeding each
 * tag into a fresh Builder, so decoding enforces the same required-field check as building by
 * hand.
 */
package IMC.Chat;

import IMC.Chat.Model.SingleMessageData;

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

/**
 * 批量新消息
 */
public final class NewSingleMessageBatchReq extends Message<NewSingleMessageBatchReq, NewSingleMessageBatchReq.Builder> {
  public static final ProtoAdapter<NewSingleMessageBatchReq> ADAPTER = new ProtoAdapter_NewSingleMessageBatchReq();

  private static final long serialVersionUID = 0L;

  /**
   * Proto default values that build() never substitutes, so an unset msgCnt or uniqueId fails the
   * build instead of becoming 0.
   */
  public static final Long DEFAULT_MSGCNT = 0L;

  public static final Long DEFAULT_UNIQUEID = 0L;

  /**
   * 消息内容
   */
  @WireField(
      tag = 1,
      adapter = "IMC.Chat.Model.SingleMessageData#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<SingleMessageData> localDataList;

  /**
   * 消息数目
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long msgCnt;

  /**
   * 消息标识
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long uniqueId;

  public NewSingleMessageBatchReq(List<SingleMessageData> localDataList, Long msgCnt, Long uniqueId) {
    this(localDataList, msgCnt, uniqueId, ByteString.EMPTY);
  }

  public NewSingleMessageBatchReq(List<SingleMessageData> localDataList, Long msgCnt, Long uniqueId,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Takes an unmodifiable copy, so later changes to the caller's list or a Builder's list do not
    // alter this message.
    this.localDataList = Internal.immutableCopyOf("localDataList", localDataList);
    this.msgCnt = msgCnt;
    this.uniqueId = uniqueId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Mutable copy lets the builder add or remove entries without touching this immutable
    // instance; unknown fields carry over so a rebuilt message re-encodes them.
    builder.localDataList = Internal.copyOf("localDataList", localDataList);
    builder.msgCnt = msgCnt;
    builder.uniqueId = uniqueId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof NewSingleMessageBatchReq)) return false;
    NewSingleMessageBatchReq o = (NewSingleMessageBatchReq) other;
    // Required fields are compared with equals() directly because build() never lets them be null;
    // list equality is element by element and depends on order.
    return unknownFields().equals(o.unknownFields())
        && localDataList.equals(o.localDataList)
        && msgCnt.equals(o.msgCnt)
        && uniqueId.equals(o.uniqueId);
  }

  @Override
  public int hashCode() {
    // Caches the hash in Message's hashCode field, where 0 means not yet computed, so a hash that
    // really is 0 is recomputed on every call; each field is folded in with multiplier 37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + localDataList.hashCode();
      result = result * 37 + msgCnt.hashCode();
      result = result * 37 + uniqueId.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!localDataList.isEmpty()) builder.append(", localDataList=").append(localDataList);
    builder.append(", msgCnt=").append(msgCnt);
    builder.append(", uniqueId=").append(uniqueId);
    // Every appended part starts with ", ", so replacing the first two characters swaps that
    // prefix for the class name; an empty list, msgCnt 3 and uniqueId 7 give
    // NewSingleMessageBatchReq{msgCnt=3, uniqueId=7}.
    return builder.replace(0, 2, "NewSingleMessageBatchReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<NewSingleMessageBatchReq, Builder> {
    public List<SingleMessageData> localDataList;

    public Long msgCnt;

    public Long uniqueId;

    public Builder() {
      localDataList = Internal.newMutableList();
    }

    /**
     * 消息内容
     */
    public Builder localDataList(List<SingleMessageData> localDataList) {
      // Rejects null elements but keeps the caller's list object itself; the copy is made only in
      // the message constructor.
      Internal.checkElementsNotNull(localDataList);
      this.localDataList = localDataList;
      return this;
    }

    /**
     * 消息数目
     */
    public Builder msgCnt(Long msgCnt) {
      this.msgCnt = msgCnt;
      return this;
    }

    /**
     * 消息标识
     */
    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    @Override
    public NewSingleMessageBatchReq build() {
      if (msgCnt == null
          || uniqueId == null) {
        throw Internal.missingRequiredFields(msgCnt, "msgCnt",
            uniqueId, "uniqueId");
      }
      return new NewSingleMessageBatchReq(localDataList, msgCnt, uniqueId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_NewSingleMessageBatchReq extends ProtoAdapter<NewSingleMessageBatchReq> {
    ProtoAdapter_NewSingleMessageBatchReq() {
      super(FieldEncoding.LENGTH_DELIMITED, NewSingleMessageBatchReq.class);
    }

    @Override
    public int encodedSize(NewSingleMessageBatchReq value) {
      // Must match the bytes encode() writes; for example msgCnt 300 costs one tag byte plus two
      // varint bytes, 3 in all, and each list entry adds its own tag, length prefix and body.
      return SingleMessageData.ADAPTER.asRepeated().encodedSizeWithTag(1, value.localDataList)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.msgCnt)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uniqueId)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, NewSingleMessageBatchReq value) throws IOException {
      // An empty list writes nothing for tag 1; UINT64 writes the long's bit pattern, so a
      // negative Long goes out as a large unsigned value in 10 varint bytes.
      SingleMessageData.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.localDataList);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.msgCnt);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.uniqueId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public NewSingleMessageBatchReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each occurrence of tag 1 appends one entry, while a repeated tag 2 or 3 keeps the last
          // value read.
          case 1: builder.localDataList.add(SingleMessageData.ADAPTER.decode(reader)); break;
          case 2: builder.msgCnt(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Unrecognized tags are read with the raw adapter for their wire type and kept as
            // unknown fields, so re-encoding the result preserves them.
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
    public NewSingleMessageBatchReq redact(NewSingleMessageBatchReq value) {
      Builder builder = value.newBuilder();
      // Redacts each list entry through its own adapter and drops unknown fields; msgCnt and
      // uniqueId are kept unchanged.
      Internal.redactElements(builder.localDataList, SingleMessageData.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
