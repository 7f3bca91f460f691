/*
 * Models a protobuf notification that pairs a required unsigned 64-bit userId with a required
 * string nickname. Decoding fills a Builder tag by tag, and its build() rejects a message lacking
 * either field. Encoding writes both fields without null checks, relying on that rule.
 * Unrecognised tags survive decoding and are appended unchanged when the message is written again.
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

public final class NicknameUpdateNotify extends Message<NicknameUpdateNotify, NicknameUpdateNotify.Builder> {
  public static final ProtoAdapter<NicknameUpdateNotify> ADAPTER = new ProtoAdapter_NicknameUpdateNotify();

  private static final long serialVersionUID = 0L;

  /**
   * Not used as a fallback: both fields are required, so decode never produces a message where
   * they are absent.
   */
  public static final Long DEFAULT_USERID = 0L;

  public static final String DEFAULT_NICKNAME = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long userId;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String nickname;

  public NicknameUpdateNotify(Long userId, String nickname) {
    this(userId, nickname, ByteString.EMPTY);
  }

  public NicknameUpdateNotify(Long userId, String nickname, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.userId = userId;
    this.nickname = nickname;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.userId = userId;
    builder.nickname = nickname;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof NicknameUpdateNotify)) return false;
    NicknameUpdateNotify o = (NicknameUpdateNotify) other;
    // Both fields are compared with direct equals calls because build() guarantees neither is
    // null; only messages from the public constructors could break that.
    return unknownFields().equals(o.unknownFields())
        && userId.equals(o.userId)
        && nickname.equals(o.nickname);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // With both fields required, every step adds a real hash, e.g.
      // ((U*37+userId.hashCode())*37+nickname.hashCode()) for unknown-field hash U.
      result = result * 37 + userId.hashCode();
      result = result * 37 + nickname.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", userId=").append(userId);
    builder.append(", nickname=").append(nickname);
    // Both fields are always appended, so the leading ", " always exists for replace to overwrite.
    return builder.replace(0, 2, "NicknameUpdateNotify{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<NicknameUpdateNotify, Builder> {
    public Long userId;

    public String nickname;

    public Builder() {
    }

    public Builder userId(Long userId) {
      this.userId = userId;
      return this;
    }

    public Builder nickname(String nickname) {
      this.nickname = nickname;
      return this;
    }

    @Override
    public NicknameUpdateNotify build() {
      // Checks both fields together, so the exception from missingRequiredFields names every
      // missing one rather than only the first.
      if (userId == null
          || nickname == null) {
        throw Internal.missingRequiredFields(userId, "userId",
            nickname, "nickname");
      }
      return new NicknameUpdateNotify(userId, nickname, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_NicknameUpdateNotify extends ProtoAdapter<NicknameUpdateNotify> {
    ProtoAdapter_NicknameUpdateNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, NicknameUpdateNotify.class);
    }

    @Override
    public int encodedSize(NicknameUpdateNotify value) {
      // A string costs a key byte, a varint length and its UTF-8 bytes. userId 1 with nickname
      // "abc" sizes to (1+1)+(1+1+3) = 7.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.nickname)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, NicknameUpdateNotify value) throws IOException {
      // Written unconditionally in tag order, then the preserved unknown bytes follow verbatim.
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.nickname);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public NicknameUpdateNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Each tag is decoded into the builder; an unrecognised one is read by its wire type and
      // kept, so later fields still line up.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.userId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.nickname(ProtoAdapter.STRING.decode(reader)); break;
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
    public NicknameUpdateNotify redact(NicknameUpdateNotify value) {
      // Both required values survive redaction; only unknown fields are removed.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
