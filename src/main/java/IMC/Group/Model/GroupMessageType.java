/*
 * A Wire enum that maps each kind of group message to its integer wire value; the values run from
 * 1 to 7 and then jump to 21.
 */
package IMC.Group.Model;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum GroupMessageType implements WireEnum {
  MESSAGE_TYPE_TXT(1),

  MESSAGE_TYPE_PIC(2),

  MESSAGE_TYPE_AUDIO(3),

  MESSAGE_TYPE_VIDEO(4),

  MESSAGE_TYPE_LINK(5),

  MESSAGE_TYPE_RETREAT(6),

  MESSAGE_TYPE_DIY(7),

  MESSAGE_TYPE_GROUP_ADMIN(21);

  /**
   * The codec for fields of this enum type, which writes each constant as its integer value.
   */
  public static final ProtoAdapter<GroupMessageType> ADAPTER = ProtoAdapter.newEnumAdapter(GroupMessageType.class);

  private final int value;

  GroupMessageType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static GroupMessageType fromValue(int value) {
    // Numbers with no case, such as 0 or 8 through 20, return null rather than throwing, so
    // callers must handle null.
    switch (value) {
      case 1: return MESSAGE_TYPE_TXT;
      case 2: return MESSAGE_TYPE_PIC;
      case 3: return MESSAGE_TYPE_AUDIO;
      case 4: return MESSAGE_TYPE_VIDEO;
      case 5: return MESSAGE_TYPE_LINK;
      case 6: return MESSAGE_TYPE_RETREAT;
      case 7: return MESSAGE_TYPE_DIY;
      case 21: return MESSAGE_TYPE_GROUP_ADMIN;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
