/*
 * Maps three chat message kinds to the fixed wire numbers 1, 2 and 1000 for protobuf encoding;
 * fromValue turns a number back into a constant and yields null for any other number.
 */
package SIG.Mic.Model;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ChatMsgType implements WireEnum {
  MSG_TYPE_TXT(1),

  MSG_TYPE_PIC(2),

  MSG_TYPE_SYS(1000);

  public static final ProtoAdapter<ChatMsgType> ADAPTER = ProtoAdapter.newEnumAdapter(ChatMsgType.class);

  private final int value;

  private ChatMsgType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  public static ChatMsgType fromValue(int value) {
    switch (value) {
      case 1: return MSG_TYPE_TXT;
      case 2: return MSG_TYPE_PIC;
      case 1000: return MSG_TYPE_SYS;
      default: return null;
    }
  }
}
