/*
 * Wire enum for a call outcome; CALL_REJECT, its only constant, has wire number 0. fromValue maps
 * a number to its constant, and getValue returns the number that ADAPTER writes.
 */
package Mic.Model;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum CallResult implements WireEnum {
  CALL_REJECT(0);

  public static final ProtoAdapter<CallResult> ADAPTER = ProtoAdapter.newEnumAdapter(CallResult.class);

  private final int value;

  CallResult(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static CallResult fromValue(int value) {
    switch (value) {
      case 0: return CALL_REJECT;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
