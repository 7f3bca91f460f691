/*
 * Enumerates six user states with fixed wire numbers 0 to 5, and maps between constants and those
 * numbers for Wire's enum encoding.
 */
package Mic.Model;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum UserStatus implements WireEnum {
    USER_STATUS_OFFLINE(0),

    USER_STATUS_WAITING(1),

    USER_STATUS_MICING(2),

    USER_STATUS_CALLIN(3),

    USER_STATUS_CALLOUT(4),

    USER_STATUS_INVITED(5);

    public static final ProtoAdapter<UserStatus> ADAPTER = ProtoAdapter.newEnumAdapter(UserStatus.class);

    private final int value;

    UserStatus(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    /**
     * Inverse of getValue: any number outside 0 to 5, such as 6 or -1, yields null, so callers
     * must handle a missing constant.
     */
    public static UserStatus fromValue(int value) {
        switch (value) {
            case 0: return USER_STATUS_OFFLINE;
            case 1: return USER_STATUS_WAITING;
            case 2: return USER_STATUS_MICING;
            case 3: return USER_STATUS_CALLIN;
            case 4: return USER_STATUS_CALLOUT;
            case 5: return USER_STATUS_INVITED;
            default: return null;
        }
    }
}
