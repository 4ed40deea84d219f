/*
 * Shows the user's coin balance, a two-column grid of mall items below a header, and links to the
 * coin history and a help page. The grid and header are set up once in onCreate. The balance comes
 * from a POST to the coin endpoint that runs in every onResume, and its result is written straight
 * into tv_coins. Clicks on the back button, the help text and the history text all go through one
 * onClick that switches on view id.
 */
package com.ralvivik.wuwu.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.user.WebActivity;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.adapter.WubiMallAdapter;
import com.ralvivik.wuwu.entity.WubiMallEntity;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_my_wu_bi)
public class MyWuBiActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.mywubiRecyclerView)
    private RecyclerView recyclerView;
    /**
     * Injected here, unlike the other activities, which look it up with findViewById; its click is
     * handled in onClick below.
     */
    @ViewInject(R.id.view_back)
    private LinearLayout view_back;
    @ViewInject(R.id.tv_coins)
    private TextView tv_coins;
    @ViewInject(R.id.tv_wubi_msg)
    private TextView tv_wubi_msg;
    @ViewInject(R.id.tv_wubi_detailed)
    private TextView tv_wubi_detailed;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the front, including after coming back from the
        // history or help pages, so the balance is requested again every time.
        getCoinsData();
    }

    private void initView() {
        view_back.setOnClickListener(this);
        tv_wubi_msg.setOnClickListener(this);
        tv_wubi_detailed.setOnClickListener(this);
        // Two items per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts empty; the header is added before the data is set.
        WubiMallAdapter adapter = new WubiMallAdapter(this, R.layout.item_wubi_shoppingmall, null);
        recyclerView.setAdapter(adapter);
        View headView = LayoutInflater.from(this).inflate(R.layout.item_my_wubi_headview, null);
        adapter.addHeaderView(headView);

        // The grid is filled locally with ten copies of one entry (image URL, name, price "600");
        // no request is made for these items.
        List<WubiMallEntity> listData = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            listData.add(new WubiMallEntity("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1530269455990&di=3d4bb008c2a7519e3f04fc5aec30ab05&imgtype=jpg&src=http%3A%2F%2Fimg3.imgtn.bdimg.com%2Fit%2Fu%3D3578531443%2C2618252709%26fm%3D214%26gp%3D0.jpg", "海飞丝牌超级牛奶滋润洗发水750ML", "600"));
        }
        adapter.setNewData(listData);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            // Item taps are received but do nothing.
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_back:
                onBackPressed();
                break;
            case R.id.tv_wubi_detailed:
                startActivity(new Intent(MyWuBiActivity.this, MyWuBiDetailedActivity.class));
                break;
            case R.id.tv_wubi_msg:
                // WebActivity reads the page address from the "link" extra.
                Intent intent = new Intent(MyWuBiActivity.this, WebActivity.class);
                intent.putExtra("link","http://app-server.example:8080/dist/#/personInfo/helpCenter");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 获取我的务币
     */
    public void getCoinsData() {
        // Posts only the stored user id; the response carries the balance under data.coin.
        RequestParams params = new RequestParams("http://app-server.example:8080/coin/getCoins"); // 我的务币
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID")); // 用户id
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                parseResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) {
                }
                // Every request failure shows the same toast, whatever the exception type.
                ToastUtils.showShortImmediately("获取务币失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }

            void parseResponse(String json) {
                LogUtil.log("获取我的务币:" + json);
                try {
                    JSONObject result = new JSONObject(json);
                    int resultCode = result.getInt("code");
                    if (resultCode == 200) { // 系统正常
                        JSONObject jsonObject = result.getJSONObject("data");
                        int coins = jsonObject.getInt("coin");
                        // Appending "" turns the number into text. TextView.setText(int) would
                        // treat 1200 as a string resource id, while this shows "1200".
                        tv_coins.setText(coins + "");
                    } else {
                        // A non-200 code shows the server's message and leaves the displayed
                        // balance unchanged.
                        ToastUtils.showShortImmediately(result.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure shows the same toast as a network failure, so both look
                    // alike to the user.
                    ToastUtils.showShortImmediately("获取务币失败");
                }

            }
        });
    }


}
