/*
 * Defines a pushed protobuf message, built with Wire, that carries a list of OnlineUser entries,
 * an unsigned 64-bit timestamp and an extension string. Values are set on the mutable Builder,
 * frozen by build() into an immutable message, and converted to and from bytes by the nested
 * adapter exposed as ADAPTER. Unrecognized fields are kept as unknown fields so they survive a
 * decode and re-encode.
 */
package Mic;

import Mic.Model.OnlineUser;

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
 * 在线用户列表通知(主动推送)
 */
public final class OnlineUserNotify extends Message<OnlineUserNotify, OnlineUserNotify.Builder> {
  public static final ProtoAdapter<OnlineUserNotify> ADAPTER = new ProtoAdapter_OnlineUserNotify();

  private static final long serialVersionUID = 0L;

  /**
   * Nothing in this class applies these defaults, so an absent timestamp or extend stays null
   * after decode or build.
   */
  public static final Long DEFAULT_TIMESTAMP = 0L;

  public static final String DEFAULT_EXTEND = "";

  @WireField(
      tag = 1,
      adapter = "Mic.Model.OnlineUser#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<OnlineUser> onlineUsers;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long timestamp;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String extend;

  public OnlineUserNotify(List<OnlineUser> onlineUsers, Long timestamp, String extend) {
    this(onlineUsers, timestamp, extend, ByteString.EMPTY);
  }

  public OnlineUserNotify(List<OnlineUser> onlineUsers, Long timestamp, String extend, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Held as an immutable copy, so later edits to the builder's or the caller's list cannot
    // change a built message.
    this.onlineUsers = Internal.immutableCopyOf("onlineUsers", onlineUsers);
    this.timestamp = timestamp;
    this.extend = extend;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.onlineUsers = Internal.copyOf("onlineUsers", onlineUsers);
    builder.timestamp = timestamp;
    builder.extend = extend;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof OnlineUserNotify)) return false;
    OnlineUserNotify o = (OnlineUserNotify) other;
    // Unknown fields count toward equality, so two messages with the same known fields but
    // different preserved extra bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && onlineUsers.equals(o.onlineUsers)
        && Internal.equals(timestamp, o.timestamp)
        && Internal.equals(extend, o.extend);
  }

  @Override
  public int hashCode() {
    // The superclass field hashCode caches the result, with 0 meaning not yet computed. Each step
    // multiplies by 37 and adds the next field's hash, null counting as 0, so the value is
    // ((u*37+l)*37+t)*37+e with int wrap-around.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + onlineUsers.hashCode();
      result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
      result = result * 37 + (extend != null ? extend.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!onlineUsers.isEmpty()) builder.append(", onlineUsers=").append(onlineUsers);
    if (timestamp != null) builder.append(", timestamp=").append(timestamp);
    if (extend != null) builder.append(", extend=").append(extend);
    // Each present field added a leading comma and space, and the first two characters are swapped
    // for the class name. If nothing was added the buffer is empty, replace clamps its end to 0,
    // and the result is OnlineUserNotify{}.
    return builder.replace(0, 2, "OnlineUserNotify{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<OnlineUserNotify, Builder> {
    public List<OnlineUser> onlineUsers;

    public Long timestamp;

    public String extend;

    /**
     * Starts empty and mutable because decode appends users straight into it.
     */
    public Builder() {
      onlineUsers = Internal.newMutableList();
    }

    /**
     * 在线用户列表
     */
    public Builder onlineUsers(List<OnlineUser> onlineUsers) {
      // Rejects null elements; the caller's list is stored as is and is copied only when build()
      // runs.
      Internal.checkElementsNotNull(onlineUsers);
      this.onlineUsers = onlineUsers;
      return this;
    }

    /**
     * 时间戳
     */
    public Builder timestamp(Long timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    /**
     * 扩展字段
     */
    public Builder extend(String extend) {
      this.extend = extend;
      return this;
    }

    @Override
    public OnlineUserNotify build() {
      return new OnlineUserNotify(onlineUsers, timestamp, extend, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_OnlineUserNotify extends ProtoAdapter<OnlineUserNotify> {
    ProtoAdapter_OnlineUserNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, OnlineUserNotify.class);
    }

    @Override
    public int encodedSize(OnlineUserNotify value) {
      // Must match exactly what encode writes. Each list element costs its own tag and length, an
      // empty list adds 0, and null optional fields add nothing.
      return OnlineUser.ADAPTER.asRepeated().encodedSizeWithTag(1, value.onlineUsers)
          + (value.timestamp != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.timestamp) : 0)
          + (value.extend != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.extend) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, OnlineUserNotify value) throws IOException {
      OnlineUser.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.onlineUsers);
      if (value.timestamp != null) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.timestamp);
      if (value.extend != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.extend);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public OnlineUserNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag gives -1 at the end of this message. A repeated tag 1 appends another user, while
      // a repeated tag 2 or 3 overwrites, so the last value wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.onlineUsers.add(OnlineUser.ADAPTER.decode(reader)); break;
          case 2: builder.timestamp(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.extend(ProtoAdapter.STRING.decode(reader)); break;
          // Unrecognized tags are read by their wire type and kept, so re-encoding writes them
          // back.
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
    public OnlineUserNotify redact(OnlineUserNotify value) {
      Builder builder = value.newBuilder();
      // Redacts each user in place through OnlineUser's adapter; the source message is unchanged
      // because newBuilder gave a copied list. Unknown fields are then dropped.
      Internal.redactElements(builder.onlineUsers, OnlineUser.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
