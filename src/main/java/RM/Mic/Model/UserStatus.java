/*
 * Maps wire number 0 to USER_STATUS_OFFLINE for Wire. ADAPTER encodes a constant as its number,
 * and fromValue returns null for any other number.
 */
package RM.Mic.Model;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum UserStatus implements WireEnum {
  USER_STATUS_OFFLINE(0);

  public static final ProtoAdapter<UserStatus> ADAPTER = ProtoAdapter.newEnumAdapter(UserStatus.class);

  private final int value;

  UserStatus(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static UserStatus fromValue(int value) {
    switch (value) {
      case 0: return USER_STATUS_OFFLINE;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
