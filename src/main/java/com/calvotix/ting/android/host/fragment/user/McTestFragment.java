/*
 * Serves as a manual test page whose buttons fire app features with hard-coded input. initUi sets
 * the title and wires three groups of buttons. Five build in-app push messages from JSON text and
 * hand them to the push notification manager. Two open dialogs through the router registered as
 * "main", and two pass a badge count of 1 or 0 to ShortcutBadgerFix. Every button is looked up by
 * id in host_fra_mc_test_page, so each id must exist in that layout or setOnClickListener fails
 * with a NullPointerException when the page opens.
 */
package com.calvotix.ting.android.host.fragment.user;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.model.user.UserModel;
import com.ximalaya.ting.andoid.host.common.chat.InAppPushNotificationManager;
import com.ximalaya.ting.andoid.host.common.chat.commonmessage.CommonSystemPushMessage;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.push.ShortcutBadgerFix;

import java.util.ArrayList;
import java.util.List;

public class McTestFragment extends BaseFragment2 implements CompoundButton.OnCheckedChangeListener{

    /**
     * Returns the fragment with an empty argument bundle; nothing on this page reads arguments.
     */
    public static McTestFragment newInstance() {
        Bundle
            bundle
            = new Bundle();
        McTestFragment
            fragment
            = new McTestFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTitle("测试页面");
        // The three init methods only attach click listeners, so their order has no effect on one
        // another.
        this.initMockMsgNotification();
        this.initMockPayTestPage();
        this.initJiaobiao();
    }

    private void initJiaobiao() {
        findViewById(R.id.host_test_jiaobiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a fixed count of 1 rather than an increment, so repeated taps keep passing
                // 1.
                ShortcutBadgerFix.applyCount(mContext,1);
            }
        });

        findViewById(R.id.host_test_jiaobiao_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends 0, so tapping the two buttons alternately switches the applied count
                // between 1 and 0.
                ShortcutBadgerFix.applyCount(mContext,0);
            }
        });
    }

    /**
     * Each click wraps its work in try/catch, so a missing "main" router (NullPointerException) or
     * one of another type (ClassCastException) is only printed and the tap does nothing else.
     */
    private void initMockPayTestPage() {
        findViewById(R.id.host_test_msg_dashang_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // Builds seven sample users; the dialog gets them in the order of the add
                    // calls below, not the order of creation, and the first two have no small logo
                    // set.
                    List<UserModel> datas = new ArrayList<>();
                    UserModel user17 =  new UserModel();
                    user17.setRealName("userA");
                    user17.setNickName("userA");
                    user17.setUid(80329);


                    UserModel user18 =  new UserModel();
                    user18.setRealName("userB");
                    user18.setNickName("userB");
                    user18.setUid(80328);

                    UserModel user = new UserModel();
                    user.setRealName("测试用户131");
                    user.setNickName("测试用户131");
                    user.setSmallLogo("http://images.test.example/storages/2748-audiotest/80/79/GKwaD2cI3cwTADXSeQAA5Y5f.jpg!op_type=5&upload_type=header&device_type=ios&name=mobile_small");
                    user.setUid(1439856);

                    UserModel user2 = new UserModel();
                    user2.setRealName("测试用户 185");
                    user2.setNickName("测试用户 185");
                    user2.setSmallLogo("http://images.test.example/storages/28a8-audiotest/C4/82/GKwaD2cI_W5UAC4HrQAA6KbM.jpg!op_type=5&upload_type=header&device_type=ios&name=mobile_small");
                    user2.setUid(1439758);

                    UserModel user3 = new UserModel();
                    user3.setRealName("测试用户99");
                    user3.setNickName("测试用户99");
                    user3.setSmallLogo("http://images.test.example/storages/2cf6-audiotest/A0/85/GKwaJsAJA7UjAC9njwAA6WcS.jpg!op_type=5&upload_type=header&device_type=ios&name=mobile_small");
                    user3.setUid(1440869);

                    UserModel user4 = new UserModel();
                    user4.setRealName("userC1");
                    user4.setNickName("userC1");
                    user4.setSmallLogo("http://images.test.example/storages/2cf6-audiotest/A0/85/GKwaJsAJA7UjAC9njwAA6WcS.jpg!op_type=5&upload_type=header&device_type=ios&name=mobile_small");
                    user4.setUid(1439863);

                    UserModel user5 = new UserModel();
                    user5.setRealName("userD");
                    user5.setNickName("userD");
                    user5.setSmallLogo("http://images.test.example/storages/bbb9-audiotest/AD/36/CAoVReEC_-J6AABungAAFXfE.jpg!op_type=5&upload_type=header&device_type=ios&name=mobile_small");
                    user5.setUid(80327);

                    // Resulting order: userA, userB, userD, then the three numbered sample users,
                    // then userC1.
                    datas.add(user17);
                    datas.add(user18);
                    datas.add(user5);
                    datas.add(user);
                    datas.add(user2);
                    datas.add(user3);
                    datas.add(user4);

                    MainActionRouter
                        router
                        = (MainActionRouter) Router.getActionRouter("main");
                    // The user list is the only varying input; the two trailing long values are
                    // fixed at -1L.
                    router.getFunctionAction()
                        .showMcUserCommonTipDialog(datas
                            ,-1L,-1L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.host_test_msg_pay_test_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MainActionRouter router = (MainActionRouter) Router.getActionRouter("main");
                    // Opens the recharge dialog with no arguments; as with the first button, any
                    // failure is only printed.
                    router.getFragmentAction().showMcRechargeDialogFragment();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Wires five buttons that each send one in-app push message. The payloads share every field
     * except coverStyle (2 for the first two, 1 for the rest) and which of yesButton, noButton and
     * poster are empty strings. The first and third fill all three, the second and fourth leave
     * yesButton empty, and the fifth leaves all three empty.
     */
    private void initMockMsgNotification() {
        findViewById(R.id.host_test_msg_moni1_has_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No parsing happens here; the text is placed in message.content exactly as
                // written, so a typo in it goes unnoticed at this point.
                String jsonGiftModel =
                        "{\n" +
                                "  \"backgroundColor\": \"#3E3D43\",\n" +
                                "  \"bizCode\": \"1\",\n" +
                                "  \"bizType\": \"1\",\n" +
                                "  \"content\": \"快来这个房间，我们正在讨论 “userA创建的聊天”\",\n" +
                                "  \"coverStyle\": 2,\n" +
                                "  \"disappearMs\": 5000,\n" +
                                "  \"noButton\": \"忽略\",\n" +
                                "  \"noticeEventType\": 4,\n" +
                                "  \"poster\": \"http://images.test.example/storages/59ca-audiotest/87/AF/GKwaD2cI5ugbAACMJAAA5nap.jpg!op_type=5&upload_type=header&device_type=ios&name=mobile_small\",\n" +
                                "  \"title\": \"userA拍了拍你\",\n" +
                                "  \"url\": \"ichitchat://open?msg_type=2&roomId=441421\",\n" +
                                "  \"yesButton\": \"立即加入\"\n" +
                                "}";
                CommonSystemPushMessage message = new CommonSystemPushMessage();
                message.content = jsonGiftModel;
                // msgType and token get the same constants in all five handlers, so the messages
                // differ only in their content.
                message.msgType = 1;
                message.token = 1737615157755L;
                // Called on the UI thread from the click handler; the manager alone decides from
                // these fields how the message is shown.
                InAppPushNotificationManager.onReceiveInAppPushMessage(message);
            }
        });

        findViewById(R.id.host_test_msg_moni_no_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same payload as the first button except that yesButton is an empty string.
                String jsonGiftModel =
                        "{\n" +
                                "  \"backgroundColor\": \"#3E3D43\",\n" +
                                "  \"bizCode\": \"1\",\n" +
                                "  \"bizType\": \"1\",\n" +
                                "  \"content\": \"快来这个房间，我们正在讨论 “userA创建的聊天”\",\n" +
                                "  \"coverStyle\": 2,\n" +
                                "  \"disappearMs\": 5000,\n" +
                                "  \"noButton\": \"忽略\",\n" +
                                "  \"noticeEventType\": 4,\n" +
                                "  \"poster\": \"http://images.test.example/storages/59ca-audiotest/87/AF/GKwaD2cI5ugbAACMJAAA5nap.jpg!op_type=5&upload_type=header&device_type=ios&name=mobile_small\",\n" +
                                "  \"title\": \"userA拍了拍你\",\n" +
                                "  \"url\": \"ichitchat://open?msg_type=2&roomId=441421\",\n" +
                                "  \"yesButton\": \"\"\n" +
                                "}";
                CommonSystemPushMessage message = new CommonSystemPushMessage();
                message.content = jsonGiftModel;
                message.msgType = 1;
                message.token = 1737615157755L;
                InAppPushNotificationManager.onReceiveInAppPushMessage(message);
            }
        });

        findViewById(R.id.host_test_msg_moni2_has_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same payload as the first button but with coverStyle 1.
                String jsonGiftModel =
                        "{\n" +
                                "  \"backgroundColor\": \"#3E3D43\",\n" +
                                "  \"bizCode\": \"1\",\n" +
                                "  \"bizType\": \"1\",\n" +
                                "  \"content\": \"快来这个房间，我们正在讨论 “userA创建的聊天”\",\n" +
                                "  \"coverStyle\": 1,\n" +
                                "  \"disappearMs\": 5000,\n" +
                                "  \"noButton\": \"忽略\",\n" +
                                "  \"noticeEventType\": 4,\n" +
                                "  \"poster\": \"http://images.test.example/storages/59ca-audiotest/87/AF/GKwaD2cI5ugbAACMJAAA5nap.jpg!op_type=5&upload_type=header&device_type=ios&name=mobile_small\",\n" +
                                "  \"title\": \"userA拍了拍你\",\n" +
                                "  \"url\": \"ichitchat://open?msg_type=2&roomId=441421\",\n" +
                                "  \"yesButton\": \"立即加入\"\n" +
                                "}";
                CommonSystemPushMessage message = new CommonSystemPushMessage();
                message.content = jsonGiftModel;
                message.msgType = 1;
                message.token = 1737615157755L;
                InAppPushNotificationManager.onReceiveInAppPushMessage(message);
            }
        });

        findViewById(R.id.host_test_msg_moni2_no_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // coverStyle 1 with yesButton empty, combining the changes of the previous two
                // variants.
                String jsonGiftModel =
                        "{\n" +
                                "  \"backgroundColor\": \"#3E3D43\",\n" +
                                "  \"bizCode\": \"1\",\n" +
                                "  \"bizType\": \"1\",\n" +
                                "  \"content\": \"快来这个房间，我们正在讨论 “userA创建的聊天”\",\n" +
                                "  \"coverStyle\": 1,\n" +
                                "  \"disappearMs\": 5000,\n" +
                                "  \"noButton\": \"忽略\",\n" +
                                "  \"noticeEventType\": 4,\n" +
                                "  \"poster\": \"http://images.test.example/storages/59ca-audiotest/87/AF/GKwaD2cI5ugbAACMJAAA5nap.jpg!op_type=5&upload_type=header&device_type=ios&name=mobile_small\",\n" +
                                "  \"title\": \"userA拍了拍你\",\n" +
                                "  \"url\": \"ichitchat://open?msg_type=2&roomId=441421\",\n" +
                                "  \"yesButton\": \"\"\n" +
                                "}";
                CommonSystemPushMessage message = new CommonSystemPushMessage();
                message.content = jsonGiftModel;
                message.msgType = 1;
                message.token = 1737615157755L;
                InAppPushNotificationManager.onReceiveInAppPushMessage(message);
            }
        });

        findViewById(R.id.host_test_msg_moni2_only_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // coverStyle 1 with noButton, poster and yesButton all empty; title, content and
                // url stay as in the other payloads.
                String jsonGiftModel =
                        "{\n" +
                                "  \"backgroundColor\": \"#3E3D43\",\n" +
                                "  \"bizCode\": \"1\",\n" +
                                "  \"bizType\": \"1\",\n" +
                                "  \"content\": \"快来这个房间，我们正在讨论 “userA创建的聊天”\",\n" +
                                "  \"coverStyle\": 1,\n" +
                                "  \"disappearMs\": 5000,\n" +
                                "  \"noButton\": \"\",\n" +
                                "  \"noticeEventType\": 4,\n" +
                                "  \"poster\": \"\",\n" +
                                "  \"title\": \"userA拍了拍你\",\n" +
                                "  \"url\": \"ichitchat://open?msg_type=2&roomId=441421\",\n" +
                                "  \"yesButton\": \"\"\n" +
                                "}";
                CommonSystemPushMessage message = new CommonSystemPushMessage();
                message.content = jsonGiftModel;
                message.msgType = 1;
                message.token = 1737615157755L;
                InAppPushNotificationManager.onReceiveInAppPushMessage(message);
            }
        });
    }

    @Override
    public int getContainerLayoutId() {
        // This layout must contain every button id used by the three init methods.
        return R.layout.host_fra_mc_test_page;
    }

    @Override
    public int getTitleBarResourceId() {
        // Returns the id of the title bar container inside this layout.
        return R.id.host_title_fl;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }
}
