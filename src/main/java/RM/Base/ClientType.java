/*
 * Maps the one client kind, Android, to wire number 1; ADAPTER writes a constant through getValue
 * and reads numbers back through fromValue.
 */
package RM.Base;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ClientType implements WireEnum {
  CLIENT_TYPE_ANDROID(1);

  public static final ProtoAdapter<ClientType> ADAPTER = ProtoAdapter.newEnumAdapter(ClientType.class);

  private final int value;

  ClientType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static ClientType fromValue(int value) {
    switch (value) {
      case 1: return CLIENT_TYPE_ANDROID;
      // Any number other than 1 yields null, so callers must handle an unrecognised client kind.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
