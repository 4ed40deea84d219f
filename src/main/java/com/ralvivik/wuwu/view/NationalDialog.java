/*
 * Lets the user pick an ethnic group on a wheel in a full-width dialog anchored to the bottom of
 * the screen. The names come from the national.json asset, which Gson parses into NationalEntity;
 * they fill the WheelPicker in file order. Each wheel selection updates selectedNational, which
 * the OK button passes to the NationalSelectListener and getSelectedNational returns. Cancel
 * dismisses the dialog, but OK does not, so closing after a confirm is left to the listener.
 */
package com.ralvivik.wuwu.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.NationalEntity;
import com.ralvivik.wuwu.util.JsonUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 民族选择对话框
 */

public class NationalDialog implements View.OnClickListener {

    //自定义的对话框
    private Dialog dialog;
    //取消选择的项
    private TextView cancelView;
    //确认选择的项
    private TextView okView;
    //上下板式的内容部分
    private View contentView;
    //民族选择滚轮
    private WheelPicker wheelPicker;
    //民族name
    private List<String> nationalNames;
    //选择监听
    private NationalSelectListener listener;
    //民族选择数据
    private List<NationalEntity.DataBean> nationalData;
    //上下文对象
    private Context context;
    //当前选择的民族
    private String selectedNational = "汉族";

    /**
     * Receives the tapped OK view and the currently selected name.
     */
    public interface NationalSelectListener {
        void onConfirm(View view, String value);
    }

    /**
     * 修饰符：public
     * 说明：设置监听（为每个选项设置监听事件）
     */
    public void setOnSelectListener(NationalSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 修饰符：public
     * 说明：构造函数（初始化对话框）
     */
    public NationalDialog(Context context) {

        //打开当前对话框的对象
        this.context = context;
        //获取当前要显示的对话框内容布局
        contentView = LayoutInflater.from(context).inflate(R.layout.alt_national, null);
        //调用对话框初始化方法
        initDialog();
    }

    /**
     * 修饰符：private
     * 说明：初始化对话框
     */
    private void initDialog() {

        //new对话框，并定制对话框的样式（你可以点击p.style去修改）
        dialog = new Dialog(context, R.style.dialog);
        //设置对话框的内容
        dialog.setContentView(contentView);
        //设置窗口大小和位置
        Window window = dialog.getWindow();
        //设置弹窗的显示动画
        window.setWindowAnimations(R.style.sharedialogWindowAnim);
        //定义一个LayoutParams参数接收dialog的LayoutParams
        WindowManager.LayoutParams lp = window.getAttributes();
        //改变lp的参数
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // MATCH_PARENT width, WRAP_CONTENT height and the BOTTOM gravity below make the dialog a
        // sheet along the bottom edge of the screen.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //将新的参数重新设置到window窗口
        window.setAttributes(lp);
        //设置对话框在窗口的位置
        window.setGravity(Gravity.BOTTOM);
        //点击对话框外不取消对话框显示
        dialog.setCanceledOnTouchOutside(false);

        //获取View分别进行操作
        wheelPicker = (WheelPicker) dialog.findViewById(R.id.wheel_national);

        // Looking the view up on the dialog works because setContentView has already attached
        // contentView.
        cancelView = (TextView) dialog.findViewById(R.id.tv_national_canle);

        okView = (TextView) dialog.findViewById(R.id.tv_national_ok);

        // Must run after wheelPicker is found, because it fills the wheel with data.
        loadNationals();

        cancelView.setOnClickListener(this);

        okView.setOnClickListener(this);
        //滚轮数据选择监听
        wheelPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object item, int position) {
                // This listener is attached after loadNationals sets position 0, so
                // selectedNational starts at its field default and changes only through this
                // callback. position indexes nationalNames directly, because the wheel was given
                // that same list.
                selectedNational = nationalNames.get(position);
            }
        });
    }

    /**
     * 修饰符：private
     * 说明：填充滚轮数据
     */
    private void loadNationals() {
        //读取json文件获取数据
        String nationalJson = JsonUtils.readAssetFile(context, "national.json");
        //解析数据
        Gson gson = new Gson();
        // The asset text must parse into a NationalEntity with a data list. Each DataBean's
        // getNational value becomes one wheel entry in file order, so wheel position i matches
        // nationalNames index i.
        NationalEntity nationalEntity = gson.fromJson(nationalJson, NationalEntity.class);

        nationalData = nationalEntity.getData();

        nationalNames = new ArrayList<>();

        for (int i = 0; i < nationalData.size(); i++) {
            nationalNames.add(nationalData.get(i).getNational());
        }

        //填充滚轮数据
        wheelPicker.setData(nationalNames);
        wheelPicker.setSelectedItemPosition(0);
    }

    /**
     * 修饰符：public
     * 说明：显示对话框
     */
    public void show() {
        if (dialog != null && (!(context instanceof Activity) || !((Activity) context).isFinishing())) {
            dialog.show();
        }
    }


    /**
     * 修饰符：public
     * 说明：隐藏对话框
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 修饰符：public
     * 说明：获取当前选择的民族
     */
    public String getSelectedNational() {
        return selectedNational;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_national_canle:
                dismiss();
                break;
            case R.id.tv_national_ok:
                // setOnSelectListener must be called before OK is tapped, because listener is used
                // here without a null check.
                listener.onConfirm(v, selectedNational);
                break;
            default:
                break;
        }
    }
}
