/*
 * Lets the user type an email address and send a report to it, shows addresses used before as rows
 * that fill the field when tapped, and can clear that history on the server. onViewCreated binds
 * the click handlers and the text watcher, then fetches the history. The watcher turns the next
 * button on only while the field has text and attaches the send handler to it. sendEmail takes the
 * report code from the hosting CheckReportActivity, so this fragment only works inside that
 * activity. A successful send empties the field and reloads the history.
 */
package com.ralvivik.wuwu.activity.oneKeyTest;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.callback.HttpCallBack;
import com.ralvivik.wuwu.activity.base.BaseFragment;
import com.ralvivik.wuwu.entity.EmailListEntity;
import com.ralvivik.wuwu.entity.RegisterMsgEntity;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.util.UserInfoStore;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.HttpUtil;
import com.ralvivik.wuwu.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fg_report_send)
public class ReportSendFragment extends BaseFragment implements View.OnClickListener{

    @ViewInject(R.id.et_content)
    EditText contentEdit;

    @ViewInject(R.id.btn_next)
    Button nextButton;

    @ViewInject(R.id.view_back)
    LinearLayout backView;

    @ViewInject(R.id.lly_email_view)
    LinearLayout emailView;

    @ViewInject(R.id.tv_clear_history)
    TextView clearHistoryView;

    /**
     * Parsed history entries. loadEmailList fills this list and showEmailList builds one row from
     * each entry.
     */
    ArrayList<EmailListEntity> emails = new ArrayList<EmailListEntity>();

    /**
     * Restyles the next button after every edit and attaches or removes its click handler, so an
     * empty field makes taps do nothing.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        private CharSequence text;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            text = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Decides from the sequence saved in beforeTextChanged. Non-empty text gives a blue
            // button with the send handler, and empty text gives a gray button with no handler.
            if (text.length() > 0) {
                nextButton.setBackgroundResource(R.drawable.corners50_blue);
                nextButton.setTextColor(Color.parseColor("#ffffff"));

                // A new listener is set on every edit while text is present, and each one replaces
                // the last.
                nextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MobclickAgent.onEvent(getActivity(), "home_send_email");
                        // Checks login first, then an empty field. Either check stops with a toast
                        // before anything is sent.
                        if (!UserInfoStore.isLogin(x.app())){
                            ToastUtils.showShortImmediately(getActivity(), "请登陆账号才能发送到邮箱");
                            return;
                        }
                        String str = contentEdit.getText().toString();
                        if (TextUtils.isEmpty(str)) {
                            ToastUtils.showShortImmediately(getActivity(), "请输入邮箱");
                            return;
                        } else {
                            sendEmail();
                        }
                    }
                });
            } else {
                nextButton.setTextColor(Color.parseColor("#F8C814"));
                nextButton.setBackgroundResource(R.drawable.gray_corners);
                nextButton.setOnClickListener(null);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before loadData so its check can pass for a visible fragment.
        isPrepared = true;
        loadData();

        return x.view().inject(this,inflater,container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after injection, because the fields it uses are null until inject returns.
        bindEvents();
        // The history is fetched again each time the view is created.
        loadEmailList();
    }

    private void bindEvents(){
        backView.setOnClickListener(this);
        clearHistoryView.setOnClickListener(this);
        contentEdit.addTextChangedListener(textWatcher);
    }

    @Override
    protected void loadData() {
        if (isPrepared && isVisable){
            LogUtil.log("----------ReportSendFragment-------");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_back:
                getActivity().finish();
                break;
            case R.id.tv_clear_history:
                clearHistory();
                break;
            default:
                break;
        }
    }

    /**
     * @description 加载当前账号的email list列表
     */
    private void loadEmailList(){
        HttpUtil.getInstance().getEmailList(new HttpCallBack() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // Only code "200" changes the screen. getString throws JSONException when
                    // "code" is missing, and the catch below only prints it. Errors and
                    // cancellations leave the screen as it was.
                    if (obj.getString("code").equals("200")){
                        JSONArray array = obj.getJSONArray("data");
                        // A non-empty array shows the clear button and rebuilds emails from
                        // scratch. An empty array only hides the clear button.
                        if (array!=null && array.length()>0) {
                            clearHistoryView.setVisibility(View.VISIBLE);
                            emails.clear();
                            for (int i = 0; i < array.length(); i++) {
                                // Each array element is turned back into JSON text and parsed by
                                // Gson into one entry.
                                emails.add(GsonUtils.getGson().fromJson(array.get(i).toString(), EmailListEntity.class));
                            }
                            showEmailList();
                        }else{
                            clearHistoryView.setVisibility(View.GONE);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * @description 展示历史邮件列表
     */
    private void showEmailList(){
        // Clears the old rows first, so repeated loads rebuild the list instead of adding
        // duplicates.
        emailView.removeAllViews();
        if (emails!=null && emails.size()>0){
            for (int i=0;i<emails.size();i++){
                // Inflated without a parent, so the row takes the container's default layout
                // params when it is added.
                View parent = LayoutInflater.from(getActivity()).inflate(R.layout.item_email_list,null);
                TextView textView = (TextView)parent.findViewById(R.id.tv_email);

                // Captured as final so each row's click handler fills in its own address.
                final String email = emails.get(i).getEmail();
                textView.setText(email);

                parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        contentEdit.setText(email);
                        // Puts the cursor after the filled-in address so the user can keep typing.
                        contentEdit.setSelection(email.length());
                    }
                });

                emailView.addView(parent);
            }
        }
    }

    /**
     * @description 清除历史记录
     */
    private void clearHistory(){
        HttpUtil.getInstance().clearEmailHistory(new HttpCallBack() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // On success, the shown rows are removed and the clear button is hidden. The
                    // emails list is rebuilt on the next non-empty load.
                    if (obj.getString("code").equals("200")){
                        ToastUtils.showShortImmediately(getActivity(),"清除成功!");
                        emailView.removeAllViews();
                        clearHistoryView.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void sendEmail(){
        // Casts the host to CheckReportActivity, which throws ClassCastException in any other
        // activity. A null result map sends nothing and shows no message.
        RegisterMsgEntity.ResultMapBean resultMapBean = ((CheckReportActivity)getActivity()).getResultMap();
        if (resultMapBean!=null) {
            // The code from the result map's score test is sent with the typed address to identify
            // the report.
            String code = resultMapBean.getSccoreTest().getCode();
            HttpUtil.getInstance().sendReportEmail(contentEdit.getText().toString(), code, new HttpCallBack() {
                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ToastUtils.showShortImmediately(getActivity(),"发送失败，请检查网络");
                }

                @Override
                public void onFinished() {

                }

                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        // Success is judged by the message text exactly matching the server's
                        // success string, not by a code. The server's message is toasted in either
                        // case.
                        if (obj.getString("message").equals("发送成功")){
                            ToastUtils.showShortImmediately(getActivity(),obj.getString("message"));
                            contentEdit.setText("");
                            // Reloads the history so the address just used can appear in it.
                            loadEmailList();
                        }else{
                            ToastUtils.showShortImmediately(getActivity(),obj.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
