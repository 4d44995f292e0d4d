/*
 * Collects four fields for an online-expert application (name, phone, title and specialties) and
 * submits them to the server. initView wires the toolbar and row taps, then starts two
 * asynchronous loads that fill titleArr and goodAtList; until a load succeeds, tapping its row
 * does nothing. Name and phone are edited on CompileInputActivity, the title through
 * ChoosePickerUtil, and specialties in a bottom multi-select grid dialog built by
 * showGoodAtDialog. The toolbar's submit action runs expertSave, which validates by reading the
 * shown text back from the TextViews, asks for confirmation, posts the request, and on success
 * broadcasts an EventBus string before closing.
 */
package com.im.doc.sharedentist.onlineExperts;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.baselibrary.view.GridDividerItemDecoration;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.BaseTypeValue;
import com.im.doc.sharedentist.bean.Compile;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.compile.CompileInputActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.ChoosePickerUtil;
import com.im.doc.sharedentist.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 在线问诊-专家端：申请
 */
public class ApplyExpertsActivity extends BaseActivity implements View.OnClickListener {

    TextView cname_TextView, phone_TextView, doctorTitle_TextView, goodat_TextView;

    /**
     * Both lists stay null until expertGoodatList succeeds, and chooseGoodAtList is created in the
     * same step as goodAtList; the dialog reads and mutates chooseGoodAtList without a null check
     * for that reason.
     */
    String[] titleArr;
    /**
     * chooseGoodAtList is never reset when the dialog closes, so specialties picked earlier are
     * still marked when the dialog is opened again.
     */
    List<String> goodAtList,chooseGoodAtList;

    ChoosePickerUtil choosePickerUtil;

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_experts;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) toolbar.findViewById(R.id.title_TextView)).setText("提交申请");
        TextView right_TextView = toolbar.findViewById(R.id.right_TextView);
        right_TextView.setVisibility(View.VISIBLE);
        right_TextView.setText("提交");
        right_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expertSave();
            }
        });
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        findViewById(R.id.cname_LinearLayout).setOnClickListener(this);
        cname_TextView = findViewById(R.id.cname_TextView);

        findViewById(R.id.phone_LinearLayout).setOnClickListener(this);
        phone_TextView = findViewById(R.id.phone_TextView);

        findViewById(R.id.doctorTitle_LinearLayout).setOnClickListener(this);
        doctorTitle_TextView = findViewById(R.id.doctorTitle_TextView);

        findViewById(R.id.goodat_LinearLayout).setOnClickListener(this);
        goodat_TextView = findViewById(R.id.goodat_TextView);

        // The picker helper is created before any row can be tapped, because the title row's click
        // handler uses it directly.
        choosePickerUtil=new ChoosePickerUtil();

        // Both requests are fire-and-forget; their callbacks fill the fields later, and the click
        // handlers guard on that data being present.
        expertTitleList();
        expertGoodatList();
    }

    @Override
    public void attachPresenterView() {

    }

    /**
     * Each field is trimmed and checked in screen order, and the first empty one stops submission
     * with its own toast; e.g. a filled name with a blank phone only reports the phone.
     */
    private void expertSave() {
        String uname=cname_TextView.getText().toString().trim();
        if(TextUtils.isEmpty(uname))
        {
            ToastUitl.showShort("请输入专家姓名");
            return;
        }
        String phone=phone_TextView.getText().toString().trim();
        if(TextUtils.isEmpty(phone))
        {
            ToastUitl.showShort("请输入手机号码");
            return;
        }
        String title=doctorTitle_TextView.getText().toString().trim();
        if(TextUtils.isEmpty(title))
        {
            ToastUitl.showShort("请选择职称");
            return;
        }
        String goodatitle=goodat_TextView.getText().toString().trim();
        if(TextUtils.isEmpty(goodatitle))
        {
            ToastUitl.showShort("请选择专家擅长");
            return;
        }
        // Only a callback value of 1 from the two-button dialog goes on to send the request; any
        // other value leaves the form as it is.
        DialogUtil.showDoubleDialog(this, null, "确定提交申请吗？", "取消","确定", true, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer integer, String s) {
                if(integer==1)
                {
                    BaseInterfaceManager.expertSave(ApplyExpertsActivity.this, uname, phone, title, goodatitle, new Listener<Integer, String>() {
                        @Override
                        public void onCallBack(Integer integer, String s) {
                            // Only a 200 result broadcasts the change and shows the final dialog;
                            // other results leave the screen open with the fields intact.
                            if(integer==200)
                            {
                                // Listeners elsewhere can react to this plain string event; it is
                                // posted before the confirmation dialog, so it is sent even if the
                                // user never dismisses it.
                                EventBus.getDefault().post("expert_apply_finnish_change");
                                DialogUtil.showSimpleSingleCallBackDialog(ApplyExpertsActivity.this, "您的资料已提交，我们的工作人员会尽快与您联系！", false, new Listener<Integer, String>() {
                                    @Override
                                    public void onCallBack(Integer integer, String s) {
                                        // This dialog finishes the screen on any callback value,
                                        // since it is not cancelable and has a single button.
                                        finish();
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 在线问诊-专家擅长
     */
    private void expertGoodatList() {
        BaseInterfaceManager.expertGoodatList(ApplyExpertsActivity.this, new Listener<Integer, List<BaseTypeValue>>() {
            @Override
            public void onCallBack(Integer integer, List<BaseTypeValue> baseTypeValues) {
                // On a failed request or a list that fails the check, goodAtList stays null, which
                // keeps the specialties row inert.
                if (integer == 200 && FormatUtil.checkListEmpty(baseTypeValues)) {
                    goodAtList = new ArrayList<>();
                    chooseGoodAtList = new ArrayList<>();
                    // Only the value string of each entry is kept, so selections and the submitted
                    // text are built from these labels.
                    for (int i = 0; i < baseTypeValues.size(); i++) {
                        goodAtList.add(baseTypeValues.get(i).value);
                    }
                }
            }
        });
    }

    /**
     * 在线问诊-职称列表
     */
    private void expertTitleList() {
        BaseInterfaceManager.expertTitleList(this, new Listener<Integer, List<BaseTypeValue>>() {
            @Override
            public void onCallBack(Integer integer, List<BaseTypeValue> baseTypeValues) {
                if (integer == 200 && FormatUtil.checkListEmpty(baseTypeValues)) {
                    // The array is sized to the response so the picker shows exactly the returned
                    // titles in server order.
                    titleArr = new String[baseTypeValues.size()];
                    for (int i = 0; i < baseTypeValues.size(); i++) {
                        titleArr[i] = baseTypeValues.get(i).value;
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cname_LinearLayout:
                //姓名
                CompileInputActivity.startAction(this, new Compile("专家姓名", cname_TextView.getText().toString().trim(), cname_TextView.getHint().toString().trim(), 10, null), cname_TextView);
                break;
            case R.id.phone_LinearLayout:
                //手机号码
                CompileInputActivity.startAction(this, new Compile("手机号码", phone_TextView.getText().toString().trim(), phone_TextView.getHint().toString().trim(), 20,"1"), phone_TextView);
                break;
            case R.id.doctorTitle_LinearLayout:
                //职称
                if (titleArr != null) {
                    choosePickerUtil.ShowOptionsPickerView(this, doctorTitle_TextView, "请选择职称", titleArr);
                }
                break;
            case R.id.goodat_LinearLayout:
                //专家擅长
                if (FormatUtil.checkListEmpty(goodAtList)) {
                    showGoodAtDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a fresh bottom dialog on every open; only the selection list survives between
     * openings.
     */
    private void showGoodAtDialog() {
        int margin_num = DisplayUtil.mm2px(ApplyExpertsActivity.this, 10);
        int screenWidth = DisplayUtil.getScreenWidth(ApplyExpertsActivity.this);
        // Three columns share the screen width minus a fixed margin; e.g. if mm2px(60) gave 180 px
        // on a 1080 px screen, each item would be 300 px wide.
        int itemWidth = (screenWidth - DisplayUtil.mm2px(ApplyExpertsActivity.this, 60)) / 3;
        int strokeNum = DisplayUtil.mm2px(this, 0.5f);
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        View rootView = getLayoutInflater().inflate(R.layout.apply_experts_choose_goodat_dialog, null);
        int dialogHeight = DisplayUtil.mm2px(ApplyExpertsActivity.this, 300);
        RecyclerView recyclerView = rootView.findViewById(R.id.mcp_recy);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        // The grid gets what remains of the fixed dialog height after the space reserved for the
        // other dialog content, so the buttons stay visible and the grid scrolls.
        linearParams.height = (dialogHeight - DisplayUtil.mm2px(ApplyExpertsActivity.this, 109)) - DisplayUtil.mm2px(ApplyExpertsActivity.this, 0.02f);
        recyclerView.setLayoutParams(linearParams);
        rootView.findViewById(R.id.cancale_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        rootView.findViewById(R.id.ok_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming with nothing selected keeps the dialog open and leaves the
                // specialties field unchanged.
                if (FormatUtil.checkListEmpty(chooseGoodAtList)) {
                    // The selections are joined in the order they were tapped, not in list order.
                    goodat_TextView.setText(FormatUtil.checkValue(BaseUtil.listToString(chooseGoodAtList)));
                    alertDialog.dismiss();
                }
            }
        });
        BaseQuickAdapter<String, BaseViewHolder> baseQuickAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.apply_experts_goodat_choose_item) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                LinearLayout root_LinearLayout = helper.getView(R.id.root_LinearLayout);
                ViewGroup.LayoutParams layoutParams = root_LinearLayout.getLayoutParams();
                // The width is forced per item so every cell matches the three-column width
                // computed above, whatever the item layout declares.
                layoutParams.width = itemWidth;
                root_LinearLayout.setLayoutParams(layoutParams);
                TextView goodat_TextView = helper.getView(R.id.goodat_TextView);
                goodat_TextView.setText(item);
                GradientDrawable gradientDrawable = new GradientDrawable();
                // A fresh drawable per bind shows selected items with an accent border and text,
                // others in light gray.
                if (chooseGoodAtList.contains(item)) {
                    gradientDrawable.setStroke(strokeNum, getResources().getColor(R.color.colorAccent));
                    goodat_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                } else {
                    gradientDrawable.setStroke(strokeNum, getResources().getColor(R.color.base_light_gray_font));
                    goodat_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                }
                root_LinearLayout.setBackground(gradientDrawable);
                root_LinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selection is tracked by string equality, so a tap toggles the label in
                        // or out; two identical labels would toggle together.
                        if (chooseGoodAtList.contains(item)) {
                            chooseGoodAtList.remove(item);
                        } else {
                            chooseGoodAtList.add(item);
                        }
                        // Redrawing the whole grid lets the tapped cell pick up its new colours on
                        // the next bind.
                        notifyDataSetChanged();
                    }
                });
            }
        };
        recyclerView.setLayoutManager(new GridLayoutManager(ApplyExpertsActivity.this, 3));
        recyclerView.addItemDecoration(new GridDividerItemDecoration(margin_num, getResources().getColor(R.color.white)));
        recyclerView.setAdapter(baseQuickAdapter);
        baseQuickAdapter.replaceData(goodAtList);
        alertDialog.setView(rootView);
        Window dialogWindow = alertDialog.getWindow();
        // A transparent window background and zero decor padding let the layout span the screen
        // edge to edge, anchored at the bottom.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width and height are set explicitly to the screen width and the same dialogHeight used
        // to size the grid, so the two stay consistent.
        lp.width = screenWidth;
        lp.height = dialogHeight;
        dialogWindow.setAttributes(lp);
        alertDialog.show();
    }
}
