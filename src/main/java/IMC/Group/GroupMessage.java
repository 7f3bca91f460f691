/*
 * Carries one record of twelve optional fields (unsigned 64-bit numbers, 32-bit ints, text and a
 * flag) and converts it to and from the protobuf wire format. Instances are immutable:
 * newBuilder() copies every field and the retained unknown bytes into a mutable Builder, and
 * build() makes a new instance from it. ADAPTER sizes and writes the fields in tag order 1 to 12
 * and skips nulls on the way out. On the way in it keeps unrecognised tags so they are written
 * back later.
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

import okio.ByteString;

public final class GroupMessage extends Message<GroupMessage, GroupMessage.Builder> {
  public static final ProtoAdapter<GroupMessage> ADAPTER = new ProtoAdapter_GroupMessage();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_SENDERID = 0L;

  public static final Long DEFAULT_GROUPID = 0L;

  public static final Integer DEFAULT_MSGTYPE = 0;

  public static final Integer DEFAULT_MSGSUBTYPE = 0;

  /**
   * The DEFAULT_ values are not applied by this class, so a decoded message lacking content has
   * content null, which equals() does not treat as equal to content "".
   */
  public static final String DEFAULT_CONTENT = "";

  public static final Long DEFAULT_TOKEN = 0L;

  public static final Long DEFAULT_MSGID = 0L;

  public static final Long DEFAULT_TIME = 0L;

  public static final Integer DEFAULT_CLIENTTYPE = 0;

  public static final Boolean DEFAULT_ISREAD = false;

  public static final String DEFAULT_NICKNAME = "";

  public static final String DEFAULT_EXTENSION = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long senderId;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long groupId;

  /**
   * This is written as a signed 32-bit varint, so a value such as 7 takes one byte, while a
   * negative value is sign-extended and takes ten.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer msgType;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer msgSubType;

  /**
   * Strings are written as a length prefix followed by UTF-8 bytes, so "hi" under tag 5 costs one
   * key byte, one length byte and two data bytes, 4 in all.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String content;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long token;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long msgId;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long time;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer clientType;

  /**
   * A boolean is a one-byte varint, so a present isRead, true or false, costs 2 bytes with its
   * key, and only null leaves it out.
   */
  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean isRead;

  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String nickName;

  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String extension;

  /**
   * This is the shorthand for a message with no unknown fields.
   */
  public GroupMessage(Long senderId, Long groupId, Integer msgType, Integer msgSubType, String content, Long token, Long msgId, Long time, Integer clientType, Boolean isRead, String nickName, String extension) {
    this(senderId, groupId, msgType, msgSubType, content, token, msgId, time, clientType, isRead, nickName, extension, ByteString.EMPTY);
  }

  /**
   * Fields are stored as given, with no null or range checks, and a null means the field is absent
   * and will not be encoded.
   */
  public GroupMessage(Long senderId, Long groupId, Integer msgType, Integer msgSubType, String content, Long token, Long msgId, Long time, Integer clientType, Boolean isRead, String nickName, String extension, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.senderId = senderId;
    this.groupId = groupId;
    this.msgType = msgType;
    this.msgSubType = msgSubType;
    this.content = content;
    this.token = token;
    this.msgId = msgId;
    this.time = time;
    this.clientType = clientType;
    this.isRead = isRead;
    this.nickName = nickName;
    this.extension = extension;
  }

  @Override
  public Builder newBuilder() {
    // Copying the unknown bytes as well means build() on an untouched builder returns a message
    // equal to this one.
    Builder builder = new Builder();
    builder.senderId = senderId;
    builder.groupId = groupId;
    builder.msgType = msgType;
    builder.msgSubType = msgSubType;
    builder.content = content;
    builder.token = token;
    builder.msgId = msgId;
    builder.time = time;
    builder.clientType = clientType;
    builder.isRead = isRead;
    builder.nickName = nickName;
    builder.extension = extension;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GroupMessage)) return false;
    GroupMessage o = (GroupMessage) other;
    // Unknown fields are compared first and take part in equality, and every known field is then
    // compared null-aware, so null equals only null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(senderId, o.senderId)
        && Internal.equals(groupId, o.groupId)
        && Internal.equals(msgType, o.msgType)
        && Internal.equals(msgSubType, o.msgSubType)
        && Internal.equals(content, o.content)
        && Internal.equals(token, o.token)
        && Internal.equals(msgId, o.msgId)
        && Internal.equals(time, o.time)
        && Internal.equals(clientType, o.clientType)
        && Internal.equals(isRead, o.isRead)
        && Internal.equals(nickName, o.nickName)
        && Internal.equals(extension, o.extension);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed. The
    // unknown bytes seed the value, and each field is folded in with multiplier 37 in tag order,
    // with a null field contributing 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (senderId != null ? senderId.hashCode() : 0);
      result = result * 37 + (groupId != null ? groupId.hashCode() : 0);
      result = result * 37 + (msgType != null ? msgType.hashCode() : 0);
      result = result * 37 + (msgSubType != null ? msgSubType.hashCode() : 0);
      result = result * 37 + (content != null ? content.hashCode() : 0);
      result = result * 37 + (token != null ? token.hashCode() : 0);
      result = result * 37 + (msgId != null ? msgId.hashCode() : 0);
      result = result * 37 + (time != null ? time.hashCode() : 0);
      result = result * 37 + (clientType != null ? clientType.hashCode() : 0);
      result = result * 37 + (isRead != null ? isRead.hashCode() : 0);
      result = result * 37 + (nickName != null ? nickName.hashCode() : 0);
      result = result * 37 + (extension != null ? extension.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (senderId != null) builder.append(", senderId=").append(senderId);
    if (groupId != null) builder.append(", groupId=").append(groupId);
    if (msgType != null) builder.append(", msgType=").append(msgType);
    if (msgSubType != null) builder.append(", msgSubType=").append(msgSubType);
    if (content != null) builder.append(", content=").append(content);
    if (token != null) builder.append(", token=").append(token);
    if (msgId != null) builder.append(", msgId=").append(msgId);
    if (time != null) builder.append(", time=").append(time);
    if (clientType != null) builder.append(", clientType=").append(clientType);
    if (isRead != null) builder.append(", isRead=").append(isRead);
    if (nickName != null) builder.append(", nickName=").append(nickName);
    if (extension != null) builder.append(", extension=").append(extension);
    // Only non-null fields are listed, each starting with ", ", and the first two characters are
    // then replaced by the type name and brace. With only groupId=9 set, the result is
    // GroupMessage{groupId=9}, and content, nickName and extension are printed verbatim.
    return builder.replace(0, 2, "GroupMessage{").append('}').toString();
  }

  /**
   * The fields are public and may be set directly or through the chaining setters, and each setter
   * replaces any earlier value.
   */
  public static final class Builder extends Message.Builder<GroupMessage, Builder> {
    public Long senderId;

    public Long groupId;

    public Integer msgType;

    public Integer msgSubType;

    public String content;

    public Long token;

    public Long msgId;

    public Long time;

    public Integer clientType;

    public Boolean isRead;

    public String nickName;

    public String extension;

    public Builder() {
    }

    public Builder senderId(Long senderId) {
      this.senderId = senderId;
      return this;
    }

    public Builder groupId(Long groupId) {
      this.groupId = groupId;
      return this;
    }

    public Builder msgType(Integer msgType) {
      this.msgType = msgType;
      return this;
    }

    public Builder msgSubType(Integer msgSubType) {
      this.msgSubType = msgSubType;
      return this;
    }

    public Builder content(String content) {
      this.content = content;
      return this;
    }

    public Builder token(Long token) {
      this.token = token;
      return this;
    }

    public Builder msgId(Long msgId) {
      this.msgId = msgId;
      return this;
    }

    public Builder time(Long time) {
      this.time = time;
      return this;
    }

    public Builder clientType(Integer clientType) {
      this.clientType = clientType;
      return this;
    }

    public Builder isRead(Boolean isRead) {
      this.isRead = isRead;
      return this;
    }

    public Builder nickName(String nickName) {
      this.nickName = nickName;
      return this;
    }

    public Builder extension(String extension) {
      this.extension = extension;
      return this;
    }

    @Override
    public GroupMessage build() {
      // This passes on the unknown bytes gathered by addUnknownField or addUnknownFields, so
      // values decoded from unrecognised tags travel with the new message.
      return new GroupMessage(senderId, groupId, msgType, msgSubType, content, token, msgId, time, clientType, isRead, nickName, extension, super.buildUnknownFields());
    }
  }

  /**
   * The adapter is declared length-delimited, so when this message is nested inside another it is
   * written as a length prefix followed by the bytes counted in encodedSize.
   */
  private static final class ProtoAdapter_GroupMessage extends ProtoAdapter<GroupMessage> {
    ProtoAdapter_GroupMessage() {
      super(FieldEncoding.LENGTH_DELIMITED, GroupMessage.class);
    }

    @Override
    public int encodedSize(GroupMessage value) {
      // This has to match encode field for field. For senderId=300, content "hi" and isRead=true
      // with everything else null, the size is 3 (key plus two-byte varint) + 4 (key, length, two
      // bytes) + 2 = 9, plus the unknown bytes; all twelve tags fit in a one-byte key.
      return (value.senderId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.senderId) : 0)
          + (value.groupId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.groupId) : 0)
          + (value.msgType != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.msgType) : 0)
          + (value.msgSubType != null ? ProtoAdapter.INT32.encodedSizeWithTag(4, value.msgSubType) : 0)
          + (value.content != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.content) : 0)
          + (value.token != null ? ProtoAdapter.UINT64.encodedSizeWithTag(6, value.token) : 0)
          + (value.msgId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(7, value.msgId) : 0)
          + (value.time != null ? ProtoAdapter.UINT64.encodedSizeWithTag(8, value.time) : 0)
          + (value.clientType != null ? ProtoAdapter.INT32.encodedSizeWithTag(9, value.clientType) : 0)
          + (value.isRead != null ? ProtoAdapter.BOOL.encodedSizeWithTag(10, value.isRead) : 0)
          + (value.nickName != null ? ProtoAdapter.STRING.encodedSizeWithTag(11, value.nickName) : 0)
          + (value.extension != null ? ProtoAdapter.STRING.encodedSizeWithTag(12, value.extension) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GroupMessage value) throws IOException {
      if (value.senderId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.senderId);
      if (value.groupId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.groupId);
      if (value.msgType != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.msgType);
      if (value.msgSubType != null) ProtoAdapter.INT32.encodeWithTag(writer, 4, value.msgSubType);
      if (value.content != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.content);
      if (value.token != null) ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.token);
      if (value.msgId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 7, value.msgId);
      if (value.time != null) ProtoAdapter.UINT64.encodeWithTag(writer, 8, value.time);
      if (value.clientType != null) ProtoAdapter.INT32.encodeWithTag(writer, 9, value.clientType);
      if (value.isRead != null) ProtoAdapter.BOOL.encodeWithTag(writer, 10, value.isRead);
      if (value.nickName != null) ProtoAdapter.STRING.encodeWithTag(writer, 11, value.nickName);
      if (value.extension != null) ProtoAdapter.STRING.encodeWithTag(writer, 12, value.extension);
      // Unknown fields go out last, after the known tags, whatever their position in the bytes
      // they were read from.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GroupMessage decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // This local holds the reader's nesting token for endMessage and is unrelated to the
      // message's token field, which case 6 fills.
      long token = reader.beginMessage();
      // nextTag yields -1 at the end of this message, and if a tag appears twice the later value
      // replaces the earlier one through its setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.senderId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.groupId(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.msgType(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.msgSubType(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.content(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.token(ProtoAdapter.UINT64.decode(reader)); break;
          case 7: builder.msgId(ProtoAdapter.UINT64.decode(reader)); break;
          case 8: builder.time(ProtoAdapter.UINT64.decode(reader)); break;
          case 9: builder.clientType(ProtoAdapter.INT32.decode(reader)); break;
          case 10: builder.isRead(ProtoAdapter.BOOL.decode(reader)); break;
          case 11: builder.nickName(ProtoAdapter.STRING.decode(reader)); break;
          case 12: builder.extension(ProtoAdapter.STRING.decode(reader)); break;
          // An unrecognised tag is read by its wire type and stored as an unknown field rather
          // than dropped, so re-encoding keeps it.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // This closes the nested read that beginMessage opened and must be given that same token.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public GroupMessage redact(GroupMessage value) {
      // Only the unknown fields are removed, and content, nickName and every other field are
      // copied as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
