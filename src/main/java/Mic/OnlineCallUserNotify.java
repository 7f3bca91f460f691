/*
 * Holds a Wire protobuf message carrying a list of OnlineCallUser entries (repeated, tag 1), an
 * optional uint64 timestamp (tag 2) and an optional extend string (tag 3). Instances are immutable
 * and are made through Builder, either by callers or by the nested adapter's decode, which fills a
 * Builder tag by tag and then calls build(). encode and encodedSize visit the same fields in the
 * same order and must stay in step. redact goes through newBuilder to produce a copy without
 * unknown fields. Tags the adapter does not recognise are kept as unknown fields, so re-encoding
 * does not drop them.
 */
package Mic;

import Mic.Model.OnlineCallUser;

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

public final class OnlineCallUserNotify
  extends Message<OnlineCallUserNotify, OnlineCallUserNotify.Builder>
{
  public static final String DEFAULT_EXTEND = "";
  public static final ProtoAdapter<OnlineCallUserNotify> ADAPTER = new ProtoAdapter_OnlineCallUserNotify();
  public static final Long DEFAULT_TIMESTAMP = Long.valueOf(0L);
  private static final long serialVersionUID = 0L;
  @WireField(tag=3, adapter="com.squareup.wire.ProtoAdapter#STRING")
  public final String extend;
  /**
   * A decoded message with no tag-1 entries gets an empty list here, not null, because the
   * builder's list starts empty; toString and encode treat an empty list as absent.
   */
  @WireField(adapter="Mic.Model.OnlineCallUser#ADAPTER", label=WireField.Label.REPEATED, tag=1)
  public final List<OnlineCallUser> onlineUsers;
  /**
   * Null when tag 2 was absent; a uint64 above Long.MAX_VALUE is held as a negative Long.
   */
  @WireField(tag=2, adapter="com.squareup.wire.ProtoAdapter#UINT64")
  public final Long timestamp;
  
  public OnlineCallUserNotify(List<OnlineCallUser> onlineUsers, Long timestamp, String extend)
  {
    this(onlineUsers, timestamp, extend, ByteString.EMPTY);
  }
  
  public OnlineCallUserNotify(List<OnlineCallUser> onlineUsers, Long timestamp, String extend, ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    // Stores an immutable copy, so later edits to the builder's or the caller's list do not change
    // this message.
    this.onlineUsers = Internal.immutableCopyOf("onlineUsers", onlineUsers);
    this.timestamp = timestamp;
    this.extend = extend;
  }
  
  public Builder newBuilder()
  {
    Builder builder = new Builder();
    // Gives the builder a mutable copy, because the message's own list is immutable and
    // decode-style add calls on the builder must work.
    builder.onlineUsers = Internal.copyOf("onlineUsers", this.onlineUsers);
    builder.timestamp = this.timestamp;
    builder.extend = this.extend;
    // Carries the unknown fields over, so a message rebuilt from this builder still re-encodes
    // them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof OnlineCallUserNotify)) {
      return false;
    }
    OnlineCallUserNotify notify = (OnlineCallUserNotify)other;
    // Unknown fields take part in equality, so two messages with equal known fields but different
    // unknown tags are unequal; Internal.equals compares the nullable fields null-safely.
    return (unknownFields().equals(notify.unknownFields())) && (this.onlineUsers.equals(notify.onlineUsers)) && (Internal.equals(this.timestamp, notify.timestamp)) && (Internal.equals(this.extend, notify.extend));
  }
  
  public int hashCode()
  {
    // hashCode is a cache field inherited from Message, where 0 means not yet computed, so a hash
    // that really is 0 is recomputed on each call. Example, taking the unknown-field hash as 0,
    // with an empty list (hash 1), timestamp 5 and no extend: ((0*37+1)*37+5)*37+0 = 1554.
    int result = this.hashCode;
    if (result == 0)
    {
      result = unknownFields().hashCode();
      result = result * 37 + this.onlineUsers.hashCode();
      result = result * 37 + (this.timestamp != null ? this.timestamp.hashCode() : 0);
      result = result * 37 + (this.extend != null ? this.extend.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
  
  public String toString()
  {
    StringBuilder stringBuilder = new StringBuilder();
    if (!this.onlineUsers.isEmpty()) {
      stringBuilder.append(", onlineUsers=").append(this.onlineUsers);
    }
    if (this.timestamp != null) {
      stringBuilder.append(", timestamp=").append(this.timestamp);
    }
    if (this.extend != null) {
      stringBuilder.append(", extend=").append(this.extend);
    }
    // Every part starts with ", ", so replacing the first two characters with the class name trims
    // the leading separator; with all fields empty the buffer is empty, replace clamps to its
    // length, and the result is OnlineCallUserNotify{}.
    return stringBuilder.replace(0, 2, "OnlineCallUserNotify{").append('}').toString();
  }
  
  private static final class ProtoAdapter_OnlineCallUserNotify
    extends ProtoAdapter<OnlineCallUserNotify>
  {
    ProtoAdapter_OnlineCallUserNotify()
    {
      super(FieldEncoding.LENGTH_DELIMITED, OnlineCallUserNotify.class);
    }
    
    public OnlineCallUserNotify decode(ProtoReader reader)
      throws IOException
    {
      OnlineCallUserNotify.Builder builder = new OnlineCallUserNotify.Builder();
      // endMessage needs the token from beginMessage to close this message's bounds; nextTag
      // returns -1 once those bounds are reached.
      long beginMessage = reader.beginMessage();
      for (;;)
      {
        int nextTag = reader.nextTag();
        if (nextTag == -1) {
          break;
        }
        switch (nextTag)
        {
        default: 
          FieldEncoding encoding = reader.peekFieldEncoding();
          // An unrecognised tag is read raw according to its wire encoding and kept on the
          // builder, so it survives a decode-encode round trip.
          builder.addUnknownField(nextTag, encoding, encoding.rawProtoAdapter().decode(reader));
          break;
        case 1: 
          // Each tag-1 occurrence appends one user, so entries keep their wire order.
          builder.onlineUsers.add(OnlineCallUser.ADAPTER.decode(reader));
          break;
        case 2: 
          // A scalar tag that appears twice overwrites the earlier value, so the last one read
          // wins.
          builder.timestamp(ProtoAdapter.UINT64.decode(reader));
          break;
        case 3: 
          builder.extend(ProtoAdapter.STRING.decode(reader));
        }
      }
      reader.endMessage(beginMessage);
      return builder.build();
    }
    
    public void encode(ProtoWriter writer, OnlineCallUserNotify notify)
      throws IOException
    {
      // An empty list writes nothing; fields go out in tag order, and unknown fields come last.
      OnlineCallUser.ADAPTER.asRepeated().encodeWithTag(writer, 1, notify.onlineUsers);
      if (notify.timestamp != null) {
        ProtoAdapter.UINT64.encodeWithTag(writer, 2, notify.timestamp);
      }
      if (notify.extend != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 3, notify.extend);
      }
      writer.writeBytes(notify.unknownFields());
    }
    
    public int encodedSize(OnlineCallUserNotify notify)
    {
      // Must add up exactly the bytes encode writes, because the length prefix for this message
      // when nested comes from it.
      int usersSize = OnlineCallUser.ADAPTER.asRepeated().encodedSizeWithTag(1, notify.onlineUsers);
      int timestampSize = notify.timestamp != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, notify.timestamp) : 0;
      int extendSize = notify.extend != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, notify.extend) : 0;
      return usersSize + timestampSize + extendSize + notify.unknownFields().size();
    }
    
    public OnlineCallUserNotify redact(OnlineCallUserNotify notify)
    {
      OnlineCallUserNotify.Builder builder = notify.newBuilder();
      // Each user is redacted through OnlineCallUser.ADAPTER; timestamp and extend are left
      // unchanged.
      Internal.redactElements(builder.onlineUsers, OnlineCallUser.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
  
  public static final class Builder
    extends Message.Builder<OnlineCallUserNotify, Builder>
  {
    public String extend;
    /**
     * Starts as an empty mutable list so decode can add to it directly.
     */
    public List<OnlineCallUser> onlineUsers = Internal.newMutableList();
    public Long timestamp;
    
    public OnlineCallUserNotify build()
    {
      return new OnlineCallUserNotify(this.onlineUsers, this.timestamp, this.extend, super.buildUnknownFields());
    }
    
    public Builder extend(String extend)
    {
      this.extend = extend;
      return this;
    }
    
    public Builder onlineUsers(List<OnlineCallUser> onlineUsers)
    {
      // Rejects a list with null elements; the list itself is kept by reference until build()
      // copies it.
      Internal.checkElementsNotNull(onlineUsers);
      this.onlineUsers = onlineUsers;
      return this;
    }
    
    public Builder timestamp(Long timestamp)
    {
      this.timestamp = timestamp;
      return this;
    }
  }
}
