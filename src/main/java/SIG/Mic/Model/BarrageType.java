/*
 * Two barrage kinds, BARRAGE_TYPE_TXT numbered 1 and BARRAGE_TYPE_SYS numbered 1000, exposed to
 * protobuf through an enum adapter.
 */
package SIG.Mic.Model;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum BarrageType implements WireEnum {
    BARRAGE_TYPE_TXT(1),
    BARRAGE_TYPE_SYS(1000);
    
    public static final ProtoAdapter<BarrageType> ADAPTER = ProtoAdapter.newEnumAdapter(BarrageType.class);
    private final int value;

    private BarrageType(int value2) {
        this.value = value2;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * The numbering has a gap, so 2 through 999 and every other value outside the two constants
     * return null.
     */
    public static BarrageType fromValue(int value2) {
        if (value2 == 1) {
            return BARRAGE_TYPE_TXT;
        }
        if (value2 != 1000) {
            return null;
        }
        return BARRAGE_TYPE_SYS;
    }
}
