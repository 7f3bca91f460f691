/*
 * Maps two join types to the wire values 0 and 1. fromValue turns a number back into a constant
 * and returns null for any other number, such as 2.
 */
package RM.Base;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum RoomJoinType implements WireEnum {
    JOIN_TYPE_INITIATIVE(0),

    JOIN_TYPE_PASSIVE(1);

    public static final ProtoAdapter<RoomJoinType> ADAPTER = ProtoAdapter.newEnumAdapter(RoomJoinType.class);

    /**
     * This is the number written on the wire, and getValue exposes it to the adapter.
     */
    private final int value;

    RoomJoinType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static RoomJoinType fromValue(int value) {
        switch (value) {
            case 0: return JOIN_TYPE_INITIATIVE;
            case 1: return JOIN_TYPE_PASSIVE;
            default: return null;
        }
    }
}
