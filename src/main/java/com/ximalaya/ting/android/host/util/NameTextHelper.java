package com.ximalaya.ting.android.host.util;

import android.widget.TextView;

import com.calvotix.ting.android.host.util.VerifyInfoUtilKt;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.model.user.QualificationVerifyState;
import com.ximalaya.ting.android.host.model.user.UserDetailModel;
import com.ximalaya.ting.android.host.util.common.SpanUtils;

/**
 * The user's name line on profile pages and the verification link.
 */
public class NameTextHelper {

    /**
     * The real name, followed by the V icon for the user's vipLogoType (1-4) and the verified
     * icon when a finance, health or judicial qualification is verified. Null user gives "".
     */
    public static CharSequence getRealNameText(TextView textView, UserDetailModel userDetail) {
        if (userDetail == null) {
            return "";
        }
        SpanUtils span = new SpanUtils();
        span.append(userDetail.getRealName() == null ? "" : userDetail.getRealName());
        int gap = textView != null ? BaseUtil.dp2px(textView.getContext(), 8) : 0;
        int vIcon = getVIcon(userDetail.getVipLogoType());
        if (vIcon > 0) {
            span.appendSpace(gap).appendVerticalCenterImage(vIcon);
        }
        QualificationVerifyState state = userDetail.getQualificationVerifyState();
        if (state != null && (state.getFinanceVerified() || state.getHealthVerified() || state.getJudicialVerified())) {
            span.appendSpace(gap).appendVerticalCenterImage(R.drawable.host_ic_verify);
        }
        return span.create();
    }

    /**
     * Opens a verification link from the top activity: web pages in the web page, iting links
     * through the system (see VerifyInfoUtil.goVerify). Null does nothing.
     */
    public static void handleIting(String iting) {
        VerifyInfoUtilKt.goVerify(iting);
    }

    private static int getVIcon(int vipLogoType) {
        switch (vipLogoType) {
            case 1:
                return R.drawable.host_ic_v_orange;
            case 2:
                return R.drawable.host_ic_v_light_blue;
            case 3:
                return R.drawable.host_ic_v_red;
            case 4:
                return R.drawable.host_ic_v_blue;
            default:
                return -1;
        }
    }
}
