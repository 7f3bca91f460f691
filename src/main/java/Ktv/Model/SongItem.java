/*
 * Wire protobuf message pairing an optional SingerInfo (tag 1) and an optional SongInfo (tag 2)
 * with a required unsigned index (tag 3). The nested adapter hands the two embedded messages to
 * SingerInfo.ADAPTER and SongInfo.ADAPTER, writing each as a length-prefixed field, and redact
 * recurses into them. Builder.build checks only index, so the embedded messages' own
 * required-field checks run only when they are decoded or built themselves.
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

public final class SongItem
  extends Message<SongItem, SongItem.Builder>
{
  public static final ProtoAdapter<SongItem> ADAPTER = new ProtoAdapter_SongItem();
  public static final Long DEFAULT_INDEX = Long.valueOf(0L);
  private static final long serialVersionUID = 0L;
  /**
   * Only index is required; either embedded message may be null, and encode, hashCode and toString
   * all skip a null one.
   */
  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT64", label=WireField.Label.REQUIRED, tag=3)
  public final Long index;
  @WireField(adapter="Ktv.Model.SingerInfo#ADAPTER", tag=1)
  public final SingerInfo singerInfo;
  @WireField(adapter="Ktv.Model.SongInfo#ADAPTER", tag=2)
  public final SongInfo songInfo;
  
  public SongItem(SingerInfo singerInfo, SongInfo songInfo, Long index)
  {
    this(singerInfo, songInfo, index, ByteString.EMPTY);
  }
  
  public SongItem(SingerInfo singerInfo, SongInfo songInfo, Long index, ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    this.singerInfo = singerInfo;
    this.songInfo = songInfo;
    this.index = index;
  }
  
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof SongItem)) {
      return false;
    }
    SongItem item = (SongItem)other;
    // Internal.equals accepts a null embedded message on both sides; otherwise they compare
    // through their own equals, unknown fields included.
    return (unknownFields().equals(item.unknownFields())) && (Internal.equals(this.singerInfo, item.singerInfo)) && (Internal.equals(this.songInfo, item.songInfo)) && (this.index.equals(item.index));
  }
  
  public int hashCode()
  {
    int result = this.hashCode;
    if (result == 0)
    {
      int unknownHash = unknownFields().hashCode();
      int singerHash = 0;
      if (this.singerInfo != null) {
        singerHash = this.singerInfo.hashCode();
      }
      int songHash = 0;
      if (this.songInfo != null) {
        songHash = this.songInfo.hashCode();
      }
      // Folds unknown fields, singer, song, then index with multiplier 37, with null parts
      // counting as 0; e.g. singer hash 1, no song, index 2 gives (0*37+1)*37+0 = 37, then 37*37+2
      // = 1371.
      this.hashCode = ((unknownHash * 37 + singerHash) * 37 + songHash);
      this.hashCode = (this.hashCode * 37 + this.index.hashCode());
      result = this.hashCode;
    }
    return result;
  }
  
  public Builder newBuilder()
  {
    Builder builder = new Builder();
    builder.singerInfo = this.singerInfo;
    builder.songInfo = this.songInfo;
    builder.index = this.index;
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  public String toString()
  {
    // Whichever part comes first supplies the leading ", " that replace turns into SongItem{;
    // index is always appended, so there is always a prefix to replace, e.g. SongItem{index=3}.
    StringBuilder builder = new StringBuilder();
    if (this.singerInfo != null) {
      builder.append(", singerInfo=").append(this.singerInfo);
    }
    if (this.songInfo != null) {
      builder.append(", songInfo=").append(this.songInfo);
    }
    builder.append(", index=").append(this.index);
    return builder.replace(0, 2, "SongItem{").append('}').toString();
  }
  
  private static final class ProtoAdapter_SongItem
    extends ProtoAdapter<SongItem>
  {
    ProtoAdapter_SongItem()
    {
      super(FieldEncoding.LENGTH_DELIMITED, SongItem.class);
    }
    
    /**
     * The embedded sizes from encodedSizeWithTag include the tag and the length prefix as well as
     * the nested bytes.
     */
    public int encodedSize(SongItem item)
    {
      int singerSize;
      if (item.singerInfo != null) {
        singerSize = SingerInfo.ADAPTER.encodedSizeWithTag(1, item.singerInfo);
      } else {
        singerSize = 0;
      }
      int songSize;
      if (item.songInfo != null) {
        songSize = SongInfo.ADAPTER.encodedSizeWithTag(2, item.songInfo);
      } else {
        songSize = 0;
      }
      int indexSize = ProtoAdapter.UINT64.encodedSizeWithTag(3, item.index);
      return item.unknownFields().size() + (singerSize + songSize + indexSize);
    }
    
    public void encode(ProtoWriter writer, SongItem item)
      throws IOException
    {
      // Fields go out in tag order 1, 2, 3 with unknown bytes last, matching encodedSize.
      if (item.singerInfo != null) {
        SingerInfo.ADAPTER.encodeWithTag(writer, 1, item.singerInfo);
      }
      if (item.songInfo != null) {
        SongInfo.ADAPTER.encodeWithTag(writer, 2, item.songInfo);
      }
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, item.index);
      writer.writeBytes(item.unknownFields());
    }
    
    public SongItem decode(ProtoReader reader)
      throws IOException
    {
      SongItem.Builder builder = new SongItem.Builder();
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
          // Each embedded message is decoded by its own adapter over its length-delimited bytes,
          // so a missing required field inside it fails this decode too; a repeated tag replaces
          // the earlier value rather than merging with it.
          builder.singerInfo(SingerInfo.ADAPTER.decode(reader));
          break;
        case 2: 
          builder.songInfo(SongInfo.ADAPTER.decode(reader));
          break;
        case 3: 
          builder.index(ProtoAdapter.UINT64.decode(reader));
          break;
        default: 
          FieldEncoding encoding = reader.peekFieldEncoding();
          builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
        }
      }
      reader.endMessage(token);
      return builder.build();
    }
    
    public SongItem redact(SongItem item)
    {
      // Redaction recurses: each present embedded message goes through its own adapter's redact,
      // which drops its unknown fields, before this message's unknown fields are cleared.
      SongItem.Builder builder = item.newBuilder();
      if (builder.singerInfo != null) {
        builder.singerInfo = SingerInfo.ADAPTER.redact(builder.singerInfo);
      }
      if (builder.songInfo != null) {
        builder.songInfo = SongInfo.ADAPTER.redact(builder.songInfo);
      }
      builder.clearUnknownFields();
      return builder.build();
    }
  }
  
  public static final class Builder
    extends Message.Builder<SongItem, Builder>
  {
    public Long index;
    public SingerInfo singerInfo;
    public SongInfo songInfo;
    
    public Builder singerInfo(SingerInfo singerInfo)
    {
      this.singerInfo = singerInfo;
      return this;
    }
    
    public Builder songInfo(SongInfo songInfo)
    {
      this.songInfo = songInfo;
      return this;
    }
    
    public Builder index(Long index)
    {
      this.index = index;
      return this;
    }
    
    public SongItem build()
    {
      // Only index is checked; the embedded messages are taken as they are.
      if (this.index == null) {
        throw Internal.missingRequiredFields(this.index, "index");
      }
      return new SongItem(this.singerInfo, this.songInfo, this.index, buildUnknownFields());
    }
  }
}
