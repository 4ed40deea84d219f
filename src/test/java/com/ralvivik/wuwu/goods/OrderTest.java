/*
 * Exercises the my-orders screen and the screens reached from its rows against the server's seeded
 * orders. The tests cover listing by status, recreation, a failed page load, cancelling, paying
 * again, paying the next stage, details and progress, confirming completion and commenting. The
 * tab helper signs in, opens a fresh orders screen into the shared orders field, switches the
 * pager and returns the list of that tab's fragment. The statuses the assertions rely on are 0 to
 * pay, 1 in service, 2 to confirm, 3 finished and 4 cancelled, and actions are checked through the
 * server's records after each click.
 */
package com.ralvivik.wuwu.goods;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.goods.OrderDetailsActivity;
import com.ralvivik.wuwu.activity.goods.OrderNodeActivity;
import com.ralvivik.wuwu.activity.goods.PayAgainActivity;
import com.ralvivik.wuwu.activity.goods.PayFailActivity;
import com.ralvivik.wuwu.activity.goods.SeeCommentActivity;
import com.ralvivik.wuwu.activity.goods.ServiceCommentActivity;
import com.ralvivik.wuwu.activity.main.MainActivity;
import com.ralvivik.wuwu.activity.user.MyOrderActivity;
import com.ralvivik.wuwu.fragment.order.MyOrderFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My orders by status, an order's details and progress, cancelling, finishing, paying again and commenting. */
public class OrderTest extends GoodsTestBase {
    /**
     * Set by each tab call and passed to row, which needs the activity the list belongs to.
     */
    private MyOrderActivity orders;

    /** My orders on the tab of the status ("" all, "0" to pay, "1" in service, "2" to confirm); returns its list. */
    private RecyclerView tab(int index) throws Exception {
        signIn();
        // A new screen is opened on every call, so calling tab twice leaves orders pointing at the
        // second screen.
        orders = open(MyOrderActivity.class, new Intent().putExtra("pageType", "all"));
        ((ViewPager) orders.findViewById(R.id.viewpager)).setCurrentItem(index);
        // Frames let the pager create the selected page's fragment and load its first page before
        // the fragment list is read.
        frames(orders, 5);
        // Indexing the fragment list by tab relies on the pager adding its pages in tab order.
        Fragment page = orders.getSupportFragmentManager().getFragments().get(index);
        assertTrue(page instanceof MyOrderFragment);
        return page.getView().findViewById(R.id.orderAllRecyclerView);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theOrdersAreListedByStatus() throws Exception {
        RecyclerView all = tab(0);
        assertEquals("义工服务时长登记", text(row(orders, all, 0), R.id.tv_order_title));
        assertEquals("已关闭", text(row(orders, all, 0), R.id.tv_order_type));
        assertEquals("学历入户全程代办", text(row(orders, all, 4), R.id.tv_order_title));
        // Row 4 is the installment order, whose paid amount is its first stage, 540.
        assertEquals("实付款：540", text(row(orders, all, 4), R.id.tv_order_price));
        // The all list must finish loading, to six adapter items, before other tabs are opened.
        waitFor(() -> all.getAdapter().getItemCount() == 6);

        RecyclerView toPay = tab(1);
        assertEquals("学历认证材料准备", text(row(orders, toPay, 0), R.id.tv_order_title));
        assertEquals("待支付", text(row(orders, toPay, 0), R.id.tv_order_type));
        RecyclerView inService = tab(2);
        assertEquals("进行中", text(row(orders, inService, 0), R.id.tv_order_type));
        // The in-service row offers paying the next stage.
        assertEquals(View.VISIBLE, row(orders, inService, 0).findViewById(R.id.btn_pay_again).getVisibility());
        RecyclerView toConfirm = tab(3);
        assertEquals("技能证书考前辅导", text(row(orders, toConfirm, 0), R.id.tv_order_title));
    }

    @Test
    public void theOrderTabsKeepTheirStatusWhenTheScreenIsMadeAgain() throws Exception {
        signIn();
        // recreate tears the screen down and builds it again, so the tab fragments come back from
        // saved state and must still load by their own status.
        orders = Robolectric.buildActivity(MyOrderActivity.class, new Intent().putExtra("pageType", "all")).setup().recreate().get();
        ((ViewPager) orders.findViewById(R.id.viewpager)).setCurrentItem(1);
        frames(orders, 5);
        RecyclerView toPay = orders.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.orderAllRecyclerView);
        // The list reloads asynchronously after recreation, so the row is polled until the unpaid
        // order appears.
        waitFor(() -> texts(row(orders, toPay, 0)).contains("学历认证材料准备"));
        assertEquals("待支付", text(row(orders, toPay, 0), R.id.tv_order_type));
    }

    @Test
    public void aPageOfOrdersAnsweredWithAnErrorIsAskedForAgainOnRetry() throws Exception {
        // Only the second page of the all tab fails, once, with a 500 answer; the first page and
        // the retry are answered normally.
        failsOnce("/app/order/myOrder", req -> "".equals(req.get("orderStatus", "")) && "2".equals(req.get("pageNum")),
                Map.of("code", 500, "message", "服务器繁忙"));
        RecyclerView all = tab(0);
        // The footer is the last adapter item, and it shows the load-failed text after the page-2
        // error.
        waitFor(() -> texts(row(orders, all, all.getAdapter().getItemCount() - 1)).contains("加载失败，点击重试"));
        // Clicking the footer asks for page 2 again, which now succeeds and ends the list with the
        // no-more footer.
        row(orders, all, all.getAdapter().getItemCount() - 1).performClick();
        waitFor(() -> texts(row(orders, all, all.getAdapter().getItemCount() - 1)).contains("没有更多了"));
    }

    @Test
    public void anUnpaidOrderIsCancelledFromTheList() throws Exception {
        RecyclerView toPay = tab(1);
        row(orders, toPay, 0).findViewById(R.id.btn_cancel).performClick();
        // Cancelling sets the order's status to 4 on the server, after which the unpaid tab has no
        // rows and shows its empty text.
        waitFor(() -> "4".equals(record("goodsOrders", "orderId", "1002").getString("orderStatus")));
        shows(orders, "没有数据");
    }

    @Test
    public void anUnpaidOrderIsPaidAgainFromTheListAndStaysUnpaid() throws Exception {
        RecyclerView toPay = tab(1);
        row(orders, toPay, 0).findViewById(R.id.btn_pay).performClick();
        PayAgainActivity again = follow(orders, PayAgainActivity.class);
        // The pay-again screen is given the unpaid order's full 300.
        assertEquals("￥300", ((TextView) again.findViewById(R.id.tv_payPrice)).getText().toString());
        again.findViewById(R.id.view_zfbzf).performClick();
        again.findViewById(R.id.tv_immediate_payment).performClick();
        PayFailActivity fail = follow(again, PayFailActivity.class);
        assertEquals("1002", fail.getIntent().getStringExtra("orderId"));
        // The Alipay payment leaves the order unpaid, still status 0.
        assertEquals("0", record("goodsOrders", "orderId", "1002").getString("orderStatus"));
    }

    @Test
    public void theNextStageOfAnOrderIsPaidFromTheList() throws Exception {
        RecyclerView inService = tab(2);
        row(orders, inService, 0).findViewById(R.id.btn_pay_again).performClick();
        PayAgainActivity again = follow(orders, PayAgainActivity.class);
        // The next stage of order 1001 is 1260, the rest of its 1800 price after the 540 first
        // stage.
        assertEquals("￥1260", ((TextView) again.findViewById(R.id.tv_payPrice)).getText().toString());
        again.findViewById(R.id.view_zfbzf).performClick();
        again.findViewById(R.id.tv_immediate_payment).performClick();
        follow(again, PayFailActivity.class);
        // The new batch is for stage 2, so its node is 1001-2.
        assertEquals("1001-2", record("payBatches", "orderId", "1001").getString("nodeId"));
    }

    @Test
    public void anOrderShowsItsStagesAndProgressNodes() throws Exception {
        RecyclerView inService = tab(2);
        row(orders, inService, 0).performClick();
        OrderDetailsActivity details = follow(orders, OrderDetailsActivity.class);
        shows(details, "已支付第1期");
        String page = texts(details.getWindow().getDecorView());
        // The details show the paid first stage and the 1260 still owed for stage 2, along with
        // the demand the order was placed with.
        assertTrue(page, page.contains("学历入户全程代办") && page.contains("资料审核中") && page.contains("确认完成")
                && page.contains("应付第2期：￥1260") && page.contains("本科学历，想尽快入户"));
        // view_tran opens the progress nodes screen for the order.
        details.findViewById(R.id.view_tran).performClick();
        OrderNodeActivity nodes = follow(details, OrderNodeActivity.class);
        shows(nodes, "订单已受理");
        shows(nodes, "资料审核中");
    }

    @Test
    public void anOrderToConfirmIsFinishedFromItsDetails() throws Exception {
        signIn();
        OrderDetailsActivity details = open(OrderDetailsActivity.class, new Intent().putExtra("orderId", "1003")
                .putExtra("enterName", "学历服务社").putExtra("payFund", "2600"));
        shows(details, "待确认");
        // Confirming completion moves order 1003 from status 2 to 3 and then returns to the main
        // screen.
        details.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "3".equals(record("goodsOrders", "orderId", "1003").getString("orderStatus")));
        follow(details, MainActivity.class);
    }

    @Test
    public void theAgreementOfAnOrderThatIsNoLongerThereOpensNothing() throws Exception {
        signIn();
        OrderDetailsActivity details = open(OrderDetailsActivity.class, new Intent().putExtra("orderId", "1999")
                .putExtra("enterName", "学历服务社").putExtra("payFund", "2600"));
        // Order 1999 is not on the server, so loading the details fails with a toast.
        toast("订单不存在");
        details.findViewById(R.id.tv_goods_agreement).performClick();
        // With no order loaded, tapping the agreement link starts no screen.
        assertEquals(null, nextIntent(details));
    }

    @Test
    public void anOrderInServiceIsFinishedFromTheListAndThenCommented() throws Exception {
        RecyclerView inService = tab(2);
        // Finishing from the list sets status 3 and opens the comment screen with the provider's
        // name.
        row(orders, inService, 0).findViewById(R.id.btn_pay_ok).performClick();
        ServiceCommentActivity comment = follow(orders, ServiceCommentActivity.class);
        assertEquals("3", record("goodsOrders", "orderId", "1001").getString("orderStatus"));
        assertEquals("安居服务中心", ((TextView) comment.findViewById(R.id.tv_fws_name)).getText().toString());

        LabelsView labels = comment.findViewById(R.id.labels);
        // The labels arrive after the screen opens, so the test waits for all four before clicking
        // the second.
        waitFor(() -> labels.getChildCount() == 4);
        labels.getChildAt(1).performClick();
        ((ViewGroup) comment.findViewById(R.id.rb_quality)).getChildAt(4).performClick();
        ((ViewGroup) comment.findViewById(R.id.rb_attitude)).getChildAt(3).performClick();
        ((ViewGroup) comment.findViewById(R.id.rb_level)).getChildAt(4).performClick();
        type(comment, R.id.et_comment, "顾问很负责");
        comment.findViewById(R.id.tv_submit).performClick();
        toast("评价成功");
        assertTrue(comment.isFinishing());
        JSONObject stored = record("goodsComments", "orderId", "1001");
        assertEquals("顾问很负责", stored.getString("content"));
        // The attitude rating, the fourth star at child index 3, is stored as serviceSpeedStar 4.
        assertEquals(4, stored.getInt("serviceSpeedStar"));
        // The second label is stored by its one-based number, 2.
        assertEquals("2", stored.getString("label"));
        assertEquals("小明", stored.getString("userNickname"));
        // The order is marked as commented.
        assertEquals(1, record("goodsOrders", "orderId", "1001").getInt("hasComment"));

        SeeCommentActivity see = open(SeeCommentActivity.class, new Intent().putExtra("goodsId", "1").putExtra("orderId", "1001")
                .putExtra("goodsName", "学历入户全程代办").putExtra("goodsPrice", "1800").putExtra("enterName", "安居服务中心"));
        shows(see, "顾问很负责");
        // The chosen label's text shows with the comment.
        shows(see, "进度及时");
        assertEquals("4.7", ((TextView) see.findViewById(R.id.tv_score)).getText().toString());
    }

    @Test
    public void anUnpaidOrderShowsNoNextStagePrompt() throws Exception {
        RecyclerView toPay = tab(1);
        assertEquals("待支付", text(row(orders, toPay, 0), R.id.tv_order_type));
        // An unpaid order hides the next-stage prompt.
        assertEquals(View.GONE, row(orders, toPay, 0).findViewById(R.id.tv_pay_msg).getVisibility());
    }
}
