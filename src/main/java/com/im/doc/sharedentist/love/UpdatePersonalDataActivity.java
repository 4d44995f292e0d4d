/*
 * Edits a user's personal profile passed in as a LovePersonalData: nickname, sex, birthday, city,
 * title, skills and a set of colored tags. setViewData copies the profile into the views, and each
 * field is then changed in its own way: other activities return results through onActivityResult,
 * the birthday uses a date picker, and the city uses a picker whose data is parsed on a background
 * thread and reported back through mHandler. The tag grid shares chooseList (selected names) and
 * colorList with the add button, and its data always ends with a "create new tag" entry. Saving
 * from the toolbar menu checks the fields, asks for confirmation, sends everything through
 * BaseInterfaceManager.updateMyLoveProfile, then posts an EventBus event and finishes on success.
 */
package com.im.doc.sharedentist.love;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.bean.Compile;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.LovePersonalData;
import com.im.doc.sharedentist.bean.LoveTag;
import com.im.doc.sharedentist.compile.CompileActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.ChoosePickerUtil;
import com.im.doc.sharedentist.utils.KeyBoardUtils;
import com.im.doc.sharedentist.utils.SoftKeyBoardListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class UpdatePersonalDataActivity extends BaseActivity {

    /**
     * Intent extra key shared by startAction, which writes the profile, and initView, which reads
     * it back.
     */
    private static final String LOVEPERSONALDATA = "LovePersonalData";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.nickName_TextView)
    TextView nickName_TextView;
    @BindView(R.id.man_LinearLayout1)
    LinearLayout man_LinearLayout1;
    @BindView(R.id.man_ImageView1)
    ImageView man_ImageView1;
    @BindView(R.id.man_TextView1)
    TextView man_TextView1;
    @BindView(R.id.woman_LinearLayout1)
    LinearLayout woman_LinearLayout1;
    @BindView(R.id.woman_ImageView1)
    ImageView woman_ImageView1;
    @BindView(R.id.woman_TextView1)
    TextView woman_TextView1;
    @BindView(R.id.birthday_TextView)
    TextView birthday_TextView;
    @BindView(R.id.city_TextView)
    TextView city_TextView;
    @BindView(R.id.love_title_TextView)
    TextView love_title_TextView;
    @BindView(R.id.goodat_TextView)
    TextView goodat_TextView;
    @BindView(R.id.lable_RecyclerView)
    RecyclerView lable_RecyclerView;
    @BindView(R.id.addLable_LinearLayout)
    LinearLayout addLable_LinearLayout;
    @BindView(R.id.content_EditText)
    EditText content_EditText;
    @BindView(R.id.add_Button)
    Button add_Button;

    /**
     * Selected sex: 1 highlights the man button and 2 the woman button. It is first copied from
     * the profile in setViewData.
     */
    int sex;
    private LovePersonalData lovePersonalData;

    /**
     * Passes the profile as a Parcelable extra. setViewData reads its fields directly, so the
     * activity expects to be started this way with the extra present.
     */
    public static void startAction(Context context, LovePersonalData lovePersonalData) {
        Intent intent = new Intent(context, UpdatePersonalDataActivity.class);
        intent.putExtra(LOVEPERSONALDATA, lovePersonalData);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_personal_data;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusBarFull(toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.base_yellow));
        toolbar.setTitle("个人资料更改");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setOnMenuItemClickListener(onMenuItemClick);

        lovePersonalData = getIntent().getParcelableExtra(LOVEPERSONALDATA);

        // Starts city data parsing on a background thread via mHandler. The city picker is refused
        // until MSG_LOAD_CITY_SUCCESS sets isLoaded.
        mHandler.sendEmptyMessage(AppConstant.MSG_LOAD_CITY_DATA);

        // Tags are laid out three per row. Nested scrolling is turned off so the grid moves with
        // the surrounding ScrollView instead of scrolling on its own.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        lable_RecyclerView.setLayoutManager(gridLayoutManager);
        lable_RecyclerView.setNestedScrollingEnabled(false);
        lable_RecyclerView.setAdapter(titleAdater);
        // The add-tag input row is tied to the soft keyboard: it shows while the keyboard is up
        // and hides when the keyboard closes, so dismissing the keyboard also hides the row.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                addLable_LinearLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void keyBoardHide(int height) {
                addLable_LinearLayout.setVisibility(View.GONE);
            }
        });

        BaseUtil.setEditTextInhibitInputSpaChat(content_EditText);

        // Runs after the adapter is attached, because it fills chooseList and colorList, which the
        // adapter and add_Button both read.
        setViewData();
    }

    /**
     * Fills the views from lovePersonalData. For sex 1 or 2, the two pill buttons get the same
     * styling the OnClick handlers apply; any other value leaves both buttons as the layout
     * defines them.
     */
    private void setViewData() {
        nickName_TextView.setText(FormatUtil.checkValue(lovePersonalData.fullname));
        sex = lovePersonalData.sex;
        if (lovePersonalData.sex == 1) {
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(getResources().getColor(R.color.base_yellow));  //设置背景色
            shape.setCornerRadius(DisplayUtil.dip2px(50));
            man_LinearLayout1.setBackground(shape);
            man_ImageView1.setImageDrawable(getResources().getDrawable(R.drawable.icon_thqs_man_press));
            man_TextView1.setTextColor(getResources().getColor(R.color.white));

            GradientDrawable shape1 = new GradientDrawable();
            shape1.setColor(getResources().getColor(R.color.transparent));  //设置背景色
            shape1.setStroke(DisplayUtil.dip2px(1), getResources().getColor(R.color.base_yellow));
            shape1.setCornerRadius(DisplayUtil.dip2px(50));
            woman_LinearLayout1.setBackground(shape1);
            woman_ImageView1.setImageDrawable(getResources().getDrawable(R.drawable.icon_thqs_woman_2));
            woman_TextView1.setTextColor(getResources().getColor(R.color.base_yellow));

        } else if (lovePersonalData.sex == 2) {
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(getResources().getColor(R.color.transparent));  //设置背景色
            shape.setStroke(DisplayUtil.dip2px(1), getResources().getColor(R.color.base_yellow));
            shape.setCornerRadius(DisplayUtil.dip2px(50));
            man_LinearLayout1.setBackground(shape);
            man_ImageView1.setImageDrawable(getResources().getDrawable(R.drawable.icon_thqs_man_norman));
            man_TextView1.setTextColor(getResources().getColor(R.color.base_yellow));

            GradientDrawable shape1 = new GradientDrawable();
            shape1.setColor(getResources().getColor(R.color.base_yellow));  //设置背景色
            shape1.setCornerRadius(DisplayUtil.dip2px(50));
            woman_LinearLayout1.setBackground(shape1);
            woman_ImageView1.setImageDrawable(getResources().getDrawable(R.drawable.icon_thqs_woman));
            woman_TextView1.setTextColor(getResources().getColor(R.color.white));
        }
        birthday_TextView.setText(FormatUtil.checkValue(lovePersonalData.birthday));
        city_TextView.setText(FormatUtil.checkValue(lovePersonalData.city));
        love_title_TextView.setText(FormatUtil.checkValue(lovePersonalData.title));
        goodat_TextView.setText(FormatUtil.checkValue(lovePersonalData.goodat));

        List<LoveTag> tagList = lovePersonalData.tagList;
        // chooseList is cleared and colorList rebuilt so that calling this again does not carry
        // over old entries. For example, tags A(isOn 1, "FF0000"), B(isOn 0, "FF0000") and C(isOn
        // 1, no color) give chooseList [A, C] and colorList ["FF0000"].
        chooseList.clear();
        colorList = new java.util.ArrayList<>();
        for (int i = 0; i < tagList.size(); i++) {
            LoveTag tag = tagList.get(i);
            if (tag.isOn == 1) {
                String title = tag.tagName;
                chooseList.add(title);
            }

            String color = tag.color;
            if (!TextUtils.isEmpty(color)) {
                if (!colorList.contains(color)) {
                    colorList.add(color);
                }
            }
        }

        // Appends the "create new tag" entry to the same list, so the adapter data always ends
        // with it. add_Button inserts new tags just before it, and updateMyLoveProfile drops it
        // when saving.
        LoveTag addTag = new LoveTag();
        addTag.tagName = "创建新标签";
        tagList.add(addTag);

        titleAdater.replaceData(tagList);
    }

    /**
     * Draws each tag as a rounded pill. A tag whose name is in chooseList is filled with "#" plus
     * its color and gets white text; any other tag is white with a gray border. Because selection
     * is matched by name, tag names must stay unique, and add_Button enforces this.
     */
    BaseQuickAdapter titleAdater = new BaseQuickAdapter<LoveTag, BaseViewHolder>(R.layout.title_good_item) {

        @Override
        protected void convert(BaseViewHolder baseViewHolder, final LoveTag item) {

            TextView keywordStr_TextView = baseViewHolder.getView(R.id.keywordStr_TextView);

            keywordStr_TextView.setText(FormatUtil.checkValue(item.tagName));
            baseViewHolder.getPosition();

            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(DisplayUtil.dip2px(50));

            String title = item.tagName;
            if (chooseList.contains(title)) {
                shape.setColor(Color.parseColor("#" + item.color));
                shape.setStroke(0, 0);
                keywordStr_TextView.setTextColor(Color.WHITE);

            } else {
                shape.setColor(getResources().getColor(R.color.white));
                shape.setStroke(DisplayUtil.dip2px(1), getResources().getColor(R.color.base_light_gray_font));
                keywordStr_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
            }
            keywordStr_TextView.setBackground(shape);

            // The trailing entry opens the add-tag input. Any other tag toggles its selection,
            // keeping item.isOn in step with chooseList, because updateMyLoveProfile saves isOn.
            keywordStr_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String title = item.tagName;
                    if ("创建新标签".equals(item.tagName)){
                        // size() > 5 means six tags are already selected. At that point the input
                        // is refused, which keeps the selection at six or fewer.
                        if (chooseList.size() > 5) {
                            ToastUitl.showShort("最多只能选择6个标签");
                            return;
                        }
                        // The EditText is made focusable and given focus before the keyboard is
                        // opened, so the keyboard targets it.
                        content_EditText.setFocusable(true);
                        content_EditText.setFocusableInTouchMode(true);
                        content_EditText.requestFocus();
                        addLable_LinearLayout.setVisibility(View.VISIBLE);
                        KeyBoardUtils.openKeybord(content_EditText, UpdatePersonalDataActivity.this);

                    }else {
                        addLable_LinearLayout.setVisibility(View.GONE);
                        KeyBoardUtils.closeKeybord(UpdatePersonalDataActivity.this, content_EditText);

                        if (chooseList.contains(title)) {
                            chooseList.remove(title);
                            item.isOn = 0;
                        } else {
                            // Only adding a selection is limited. Deselecting always works, even
                            // when six tags are chosen.
                            if (chooseList.size() > 5) {
                                ToastUitl.showShort("最多只能选择6个标签");
                            } else {
                                chooseList.add(title);
                                item.isOn = 1;
                            }
                        }

                        // Every row is redrawn because each tag's look depends on chooseList, not
                        // only on the tag that was tapped.
                        notifyDataSetChanged();
                    }
                }
            });
        }
    };
    /**
     * Names of the selected tags. The adapter's click handler and add_Button change it, convert
     * reads it for styling, and its size enforces the six-tag limit.
     */
    List<String> chooseList = new ArrayList<>();
    /**
     * Distinct non-empty colors of the loaded tags. It is only assigned in setViewData, which must
     * run before add_Button reads it.
     */
    private ArrayList<String> colorList;


    @Override
    public void attachPresenterView() {

    }

    /**
     * One handler for every clickable field. Some fields open editors whose results arrive in
     * onActivityResult, while the sex buttons, birthday, city and add button act in place.
     */
    @OnClick({R.id.nickName_TextView, R.id.man_LinearLayout1, R.id.woman_LinearLayout1, R.id.birthday_TextView, R.id.city_TextView, R.id.love_title_TextView, R.id.goodat_TextView, R.id.add_Button})
    public void OnClick(View view) {
        int width = DisplayUtil.dip2px(1);
        switch (view.getId()) {
            case R.id.nickName_TextView:
                String nickName = nickName_TextView.getText().toString().trim();
                // The nickname is edited in CompileActivity with request code 1. The returned
                // "text" is written back in onActivityResult.
                CompileActivity.startAction(this, new Compile("昵称", nickName, "请输入昵称", 15, ""), 1);
                break;
            // Styles the man button as filled and the woman button as outlined, the same way
            // setViewData does for sex 1.
            case R.id.man_LinearLayout1:
                GradientDrawable shape = new GradientDrawable();
                shape.setColor(getResources().getColor(R.color.base_yellow));  //设置背景色
                shape.setCornerRadius(DisplayUtil.dip2px(50));
                man_LinearLayout1.setBackground(shape);
                man_ImageView1.setImageDrawable(getResources().getDrawable(R.drawable.icon_thqs_man_press));
                man_TextView1.setTextColor(getResources().getColor(R.color.white));

                GradientDrawable shape1 = new GradientDrawable();
                shape1.setColor(getResources().getColor(R.color.transparent));  //设置背景色
                shape1.setStroke(DisplayUtil.dip2px(1), getResources().getColor(R.color.base_yellow));
                shape1.setCornerRadius(DisplayUtil.dip2px(50));
                woman_LinearLayout1.setBackground(shape1);
                woman_ImageView1.setImageDrawable(getResources().getDrawable(R.drawable.icon_thqs_woman_2));
                woman_TextView1.setTextColor(getResources().getColor(R.color.base_yellow));

                // sex starts from the stored value and changes here and in the woman case. It is
                // what updateMyLoveProfile sends to the server as a string.
                sex = 1;
                break;
            case R.id.woman_LinearLayout1:
                GradientDrawable shape11 = new GradientDrawable();
                shape11.setColor(getResources().getColor(R.color.transparent));  //设置背景色
                shape11.setStroke(width, getResources().getColor(R.color.base_yellow));
                shape11.setCornerRadius(DisplayUtil.dip2px(50));
                man_LinearLayout1.setBackground(shape11);
                man_ImageView1.setImageDrawable(getResources().getDrawable(R.drawable.icon_thqs_man_norman));
                man_TextView1.setTextColor(getResources().getColor(R.color.base_yellow));

                GradientDrawable shape12 = new GradientDrawable();
                shape12.setColor(getResources().getColor(R.color.base_yellow));  //设置背景色
                shape12.setCornerRadius(DisplayUtil.dip2px(50));
                woman_LinearLayout1.setBackground(shape12);
                woman_ImageView1.setImageDrawable(getResources().getDrawable(R.drawable.icon_thqs_woman));
                woman_TextView1.setTextColor(getResources().getColor(R.color.white));

                sex = 2;
                break;
            // The picker allows dates from 100 years ago up to 18 years ago, counted from today,
            // and shows only the year and month columns. For example, if the current year is Y,
            // the selectable years run from Y-100 to Y-18.
            case R.id.birthday_TextView:
                Calendar startDate = Calendar.getInstance();
                startDate.add(Calendar.YEAR, -100);

                Calendar endDate = Calendar.getInstance();
                endDate.add(Calendar.YEAR, -18);

                Calendar selectedDate = Calendar.getInstance();
                // The current text is parsed with the same dateFormatYM that onTimeSelect uses to
                // write it back, so the picker opens on the shown value.
                Date dateByFormat = TimeUtil.getDateByFormat(birthday_TextView.getText().toString().trim(), TimeUtil.dateFormatYM);
                selectedDate.setTime(dateByFormat);

                //时间选择器
                TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        String convertToString = TimeUtil.getStringByFormat(date.getTime(), TimeUtil.dateFormatYM);
                        birthday_TextView.setText(convertToString);
                    }
                })
                        //年月日时分秒 的显示与否，不设置则默认全部显示
                        .setType(new boolean[]{true, true, false, false, false, false})
                        .setDate(selectedDate)
                        .setRangDate(startDate, endDate)
                        .build();
                pvTime.show();
                break;
            case R.id.city_TextView:
                // The city picker is only shown after mHandler has received MSG_LOAD_CITY_SUCCESS.
                // Before that, a tap only shows a toast.
                if (isLoaded) {
                    choosePickerUtil.ShowCityPickerView(city_TextView);
                } else {
                    Toast.makeText(this, "Please waiting until the data is parsed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.love_title_TextView:
                String title = love_title_TextView.getText().toString().trim();
                // Title and skills share UpdateTitleActivity and are told apart only by request
                // code: 3 for the title and 4 for skills.
                UpdateTitleActivity.startAction(this, title, 3);
                break;
            case R.id.goodat_TextView:
                String goodat = goodat_TextView.getText().toString().trim();

                UpdateTitleActivity.startAction(this, goodat, 4);
                break;
            // Adds a typed tag. Empty or whitespace-only input is ignored, and a name already in
            // the adapter data is rejected (exact, case-sensitive match, including the trailing
            // entry). The new tag starts selected.
            case R.id.add_Button:
                String title2 = content_EditText.getText().toString().trim();
                if (TextUtils.isEmpty(title2)) {
                    return;
                }
                List<LoveTag> data = titleAdater.getData();
                boolean contains = false;
                for (LoveTag tag : data) {
                    String tagName = tag.tagName;
                    if (title2.equals(tagName)) {
                        contains = true;
                        break;
                    }
                }
                if (contains) {
                    ToastUitl.showShort("该标签已存在");
                    return;
                }

                LoveTag tag = new LoveTag();
                tag.tagName = title2;

                Random random = new Random();
                // Picks the new tag's color from the distinct non-empty colors gathered in
                // setViewData, or uses the base yellow when no existing tag has a color.
                if (colorList.isEmpty()) {
                    // Masking off the alpha byte and formatting with %06X gives six uppercase hex
                    // digits with no "#", the form convert expects. For example, the ARGB int
                    // 0xFF123456 becomes "123456".
                    tag.color = String.format("%06X", 0xFFFFFF & getResources().getColor(R.color.base_yellow));
                } else {
                    int colorIndex = random.nextInt(colorList.size());
                    tag.color = colorList.get(colorIndex);
                }
                tag.isOn = 1;

                int itemCount = titleAdater.getItemCount();
                // Inserting at itemCount - 1 keeps the "create new tag" entry last. For example,
                // [A, B, entry] has a count of 3, so the new tag goes to index 2, giving [A, B,
                // new, entry].
                titleAdater.addData(itemCount - 1, tag);

                chooseList.add(title2);
                // The selection is recorded in chooseList before the refresh, so the new pill is
                // drawn as selected.
                titleAdater.notifyDataSetChanged();

                // Clears the input and closes the row and keyboard, ready for the next tag.
                content_EditText.setText("");
                addLable_LinearLayout.setVisibility(View.GONE);
                KeyBoardUtils.closeKeybord(this, content_EditText);
                break;
        }
    }

    /**
     * Only RESULT_OK results are used, and all of them read the "text" extra. Request codes map to
     * fields as 1 nickname, 2 birthday, 3 title, 4 skills. Other results leave the views
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String text = data.getStringExtra("text");
            if (requestCode == 1) {
                nickName_TextView.setText(FormatUtil.checkValue(text));
            } else if (requestCode == 2) {
                birthday_TextView.setText(FormatUtil.checkValue(text));
            } else if (requestCode == 3) {
                love_title_TextView.setText(FormatUtil.checkValue(text));
            }else if (requestCode == 4){
                goodat_TextView.setText(FormatUtil.checkValue(text));
            }
        }
    }

    /**
     * Holds the parsed city data and shows the city picker, which writes the chosen city into
     * city_TextView.
     */
    ChoosePickerUtil choosePickerUtil = new ChoosePickerUtil();
    /**
     * Set only from mHandler on the thread that created it, and read in OnClick to decide whether
     * the city picker may open.
     */
    private boolean isLoaded;
    /**
     * MSG_LOAD_CITY_DATA starts parsing city data off the main thread. choosePickerUtil reports
     * back on this handler: MSG_LOAD_CITY_SUCCESS when loaded, MSG_LOAD_CITY_FAILED when parsing
     * failed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case AppConstant.MSG_LOAD_CITY_DATA:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // initCityData runs off the main thread and receives mHandler, so its
                            // success or failure message is handled back in handleMessage.
                            choosePickerUtil.initCityData(UpdatePersonalDataActivity.this, mHandler);
                        }
                    }).start();
                    break;
                case AppConstant.MSG_LOAD_CITY_SUCCESS:
                    isLoaded = true;
                    break;
                case AppConstant.MSG_LOAD_CITY_FAILED:
                    ToastUitl.showShort("Parse Failed");
                    break;
            }
        }
    };
    /**
     * Only publish_item triggers a save. Returning true marks every menu click as handled.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            int id = menuItem.getItemId();
            if (id == R.id.publish_item) {
                updateMyLoveProfile();
            }
            return true;
        }
    };

    /**
     * Checks nickname, birthday, city, title and skills in that order. The first empty one shows
     * its own toast and stops the save. sex is sent without being checked.
     */
    private void updateMyLoveProfile() {
        String nickName = nickName_TextView.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            ToastUitl.showShort("请输入昵称");
            return;
        }
        String birthday = birthday_TextView.getText().toString().trim();
        if (TextUtils.isEmpty(birthday)) {
            ToastUitl.showShort("请选择生日");
            return;
        }
        String city = city_TextView.getText().toString().trim();
        if (TextUtils.isEmpty(city)) {
            ToastUitl.showShort("请选择长居地");
            return;
        }
        String title = love_title_TextView.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUitl.showShort("请选择长居地职称");
            return;
        }
        String goodAt = goodat_TextView.getText().toString().trim();
        if (TextUtils.isEmpty(goodAt)) {
            ToastUitl.showShort("请选择擅长技能");
            return;
        }
        // Every real tag is saved, not just the selected ones, each as "name#color#isOn". For
        // example, tag "A" with color "#3A8DFF" and isOn 1 becomes "A#3A8DFF#1", because a leading
        // "#" on the color is removed first.
        List<LoveTag> data = titleAdater.getData();
        ArrayList<String> tagList = new ArrayList<>();
        // the last item is the "create new tag" entry, not a real tag
        for (LoveTag tag: data.subList(0, data.size()-1)) {
            String tagName = tag.tagName;
            String color = tag.color;
            if (color.startsWith("#")){
                color = color.substring(1,color.length());
            }
            tagList.add(tagName+"#"+color+"#"+tag.isOn);
        }
        // The tag strings are joined into one value by BaseUtil.listToString before sending.
        String tagNames = BaseUtil.listToString(tagList);

        // The network call only happens if the user confirms. The cancel button has no listener
        // and just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("确定要修改个人资料？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sends the values gathered above, with sex as a decimal string and null in every
                // other argument slot. The values were captured before the dialog opened, so edits
                // made while it is open are not sent.
                BaseInterfaceManager.updateMyLoveProfile(UpdatePersonalDataActivity.this, AppCache.getInstance().getUser().uid, null, null, null, null,
                        null, null, nickName, sex + "", birthday, city, null, null, title, goodAt, null,tagNames, new Listener<Integer, String>() {
                            @Override
                            public void onCallBack(Integer code, String msg1) {
                                // On code 200, shows a success toast, posts a new empty
                                // LovePersonalData on EventBus and closes the screen. Any other
                                // code shows the server message and keeps the screen open so the
                                // user can retry.
                                if (code == 200) {
                                    ToastUitl.showShort("保存成功");
                                    EventBus.getDefault().post(new LovePersonalData());
                                    finish();
                                } else {
                                    ToastUitl.showShort(msg1);
                                }
                            }
                        });
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * Reuses menu_recruit and renames its publish_item, the item onMenuItemClick treats as save,
     * to "保存".
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_recruit, menu);
        MenuItem item1 = menu.findItem(R.id.publish_item);
        item1.setTitle("保存");
        return true;
    }
}
