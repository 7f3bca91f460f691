/*
 * Wire enum with a single result code, RESULT_CODE_OK at number 0, plus ADAPTER for encoding it.
 */
package Ktv.Model;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ResultCode
  implements WireEnum
{
  RESULT_CODE_OK(0);
  
  public static final ProtoAdapter<ResultCode> ADAPTER = ProtoAdapter.newEnumAdapter(ResultCode.class);
  private final int value;
  
  private ResultCode(int value)
  {
    this.value = value;
  }
  
  /**
   * Only 0 maps to a constant; every other number, e.g. 1, returns null.
   */
  public static ResultCode fromValue(int value)
  {
    if (value != 0) {
      return null;
    }
    return RESULT_CODE_OK;
  }
  
  public int getValue()
  {
    return this.value;
  }
}
