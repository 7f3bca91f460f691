/*
 * Wire enum of three chat settings numbered 1 to 3, converted by fromValue and encoded through
 * ADAPTER.
 */
package SIG.Mic.Model;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum RoomChatType implements WireEnum {
  CHAT_ALL(1),

  CHAT_FORBID(2),

  CHAT_AUDIT_FORBID(3);

  public static final ProtoAdapter<RoomChatType> ADAPTER = ProtoAdapter.newEnumAdapter(RoomChatType.class);

  private final int value;

  RoomChatType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static RoomChatType fromValue(int value) {
    switch (value) {
      case 1: return CHAT_ALL;
      case 2: return CHAT_FORBID;
      case 3: return CHAT_AUDIT_FORBID;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
