/*
 * Wire enum of three barrage settings numbered 1 to 3, converted by fromValue and serialised by
 * ADAPTER through getValue.
 */
package SIG.Mic.Model;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum RoomBarrageType implements WireEnum {
  BARRAGE_ALL(1),

  BARRAGE_FORBID(2),

  BARRAGE_AUDIT_FORBID(3);

  public static final ProtoAdapter<RoomBarrageType> ADAPTER = ProtoAdapter.newEnumAdapter(RoomBarrageType.class);

  private final int value;

  RoomBarrageType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static RoomBarrageType fromValue(int value) {
    switch (value) {
      case 1: return BARRAGE_ALL;
      case 2: return BARRAGE_FORBID;
      case 3: return BARRAGE_AUDIT_FORBID;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
