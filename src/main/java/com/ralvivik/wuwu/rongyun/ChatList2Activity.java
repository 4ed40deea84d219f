package com.ralvivik.wuwu.rongyun;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 消息列表：客服会话入口，显示客服未读数
 */
@ContentView(R.layout.activity_chat_list2)
public class ChatList2Activity extends BaseActivity {
    // 客服会话
    @ViewInject(R.id.view_service)
    private LinearLayout serviceLayout;
    @ViewInject(R.id.tv_service_name)
    private TextView serviceNameText;
    @ViewInject(R.id.tv_service_desc)
    private TextView serviceDescText;
    // 客服未读数
    @ViewInject(R.id.tv_no_read_num)
    private TextView noReadNumText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        x.view().inject(this);
        initMyToolbar();
        initView();
    }

    private void initMyToolbar() {
        TextView tv_title = findViewById(R.id.tv_activity_title);
        LinearLayout view_back = findViewById(R.id.view_back);
        tv_title.setText("消息");
        view_back.setVisibility(View.VISIBLE);
        view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        serviceNameText.setText("务务小助手");
        serviceDescText.setText("务务官方小助手，很高兴为您服务！");
        serviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RongYunHelper.startServiceChat(ChatList2Activity.this, false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The chat screen sets the count back to 0, so it is read again on every return.
        showNoReadNum();
    }

    private void showNoReadNum() {
        int num = PrefsUtils.getInt(this, "rong_yun_no_read_num_service", 0);
        if (num == 0) {
            noReadNumText.setVisibility(View.GONE);
        } else if (num > 0 && num < 99) {
            noReadNumText.setVisibility(View.VISIBLE);
            noReadNumText.setText(num + "");
        } else {
            noReadNumText.setVisibility(View.VISIBLE);
            noReadNumText.setText("99+");
        }
    }
}
