/*
 * Ranks message levels COMMON, WARNING and SERIOUS as wire numbers 1 to 3; fromValue returns the
 * matching constant, or null outside that range, and ADAPTER serializes them as protobuf enums.
 */
package SIG.Mic.Model;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum MsgLevel implements WireEnum {
  COMMON(1),

  WARNING(2),

  SERIOUS(3);

  public static final ProtoAdapter<MsgLevel> ADAPTER = ProtoAdapter.newEnumAdapter(MsgLevel.class);

  private final int value;

  private MsgLevel(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  public static MsgLevel fromValue(int value) {
    switch (value) {
      case 1: return COMMON;
      case 2: return WARNING;
      case 3: return SERIOUS;
      default: return null;
    }
  }
}
