/*
 * Wire enum for an invite outcome, with reject as 0 and accept as 1. fromValue maps a wire number
 * back to its constant, so an unknown number such as 2 gives null, and getValue returns the number
 * that ADAPTER writes.
 */
package Mic.Model;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum InviteResult implements WireEnum {
  INVITE_REJECT(0),

  INVITE_ACCEPT(1);

  public static final ProtoAdapter<InviteResult> ADAPTER = ProtoAdapter.newEnumAdapter(InviteResult.class);

  private final int value;

  InviteResult(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static InviteResult fromValue(int value) {
    switch (value) {
      case 0: return INVITE_REJECT;
      case 1: return INVITE_ACCEPT;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
