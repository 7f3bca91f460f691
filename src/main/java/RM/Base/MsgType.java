/*
 * Lists four message content kinds (text, picture, emoji and DIY) with wire numbers 1 to 4,
 * written through getValue and read back by ADAPTER using fromValue.
 */
package RM.Base;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum MsgType implements WireEnum {
  Message_TYPE_TXT(1),

  Message_TYPE_PIC(2),

  Message_TYPE_EMOJI(3),

  Message_TYPE_DIY(4);

  public static final ProtoAdapter<MsgType> ADAPTER = ProtoAdapter.newEnumAdapter(MsgType.class);

  private final int value;

  MsgType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static MsgType fromValue(int value) {
    switch (value) {
      case 1: return Message_TYPE_TXT;
      case 2: return Message_TYPE_PIC;
      case 3: return Message_TYPE_EMOJI;
      case 4: return Message_TYPE_DIY;
      // Numbers outside 1 to 4, including 0, give null, so callers must handle an unrecognised
      // message kind.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
