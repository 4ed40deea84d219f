/*
 * Screen for composing a rental post: free text, up to nine images in a draggable grid, area,
 * house address, one house-type label, floor, direction, acreage, monthly rent, an elevator flag
 * and an optional location. goSendRent starts it with extras that initOther reads. onCreate binds
 * the views, restores any draft from RentCache and installs listeners. Leaving through the toolbar
 * or the back key goes through showIsEditDialog, which can save the form as a draft. Publishing
 * validates the form, uploads any images with ImageUploader and then calls
 * CommunityApi.publishRent; httpCallBack clears the draft and closes the screen when the server
 * reports code 200.
 */
package com.ralvivik.wuwu.activity.Send;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.send.AddressListActivity;
import com.ralvivik.wuwu.activity.news.LocationActivity;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.callback.HttpCallBack;
import com.ralvivik.wuwu.callback.ImageCallBack;
import com.ralvivik.wuwu.entity.CommunityDetails;
import com.ralvivik.wuwu.entity.ImgData;
import com.ralvivik.wuwu.entity.LabelsEntity;
import com.ralvivik.wuwu.entity.LocationEntity;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.entity.RentEntity;
import com.ralvivik.wuwu.util.CommunityApi;
import com.ralvivik.wuwu.util.BitmapUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.RentCache;
import com.ralvivik.wuwu.util.StringUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.DateUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.util.ImageUploader;
import com.ralvivik.wuwu.view.DragGridView;
import com.ralvivik.wuwu.view.MoneyValueFilter;
import com.ralvivik.wuwu.view.TipsCenterDialog;
import com.donkingliang.labels.LabelsView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_send_rent)
public class SendRentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code passed to the image picker; onActivityResult uses it to send the picked paths
     * to addImages.
     */
    public static final int REQUEST_IMAGE = 88;

    @ViewInject(R.id.lly_lables)
    LinearLayout lly_lables;

    @ViewInject(R.id.lly_choice_address)
    LinearLayout lly_choice_address;

    @ViewInject(R.id.rly_activity_note)
    RelativeLayout rly_activity_note;

    @ViewInject(R.id.et_content)
    private EditText et_content;

    @ViewInject(R.id.et_house_address)
    EditText et_house_address;

    @ViewInject(R.id.et_floor)
    EditText et_floor;

    @ViewInject(R.id.et_direction)
    EditText et_direction;

    @ViewInject(R.id.et_acreage)
    EditText et_acreage;

    @ViewInject(R.id.et_month_price)
    EditText et_month_price;

    @ViewInject(R.id.lly_elevator)
    LinearLayout lly_elevator;

    @ViewInject(R.id.rly_area)
    RelativeLayout rly_area;

    @ViewInject(R.id.labels_house_type)
    LabelsView labels_house_type;

    @ViewInject(R.id.gridview)
    DragGridView mTDragGridView;

    @ViewInject(R.id.tv_area)
    TextView tv_area;

    @ViewInject(R.id.tv_str_limt)
    TextView tv_str_limt;

    @ViewInject(R.id.iv_bg)
    ImageView iv_bg;

    @ViewInject(R.id.tv_name)
    TextView tv_name;

    @ViewInject(R.id.tv_content)
    TextView tv_content;

    @ViewInject(R.id.tv_address)
    TextView tv_address;

    /**
     * Filled by publishRentMsg only in the non-isMySend branch, after validation, and read later
     * by the upload callback. In isMySend mode they keep whatever they held before, which is null
     * or 0 on a first publish.
     */
    private String area;
    private String house_address;
    private String month_price;
    private int is_elevator;
    private String floor;
    private String direction;
    private String acreage;
    /**
     * Created on first use in showIsEditDialog and reused after that; each call sets its texts and
     * listener again.
     */
    private TipsCenterDialog editDialog;
    /**
     * Name of the first selected house-type label, or "" when none is selected; sent to
     * publishRent.
     */
    private String selectTagName;
    /**
     * Set from a restored draft or from the address picker result. It stays null when no location
     * was chosen or the picker returned none, and publishRent then gets null.
     */
    private LocationEntity locationEntity;

    /**
     * The context is cast to Activity, so callers must pass an Activity or the cast throws.
     * initOther reads back the three extras under these exact keys.
     */
    public static void goSendRent(Context mContext,boolean isMySend,CommunityDetails communityDetails,String channleName) {
        Intent it = new Intent(mContext, SendRentActivity.class);
        // 创建Bundle存放数据
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMySend",isMySend);
        bundle.putSerializable("communityDetails", communityDetails);
        bundle.putString("channleName",channleName);
        it.putExtras(bundle);
        ((Activity)mContext).startActivity(it);
    }

    /**
     * When true, the post refers to an existing community post: the full house fields are not
     * validated and the channel id comes from communityDetails.
     */
    private boolean isMySend;
    /**
     * Comes from StringUtils.getRentId for a new rental post, or from communityDetails in isMySend
     * mode.
     */
    private String channelId;
    /**
     * Used only to pick which refresh event httpCallBack posts after a successful publish.
     */
    private String channleName;

    /**
     * Must be non-null when isMySend is true, because initOther and publishRentMsg dereference it
     * in that mode.
     */
    private CommunityDetails communityDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(SendRentActivity.this,"#ffffff");
        // Must run before the init methods below, because every one of them uses the injected view
        // fields.
        x.view().inject(this);
        initMyToolbar();
        initOther();
        initListener();
    }

    /**
     * Toolbar views are looked up directly rather than injected. The back button goes through the
     * same draft prompt as the hardware back key.
     */
    private void initMyToolbar() {
        TextView textView=(TextView) findViewById(R.id.tv_activity_title);
        LinearLayout left_back=(LinearLayout)findViewById(R.id.view_back);
        LinearLayout right_view=(LinearLayout)findViewById(R.id.view_right);
        TextView tv_right=(TextView)findViewById(R.id.tv_right);
        textView.setText("发租赁");
        tv_right.setText("发布");
        tv_right.setTextColor(getResources().getColor(R.color.app_main_color));
        left_back.setVisibility(View.VISIBLE);
        right_view.setVisibility(View.VISIBLE);

        left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showIsEditDialog();
            }
        });

        right_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                publishRentMsg();
            }
        });
    }

    private void initOther() {
        // getExtras() is dereferenced without a null check; goSendRent always puts a Bundle, so
        // launches through it satisfy this.
        isMySend=getIntent().getExtras().getBoolean("isMySend",false);
        communityDetails = (CommunityDetails)getIntent().getExtras().getSerializable("communityDetails");
        channleName = getIntent().getStringExtra("channleName");

        LogUtil.log("--channleName---"+channleName);

        // isMySend mode shows a card for the referenced post (first image, nickname, content) and
        // hides the house-type labels.
        if(isMySend){
            rly_activity_note.setVisibility(View.VISIBLE);
            lly_lables.setVisibility(View.GONE);
            et_content.setHint("说点什么");
            String imageUrl = communityDetails.getImageUrl();
            if(!TextUtils.isEmpty(imageUrl)){
                // imageUrl holds comma-separated URLs, and only the first is shown; e.g. "u1,u2"
                // loads u1.
                List<String> splitStrs = StringUtils.splitByComma(imageUrl);
                Glide.with(this)
                        .load(splitStrs.get(0))
                        .placeholder(R.mipmap.img_no_head)
                        .error(R.mipmap.img_no_head)
                        .into(iv_bg);

            }else {
                // A post without images shows the app logo instead.
                Glide.with(this)
                        .load(R.mipmap.wuwulogo)
                        .placeholder(R.mipmap.img_no_head)
                        .error(R.mipmap.img_no_head)
                        .into(iv_bg);
            }
            tv_name.setText("@"+communityDetails.getNickName());
            tv_content.setText(communityDetails.getContent());
        }


        // strs and labelsList are field initializers, so they are already set when onCreate runs,
        // even though they are declared further down.
        for (int i = 0; i < strs.length; i++) {
            LabelsEntity labelsEntity= new LabelsEntity(strs[i],0,null);
            labelsList.add(labelsEntity);
        }

        labels_house_type.setLabels(labelsList, new LabelsView.LabelTextProvider<LabelsEntity>() {

            @Override
            public CharSequence getLabelText(TextView label, int position, LabelsEntity data) {
                // The label text is looked up in labelsList by position, so label positions match
                // indexes into strs.
                return labelsList.get(position).getName();
            }
        });

        // The grid click listener is installed once showSaveData has filled the grid.
        showSaveData();
        mTDragGridView.setOnItemClickListener(new DragGridView.OnItemClickListener() {

            @Override
            public void onItemClick(View view, ViewGroup parent, String type,int position) {
                Log.i("----", "--position---"+position+"");
                // The "Last" entry is the add-more tile. The picker is capped at nine images in
                // total; e.g. with 3 images already in the grid, maxSelectable is 6.
                if(type.equals("Last")){
                    Matisse.from(SendRentActivity.this)
                            .choose(MimeType.ofImage())
                            .theme(R.style.Matisse_Dracula)
                            .countable(false)
                            .maxSelectable(9-getImageSize())
                            .imageEngine(new GlideEngine())
                            .forResult(REQUEST_IMAGE);

                }else {
                    // Any other tap deletes that image, from the grid and from totailImglist at
                    // the same position, so both lists must stay in the same order.
                    mTDragGridView.removeImage(view, position);
                    totailImglist.remove(position);
                    // A full grid of 9 images has no add tile, so removing one leaves 8 real
                    // entries; the tile is then appended at index 8 so the user can add more
                    // again.
                    if(totailImglist.size()==8 && getImageSize()==8){
                        ImgData moreImgData=new ImgData();
                        moreImgData.setPath("Last");
                        mTDragGridView.addItemView(moreImgData, totailImglist.size());
                        mTDragGridView.setHasDrag(true);
                    }
                }

            }
        });

    }

    /**
     * Restores a draft from RentCache into the form. A draft dated yesterday (per
     * DateUtil.isYesterday) is discarded. Only the house-type label at index 0 of the saved
     * selection is restored.
     */
    private void showSaveData() {
        RentEntity rentEntity = RentCache.getInstance().get();
        if(rentEntity != null){

            long time = rentEntity.getTime();
            boolean isYesterday = DateUtil.isYesterday(time);
            if(isYesterday){
                LogUtil.log("----------IsYesterday--------------");
                RentCache.getInstance().clear();
                // Every branch that does not restore images calls addNormalImage, so the grid
                // always ends up with an add tile or with images.
                addNormalImage();
            }else {

                LogUtil.log("---rentEntity---"+rentEntity.getContent());

                String content = rentEntity.getContent();
                if(!TextUtils.isEmpty(content)){
                    et_content.setText(content);
                    et_content.setSelection(et_content.length());
                }

                List<String> lists = rentEntity.getLists();
                if(lists!=null && lists.size()>0){
                    addImages(lists);
                }else {
                    addNormalImage();
                }

                List<Integer> labels_house_type_int = rentEntity.getLabels_house_type_int();
                if(labels_house_type_int!=null && labels_house_type_int.size()>0){
                    // The saved value is a label position (an index into strs), and it is passed
                    // back as the single selection.
                    labels_house_type.setSelects(new int[]{labels_house_type_int.get(0)});
                }

                String area = rentEntity.getArea();
                if(!TextUtils.isEmpty(area)){
                    tv_area.setText(area);
                }

                String house_address = rentEntity.getHouse_address();
                if(!TextUtils.isEmpty(house_address)){
                    et_house_address.setText(house_address);
                    et_house_address.setSelection(et_house_address.length());
                }

                String floor = rentEntity.getFloor();
                if(!TextUtils.isEmpty(floor)){
                    et_floor.setText(floor);
                    et_floor.setSelection(et_floor.length());
                }

                String direction = rentEntity.getDirection();
                if(!TextUtils.isEmpty(direction)){
                    et_direction.setText(direction);
                    et_direction.setSelection(et_direction.length());
                }

                String acreage = rentEntity.getAcreage();
                if(!TextUtils.isEmpty(acreage)){
                    et_acreage.setText(acreage);
                    et_acreage.setSelection(et_acreage.length());
                }

                String month_price = rentEntity.getMonth_price();
                if(!TextUtils.isEmpty(month_price)){
                    et_month_price.setText(month_price);
                    et_month_price.setSelection(et_month_price.length());
                }

                int is_elevator = rentEntity.getIs_elevator();
                // Any non-zero stored value counts as having an elevator; saveEditMsg only ever
                // stores 0 or 1.
                if(is_elevator==0){
                    lly_elevator.setSelected(false);
                }else {
                    lly_elevator.setSelected(true);
                }

                locationEntity = rentEntity.getLocationEntity();
                if(locationEntity!=null){
                    tv_address.setText(locationEntity.getAddress());
                }

            }
        }else {
            addNormalImage();
        }
    }

    /**
     * Puts only the add tile into the grid. totailImglist is left empty, which matches a grid with
     * no images for the delete logic and for getImageSize.
     */
    private void addNormalImage() {
        ImgData bean=new ImgData();
        bean.setPath("Last");
        mTDragGridView.addItemView(bean,-1);
        mTDragGridView.setHasDrag(true);
    }

    private void initListener() {

        lly_choice_address.setOnClickListener(this);
        rly_area.setOnClickListener(this);
        lly_elevator.setOnClickListener(this);

        // Both numeric fields share the same input filter; its rules live in MoneyValueFilter.
        et_acreage.setFilters(new InputFilter[]{new MoneyValueFilter()});
        et_month_price.setFilters(new InputFilter[]{new MoneyValueFilter()});

        et_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current length against 500; e.g. 42 characters displays "42/500". The
                // text restored by showSaveData is set before this watcher is added.
                int number=editable.length();
                tv_str_limt.setText(number+"/500");
            }
        });

    }

    /**
     * Scratch list rebuilt on each addImages call from one batch of paths.
     */
    private List<ImgData> imglist=new ArrayList<>();
    /**
     * Mirrors the grid's items in order, including the "Last" tile when one is shown; deletions in
     * the grid listener index into it.
     */
    private List<ImgData> totailImglist=new ArrayList<>();
    /**
     * Scratch copy used by getImageSize so that counting never alters totailImglist.
     */
    private List<ImgData> choiceimglist=new ArrayList<>();


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_CANCELED is processed. For the area and the address the
        // Intent may still be null, hence the checks.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case REQUEST_IMAGE:
                    // Picked file paths are compressed first, and the compressed paths are what
                    // the grid and any saved draft hold.
                    List path = Matisse.obtainPathResult(data);
                    LogUtil.log("AAA", "changeType(path)::" + BitmapUtils.buildImgDataList(path));
                    List<String> compressPath = BitmapUtils.compressImages(path);
                    addImages(compressPath);
                    break;
                case LocationActivity.REQUEST_LOCATION:
                    if(data!=null){
                        String area = data.getStringExtra("area");
                        // The area returned by LocationActivity is prefixed with a fixed city
                        // name; that full string is what saveEditMsg stores and showSaveData
                        // restores.
                        tv_area.setText("广州市"+area);
                    }
                    break;
                case AddressListActivity.REQUEST_CODE:
                    if(data!=null){
                        // A result without an entity clears locationEntity, so the label shows 不显示
                        // and publishing sends no location.
                        locationEntity = (LocationEntity) data.getSerializableExtra("locationEntity");
                        if(locationEntity!=null){
                            tv_address.setText(locationEntity.getAddress());
                        }else {
                            tv_address.setText("不显示");
                        }

                    }
                    break;
            }
        }
    }

    /**
     * Appends one batch to totailImglist and ends it with one "Last" tile, removing the tile left
     * by an earlier batch. E.g. [a,b,Last] plus c,d gives [a,b,Last,c,d,Last], and the loop drops
     * index 2 to leave [a,b,c,d,Last].
     */
    private void addImages(List<String> compressPath) {
        if(compressPath!=null && compressPath.size()>0){
            imglist.clear();
            for (int l = 0; l < compressPath.size(); l++) {
                ImgData bean=new ImgData();
                bean.setPath(compressPath.get(l));
                imglist.add(bean);
            }
            ImgData moreImgData=new ImgData();
            moreImgData.setPath("Last");
            imglist.add(imglist.size(), moreImgData);
            totailImglist.addAll(imglist);
            for (int i = 0; i < totailImglist.size(); i++) {
                if(i != totailImglist.size()-1){
                    if(totailImglist.get(i).getPath().equals("Last")){
                        totailImglist.remove(i);
                    }
                }
            }
            // Ten entries means 9 images plus the tile; the tile at index 9 is dropped so a full
            // grid offers no add slot. E.g. 6 images plus 3 picked reaches 10.
            if(totailImglist.size()==10){
                totailImglist.remove(9);
            }
            mTDragGridView.setItemViews(totailImglist);
        }
    }

    /**
     * Counts the real images by copying totailImglist and dropping "Last" entries; the picker
     * limit and the re-add-tile check depend on this count.
     */
    public int getImageSize() {
        choiceimglist.clear();
        choiceimglist.addAll(totailImglist);
        for (int i = 0; i < choiceimglist.size(); i++) {
            if(choiceimglist.get(i).getPath().equals("Last")){
                choiceimglist.remove(i);
            }
        }
        return choiceimglist.size();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_choice_address:
                AddressListActivity.start(this);
                break;
            case R.id.rly_area:
                // Opens the area picker, whose answer arrives in onActivityResult under
                // LocationActivity.REQUEST_LOCATION.
                LocationActivity.start(this,1);
                break;
            case R.id.lly_elevator:
                // The elevator flag is just the row's selected state, which saveEditMsg and
                // publishRentMsg read as 1 or 0.
                if(lly_elevator.isSelected()){
                    lly_elevator.setSelected(false);
                }else
                    lly_elevator.setSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * Order matters: saved drafts store selected positions in this array, so reordering it would
     * change which type a saved draft restores.
     */
    private String[] strs = { "一室", "两室", "三室", "四室以上"};

    private List<LabelsEntity> labelsList = new ArrayList<>();
    /**
     * Replaced with the selected label data each time publishRentMsg validates in non-isMySend
     * mode.
     */
    private List<LabelsEntity> selectLabelsList = new ArrayList<>();

    /**
     * The form counts as untouched when every field still has its starting value; a grid with at
     * most one sorted item has only the add tile. In that case the screen closes with no prompt.
     */
    private void showIsEditDialog() {
        //判断是否编辑过，如果编辑过就提示dialog
        if(TextUtils.isEmpty(et_content.getText().toString())
                && tv_address.getText().toString().equals("选择位置")
                && (mTDragGridView.getSortItems()==null || mTDragGridView.getSortItems().size()<=1)
                && tv_area.getText().toString().equals("选择地区") && TextUtils.isEmpty(et_house_address.getText().toString())
                && labels_house_type.getSelectLabels().size()<=0 && TextUtils.isEmpty(et_floor.getText().toString()) && TextUtils.isEmpty(et_direction.getText().toString())
                && TextUtils.isEmpty(et_acreage.getText().toString()) && TextUtils.isEmpty(et_month_price.getText().toString())
                && lly_elevator.isSelected() == false){
            finish();
        }else {

            if(editDialog == null){
                editDialog = new TipsCenterDialog(this);
            }
            editDialog.getMessageView().setText("保留此次编辑?");

            editDialog.getCancelView().setText("不保留");
            editDialog.getCommitView().setText("保留");

            editDialog.setDialogClickListener(new TipsCenterDialog.TipsDialogOnClickListener() {
                @Override
                public void onCancel() {
                    // Declining also clears any draft saved earlier, not just this session's
                    // edits.
                    RentCache.getInstance().clear();
                    editDialog.dismiss();
                    finish();
                }

                @Override
                public void onCommit() {
                    saveEditMsg();
                    editDialog.dismiss();
                    finish();
                }
            });

            editDialog.show();
        }
    }

    /**
     * Builds a draft from the current form and hands it to RentCache. Empty fields are left unset,
     * which is why showSaveData checks each one before restoring it.
     */
    private void saveEditMsg() {
        RentEntity rentEntity = new RentEntity();

        String content = et_content.getText().toString();
        if(!TextUtils.isEmpty(content)){
            rentEntity.setContent(content);
        }

        // The grid's current order is stored, so a restored draft keeps the user's drag order.
        List<String> lists = mTDragGridView.getSortItems();
        if(lists!=null && lists.size()>0){
            rentEntity.setLists(lists);
        }

        // While the label still reads 选择地区, no area has been picked and none is stored.
        String area = tv_area.getText().toString();
        if(!area.equals("选择地区")){
            rentEntity.setArea(area);
        }

        String house_address = et_house_address.getText().toString();
        if(!TextUtils.isEmpty(house_address)){
            rentEntity.setHouse_address(house_address);
        }

        List<Integer> labels_house_type_int = labels_house_type.getSelectLabels();
        if(labels_house_type_int!=null && labels_house_type_int.size()>0){
            rentEntity.setLabels_house_type_int(labels_house_type_int);
        }

        String floor = et_floor.getText().toString();
        if(!TextUtils.isEmpty(floor)){
            rentEntity.setFloor(floor);
        }

        String direction = et_direction.getText().toString();
        if(!TextUtils.isEmpty(direction)){
            rentEntity.setDirection(direction);
        }

        String acreage = et_acreage.getText().toString();
        if(!TextUtils.isEmpty(acreage)){
            rentEntity.setAcreage(acreage);
        }

        String month_price = et_month_price.getText().toString();
        if(!TextUtils.isEmpty(month_price)){
            rentEntity.setMonth_price(month_price);
        }

        if(lly_elevator.isSelected()){
            rentEntity.setIs_elevator(1);
        }else {
            rentEntity.setIs_elevator(0);
        }

        if(locationEntity!=null){
            rentEntity.setLocationEntity(locationEntity);
        }

        //当前时间
        rentEntity.setTime(System.currentTimeMillis());

        RentCache.getInstance().save(rentEntity);
    }

    /**
     * Text is required in both modes. The other fields are checked only in non-isMySend mode, in
     * screen order, stopping at the first empty one with its own toast.
     */
    private void publishRentMsg() {
        final String content = et_content.getText().toString();
        if(TextUtils.isEmpty(content)){
            ToastUtils.showShortImmediately("请输入内容");
        }else {

            if(!isMySend){

                area = tv_area.getText().toString();
                if(area.equals("选择地区")){
                    ToastUtils.showShortImmediately("请选择地区");
                    return;
                }

                selectLabelsList = labels_house_type.getSelectLabelDatas();
                if(selectLabelsList==null || selectLabelsList.size()<=0){
                    ToastUtils.showShortImmediately("请选择户型");
                    return;
                }

                floor = et_floor.getText().toString();
                if(TextUtils.isEmpty(floor)){
                    ToastUtils.showShortImmediately("请输入楼层");
                    return;
                }

                direction = et_direction.getText().toString();
                if(TextUtils.isEmpty(direction)){
                    ToastUtils.showShortImmediately("请输入朝向");
                    return;
                }

                acreage = et_acreage.getText().toString();
                if(TextUtils.isEmpty(acreage)){
                    ToastUtils.showShortImmediately("请输入面积");
                    return;
                }

                month_price = et_month_price.getText().toString();
                if(TextUtils.isEmpty(month_price)){
                    ToastUtils.showShortImmediately("请输入租金");
                    return;
                }

                // The loading dialog is shown only after every check has passed, so an early
                // return leaves nothing to hide.
                showLoadingDialog(true);

                is_elevator = 0;
                if(lly_elevator.isSelected()){
                    is_elevator = 1;
                }else {
                    is_elevator = 0;
                }

                // A new rental post gets a fresh channel id; the house address is optional and is
                // sent even when empty.
                channelId= StringUtils.getRentId();

                house_address = et_house_address.getText().toString();

            }else{
                channelId = communityDetails.getChannelId();
            }

            //标签
            if(selectLabelsList != null && selectLabelsList.size() > 0){
                selectTagName = selectLabelsList.get(0).getName();
            }else {
                selectTagName = "";
            }

            // Uses the same size test as showIsEditDialog: more than one grid item means there are
            // images to upload before publishing.
            if(mTDragGridView.getSortItems().size()>1){
                List<String> sortItems = mTDragGridView.getSortItems();
                ImageUploader.getInstance().upload("activityRent", sortItems, new ImageCallBack() {
                    @Override
                    public void onSuccess(List<String> urlList) {
                        // Uploaded URLs are sent as one comma-separated string, the same form
                        // initOther splits when it shows a post image.
                        final String image_url = StringUtils.joinWithComma(urlList);
                        LogUtil.log("----image_url---"+image_url);

                        //提交服务器
                        CommunityApi.getInstance().publishRent(channelId,content,area,house_address,selectTagName,floor,direction,acreage,
                                month_price,is_elevator+"",image_url,locationEntity,isMySend,communityDetails,httpCallBack);

                    }

                    @Override
                    public void onFailure() {
                        // On upload failure nothing is published, and the form and draft stay as
                        // they are.
                        hideLoadingDialog();
                        ToastUtils.showShortImmediately("图片上传失败");
                    }
                });
            }else { //没有图片
                //提交服务器
                CommunityApi.getInstance().publishRent(channelId,content,area,house_address,selectTagName,floor,direction,acreage,
                        month_price,is_elevator+"","",locationEntity,isMySend,communityDetails,httpCallBack);
            }

        }
    }

    /**
     * Shared by both publish paths. The body is JSON with an integer code, and only 200 counts as
     * success; any other code shows the server's message field.
     */
    HttpCallBack httpCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String result) {
            hideLoadingDialog();
            try {
                JSONObject json = new JSONObject(result);
                int code = json.getInt("code");
                if(code == 200){
                    ToastUtils.showShortImmediately("发布成功");
                    //清空本地缓存
                    RentCache.getInstance().clear();

                    // A non-empty channel name selects the refresh event for the channel list;
                    // otherwise the community list refresh is posted.
                    if(!TextUtils.isEmpty(channleName)){
                        EventBus.getDefault().post(new MessageEvent("refresh_main_ui_quanzi_lIST"));
                    }else {
                        EventBus.getDefault().post(new MessageEvent("refresh_main_ui_community_list"));
                    }

                    finish();
                    finish();
                }else {
                    ToastUtils.showShortImmediately(json.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A body that is not the expected JSON shows a generic failure toast and keeps the
                // screen open.
                ToastUtils.showShortImmediately("发布失败");
            }


        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Every completion path hides the loading dialog, so it does not stay visible after an
            // error or a cancel.
            hideLoadingDialog();
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            hideLoadingDialog();
        }

        @Override
        public void onFinished() {
            hideLoadingDialog();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            // Returning true consumes the back key, so the screen only closes through
            // showIsEditDialog after the draft prompt.
            case KeyEvent.KEYCODE_BACK:
                showIsEditDialog();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
