/*
 * Wire enum of result codes, mapped from their wire numbers by fromValue and back by getValue.
 */
package SIG.Mic.Model;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ResultCode implements WireEnum {
  RESULT_CODE_OK(0),

  RESULT_CODE_WAITER_QUEUE_FULL(1),

  RESULT_CODE_CONNECT_FAILED(2),

  RESULT_CODE_NO_AUTH_MUTE(3),

  RESULT_CODE_NO_AUTH_LOCK(4),

  /**
   * Its number is 100, which leaves a gap after 4.
   */
  RESULT_CODE_UNKNOW_ERROR(100);

  public static final ProtoAdapter<ResultCode> ADAPTER = ProtoAdapter.newEnumAdapter(ResultCode.class);

  private final int value;

  ResultCode(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static ResultCode fromValue(int value) {
    switch (value) {
      case 0: return RESULT_CODE_OK;
      case 1: return RESULT_CODE_WAITER_QUEUE_FULL;
      case 2: return RESULT_CODE_CONNECT_FAILED;
      case 3: return RESULT_CODE_NO_AUTH_MUTE;
      case 4: return RESULT_CODE_NO_AUTH_LOCK;
      case 100: return RESULT_CODE_UNKNOW_ERROR;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
