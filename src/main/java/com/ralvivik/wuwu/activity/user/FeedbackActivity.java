/*
 * Collects a feedback report: a problem type, a description, a contact name and phone, and up to
 * three photos. The add footer in the photo strip opens a gallery-or-camera choice through
 * TakePhoto. Each image it delivers is uploaded at once to a separate file server, and the URL
 * from that reply is appended to photoList and shown in the strip. Submitting checks the text
 * fields, joins the kept URLs with commas and posts them with the type code to the feedback
 * endpoint, closing the screen on a 200 reply. Touches outside the focused text field also hide
 * the soft keyboard.
 */
package com.ralvivik.wuwu.activity.user;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.adapter.FeedbackPhotoAdapter;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.StringUtils;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.view.LoadingDialog;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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

@ContentView(R.layout.activity_feedback)
public class FeedbackActivity extends TakePhotoActivity implements View.OnClickListener {
    @ViewInject(R.id.view_type)
    private LinearLayout view_type;
    @ViewInject(R.id.tv_type)
    private TextView tv_type;
    @ViewInject(R.id.et_content)
    private EditText et_content;
    @ViewInject(R.id.et_name)
    private EditText et_name;
    @ViewInject(R.id.et_phone)
    private EditText et_phone;
    @ViewInject(R.id.photoRecyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.btn_submit)
    private Button btn_submit;

    private FeedbackPhotoAdapter adapter;
    /**
     * Directory for camera captures, created under external storage in initView.
     */
    private File photoFile;
    private View footerView;
    private String[] typeList;
    private TakePhoto takePhoto;
    private CropOptions cropOptions;
    private File imgFile;//拍照图片的File
    /**
     * URLs returned by the file server, one per uploaded photo, in upload order. Its size sets the
     * three-photo limit, and it is joined into imageUrl on submit.
     */
    private List<String> photoList;
    private LoadingDialog loadingDialog;

    /**
     * Problem type code sent on submit, from 1 to 4. It starts at 1 to match typeList[0], which is
     * shown on open.
     */
    private int feedbackType=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this,"#ffffff");
        x.view().inject(this);
        initMyToolbar();
        initView();
    }

    private void initMyToolbar() {
        TextView myToolbarTitle= (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout view_back= (LinearLayout) findViewById(R.id.view_back);
        myToolbarTitle.setText("意见反馈");
        view_back.setVisibility(View.VISIBLE);
        view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        loadingDialog=new LoadingDialog(this);

        //创建目录
        String photoPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // mkdirs also creates missing parent folders, so both the wuwu and photo levels appear
        // when absent.
        photoFile = new File(photoPath + "/wuwu" + "/photo/");
        if (!photoFile.exists()) {
            photoFile.mkdirs();
        }
        //获取TakePhoto实例
        takePhoto = getTakePhoto();
        //设置裁剪参数
        cropOptions = new CropOptions.Builder().setAspectX(1).setAspectY(1).setWithOwnCrop(false).create();
        //设置压缩参数
        CompressConfig config = new CompressConfig.Builder().setMaxSize(1024).setMaxPixel(400).create();
        // Compression is turned on for the images TakePhoto returns, using the size and pixel
        // limits above.
        takePhoto.onEnableCompress(config, true);

        // Labels in code order: index i is sent as type i + 1.
        typeList=new String[]{"产品使用吐槽","订单及支付","售后服务","违规举报"};
        tv_type.setText(typeList[0]);

        photoList=new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new FeedbackPhotoAdapter(this, R.layout.item_feedback_photo, null);
        recyclerView.setAdapter(adapter);

        // Footer carrying the add-photo button; the activity handles its click through the
        // view_photo_add case in onClick.
        footerView = LayoutInflater.from(this).inflate(
                R.layout.item_feedback_footer, null);
        LinearLayout layoutFooter = (LinearLayout) footerView.findViewById(R.id.view_photo_add);
        layoutFooter.setOnClickListener(this);

        btn_submit.setOnClickListener(this);
        view_type.setOnClickListener(this);



        // Set as the adapter footer so the add button sits after the photos in the strip.
        adapter.setFooterView(footerView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.view_type:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("问题类型");
                builder.setItems(typeList, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_type.setText(typeList[which]);
                        // The dialog index starts at zero while the server codes start at 1, so
                        // picking 售后服务 at index 2 sends 3.
                        feedbackType=which+1;
                    }
                });
                builder.create().show();
                break;
            case R.id.view_photo_add:
                // The limit counts photos already uploaded, so with two URLs kept one more may
                // still be added.
                if(photoList.size()<3){
                    // The name carries a timestamp to the second, so captures made in different
                    // seconds do not overwrite each other; the file is only the target for a
                    // camera capture.
                    imgFile = new File(photoFile, "feedback_" + getPhotoFileName() + ".jpg");
                    SelectPhoto(imgFile);
                }else {
                    ToastUtils.showShortImmediately("最多只能上传三张");
                }
                break;

            case R.id.btn_submit:
                submitFeedback();
                break;

        }
    }

    /**
     * Timestamp in yyyyMMddHHmmss form, used to make capture file names distinct.
     */
    private String getPhotoFileName() {
        Date date = new java.util.Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return dateFormat.format(date);
    }

    public void SelectPhoto(final File file) {
        String[] items = new String[]{"从相册选择", "拍照"};
        new AlertDialog.Builder(this)
                .setTitle("选取照片方式")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choice 0 opens the gallery; choice 1 launches the camera, which writes
                        // to the given file's URI.
                        if (which == 0) {
                            takePhoto.onPickFromGallery();
                        } else if (1 == which) {
                            takePhoto.onPickFromCapture(Uri.fromFile(file));
                        }
                    }
                })
                .show();
    }


    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // The image at the original path is uploaded; the upload reply, not this result, decides
        // whether the photo joins the list.
        String path = result.getImage().getOriginalPath();
        File file = new File(path);
        uploadFile(file);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        // The library's failure message is shown with an Error: prefix.
        ToastUtils.showShortImmediately("Error:" + msg);
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }


    /**
     * 点击空白位置 隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN, so one tap triggers at most one hide. The event is still
        // passed on, so the touched view receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    // 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Only a focused EditText matters; any other focus, or none, leaves the keyboard as it is.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            // Bounds come from the field's window position plus its size. A field at (40, 300)
            // that is 600 by 100 spans x 40 to 640 and y 300 to 400, so a tap at (100, 350) keeps
            // the keyboard and a tap at (100, 500) hides it.
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // The comparisons are strict, so a tap exactly on an edge counts as outside.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }


    /*上传文件*/
    private void uploadFile(File file) {
        loadingDialog.show();
        LogUtil.log("开始上传文件");
        // The host comes from the wuwu.upload.host system property with a built-in default, on
        // port 8081 rather than the API server's 8080. The file goes in the avatar field, tagged
        // with the userOpinionFeedback business code.
        RequestParams params = new RequestParams("http://" + System.getProperty("wuwu.upload.host", "203.0.113.10") + ":8081/file/uploadFile");
        params.addParameter("bizCode", "userOpinionFeedback");
        params.addParameter("avatar", file);

        // Every outcome closes the loading dialog: the reply handler, onError, onCancelled and
        // onFinished each dismiss it.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleUploadResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.log("上传文件onError：" + ex.getMessage());
                loadingDialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                loadingDialog.dismiss();
            }

            @Override
            public void onFinished() {
                loadingDialog.dismiss();
            }

            public void handleUploadResponse(String result) {
                loadingDialog.dismiss();
                LogUtil.log("上传文件：" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    // This server reports success with respCode 0, unlike the code 200 of the API
                    // server. Only the first entry of files is read, since one file is sent.
                    if (json.getInt("respCode") == 0) {
                        JSONArray data = json.getJSONArray("files");
                        JSONObject file = data.getJSONObject(0);
                        String url = file.getString("filePath");

                        LogUtil.log("filePath:" + url);
                        photoList.add(url);
                        // The same list object goes back to the adapter after each append, so the
                        // strip shows every URL kept so far.
                        adapter.setNewData(photoList);

                    } else {
                        ToastUtils.showShortImmediately(json.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });
    }

    private void deleteFile(File file) {
        RequestParams params = new RequestParams("http://" + System.getProperty("wuwu.upload.host", "203.0.113.10") + ":8081/file/uploadFile");
        params.addParameter("bizCode", "avatar");
        params.addParameter("avatar", file);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleDeleteResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            public void handleDeleteResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("respCode") == 0) {
                        JSONArray data = json.getJSONArray("files");
                        JSONObject file = data.getJSONObject(0);
                        file.getString("filePath");
                    } else {
                        ToastUtils.showShortImmediately(json.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });
    }

    //提交反馈意见
    private void submitFeedback() {
        String content=et_content.getText().toString();
        String name=et_name.getText().toString();
        String phone=et_phone.getText().toString();

        // Fields are checked in the order description, name, phone. Only the first blank one gets
        // an error, and nothing is sent.
        if (StringUtils.isBlank(content)){
            et_content.setError("请输入问题描述");
        }else if (StringUtils.isBlank(name)){
            et_name.setError("请输入姓名");
        }else if (StringUtils.isBlank(phone)){
            et_phone.setError("请输入电话");
        }else {
            String imageUrl="";
            // Joins the URLs with commas and no leading separator: [u1, u2] gives "u1,u2", and no
            // photos gives an empty string.
            for (String str:photoList){
                if(!StringUtils.isBlank(imageUrl)){
                    imageUrl=imageUrl+","+str;
                }else {
                    imageUrl=str;
                }
            }

            LogUtil.log("imageUrl："+imageUrl);

            RequestParams params = new RequestParams("http://api.app.example:8080/userOpinionFeedback/insertData");
            // The user id comes from shared preferences under the userID key, as on the phone
            // binding screen.
            params.addParameter("userId",PrefsUtils.getString(x.app(),"userID"));
            params.addParameter("contactNumber",phone);
            params.addParameter("contacts",name);
            params.addParameter("content",content);
            params.addParameter("problemType",feedbackType);
            params.addParameter("imageUrl",imageUrl);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    handleSubmitResponse(result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    LogUtil.log("意见反馈onError：" + ex.getMessage());
                    ToastUtils.showShortImmediately("提交失败，请检查网络");
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }


                public void handleSubmitResponse(String result) {
                    LogUtil.log("意见反馈："+result);
                    try {
                        JSONObject json = new JSONObject(result);
                        // A 200 reply closes the form; any other code shows the server message and
                        // keeps the entered data for another try.
                        if(json.getInt("code")==200){
                            ToastUtils.showShortImmediately("提交成功");
                            finish();
                        }else {
                            ToastUtils.showShortImmediately(json.getString("message"));
                        }
                    } catch (JSONException e) {
                        // A reply that cannot be parsed is only printed, and the form stays open.
                        e.printStackTrace();
                    }
                }

            });

        }
    }
}
