/*
 * Hosts a RongIM conversation screen with a title bar, an optional product card and an optional
 * assessment-report banner. onCreate reads targetId and title from the launch Intent's data URI,
 * zeroes the stored service unread count and posts an EventBus refresh, then fills the card from
 * whichever of three serializable extras is present. Each show method binds the card's send button
 * to pack that item into a JSON CustomizeMessage. onResume re-checks whether a report has been
 * saved and rebinds the banner button either to start an assessment or to send the report link.
 * Every send goes to the CUSTOMER_SERVICE conversation when targetId is "service", and to a
 * PRIVATE conversation with that id otherwise.
 */
package com.ralvivik.wuwu.rongyun;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.oneKeyTest.OneKeyTestActivity;
import com.ralvivik.wuwu.activity.oneKeyTest.StartTestActivity;
import com.ralvivik.wuwu.activity.user.RealNameAuthenticationActivity;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.entity.OrderDetailsInfo;
import com.ralvivik.wuwu.entity.RentDeatilEntity;
import com.ralvivik.wuwu.entity.ServiceDetailsInfo;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StringUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.UserInfoStore;
import com.ralvivik.wuwu.util.LogUtil;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.xutils.x;

public class ConversationActivity extends FragmentActivity {
    private TextView titleText;
    private Button backButton;
    private LinearLayout conversationLayout;
    private LinearLayout reportLayout;
    private RelativeLayout goodsLayout;
    private TextView sendText;
    private TextView reportMsg;
    private ImageView goodsIcon;
    private TextView goodsTitle;
    private TextView goodsPrice;
    private TextView goodsSendText;
    private List<String> imageList;
    private String targetId;
    private String thumbnailUrl;
    private String userName;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        setContentView(R.layout.conversation);
        // Asks RongIM to attach the current user's info to outgoing messages, before any message
        // can be sent from this screen.
        RongIM.getInstance().setMessageAttachedUserInfo(true);
        titleText = (TextView) findViewById(R.id.tv_activity_title);
        backButton = (Button) findViewById(R.id.btn_back);
        conversationLayout = (LinearLayout) findViewById(R.id.ll_conversation);
        reportLayout = (LinearLayout) findViewById(R.id.lly_report);
        sendText = (TextView) findViewById(R.id.tv_send);
        goodsLayout = (RelativeLayout) findViewById(R.id.rly_goods);
        goodsIcon = (ImageView) findViewById(R.id.iv_goods_icon);
        goodsTitle = (TextView) findViewById(R.id.tv_title);
        goodsPrice = (TextView) findViewById(R.id.tv_price);
        goodsSendText = (TextView) findViewById(R.id.tv_goods_send);
        reportMsg = (TextView)findViewById(R.id.tv_report_msg);
        RongYunHelper.init(this);
        conversationLayout.setBackgroundColor(Color.parseColor("#ffffff"));

        //清空客服未读数并通知刷新
        PrefsUtils.put(this, "rong_yun_no_read_num_service", 0);
        EventBus.getDefault().post(new MessageEvent("refresh_no_read_num"));
        // targetId comes from the data URI's query string, not from an extra; the literal value
        // "service" is what later switches sends to the customer-service conversation type.
        targetId = getIntent().getData().getQueryParameter("targetId");
        String title = getIntent().getData().getQueryParameter("title");
        // A missing or empty title query parameter falls back to the fixed customer-service title.
        if (TextUtils.isEmpty(title)) {
            titleText.setText("客服");
        } else {
            titleText.setText(title);
        }
        // Sets only the initial banner state; the service and order extras below may override it.
        // For example, isBaogao true together with a serviceDetailsInfo whose goodsOneClass is 1
        // ends with the banner hidden.
        if (getIntent().getBooleanExtra("isBaogao", false)) {
            reportLayout.setVisibility(View.VISIBLE);
        } else {
            reportLayout.setVisibility(View.GONE);
        }
        // The three extras are checked in a fixed order: service, then rent, then order. If
        // several are present, the later one wins the card text, the shared thumbnailUrl and the
        // send-button listener.
        ServiceDetailsInfo serviceDetailsInfo = (ServiceDetailsInfo) getIntent().getSerializableExtra("serviceDetailsInfo");
        if (serviceDetailsInfo != null) {
            goodsLayout.setVisibility(View.VISIBLE);
            // Only goodsOneClass 2 shows the report banner; any other value hides it, even if
            // isBaogao asked for it.
            if(serviceDetailsInfo.getGoodsOneClass() == 2){
                reportLayout.setVisibility(View.VISIBLE);
            }else{
                reportLayout.setVisibility(View.GONE);
            }
            showServiceDetails(serviceDetailsInfo);
        }
        RentDeatilEntity rentDeatilEntity = (RentDeatilEntity) getIntent().getSerializableExtra("rentDeatilEntity");
        // Rent details leave reportLayout untouched, so the banner keeps whatever state isBaogao
        // or the service extra gave it.
        if (rentDeatilEntity != null) {
            goodsLayout.setVisibility(View.VISIBLE);
            showRentDetails(rentDeatilEntity);
        }
        OrderDetailsInfo orderDetailsInfo = (OrderDetailsInfo) getIntent().getSerializableExtra("orderDetailsInfo");
        if (orderDetailsInfo != null) {
            goodsLayout.setVisibility(View.VISIBLE);
            if(orderDetailsInfo.getGoodsOneClass() == 2){
                reportLayout.setVisibility(View.VISIBLE);
            }else{
                reportLayout.setVisibility(View.GONE);
            }
            showOrderDetails(orderDetailsInfo);
        }

        // Gives the on-screen back button the same rule as onBackPressed: the conversation
        // fragment gets first chance to handle it, and the activity finishes only if the fragment
        // returns false.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConversationFragment conversationFragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);
                if (conversationFragment.onBackPressed()) {
                } else {
                    finish();
                }
            }
        });
    }


    @Override
    protected void onResume(){
        // Runs on every resume, not just once in onCreate, so returning from an assessment or
        // authentication screen updates the banner text and its button action.
        refreshReportState();
        super.onResume();
    }
    /**
    *检查客服聊天窗口的状态，是否有测评报告，并设置按钮状态
     **/
    private void refreshReportState() {
        // Only the stored string "0" means no report exists; any other value switches the banner
        // to sending the report. Each call replaces the click listener on sendText.
        if(PrefsUtils.getString(this, "isCountAlready").equals("0")){
            //未保存一健测评报告
            reportMsg.setText("您是否了解您最适合哪种入户方式?");
            sendText.setText("入户测评");
            sendText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //已实名则直接测评，否则提示去实名
                    if("true".equals(UserInfoStore.getHasAuth(x.app()))){
                        OneKeyTestActivity.start(ConversationActivity.this, OneKeyTestActivity.TYPE_DEFAULT);
                    }else{
                        showRealNameDialog();
                    }
                }
            });
        }else{
            //已保存一健测评报告
            reportMsg.setText("您已拥有入户测评报告，发给客服咨询分析");
            sendText.setText("发送报告");
            sendText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The JSON is assembled by concatenation. The PDF file name is read from the
                    // "SccoreTest" preference, and the user name inside the title goes through
                    // jsonEscape, so a quote in the name cannot end the string early.
                    String content = "{\n" +
                            "    \"url\": \"https://app.example:8080/resources/upload/pdf/" + PrefsUtils.getString(ConversationActivity.this, "SccoreTest") + ".pdf\",\n" +
                            "    \"remoteurl\": \"2130903310\",\n" +
                            "    \"title\": \"已发送"+jsonEscape(PrefsUtils.getString(x.app(), "userName"))+"入户报告\"\n" +
                            "}";
                    // CustomizeMessage parses these bytes straight back into its fields, so the
                    // key names here must match the ones its constructor reads.
                    CustomizeMessage customizeMessage = new CustomizeMessage(content.getBytes());
                    Message msg;
                    if (targetId.equals("service")) {
                        msg = Message.obtain("service", Conversation.ConversationType.CUSTOMER_SERVICE, customizeMessage);
                    } else {
                        msg = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, customizeMessage);
                    }
                    // Sends with null push content and push data. Success and failure are only
                    // logged, with no retry and no message to the user.
                    RongIM.getInstance().sendMessage(msg, null, null, new IRongCallback.ISendMessageCallback() {
                        @Override
                        public void onAttached(Message message) {

                        }

                        @Override
                        public void onSuccess(Message message) {
                            LogUtil.log("发送成功");
                        }

                        @Override
                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                            LogUtil.log("发送失败:" + message.toString());

                        }
                    });
                }
            });
        }
    }

    /*
    *显示服务详情
    * */
    private void showServiceDetails(ServiceDetailsInfo serviceDetailsInfo) {
        // Stored in a field rather than a local so the click listener reads the value at click
        // time; showRentDetails and showOrderDetails write the same field.
        thumbnailUrl = serviceDetailsInfo.getThumbnail();
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            Glide.with(this).load(thumbnailUrl).placeholder(R.mipmap.img_default).error(R.mipmap.img_default).into(goodsIcon);
        }
        goodsTitle.setText(serviceDetailsInfo.getGoodsName());
        goodsPrice.setText("￥" + serviceDetailsInfo.getGoodsPrice());
        goodsSendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the rent and order cards, the id key carries the bare service id. Name
                // and thumbnail are escaped, while the id and price are inserted as they are.
                String content = "{\n" +
                        "    \"content\": \"\",\n" +
                        "    \"id\": \"" + serviceDetailsInfo.getId() + "\",\n" +
                        "    \"remoteurl\": \"" + jsonEscape(thumbnailUrl) + "\",\n" +
                        "    \"price\": \"￥" + serviceDetailsInfo.getGoodsPrice() + "\",\n" +
                        "    \"title\": \"" + jsonEscape(serviceDetailsInfo.getGoodsName()) + "\"\n" +
                        "}";
                CustomizeMessage customizeMessage = new CustomizeMessage(content.getBytes());
                Message msg;
                if (targetId.equals("service")) {
                    msg = Message.obtain("service", Conversation.ConversationType.CUSTOMER_SERVICE, customizeMessage);
                } else {
                    msg = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, customizeMessage);
                }
                RongIM.getInstance().sendMessage(msg, null, null, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {

                    }

                    @Override
                    public void onSuccess(Message message) {
                        LogUtil.log("发送成功");
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        LogUtil.log("发送失败:" + message.toString());

                    }
                });
            }
        });
    }

    /*
     *显示出租房订单详情，需切割图片获取url
     * */
    private void showRentDetails(RentDeatilEntity rentDeatilEntity) {
        // The img string is split with StringUtils.splitByComma, and only the first element is
        // loaded into the icon.
        if (!TextUtils.isEmpty(rentDeatilEntity.getImg())) {
            imageList = StringUtils.splitByComma(rentDeatilEntity.getImg());
            Glide.with(this).load(imageList.get(0)).placeholder(R.mipmap.img_default).error(R.mipmap.img_default).into(goodsIcon);
        }
        goodsTitle.setText(rentDeatilEntity.getGoodsName());
        goodsPrice.setText("￥" + rentDeatilEntity.getGoodsPrice());
        // thumbnailUrl changes only when the split list has entries; otherwise it keeps any value
        // an earlier show method set.
        if (imageList != null && imageList.size() > 0) {
            thumbnailUrl = imageList.get(0);
        }
        goodsSendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id key packs id and price into one string; for id 12 and price 300 it reads
                // "id=12;price=300".
                String content = "{\n" +
                        "    \"content\": \"\",\n" +
                        "    \"id\": \"" + "id="+ rentDeatilEntity.getId() + ";price="+rentDeatilEntity.getGoodsPrice()+"\",\n" +
                        "    \"remoteurl\": \"" + jsonEscape(thumbnailUrl) + "\",\n" +
                        "    \"price\": \"￥" + rentDeatilEntity.getGoodsPrice() + "\",\n" +
                        "    \"title\": \"" + jsonEscape(rentDeatilEntity.getGoodsName()) + "\"\n" +
                        "}";
                CustomizeMessage customizeMessage = new CustomizeMessage(content.getBytes());
                Message msg;
                if (targetId.equals("service")) {
                    msg = Message.obtain("service", Conversation.ConversationType.CUSTOMER_SERVICE, customizeMessage);
                } else {
                    msg = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, customizeMessage);
                }
                RongIM.getInstance().sendMessage(msg, null, null, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {

                    }

                    @Override
                    public void onSuccess(Message message) {
                        LogUtil.log("发送成功");
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        LogUtil.log("发送失败:" + message.toString());

                    }
                });
            }
        });
    }
    /*
    *显示订单详情
    * */
    private void showOrderDetails(OrderDetailsInfo orderDetailsInfo) {
        thumbnailUrl = orderDetailsInfo.getThumbnail();
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            Glide.with(this).load(thumbnailUrl).placeholder(R.mipmap.img_default).error(R.mipmap.img_default).into(goodsIcon);
        }
        goodsTitle.setText(orderDetailsInfo.getGoodsName());
        goodsPrice.setText("￥" + orderDetailsInfo.getGoodsPrice());
        goodsSendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the goods id, not the order's own id, in the same "id=…;price=…" form as
                // the rent card.
                String content = "{\n" +
                        "    \"content\": \"\",\n" +
                        "    \"id\": \"" + "id="+ orderDetailsInfo.getGoodsId() + ";price="+orderDetailsInfo.getGoodsPrice()+"\",\n" +
                        "    \"remoteurl\": \"" + jsonEscape(thumbnailUrl) + "\",\n" +
                        "    \"price\": \"￥" + orderDetailsInfo.getGoodsPrice() + "\",\n" +
                        "    \"title\": \"" + jsonEscape(orderDetailsInfo.getGoodsName()) + "\"\n" +
                        "}";
                CustomizeMessage customizeMessage = new CustomizeMessage(content.getBytes());
                Message msg;
                if (targetId.equals("service")) {
                    msg = Message.obtain("service", Conversation.ConversationType.CUSTOMER_SERVICE, customizeMessage);
                } else {
                    msg = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, customizeMessage);
                }
                RongIM.getInstance().sendMessage(msg, null, null, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {

                    }

                    @Override
                    public void onSuccess(Message message) {
                        LogUtil.log("发送成功");
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        LogUtil.log("发送失败:" + message.toString());

                    }
                });
            }
        });
    }
    /*
    * 实名认证提示框
    * */
    public void showRealNameDialog() {
        // Gives two ways forward: open real-name authentication, or start the manual assessment
        // through StartTestActivity. Neither choice finishes this activity, so onResume refreshes
        // the banner on return.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("您暂未实名，授权支付宝安全验证可保存体检报告哦");
        builder.setPositiveButton("去实名", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(ConversationActivity.this, RealNameAuthenticationActivity.class);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("手工填写测评", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                StartTestActivity.start(ConversationActivity.this);
            }
        });
        builder.create().show();
    }

    @Override
    public void onBackPressed() {
        // Looks up the fragment by its layout id. A true result from its onBackPressed means the
        // fragment handled the press, so the activity stays open.
        ConversationFragment conversationFragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);
        if (conversationFragment.onBackPressed()) {
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /** The value as the inside of a JSON string literal, without its quotes. */
    private static String jsonEscape(Object value) {
        // JSONObject.quote adds surrounding quotes and escapes the contents, and substring strips
        // the first and last characters. For example, a"b becomes "a\"b" and is returned as a\"b,
        // while null becomes the text null.
        String quoted = JSONObject.quote(String.valueOf(value));
        return quoted.substring(1, quoted.length() - 1);
    }


}
