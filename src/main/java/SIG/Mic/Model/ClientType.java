/*
 * Lists two client platforms with wire numbers 1 and 2; ADAPTER encodes them as protobuf enums,
 * and fromValue returns null for any number it does not list.
 */
package SIG.Mic.Model;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ClientType implements WireEnum {
  ANDROID(1),

  IOS(2);

  public static final ProtoAdapter<ClientType> ADAPTER = ProtoAdapter.newEnumAdapter(ClientType.class);

  private final int value;

  private ClientType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  public static ClientType fromValue(int value) {
    switch (value) {
      case 1: return ANDROID;
      case 2: return IOS;
      default: return null;
    }
  }
}
