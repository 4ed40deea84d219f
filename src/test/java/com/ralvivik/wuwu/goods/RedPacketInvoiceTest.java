/*
 * Checks the red-packet screens and the invoice screens against the server's seeded envelopes and
 * order 1003. A red packet is claimed from the unclaimed list, after which its button becomes a
 * use button that opens the goods the packet covers. A packet claimed elsewhere first is refused,
 * and its row keeps the claim button. The invoice test fills in the company and mail choices,
 * reads the stored invoice and opens the look screen by the invoice's serial number.
 */
package com.ralvivik.wuwu.goods;

import android.support.v7.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.goods.GoodsLookInvoiceActivity;
import com.ralvivik.wuwu.activity.goods.GoodsOpenInvoiceActivity;
import com.ralvivik.wuwu.activity.goods.PackageExplainActivity;
import com.ralvivik.wuwu.activity.goods.RedGoodsListActivity;
import com.ralvivik.wuwu.activity.goods.ServiceDetailsActivity;
import com.ralvivik.wuwu.activity.goods.UnclaimedActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Red packets: claiming one, the goods it is spent on, its explanation; an invoice opened for an order and looked at. */
public class RedPacketInvoiceTest extends GoodsTestBase {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void anUnclaimedRedPacketIsClaimedAndSpentOnTheGoodsItCovers() throws Exception {
        signIn();
        UnclaimedActivity unclaimed = open(UnclaimedActivity.class, new Intent().putExtra("reviceNum", 2));
        RecyclerView list = unclaimed.findViewById(R.id.myDemandRecyclerView);
        assertEquals("新用户红包，满100可用", text(row(unclaimed, list, 0), R.id.tv_desc));
        assertEquals("￥50", text(row(unclaimed, list, 1), R.id.tv_money));
        // Claiming the second row sets envelope 2 to status 1 on the server and turns its button
        // into the use button.
        row(unclaimed, list, 1).findViewById(R.id.tv_get).performClick();
        toast("领取成功");
        assertEquals("1", record("envelopes", "id", "2").getString("status"));
        assertEquals("去使用", text(row(unclaimed, list, 1), R.id.tv_get));

        // A row click opens the explanation, while the button, once claimed, opens the goods list.
        row(unclaimed, list, 1).performClick();
        PackageExplainActivity explain = follow(unclaimed, PackageExplainActivity.class);
        shows(explain, "入户服务专享红包");

        row(unclaimed, list, 1).findViewById(R.id.tv_get).performClick();
        RedGoodsListActivity goods = follow(unclaimed, RedGoodsListActivity.class);
        RecyclerView goodsList = goods.findViewById(R.id.myDemandRecyclerView);
        assertEquals("学历入户全程代办", text(row(goods, goodsList, 0), R.id.tv_title));
        // The goods row's inner layout, not the row itself, opens the details of goods 1.
        row(goods, goodsList, 0).findViewById(R.id.ll_item_index_2).performClick();
        ServiceDetailsActivity details = follow(goods, ServiceDetailsActivity.class);
        assertEquals("1", details.getIntent().getStringExtra("serviceID"));
    }

    @Test
    public void aRedPacketNoLongerClaimableIsNotShownAsClaimed() throws Exception {
        signIn();
        UnclaimedActivity unclaimed = open(UnclaimedActivity.class, new Intent().putExtra("reviceNum", 2));
        RecyclerView list = unclaimed.findViewById(R.id.myDemandRecyclerView);
        assertEquals("领取", text(row(unclaimed, list, 1), R.id.tv_get));
        set("envelopes", "id", "2", "status", "1"); // claimed meanwhile on another phone
        // The row still shows the claim button, but the server now refuses the claim.
        row(unclaimed, list, 1).findViewById(R.id.tv_get).performClick();
        toast("红包不可领取");
        // A refused claim leaves the button unchanged.
        assertEquals("领取", text(row(unclaimed, list, 1), R.id.tv_get));
    }

    @Test
    public void aCompanyInvoiceMailedToTheUserIsOpenedAndLookedAt() throws Exception {
        signIn();
        GoodsOpenInvoiceActivity open = open(GoodsOpenInvoiceActivity.class, new Intent().putExtra("orderId", "1003"));
        // The recipient phone is prefilled with the signed-in user's phone.
        assertEquals("13800000001", text(open.getWindow().getDecorView(), R.id.et_invoic_open_recipient_phone));
        open.findViewById(R.id.rb_invoice_open_company).performClick();
        type(open, R.id.et_invoic_open_company_name, "示例科技有限公司");
        type(open, R.id.et_invoic_open_company_shuihao, "91440000000000001A");
        open.findViewById(R.id.rb_invoice_recipient_yj).performClick();
        type(open, R.id.et_invoic_open_recipient_name, "小明");
        type(open, R.id.et_invoic_open_recipient_address, "天河区示例路2号");
        // With the company head and mail delivery chosen and every field filled, the request goes
        // through.
        open.findViewById(R.id.btn_invoice_open).performClick();
        waitFor(() -> records("invoices", "orderId", "1003").length() == 1);
        JSONObject invoice = record("invoices", "orderId", "1003");
        // The company head is stored as 2, and mail delivery as receiveType 2.
        assertEquals("2", invoice.getString("invoiceHead"));
        assertEquals("91440000000000001A", invoice.getString("taxNum"));
        assertEquals("2", invoice.getString("receiveType"));
        assertEquals("13800000001", invoice.getString("receiverPhone"));
        // The confirmation appears in an AlertDialog after the answer arrives, so it is polled
        // for.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发票申请已提交"));

        // The look screen is opened by the invoice's serial number, taken from the stored record.
        GoodsLookInvoiceActivity look = open(GoodsLookInvoiceActivity.class,
                new Intent().putExtra("invoiceSerialNum", invoice.getString("invoiceSerialNum")));
        shows(look, "类型: 公司");
        String page = texts(look.getWindow().getDecorView());
        assertTrue(page, page.contains("名称: 示例科技有限公司") && page.contains("税号: 91440000000000001A")
                && page.contains("方式: 邮寄") && page.contains("地址：天河区示例路2号"));
    }
}
