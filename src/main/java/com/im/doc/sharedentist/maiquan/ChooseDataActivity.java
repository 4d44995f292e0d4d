/*
 * Hosts a picker dialog for other screens and hands the chosen text back through a callback. A
 * caller starts it through one of the static launchers, which put the picker type and any list
 * data in the intent and store the listener in a static field. initView then reads the type: type
 * 1 opens a one-level list picker and type 3 opens a three-level city picker built from lists held
 * in AppCache. Either picker reports code 200 with the chosen text, and closing the dialog ends
 * the activity. The city picker also saves the chosen indices in AppCache so that it reopens at
 * the last choice.
 */
package com.im.doc.sharedentist.maiquan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.JsonBean;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.main.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class ChooseDataActivity extends BaseActivity {

    /**
     * Read from the launching intent in initView. The value 1 selects the list picker and 3
     * selects the city picker; -1 is the default when no extra was sent.
     */
    private int type;
    private static final String TYPE = "type";
    private static final String LASTTEXT = "lastText";
    private static final String STRINGARRAY = "stringArray";
    /**
     * Static, so it outlives the launching screen. Each call to a launcher replaces it, and a
     * picker reports to whichever listener was set last.
     */
    private static Listener<Integer, String> listener;

    /**
     * 弹出自定义数据
     */
    public static void showOptionsPickerView(Context context, int type, String lastText, String[] stringArray, final Listener<Integer, String> listener) {
        Intent intent = new Intent(context, ChooseDataActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(LASTTEXT, lastText);
        intent.putExtra(STRINGARRAY, stringArray);
        ChooseDataActivity.listener = listener;
        context.startActivity(intent);
    }

    /**
     * 弹出城市列表
     */
    public static void showCityPickerView(Context context, int type, final Listener<Integer, String> listener) {
        // No list is sent here. The caller must pass type 3, because that is the only type for
        // which initView opens the city picker.
        Intent intent = new Intent(context, ChooseDataActivity.class);
        intent.putExtra(TYPE, type);
        ChooseDataActivity.listener = listener;
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_data;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        SetStatusBarColor(getResources().getColor(R.color.transparent));
        LinearLayout root_LinearLayout = findViewById(R.id.root_LinearLayout);
        setStatusBarFull(root_LinearLayout);
        type = getIntent().getIntExtra(TYPE, -1);
        if (type == 1) {
            String lastText = getIntent().getStringExtra(LASTTEXT);
            String[] stringArray = getIntent().getStringArrayExtra(STRINGARRAY);
            ShowOptionsPickerView(lastText, stringArray);
        } else if (type == 2) {

        } else if (type == 3) {
            ShowCityPickerView();
        }
    }

    /**
     * 显示自定义数据
     */
    public void ShowOptionsPickerView(String lastText, final String[] stringArray) {
        // -1 means no preselection. The first exact match of lastText wins, e.g. lastText "B" in
        // {"A","B","B"} gives 1. An empty lastText, or one not found in the array, leaves -1.
        int sel = -1;
        if (!TextUtils.isEmpty(lastText) && stringArray != null && stringArray.length > 0) {
            for (int i = 0; i < stringArray.length; i++) {
                if (stringArray[i].equals(lastText)) {
                    sel = i;
                    break;
                }
            }
        }
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {

                // Only one level is given to setPicker, so options1 is the index into stringArray.
                String data = stringArray[options1];
                listener.onCallBack(200, data);
            }
        })
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(0xFF057FED) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();
        if (sel >= 0) {
            pvOptions.setSelectOptions(sel);
        }
        pvOptions.setPicker(Arrays.asList(stringArray));//一级选择器
        // Closing the dialog ends the activity, whether the user chose an item or cancelled, so
        // the activity lasts exactly as long as its dialog.
        pvOptions.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                ChooseDataActivity.this.finish();
            }
        });
        pvOptions.show();
    }

    /**
     * 显示城市列表选择对话框
     */
    public void ShowCityPickerView() {//条件选择器
        //选项1
        final ArrayList<JsonBean> options1Items = AppCache.getInstance().options1Items;
        //选项2
        final ArrayList<ArrayList<String>> options2Items = AppCache.getInstance().options2Items;
        //选项3
        final ArrayList<ArrayList<ArrayList<String>>> options3Items = AppCache.getInstance().options3Items;
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(ChooseDataActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                AppCache.getInstance().moptions1 = options1;
                // The chosen indices go back to AppCache. The setSelectOptions call below reads
                // them on the next opening, so the picker reopens at the last choice.
                AppCache.getInstance().moptions2 = options2;
                AppCache.getInstance().moptions3 = options3;
                String tx = options1Items.get(options1).getPickerViewText();

                String tx2 = options2Items.get(options1).get(options2);
                String tx3 = options3Items.get(options1).get(options2).get(options3);
                // Joins the levels up to the first empty one. For example, "A","B","" gives "A/B".
                // An empty second level gives just "A", even when a third level exists.
                if (TextUtils.isEmpty(tx2)) {
                    listener.onCallBack(200, tx);
                } else {
                    if (TextUtils.isEmpty(tx3)) {
                        listener.onCallBack(200, tx + "/" + tx2);
                    } else {
                        listener.onCallBack(200, tx + "/" + tx2 + "/" + tx3);
                    }
                }
            }
        })
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(0xFF057FED) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();

        // The three lists are nested by index. options2Items.get(i) holds the second level under
        // options1Items.get(i), and options3Items.get(i).get(j) holds the third level under that.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.setSelectOptions(AppCache.getInstance().moptions1, AppCache.getInstance().moptions2, AppCache.getInstance().moptions3);
        pvOptions.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                ChooseDataActivity.this.finish();
            }
        });
        pvOptions.show();
    }

    @Override
    public void attachPresenterView() {

    }
}
