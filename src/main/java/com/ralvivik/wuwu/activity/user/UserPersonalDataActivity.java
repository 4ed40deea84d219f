/*
 * Shows and edits the signed-in user's profile: on creation it fetches the profile from the
 * server, caches the nickname and avatar in preferences and fills the rows, and each row click
 * opens a picker, a photo dialog or another activity. Picker choices go to the server through
 * updateUserInfo or updateCity, and a row's text changes only when the server answers code 200. A
 * new avatar is cropped by TakePhoto, shown in takeSuccess, sent by uploadFile, and its returned
 * path is saved through updateUserInfo, which then posts an EventBus message. Name and label edits
 * made in other activities come back through the EventBus subscriber, and the city data is parsed
 * on a background task before the city picker can open.
 */
package com.ralvivik.wuwu.activity.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.CityEntity;
import com.ralvivik.wuwu.entity.LabelsEntity;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.entity.UserInfoEntity;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.JsonUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.util.UserInfoStore;
import com.donkingliang.labels.LabelsView;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Extends TakePhotoActivity so that the takeSuccess, takeFail and takeCancel overrides below
 * receive the outcome of the crop flow started in SelectPhoto.
 */
@ContentView(R.layout.activity_personal_data)
public class UserPersonalDataActivity extends TakePhotoActivity implements View.OnClickListener {

    @ViewInject(R.id.img_head)
    private ImageView img_head;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_level)
    private TextView tv_level;
    @ViewInject(R.id.tv_education_degree)
    private TextView tv_education_degree;
    @ViewInject(R.id.tv_birth_date)
    private TextView tv_birth_date;
    @ViewInject(R.id.tv_city)
    private TextView tv_city;
    @ViewInject(R.id.labels)
    private LabelsView labels;
    @ViewInject(R.id.view_user_name)
    private LinearLayout view_user_name;
    @ViewInject(R.id.view_head)
    private LinearLayout view_head;
    @ViewInject(R.id.view_education_degree)
    private LinearLayout view_education_degree;
    @ViewInject(R.id.view_birth_date)
    private LinearLayout view_birth_date;
    @ViewInject(R.id.view_city)
    private LinearLayout view_city;
    @ViewInject(R.id.view_labels)
    private LinearLayout view_labels;

    /**
     * Obtained from the base class in initView and used by SelectPhoto to start gallery or camera
     * picks.
     */
    private TakePhoto takePhoto;
    private CropOptions cropOptions;
    /**
     * Target file of the current avatar pick; a new one is made on each click of the head row.
     */
    private File imgFile;
    /**
     * Directory under external storage that holds the picked photos; it is created in initView if
     * it does not exist.
     */
    private File photoFile;

    /**
     * Position i holds the name for server education code i+1, so code "3" is shown with element
     * 2.
     */
    private String[] educationDegree;
    private List<String> educationDegreeList;
    /**
     * Labels shown in the LabelsView; setData appends the server's labels and the event handler
     * replaces the whole list.
     */
    private List<LabelsEntity> labelsList;
    /**
     * Volatile because the background task in initView writes it while selectCity reads it on the
     * main thread; null until parsing has finished.
     */
    private volatile CityEntity cityEntity;
    /**
     * The three picker lists are parallel: options2Items.get(i) holds the cities of province i and
     * options3Items.get(i).get(j) the districts of city j in that province.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // Injection must come first: initMyToolbar, initView and initData all rely on views or
        // fields that are set from here on.
        x.view().inject(this);
        initMyToolbar();
        // initView runs before initData because setData, reached from the network reply, uses
        // educationDegree and labelsList, which initView creates.
        initView();
        initData();
    }

    //自定义Toolbar
    private void initMyToolbar() {
        // The toolbar views are looked up directly rather than through @ViewInject fields.
        TextView tv_activity_title = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout view_back = (LinearLayout) findViewById(R.id.view_back);
        tv_activity_title.setText("个人资料");
        view_back.setVisibility(View.VISIBLE);
        view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        // Registered here and unregistered in onDestroy; registering before any network call means
        // label and name events posted later are not missed.
        EventBus.getDefault().register(this);
        labelsList = new ArrayList<>();
        photoFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/wuwu/photo/");
        if (!photoFile.exists()) {
            photoFile.mkdirs();
        }
        takePhoto = getTakePhoto();
        // Square crop for the avatar, 1 by 1.
        cropOptions = new CropOptions.Builder().setAspectX(1).setAspectY(1).setWithOwnCrop(false).create();
        CompressConfig config = new CompressConfig.Builder().setMaxSize(1024).setMaxPixel(400).create();
        // The compression config is applied to every image returned by takePhoto before
        // takeSuccess sees it.
        takePhoto.onEnableCompress(config, true);

        view_education_degree.setOnClickListener(this);
        view_head.setOnClickListener(this);
        view_user_name.setOnClickListener(this);
        view_city.setOnClickListener(this);
        view_birth_date.setOnClickListener(this);
        view_labels.setOnClickListener(this);

        // The order is the code mapping: the first entry is code 1 and the eighth is code 8.
        educationDegree = new String[]{"小学", "初中", "高中", "技工学校", "中专", "专科", "本科", "研究生"};
        educationDegreeList = new ArrayList<>();
        for (int i = 0; i < educationDegree.length; i++) {
            educationDegreeList.add(educationDegree[i]);
        }

        // city.json is read and parsed off the main thread; until run finishes, selectCity returns
        // without showing a picker.
        x.task().run(new Runnable() {
            @Override
            public void run() {
                String city = JsonUtils.readAssetFile(UserPersonalDataActivity.this, "city.json");
                cityEntity = JsonUtils.fromJson(city, CityEntity.class);
            }
        });
    }

    /**
     * Posts the stored userId; on code 200 the data object becomes a UserInfoEntity, the nickname
     * and avatar are cached under "userName" and "userHead", the entity goes to UserInfoStore and
     * then fills the views.
     */
    private void initData() {
        RequestParams params = new RequestParams("http://api.example:8080/app/user/myIndex");
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) {
                }
                // Every error, HTTP or not, ends with the same network toast.
                ToastUtils.showShortImmediately("加载失败，请检查网络");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            public void handleResponse(String ret) {
                LogUtil.log("rejson:" + ret);
                try {
                    JSONObject jsonObject = new JSONObject(ret);
                    // Only code 200 counts as success; any other code shows the server's message,
                    // and unparsable JSON is only printed.
                    if (jsonObject.getInt("code") == 200) {
                        String data = jsonObject.getJSONObject("data").toString();
                        UserInfoEntity userInfo = GsonUtils.getGson().fromJson(data, UserInfoEntity.class);
                        PrefsUtils.putString(x.app(), "userName", userInfo.getNickname());
                        PrefsUtils.putString(x.app(), "userHead", userInfo.getAvatarUrl());
                        UserInfoStore.saveBaseUserInfo(x.app(), userInfo);
                        setData(userInfo);
                    } else {
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Wrapped in one try, so an exception thrown by any fill skips the fills after it instead of
     * crashing the activity.
     */
    public void setData(UserInfoEntity userInfo) {
        try {
            Glide.with(this).load(userInfo.getAvatarUrl()).into(img_head);
            tv_name.setText(userInfo.getNickname() + "");
            tv_level.setText("LV" + userInfo.getMenberLevel());
            // An empty code leaves the row untouched; otherwise code "1" gives index 0, the first
            // name, and code "8" gives index 7, the last.
            if (!"".equals(userInfo.getEducationDegree())) {
                int pos = Integer.parseInt(userInfo.getEducationDegree()) - 1;
                tv_education_degree.setText(educationDegree[pos]);
            }
            tv_birth_date.setText(userInfo.getBirthdate() + "");
            tv_city.setText(userInfo.getProvince() + "-" + userInfo.getCity() + "-" + userInfo.getArea());
            // Appends to the list created in initView; the event handler later clears it before
            // refilling.
            labelsList.addAll(userInfo.getLabelList());
            labels.setLabels(labelsList, new LabelsView.LabelTextProvider<LabelsEntity>() {
                @Override
                public CharSequence getLabelText(TextView label, int position, LabelsEntity data) {
                    return labelsList.get(position).getName();
                }
            });
            // Every index is passed, so all shown labels are marked compulsory in the LabelsView.
            List<Integer> label = new ArrayList<>();
            for (int i = 0; i < labelsList.size(); i++) {
                label.add(i);
            }
            labels.setCompulsorys(label);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_head:
                // The name carries the time down to the second, so picks made in different seconds
                // get different files in photoFile.
                imgFile = new File(photoFile, "feedback_" + getPhotoFileName() + ".jpg");
                SelectPhoto(imgFile);
                break;
            case R.id.view_user_name:
                // The edited name is not returned as an activity result; it arrives through the
                // "refresh_ui_user_name" event handled below.
                Intent in=new Intent(this,UpdateUserNameActivity.class);
                in.putExtra("userName",tv_name.getText().toString());
                startActivity(in);
                break;
            case R.id.view_education_degree:
                selectEducationDegree();
                break;
            case R.id.view_birth_date:
                selectBirthDate();
                break;
            case R.id.view_city:
                selectCity();
                break;
            case R.id.view_labels:
                // Only the label names are passed to LabelsActivity; the updated list comes back
                // with the "refresh_ui_user_labels" event.
                String[] mylabels=new String[labelsList.size()];
                for (int i = 0; i < labelsList.size(); i++) {
                    mylabels[i]=labelsList.get(i).getName();
                }
                Intent labelsIntent=new Intent(this,LabelsActivity.class);
                labelsIntent.putExtra("mylabels",mylabels);
                startActivity(labelsIntent);
                break;
        }
    }

    /**
     * 选择教育程度
     */
    private void selectEducationDegree() {
        // The picker reports a 0-based position and the server expects a 1-based code, so picking
        // the third entry sends "3".
        OptionsPickerView selectEducationDegree = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The row text is not changed here; updateUserInfo sets it only after the server
                // accepts the change.
                updateUserInfo("educationDegree", "" + (options1 + 1), tv_education_degree);
            }
        }).build();
        selectEducationDegree.setPicker(educationDegreeList);
        selectEducationDegree.show();
    }

    /**
     * 选择生日
     */
    private void selectBirthDate() {
        TimePickerView selectBirthDate = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Sent in yyyy-MM-dd form, and the same string is shown in the row once the server
                // accepts it.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String selectTime = sdf.format(date);
                updateUserInfo("birthDate", selectTime, tv_birth_date);
            }
        }).build();
        selectBirthDate.show();

    }

    /**
     * 选择城市
     */
    private void selectCity() {
        // Returns silently while the background parse from initView is still running or has not
        // yet set the entity.
        if (cityEntity == null) {
            return;
        }
        // The lists are fields reused on every call, so they are cleared first; without this each
        // opening would append another full copy.
        options1Items.clear();
        options2Items.clear();
        options3Items.clear();
        for (int i = 0; i < cityEntity.getProvince().size(); i++) {//遍历省份
            options1Items.add(cityEntity.getProvince().get(i).getName());//省份名
            ArrayList<String> cityNames = new ArrayList<>();
            ArrayList<ArrayList<String>> districtNamesOfCities = new ArrayList<>();
            for (int j = 0; j < cityEntity.getProvince().get(i).getCity().size(); j++) {//遍历该省份的所有城市
                cityNames.add(cityEntity.getProvince().get(i).getCity().get(j).getName());//添加城市
                ArrayList<String> districtNames = new ArrayList<>();
                // A city without districts gets one empty string, so the third column still has an
                // entry for it and position 0 yields an area of "".
                if (cityEntity.getProvince().get(i).getCity().get(j).getDistrict() != null && cityEntity.getProvince().get(i).getCity().get(j).getDistrict().size() != 0) {//如果该城市板块不为null或者为空
                    for (int k = 0; k < cityEntity.getProvince().get(i).getCity().get(j).getDistrict().size(); k++) {//遍历该城市下的所有板块
                        districtNames.add(cityEntity.getProvince().get(i).getCity().get(j).getDistrict().get(k).getName());
                    }
                } else {
                    districtNames.add("");
                }
                districtNamesOfCities.add(districtNames);
            }
            options2Items.add(cityNames);
            options3Items.add(districtNamesOfCities);
        }
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The three positions are mapped back through the same parallel lists that were
                // handed to setPicker.
                String province = options1Items.get(options1);
                String city = options2Items.get(options1).get(option2);
                String area = options3Items.get(options1).get(option2).get(options3);
                updateCity(province, city, area, tv_city);
            }
        }).build();
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }

    /**
     * 获取照片名称
     */
    private String getPhotoFileName() {
        // Formatted to the second, with no separators.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return dateFormat.format(date);
    }

    /**
     * 选择照片
     */
    public void SelectPhoto(final File file) {
        // Item 0 picks from the gallery and item 1 takes a photo; both crop into the given file
        // with cropOptions and report through takeSuccess, takeFail or takeCancel.
        String[] items = new String[]{"从相册选择", "拍照"};
        new AlertDialog.Builder(this)
                .setTitle("选取照片方式")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            takePhoto.onPickFromGalleryWithCrop(Uri.fromFile(file), cropOptions);
                        } else if (1 == which) {
                            takePhoto.onPickFromCaptureWithCrop(Uri.fromFile(file), cropOptions);
                        }
                    }
                })
                .show();
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // The local image is shown at once; the stored avatar changes only after the upload and
        // the later profile update both succeed.
        String imagePath = result.getImage().getOriginalPath();
        Glide.with(this).load(imagePath).into(img_head);
        uploadFile(new File(imagePath));
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        // The library's message is shown after an "Error:" prefix.
        ToastUtils.showShortImmediately("Error:" + msg);
    }

    @Override
    public void takeCancel() {
        // Cancelling adds nothing to the base class behaviour; the avatar stays as it was.
        super.takeCancel();
    }

    /**
     * 上传文件
     */
    private void uploadFile(File file) {
        // Upload host comes from the "wuwu.upload.host" system property, falling back to a
        // built-in default, on port 8081, a different service from the profile API.
        RequestParams params = new RequestParams("http://" + System.getProperty("wuwu.upload.host", "203.0.113.10") + ":8081/file/uploadFile");
        params.addParameter("bizCode", "avatar");
        // The file is sent under the "avatar" field together with the "avatar" business code.
        params.addParameter("avatar", file);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShortImmediately("头像上传失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            public void handleResponse(String ret) {
                try {
                    JSONObject jsonObject = new JSONObject(ret);
                    // This service signals success with respCode 0, unlike the profile API's code
                    // 200, and returns the stored path of the first uploaded file, which is then
                    // saved as the avatar.
                    if (jsonObject.getInt("respCode") == 0) {
                        String avatarUrl = jsonObject.getJSONArray("files").getJSONObject(0).getString("filePath");
                        // No view is passed because the avatar branch of the reply handler does
                        // not touch a TextView.
                        updateUserInfo("avatarUrl", avatarUrl, null);
                    } else {
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 更新用户信息
     *
     * @param key  url中的key
     */
    public void updateUserInfo(final String key, final Object text, final TextView textView) {
        // Sends one key and value together with the userId; textView is needed only for the
        // educationDegree and birthDate keys, and other keys change nothing on screen.
        RequestParams params = new RequestParams("http://api.example:8080/app/user/udpateUserInfo");
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        params.addParameter(key, text);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShortImmediately("修改失败，请检查网络");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            public void handleResponse(String ret) {
                LogUtil.log("" + ret);
                try {
                    JSONObject jsonObject = new JSONObject(ret);
                    if (jsonObject.getInt("code") == 200) {
                        // For the avatar the new path is cached under "userHead" and other screens
                        // are told to refresh; this activity's own subscriber ignores that message
                        // since takeSuccess already showed the image.
                        if (key.equals("avatarUrl")) {
                            PrefsUtils.putString(x.app(), "userHead", text + "");
                            EventBus.getDefault().post(new MessageEvent("refresh_ui_user_head"));
                        } else if (key.equals("educationDegree")) {
                            // text holds the 1-based code sent to the server, so "3" shows
                            // educationDegree[2].
                            textView.setText(educationDegree[Integer.parseInt(text + "") - 1]);
                        } else if (key.equals("birthDate")) {
                            textView.setText(text + "");
                        }
                    } else {
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShortImmediately("修改失败");
                }
            }
        });
    }

    /**
     * 更新所在城市
     */
    public void updateCity(final String province, final String city, final String area, final TextView textView) {
        // Province, city and area are sent together in one request to the same update endpoint.
        RequestParams params = new RequestParams("http://api.example:8080/app/user/udpateUserInfo");
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        params.addParameter("province", province);
        params.addParameter("city", city);
        params.addParameter("area", area);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShortImmediately("修改失败，请检查网络");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            public void handleResponse(String ret) {
                LogUtil.log("" + ret);
                try {
                    JSONObject jsonObject = new JSONObject(ret);
                    if (jsonObject.getInt("code") == 200) {
                        // Uses the same province-city-area format as setData.
                        textView.setText(province + "-" + city + "-" + area);
                    } else {
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShortImmediately("修改失败");
                }
            }
        });
    }

    /**
     * Delivered on the main thread so the views can be updated directly; messages other than the
     * two below are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(MessageEvent message) {
        if (message.getMessage().equals("refresh_ui_user_name")) {
            tv_name.setText(PrefsUtils.getString(x.app(), "userName"));
        } else if (message.getMessage().equals("refresh_ui_user_labels")) {
            // Replaces the list rather than appending, so the shown labels match exactly what
            // LabelsActivity sent.
            labelsList.clear();
            labelsList.addAll(message.getLabelsList());
            labels.setLabels(labelsList, new LabelsView.LabelTextProvider<LabelsEntity>() {
                @Override
                public CharSequence getLabelText(TextView label, int position, LabelsEntity data) {
                    return labelsList.get(position).getName();
                }
            });
            List<Integer> label = new ArrayList<>();
            for (int i = 0; i < labelsList.size(); i++) {
                label.add(i);
            }
            labels.setCompulsorys(label);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded so that unregistering never fails when registration did not happen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
