/*
 * Lets the user choose profile tags from a server list, add a custom tag, and save the choice.
 * onCreate injects the views, then initView reads the tag names the user already has from the
 * "mylabels" extra, and initData fetches the tag list into labelsList. setLabelsData then renders
 * that list and preselects tags. The add button saves the current selection into selectLabels
 * before opening AddLabelsActivity, so that onActivityResult can append the new tag and re-render
 * without losing picks. The right toolbar button runs updateLabels, which posts the selection,
 * broadcasts it through EventBus on success and closes the page.
 */
package com.ralvivik.wuwu.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.entity.LabelsEntity;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.donkingliang.labels.LabelsView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Function: 标签列表页面
 */
@ContentView(R.layout.activity_labels)
public class LabelsActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.view_add_labels)
    private LinearLayout view_add_labels;
    /**
     * Request code for AddLabelsActivity, checked again in onActivityResult.
     */
    public static final int TO_ADD_LABEL = 1;

    @ViewInject(R.id.labels)
    private LabelsView labels;

    /**
     * Tags from the server plus any custom tags added on this page; a tag's position in this list
     * is the index LabelsView uses for selection.
     */
    private List<LabelsEntity> labelsList;

    /**
     * Names of the tags the user already has; used only for the first preselection, then replaced
     * with an empty array.
     */
    private String[] mylabels;
    /**
     * Indices into labelsList of the selected tags, saved before leaving for the add page so
     * setLabelsData can select them again.
     */
    private List<Integer> selectLabels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏相关
        StatusBarUtil.setStatusBarColor(LabelsActivity.this, "#ffffff");
        // Injection must run before initView, which sets a listener on the injected
        // view_add_labels.
        x.view().inject(this);
        initMyToolbar();
        initView();
        // Runs last because its callback fills labelsList and reads selectLabels and mylabels,
        // which initView creates.
        initData();
    }

    private void initMyToolbar() {
        TextView tvActivityTitle = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout viewBack = (LinearLayout) findViewById(R.id.view_back);
        tvActivityTitle.setText("选择标签");
        viewBack.setVisibility(View.VISIBLE);
        viewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        LinearLayout viewRight = (LinearLayout) findViewById(R.id.view_right);
        viewRight.setVisibility(View.VISIBLE);
        // The right button goes to this activity's onClick, which saves the tags.
        viewRight.setOnClickListener(this);
    }

    private void initView() {
        mylabels = getIntent().getStringArrayExtra("mylabels");
        selectLabels = new ArrayList<>();
        labelsList = new ArrayList<>();
        view_add_labels.setOnClickListener(this);
    }

    private void initData() {
        // Expects JSON with an int "code", a "data" array on success and a "message" otherwise.
        RequestParams params = new RequestParams("http://api.service.example:8080/app/label/userSysLabelList");
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) { // 网络错误
                }
                // Any failure, network or not, shows the same toast and leaves the tag list empty.
                ToastUtils.showShortImmediately("加载标签失败，请检查网络");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }

            public void handleResponse(String result) {
                LogUtil.info("@:" + result);
                JSONObject reJson = null;
                try {
                    reJson = new JSONObject(result);
                    // Only code 200 counts as success; a missing key throws JSONException, which
                    // is only printed.
                    if (reJson.getInt("code") == 200) {
                        JSONArray arr = reJson.getJSONArray("data");
                        for (int i = 0; i < arr.length(); i++) {
                            // Each array element is turned back into a string and parsed by Gson
                            // into a LabelsEntity.
                            labelsList.add(GsonUtils.getGson().fromJson(arr.get(i).toString(), LabelsEntity.class));
                        }
                        setLabelsData();
                    } else {
                        ToastUtils.showShortImmediately(reJson.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_add_labels:
                selectLabels.clear();
                // The next setLabelsData call resets the widget, so the current selection is kept
                // here to be restored after the add page returns.
                selectLabels.addAll(labels.getSelectLabels());
                startActivityForResult(new Intent(LabelsActivity.this, AddLabelsActivity.class), TO_ADD_LABEL);
                break;
            case R.id.view_right:
                updateLabels();
                break;
            default:
                break;
        }
    }

    public void setLabelsData() {
        // Passes the whole list to the widget and supplies each tag's text by position.
        labels.setLabels(labelsList, new LabelsView.LabelTextProvider<LabelsEntity>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, LabelsEntity data) {
                return labelText(label, position, data);
            }

            public CharSequence labelText(TextView label, int position, LabelsEntity data) {
                // Reads the name from labelsList by position, which is the same list given to
                // setLabels.
                return labelsList.get(position).getName();
            }
        });

        //已有选中项时保留，否则首次加载时选中用户已有的标签
        if (selectLabels.size() != 0) {
            labels.setSelects(selectLabels);
        } else {
            // First load only: matches names, e.g. labelsList [A, B, C] with mylabels [C, A] gives
            // selectLabels [0, 2]; duplicate names in labelsList are all selected.
            for (int i = 0; i < labelsList.size(); i++) {
                for (int j = 0; j < mylabels.length; j++) {
                    if (mylabels[j].equals(labelsList.get(i).getName())) {
                        selectLabels.add(i);
                    }
                }
            }
            labels.setSelects(selectLabels);
            // Emptied so a later re-render with an empty snapshot does not bring back the user's
            // original tags.
            mylabels = new String[0];
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on RESULT_OK; the returned "label" string becomes a new entity of type 1 for
        // the current user.
        if (requestCode == TO_ADD_LABEL && resultCode == Activity.RESULT_OK) {
            String label = data.getStringExtra("label");
            LabelsEntity entity = new LabelsEntity(label,1,PrefsUtils.getString(x.app(), "userID"));
            // Appended at the end so the saved indices in selectLabels still point to the same
            // tags.
            labelsList.add(entity);
            setLabelsData();
        }
    }

    private void updateLabels() {
        // Final so the callback can broadcast exactly the entities that were sent.
        final List<LabelsEntity> selectLabelsList = labels.getSelectLabelDatas();
        // Local string that hides the LabelsView field. Names A (type 0) and B (type 1) encode as
        // "A_0-B_1"; an empty selection sends "".
        String labels = "";
        for (LabelsEntity item : selectLabelsList) {
            if (labels.isEmpty())
                labels = item.getName() + "_" + item.getType();
            else
                labels = labels + "-" + item.getName() + "_" + item.getType();
        }
        RequestParams params = new RequestParams("http://api.service.example:8080/app/user/udpateUserInfo");
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        params.addParameter("labels", labels);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShortImmediately("保存失败，请检查网络");
            }

            @Override
            public void onFinished() {
            }

            public void handleResponse(String result) {
                LogUtil.info("" + result);
                JSONObject reJson = null;
                try {
                    reJson = new JSONObject(result);
                    // On success, subscribers get the selected entities with the
                    // "refresh_ui_user_labels" event, and then this page closes.
                    if (reJson.getInt("code") == 200) {
                        //重新更新ui
                        MessageEvent event = new MessageEvent("refresh_ui_user_labels");
                        event.setLabelsList(selectLabelsList);
                        EventBus.getDefault().post(event);
                        finish();
                    } else {
                        ToastUtils.showShortImmediately(reJson.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response that cannot be parsed is reported as a failed save.
                    ToastUtils.showShortImmediately("保存失败");
                }
            }
        });
    }
}
