/*
 * A Wire enum for two group operations, with wire values 1 and 2.
 */
package IMC.Group.Model;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum GroupOperatorType implements WireEnum {
  OP_CREATE_GROUP(1),

  OP_JOIN_GROUP(2);

  public static final ProtoAdapter<GroupOperatorType> ADAPTER = ProtoAdapter.newEnumAdapter(GroupOperatorType.class);

  private final int value;

  GroupOperatorType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static GroupOperatorType fromValue(int value) {
    // Any value other than 1 or 2, including 0, yields null.
    switch (value) {
      case 1: return OP_CREATE_GROUP;
      case 2: return OP_JOIN_GROUP;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
