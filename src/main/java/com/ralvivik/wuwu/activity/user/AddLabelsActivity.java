/*
 * Lets the user type a custom label and hand it back to the screen that opened this one. The
 * toolbar's right area acts as the save button and routes to onClick. Empty input shows a toast
 * and keeps the screen open. Otherwise the trimmed text goes back as the "label" extra with
 * RESULT_OK, and the activity closes. The back button leaves without calling setResult, so the
 * caller gets the default cancelled result.
 */
package com.ralvivik.wuwu.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 自定义标签
 */
@ContentView(R.layout.activity_add_labels)
public class AddLabelsActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.et_label)
    private EditText et_label;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        x.view().inject(this);
        initMyToolbar();
        initView();
    }

    /**
     * toolbar
     */
    private void initMyToolbar() {

        TextView title_tv = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout back_layout = (LinearLayout) findViewById(R.id.view_back);
        title_tv.setText("自定义标签");
        back_layout.setVisibility(View.VISIBLE);
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddLabelsActivity.this.onBackPressed();
            }
        });
        LinearLayout right_layout = (LinearLayout) findViewById(R.id.view_right);
        right_layout.setVisibility(View.VISIBLE);
        // Saving happens only through this right-area click, which lands in this activity's
        // onClick.
        right_layout.setOnClickListener(this);
    }

    private void initView() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_right:
                // Trimming makes whitespace-only input such as "   " count as empty. The same
                // trimmed form is what gets returned, so " work " comes back as "work".
                if (et_label.getText().toString().trim().isEmpty()) {
                    ToastUtils.showShortImmediately("请输入再保存");
                } else {
                    // Reusing the launching intent as the result data means any extras the caller
                    // passed in come back alongside "label".
                    Intent intent = getIntent();
                    intent.putExtra("label", et_label.getText().toString().trim());
                    setResult(RESULT_OK, intent);
                    finish();
                }

                break;
            default:
                break;
        }
    }
}
