/*
 * Defines a single gift kind, XI_COIN, with wire number 1; fromValue maps 1 back to it and every
 * other number to null.
 */
package SIG.Mic.Model;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum GiftType implements WireEnum {
  XI_COIN(1);

  public static final ProtoAdapter<GiftType> ADAPTER = ProtoAdapter.newEnumAdapter(GiftType.class);

  private final int value;

  private GiftType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  public static GiftType fromValue(int value) {
    switch (value) {
      case 1: return XI_COIN;
      default: return null;
    }
  }
}
