/*
 * Maps the two outcomes REJECT and ACCEPT to wire numbers 1 and 2, so protobuf messages can carry
 * them through an enum adapter.
 */
package SIG.Mic.Model;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ApplyResult implements WireEnum {
    REJECT(1),
    ACCEPT(2);
    
    public static final ProtoAdapter<ApplyResult> ADAPTER = ProtoAdapter.newEnumAdapter(ApplyResult.class);
    private final int value;

    private ApplyResult(int value2) {
        this.value = value2;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Any number other than 1 or 2, such as 0 or 3, yields null rather than throwing.
     */
    public static ApplyResult fromValue(int value2) {
        if (value2 == 1) {
            return REJECT;
        }
        if (value2 != 2) {
            return null;
        }
        return ACCEPT;
    }
}
