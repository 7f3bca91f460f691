/*
 * Maps wire number 0 to UNMUTE for Wire. ADAPTER encodes the constant as its number, and fromValue
 * gives null for any other number.
 */
package RM.Mic.Model;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum MuteType implements WireEnum {
  UNMUTE(0);

  public static final ProtoAdapter<MuteType> ADAPTER = ProtoAdapter.newEnumAdapter(MuteType.class);

  private final int value;

  MuteType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static MuteType fromValue(int value) {
    switch (value) {
      case 0: return UNMUTE;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
