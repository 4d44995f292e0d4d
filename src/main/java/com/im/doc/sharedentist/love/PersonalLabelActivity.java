/*
 * Shows a three-column grid of tags loaded from the server, followed by a "创建新标签" entry, and lets
 * the user select up to six of them or type a new one. The user then confirms and sends the whole
 * profile passed in through the intent. chooseList holds the selected tag names, and both drawing
 * and the six-tag limit depend on it. colorList collects the colors of the loaded tags so that a
 * new tag can reuse one of them. The keyboard listener and the click handlers swap the add-tag row
 * and the next button. The tag list arrives asynchronously, so the grid is empty until
 * getLoveTagList's callback runs.
 */
package com.im.doc.sharedentist.love;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.manager.AppManager;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.LovePersonalData;
import com.im.doc.sharedentist.bean.LoveTag;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.main.MainActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.KeyBoardUtils;
import com.im.doc.sharedentist.utils.SoftKeyBoardListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * 爱情交友中的个人标签选择
 */
public class PersonalLabelActivity extends BaseActivity {
    /**
     * These view fields are filled by PersonalLabelActivity_ViewBinding and set back to null by
     * its unbind, so they are usable only between those two calls.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.lable_RecyclerView)
    RecyclerView lable_RecyclerView;
    @BindView(R.id.next_Button)
    Button next_Button;
    @BindView(R.id.addLable_LinearLayout)
    LinearLayout addLable_LinearLayout;
    @BindView(R.id.content_EditText)
    EditText content_EditText;
    @BindView(R.id.add_Button)
    Button add_Button;
    /**
     * Key of the Parcelable extra; startAction writes it and initView reads it back.
     */
    private final static String LOVEPERSONALDATA = "LovePersonalData";
    /**
     * Profile received from the caller; submitting overwrites its tags field and then sends every
     * field of it.
     */
    private LovePersonalData lovePersonalData;
    /**
     * Stays null until the tag list callback runs; add_Button's color choice handles both null and
     * empty.
     */
    private ArrayList<String> colorList;

    /**
     * Puts the profile into the intent as a Parcelable, so initView gets back an unparcelled
     * object rather than the caller's instance.
     */
    public static void startAction(Context context, LovePersonalData lovePersonalData) {
        Intent intent = new Intent(context, PersonalLabelActivity.class);
        intent.putExtra(LOVEPERSONALDATA, lovePersonalData);
        context.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusBarFull(toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.base_yellow));
        toolbar.setTitle("我的资料");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Read once here; the confirm handler later writes the encoded tags into this same object.
        lovePersonalData = getIntent().getParcelableExtra(LOVEPERSONALDATA);
        //监听输入法
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            //显示虚拟键盘
            @Override
            public void keyBoardShow(int height) {
                // This reacts to any keyboard, not only the one opened for a new tag, so the next
                // button shows only while the keyboard is closed.
                addLable_LinearLayout.setVisibility(View.VISIBLE);
                next_Button.setVisibility(View.GONE);
            }

            //隐藏虚拟键盘
            @Override
            public void keyBoardHide(int height) {
                addLable_LinearLayout.setVisibility(View.GONE);
                next_Button.setVisibility(View.VISIBLE);
            }
        });
        // Three tags per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        lable_RecyclerView.setLayoutManager(gridLayoutManager);
        lable_RecyclerView.setNestedScrollingEnabled(false);//解决嵌套滑动卡顿
        lable_RecyclerView.setAdapter(titleAdater);
        //限制“EditText” 输入空格.
        BaseUtil.setEditTextInhibitInputSpaChat(content_EditText);
        // The request runs asynchronously and the grid shows nothing until the callback adds the
        // data.
        getLoveTagList();
    }

    /**
     * Fetches the tags, collects their distinct colors, appends the "创建新标签" entry and hands the
     * list to the adapter.
     */
    private void getLoveTagList() {
        BaseInterfaceManager.getLoveTagList(this, new Listener<Integer, List<LoveTag>>() {
            @Override
            public void onCallBack(Integer integer, List<LoveTag> loveTagList) {
                // Rebuilt on each callback with the distinct non-empty colors in first-seen order.
                // For example, colors "FF8800", "", "FF8800", "3366CC" give ["FF8800", "3366CC"].
                colorList = new ArrayList<>();
                for (int i = 0; i < loveTagList.size(); i++) {
                    String color = loveTagList.get(i).color;
                    if (!TextUtils.isEmpty(color)) {
                        if (!colorList.contains(color)) {
                            colorList.add(color);
                        }
                    }
                }
                // The entry is appended last, and later code relies on that: add_Button inserts
                // before the final item and the confirm handler drops the final item.
                LoveTag loveTag = new LoveTag();
                loveTag.tagName = "创建新标签";
                loveTagList.add(loveTag);
                titleAdater.addData(loveTagList);
            }
        });
    }

    /**
     * Names of the selected tags; a tag is drawn as selected when its tagName is in this list, and
     * a size of six blocks further toggles.
     */
    List<String> chooseList = new ArrayList<>();
    BaseQuickAdapter titleAdater = new BaseQuickAdapter<LoveTag, BaseViewHolder>(R.layout.title_good_item) {
        @Override
        protected void convert(BaseViewHolder helper, LoveTag item) {
            TextView keywordStr_TextView = helper.getView(R.id.keywordStr_TextView);
            keywordStr_TextView.setText(FormatUtil.checkValue(item.tagName));
            helper.getPosition();
            // A fresh pill-shaped drawable for each bind, so recycled views never share a
            // background.
            GradientDrawable gradientDrawable = new GradientDrawable();//创建drawable
            gradientDrawable.setCornerRadius(DisplayUtil.dip2px(50));
            String keyStr = item.tagName;
            if (chooseList.contains(keyStr)) {//已选
                // item.color is stored without a leading "#". For example, "FF8800" becomes
                // "#FF8800". A selected tag with a null or empty color is drawn in base_yellow
                // instead.
                gradientDrawable.setColor(TextUtils.isEmpty(item.color) ? getResources().getColor(R.color.base_yellow) : Color.parseColor("#" + item.color));
                // A stroke width of 0 removes the gray border that the unselected branch draws.
                gradientDrawable.setStroke(0, 0);
                keywordStr_TextView.setTextColor(Color.WHITE);
            } else {//未选
                gradientDrawable.setColor(getResources().getColor(R.color.white));
                gradientDrawable.setStroke(DisplayUtil.dip2px(1), getResources().getColor(R.color.base_light_gray_font));
                keywordStr_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
            }
            keywordStr_TextView.setBackground(gradientDrawable);
            // The listener is replaced on every bind and captures this bind's item and keyStr.
            keywordStr_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The create entry is recognised by its text alone; add_Button's duplicate
                    // check keeps users from adding a tag with that name, because the entry is in
                    // the adapter's data.
                    if ("创建新标签".equals(item.tagName)) {
                        // size > 5 means six are already selected: with 6 the toast shows, with 5
                        // the editor opens.
                        if (chooseList.size() > 5) {
                            ToastUitl.showShort("最多只能选择6个标签");
                        } else {
                            // The EditText is made focusable before requestFocus, so that the
                            // focus request and the keyboard can take effect.
                            content_EditText.setFocusable(true);
                            content_EditText.setFocusableInTouchMode(true);
                            content_EditText.requestFocus();
                            addLable_LinearLayout.setVisibility(View.VISIBLE);
                            next_Button.setVisibility(View.GONE);
                            KeyBoardUtils.openKeybord(content_EditText, PersonalLabelActivity.this);
                        }
                    } else {
                        // Tapping an ordinary tag closes the editor and brings the next button
                        // back.
                        addLable_LinearLayout.setVisibility(View.GONE);
                        next_Button.setVisibility(View.VISIBLE);
                        KeyBoardUtils.closeKeybord(PersonalLabelActivity.this, content_EditText);
                        if (chooseList.contains(keyStr)) {//已选,取消选择
                            chooseList.remove(keyStr);
                            // isOn follows chooseList membership, and the confirm handler sends
                            // isOn for every tag.
                            item.isOn = 0;
                        } else {//未选
                            if (chooseList.size() > 5) {
                                ToastUitl.showShort("最多只能选择6个标签");
                            } else {
                                chooseList.add(keyStr);
                                item.isOn = 1;
                            }
                        }
                        // Redraws every item so that its selected or unselected look matches
                        // chooseList.
                        notifyDataSetChanged();
                    }
                }
            });
        }
    };

    /**
     * Handles both buttons; the binding class routes their clicks here.
     */
    @OnClick({R.id.next_Button, R.id.add_Button})
    public void OnClick(View v) {

        switch (v.getId()) {
            case R.id.add_Button:
                // After trimming, empty input does nothing.
                String keywordStr = content_EditText.getText().toString().trim();
                if (TextUtils.isEmpty(keywordStr)) return;
                //检测重复
                List<LoveTag> data = titleAdater.getData();
                boolean isExist = false;
                for (LoveTag loveTag : data) {
                    if (keywordStr.equals(loveTag.tagName)) {
                        isExist = true;
                        break;
                    }
                }
                if (isExist) {
                    ToastUitl.showShort("该标签已存在");
                    return;
                }
                LoveTag loveTag = new LoveTag();
                loveTag.tagName = keywordStr;
                Random random = new Random();
                // When the tag list has not loaded yet or had no colors, the new tag gets the base
                // yellow, so the stored tag still has a color for the screens that draw it.
                int i = (colorList == null || colorList.isEmpty()) ? -1 : random.nextInt(colorList.size());
                // Masks off alpha and prints six uppercase hex digits without "#", the same form
                // the loaded colors use. For example, 0xFF123ABC gives "123ABC".
                String color = i < 0 ? String.format("%06X", 0xFFFFFF & getResources().getColor(R.color.base_yellow)) : colorList.get(i);
                loveTag.color = color;
                loveTag.isOn = 1;
                int itemCount = titleAdater.getItemCount();
                // Inserts before the create entry so that it stays last. With 3 tags plus the
                // entry, itemCount is 4 and the new tag goes to index 3.
                titleAdater.addData(itemCount - 1, loveTag);
                // The new tag starts selected, matching isOn = 1.
                chooseList.add(keywordStr);
                titleAdater.notifyDataSetChanged();
                // Closing the keyboard below triggers keyBoardHide, which brings the next button
                // back.
                content_EditText.setText("");
                addLable_LinearLayout.setVisibility(View.GONE);
                KeyBoardUtils.closeKeybord(PersonalLabelActivity.this, content_EditText);
                break;
            case R.id.next_Button:

                // At least one tag must be selected before the confirm dialog is shown.
                if (chooseList.size() == 0) {
                    ToastUitl.showShort("请选择标签");
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("温馨提示");
                builder.setMessage("确定要提交交友信息?");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<LoveTag> data = new ArrayList<>(titleAdater.getData());
                        // The sentinel is removed from a copy of the adapter's list, so the grid
                        // keeps "创建新标签" and a second confirm sees the same tags.
                        data.remove(data.size() - 1);
                        ArrayList<String> tagList = new ArrayList<>();
                        for (LoveTag loveTag : data) {
                            String tagName = loveTag.tagName;
                            // Stored colors may or may not carry a leading "#"; both forms are
                            // sent as bare hex.
                            String color = loveTag.color == null ? "" : loveTag.color;
                            if (color.startsWith("#")) {
                                color = color.substring(1, color.length());
                            }
                            int isOn = loveTag.isOn;
                            // Every tag is sent, selected or not, as name#color#isOn. For example,
                            // "Music#FF8800#1". A tag with a null color is sent with an empty
                            // color.
                            String tag = tagName + "#" + color + "#" + isOn;
                            tagList.add(tag);
                        }
                        // The encoded tags replace the profile's tags before the whole profile is
                        // submitted.
                        String tags = BaseUtil.listToString(tagList);
                        lovePersonalData.tags = tags;
                        AddMyLoveProfile(lovePersonalData);
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();
                break;
        }
    }

    /**
     * Sends only the tags string for the current user, with every other profile field passed as
     * null. On code 200 it posts an empty LovePersonalData event and finishes this screen;
     * otherwise it shows the returned message.
     */
    private void updateMyLoveProfile(String string) {
        String uid = AppCache.getInstance().getUser().uid;
        BaseInterfaceManager.updateMyLoveProfile(this, uid, null, null, null, null, null, null, null, null, null, null, null, string, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer integer, String s) {
                if (integer == 200) {
                    ToastUitl.showShort("保存成功");
                    EventBus.getDefault().post(new LovePersonalData());
                    finish();
                } else {
                    ToastUitl.showShort(s);
                }
            }
        });
    }

    /**
     * Sends every profile field plus the tags for the current user. On code 200 it returns to
     * MainActivity through AppManager; otherwise it shows the returned message.
     */
    private void AddMyLoveProfile(LovePersonalData lovePersonalData) {
        BaseInterfaceManager.addMyLoveProfile(this, AppCache.getInstance().getUser().uid, lovePersonalData.headimg1, lovePersonalData.fullname, lovePersonalData.sex, lovePersonalData.birthday, lovePersonalData.city, lovePersonalData.lng, lovePersonalData.lat, lovePersonalData.title, lovePersonalData.goodat, lovePersonalData.tags, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer integer, String string) {
                if (integer == 200) {
                    ToastUitl.showShort("资料已提交");
                    AppManager.getAppManager().returnToActivity(MainActivity.class);
                } else {
                    ToastUitl.showShort(string);
                }
            }
        });
    }

    /**
     * There is no presenter, so nothing is attached.
     */
    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        // This layout must contain every view id that the binding class looks up.
        return R.layout.activity_self_intro;
    }
}
