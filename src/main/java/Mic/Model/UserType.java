/*
 * Two user kinds with wire numbers 0 and 1, usable as protocol buffer enum values through Wire.
 */
package Mic.Model;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum UserType implements WireEnum {
    USER_TYPE_AUDIENCE(0),

    USER_TYPE_OWNER(1);

    public static final ProtoAdapter<UserType> ADAPTER = ProtoAdapter.newEnumAdapter(UserType.class);

    private final int value;

    UserType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    /**
     * Numbers other than 0 and 1 return null rather than throwing.
     */
    public static UserType fromValue(int value) {
        switch (value) {
            case 0: return USER_TYPE_AUDIENCE;
            case 1: return USER_TYPE_OWNER;
            default: return null;
        }
    }
}
