/*
 * Runs the path from a service's details through order confirmation to payment. Alipay leaves the
 * order unpaid, and WeChat answers are simulated by delivering them to the WeChat pay entry
 * screen. The confirm helper opens the details, waits for the ratings and, for discounted goods,
 * the countdown, then clicks buy and follows to the order screen. fill then accepts the agreement
 * and types the demand and phone the screen requires. Order state is checked through the server's
 * records, and one test edits a record so the order reads as paid before WeChat answers.
 */
package com.ralvivik.wuwu.goods;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.goods.OrderConfirmActivity;
import com.ralvivik.wuwu.activity.goods.PayFailActivity;
import com.ralvivik.wuwu.activity.goods.PaySuccessActivity;
import com.ralvivik.wuwu.activity.goods.ServiceDetailsActivity;
import com.ralvivik.wuwu.activity.goods.UserPackageActivity;
import com.ralvivik.wuwu.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Confirming an order and paying it: Alipay's stand-in and WeChat leave it unpaid, a paid order ends on the success screen. */
public class PayTest extends GoodsTestBase {

    /** The order screen the buy button of the service's details opens, for the signed-in user. */
    private OrderConfirmActivity confirm(String goodsId) throws Exception {
        signIn();
        ServiceDetailsActivity details = open(ServiceDetailsActivity.class,
                new Intent().putExtra("serviceID", goodsId).putExtra("goodsOneClass", "1"));
        // The rating header shows once the details have loaded, so buy is not clicked on an empty
        // screen.
        shows(details, "客户评价（");
        // Goods with discountIds also load a discount countdown, which is waited for so the
        // discount is known before ordering.
        if (!"".equals(record("goodsDetails", "goodsId", goodsId).getString("discountIds"))) {
            shows(details, "折倒计时");
        }
        details.findViewById(R.id.tv_goumai).performClick();
        return follow(details, OrderConfirmActivity.class);
    }

    private static void fill(OrderConfirmActivity confirm) {
        ((CheckBox) confirm.findViewById(R.id.cb_xieyi)).setChecked(true);
        type(confirm, R.id.et_service_remarks, "想尽快办好");
        type(confirm, R.id.et_phone, "13800000001");
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A finger's tap, which a view that is not clickable ignores (performClick does not). */
    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void theOrderIsSentOnlyOnceTheAgreementIsAccepted() throws Exception {
        OrderConfirmActivity confirm = confirm("2");
        type(confirm, R.id.et_service_remarks, "想尽快办好");
        type(confirm, R.id.et_phone, "13800000001");
        // With the agreement unchecked the button is not clickable, so this tap must send nothing.
        tap(confirm.findViewById(R.id.tv_right_off_pay));
        frames(confirm, 20);
        // The seed holds one goods-2 order, so a count of 1 after twenty frames means no order was
        // sent.
        assertEquals(1, records("goodsOrders", "goodsId", "2").length());
        ((CheckBox) confirm.findViewById(R.id.cb_xieyi)).setChecked(true);
        tap(confirm.findViewById(R.id.tv_right_off_pay));
        // Once the agreement is accepted, the same tap sends exactly one order.
        waitFor(() -> records("goodsOrders", "goodsId", "2").length() == 2);
    }

    @Test
    public void anOrderSentForWeChatIsPaidWithWeChatThoughAlipayIsPickedBeforeItsAnswer() throws Exception {
        OrderConfirmActivity confirm = confirm("2");
        fill(confirm);
        // The order is sent with the default WeChat choice, and Alipay is picked only while that
        // request is pending.
        confirm.findViewById(R.id.tv_right_off_pay).performClick();
        confirm.findViewById(R.id.view_zfbzf).performClick();
        waitFor(() -> records("goodsOrders", "goodsId", "2").length() == 2);
        frames(confirm, 20);
        // The WeChat answer belongs to the order sent for WeChat, so the flow ends on pay-fail
        // with that order's id even though Alipay is now selected.
        weChatAnswers(new PayResp(), WXPayEntryActivity.class);
        PayFailActivity fail = follow(confirm, PayFailActivity.class);
        assertEquals(records("goodsOrders", "goodsId", "2").getJSONObject(1).getString("orderId"),
                fail.getIntent().getStringExtra("orderId"));
    }

    @Test
    public void anOrderWithDiscountAndRedPacketPaidByAlipayStaysUnpaidAndEndsOnThePayFailScreen() throws Exception {
        OrderConfirmActivity confirm = confirm("5");
        // Goods 5 costs 199; the discount shown is 39.8, leaving 159.2.
        assertEquals("-￥39.8", text(confirm, R.id.tv_activity_discount_money));
        assertEquals("￥159.2", text(confirm, R.id.tv_price_total));

        // the user picks the 20-yuan red packet of the two usable ones
        waitFor(() -> confirm.findViewById(R.id.rly_red_package_view).getVisibility() == android.view.View.VISIBLE);
        confirm.findViewById(R.id.rly_red_package_view).performClick();
        Intent pick = nextIntent(confirm);
        UserPackageActivity packages = open(UserPackageActivity.class, pick);
        RecyclerView list = packages.findViewById(R.id.myDemandRecyclerView);
        row(packages, list, 2).performClick();
        // The packet list's result is handed back to the order screen as if the user had returned
        // from it.
        shadowOf(confirm).receiveResult(pick, Activity.RESULT_OK, shadowOf(packages).getResultIntent());
        // 159.2 less the 20-yuan packet is 139.2.
        assertEquals("￥139.2", text(confirm, R.id.tv_price_total));

        fill(confirm);
        confirm.findViewById(R.id.view_zfbzf).performClick();
        confirm.findViewById(R.id.tv_right_off_pay).performClick();
        PayFailActivity fail = follow(confirm, PayFailActivity.class);
        // The order screen finishes once pay-fail is opened.
        assertTrue(confirm.isFinishing());
        assertEquals("￥139.2", text(fail, R.id.tv_price));
        // Only the start of the closing countdown is matched, since its seconds keep changing.
        shows(fail, "距订单关闭时间  00:2");

        JSONObject order = record("goodsOrders", "orderId", fail.getIntent().getStringExtra("orderId"));
        assertEquals("0", order.getString("orderStatus"));
        assertEquals("139.2", order.getString("orderFund"));
        // The stored order keeps the packet's 20 and the reduced total of 139.2.
        assertEquals("20", order.getString("redPacketMoney"));
        assertEquals("想尽快办好", order.getString("serviceDemand"));
        // Red packet record 4 changes to status 2 once the order is placed.
        assertEquals("2", record("envelopes", "id", "4").getString("status"));

        // paying again from the fail screen: still unpaid
        fail.findViewById(R.id.view_zfbzf).performClick();
        fail.findViewById(R.id.tv_immediate_payment).performClick();
        toast("支付失败");
        // Two pay batches now exist for the order, one from the confirm screen and one from paying
        // again.
        assertEquals(2, records("payBatches", "orderId", order.getString("orderId")).length());
    }

    @Test
    public void anOrderPaidWithWeChatEndsOnThePayFailScreenAndOnTheSuccessScreenOnceTheStandInHasItPaid() throws Exception {
        OrderConfirmActivity confirm = confirm("2");
        fill(confirm);
        confirm.findViewById(R.id.tv_right_off_pay).performClick();
        waitFor(() -> records("goodsOrders", "goodsId", "2").length() == 2);
        String orderId = records("goodsOrders", "goodsId", "2").getJSONObject(1).getString("orderId");
        // WeChat is not installed: the page waits for WeChat's answer, which leaves the order unpaid
        frames(confirm, 20);
        // No screen is started while WeChat has not answered.
        assertEquals(null, nextIntent(confirm));
        // The WeChat entry screen finishes itself after passing the answer on.
        assertTrue(weChatAnswers(new PayResp(), WXPayEntryActivity.class).isFinishing());
        PayFailActivity fail = follow(confirm, PayFailActivity.class);
        assertTrue(confirm.isFinishing());
        EventBus.getDefault().unregister(confirm); // closed, as the system destroys a finished screen

        // paying again, with WeChat: the stand-in has the order paid before WeChat answers
        fail.findViewById(R.id.tv_immediate_payment).performClick();
        // The second batch shows that paying again has started before the order is marked paid.
        waitFor(() -> records("payBatches", "orderId", orderId).length() == 2);
        set("goodsOrders", "orderId", orderId, "payTime", "2026-12-17 10:00:00");
        set("goodsOrders", "orderId", orderId, "payType", "0");
        set("goodsOrders", "orderId", orderId, "orderStatus", "1");
        // This WeChat answer reaches the pay-fail screen, which now finds the order paid and opens
        // the success screen.
        weChatAnswers(new PayResp(), WXPayEntryActivity.class);
        PaySuccessActivity success = follow(fail, PaySuccessActivity.class);
        // Goods 2 costs 300.
        assertEquals("300元", text(success, R.id.tv_price));
        assertEquals("微信支付", text(success, R.id.tv_pay_type));
        // Pay type 0 shows as WeChat, and the pay time is the one set on the record.
        assertEquals("2026-12-17 10:00:00", text(success, R.id.tv_pay_time));
    }
}
