/*
 * An immutable protobuf message on the Wire runtime that carries a repeated list of
 * GroupMessageData plus two optional unsigned 64-bit values, msgCnt and uniqueId. None of the
 * fields is required, so the nested Builder's build() accepts an empty builder. The private
 * adapter's decode appends each tag-1 record to the builder's list and sets the scalar fields,
 * then calls build(). encodedSize and encode write tags 1 to 3 in order, followed by preserved
 * unknown fields, and must be kept in step.
 */
package IMC.Group;

import IMC.Group.Model.GroupMessageData;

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

public final class NewGroupMessageReq extends Message<NewGroupMessageReq, NewGroupMessageReq.Builder> {
  public static final ProtoAdapter<NewGroupMessageReq> ADAPTER = new ProtoAdapter_NewGroupMessageReq();

  private static final long serialVersionUID = 0L;

  /**
   * These exist only as constants; decode and build never substitute them, so an absent msgCnt or
   * uniqueId stays null.
   */
  public static final Long DEFAULT_MSGCNT = 0L;

  public static final Long DEFAULT_UNIQUEID = 0L;

  /**
   * The list is held as an immutable copy and is empty rather than null when the payload has no
   * tag-1 records.
   */
  @WireField(
      tag = 1,
      adapter = "IMC.Group.Model.GroupMessageData#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<GroupMessageData> localDataList;

  /**
   * UINT64 is stored in a signed Long, so values beyond Long.MAX_VALUE read as negative.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long msgCnt;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  public NewGroupMessageReq(List<GroupMessageData> localDataList, Long msgCnt, Long uniqueId) {
    this(localDataList, msgCnt, uniqueId, ByteString.EMPTY);
  }

  public NewGroupMessageReq(List<GroupMessageData> localDataList, Long msgCnt, Long uniqueId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // The copy isolates the message from later edits to the caller's list, including the builder's
    // list after build().
    this.localDataList = Internal.immutableCopyOf("localDataList", localDataList);
    this.msgCnt = msgCnt;
    this.uniqueId = uniqueId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // The builder receives a mutable copy, so changes made through it do not reach this message.
    builder.localDataList = Internal.copyOf("localDataList", localDataList);
    builder.msgCnt = msgCnt;
    builder.uniqueId = uniqueId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof NewGroupMessageReq)) return false;
    NewGroupMessageReq o = (NewGroupMessageReq) other;
    // The list is compared element by element with equals, and unknown fields also count, so
    // different extra bytes make messages unequal.
    return unknownFields().equals(o.unknownFields())
        && localDataList.equals(o.localDataList)
        && Internal.equals(msgCnt, o.msgCnt)
        && Internal.equals(uniqueId, o.uniqueId);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the base class's hashCode field with 0 as "unset", so a true hash of 0
    // is recomputed each time.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + localDataList.hashCode();
      result = result * 37 + (msgCnt != null ? msgCnt.hashCode() : 0);
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Every part begins with ", ", which replace(0, 2, ...) turns into the type name. With nothing
    // set the buffer is empty, and the clamped replace gives NewGroupMessageReq{}; msgCnt 3 alone
    // gives NewGroupMessageReq{msgCnt=3}.
    if (!localDataList.isEmpty()) builder.append(", localDataList=").append(localDataList);
    if (msgCnt != null) builder.append(", msgCnt=").append(msgCnt);
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    return builder.replace(0, 2, "NewGroupMessageReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<NewGroupMessageReq, Builder> {
    public List<GroupMessageData> localDataList;

    public Long msgCnt;

    public Long uniqueId;

    public Builder() {
      // The list starts empty and mutable so decode can append records without a setter.
      localDataList = Internal.newMutableList();
    }

    public Builder localDataList(List<GroupMessageData> localDataList) {
      // A list containing null elements is rejected; an accepted list is held by reference until
      // build() copies it.
      Internal.checkElementsNotNull(localDataList);
      this.localDataList = localDataList;
      return this;
    }

    public Builder msgCnt(Long msgCnt) {
      this.msgCnt = msgCnt;
      return this;
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    @Override
    public NewGroupMessageReq build() {
      // There is no required-field check here, so every field may be left unset.
      return new NewGroupMessageReq(localDataList, msgCnt, uniqueId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_NewGroupMessageReq extends ProtoAdapter<NewGroupMessageReq> {
    ProtoAdapter_NewGroupMessageReq() {
      super(FieldEncoding.LENGTH_DELIMITED, NewGroupMessageReq.class);
    }

    @Override
    public int encodedSize(NewGroupMessageReq value) {
      // The size must match encode: one tagged record per list element, 0 for each null scalar,
      // plus the raw length of unknown fields.
      return GroupMessageData.ADAPTER.asRepeated().encodedSizeWithTag(1, value.localDataList)
          + (value.msgCnt != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.msgCnt) : 0)
          + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uniqueId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, NewGroupMessageReq value) throws IOException {
      // Each GroupMessageData is written as its own tag-1 record; an empty list writes nothing.
      GroupMessageData.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.localDataList);
      if (value.msgCnt != null) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.msgCnt);
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.uniqueId);
      // Unknown fields go last, so a decode followed by an encode keeps tags this class does not
      // define.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public NewGroupMessageReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 when the bytes opened by beginMessage are used up.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Tag 1 appends one element per occurrence, while tags 2 and 3 overwrite, so the last
          // value read wins.
          case 1: builder.localDataList.add(GroupMessageData.ADAPTER.decode(reader)); break;
          case 2: builder.msgCnt(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Unrecognised tags are read raw by their wire encoding and kept on the builder
            // instead of being discarded.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // endMessage takes the token from the matching beginMessage to close this nested read.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public NewGroupMessageReq redact(NewGroupMessageReq value) {
      Builder builder = value.newBuilder();
      // Each GroupMessageData is redacted by its own adapter; msgCnt and uniqueId are kept, and
      // unknown fields are removed.
      Internal.redactElements(builder.localDataList, GroupMessageData.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
