/*
 * Gives the two withdraw kinds fixed integer codes for Wire protobuf encoding and maps those codes
 * back to constants.
 */
package SIG.Mic.Model;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum WithdrawType implements WireEnum {
  WITHDRAW_INITIATIVE(0),
  WITHDRAW_PASSIVE(1);

  public static final ProtoAdapter<WithdrawType> ADAPTER = ProtoAdapter.newEnumAdapter(WithdrawType.class);

  private final int value;

  private WithdrawType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  public static WithdrawType fromValue(int value) {
    switch (value) {
      case 0: return WITHDRAW_INITIATIVE;
      case 1: return WITHDRAW_PASSIVE;
      // Any code other than 0 or 1 returns null instead of throwing, so callers must check for
      // null.
      default: return null;
    }
  }
}
