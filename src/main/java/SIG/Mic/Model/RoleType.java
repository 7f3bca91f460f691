/*
 * Wire enum of six roles numbered 1 to 6 without gaps, mapped from wire numbers by fromValue and
 * back by getValue.
 */
package SIG.Mic.Model;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum RoleType implements WireEnum {
  /**
   * 主持人
   */
  MODERATOR(1),

  /**
   * 主播
   */
  SPEAKER(2),

  SUP_AUDIENCE(3),

  /**
   * 普通观众
   */
  AUDIENCE(4),

  /**
   * 匿名观众
   */
  ANONYMOUS(5),

  /**
   * 打赏观众
   */
  TIP_AUDIENCE(6);

  public static final ProtoAdapter<RoleType> ADAPTER = ProtoAdapter.newEnumAdapter(RoleType.class);

  private final int value;

  RoleType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static RoleType fromValue(int value) {
    switch (value) {
      case 1: return MODERATOR;
      case 2: return SPEAKER;
      case 3: return SUP_AUDIENCE;
      case 4: return AUDIENCE;
      case 5: return ANONYMOUS;
      case 6: return TIP_AUDIENCE;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
