/*
 * Wire enum for a room's song state, numbered 0 to 3; STATUS_EMPTY takes 0, and the other three
 * match the numbers of PlaySongStatus's three states.
 */
package Ktv.Model;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum RoomSongStatus
  implements WireEnum
{
  STATUS_EMPTY(0),  STATUS_WAIT(1),  STATUS_ING(2),  STATUS_STOP(3);
  
  public static final ProtoAdapter<RoomSongStatus> ADAPTER = ProtoAdapter.newEnumAdapter(RoomSongStatus.class);
  private final int value;
  
  private RoomSongStatus(int value)
  {
    this.value = value;
  }
  
  /**
   * Numbers outside 0 to 3, such as -1 or 4, return null.
   */
  public static RoomSongStatus fromValue(int value)
  {
    switch (value)
    {
    default: 
      return null;
    case 0: 
      return STATUS_EMPTY;
    case 1: 
      return STATUS_WAIT;
    case 2: 
      return STATUS_ING;
    case 3: 
      return STATUS_STOP;
    }
  }
  
  public int getValue()
  {
    return this.value;
  }
}
