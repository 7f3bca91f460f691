/*
 * ResultCode is a protobuf enum with a single constant whose wire code is 0, serialised through
 * ADAPTER.
 */
package IMC.Base.Model;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ResultCode implements WireEnum {
  RESULT_CODE_OK(0);

  public static final ProtoAdapter<ResultCode> ADAPTER = ProtoAdapter.newEnumAdapter(ResultCode.class);

  private final int value;

  ResultCode(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static ResultCode fromValue(int value) {
    // Only 0 resolves to a constant; every other code returns null.
    switch (value) {
      case 0: return RESULT_CODE_OK;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
