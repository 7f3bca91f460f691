/*
 * Names the three kinds of user change (nickname, mute state and role) with fixed wire numbers 1
 * to 3, and supplies the adapter that protobuf messages use to encode them by number.
 */
package SIG.Mic.Model;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * 用户变化的类型
 */
public enum UserChangeType implements WireEnum {
    /**
     * 用户昵称变化
     */
    NICKNAME(1),

    /**
     * 用户静音状态变化
     */
    MUTE(2),

    /**
     * 用户角色变化
     */
    ROLE_TYPE(3);

    public static final ProtoAdapter<UserChangeType> ADAPTER = ProtoAdapter.newEnumAdapter(UserChangeType.class);

    private final int value;

    private UserChangeType(int value) {
        this.value = value;
    }

    public static UserChangeType fromValue(int value) {
        switch (value) {
            case 1: return NICKNAME;
            case 2: return MUTE;
            case 3: return ROLE_TYPE;
            // Numbers other than 1 to 3 return null instead of throwing.
            default: return null;
        }
    }

    @Override
    public int getValue() {
        return value;
    }
}
