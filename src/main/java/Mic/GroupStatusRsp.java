/*
 * Immutable Wire protobuf message for a reply. It holds a required int32 result code, plus an
 * optional uint64 id, optional reason text, an optional open flag and a repeated list of MicMode
 * entries. Values are gathered in the nested Builder, whose build() rejects a missing resultCode
 * before calling the constructor; newBuilder() goes the other way so a copy can be edited. The
 * private adapter turns instances into tagged bytes and back. Its decode fills a Builder tag by
 * tag and ends in build(), so incoming data must also carry resultCode, and unrecognised tags are
 * kept and written out again by encode.
 */
package Mic;

import Mic.Model.MicMode;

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
 * 获取主播连麦状态回复
 */
public final class GroupStatusRsp extends Message<GroupStatusRsp, GroupStatusRsp.Builder> {
  /**
   * Single codec instance for this type; the constructor hands it to the Message superclass, and
   * other messages that embed this one would refer to it by this name.
   */
  public static final ProtoAdapter<GroupStatusRsp> ADAPTER = new ProtoAdapter_GroupStatusRsp();

  private static final long serialVersionUID = 0L;

  /**
   * Proto default values for the scalar fields. Decode does not substitute them: a field absent
   * from the bytes stays null in the built message.
   */
  public static final Long DEFAULT_UNIQUEID = 0L;

  public static final Integer DEFAULT_RESULTCODE = 0;

  public static final String DEFAULT_REASON = "";

  public static final Boolean DEFAULT_ISOPEN = false;

  /**
   * 唯一识别ID
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  /**
   * 返回码
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer resultCode;

  /**
   * 原因
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String reason;

  /**
   * Optional flag with no doc comment. Null means the field is absent and is not written at all,
   * while false is written explicitly as tag 4.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean isOpen;

  /**
   * 连麦列表
   */
  @WireField(
      tag = 5,
      adapter = "Mic.Model.MicMode#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<MicMode> micModes;

  public GroupStatusRsp(Long uniqueId, Integer resultCode, String reason, Boolean isOpen, List<MicMode> micModes) {
    this(uniqueId, resultCode, reason, isOpen, micModes, ByteString.EMPTY);
  }

  public GroupStatusRsp(Long uniqueId, Integer resultCode, String reason, Boolean isOpen, List<MicMode> micModes, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uniqueId = uniqueId;
    this.resultCode = resultCode;
    this.reason = reason;
    this.isOpen = isOpen;
    // The list passes through Internal.immutableCopyOf instead of being assigned directly like the
    // scalars. The rest of the class calls micModes methods without a null check.
    this.micModes = Internal.immutableCopyOf("micModes", micModes);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uniqueId = uniqueId;
    builder.resultCode = resultCode;
    builder.reason = reason;
    builder.isOpen = isOpen;
    // The list is handed to the builder through Internal.copyOf rather than by plain assignment,
    // unlike the scalar fields above.
    builder.micModes = Internal.copyOf("micModes", micModes);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GroupStatusRsp)) return false;
    GroupStatusRsp o = (GroupStatusRsp) other;
    // Unknown fields take part in equality, so two messages with identical known fields but
    // different preserved extra tags are not equal. The required resultCode and the list are
    // compared directly, and the optional fields go through Internal.equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId)
        && resultCode.equals(o.resultCode)
        && Internal.equals(reason, o.reason)
        && Internal.equals(isOpen, o.isOpen)
        && micModes.equals(o.micModes);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, with 0 meaning not yet computed. Each
    // step multiplies by 37 and adds the next field's hash, or 0 for a null field: with
    // unknown-field hash h, uniqueId null and resultCode 0, the first three steps give h*37*37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      result = result * 37 + resultCode.hashCode();
      result = result * 37 + (reason != null ? reason.hashCode() : 0);
      result = result * 37 + (isOpen != null ? isOpen.hashCode() : 0);
      result = result * 37 + micModes.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    builder.append(", resultCode=").append(resultCode);
    if (reason != null) builder.append(", reason=").append(reason);
    if (isOpen != null) builder.append(", isOpen=").append(isOpen);
    if (!micModes.isEmpty()) builder.append(", micModes=").append(micModes);
    // Each part starts with ", ", and replace(0, 2, ...) swaps the first separator for the class
    // prefix. With only resultCode=0 set, ", resultCode=0" becomes "GroupStatusRsp{resultCode=0}".
    return builder.replace(0, 2, "GroupStatusRsp{").append('}').toString();
  }

  private static final class ProtoAdapter_GroupStatusRsp extends ProtoAdapter<GroupStatusRsp> {
    ProtoAdapter_GroupStatusRsp() {
      super(FieldEncoding.LENGTH_DELIMITED, GroupStatusRsp.class);
    }

    @Override
    public int encodedSize(GroupStatusRsp value) {
      // Must add up to exactly the bytes encode writes, so it uses the same null checks and tags;
      // any change in encode needs the matching change here.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.resultCode)
          + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.reason) : 0)
          + (value.isOpen != null ? ProtoAdapter.BOOL.encodedSizeWithTag(4, value.isOpen) : 0)
          + MicMode.ADAPTER.asRepeated().encodedSizeWithTag(5, value.micModes)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GroupStatusRsp value) throws IOException {
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.resultCode);
      if (value.reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.reason);
      if (value.isOpen != null) ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.isOpen);
      // Each list element is written as its own tag-5 record, in list order.
      MicMode.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.micModes);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GroupStatusRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag() returns -1 at the end of this message's bytes, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.resultCode(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.reason(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.isOpen(ProtoAdapter.BOOL.decode(reader)); break;
          // Every tag-5 record appends one element, so repeated records rebuild the list in wire
          // order.
          case 5: builder.micModes.add(MicMode.ADAPTER.decode(reader)); break;
          default: {
            // Tags this class does not know are read raw and stored on the builder, so encode can
            // write them back unchanged.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // build() throws when no tag 2 was seen, so decoding bytes without a result code fails here.
      return builder.build();
    }

    @Override
    public GroupStatusRsp redact(GroupStatusRsp value) {
      Builder builder = value.newBuilder();
      // Each MicMode element is redacted through its own adapter. The scalar fields are kept, and
      // the preserved unknown tags are dropped.
      Internal.redactElements(builder.micModes, MicMode.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GroupStatusRsp, Builder> {
    public Long uniqueId;

    public Integer resultCode;

    public String reason;

    public Boolean isOpen;

    public List<MicMode> micModes;

    public Builder() {
      // The list starts empty and mutable so decode can append to it directly.
      micModes = Internal.newMutableList();
    }

    /**
     * 唯一识别ID
     */
    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    /**
     * 返回码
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

    public Builder isOpen(Boolean isOpen) {
      this.isOpen = isOpen;
      return this;
    }

    /**
     * 连麦列表
     */
    public Builder micModes(List<MicMode> micModes) {
      // Null elements are rejected up front. The list itself is stored as given, so later appends
      // through builder.micModes land in the caller's list.
      Internal.checkElementsNotNull(micModes);
      this.micModes = micModes;
      return this;
    }

    @Override
    public GroupStatusRsp build() {
      // The only required field; the check runs before construction, so no instance is built with
      // a null resultCode through this path.
      if (resultCode == null) {
        throw Internal.missingRequiredFields(resultCode, "resultCode");
      }
      return new GroupStatusRsp(uniqueId, resultCode, reason, isOpen, micModes, super.buildUnknownFields());
    }
  }
}
