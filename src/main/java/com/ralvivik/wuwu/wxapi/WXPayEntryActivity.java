package com.ralvivik.wuwu.wxapi;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ralvivik.wuwu.MyApplication;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付回调页面：WeChat opens it with the result of a payment. Whatever the result, the paying
 * screen gets "event_pay_wx" and asks the server whether the order is paid.
 */
public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!MyApplication.wxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof PayResp) {
            EventBus.getDefault().post(new MessageEvent("event_pay_wx"));
        }
        finish();
    }
}
