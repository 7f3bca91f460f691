/*
 * Wraps a repeated list of ChatMsg messages under tag 1 and converts it to and from the wire
 * format. The Builder starts with an empty mutable list. decode appends to that list one element
 * per occurrence of tag 1, in arrival order, and then builds. The constructor passes the list
 * through Internal.immutableCopyOf before storing it. Unknown tags are kept and re-emitted after
 * the list on encode.
 */
package RM.XChat;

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

public final class CacheMsg extends Message<CacheMsg, CacheMsg.Builder> {
  public static final ProtoAdapter<CacheMsg> ADAPTER = new ProtoAdapter_CacheMsg();

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "RM.XChat.ChatMsg#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<ChatMsg> cacheChatMsg;

  public CacheMsg(List<ChatMsg> cacheChatMsg) {
    this(cacheChatMsg, ByteString.EMPTY);
  }

  public CacheMsg(List<ChatMsg> cacheChatMsg, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // equals, hashCode and toString call methods on this field directly, so they rely on it being
    // set here.
    this.cacheChatMsg = Internal.immutableCopyOf("cacheChatMsg", cacheChatMsg);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.cacheChatMsg = Internal.copyOf("cacheChatMsg", cacheChatMsg);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CacheMsg)) return false;
    CacheMsg o = (CacheMsg) other;
    // Equality is element by element in order, so the same ChatMsg entries in a different order
    // make the messages unequal.
    return unknownFields().equals(o.unknownFields())
        && cacheChatMsg.equals(o.cacheChatMsg);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + cacheChatMsg.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty list is left out, so a message with no entries prints as "CacheMsg{}".
    if (!cacheChatMsg.isEmpty()) builder.append(", cacheChatMsg=").append(cacheChatMsg);
    return builder.replace(0, 2, "CacheMsg{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CacheMsg, Builder> {
    public List<ChatMsg> cacheChatMsg;

    public Builder() {
      // Starting from an empty list lets decode append without a null check.
      cacheChatMsg = Internal.newMutableList();
    }

    /**
     * Every element is checked for null. The caller's list itself is then stored, so changes made
     * to it before build() show up in the built message.
     */
    public Builder cacheChatMsg(List<ChatMsg> cacheChatMsg) {
      Internal.checkElementsNotNull(cacheChatMsg);
      this.cacheChatMsg = cacheChatMsg;
      return this;
    }

    @Override
    public CacheMsg build() {
      return new CacheMsg(cacheChatMsg, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CacheMsg extends ProtoAdapter<CacheMsg> {
    ProtoAdapter_CacheMsg() {
      super(FieldEncoding.LENGTH_DELIMITED, CacheMsg.class);
    }

    @Override
    public int encodedSize(CacheMsg value) {
      // Each entry is written as its own tag-1 record with a length prefix, so the size sums key,
      // length and body for every element. An empty list adds nothing.
      return ChatMsg.ADAPTER.asRepeated().encodedSizeWithTag(1, value.cacheChatMsg)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CacheMsg value) throws IOException {
      ChatMsg.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.cacheChatMsg);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CacheMsg decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Appends straight to the builder's list, bypassing the setter. Each occurrence decodes
          // one whole nested ChatMsg.
          case 1: builder.cacheChatMsg.add(ChatMsg.ADAPTER.decode(reader)); break;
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
    public CacheMsg redact(CacheMsg value) {
      Builder builder = value.newBuilder();
      // Each nested ChatMsg is redacted by its own adapter before the unknown fields are cleared.
      Internal.redactElements(builder.cacheChatMsg, ChatMsg.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
