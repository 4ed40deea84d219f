/*
 * Lets the user search for schools by keyword, starting from a screen of hot-school labels and
 * past searches and switching to a result list once a search returns schools. A search can start
 * from a hot label, a history entry or the cancel text, and each goes through searchSchools. That
 * method sends the keyword with the stored latitude and longitude and, on any successful reply,
 * saves the keyword to history. History lives in preferences as one comma-joined string with the
 * newest keyword last, kept to ten entries by saveSearchRecord and shown newest first. Clearing
 * the input returns to the tips view and reloads the history.
 */
package com.ralvivik.wuwu.activity.enterSchool;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.activity.school.SchoolDetailsActivity;
import com.ralvivik.wuwu.adapter.SchoolListAdapter;
import com.ralvivik.wuwu.adapter.SearchRecordAdapter;
import com.ralvivik.wuwu.callback.HttpCallBack;
import com.ralvivik.wuwu.entity.LabelsEntity;
import com.ralvivik.wuwu.entity.SchoolListInfo;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.HttpUtil;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.StringUtils;
import com.ralvivik.wuwu.util.ToastUtils;
import com.donkingliang.labels.LabelsView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SearchSchoolActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.iv_close)
    ImageView closeButton;
    @ViewInject(R.id.et_input)
    private EditText inputEditText;
    @ViewInject(R.id.iv_clear)
    ImageView clearButton;
    @ViewInject(R.id.tv_cancel)
    TextView cancelText;

    //搜索记录
    @ViewInject(R.id.ll_search_del)
    LinearLayout searchDelLayout;
    @ViewInject(R.id.tv_search_del)
    TextView searchDelText;
    @ViewInject(R.id.rv_search_del)
    RecyclerView searchRecordRecyclerView;
    private SearchRecordAdapter searchRecordAdapter;

    //热门高校列表
    @ViewInject(R.id.labels)
    LabelsView labelsView;
    @ViewInject(R.id.lly_tips_view)
    LinearLayout tipsLayout;
    /**
     * History entries in display order, newest first; initSearchRecords replaces this list on each
     * call and the history click listener reads it by position, so the list and its adapter must
     * come from the same call.
     */
    private List<String> searchRecords = new ArrayList<>();
    @ViewInject(R.id.searchRecyclerView)
    RecyclerView searchRecyclerView;
    @ViewInject(R.id.lly_data_recyerView)
    LinearLayout dataLayout;
    private SchoolListAdapter schoolAdapter;
    /**
     * Current search results, cleared and refilled by searchSchools and read by position when a
     * result row is clicked.
     */
    private List<SchoolListInfo> schools = new ArrayList<>();


    /**
     * Starts this screen from any Context; no extras are passed, so each search screen opens with
     * empty input.
     */
    public static void start(Context v) {
        Intent intent = new Intent(v, SearchSchoolActivity.class);
        v.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarColor(this, "#ffffff");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_school);
        // Views are bound here, after setContentView, so every @ViewInject field stays null until
        // this line; the init calls below depend on that order.
        x.view().inject(this);

        initSchoolList();   //初始化学校列表
        initSearchRecords();   //初始化历史搜索记录
        initListeners();    //初始化监听事件
        loadHotLabels();
    }

    private void initSchoolList() {
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        searchRecyclerView.setItemAnimator(new DefaultItemAnimator());
        schoolAdapter = new SchoolListAdapter(this, R.layout.item_school, schools);
        searchRecyclerView.setAdapter(schoolAdapter);

        //设置footerView
        View footerView = getLayoutInflater().inflate(R.layout.item_search_school_footer, null);
        schoolAdapter.addFooterView(footerView);

        schoolAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(SearchSchoolActivity.this, SchoolDetailsActivity.class);
                intent.putExtra("schoolName", schools.get(position).getSchoolName());
                intent.putExtra("schoolID", schools.get(position).getId());
                startActivity(intent);
            }
        });
    }

    //获取热门学校标签
    private void loadHotLabels() {
        showLoadingDialog(true);
        HttpUtil.getInstance().getHotLabels(new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                hideLoadingDialog();
                try {
                    JSONObject object = new JSONObject(result);
                    String code = object.optString("code");
                    // The data array is read before the code is checked, so a reply without a data
                    // array throws here and ends in the catch, showing no labels even when the
                    // code is 200.
                    JSONArray dataArray = object.getJSONArray("data");
                    if (code.equals("200")) {
                        showHotLabels(dataArray);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Every callback hides the loading dialog; onFinished hides it again after success,
            // error or cancel.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hideLoadingDialog();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                hideLoadingDialog();
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }
        });
    }

    private void showHotLabels(JSONArray dataArray) {
        // Null or empty data leaves the label view unchanged.
        if (dataArray != null && dataArray.length() > 0) {
            try {
                final List<LabelsEntity> labels = new ArrayList<>();
                for (int i = 0; i < dataArray.length(); i++) {
                    // Each array element becomes a label through its string form, so a non-string
                    // element is shown as its toString text.
                    labels.add(new LabelsEntity(dataArray.get(i).toString(), 0, null));
                }

                labelsView.setLabels(labels, new LabelsView.LabelTextProvider<LabelsEntity>() {
                    @Override
                    public CharSequence getLabelText(TextView label, int position, LabelsEntity data) {
                        return labels.get(position).getName();
                    }
                });

                labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                    @Override
                    public void onLabelClick(TextView label, Object data, int position) {
                        // The label text fills the input, the cursor moves to its end and the same
                        // text is searched; setting the text also runs afterTextChanged, which
                        // only shows the clear button because the text is not empty.
                        inputEditText.setText(labels.get(position).getName());
                        inputEditText.setSelection(labels.get(position).getName().length());
                        searchSchools(labels.get(position).getName());
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void initSearchRecords() {
        // Rebuilds the history from preferences on every call, so searches saved since the last
        // call appear when the input is cleared.
        searchRecords = StringUtils.splitByComma(StringUtils.normalize(PrefsUtils.getString(this, "search_record_school")));
        // With no records the history block is hidden and no adapter or listeners are set up.
        if (searchRecords.size() == 0) {
            searchDelLayout.setVisibility(View.GONE);
        } else {
            searchDelLayout.setVisibility(View.VISIBLE);
            // saveSearchRecord appends the newest keyword at the end, so reversing puts it first;
            // a stored "a,b,c" is shown as c, b, a.
            Collections.reverse(searchRecords);
            searchRecordRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            // A new adapter is made on each call, bound to the new searchRecords list, so the
            // click listeners below index the list that is on screen.
            searchRecordAdapter = new SearchRecordAdapter(this, R.layout.item_search_record, searchRecords);
            searchRecordRecyclerView.setAdapter(searchRecordAdapter);

            searchRecordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    inputEditText.setText(searchRecords.get(position));
                    inputEditText.setSelection(searchRecords.get(position).length());

                    searchSchools(searchRecords.get(position));
                }
            });

            searchDelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing empties the shown list and writes an empty string to the stored
                    // key, so the next initSearchRecords finds no records.
                    searchRecords.clear();
                    searchRecordAdapter.notifyDataSetChanged();
                    PrefsUtils.put(x.app(), "search_record_school", "");
                    searchDelLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    private void initListeners() {
        closeButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Non-empty text only shows the clear button; the result list stays as it is until
                // a search runs.
                if (!TextUtils.isEmpty(editable.toString())) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                    tipsLayout.setVisibility(View.VISIBLE);
                    dataLayout.setVisibility(View.GONE);
                    initSearchRecords();
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_clear:
                // Setting empty text triggers afterTextChanged, which restores the tips view and
                // history.
                inputEditText.setText("");
                break;
            case R.id.tv_cancel:
                // The cancel text runs a search with the current input rather than closing; an
                // empty input is still sent, but saveSearchRecord does not store it.
                searchSchools(inputEditText.getText().toString());
                break;
        }
    }

    private void searchSchools(final String keyword) {
        showLoadingDialog(true);
        // Latitude and longitude come from preferences as strings and are sent with the keyword.
        String lat = PrefsUtils.getString(this, "user_lat");
        String lon = PrefsUtils.getString(this, "user_lon");
        HttpUtil.getInstance().searchSchool(lat, lon, keyword, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // The keyword is saved on every successful reply before the code is read, so a
                // search with code 999 or no results still enters the history.
                saveSearchRecord(keyword); //保存搜索词
                hideLoadingDialog();
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.optInt("code");
                    LogUtil.log("---code----" + code);
                    // Code 999 only shows a toast, leaving the previous view and results on
                    // screen; codes other than 999 and 200 change nothing.
                    if (code == 999) {
                        ToastUtils.showShortImmediately(SearchSchoolActivity.this, "没有搜索到数据，请重新搜索");
                    } else if (code == 200) {
                        JSONObject dataObject = object.getJSONObject("data");
                        JSONArray schoolsArray = dataObject.optJSONArray("schools");

                        // A non-empty array switches to the result view and replaces the whole
                        // result list with one SchoolListInfo per element, parsed with Gson.
                        if (schoolsArray.length() > 0) {
                            tipsLayout.setVisibility(View.GONE);
                            dataLayout.setVisibility(View.VISIBLE);
                            schools.clear();

                            for (int i = 0; i < schoolsArray.length(); i++) {
                                SchoolListInfo info = GsonUtils.getGson().fromJson(schoolsArray.get(i).toString(), SchoolListInfo.class);
                                schools.add(info);
                            }
                            schoolAdapter.notifyDataSetChanged();
                        } else {
                            // An empty array clears the results and returns to the tips view.
                            schools.clear();
                            schoolAdapter.notifyDataSetChanged();
                            tipsLayout.setVisibility(View.VISIBLE);
                            dataLayout.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hideLoadingDialog();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                hideLoadingDialog();
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }
        });
    }

    //保存搜索记录到本地
    public void saveSearchRecord(String keyword) {
        // Empty or null keywords are not saved; a repeated keyword is stored again rather than
        // moved, so history can hold duplicates.
        if (!TextUtils.isEmpty(keyword)) {
            // This local list shadows the field, so saving does not change the history on screen
            // until initSearchRecords runs again.
            List<String> searchRecords = StringUtils.splitByComma(StringUtils.normalize(PrefsUtils.getString(this, "search_record_school")));
            // Below ten records the keyword is appended to the raw stored string after a comma.
            if (searchRecords.size() < 10) {
                PrefsUtils.put(this, "search_record_school", PrefsUtils.getString(this, "search_record_school") + "," + keyword);
            } else {
                //keep at most 10 records
                for (int i = 0; i < searchRecords.size() - 10 + 1; i++) {
                    searchRecords.remove(0);
                }
                String val = "";
                for (int k = 0; k < searchRecords.size(); k++) {
                    val += searchRecords.get(k) + ",";
                }
                PrefsUtils.put(this, "search_record_school", val + keyword);
            }
        }
    }
}
