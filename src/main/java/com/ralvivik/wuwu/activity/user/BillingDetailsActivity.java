/*
 * Shows the signed-in buyer's billing entries for one month, fetched page by page from a server.
 * initView fixes the current month as both nowMonth and queryMonth, and wires pull-to-refresh and
 * load-more into the same fetch. initPopWindowns builds a month picker running from startMonth to
 * the current month, newest first. Picking a month replaces queryMonth and restarts at page 1
 * through initData. getBillingData's callback either replaces the list (page 1) or appends to it,
 * and drives the adapter's load-more state. pageNum is shared between the load-more trigger and
 * the error rollback.
 */
package com.ralvivik.wuwu.activity.user;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.adapter.BillingDetailsAdapter;
import com.ralvivik.wuwu.adapter.MonthAdapter;
import com.ralvivik.wuwu.entity.BillingDetailsEntity;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 账单明细
 */
@ContentView(R.layout.activity_billing_details)
public class BillingDetailsActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_month)
    private TextView tv_month;

    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;

    @ViewInject(R.id.billRecyclerView)
    private RecyclerView mRecyclerView;

    private PopupWindow popupWindow;
    private SwipeRefreshLayout.OnRefreshListener listener;

    private BillingDetailsAdapter mAdapter;

    /**
     * This is the one list handed to the adapter; a page-1 response clears it and later pages
     * append to it.
     */
    private List<BillingDetailsEntity> dataList = new ArrayList<BillingDetailsEntity>();

    /**
     * Both hold "yyyy-MM" strings. That is the format sent as payTime and the format getAllMonths
     * checks with its regex.
     */
    private String nowMonth;
    private String queryMonth;
    private List<String> monthList;
    /**
     * pageNum is the 1-based page last requested. Load-more increments it before fetching, and a
     * failed load-more rolls it back.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    String startMonth = "2018-06";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        x.view().inject(this);
        initMyToolbar();
        initView();
        // initPopWindowns must run after initView, because it passes nowMonth, which initView
        // sets, to getAllMonths. A null there would throw on matches.
        initPopWindowns();
        initData();
    }

    /**
     * toolbar
     */
    private void initMyToolbar() {

        TextView title_tv = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout back_layout = (LinearLayout) findViewById(R.id.view_back);
        title_tv.setText("账单明细");
        back_layout.setVisibility(View.VISIBLE);
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BillingDetailsActivity.this.onBackPressed();
            }
        });
    }

    private void initView() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
        nowMonth = simpleDateFormat.format(date);
        queryMonth = nowMonth;

        // Replacing the dash with 年 and appending 月 keeps the leading zero, so a month "YYYY-05"
        // shows as "YYYY年05月".
        String theMonth = nowMonth.replace("-", "年") + "月";
        tv_month.setText(theMonth);
        tv_month.setOnClickListener(this);

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads only the currently selected queryMonth, starting again
                // from page 1.
                initData();
            }
        };
        swipeRefreshLayout.setOnRefreshListener(listener);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new BillingDetailsAdapter(R.layout.item_billingdetails, null);
        mRecyclerView.setAdapter(mAdapter);
        View emptyView = LayoutInflater.from(this).inflate(
                R.layout.view_no_data, null);
        ImageView img_msg = (ImageView) emptyView.findViewById(R.id.img_msg);
        TextView tv_msg = (TextView) emptyView.findViewById(R.id.tv_msg);
        img_msg.setImageResource(R.mipmap.icon_no_demand);
        tv_msg.setText("没有数据");
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setEmptyView(emptyView);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A zero delay still defers the increment and fetch to a later message-loop turn,
                // instead of running them inside the adapter's load-more callback.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Incrementing the shared counter first makes the request ask for the next
                        // page; onError undoes it on failure.
                        pageNum++;
                        getBillingData(pageNum);
                    }
                }, 0);
            }
        }, mRecyclerView);


    }

    private void initData() {
        pageNum = 1;
        getBillingData(pageNum);
    }

    private void getBillingData(final int pageNo) {

        RequestParams params = new RequestParams("http://api.shop.example:8080/app/order/myOrderDetail");
        // The buyer id is whatever string is saved under "userID" in preferences; the server pages
        // results with "page" and "size".
        params.addParameter("buyerId", PrefsUtils.getString(x.app(), "userID"));
        params.addParameter("payTime", queryMonth);
        params.addParameter("page", pageNo);
        params.addParameter("size", pageSize);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String rejson) {
                handleBillingResponse(rejson);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Roll back only for a load-more request, and only when no later request has moved
                // pageNum since. For example, pageNum goes 2→3, page 3 fails, pageNum is still 3
                // and becomes 2 again, so the next load-more retries page 3.
                if (pageNo > 1 && pageNum == pageNo) {
                    pageNum = pageNo - 1;
                }
                mAdapter.loadMoreFail();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Only first-page loads, which come from onCreate, pull-to-refresh or a month
                // pick, turn the refresh indicator off.
                if (pageNo == 1) {
                    closeTopLoding();
                }
            }

            public void handleBillingResponse(String json) {
                LogUtil.log("monthRejson:" + json);
                try {
                    JSONObject myJson = new JSONObject(json);
                    int code = myJson.getInt("code");
                    // Clearing happens before the code check, so a page-1 failure or an empty
                    // month leaves the list empty and the empty view shows.
                    if (pageNo == 1) {
                        dataList.clear();
                        mAdapter.setNewData(dataList);
                    }
                    if (code == 200) {
                        JSONArray myResults = myJson.getJSONArray("data");
                        // An empty data array on any page ends load-more; on page 1 the list was
                        // already cleared above.
                        if (myResults.length() > 0) {
                            for (int i = 0; i < myResults.length(); i++) {
                                BillingDetailsEntity entity =
                                        GsonUtils.getGson().fromJson(
                                                myResults.get(i).toString(), BillingDetailsEntity.class);
                                dataList.add(entity);
                            }
                            // The same list object is passed again so the adapter redraws with the
                            // appended rows.
                            mAdapter.setNewData(dataList);
                            mAdapter.loadMoreComplete();
                        } else {
                            mAdapter.loadMoreEnd();
                        }

                    } else {
                        mAdapter.loadMoreEnd();
                        // A non-200 code ends load-more and shows the server's message. A missing
                        // "message" key throws JSONException, which the catch below handles.
                        ToastUtils.showShortImmediately(myJson.getString("message"));
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing "code" is only printed, and the adapter's
                    // load-more state is left as it was.
                    e.printStackTrace();
                }
            }
        });
    }

    public void openTopLoding() {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    public void closeTopLoding() {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Returns every month between two "yyyy-MM" strings, both included, earliest first, or an
     * empty array if either fails the regex. Plain string comparison orders months correctly only
     * because both parts are fixed-width and zero-padded.
     */
    public String[] getAllMonths(String from, String to) {
        String monthRegex = "\\d{4}" + "-" + "(([0][1-9])|([1][012]))";
        String[] dates;

        if (from.matches(monthRegex)
                && to.matches(monthRegex)) {
            List<String> monthList = new ArrayList<String>();
            // afterwards "to" holds the earlier month and "from" the later one
            if (from.compareTo(to) <= 0) {
                String temp = from;
                from = to;
                to = temp;
            }
            // Equal inputs are swapped but skip the loop, since curMonth is not less than from;
            // only from is added, giving one element.
            String curMonth = to;
            // The loop adds months strictly before the later bound, which is appended after the
            // loop. With Y-11 and (Y+1)-01 it adds Y-11 and Y-12; month 13 then rolls to (Y+1)-01
            // and stops the loop, giving three entries.
            while (curMonth.compareTo(to) >= 0
                    && curMonth.compareTo(from) < 0) {
                monthList.add(curMonth);
                String[] monthNums = curMonth.split("-");
                int year = Integer.valueOf(monthNums[0]);
                int month = Integer.valueOf(monthNums[1]) + 1;
                if (month > 12) {
                    month = 1;
                    year += 1;
                }
                // Re-padding months below 10 keeps curMonth in the fixed-width form that the
                // string comparison in the loop relies on.
                if (month < 10) {
                    curMonth = year + "-0" + month;
                } else {
                    curMonth = year + "-" + month;
                }
            }
            monthList.add(from);
            dates = new String[monthList.size()];
            for (int i = 0; i < dates.length; i++) {
                dates[i] = monthList.get(i);
            }
        } else {
            dates = new String[0];
        }

        return dates;
    }

    private void initPopWindowns() {
        View convertView = LayoutInflater.from(this).inflate(R.layout.popwd_billing_month, null);

        View view_gray = convertView.findViewById(R.id.view_gray);

        RecyclerView monthRecyclerView = (RecyclerView) convertView.findViewById(R.id.monthRecyclerView);
        // Because getAllMonths orders its bounds itself, the picker still gets a valid range even
        // if the device clock is earlier than startMonth.
        String[] strMonths = getAllMonths(startMonth, nowMonth);
        // Arrays.asList returns a fixed-size list that still allows set, so reversing it in place
        // works. The reversed list puts the newest month first, and the click handler indexes that
        // same list.
        monthList = Arrays.asList(strMonths);
        Collections.reverse(monthList);
        monthRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        monthRecyclerView.setItemAnimator(new DefaultItemAnimator());
        final MonthAdapter myAdapter = new MonthAdapter(R.layout.item_month, monthList);
        monthRecyclerView.setAdapter(myAdapter);
        myAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes the reversed list, so position 0 is the newest month in the
                // range.
                final String theMonth = monthList.get(position).replace("-", "年") + "月";
                tv_month.setText(theMonth);
                queryMonth = monthList.get(position);
                // initData resets to page 1, so the first response for the new month replaces the
                // old month's rows.
                initData();
                popupWindow.dismiss();
            }
        });

        view_gray.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        popupWindow = new PopupWindow(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(convertView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 透明背景
        popupWindow.setOutsideTouchable(true);// 触摸popupwindow外部，popupwindow消失
        popupWindow.setClippingEnabled(true);
        // The width is the int stored under "width" in preferences, or 0 when nothing is stored
        // there.
        popupWindow.setWidth(PrefsUtils.getInt(x.app(), "width", 0));
    }

    /**
     * PopUpWindow 背景变暗
     *
     * @param popupWindow
     */
    private void popOutShadow(PopupWindow popupWindow) {
        // Dims the whole activity window to 70% opacity. The dismiss listener set below restores
        // full opacity, replacing any dismiss listener the popup had before.
        final WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.alpha = 0.7f;
        getWindow().setAttributes(wl);
        // 添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams wl = getWindow().getAttributes();
                wl.alpha = 1f;
                getWindow().setAttributes(wl);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_month:
                // The picker opens anchored just below the month label.
                popupWindow.showAsDropDown(tv_month);
                break;
            default:
                break;
        }
    }
}
