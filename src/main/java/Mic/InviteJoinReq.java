/*
 * Represents a protobuf message describing an invitation from one user to another within a group,
 * and converts it to and from the wire format. The immutable message holds eight fields, four of
 * them required (appId, groupId, uid, toUid); the Builder gathers values and build() rejects any
 * missing required field. newBuilder() copies an instance back into a Builder for edits. The
 * private adapter computes sizes, writes fields in tag order 1 to 8 followed by preserved unknown
 * bytes, and decodes by feeding each tag into a Builder before calling build().
 */
package Mic;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class InviteJoinReq extends Message<InviteJoinReq,InviteJoinReq.Builder> {
  /**
   * Single codec instance handed to the Message base class; all serialization of this type goes
   * through it, so its size, encode and decode methods must agree on tags and types.
   */
  public static final ProtoAdapter<InviteJoinReq> ADAPTER=new ProtoAdapter_InviteJoinReq();
  
  private static final long serialVersionUID=0L;
  
  /**
   * Unset optional fields remain null throughout; none of these defaults are filled in by the
   * builder or the adapter.
   */
  public static final Long DEFAULT_UNIQUEID=0L;
  
  public static final Integer DEFAULT_APPID=0;
  
  public static final Long DEFAULT_GROUPID=0L;
  
  public static final Long DEFAULT_UID=0L;
  
  public static final String DEFAULT_NICKNAME="";
  
  public static final Long DEFAULT_TOUID=0L;
  
  public static final String DEFAULT_TONICKNAME="";
  
  public static final Integer DEFAULT_MICTYPE=0;
  
  @WireField(tag=1,adapter="com.squareup.wire.ProtoAdapter#UINT64") 
  public final Long uniqueId;
  
  /**
   * Tags 2, 3, 4 and 6 are required, so build() checks them and encode writes them without null
   * checks.
   */
  @WireField(tag=2,adapter="com.squareup.wire.ProtoAdapter#INT32",label=WireField.Label.REQUIRED) 
  public final Integer appId;
  
  @WireField(tag=3,adapter="com.squareup.wire.ProtoAdapter#UINT64",label=WireField.Label.REQUIRED) 
  public final Long groupId;
  
  @WireField(tag=4,adapter="com.squareup.wire.ProtoAdapter#UINT64",label=WireField.Label.REQUIRED) 
  public final Long uid;
  
  @WireField(tag=5,adapter="com.squareup.wire.ProtoAdapter#STRING") 
  public final String nickname;
  
  @WireField(tag=6,adapter="com.squareup.wire.ProtoAdapter#UINT64",label=WireField.Label.REQUIRED) 
  public final Long toUid;
  
  @WireField(tag=7,adapter="com.squareup.wire.ProtoAdapter#STRING") 
  public final String toNickname;
  
  @WireField(tag=8,adapter="com.squareup.wire.ProtoAdapter#INT32") 
  public final Integer micType;
  
  /**
   * Convenience form for fresh messages: it records no unknown fields by passing ByteString.EMPTY.
   */
  public InviteJoinReq(Long uniqueId,Integer appId,Long groupId,Long uid,String nickname,Long toUid,String toNickname,Integer micType){
    this(uniqueId,appId,groupId,uid,nickname,toUid,toNickname,micType,ByteString.EMPTY);
  }
  
  /**
   * Does no null checking itself; the required-field guarantee comes from build(), which every
   * decode also passes through.
   */
  public InviteJoinReq(Long uniqueId,Integer appId,Long groupId,Long uid,String nickname,Long toUid,String toNickname,Integer micType,ByteString unknownFields){
    super(ADAPTER,unknownFields);
    this.uniqueId=uniqueId;
    this.appId=appId;
    this.groupId=groupId;
    this.uid=uid;
    this.nickname=nickname;
    this.toUid=toUid;
    this.toNickname=toNickname;
    this.micType=micType;
  }
  
  /**
   * Copies all eight fields plus the unknown bytes, so changing one setter and rebuilding leaves
   * every other value, including unrecognised tags, intact.
   */
  public Builder newBuilder(){
    Builder builder=new Builder();
    builder.uniqueId=uniqueId;
    builder.appId=appId;
    builder.groupId=groupId;
    builder.uid=uid;
    builder.nickname=nickname;
    builder.toUid=toUid;
    builder.toNickname=toNickname;
    builder.micType=micType;
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  @Override 
  public boolean equals(Object other){
    if(other==this)     return true;
    
    if(!(other instanceof InviteJoinReq))     return false;
    
    InviteJoinReq o=(InviteJoinReq)other;
    
    // Required fields use plain equals since build() ensures they are non-null, while optional
    // ones go through Internal.equals, which also handles nulls; unknown bytes must match too.
    return unknownFields().equals(o.unknownFields()) && 
    Internal.equals(uniqueId,o.uniqueId) && 
    appId.equals(o.appId) && 
    groupId.equals(o.groupId) && 
    uid.equals(o.uid) && 
    Internal.equals(nickname,o.nickname) && 
    toUid.equals(o.toUid) && 
    Internal.equals(toNickname,o.toNickname) && 
    Internal.equals(micType,o.micType);
  }
  
  @Override 
  public int hashCode(){
    int result=hashCode;
    
    // Hash is computed once and stored in the inherited hashCode field; a result of 0 is
    // indistinguishable from not cached and gets recomputed each call.
    if(result==0){
      result=unknownFields().hashCode();
      // Each field folds in as result*37 plus its hash, with null optionals contributing 0, so
      // field order matters to the final value.
      result=result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      result=result * 37 + appId.hashCode();
      result=result * 37 + groupId.hashCode();
      result=result * 37 + uid.hashCode();
      result=result * 37 + (nickname != null ? nickname.hashCode() : 0);
      result=result * 37 + toUid.hashCode();
      result=result * 37 + (toNickname != null ? toNickname.hashCode() : 0);
      result=result * 37 + (micType != null ? micType.hashCode() : 0);
      hashCode=result;
    }
    
    return result;
  }
  
  @Override 
  public String toString(){
    StringBuilder builder=new StringBuilder();
    if(uniqueId != null)     builder.append(", uniqueId=").append(uniqueId);
    
    builder.append(", appId=").append(appId);
    builder.append(", groupId=").append(groupId);
    builder.append(", uid=").append(uid);
    if(nickname != null)     builder.append(", nickname=").append(nickname);
    
    builder.append(", toUid=").append(toUid);
    if(toNickname != null)     builder.append(", toNickname=").append(toNickname);
    
    if(micType != null)     builder.append(", micType=").append(micType);
    
    // Every part starts with ", ", and appId is always present, so there are always two characters
    // to replace; e.g. ", appId=1, groupId=2, ..." becomes "InviteJoinReq{appId=1, groupId=2,
    // ...}".
    return builder.replace(0,2,"InviteJoinReq{").append('}').toString();
  }
  
  public static final class Builder extends Message.Builder<InviteJoinReq,Builder> {
    public Long uniqueId;
    
    public Integer appId;
    
    public Long groupId;
    
    public Long uid;
    
    public String nickname;
    
    public Long toUid;
    
    public String toNickname;
    
    public Integer micType;
    
    public Builder(){
    }
    
    public Builder uniqueId(Long uniqueId){
      this.uniqueId=uniqueId;
      return this;
    }
    
    public Builder appId(Integer appId){
      this.appId=appId;
      return this;
    }
    
    public Builder groupId(Long groupId){
      this.groupId=groupId;
      return this;
    }
    
    public Builder uid(Long uid){
      this.uid=uid;
      return this;
    }
    
    public Builder nickname(String nickname){
      this.nickname=nickname;
      return this;
    }
    
    public Builder toUid(Long toUid){
      this.toUid=toUid;
      return this;
    }
    
    public Builder toNickname(String toNickname){
      this.toNickname=toNickname;
      return this;
    }
    
    public Builder micType(Integer micType){
      this.micType=micType;
      return this;
    }
    
    @Override 
    public InviteJoinReq build(){
      // Names every missing required field in the exception, so a decoded message lacking tags 2,
      // 3, 4 or 6 fails here rather than producing nulls.
      if(appId == null || groupId == null || uid == null || toUid == null)       throw Internal.missingRequiredFields(appId,"appId",groupId,"groupId",uid,"uid",toUid,"toUid");
      
      return new InviteJoinReq(uniqueId,appId,groupId,uid,nickname,toUid,toNickname,micType,super.buildUnknownFields());
    }
  }
  
  private static final class ProtoAdapter_InviteJoinReq extends ProtoAdapter<InviteJoinReq> {
    ProtoAdapter_InviteJoinReq(){
      super(FieldEncoding.LENGTH_DELIMITED,InviteJoinReq.class);
    }
    
    @Override 
    public int encodedSize(InviteJoinReq value){
      // Must sum exactly the bytes encode writes: each present field costs its tag varint plus its
      // value, e.g. groupId 300 as UINT64 takes 1 tag byte and 2 varint bytes; null optionals add
      // nothing.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1,value.uniqueId): 0) + 
      ProtoAdapter.INT32.encodedSizeWithTag(2,value.appId) + 
      ProtoAdapter.UINT64.encodedSizeWithTag(3,value.groupId) + 
      ProtoAdapter.UINT64.encodedSizeWithTag(4,value.uid) + 
      (value.nickname != null ? ProtoAdapter.STRING.encodedSizeWithTag(5,value.nickname): 0) + 
      ProtoAdapter.UINT64.encodedSizeWithTag(6,value.toUid) + 
      (value.toNickname != null ? ProtoAdapter.STRING.encodedSizeWithTag(7,value.toNickname): 0) + 
      (value.micType != null ? ProtoAdapter.INT32.encodedSizeWithTag(8,value.micType): 0) + 
      value.unknownFields().size();
    }
    
    @Override 
    public void encode(ProtoWriter writer,InviteJoinReq value) throws IOException {
      // Fields are written in ascending tag order with optionals skipped when null; the unknown
      // bytes come last so re-encoding reproduces them verbatim.
      if(value.uniqueId != null)       ProtoAdapter.UINT64.encodeWithTag(writer,1,value.uniqueId);
      
      ProtoAdapter.INT32.encodeWithTag(writer,2,value.appId);
      ProtoAdapter.UINT64.encodeWithTag(writer,3,value.groupId);
      ProtoAdapter.UINT64.encodeWithTag(writer,4,value.uid);
      if(value.nickname != null)       ProtoAdapter.STRING.encodeWithTag(writer,5,value.nickname);
      
      ProtoAdapter.UINT64.encodeWithTag(writer,6,value.toUid);
      if(value.toNickname != null)       ProtoAdapter.STRING.encodeWithTag(writer,7,value.toNickname);
      
      if(value.micType != null)       ProtoAdapter.INT32.encodeWithTag(writer,8,value.micType);
      
      writer.writeBytes(value.unknownFields());
    }
    
    @Override 
    public InviteJoinReq decode(ProtoReader reader) throws IOException {
      Builder builder=new Builder();
      
      long token=reader.beginMessage();
      
      // Reads tags until nextTag reports -1 for the end of this message; fields may arrive in any
      // order and a repeated tag keeps only its last value.
      for(int tag; (tag=reader.nextTag()) != -1; ) {
        switch(tag){
          case 1:builder.uniqueId(ProtoAdapter.UINT64.decode(reader));break;
          case 2:builder.appId(ProtoAdapter.INT32.decode(reader));break;
          case 3:builder.groupId(ProtoAdapter.UINT64.decode(reader));break;
          case 4:builder.uid(ProtoAdapter.UINT64.decode(reader));break;
          case 5:builder.nickname(ProtoAdapter.STRING.decode(reader));break;
          case 6:builder.toUid(ProtoAdapter.UINT64.decode(reader));break;
          case 7:builder.toNickname(ProtoAdapter.STRING.decode(reader));break;
          case 8:builder.micType(ProtoAdapter.INT32.decode(reader));break;
          // Any tag outside 1 to 8 is decoded with the raw adapter for its wire encoding and
          // stored as an unknown field instead of being discarded.
          default:FieldEncoding fieldEncoding=reader.peekFieldEncoding();
            Object value=fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag,fieldEncoding,value);
          
        }
        
      }
      
      // Must pair with the beginMessage call above, passing back its token to close this message's
      // scope in the reader.
      reader.endMessage(token);
      
      // Throws when a required field never appeared in the input.
      return builder.build();
    }
    
    @Override 
    public InviteJoinReq redact(InviteJoinReq value){
      // Clears only the unknown fields; all eight declared fields, including the nicknames, stay
      // as they were.
      Builder builder=value.newBuilder();
      
      builder.clearUnknownFields();
      
      return builder.build();
    }
    
  }
  
}
