/*
 * Shows one case record fetched by its id, in one of two modes chosen by the launching intent.
 * initView reads the id and mode, binds the views and three picture grids, registers for
 * CaseChangeEvent, then requests the case. The success callback stores it in expertCase, and
 * setData fills the screen from it. In owner mode the bottom bar offers edit, delete and publish
 * or withdraw; otherwise the toolbar offers sharing and the bar offers a chat with the case's
 * author. Delete, publish and withdraw each post a CaseChangeEvent and close the screen, and any
 * CaseChangeEvent received also closes it.
 */
package com.im.doc.sharedentist.onlineExperts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.baselibrary.view.GridDividerItemDecoration;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.CaseChangeEvent;
import com.im.doc.sharedentist.bean.Contacts;
import com.im.doc.sharedentist.bean.ExpertCase;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Share;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.chat.ChattingActivity;
import com.im.doc.sharedentist.dentistRing.BigImagePagerActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.im.doc.sharedentist.utils.WeiXinShareUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发布、分享的病例详情
 */
public class CaseDetailActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Read from the ISFROMMY extra. True selects owner mode (own-case title, edit, delete and
     * publish bar, price and title rows); false selects viewer mode with the share icon and chat
     * button.
     */
    private boolean isFromMy;

    TextView department_TextView;
    TextView mainDesc_TextView;
    TextView patientName_TextView;
    TextView patientGender_TextView;
    TextView patientAge_TextView;
    private RecyclerView check_RecyclerView;
    TextView checkDesc_TextView;
    private RecyclerView imaging_RecyclerView;
    TextView imagingDesc_TextView;
    TextView planDesc_TextView;
    private RecyclerView operation_RecyclerView;
    TextView operationDesc_TextView;
    TextView summary_TextView;
    LinearLayout price_LinearLayout;
    TextView price_TextView;
    LinearLayout caseTitle_LinearLayout;
    TextView caseTitle_TextView;
    LinearLayout bottom_LinearLayout;
    LinearLayout edit_LinearLayout;
    LinearLayout delete_LinearLayout;
    TextView publish_TextView;
    ImageView chat_ImageView;



    /**
     * Each adapter backs one five-column picture grid and is filled in setData from a
     * comma-separated URL string.
     */
    PicAdater checkAdater;
    PicAdater imagingAdater;
    PicAdater operationAdater;
    /**
     * Taken from the intent and used for both the detail request and the edit action, so editing
     * does not need the detail to have loaded.
     */
    String caseId;
    /**
     * Created on the first share tap and reused on later taps.
     */
    private WeiXinShareUtil weiXinShareUtil;
    /**
     * Null until the detail request returns 200; publish, delete, chat and share all read it.
     */
    private ExpertCase expertCase;

    /**
     * Intent extra keys shared by both startAction overloads and by initView, so they must stay in
     * step.
     */
    private static String CASEID = "caseId";
    private static String ISFROMMY = "isFromMy";

    /**
     * Opens viewer mode, because without the ISFROMMY extra initView's getBooleanExtra falls back
     * to false.
     */
    public static void startAction(Context context, String caseId) {
        Intent intent = new Intent(context, CaseDetailActivity.class);
        intent.putExtra(CASEID, caseId);
        context.startActivity(intent);
    }

    public static void startAction(Context context, String caseId, boolean isFromMy) {
        Intent intent = new Intent(context, CaseDetailActivity.class);
        intent.putExtra(CASEID, caseId);
        intent.putExtra(ISFROMMY, isFromMy);
        context.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        isFromMy = getIntent().getBooleanExtra(ISFROMMY, false);
        caseId = getIntent().getStringExtra(CASEID);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        View leftView = toolbar.findViewById(R.id.back_ImageView);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView titleTv = (TextView) toolbar.findViewById(R.id.title_TextView);
        // Owner mode gets no share button; the right icon keeps whatever visibility the layout
        // gives it.
        if (isFromMy) {
            titleTv.setText("我的病例详情");
        } else {
            titleTv.setText("病例详情");
            ImageView rightIv = (ImageView) toolbar.findViewById(R.id.right_ImageView);
            rightIv.setVisibility(View.VISIBLE);
            rightIv.setImageResource(R.drawable.case_icon_details_share);
            rightIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSharePopupWindow();
                }
            });
        }


        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);


        department_TextView = ((TextView) findViewById(R.id.department_TextView));
        mainDesc_TextView = ((TextView) findViewById(R.id.mainDesc_TextView));
        patientName_TextView = ((TextView) findViewById(R.id.patientName_TextView));
        patientGender_TextView = ((TextView) findViewById(R.id.patientGender_TextView));
        patientAge_TextView = ((TextView) findViewById(R.id.patientAge_TextView));
        check_RecyclerView = (RecyclerView) findViewById(R.id.check_RecyclerView);
        checkDesc_TextView = ((TextView) findViewById(R.id.checkDesc_TextView));
        imaging_RecyclerView = (RecyclerView) findViewById(R.id.imaging_RecyclerView);
        imagingDesc_TextView = ((TextView) findViewById(R.id.imagingDesc_TextView));
        planDesc_TextView = ((TextView) findViewById(R.id.planDesc_TextView));
        operation_RecyclerView = (RecyclerView) findViewById(R.id.operation_RecyclerView);
        operationDesc_TextView = ((TextView) findViewById(R.id.operationDesc_TextView));
        summary_TextView = ((TextView) findViewById(R.id.summary_TextView));
        price_LinearLayout = ((LinearLayout) findViewById(R.id.price_LinearLayout));
        price_TextView = ((TextView) findViewById(R.id.price_TextView));
        caseTitle_LinearLayout = ((LinearLayout) findViewById(R.id.caseTitle_LinearLayout));
        caseTitle_TextView = ((TextView) findViewById(R.id.caseTitle_TextView));

        bottom_LinearLayout = ((LinearLayout) findViewById(R.id.bottom_LinearLayout));
        edit_LinearLayout = ((LinearLayout) findViewById(R.id.edit_LinearLayout));
        edit_LinearLayout.setOnClickListener(this);
        delete_LinearLayout = ((LinearLayout) findViewById(R.id.delete_LinearLayout));
        delete_LinearLayout.setOnClickListener(this);
        publish_TextView = ((TextView) findViewById(R.id.publish_TextView));
        publish_TextView.setOnClickListener(this);
        chat_ImageView = ((ImageView) findViewById(R.id.chat_ImageView));
        chat_ImageView.setOnClickListener(this);

        // A single decoration instance with a mm2px(5) white gap is shared by all three grids.
        GridDividerItemDecoration gridDividerItemDecoration = new GridDividerItemDecoration(DisplayUtil.mm2px(this, 5f), getResources().getColor(R.color.white));
        check_RecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        check_RecyclerView.addItemDecoration(gridDividerItemDecoration);
        checkAdater = new PicAdater();
        checkAdater.bindToRecyclerView(check_RecyclerView);

        imaging_RecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        imaging_RecyclerView.addItemDecoration(gridDividerItemDecoration);
        imagingAdater = new PicAdater();
        imagingAdater.bindToRecyclerView(imaging_RecyclerView);

        operation_RecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        operation_RecyclerView.addItemDecoration(gridDividerItemDecoration);
        operationAdater = new PicAdater();
        operationAdater.bindToRecyclerView(operation_RecyclerView);

        //注册事件
        EventBus.getDefault().register(this);

        // Cell width used by PicAdater: screen width minus mm2px(60), split into five columns. For
        // example, on a 1080 px screen where mm2px(60) gives 120, each cell is (1080 - 120) / 5 =
        // 192 px square.
        picWith = (DisplayUtil.getScreenWidth(this)-DisplayUtil.mm2px(this,60))/5;

        // Requested last, so every view, adapter and picWith already exist when setData runs in
        // the callback.
        doctorcaseDetail(caseId);
    }


    /**
     * 加载病例详情
     */
    private void doctorcaseDetail(String caseId) {
        // Only status 200 stores the case and renders it; any other code leaves the fields as laid
        // out and expertCase still null.
        BaseInterfaceManager.doctorcaseDetail(this, caseId, new Listener<Integer, ExpertCase>() {
            @Override
            public void onCallBack(Integer statusCode, ExpertCase detail) {
                if (statusCode == 200) {
                    CaseDetailActivity.this.expertCase = detail;
                    setData();
                }
            }
        });
    }

    /**
     * Applies mode-dependent visibility first, then fills the text fields and picture grids from
     * expertCase.
     */
    private void setData() {
        if (isFromMy) {
            // Status 0 or 3 shows edit, delete and publish; status 1 or 2 hides edit and delete
            // and turns the button into withdraw. Any other status leaves the bar as the layout
            // sets it.
            if (expertCase.status == 0 || expertCase.status == 3) {
                edit_LinearLayout.setVisibility(View.VISIBLE);
                delete_LinearLayout.setVisibility(View.VISIBLE);
                publish_TextView.setVisibility(View.VISIBLE);
                publish_TextView.setText("发布到病例库");
            } else if(expertCase.status == 1 || expertCase.status == 2){
                edit_LinearLayout.setVisibility(View.GONE);
                delete_LinearLayout.setVisibility(View.GONE);
                publish_TextView.setVisibility(View.VISIBLE);
                publish_TextView.setText("撤销发布");
            }


            price_LinearLayout.setVisibility(View.VISIBLE);
            caseTitle_LinearLayout.setVisibility(View.VISIBLE);
        } else {
            edit_LinearLayout.setVisibility(View.GONE);
            delete_LinearLayout.setVisibility(View.GONE);
            price_LinearLayout.setVisibility(View.GONE);
            caseTitle_LinearLayout.setVisibility(View.GONE);
            // publish_TextView is not touched in viewer mode, so its visibility stays as the
            // layout sets it.
            chat_ImageView.setVisibility(View.VISIBLE);
        }
        department_TextView.setText(FormatUtil.checkValue(expertCase.department));
        mainDesc_TextView.setText("主诉：" + FormatUtil.checkValue(expertCase.mainDesc));
        patientName_TextView.setText("患者姓名：" + FormatUtil.checkValue(expertCase.patientName));
        patientGender_TextView.setText("性别：" + FormatUtil.checkValue(expertCase.patientGender));
        patientAge_TextView.setText("年龄：" + FormatUtil.checkValue(expertCase.patientAge));

        checkDesc_TextView.setText(FormatUtil.checkValueReturnWu(expertCase.checkDesc));
        imagingDesc_TextView.setText(FormatUtil.checkValueReturnWu(expertCase.imagingDesc));
        planDesc_TextView.setText(FormatUtil.checkValueReturnWu(expertCase.planDesc));
        operationDesc_TextView.setText(FormatUtil.checkValueReturnWu(expertCase.operationDesc));
        summary_TextView.setText(FormatUtil.checkValueReturnWu(expertCase.summary));

        // The price is concatenated as is; it is set in both modes even though the row is hidden
        // for viewers.
        price_TextView.setText(expertCase.price + "元");

        // Only levels 2 to 6 map to a title; any other level leaves caseTitle_TextView with its
        // layout text.
        if (expertCase.doctorLevel == 6) {
            caseTitle_TextView.setText("专家");
        } else if (expertCase.doctorLevel == 5) {
            caseTitle_TextView.setText("主任医师");
        } else if (expertCase.doctorLevel == 4) {
            caseTitle_TextView.setText("执业医师");
        } else if (expertCase.doctorLevel == 3) {
            caseTitle_TextView.setText("副主任医师");
        } else if (expertCase.doctorLevel == 2) {
            caseTitle_TextView.setText("主治医师");
        }




        String checkPictures = expertCase.checkPictures;
        // Splits on commas and drops empty pieces. For example, "a.jpg,,b.jpg," splits to "a.jpg",
        // "", "b.jpg" (Java drops trailing empties), and the filter keeps two URLs.
        if (!TextUtils.isEmpty(checkPictures)) {
            String[] checkPictureArray = checkPictures.split(",");
            List<String> list = new ArrayList<>();
            for (String url : checkPictureArray) {
                if (!TextUtils.isEmpty(url)) {
                    list.add(url);
                }
            }
            // replaceData swaps in the whole list; when the string is empty the grid keeps its
            // current contents.
            checkAdater.replaceData(list);
        }

        // Same split-and-filter rule as the check pictures.
        String imagingPictures = expertCase.imagingPictures;
        if (!TextUtils.isEmpty(imagingPictures)) {
            String[] imagingPicturesArray = imagingPictures.split(",");
            List<String> list = new ArrayList<>();
            for (String url : imagingPicturesArray) {
                if (!TextUtils.isEmpty(url)) {
                    list.add(url);
                }
            }
            imagingAdater.replaceData(list);
        }

        // Same split-and-filter rule as the check pictures.
        String operationPictures = expertCase.operationPictures;
        if (!TextUtils.isEmpty(operationPictures)) {
            String[] operationPicturesArray = operationPictures.split(",");
            List<String> list = new ArrayList<>();
            for (String url : operationPicturesArray) {
                if (!TextUtils.isEmpty(url)) {
                    list.add(url);
                }
            }
            operationAdater.replaceData(list);
        }

    }

    /**
     * Runs on the main thread for every CaseChangeEvent, including those this screen posts itself
     * after publish or delete, so the screen closes after any case change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CaseChangeEvent changeEvent) {
        finish();
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_case_detail;
    }

    /**
     * Set once in initView before any data arrives, and read by PicAdater.convert for every cell.
     */
    private int picWith;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_LinearLayout:
                AddCaseActivity.startAction(this, caseId);
                break;
            case R.id.delete_LinearLayout:
                // Deletion runs only when the dialog callback reports button 1; any other button
                // does nothing.
                DialogUtil.showDoubleDialog(this, null, "确定删除吗", "取消", "确定", true, new Listener<Integer, String>() {
                    @Override
                    public void onCallBack(Integer button, String msg) {
                        if (button == 1) {
                            doctorcaseDelete();
                        }
                    }
                });
                break;
            case R.id.publish_TextView:
                // Uses the same status groups as setData. Publishing sends "pub" with changeType 3
                // after the earnings notice is accepted; withdrawing sends "off" with changeType
                // 4.
                if (expertCase.status == 0 || expertCase.status == 3) {
                    DialogUtil.showDoubleDialog(this, "收益说明", "1.您可以通过发布分享病例，设置分享价格。\n"
                            + "2.医生通过平台查看你的病历需要支付费用，发布者占有80%的收益，平台占20%的服务费。\n"
                            + "3.若收益没有及时到账，别担心，可能会有延迟。\n"
                            + "同意请发布", "取消", "发布", true, new Listener<Integer, String>() {
                        @Override
                        public void onCallBack(Integer button, String msg) {
                            if (button == 1) {
                                doctorcasePublish("pub",3);
                            }
                        }
                    });
                } else if (expertCase.status == 1 || expertCase.status == 2) {
                    DialogUtil.showDoubleDialog(this, null, "确定撤销发布？", "取消", "确定", true, new Listener<Integer, String>() {
                        @Override
                        public void onCallBack(Integer button, String msg) {
                            if (button == 1) {
                                doctorcasePublish("off",4);
                            }
                        }
                    });
                }
                break;
            case R.id.chat_ImageView:
                Contacts contacts = new Contacts();
                // Builds the chat contact from the case author's name, photo and uid plus the
                // logged-in user's uid, then hands it to ChattingActivity under
                // CHAT_WITH_USER_KEY.
                User user = AppCache.getInstance().getUser();

                contacts.nickName = expertCase.nickName;
                contacts.photo = expertCase.userPhoto;
                contacts.loginUserUid = user.uid;
                // Both ids use the same fixed domain suffix. For example, author uid 7 and login
                // uid 3 give jid "7@…" and myId "3@…+7@…", with the author's jid after the plus.
                contacts.jid = expertCase.uid + "@chat.example";
                contacts.myId = contacts.loginUserUid + "@chat.example" + "+" + contacts.jid;

                Intent intent = new Intent(this, ChattingActivity.class);
                intent.putExtra("CHAT_WITH_USER_KEY", contacts);
                startActivity(intent);
                break;
        }
    }

    /**
     * 发布或撤销发布
     */
    private void doctorcasePublish(String busOper, final int changeType) {
        // The numeric id is turned into a string with "" +. On 200 the server's message is
        // toasted, the change type is broadcast, and the screen closes; other codes leave it open.
        BaseInterfaceManager.doctorcasePublish(this, "" + expertCase.id, busOper, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer statusCode, String msg) {
                if (statusCode == 200) {
                    ToastUitl.showShort(msg);

                    //发布事件，通知其他界面更新
                    CaseChangeEvent changeEvent = new CaseChangeEvent();
                    changeEvent.changeType = changeType;
                    EventBus.getDefault().post(changeEvent);

                    finish();
                }
            }
        });
    }

    /**
     * 删除
     */
    private void doctorcaseDelete() {
        // Guards against a delete tap before the detail has loaded.
        if (expertCase != null) {
            BaseInterfaceManager.doctorcaseDelete(this, "" + expertCase.id, new Listener<Integer, String>() {
                @Override
                public void onCallBack(Integer statusCode, String msg) {
                    if (statusCode == 200) {
                        ToastUitl.showShort("删除成功");

                        //发布事件，通知其他界面更新
                        CaseChangeEvent changeEvent = new CaseChangeEvent();
                        // 5 marks a deletion, set apart from 3 for publish and 4 for withdraw, so
                        // listeners can react to each kind.
                        changeEvent.changeType = 5;
                        EventBus.getDefault().post(changeEvent);

                        finish();
                    }
                }
            });
        }

    }

    /**
     * Grid adapter whose items are image URLs. Each cell is forced to a picWith square, and a tap
     * opens the full-size pager.
     */
    class PicAdater extends BaseQuickAdapter<String, BaseViewHolder> {
        public PicAdater() {
            super(R.layout.experts_case_list_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, final String str) {
            // Sets both the cell and the image to picWith square, so five cells fit the width
            // computed in initView whatever size the item layout declares.
            helper.getConvertView().setLayoutParams(new ViewGroup.LayoutParams(picWith,picWith));

            ImageView img = (ImageView) helper.getView(R.id.case_ImageView);
            // The cast needs the image's parent in experts_case_list_item to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)img.getLayoutParams();
            params.width = picWith;
            params.height = picWith;
            img.setLayoutParams(params);

            ImageLoaderUtils.displayThumbnail(CaseDetailActivity.this, img, str);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes this grid's whole URL list and the tapped position, so the pager
                    // opens on the tapped image and can swipe through its siblings.
                    List<String> data = getData();

                    BigImagePagerActivity.startImagePagerActivity(CaseDetailActivity.this,data, helper.getLayoutPosition());
                }
            });
        }
    }


    /**
     * 分享
     */
    private void showSharePopupWindow(){
        // Does nothing until the case has loaded with a shareObject. The share icon exists only in
        // viewer mode.
        if (expertCase != null && expertCase.shareObject != null) {
            Share share = expertCase.shareObject;

            if (weiXinShareUtil == null) {
                weiXinShareUtil = new WeiXinShareUtil(this);
            }

            // Forwards the URL, title, description and logo from shareObject; the remaining
            // arguments are fixed values.
            weiXinShareUtil.showSharePopupWindow(CaseDetailActivity.this,
                    "",
                    false,
                    share.shareUrl,
                    share.shareTitle,
                    share.shareDesc,
                    share.shareLogo,
                    -1);
        }
    }
}
