/*
 * Wire enum with two constants numbered 1 and 2, serialised by ADAPTER through getValue.
 */
package SIG.Mic.Model;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum RoomMarkType implements WireEnum {
  OUTLINE(1),

  TAG(2);

  public static final ProtoAdapter<RoomMarkType> ADAPTER = ProtoAdapter.newEnumAdapter(RoomMarkType.class);

  private final int value;

  RoomMarkType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static RoomMarkType fromValue(int value) {
    switch (value) {
      case 1: return OUTLINE;
      case 2: return TAG;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
