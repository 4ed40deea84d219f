/*
 * Tests the chat screens, reaching ConversationActivity the way the app does: from a screen's
 * click, from the helper's start methods run on a bare host activity, or from a tapped push. A
 * conversation is only opened from the intent that was started, after its target class is
 * asserted. Message contents are read from the conversation's ListView adapter through each item's
 * string form, so no drawing is needed. Preferences written before a screen opens set the state it
 * shows, such as the unread count, sign-in, a saved report and the user name.
 */
package com.ralvivik.wuwu.chat;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvivik.wuwu.AppTest;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.goods.ServiceDetailsActivity;
import com.ralvivik.wuwu.activity.oneKeyTest.OneKeyTestActivity;
import com.ralvivik.wuwu.activity.user.RealNameAuthenticationActivity;
import com.ralvivik.wuwu.entity.OrderDetailsInfo;
import com.ralvivik.wuwu.rongyun.ChatList2Activity;
import com.ralvivik.wuwu.rongyun.ConversationActivity;
import com.ralvivik.wuwu.rongyun.RongYunHelper;
import com.ralvivik.wuwu.rongyun.SealNotificationReceiver;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.UserInfoStore;

import io.rong.push.RongPushClient;
import io.rong.push.notification.PushNotificationMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat: the chat list, the conversation screen with its goods/order card and report bar, and tapped pushes. */
public class ChatTest extends AppTest {

    private static ConversationActivity open(Intent intent) {
        // Fails at once when the intent targets another screen, so a wrong route shows as a plain
        // mismatch rather than as a later failure.
        assertEquals(ConversationActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
    }

    /** The conversation the helper opens from a screen, as the app's callers do. */
    private static ConversationActivity chatFrom(RongYunCall call) {
        // A plain Activity is enough as the caller, and the intent it started is read back from
        // its shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        call.open(host);
        return open(nextIntent(host));
    }

    private interface RongYunCall {
        /**
         * Lets each test pass its helper call as a lambda that takes the host.
         */
        void open(Activity host);
    }

    /** The messages the conversation shows. */
    private static String shown(ConversationActivity chat) {
        // Takes the first ListView found depth-first under the conversation view.
        ListView list = find(chat.findViewById(R.id.conversation), ListView.class);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each adapter item's string form is appended, so the checks search message data
            // rather than drawn rows.
            out.append(list.getAdapter().getItem(i)).append('\n');
        }
        return out.toString();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first search in child order: it returns the view itself when it matches, and null
        // when nothing below it does.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void chatListOpensTheServiceChatWhereATypedMessageShows() throws Exception {
        // Three unread service messages are stored before the list opens, so the badge reads "3".
        PrefsUtils.put(RuntimeEnvironment.getApplication(), "rong_yun_no_read_num_service", 3);
        ActivityController<ChatList2Activity> controller = Robolectric.buildActivity(ChatList2Activity.class).setup();
        ChatList2Activity list = controller.get();
        assertEquals("3", text(list, R.id.tv_no_read_num));
        list.findViewById(R.id.view_service).performClick();

        ConversationActivity chat = open(nextIntent(list));
        assertEquals("客服", text(chat, R.id.tv_activity_title));
        View box = chat.findViewById(R.id.conversation);
        // The input box and the send button are the first EditText and Button found under the
        // conversation view.
        find(box, EditText.class).setText("请问入户需要哪些材料？");
        find(box, Button.class).performClick();
        assertTrue(shown(chat).contains("请问入户需要哪些材料？"));

        chat.findViewById(R.id.btn_back).performClick();
        assertTrue(chat.isFinishing());
        // Pausing and resuming the list makes it show the badge again, and after the service chat
        // was opened the badge is gone.
        controller.pause().resume();
        assertEquals(View.GONE, list.findViewById(R.id.tv_no_read_num).getVisibility());
    }

    @Test
    public void serviceDetailsOpenThePrivateChatWhereTheGoodsCardIsSent() throws Exception {
        // Marked as signed in before the details screen loads.
        PrefsUtils.putBoolean(RuntimeEnvironment.getApplication(), "isLogin", true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceDetailsActivity.start(host, "1", "1");
        ServiceDetailsActivity details = Robolectric.buildActivity(ServiceDetailsActivity.class, nextIntent(host)).setup().get();
        // The contact button is clicked again on each poll until it starts something, because the
        // details come from the server.
        waitFor(() -> {
            details.findViewById(R.id.view_service_people).performClick();
            return shadowOf(details).peekNextStartedActivity() != null;
        });

        ConversationActivity chat = open(nextIntent(details));
        assertEquals("安居服务中心", text(chat, R.id.tv_activity_title));
        // With goods passed in, the goods card shows and the report bar stays hidden.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.rly_goods).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.lly_report).getVisibility());
        // The server's price of 1800 is shown with a ￥ prefix.
        assertEquals("￥1800", text(chat, R.id.tv_price));
        chat.findViewById(R.id.tv_goods_send).performClick();
        String shown = shown(chat);
        // The card message carries its type tag, and the goods' id and title as JSON fields.
        assertTrue(shown, shown.contains("[JX:ProductInfo]"));
        assertTrue(shown, shown.contains("\"id\":\"1\"") && shown.contains("\"title\":\"学历入户全程代办\""));
    }

    @Test
    public void anOrderOfClassTwoShowsTheReportBarAndSendsItsCompositeId() throws Exception {
        OrderDetailsInfo order = new OrderDetailsInfo();
        order.setGoodsId("5");
        order.setGoodsName("积分入户咨询");
        order.setGoodsPrice("300");
        // Class 2 is the case traced here. The report bar shows, and the card's id combines both
        // values: goods id 5 and price 300 give "id=5;price=300".
        order.setGoodsOneClass(2);
        ConversationActivity chat = chatFrom(host -> RongYunHelper.startServiceChat(host, "1", "务务客服", null, null, order));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.lly_report).getVisibility());
        chat.findViewById(R.id.tv_goods_send).performClick();
        assertTrue(shown(chat).contains("\"id\":\"id=5;price=300\""));
    }

    @Test
    public void aSavedReportIsSentToCustomerService() throws Exception {
        // A saved result is stored as isCountAlready "1", SccoreTest "B2" and a user name, so the
        // helper's button reads 发送报告.
        PrefsUtils.put(RuntimeEnvironment.getApplication(), "isCountAlready", "1");
        PrefsUtils.put(RuntimeEnvironment.getApplication(), "SccoreTest", "B2");
        PrefsUtils.put(RuntimeEnvironment.getApplication(), "userName", "李明");
        ConversationActivity chat = chatFrom(host -> RongYunHelper.startServiceChat(host, true));
        assertEquals("发送报告", text(chat, R.id.tv_send));
        // Sending adds a message with the report's PDF path, named after the saved result
        // (".../B2.pdf"), and a notice that names the user.
        chat.findViewById(R.id.tv_send).performClick();
        String shown = shown(chat);
        assertTrue(shown, shown.contains("/B2.pdf") && shown.contains("已发送李明入户报告"));
    }

    @Test
    public void withoutAReportTheTestNeedsARealNameFirst() throws Exception {
        // With no saved report, the same button offers the test instead.
        PrefsUtils.put(RuntimeEnvironment.getApplication(), "isCountAlready", "0");
        ConversationActivity chat = chatFrom(host -> RongYunHelper.startServiceChat(host, true));
        assertEquals("入户测评", text(chat, R.id.tv_send));
        chat.findViewById(R.id.tv_send).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming the dialog starts real-name authentication, because no auth is stored yet;
        // idle runs the start that the click posted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RealNameAuthenticationActivity.class.getName(), nextIntent(chat).getComponent().getClassName());

        // Once the stored auth flag is "true", the same button goes straight to the test screen.
        UserInfoStore.setHasAuth(RuntimeEnvironment.getApplication(), "true");
        chat.findViewById(R.id.tv_send).performClick();
        assertEquals(OneKeyTestActivity.class.getName(), nextIntent(chat).getComponent().getClassName());
    }

    @Test
    public void aTappedPushOpensThePrivateOrTheServiceChat() throws Exception {
        PushNotificationMessage push = new PushNotificationMessage();
        push.setConversationType(RongPushClient.ConversationType.PRIVATE);
        push.setTargetId("U3");
        push.setTargetUserName("王芳");
        SealNotificationReceiver receiver = new SealNotificationReceiver();
        // Handling a private push returns true and starts the conversation with the push's target
        // id in the intent's data URI, titled with the sender's name.
        assertTrue(receiver.onNotificationMessageClicked(RuntimeEnvironment.getApplication(), push));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("U3", intent.getData().getQueryParameter("targetId"));
        assertEquals("王芳", text(open(intent), R.id.tv_activity_title));

        // The same push marked as customer service goes to the fixed target "service" with the
        // service title, whatever its target id.
        push.setConversationType(RongPushClient.ConversationType.CUSTOMER_SERVICE);
        receiver.onNotificationMessageClicked(RuntimeEnvironment.getApplication(), push);
        intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("service", intent.getData().getQueryParameter("targetId"));
        assertEquals("客服", text(open(intent), R.id.tv_activity_title));
    }
}
