/*
 * Photo step of the registration flow, with three image slots. Each slot starts the camera app,
 * which writes its picture to one shared file path; the picture is then compressed with Luban and
 * shown in that slot with Glide. The slot's request code travels through the camera-permission
 * request, the capture and the compression callback, so every stage knows which slot to fill. The
 * submit button checks that all three slots hold a file, then shows a confirm dialog whose OK
 * button opens LiveCardSuccessActivity.
 */
package com.ralvivik.wuwu.activity.livecard;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

@ContentView(R.layout.activity_live_photo)
public class LiveCardPhotoActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    @ViewInject(R.id.view_back)
    private LinearLayout backView;
    @ViewInject(R.id.tv_activity_title)
    private TextView titleView;

    @ViewInject(R.id.iv_live_photo_one)
    private ImageView photoOneView;
    @ViewInject(R.id.iv_live_photo_two)
    private ImageView photoTwoView;
    @ViewInject(R.id.iv_live_photo_three)
    private ImageView photoThreeView;

    @ViewInject(R.id.btn_live_photo)
    private Button submitButton;

    /**
     * Kept in a field so the dialog's own text listeners, which are built before the dialog
     * exists, can dismiss it. It is assigned when shown, before any of those listeners can run.
     */
    private AlertDialog dialog;

    /**
     * Each code names one slot and serves as both the permission request code and the capture
     * request code. The callbacks below switch on these three values and ignore any other.
     */
    protected static final int REQUEST_CODE_ONE = 0x01;
    protected static final int REQUEST_CODE_TWO = 0x02;
    protected static final int REQUEST_CODE_THREE = 0x03;

    /**
     * Target of every capture: all three slots point the camera at the same file, so each picture
     * must be picked up in onActivityResult before the next capture replaces it. Because it is
     * static, every instance of this activity shares this value.
     */
    protected static Uri photoUri;
    /**
     * Result of the last successful compression for each slot. Each stays null until then, and
     * submit will not go on while any one of them is null.
     */
    private File photoOneFile, photoTwoFile, photoThreeFile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setStatusBarColor(this,"#ffffff");
        x.view().inject(this);

        setupTitleBar();
        initListeners();
        initData();

    }

    private void setupTitleBar(){
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.setText("居住登记");
    }

    private void initListeners(){
        photoOneView.setOnClickListener(this);
        photoTwoView.setOnClickListener(this);
        photoThreeView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    private void initData() {}

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_live_photo_one:
                takePhoto(REQUEST_CODE_ONE);
                break;
            case R.id.iv_live_photo_two:
                takePhoto(REQUEST_CODE_TWO);
                break;
            case R.id.iv_live_photo_three:
                takePhoto(REQUEST_CODE_THREE);
                break;
            case R.id.btn_live_photo:
                // All three photos are required. With any slot empty, only a short toast appears
                // and no dialog is built.
                if(photoOneFile==null||photoTwoFile == null || photoThreeFile == null){
                    ToastUtils.showShortImmediately("信息资料不完整,请补全!");
                }else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    View view = LayoutInflater.from(this).inflate(R.layout.alt_live_card_photo, null);
                    TextView cancelText = (TextView) view.findViewById(R.id.tv_alt_live_card_photo_canle);
                    TextView okText = (TextView) view.findViewById(R.id.tv_alt_live_card_photo_ok);

                    cancelText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    okText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            LiveCardSuccessActivity.start(LiveCardPhotoActivity.this);
                        }
                    });

                    alert.setView(view);
                    dialog = alert.show();
                    // Only taps outside the dialog are blocked. The back key can still cancel it,
                    // because AlertDialog stays cancelable by default.
                    dialog.setCanceledOnTouchOutside(false);
                }
                break;
        }
    }

    private void takePhoto(int requestCode){
        // With the camera permission held, the capture starts at once. Otherwise the request goes
        // through EasyPermissions, and the capture is retried in onPermissionsGranted.
        if (EasyPermissions.hasPermissions(this, new String[]{Manifest.permission.CAMERA})) {
            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            photoUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath(),"sfzImage.jpg"));
            // EXTRA_OUTPUT makes the camera app save the full image at photoUri, so
            // onActivityResult reads that file and not the returned intent.
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // Codes 1 and 2 are passed on as they are, and any other value is sent as
            // REQUEST_CODE_THREE.
            if(requestCode==REQUEST_CODE_ONE){
                startActivityForResult(getImageByCamera, REQUEST_CODE_ONE);
            }else if(requestCode==REQUEST_CODE_TWO){
                startActivityForResult(getImageByCamera, REQUEST_CODE_TWO);
            }else {
                startActivityForResult(getImageByCamera, REQUEST_CODE_THREE);
            }
        } else {
            // The slot's request code is passed on, so the permission callbacks know which slot was
            // tapped.
            EasyPermissions.requestPermissions(this, "请打开拍照权限", R.string.yes, R.string.no, requestCode,
                    new String[]{Manifest.permission.CAMERA});
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into calls to onPermissionsGranted or
        // onPermissionsDenied on this activity, and those calls carry the slot's request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case REQUEST_CODE_ONE:
            case REQUEST_CODE_TWO:
            case REQUEST_CODE_THREE:
                // The permission is checked again, then the same capture setup as in takePhoto is
                // repeated for the slot that asked.
                if (EasyPermissions.hasPermissions(this, new String[]{Manifest.permission.CAMERA})) {
                    Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                    photoUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath(),"sfzImage.jpg"));
                    getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    startActivityForResult(getImageByCamera, requestCode);
                }
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case REQUEST_CODE_ONE:
            case REQUEST_CODE_TWO:
            case REQUEST_CODE_THREE:
                Toast.makeText(this, "已拒绝拍照权限", Toast.LENGTH_SHORT).show();
                // The settings dialog is offered only when the user has chosen not to be asked
                // again, because a new request would no longer show the system prompt.
                if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    new AppSettingsDialog.Builder(this)
                            .setTitle("注意")
                            .setRationale("已拒绝拍照权限，某些功能无法正常使用，是否打开设置")
                            .setPositiveButton("好")
                            .setNegativeButton("不行").build().show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // a cancelled capture leaves an older picture at photoUri
        if (resultCode != RESULT_OK) {
            return;
        }

        // photoUri holds a file URI, so java.net.URI converts it back to a File. On
        // URISyntaxException the slot is left as it was.
        if(requestCode==REQUEST_CODE_ONE){
            try {
                File photoFile = new File(new URI(photoUri.toString()));
                compressAndShow(photoFile,REQUEST_CODE_ONE);
            } catch (URISyntaxException e) {
            }
        }else if(requestCode==REQUEST_CODE_TWO) {
            try {
                File photoFile = new File(new URI(photoUri.toString()));
                compressAndShow(photoFile,REQUEST_CODE_TWO);
            } catch (URISyntaxException e) {
            }
        }else if(requestCode==REQUEST_CODE_THREE){
            try {
                File photoFile = new File(new URI(photoUri.toString()));
                compressAndShow(photoFile,REQUEST_CODE_THREE);
            } catch (URISyntaxException e) {
            }
        }
    }

    //压缩显示图片
    private void compressAndShow(File photoFile, final int requestCode){
        // Luban compresses the captured file and reports the result to the listener below, which
        // fills the slot named by requestCode.
        Luban.with(this)
                .load(photoFile)
                .ignoreBy(100)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Paths that are empty or end in .gif, in any letter case, are not
                        // compressed. For example, photo.GIF lowercases to photo.gif and is
                        // skipped.
                        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                    }
                }).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                // The captured request code picks the slot: anything other than 1 or 2 fills slot
                // three. The file stored here is what submit checks.
                if(requestCode==REQUEST_CODE_ONE){
                    Glide.with(LiveCardPhotoActivity.this).load(file).into(photoOneView);
                    photoOneFile = file;
                }else if(requestCode==REQUEST_CODE_TWO) {
                    Glide.with(LiveCardPhotoActivity.this).load(file).into(photoTwoView);
                    photoTwoFile = file;
                }else {
                    Glide.with(LiveCardPhotoActivity.this).load(file).into(photoThreeView);
                    photoThreeFile = file;
                }
            }

            // On failure nothing changes, so the slot keeps its earlier picture and file, or stays
            // empty.
            @Override
            public void onError(Throwable e) {

            }
        }).launch();

    }
}
