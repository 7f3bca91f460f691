/*
 * Immutable protobuf message carrying a required user id, an optional nickname, an optional
 * integer result code and an optional text, together with its Wire codec. Instances come from the
 * Builder or the public constructors. The shared ADAPTER writes the four tagged fields plus any
 * preserved unknown bytes, and decodes them back through the same Builder. Decoding therefore hits
 * the same required-field check as hand-built messages.
 */
package SIG.Mic;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class InviteResultMsg extends Message<InviteResultMsg, InviteResultMsg.Builder> {
  public static final ProtoAdapter<InviteResultMsg> ADAPTER = new ProtoAdapter_InviteResultMsg();

  private static final long serialVersionUID = 0L;

  /**
   * These proto defaults are never substituted by this class, so a field that was not set or
   * decoded stays null.
   */
  public static final Long DEFAULT_TOUSERID = 0L;

  public static final String DEFAULT_NICKNAME = "";

  public static final Integer DEFAULT_APPLYRESULT = 0;

  public static final String DEFAULT_MSG = "";

  /**
   * UINT64 on the wire but a signed Long in Java, so unsigned ids at or above 2^63 show up as
   * negative numbers.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long toUserId;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String nickname;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer applyResult;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String msg;

  public InviteResultMsg(Long toUserId, String nickname, Integer applyResult, String msg) {
    this(toUserId, nickname, applyResult, msg, ByteString.EMPTY);
  }

  public InviteResultMsg(Long toUserId, String nickname, Integer applyResult, String msg,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.toUserId = toUserId;
    this.nickname = nickname;
    this.applyResult = applyResult;
    this.msg = msg;
  }

  /**
   * Copies every field and the unknown bytes into a fresh mutable builder, so edits there yield a
   * new message and leave this one unchanged.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.toUserId = toUserId;
    builder.nickname = nickname;
    builder.applyResult = applyResult;
    builder.msg = msg;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof InviteResultMsg)) return false;
    InviteResultMsg o = (InviteResultMsg) other;
    // The required toUserId is compared directly, relying on build() having rejected null;
    // optional fields use the null-tolerant Internal.equals, so two absent values match.
    return unknownFields().equals(o.unknownFields())
        && toUserId.equals(o.toUserId)
        && Internal.equals(nickname, o.nickname)
        && Internal.equals(applyResult, o.applyResult)
        && Internal.equals(msg, o.msg);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, with 0 meaning not computed, so a hash that
    // happens to be 0 is recomputed on every call. With only toUserId set, the result is (u*37 +
    // toUserId.hashCode())*37^3, where u is the unknown-fields hash.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + toUserId.hashCode();
      result = result * 37 + (nickname != null ? nickname.hashCode() : 0);
      result = result * 37 + (applyResult != null ? applyResult.hashCode() : 0);
      result = result * 37 + (msg != null ? msg.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each part starts with ", " and the first two characters are then replaced by the class name;
    // toUserId is always appended first, so that prefix exists. Example: toUserId=5, applyResult=1
    // gives InviteResultMsg{toUserId=5, applyResult=1}.
    StringBuilder builder = new StringBuilder();
    builder.append(", toUserId=").append(toUserId);
    if (nickname != null) builder.append(", nickname=").append(nickname);
    if (applyResult != null) builder.append(", applyResult=").append(applyResult);
    if (msg != null) builder.append(", msg=").append(msg);
    return builder.replace(0, 2, "InviteResultMsg{").append('}').toString();
  }

  /**
   * Mutable accumulator that the decoder fills tag by tag, so a repeated tag overwrites the
   * earlier value.
   */
  public static final class Builder extends Message.Builder<InviteResultMsg, Builder> {
    public Long toUserId;

    public String nickname;

    public Integer applyResult;

    public String msg;

    public Builder() {
    }

    public Builder toUserId(Long toUserId) {
      this.toUserId = toUserId;
      return this;
    }

    public Builder nickname(String nickname) {
      this.nickname = nickname;
      return this;
    }

    public Builder applyResult(Integer applyResult) {
      this.applyResult = applyResult;
      return this;
    }

    public Builder msg(String msg) {
      this.msg = msg;
      return this;
    }

    @Override
    public InviteResultMsg build() {
      // Only toUserId is checked, and the thrown exception names it; decode surfaces the same
      // failure when tag 1 was absent.
      if (toUserId == null) {
        throw Internal.missingRequiredFields(toUserId, "toUserId");
      }
      return new InviteResultMsg(toUserId, nickname, applyResult, msg, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_InviteResultMsg extends ProtoAdapter<InviteResultMsg> {
    ProtoAdapter_InviteResultMsg() {
      super(FieldEncoding.LENGTH_DELIMITED, InviteResultMsg.class);
    }

    @Override
    public int encodedSize(InviteResultMsg value) {
      // Must match what encode() writes, and null optional fields add nothing. Example:
      // toUserId=300 and applyResult=-1 give 1 tag byte plus 2 varint bytes, and 1 tag byte plus
      // 10 bytes, because a negative INT32 is sign-extended to a ten-byte varint. That totals 14
      // bytes.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.toUserId)
          + (value.nickname != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.nickname) : 0)
          + (value.applyResult != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.applyResult) : 0)
          + (value.msg != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.msg) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, InviteResultMsg value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.toUserId);
      if (value.nickname != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.nickname);
      if (value.applyResult != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.applyResult);
      if (value.msg != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.msg);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public InviteResultMsg decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token must be handed back to endMessage so the reader returns to the enclosing
      // message's bounds.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.toUserId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.nickname(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.applyResult(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.msg(ProtoAdapter.STRING.decode(reader)); break;
          // Unrecognised tags are read with the raw adapter for their wire type and kept, so
          // re-encoding preserves them.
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
    public InviteResultMsg redact(InviteResultMsg value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
