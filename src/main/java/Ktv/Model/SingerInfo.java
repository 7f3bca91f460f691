/*
 * Wire protobuf message holding a singer's required unsigned 64-bit userId (tag 1) and optional
 * nickName (tag 2). Values are assembled through Builder, whose build enforces userId. The nested
 * adapter converts them to and from bytes, carrying unrecognised fields in unknownFields so they
 * are written back after the known ones. newBuilder copies an instance for modification, and
 * redact strips the unknown fields.
 */
package Ktv.Model;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class SingerInfo
  extends Message<SingerInfo, SingerInfo.Builder>
{
  public static final ProtoAdapter<SingerInfo> ADAPTER = new ProtoAdapter_SingerInfo();
  public static final String DEFAULT_NICKNAME = "";
  public static final Long DEFAULT_USERID = Long.valueOf(0L);
  private static final long serialVersionUID = 0L;
  /**
   * Optional: null means absent, and encode, encodedSize, hashCode and toString all skip it.
   */
  @WireField(adapter="com.squareup.wire.ProtoAdapter#STRING", tag=2)
  public final String nickName;
  /**
   * Required: build rejects null, and encode writes it unconditionally.
   */
  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT64", label=WireField.Label.REQUIRED, tag=1)
  public final Long userId;
  
  public SingerInfo(Long userId, String nickName)
  {
    this(userId, nickName, ByteString.EMPTY);
  }
  
  public SingerInfo(Long userId, String nickName, ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    this.userId = userId;
    this.nickName = nickName;
  }
  
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof SingerInfo)) {
      return false;
    }
    SingerInfo info = (SingerInfo)other;
    // Unknown fields take part in equality, so two singers differing only in unrecognised wire
    // data are unequal; nickName is compared through Internal.equals, which accepts null on both
    // sides.
    return (unknownFields().equals(info.unknownFields())) && (this.userId.equals(info.userId)) && (Internal.equals(this.nickName, info.nickName));
  }
  
  public int hashCode()
  {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
    // hash that works out to 0 is recomputed on every call.
    int result = this.hashCode;
    if (result == 0)
    {
      int unknownHash = unknownFields().hashCode();
      int userIdHash = this.userId.hashCode();
      int nickNameHash = 0;
      if (this.nickName != null) {
        nickNameHash = this.nickName.hashCode();
      }
      // Folds unknown fields, userId, then nickName with multiplier 37; e.g. no unknown fields,
      // userId 5 and null nickName give (0*37+5)*37+0 = 185.
      this.hashCode = (nickNameHash + (unknownHash * 37 + userIdHash) * 37);
      result = this.hashCode;
    }
    return result;
  }
  
  public Builder newBuilder()
  {
    Builder builder = new Builder();
    builder.userId = this.userId;
    builder.nickName = this.nickName;
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append(", userId=").append(this.userId);
    if (this.nickName != null) {
      builder.append(", nickName=").append(this.nickName);
    }
    // The leading ", " from the userId part is swapped for the class prefix, giving e.g.
    // SingerInfo{userId=5, nickName=x}.
    return builder.replace(0, 2, "SingerInfo{").append('}').toString();
  }
  
  private static final class ProtoAdapter_SingerInfo
    extends ProtoAdapter<SingerInfo>
  {
    ProtoAdapter_SingerInfo()
    {
      super(FieldEncoding.LENGTH_DELIMITED, SingerInfo.class);
    }
    
    public int encodedSize(SingerInfo info)
    {
      int userIdSize = ProtoAdapter.UINT64.encodedSizeWithTag(1, info.userId);
      int nickNameSize;
      if (info.nickName != null) {
        nickNameSize = ProtoAdapter.STRING.encodedSizeWithTag(2, info.nickName);
      } else {
        nickNameSize = 0;
      }
      // Sums each present field's tag-plus-value bytes and the raw unknown bytes, matching exactly
      // what encode writes.
      return info.unknownFields().size() + (userIdSize + nickNameSize);
    }
    
    public void encode(ProtoWriter writer, SingerInfo info)
      throws IOException
    {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, info.userId);
      if (info.nickName != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 2, info.nickName);
      }
      // Unknown fields are copied verbatim after the known ones, so unrecognised fields survive a
      // decode followed by an encode.
      writer.writeBytes(info.unknownFields());
    }
    
    public SingerInfo decode(ProtoReader reader)
      throws IOException
    {
      SingerInfo.Builder builder = new SingerInfo.Builder();
      // The token from beginMessage is needed by endMessage to close this nested length; nextTag
      // yields -1 once the message's bytes are exhausted.
      long token = reader.beginMessage();
      for (;;)
      {
        int tag = reader.nextTag();
        if (tag == -1) {
          break;
        }
        switch (tag)
        {
        case 1: 
          builder.userId(ProtoAdapter.UINT64.decode(reader));
          break;
        case 2: 
          builder.nickName(ProtoAdapter.STRING.decode(reader));
          break;
        default: 
          // Unrecognised tags are read with the raw adapter for their wire encoding and kept
          // rather than dropped.
          FieldEncoding encoding = reader.peekFieldEncoding();
          builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
        }
      }
      reader.endMessage(token);
      // Build throws if tag 1 never appeared, so input without userId fails to decode.
      return builder.build();
    }
    
    public SingerInfo redact(SingerInfo info)
    {
      SingerInfo.Builder builder = info.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
  
  public static final class Builder
    extends Message.Builder<SingerInfo, Builder>
  {
    public String nickName;
    public Long userId;
    
    public Builder userId(Long userId)
    {
      this.userId = userId;
      return this;
    }
    
    public Builder nickName(String nickName)
    {
      this.nickName = nickName;
      return this;
    }
    
    public SingerInfo build()
    {
      // The exception from Internal.missingRequiredFields names the null required field, here only
      // userId.
      if (this.userId == null) {
        throw Internal.missingRequiredFields(this.userId, "userId");
      }
      return new SingerInfo(this.userId, this.nickName, buildUnknownFields());
    }
  }
}
