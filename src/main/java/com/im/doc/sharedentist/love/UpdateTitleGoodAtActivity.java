/*
 * Lets the user pick one doctor title and one skill tag from two three-column grids, or type a new
 * tag, then either saves both values or hands them on to PersonalLabelActivity. initView reads the
 * LovePersonalData extra, attaches the two adapters and starts getDoctorTitle and getDoctorGoodAt.
 * Their callbacks fill each grid and preselect the user's current value. The selection lives in
 * clickTitlePosition and clickGoodAtPosition, which the adapters read on every bind. type records
 * which grid last had a tag tapped, so the add button knows which list gets the typed text. The
 * keyboard listener and the tap handlers both switch between showing addLable_LinearLayout and
 * showing next_Button.
 */
package com.im.doc.sharedentist.love;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.BaseTypeValue;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.LovePersonalData;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.KeyBoardUtils;
import com.im.doc.sharedentist.utils.SoftKeyBoardListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @描述 修改职称 擅长技能
 */
public class UpdateTitleGoodAtActivity extends BaseActivity{

    /**
     * Extra key that startAction writes the profile under and initView reads it back from; both
     * sides must use this same constant.
     */
    private static final String LOVEPERSONALDATA = "LovePersonalData";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title_RecyclerView)
    RecyclerView title_RecyclerView;
    @BindView(R.id.goodAt_RecyclerView)
    RecyclerView goodAt_RecyclerView;
    @BindView(R.id.addLable_LinearLayout)
    LinearLayout addLable_LinearLayout;
    @BindView(R.id.next_Button)
    Button next_Button;
    @BindView(R.id.content_EditText)
    EditText content_EditText;
    @BindView(R.id.add_Button)
    Button add_Button;

    /**
     * Row index of the selected title in titleAdater. At -1 no row matches, so every row draws
     * unselected.
     */
    int clickTitlePosition = -1;
    /**
     * Same role as clickTitlePosition, for goodAtAdater.
     */
    int clickGoodAtPosition = -1;
    /**
     * Grid of the last tag tap: 1 for titles, 2 for skills, 0 before any tap. The add button uses
     * it to pick the target list, and with 0 it adds nothing.
     */
    int type;
    /**
     * Profile passed in through the intent. The fetch callbacks read its title and goodat, and the
     * next button writes the chosen values back into it.
     */
    private LovePersonalData lovePersonalData;

    /**
     * Puts the profile in the intent as a Parcelable, which is what initView's getParcelableExtra
     * expects.
     */
    public static void startAction(Context context, LovePersonalData lovePersonalData){
        Intent intent = new Intent(context, UpdateTitleGoodAtActivity.class);
        intent.putExtra(LOVEPERSONALDATA, lovePersonalData);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_title_good_at;
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusBarFull(toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.base_yellow));
        toolbar.setTitle("我的资料");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Read before the fetches start, because both callbacks and the canModified check below
        // dereference it.
        lovePersonalData = getIntent().getParcelableExtra(LOVEPERSONALDATA);

        // Three tags per row in each grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        title_RecyclerView.setLayoutManager(gridLayoutManager);
        title_RecyclerView.setNestedScrollingEnabled(false);
        title_RecyclerView.setAdapter(titleAdater);

        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this, 3);
        goodAt_RecyclerView.setLayoutManager(gridLayoutManager1);
        goodAt_RecyclerView.setNestedScrollingEnabled(false);
        goodAt_RecyclerView.setAdapter(goodAtAdater);

        // When canModified is set the button saves in place instead of moving to the next step,
        // matching the branch in OnClick.
        if(lovePersonalData.canModified){
            next_Button.setText("保存");
        }

        // Any time the keyboard appears, not only when the create-tag row opens it, the add panel
        // shows and next_Button hides; hiding the keyboard reverses this.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                addLable_LinearLayout.setVisibility(View.VISIBLE);
                next_Button.setVisibility(View.GONE);
            }
            @Override
            public void keyBoardHide(int height) {
                addLable_LinearLayout.setVisibility(View.GONE);
                next_Button.setVisibility(View.VISIBLE);
            }
        });

        // Both requests are started one after the other. Each callback touches only its own
        // adapter and position field, so their completion order does not matter.
        getDoctorTitle();
        getDoctorGoodAt();
    }

    /**
     * Fills the title grid from the server list and adds the user's current title if the list
     * lacks it. It then appends the create-tag item as the last row and selects the current title.
     * Example: server [A, B] with title C gives [A, B, C, 创建新标签] and clickTitlePosition 2; with
     * title B it gives [A, B, 创建新标签] and position 1.
     */
    private void getDoctorTitle() {
        BaseInterfaceManager.getDoctorTitle(UpdateTitleGoodAtActivity.this, new Listener<Integer, List<BaseTypeValue>>() {
            @Override
            public void onCallBack(Integer integer, List<BaseTypeValue> baseTypeValues) {
                // Copied into a new list, so the extra entries are not added to the list the
                // callback received.
                List<BaseTypeValue> arrayList = new ArrayList<>();
                arrayList.addAll(baseTypeValues);
                // 如果 lovePersonalData.title 不为空
                if(!TextUtils.isEmpty(lovePersonalData.title)){
                    // 判断标签是否存在
                    boolean isExitLabel = false;
                    for (BaseTypeValue baseTypeValue : arrayList) {
                        // A match needs both the typename and the value. A server entry with the
                        // same text but another typename does not count, and the title is appended
                        // again.
                        if("医生职称".equals(baseTypeValue.typename) && baseTypeValue.value.equals(lovePersonalData.title)){
                            isExitLabel = true;
                            break;
                        }
                    }
                    if(!isExitLabel){
                        BaseTypeValue baseTypeValue = new BaseTypeValue();
                        baseTypeValue.value = lovePersonalData.title;
                        baseTypeValue.typename = "医生职称";
                        arrayList.add(baseTypeValue);
                    }
                }

                // 添加创建新标签按钮
                BaseTypeValue baseTypeValue = new BaseTypeValue();
                // This row must stay last. The add button inserts new tags at getItemCount() - 1,
                // just before it, and the tap handlers recognise it by this text.
                baseTypeValue.value = "创建新标签";
                baseTypeValue.typename = "医生职称";
                arrayList.add(baseTypeValue);
                titleAdater.replaceData(arrayList);

                if(!TextUtils.isEmpty(lovePersonalData.title)){
                    // 选中已有的职称标签
                    for (int i = 0; i < arrayList.size(); i++){
                        BaseTypeValue baseTypeValue1 = arrayList.get(i);
                        // Searched again after replaceData because the title may be a server entry
                        // or the one just appended; the first match wins.
                        if("医生职称".equals(baseTypeValue1.typename) && baseTypeValue1.value.equals(lovePersonalData.title)){
                            clickTitlePosition = i;
                            titleAdater.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Same flow as getDoctorTitle for the skill grid, keyed on goodat and the typename 擅长技能, and
     * writing clickGoodAtPosition.
     */
    private void getDoctorGoodAt() {
        BaseInterfaceManager.getDoctorGoodAt(UpdateTitleGoodAtActivity.this, new Listener<Integer, List<BaseTypeValue>>() {
            @Override
            public void onCallBack(Integer integer, List<BaseTypeValue> baseTypeValues) {
                List<BaseTypeValue> arrayList = new ArrayList<>();
                arrayList.addAll(baseTypeValues);
                // 如果 lovePersonalData.goodat 不为空
                if(!TextUtils.isEmpty(lovePersonalData.goodat)){
                    // 判断标签是否存在
                    boolean isExitLabel = false;
                    for (BaseTypeValue baseTypeValue : arrayList) {
                        if("擅长技能".equals(baseTypeValue.typename) && baseTypeValue.value.equals(lovePersonalData.goodat)){
                            isExitLabel = true;
                            break;
                        }
                    }
                    if(!isExitLabel){
                        BaseTypeValue baseTypeValue = new BaseTypeValue();
                        baseTypeValue.value = lovePersonalData.goodat;
                        baseTypeValue.typename = "擅长技能";
                        arrayList.add(baseTypeValue);
                    }
                }

                // 添加创建新标签按钮
                BaseTypeValue baseTypeValue = new BaseTypeValue();
                // Kept as the last row for the same reason as in the title list.
                baseTypeValue.value = "创建新标签";
                baseTypeValue.typename = "擅长技能";
                arrayList.add(baseTypeValue);
                goodAtAdater.replaceData(arrayList);

                if(!TextUtils.isEmpty(lovePersonalData.goodat)){
                    // 选中已有的擅长技能标签
                    for (int i = 0; i < arrayList.size(); i++){
                        BaseTypeValue baseTypeValue1 = arrayList.get(i);
                        if("擅长技能".equals(baseTypeValue1.typename) && baseTypeValue1.value.equals(lovePersonalData.goodat)){
                            clickGoodAtPosition = i;
                            goodAtAdater.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Draws each title tag, highlights the row equal to clickTitlePosition and binds a tap handler
     * to each row.
     */
    BaseQuickAdapter titleAdater = new BaseQuickAdapter<BaseTypeValue, BaseViewHolder>(R.layout.title_good_item) {
        @Override
        protected void convert(BaseViewHolder baseViewHolder, BaseTypeValue baseTypeValue) {
            TextView keywordStr_TextView = baseViewHolder.getView(R.id.keywordStr_TextView);
            keywordStr_TextView.setText(FormatUtil.checkValue(baseTypeValue.value));
            // Captured at bind time and stored by the tap handler. Each notifyDataSetChanged
            // rebinds every row, so the captured positions are refreshed.
            int position = baseViewHolder.getPosition();
            if(position == clickTitlePosition){
                keywordStr_TextView.setBackground(getResources().getDrawable(R.drawable.fillet27));
                keywordStr_TextView.setTextColor(Color.WHITE);
            }else{
                keywordStr_TextView.setBackground(getResources().getDrawable(R.drawable.fillet29));
                keywordStr_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
            }
            keywordStr_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set on every tap, so a later add goes to the title list even if the tapped
                    // tag was an ordinary one.
                    type = 1;
                    // The create-tag row leaves the selection as it is; it focuses the text field,
                    // shows the add panel and opens the keyboard.
                    if("创建新标签".equals(baseTypeValue.value)){
                        content_EditText.setFocusable(true);
                        content_EditText.setFocusableInTouchMode(true);
                        content_EditText.requestFocus();
                        addLable_LinearLayout.setVisibility(View.VISIBLE);
                        next_Button.setVisibility(View.GONE);
                        KeyBoardUtils.openKeybord(content_EditText, UpdateTitleGoodAtActivity.this);
                    }else {
                        // Picking a real tag closes any open add panel and keyboard and moves the
                        // selection here. It then rebinds all rows so the old highlight clears.
                        addLable_LinearLayout.setVisibility(View.GONE);
                        next_Button.setVisibility(View.VISIBLE);
                        KeyBoardUtils.closeKeybord(UpdateTitleGoodAtActivity.this, content_EditText);
                        clickTitlePosition = position;
                        notifyDataSetChanged();
                    }
                }
            });

        }
    };

    /**
     * Same drawing and tap logic as titleAdater, but it uses clickGoodAtPosition and sets type to
     * 2.
     */
    BaseQuickAdapter goodAtAdater = new BaseQuickAdapter<BaseTypeValue, BaseViewHolder>(R.layout.title_good_item) {
        @Override
        protected void convert(BaseViewHolder baseViewHolder, BaseTypeValue baseTypeValue) {
            TextView keywordStr_TextView = baseViewHolder.getView(R.id.keywordStr_TextView);
            keywordStr_TextView.setText(FormatUtil.checkValue(baseTypeValue.value));
            int position = baseViewHolder.getPosition();
            if(position == clickGoodAtPosition){
                keywordStr_TextView.setBackground(getResources().getDrawable(R.drawable.fillet27));
                keywordStr_TextView.setTextColor(Color.WHITE);
            }else{
                keywordStr_TextView.setBackground(getResources().getDrawable(R.drawable.fillet29));
                keywordStr_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
            }
            keywordStr_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    type = 2;
                    if("创建新标签".equals(baseTypeValue.value)){
                        content_EditText.setFocusable(true);
                        content_EditText.setFocusableInTouchMode(true);
                        content_EditText.requestFocus();
                        addLable_LinearLayout.setVisibility(View.VISIBLE);
                        next_Button.setVisibility(View.GONE);
                        KeyBoardUtils.openKeybord(content_EditText, UpdateTitleGoodAtActivity.this);
                    }else {
                        addLable_LinearLayout.setVisibility(View.GONE);
                        next_Button.setVisibility(View.VISIBLE);
                        KeyBoardUtils.closeKeybord(UpdateTitleGoodAtActivity.this, content_EditText);
                        clickGoodAtPosition = position;
                        notifyDataSetChanged();
                    }
                }
            });

        }
    };

    /**
     * Handles both buttons; the binding class routes clicks on each of them here.
     */
    @OnClick({R.id.next_Button, R.id.add_Button})
    public void OnClick(View view){
        switch (view.getId()){
            case R.id.next_Button:
                // Both selections are checked before either value is copied into the profile. A
                // missing skill therefore leaves the title unchanged too, and a null item stops
                // with a prompt.
                BaseTypeValue item = (BaseTypeValue)titleAdater.getItem(clickTitlePosition);
                if(item == null){
                    ToastUitl.showShort("请选择您的职称");
                    return;
                }
                BaseTypeValue goodAt = (BaseTypeValue)goodAtAdater.getItem(clickGoodAtPosition);
                if(goodAt == null){
                    ToastUitl.showShort("请选择您的擅长技能");
                    return;
                }
                lovePersonalData.title = item.value;
                lovePersonalData.goodat = goodAt.value;
                // canModified chooses between saving now through updateMyLoveProfile and passing
                // the updated profile on to PersonalLabelActivity.
                if(lovePersonalData.canModified){
                    updateMyLoveProfile();
                }else {
                    lovePersonalData.canModified = false;
                    PersonalLabelActivity.startAction(UpdateTitleGoodAtActivity.this, lovePersonalData);
                }
                break;
            case R.id.add_Button:
                // Trimmed, so input of only spaces is ignored like empty input.
                String content = content_EditText.getText().toString().trim();
                if(TextUtils.isEmpty(content)){
                    return;
                }
                // 判断标签是否存在
                if(type == 1){
                    boolean isExit = false;
                    List<BaseTypeValue> baseTypeValues = titleAdater.getData();
                    // The duplicate check compares values only, so text equal to any existing tag,
                    // including the create-tag label itself, is rejected.
                    for (BaseTypeValue baseTypeValue : baseTypeValues) {
                        if(content.equals(baseTypeValue.value)){
                            isExit = true;
                            break;
                        }
                    }
                    if(isExit){
                        ToastUitl.showShort("该标签已存在");
                        return;
                    }
                    BaseTypeValue baseTypeValue = new BaseTypeValue();
                    baseTypeValue.value = content;
                    // Inserting at count - 1 places the new tag just before the create-tag row and
                    // selects it. Example: [A, B, 创建新标签] has count 3, so the tag goes in at index
                    // 2 and the create row moves to 3. The new entry gets no typename.
                    clickTitlePosition = titleAdater.getItemCount() - 1;
                    titleAdater.addData(clickTitlePosition, baseTypeValue);
                    titleAdater.notifyDataSetChanged();
                }else if(type == 2){
                    boolean isExit = false;
                    List<BaseTypeValue> baseTypeValues = goodAtAdater.getData();
                    for (BaseTypeValue baseTypeValue : baseTypeValues) {
                        if(content.equals(baseTypeValue.value)){
                            isExit = true;
                            break;
                        }
                    }
                    if(isExit){
                        ToastUitl.showShort("该标签已存在");
                        return;
                    }
                    BaseTypeValue baseTypeValue = new BaseTypeValue();
                    baseTypeValue.value = content;
                    // Same insertion rule for the skill list.
                    clickGoodAtPosition = goodAtAdater.getItemCount() - 1;
                    goodAtAdater.addData(clickGoodAtPosition, baseTypeValue);
                    goodAtAdater.notifyDataSetChanged();
                }
                // Runs for type 0 as well, so the panel closes even when nothing was added.
                // next_Button is left as it is here; the keyboard-hide callback shows it again.
                content_EditText.setText("");
                addLable_LinearLayout.setVisibility(View.GONE);
                KeyBoardUtils.closeKeybord(UpdateTitleGoodAtActivity.this, content_EditText);
                break;

        }
    }

    /**
     * Sends only the chosen title and skill for the current user's uid and leaves every other
     * profile argument null.
     */
    private void updateMyLoveProfile() {
        BaseInterfaceManager.updateMyLoveProfile(UpdateTitleGoodAtActivity.this, AppCache.getInstance().getUser().uid, null,null,
                null,null,null,null,
                null,null,null, lovePersonalData.title , lovePersonalData.goodat,null, new Listener<Integer, String>() {
                    @Override
                    public void onCallBack(Integer code, String message) {
                        // On code 200 it posts an empty LovePersonalData on EventBus and closes
                        // the screen. Any other code shows the server message and keeps the screen
                        // open.
                        if(code == 200){
                            ToastUitl.showShort("保存成功");
                            EventBus.getDefault().post(new LovePersonalData());
                            finish();
                        }else {
                            ToastUitl.showShort(message);
                        }
                    }
                });
    }

}
