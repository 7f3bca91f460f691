/*
 * SystemMessageType is a protobuf enum with one constant mapped to wire code 1, serialised through
 * ADAPTER.
 */
package IMC.Base.Model;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum SystemMessageType implements WireEnum {
  TYPE_GROUP_MSG(1);

  public static final ProtoAdapter<SystemMessageType> ADAPTER = ProtoAdapter.newEnumAdapter(SystemMessageType.class);

  private final int value;

  SystemMessageType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static SystemMessageType fromValue(int value) {
    // Any code other than 1, including 0, maps to null.
    switch (value) {
      case 1: return TYPE_GROUP_MSG;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
