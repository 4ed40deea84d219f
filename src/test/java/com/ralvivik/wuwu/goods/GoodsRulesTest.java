/*
 * Drives the goods screens under Robolectric to check that each form refuses incomplete input
 * before anything reaches the server, and that refused requests leave the server's records
 * unchanged. Each test signs in, opens a screen with the extras its caller would pass, and clicks
 * through the form in the order the screen checks its fields. After each click it reads the latest
 * toast or field error. The installment test then lets the order through and follows it to the
 * pay-fail screen to check the pay batch of the first stage.
 */
package com.ralvivik.wuwu.goods;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.goods.GoodsOpenInvoiceActivity;
import com.ralvivik.wuwu.activity.goods.OrderConfirmActivity;
import com.ralvivik.wuwu.activity.goods.PayAgainActivity;
import com.ralvivik.wuwu.activity.goods.PayFailActivity;
import com.ralvivik.wuwu.activity.goods.ServiceCommentActivity;
import com.ralvivik.wuwu.activity.goods.ServiceDetailsActivity;
import com.ralvivik.wuwu.activity.goods.ServiceProviders3Activity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The input checks of ordering, commenting and invoicing, the installment rule, and the stand-in's refusals. */
public class GoodsRulesTest extends GoodsTestBase {

    private static void click(android.app.Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    @Test
    public void anOrderNeedsItsDemandAndPhoneAndAnInstallmentPlanPaysItsFirstStage() throws Exception {
        signIn();
        // The plan is copied from the goods record's strategyBind, so the screen prices the order
        // by the goods' stored stage plan.
        OrderConfirmActivity confirm = open(OrderConfirmActivity.class, new Intent().putExtra("serviceID", "1")
                .putExtra("goodsName", "学历入户全程代办").putExtra("enterName", "安居服务中心").putExtra("goodsPrice", "1800")
                .putExtra("payStrategy", "1").putExtra("strategyBind", record("goodsDetails", "goodsId", "1").getString("strategyBind"))
                .putExtra("goodsTwoClass", 11));
        assertEquals("第1期共2期", ((TextView) confirm.findViewById(R.id.tv_strategy_info_msg)).getText().toString());
        // The total shown is the first stage, 540 of the 1800 price, not the full price.
        assertEquals("￥540.0", ((TextView) confirm.findViewById(R.id.tv_price_total)).getText().toString());
        ((CheckBox) confirm.findViewById(R.id.cb_xieyi)).setChecked(true);
        // Alipay is picked so that the submitted order ends on the pay-fail screen below rather
        // than waiting for a WeChat answer.
        click(confirm, R.id.view_zfbzf);
        // The demand is checked before the phone, so with both empty only the demand message
        // shows.
        click(confirm, R.id.tv_right_off_pay);
        assertEquals("请描述您的服务要求", ShadowToast.getTextOfLatestToast());
        type(confirm, R.id.et_service_remarks, "本科学历");
        click(confirm, R.id.tv_right_off_pay);
        assertEquals("请输入您的联系电话", ShadowToast.getTextOfLatestToast());
        // The two refused clicks add no order for goods 1.
        assertEquals(1, records("goodsOrders", "goodsId", "1").length() - 1);

        type(confirm, R.id.et_phone, "13800000001");
        click(confirm, R.id.tv_right_off_pay);
        // With both fields filled the order is sent and, paid by Alipay, left unpaid, so the
        // screen moves to pay-fail carrying the new order's id.
        PayFailActivity fail = follow(confirm, PayFailActivity.class);
        String orderId = fail.getIntent().getStringExtra("orderId");
        // The stage node id is the order id with the stage number appended, so the first stage of
        // order X is X-1.
        assertEquals(orderId + "-1", fail.getIntent().getStringExtra("nodeId"));
        JSONObject batch = record("payBatches", "orderId", orderId);
        // The first stage's batch asks for 540, not the full 1800.
        assertEquals("540", batch.getString("amount"));
        assertEquals(orderId + "-1", batch.getString("nodeId"));
    }

    @Test
    public void aCommentNeedsThreeRatingsAndText() throws Exception {
        signIn();
        ServiceCommentActivity comment = open(ServiceCommentActivity.class, new Intent().putExtra("goodsId", "5")
                .putExtra("orderId", "1004").putExtra("goodsName", "积分测算与规划").putExtra("goodsPrice", "199")
                .putExtra("enterName", "安居服务中心"));
        // Ratings are checked in the order quality, attitude, level, so each click below clears
        // one check and exposes the next message.
        click(comment, R.id.tv_submit);
        assertEquals("请评价服务质量", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) comment.findViewById(R.id.rb_quality)).getChildAt(2).performClick();
        click(comment, R.id.tv_submit);
        assertEquals("请评价服务态度", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) comment.findViewById(R.id.rb_attitude)).getChildAt(2).performClick();
        click(comment, R.id.tv_submit);
        assertEquals("请评价专业水平", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) comment.findViewById(R.id.rb_level)).getChildAt(2).performClick();
        // Whitespace-only text counts as empty, and with all three ratings set the refusal shows
        // as an error on the text field, not as a toast.
        type(comment, R.id.et_comment, "  ");
        click(comment, R.id.tv_submit);
        assertEquals("请填写评价内容", ((EditText) comment.findViewById(R.id.et_comment)).getError().toString());
        // Frames are run so that any request the click had sent would have reached the server
        // before the count is read.
        frames(comment, 10);
        assertEquals(0, records("goodsComments", "orderId", "1004").length());
    }

    @Test
    public void anInvoiceNeedsItsHeadAndForMailTheWholeAddress() throws Exception {
        signIn();
        GoodsOpenInvoiceActivity invoice = open(GoodsOpenInvoiceActivity.class, new Intent().putExtra("orderId", "1003"));
        // The head defaults to a person, so the person's name is asked for first.
        click(invoice, R.id.btn_invoice_open);
        assertEquals("请输入个人姓名", ShadowToast.getTextOfLatestToast());
        // Switching the head to a company asks for the company name, then for its tax number.
        click(invoice, R.id.rb_invoice_open_company);
        click(invoice, R.id.btn_invoice_open);
        assertEquals("请输入公司名称", ShadowToast.getTextOfLatestToast());
        type(invoice, R.id.et_invoic_open_company_name, "示例科技有限公司");
        click(invoice, R.id.btn_invoice_open);
        assertEquals("请输入公司税号", ShadowToast.getTextOfLatestToast());
        type(invoice, R.id.et_invoic_open_company_shuihao, "91440000000000001A");
        // Mail delivery with a recipient name but no address still fails the whole-address check.
        click(invoice, R.id.rb_invoice_recipient_yj);
        type(invoice, R.id.et_invoic_open_recipient_name, "小明");
        click(invoice, R.id.btn_invoice_open);
        assertEquals("请填写完整的邮寄信息", ShadowToast.getTextOfLatestToast());
        frames(invoice, 10);
        // No invoice record is created for order 1003.
        assertEquals(0, records("invoices", "orderId", "1003").length());
    }

    @Test
    public void theStandInRefusesUnknownGoodsAndShopsAndPayingAClosedOrder() throws Exception {
        signIn();
        ServiceDetailsActivity details = open(ServiceDetailsActivity.class,
                new Intent().putExtra("serviceID", "99").putExtra("goodsOneClass", "1"));
        // Goods 99 is unknown to the server, so the details screen shows the refusal and finishes
        // itself.
        toast("商品不存在");
        assertTrue(details.isFinishing());

        // An unknown provider id gets the server's refusal as a toast.
        open(ServiceProviders3Activity.class, new Intent().putExtra("enterUserId", "F999"));
        toast("服务商不存在");

        // Order 1005 is the closed order at the top of the seeded list, so paying it again is
        // refused.
        PayAgainActivity again = open(PayAgainActivity.class, new Intent().putExtra("isKnowPay", true)
                .putExtra("payAgainType", "1").putExtra("orderId", "1005").putExtra("serviceName", "义工服务时长登记")
                .putExtra("payPrice", "99").putExtra("enterName", "安居服务中心"));
        click(again, R.id.tv_immediate_payment);
        toast("订单不可支付");
        // The refused payment records no pay batch.
        assertEquals(0, records("payBatches", "orderId", "1005").length());
    }
}
