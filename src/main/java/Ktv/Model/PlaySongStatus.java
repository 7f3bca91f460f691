/*
 * Wire enum for a song's play state, numbered 1 to 3 with no zero entry; ADAPTER reads and writes
 * these numbers, and fromValue turns a wire number back into a constant.
 */
package Ktv.Model;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum PlaySongStatus
  implements WireEnum
{
  PLAY_SONG_STATUS_WAIT(1),  PLAY_SONG_STATUS_ING(2),  PLAY_SONG_STATUS_STOP(3);
  
  public static final ProtoAdapter<PlaySongStatus> ADAPTER = ProtoAdapter.newEnumAdapter(PlaySongStatus.class);
  private final int value;
  
  private PlaySongStatus(int value)
  {
    this.value = value;
  }
  
  /**
   * Any number outside 1 to 3, such as 0 or 4, yields null.
   */
  public static PlaySongStatus fromValue(int value)
  {
    switch (value)
    {
    default: 
      return null;
    case 1: 
      return PLAY_SONG_STATUS_WAIT;
    case 2: 
      return PLAY_SONG_STATUS_ING;
    case 3: 
      return PLAY_SONG_STATUS_STOP;
    }
  }
  
  public int getValue()
  {
    return this.value;
  }
}
