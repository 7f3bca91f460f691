/*
 * Debug page that fills the push pipeline with sample banners. Pressing send reads four rows, one
 * for each priority from 0 to 3. In each row the first field holds a push type name and the second
 * a count. find builds that many PushTasks and hands each one to PushManager.showPush.
 */
package com.ximalaya.ting.android.host.manager.notification;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;

public class NotificationTestFragment extends BaseFragment2 {


    public NotificationTestFragment() {
        super(true, null);
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        final EditText config_delay_p0 = (EditText) findViewById(R.id.config_delay_p0);
        final EditText config_count_p0 = (EditText) findViewById(R.id.config_count_p0);

        final EditText config_delay_p1 = (EditText) findViewById(R.id.config_delay_p1);
        final EditText config_count_p1 = (EditText) findViewById(R.id.config_count_p1);

        final EditText config_delay_p2 = (EditText) findViewById(R.id.config_delay_p2);
        final EditText config_count_p2 = (EditText) findViewById(R.id.config_count_p2);

        final EditText config_delay_p3 = (EditText) findViewById(R.id.config_delay_p3);
        final EditText config_count_p3 = (EditText) findViewById(R.id.config_count_p3);

        Button send = (Button) findViewById(R.id.config_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows are handled in order, so all priority 0 tasks are submitted before any
                // priority 1 task, and so on.
                find(config_delay_p0, config_count_p0, 0);
                find(config_delay_p1, config_count_p1, 1);
                find(config_delay_p2, config_count_p2, 2);
                find(config_delay_p3, config_count_p3, 3);
            }
        });
    }

    private void find(EditText type, EditText count, int priority) {
        // An empty, non-numeric or non-positive count gives no tasks for the row.
        int pushCount = getTextNumber(count);
        if (pushCount > 0) {
            for (int i = 0; i < pushCount; i++) {
                PushTask pushTask = null;
                // Exact, case-sensitive match against Type names; text that matches none becomes
                // the task's bizCode instead.
                for (PushTask.Type t : PushTask.Type.values()) {
                    if (t.getName().equals(type.getText().toString())) {
                        pushTask = PushTask.create(t);
                        break;
                    }
                }
                if (pushTask == null) {
                    pushTask = PushTask.create(type.getText().toString());
                }
                pushTask.title = "类型：" + type.getText().toString();
                pushTask.subtitle = "这是我自己发送的通知: " + i;
                pushTask.displayImageUrl = "http://imagev2.cdn.example/storages/48c2-audiofreehighqps/3B/DD/CKwRIUEFK1gqAAC3TgDoKg0F.jpg!op_type=3&columns=86&rows=86";
                pushTask.iTingUrl = "iting://open?msg_type=52&live_type=0&_ka=1&liveroom_id=4744531&playSource=4031";
                // Alternates between 9 for even i (in live) and 1 for odd i; isLivePush treats
                // both as live pushes.
                pushTask.userLiveStatus = i % 2 == 0 ? 9 : 1;
                pushTask.priority = priority;
                PushManager.getInstance().showPush(pushTask);
            }
        }
    }

    /**
     * parseInt failures are caught and yield 0.
     */
    private int getTextNumber(EditText et) {
        int number = 0;
        try {
            number = Integer.parseInt(et.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return number;
    }


    @Override
    public int getContainerLayoutId() {
        return R.layout.host_layout_notification_test;
    }

    @Override
    protected String getPageLogicName() {
        return "ABTest测试";
    }

    @Override
    protected void loadData() {

    }


}
