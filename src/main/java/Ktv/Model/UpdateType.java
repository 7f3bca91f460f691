/*
 * Protobuf enum of update kinds numbered 0 to 2. ADAPTER writes each constant as its getValue()
 * number, and fromValue maps a number back.
 */
package Ktv.Model;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum UpdateType implements WireEnum {
  UPDATE_TYPE_UPDATE(0),

  UPDATE_TYPE_ADD(1),

  UPDATE_TYPE_REMOVE(2);

  public static final ProtoAdapter<UpdateType> ADAPTER = ProtoAdapter.newEnumAdapter(UpdateType.class);

  private final int value;

  private UpdateType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  public static UpdateType fromValue(int value) {
    switch (value) {
      case 0: return UPDATE_TYPE_UPDATE;
      case 1: return UPDATE_TYPE_ADD;
      case 2: return UPDATE_TYPE_REMOVE;
      // Any number outside 0 to 2 yields null.
      default: return null;
    }
  }
}
