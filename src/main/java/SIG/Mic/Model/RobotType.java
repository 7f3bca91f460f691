/*
 * Wire enum of two robot options numbered 1 and 2, converted by fromValue and encoded through
 * ADAPTER.
 */
package SIG.Mic.Model;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * 机器人类型
 */
public enum RobotType implements WireEnum {
  /**
   * 不配机器人
   */
  NO_ROBOT(1),

  /**
   * 助手
   */
  ASSISTANT(2);

  public static final ProtoAdapter<RobotType> ADAPTER = ProtoAdapter.newEnumAdapter(RobotType.class);

  private final int value;

  RobotType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static RobotType fromValue(int value) {
    switch (value) {
      case 1: return NO_ROBOT;
      case 2: return ASSISTANT;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
