/*
 * NotificationType gives its two constants the wire codes 1 and 2, and ADAPTER serialises them as
 * protobuf enum values.
 */
package IMC.Base.Model;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum NotificationType implements WireEnum {
  NOTIFICATION_TYPE_SINGLEMESSAGE(1),

  NOTIFICATION_TYPE_GROUPMESSAGE(2);

  public static final ProtoAdapter<NotificationType> ADAPTER = ProtoAdapter.newEnumAdapter(NotificationType.class);

  private final int value;

  NotificationType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static NotificationType fromValue(int value) {
    // Any code other than 1 or 2, including 0, returns null.
    switch (value) {
      case 1: return NOTIFICATION_TYPE_SINGLEMESSAGE;
      case 2: return NOTIFICATION_TYPE_GROUPMESSAGE;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
