/*
 * Represents a protobuf message carrying a result code plus an optional unique id and reason text,
 * and converts it to and from the wire format. Instances are immutable: the nested Builder
 * collects field values and its build() enforces the one required field, while newBuilder() copies
 * an instance back into a Builder for edits. The private adapter turns those fields into tagged
 * bytes and back, keeping any tags it does not recognise as unknown fields so they survive a
 * decode-then-encode round trip.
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

public final class InviteConnectRsp extends Message<InviteConnectRsp,InviteConnectRsp.Builder> {
  /**
   * Shared codec used by the Message base class for serialization; encode, encodedSize and decode
   * below must agree on tags and types.
   */
  public static final ProtoAdapter<InviteConnectRsp> ADAPTER=new ProtoAdapter_InviteConnectRsp();
  
  private static final long serialVersionUID=0L;
  
  /**
   * Absent optional fields stay null in the builder and the instance; these defaults are not
   * substituted by any shown code.
   */
  public static final Long DEFAULT_UNIQUEID=0L;
  
  public static final Integer DEFAULT_RESULTCODE=0;
  
  public static final String DEFAULT_REASON="";
  
  @WireField(tag=1,adapter="com.squareup.wire.ProtoAdapter#UINT64") 
  public final Long uniqueId;
  
  /**
   * Required on the wire, so build() refuses a null value and every encode path writes tag 2
   * unconditionally.
   */
  @WireField(tag=2,adapter="com.squareup.wire.ProtoAdapter#INT32",label=WireField.Label.REQUIRED) 
  public final Integer resultCode;
  
  @WireField(tag=3,adapter="com.squareup.wire.ProtoAdapter#STRING") 
  public final String reason;
  
  public InviteConnectRsp(Long uniqueId,Integer resultCode,String reason){
    this(uniqueId,resultCode,reason,ByteString.EMPTY);
  }
  
  /**
   * Unknown fields are raw bytes of tags not listed here; passing ByteString.EMPTY from the
   * shorter constructor means none were seen.
   */
  public InviteConnectRsp(Long uniqueId,Integer resultCode,String reason,ByteString unknownFields){
    super(ADAPTER,unknownFields);
    this.uniqueId=uniqueId;
    this.resultCode=resultCode;
    this.reason=reason;
  }
  
  /**
   * Copies every field and the unknown bytes, so build() on the result yields an equal message
   * unless a setter changes something.
   */
  public Builder newBuilder(){
    Builder builder=new Builder();
    builder.uniqueId=uniqueId;
    builder.resultCode=resultCode;
    builder.reason=reason;
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  @Override 
  public boolean equals(Object other){
    if(other==this)     return true;
    
    if(!(other instanceof InviteConnectRsp))     return false;
    
    InviteConnectRsp o=(InviteConnectRsp)other;
    
    // resultCode is compared directly rather than through Internal.equals because build()
    // guarantees it is non-null.
    return unknownFields().equals(o.unknownFields()) && 
    Internal.equals(uniqueId,o.uniqueId) && 
    resultCode.equals(o.resultCode) && 
    Internal.equals(reason,o.reason);
  }
  
  @Override 
  public int hashCode(){
    // Caches the hash in the inherited hashCode field; 0 means not yet computed, so a hash that
    // really is 0 is recomputed on each call.
    int result=hashCode;
    
    if(result==0){
      result=unknownFields().hashCode();
      result=result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      result=result * 37 + resultCode.hashCode();
      result=result * 37 + (reason != null ? reason.hashCode() : 0);
      hashCode=result;
    }
    
    return result;
  }
  
  @Override 
  public String toString(){
    StringBuilder builder=new StringBuilder();
    if(uniqueId != null)     builder.append(", uniqueId=").append(uniqueId);
    
    builder.append(", resultCode=").append(resultCode);
    if(reason != null)     builder.append(", reason=").append(reason);
    
    // Every part starts with ", " and the first two characters become the class header; for
    // resultCode 5 alone ", resultCode=5" turns into "InviteConnectRsp{resultCode=5}".
    return builder.replace(0,2,"InviteConnectRsp{").append('}').toString();
  }
  
  public static final class Builder extends Message.Builder<InviteConnectRsp,Builder> {
    public Long uniqueId;
    
    public Integer resultCode;
    
    public String reason;
    
    public Builder(){
    }
    
    public Builder uniqueId(Long uniqueId){
      this.uniqueId=uniqueId;
      return this;
    }
    
    public Builder resultCode(Integer resultCode){
      this.resultCode=resultCode;
      return this;
    }
    
    public Builder reason(String reason){
      this.reason=reason;
      return this;
    }
    
    @Override 
    public InviteConnectRsp build(){
      // Decoded bytes without tag 2 also fail here, because decode ends by calling build().
      if(resultCode == null)       throw Internal.missingRequiredFields(resultCode,"resultCode");
      
      return new InviteConnectRsp(uniqueId,resultCode,reason,super.buildUnknownFields());
    }
  }
  
  private static final class ProtoAdapter_InviteConnectRsp extends ProtoAdapter<InviteConnectRsp> {
    ProtoAdapter_InviteConnectRsp(){
      super(FieldEncoding.LENGTH_DELIMITED,InviteConnectRsp.class);
    }
    
    @Override 
    public int encodedSize(InviteConnectRsp value){
      // Must count exactly what encode writes: null optionals add 0, and e.g. resultCode 0 costs 1
      // tag byte plus 1 varint byte.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1,value.uniqueId): 0) + 
      ProtoAdapter.INT32.encodedSizeWithTag(2,value.resultCode) + 
      (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(3,value.reason): 0) + 
      value.unknownFields().size();
    }
    
    @Override 
    public void encode(ProtoWriter writer,InviteConnectRsp value) throws IOException {
      if(value.uniqueId != null)       ProtoAdapter.UINT64.encodeWithTag(writer,1,value.uniqueId);
      
      ProtoAdapter.INT32.encodeWithTag(writer,2,value.resultCode);
      if(value.reason != null)       ProtoAdapter.STRING.encodeWithTag(writer,3,value.reason);
      
      // Unknown fields are appended after the known ones, so their original bytes are reproduced
      // unchanged.
      writer.writeBytes(value.unknownFields());
    }
    
    @Override 
    public InviteConnectRsp decode(ProtoReader reader) throws IOException {
      Builder builder=new Builder();
      
      long token=reader.beginMessage();
      
      // nextTag returns -1 at the end of this message; a tag that repeats simply overwrites the
      // earlier value through the setter.
      for(int tag; (tag=reader.nextTag()) != -1; ) {
        switch(tag){
          case 1:builder.uniqueId(ProtoAdapter.UINT64.decode(reader));break;
          case 2:builder.resultCode(ProtoAdapter.INT32.decode(reader));break;
          case 3:builder.reason(ProtoAdapter.STRING.decode(reader));break;
          // Unrecognised tags are read with the raw adapter for their wire encoding and kept
          // rather than dropped.
          default:FieldEncoding fieldEncoding=reader.peekFieldEncoding();
            Object value=fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag,fieldEncoding,value);
          
        }
        
      }
      
      // Closes the scope opened by beginMessage, using its token.
      reader.endMessage(token);
      
      return builder.build();
    }
    
    @Override 
    public InviteConnectRsp redact(InviteConnectRsp value){
      // Only unknown fields are removed; all three declared fields are copied through unchanged.
      Builder builder=value.newBuilder();
      
      builder.clearUnknownFields();
      
      return builder.build();
    }
    
  }
  
}
