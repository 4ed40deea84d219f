package com.ralvivik.wuwu.wxapi;

import com.ralvivik.wuwu.entity.MessageEvent;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付回调页面：WeChat opens it with the result of a payment; it hands the intent to the SDK as
 * WXEntryActivity does. Whatever the result, the paying screen gets "event_pay_wx" and asks the
 * server whether the order is paid.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof PayResp) {
            EventBus.getDefault().post(new MessageEvent("event_pay_wx"));
        }
        finish();
    }
}
