/*
 * Immutable protobuf message carrying a required appId (int32, tag 1), a required groupId (uint64,
 * tag 2), an optional isOpen flag (tag 3) and a repeated list of MicMode messages (tag 4), plus
 * unrecognized fields as raw bytes. The nested adapter decodes into a Builder and calls build,
 * which rejects a missing appId or groupId. The list is frozen into an immutable copy when the
 * message is constructed and copied back into a mutable list by newBuilder, so edits to a builder
 * never reach an existing message. encodedSize and encode must cover the same fields in the same
 * order.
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

public final class GroupStatusNotify extends Message<GroupStatusNotify, GroupStatusNotify.Builder> {
  public static final ProtoAdapter<GroupStatusNotify> ADAPTER = new ProtoAdapter_GroupStatusNotify();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_APPID = 0;

  public static final Long DEFAULT_GROUPID = 0L;

  /**
   * Not applied by build or decode; when tag 3 is absent isOpen stays null and is left out of
   * encoding and toString.
   */
  public static final Boolean DEFAULT_ISOPEN = false;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer appId;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long groupId;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean isOpen;

  /**
   * Repeated message field: never null on a built message, but possibly empty, and element order
   * is kept and compared by equals.
   */
  @WireField(
      tag = 4,
      adapter = "Mic.Model.MicMode#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<MicMode> micModes;

  public GroupStatusNotify(Integer appId, Long groupId, Boolean isOpen,
                           List<MicMode> micModes) {
    this(appId, groupId, isOpen, micModes, ByteString.EMPTY);
  }

  public GroupStatusNotify(Integer appId, Long groupId, Boolean isOpen, List<MicMode> micModes,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.appId = appId;
    this.groupId = groupId;
    this.isOpen = isOpen;
    // Copies the list into an immutable one, so later changes to the caller's or builder's list do
    // not alter this message.
    this.micModes = Internal.immutableCopyOf("micModes", micModes);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.appId = appId;
    builder.groupId = groupId;
    builder.isOpen = isOpen;
    // A mutable copy lets the builder add or remove modes without touching the immutable list held
    // here.
    builder.micModes = Internal.copyOf("micModes", micModes);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GroupStatusNotify)) return false;
    GroupStatusNotify o = (GroupStatusNotify) other;
    return unknownFields().equals(o.unknownFields())
        && appId.equals(o.appId)
        && groupId.equals(o.groupId)
        && Internal.equals(isOpen, o.isOpen)
        && micModes.equals(o.micModes);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + appId.hashCode();
      result = result * 37 + groupId.hashCode();
      result = result * 37 + (isOpen != null ? isOpen.hashCode() : 0);
      result = result * 37 + micModes.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", appId=").append(appId);
    builder.append(", groupId=").append(groupId);
    if (isOpen != null) builder.append(", isOpen=").append(isOpen);
    // An empty list is left out, so a message with only required fields prints as
    // GroupStatusNotify{appId=1, groupId=2}.
    if (!micModes.isEmpty()) builder.append(", micModes=").append(micModes);
    return builder.replace(0, 2, "GroupStatusNotify{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GroupStatusNotify, Builder> {
    public Integer appId;

    public Long groupId;

    public Boolean isOpen;

    public List<MicMode> micModes;

    /**
     * Starts with an empty mutable list so decode can append to it and build yields an empty list
     * when no mode was given.
     */
    public Builder() {
      micModes = Internal.newMutableList();
    }

    public Builder appId(Integer appId) {
      this.appId = appId;
      return this;
    }

    public Builder groupId(Long groupId) {
      this.groupId = groupId;
      return this;
    }

    public Builder isOpen(Boolean isOpen) {
      this.isOpen = isOpen;
      return this;
    }

    public Builder micModes(List<MicMode> micModes) {
      // Rejects lists containing null, then keeps the caller's list itself; the copy is made only
      // when build constructs the message.
      Internal.checkElementsNotNull(micModes);
      this.micModes = micModes;
      return this;
    }

    @Override
    public GroupStatusNotify build() {
      if (appId == null
          || groupId == null) {
        throw Internal.missingRequiredFields(appId, "appId",
            groupId, "groupId");
      }
      return new GroupStatusNotify(appId, groupId, isOpen, micModes, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GroupStatusNotify extends ProtoAdapter<GroupStatusNotify> {
    ProtoAdapter_GroupStatusNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, GroupStatusNotify.class);
    }

    @Override
    public int encodedSize(GroupStatusNotify value) {
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.appId)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.groupId)
          + (value.isOpen != null ? ProtoAdapter.BOOL.encodedSizeWithTag(3, value.isOpen) : 0)
          + MicMode.ADAPTER.asRepeated().encodedSizeWithTag(4, value.micModes)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GroupStatusNotify value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.appId);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.groupId);
      if (value.isOpen != null) ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.isOpen);
      MicMode.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.micModes);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GroupStatusNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.appId(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.groupId(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.isOpen(ProtoAdapter.BOOL.decode(reader)); break;
          // Appends one element per tag-4 record, so modes arrive in wire order and several
          // records build up the list.
          case 4: builder.micModes.add(MicMode.ADAPTER.decode(reader)); break;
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
    public GroupStatusNotify redact(GroupStatusNotify value) {
      Builder builder = value.newBuilder();
      // Redacts every MicMode with its own adapter before build, in addition to dropping this
      // message's unknown fields.
      Internal.redactElements(builder.micModes, MicMode.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
