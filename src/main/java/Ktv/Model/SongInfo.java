/*
 * Wire protobuf message describing one song: id and name strings, length, play status and play
 * time, all five required. Instances are made through Builder, whose build refuses any missing
 * field. The nested adapter writes the fields in tag order 1 to 5 followed by any unrecognised
 * bytes, and decodes them back while keeping unknown tags and unknown status numbers in
 * unknownFields. newBuilder copies an instance so one field can be changed and rebuilt.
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

public final class SongInfo
  extends Message<SongInfo, SongInfo.Builder>
{
  public static final ProtoAdapter<SongInfo> ADAPTER = new ProtoAdapter_SongInfo();
  /**
   * These defaults are constants only; neither the constructors nor Builder fill missing fields
   * with them.
   */
  public static final PlaySongStatus DEFAULT_PLAYSONGSTATUS = PlaySongStatus.PLAY_SONG_STATUS_WAIT;
  public static final Long DEFAULT_PLAYTIME;
  public static final String DEFAULT_SONGID = "";
  public static final String DEFAULT_SONGNAME = "";
  public static final Long DEFAULT_SONGLENGTH = Long.valueOf(0L);
  private static final long serialVersionUID = 0L;
  /**
   * Fields are declared alphabetically, but the tag numbers, not the declaration order, fix the
   * wire layout.
   */
  @WireField(adapter="Ktv.Model.PlaySongStatus#ADAPTER", label=WireField.Label.REQUIRED, tag=4)
  public final PlaySongStatus playSongStatus;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT64", label=WireField.Label.REQUIRED, tag=5)
  public final Long playTime;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#STRING", label=WireField.Label.REQUIRED, tag=1)
  public final String songId;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT64", label=WireField.Label.REQUIRED, tag=3)
  public final Long songLength;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#STRING", label=WireField.Label.REQUIRED, tag=2)
  public final String songName;
  
  /**
   * Static initialisers run in textual order, so DEFAULT_SONGLENGTH is already set here and
   * DEFAULT_PLAYTIME becomes that same Long holding 0.
   */
  static
  {
    DEFAULT_PLAYTIME = DEFAULT_SONGLENGTH;
  }
  
  public SongInfo(String songId, String songName, Long songLength, PlaySongStatus playSongStatus, Long playTime)
  {
    this(songId, songName, songLength, playSongStatus, playTime, ByteString.EMPTY);
  }
  
  public SongInfo(String songId, String songName, Long songLength, PlaySongStatus playSongStatus, Long playTime, ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    this.songId = songId;
    this.songName = songName;
    this.songLength = songLength;
    this.playSongStatus = playSongStatus;
    this.playTime = playTime;
  }
  
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof SongInfo)) {
      return false;
    }
    SongInfo info = (SongInfo)other;
    // Unknown fields count too, so the same song data paired with different unrecognised bytes
    // compares unequal.
    return (unknownFields().equals(info.unknownFields())) && (this.songId.equals(info.songId)) && (this.songName.equals(info.songName)) && (this.songLength.equals(info.songLength)) && (this.playSongStatus.equals(info.playSongStatus)) && (this.playTime.equals(info.playTime));
  }
  
  public int hashCode()
  {
    // Cached in the inherited hashCode field, with 0 as the not-yet-computed marker.
    int result = this.hashCode;
    if (result == 0)
    {
      result = unknownFields().hashCode();
      int songIdHash = this.songId.hashCode();
      int songNameHash = this.songName.hashCode();
      int songLengthHash = this.songLength.hashCode();
      int statusHash = this.playSongStatus.hashCode();
      int playTimeHash = this.playTime.hashCode();
      // Folds unknown fields and then tags 1 to 5 with multiplier 37 across three statements; e.g.
      // songId hash 1 and every other hash 0 give 37, then 50653, then 1874161.
      this.hashCode = ((result * 37 + songIdHash) * 37 + songNameHash);
      this.hashCode = ((this.hashCode * 37 + songLengthHash) * 37 + statusHash);
      this.hashCode = (this.hashCode * 37 + playTimeHash);
      result = this.hashCode;
    }
    return result;
  }
  
  public Builder newBuilder()
  {
    Builder builder = new Builder();
    builder.songId = this.songId;
    builder.songName = this.songName;
    builder.songLength = this.songLength;
    builder.playSongStatus = this.playSongStatus;
    builder.playTime = this.playTime;
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  public String toString()
  {
    // Every field is always appended, and replace swaps the first two characters ", " for
    // SongInfo{.
    return new StringBuilder().append(", songId=").append(this.songId).append(", songName=").append(this.songName).append(", songLength=").append(this.songLength).append(", playSongStatus=").append(this.playSongStatus).append(", playTime=").append(this.playTime).replace(0, 2, "SongInfo{").append('}').toString();
  }
  
  private static final class ProtoAdapter_SongInfo
    extends ProtoAdapter<SongInfo>
  {
    ProtoAdapter_SongInfo()
    {
      super(FieldEncoding.LENGTH_DELIMITED, SongInfo.class);
    }
    
    public int encodedSize(SongInfo info)
    {
      int songIdSize = ProtoAdapter.STRING.encodedSizeWithTag(1, info.songId);
      int songNameSize = ProtoAdapter.STRING.encodedSizeWithTag(2, info.songName);
      int songLengthSize = ProtoAdapter.UINT64.encodedSizeWithTag(3, info.songLength);
      int statusSize = PlaySongStatus.ADAPTER.encodedSizeWithTag(4, info.playSongStatus);
      int playTimeSize = ProtoAdapter.UINT64.encodedSizeWithTag(5, info.playTime);
      // All five fields are counted unconditionally because each is required; the status is sized
      // from its numeric value.
      return info.unknownFields().size() + (songIdSize + songNameSize + songLengthSize + statusSize + playTimeSize);
    }
    
    public void encode(ProtoWriter writer, SongInfo info)
      throws IOException
    {
      // Written in tag order 1 to 5 with unknown bytes last, matching encodedSize.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, info.songId);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, info.songName);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, info.songLength);
      PlaySongStatus.ADAPTER.encodeWithTag(writer, 4, info.playSongStatus);
      ProtoAdapter.UINT64.encodeWithTag(writer, 5, info.playTime);
      writer.writeBytes(info.unknownFields());
    }
    
    public SongInfo decode(ProtoReader reader)
      throws IOException
    {
      SongInfo.Builder builder = new SongInfo.Builder();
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
          builder.songId(ProtoAdapter.STRING.decode(reader));
          break;
        case 2: 
          builder.songName(ProtoAdapter.STRING.decode(reader));
          break;
        case 3: 
          builder.songLength(ProtoAdapter.UINT64.decode(reader));
          break;
        case 4: 
          // PlaySongStatus.fromValue returns null for numbers outside 1 to 3, e.g. 7, and the enum
          // adapter then throws; the raw number is stored as a varint under tag 4 and
          // playSongStatus stays unset, so build fails unless another tag 4 entry supplied a known
          // status.
          try
          {
            builder.playSongStatus(PlaySongStatus.ADAPTER.decode(reader));
          }
          catch (ProtoAdapter.EnumConstantNotFoundException e)
          {
            // keep values this enum doesn't know as unknown fields
            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
          }
          break;
        case 5: 
          builder.playTime(ProtoAdapter.UINT64.decode(reader));
          break;
        // Other tags are preserved with their own wire encoding.
        default: 
          FieldEncoding encoding = reader.peekFieldEncoding();
          builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
        }
      }
      reader.endMessage(token);
      // Throws unless all five fields were set, so partial records cannot be decoded.
      return builder.build();
    }
    
    public SongInfo redact(SongInfo info)
    {
      // No declared field is redacted; only unknown fields are dropped.
      SongInfo.Builder builder = info.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
  
  public static final class Builder
    extends Message.Builder<SongInfo, Builder>
  {
    public PlaySongStatus playSongStatus;
    public Long playTime;
    public String songId;
    public Long songLength;
    public String songName;
    
    public Builder songId(String songId)
    {
      this.songId = songId;
      return this;
    }
    
    public Builder songName(String songName)
    {
      this.songName = songName;
      return this;
    }
    
    public Builder songLength(Long songLength)
    {
      this.songLength = songLength;
      return this;
    }
    
    public Builder playSongStatus(PlaySongStatus playSongStatus)
    {
      this.playSongStatus = playSongStatus;
      return this;
    }
    
    public Builder playTime(Long playTime)
    {
      this.playTime = playTime;
      return this;
    }
    
    public SongInfo build()
    {
      // One null is enough to reject the build; missingRequiredFields takes value and name pairs,
      // and the resulting exception names each null one, e.g. playTime.
      if ((this.songId == null) || (this.songName == null) || (this.songLength == null) || (this.playSongStatus == null) || (this.playTime == null)) {
        throw Internal.missingRequiredFields(this.songId, "songId", this.songName, "songName", this.songLength, "songLength", this.playSongStatus, "playSongStatus", this.playTime, "playTime");
      }
      return new SongInfo(this.songId, this.songName, this.songLength, this.playSongStatus, this.playTime, buildUnknownFields());
    }
  }
}
