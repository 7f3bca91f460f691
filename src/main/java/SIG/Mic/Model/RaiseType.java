/*
 * Wire enum of three settings numbered 1 to 3, converted from wire numbers by fromValue and back
 * by getValue.
 */
package SIG.Mic.Model;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum RaiseType implements WireEnum {
  /**
   * 允许所有人邀请上麦
   */
  ALL(1),

  /**
   * 仅允许关注的人邀请上麦
   */
  FOLLOWER(2),

  /**
   * 不允许任何人邀请上麦
   */
  FORBID(3);

  public static final ProtoAdapter<RaiseType> ADAPTER = ProtoAdapter.newEnumAdapter(RaiseType.class);

  private final int value;

  RaiseType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static RaiseType fromValue(int value) {
    switch (value) {
      case 1: return ALL;
      case 2: return FOLLOWER;
      case 3: return FORBID;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
