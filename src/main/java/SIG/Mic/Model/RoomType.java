/*
 * Names the three room kinds with fixed wire numbers 1 to 3, and supplies the adapter that
 * protobuf messages use to encode them by those numbers.
 */
package SIG.Mic.Model;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * 直播间类型
 */
public enum RoomType implements WireEnum {
    /**
     * 公开直播间
     */
    PUBLIC(1),

    /**
     * 保护型直播间
     */
    PROTECTED(2),

    /**
     * 私密直播间
     */
    PRIVATE(3);

    public static final ProtoAdapter<RoomType> ADAPTER = ProtoAdapter.newEnumAdapter(RoomType.class);

    private final int value;

    private RoomType(int value) {
        this.value = value;
    }

    public static RoomType fromValue(int value) {
        switch (value) {
            case 1: return PUBLIC;
            case 2: return PROTECTED;
            case 3: return PRIVATE;
            // Any number outside 1 to 3 returns null rather than throwing, so callers must check
            // the result.
            default: return null;
        }
    }

    @Override
    public int getValue() {
        return value;
    }
}
