/*
 * Runs the screen for booking a repair by mail: a list of items to repair, a sender address, a
 * repair shop and, for courier pickup, a courier and a pickup slot. initView asks for location
 * permission and starts Tencent location updates. If AppCache already holds a location, it builds
 * the form and starts three server calls: shop lookup, category tree and open-order check. Pickers
 * write their choices into shared fields (percelShop, kdPosition, sendTime, nameSubList and the
 * Accessory rows). check() reads these fields, validates them in a fixed order and sends one
 * order. The first usable location fix is cached, updates stop, and a screen opened without a
 * location is recreated.
 */
package com.im.doc.sharedentist.repair;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MallAddress;
import com.im.doc.sharedentist.bean.MtLocation;
import com.im.doc.sharedentist.bean.RepairWorkDayBean;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.mall.order.ReceivingAddressManagementActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.repair.bean.Accessory;
import com.im.doc.sharedentist.repair.bean.PercelCategorySub;
import com.im.doc.sharedentist.repair.bean.PercelOrder;
import com.im.doc.sharedentist.repair.bean.PercelShop;
import com.im.doc.sharedentist.repair.utils.RepairUtil;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.im.doc.sharedentist.utils.KeyBoardUtils;
import com.im.doc.sharedentist.utils.SoftKeyBoardListener;
import com.im.doc.sharedentist.utils.UrlUtil;
import com.lzy.okgo.model.HttpParams;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen for booking a repair by mail. It picks the nearest repair shop from the cached location
 * or from the chosen sender address, builds a list of items to repair, and submits one order. It
 * listens for Tencent location updates to refresh the cached location, and is built again when it
 * was opened before any fix.
 */
public class SendRepairActivity extends BaseActivity implements TencentLocationListener,RadioGroup.OnCheckedChangeListener{

    @BindView(R.id.mailWay_RadioGroup)
    RadioGroup mailWay_RadioGroup;

    @BindView(R.id.door_LinearLayout)
    LinearLayout door_LinearLayout;

    @BindView(R.id.senderName_TextView)
    TextView senderName_TextView;

    @BindView(R.id.senderPhone_TextView)
    TextView senderPhone_TextView;

    @BindView(R.id.senderAddress_TextView)
    TextView senderAddress_TextView;

    @BindView(R.id.realname_TextView)
    TextView realname_TextView;

    @BindView(R.id.receiverName_TextView)
    TextView receiverName_TextView;

    @BindView(R.id.receiverPhone_TextView)
    TextView receiverPhone_TextView;

    @BindView(R.id.receiverAddress_TextView)
    TextView receiverAddress_TextView;

    @BindView(R.id.kdcn_TextView)
    TextView kdcn_TextView;

    @BindView(R.id.kdcn_LinearLayout)
    LinearLayout kdcn_LinearLayout;

    @BindView(R.id.receiveTime_TextView)
    TextView receiveTime_TextView;

    @BindView(R.id.accessory_RecyclerView)
    RecyclerView accessory_RecyclerView;

    @BindView(R.id.bottom_LinearLayout)
    LinearLayout bottom_LinearLayout;

    /**
     * Created by initLocation only after the permission grant, and set back to null by
     * stopLocation once a usable fix has been cached.
     */
    private TencentLocationManager locationManager;
    private TencentLocationRequest locationRequest;
    /**
     * The shop returned by the last successful maintainPercelShop call. It supplies the receiver
     * fields, the courier list, the price-rule link and the shopId sent with the order. A failed
     * lookup leaves this value as it was.
     */
    private PercelShop percelShop;
    /**
     * The sender address picked from the address book (request code 98). check() refuses to submit
     * while it is null and sends its area and address fields.
     */
    private MallAddress address;
    /**
     * Read once from AppCache in initView. Null means the form was never built, and
     * onLocationChanged uses that to decide whether to recreate the screen.
     */
    private MtLocation location;

    /**
     * Set only by the pickup-time picker, as standardDay plus a space plus the slot. It is
     * required only when courier pickup is selected.
     */
    private String sendTime;

    /**
     * Index into percelShop.kdBookSpList, with -1 while no courier is chosen. A successful shop
     * lookup with couriers resets it to 0.
     */
    private int kdPosition = -1;//选中的快递公司位置

    /**
     * Not assigned anywhere else in this class, so the pickup-time handler fills it with the two
     * default slots before use. The same list object becomes the slot list for every future day in
     * the picker.
     */
    ArrayList<String> allWorkTimeList;//工作时间，默认两个10:00-12:00,14:00-18:00
    /**
     * Category tree from maintainPercelCategory: names whose subList holds brands, and brands
     * whose subList holds models. The Accessory position fields index into this tree.
     */
    private List<PercelCategorySub> nameSubList  ;//名称

    /**
     * Stored only after a successful submit, just before the detail screen opens and this one
     * finishes.
     */
    private String orderId;



    @Override
    public int getLayoutId() {
        return R.layout.repair_activity_send;
    }


    @Override
    public void attachPresenterView() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        View back_ImageView = toolbar.findViewById(R.id.back_ImageView);
        back_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        TextView title_TextView = toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("寄件维修");

        ImageView right_ImageView = toolbar.findViewById(R.id.right_ImageView);
        right_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MyPercelOrderListActivity.class);
            }
        });
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        // Registering is what lets onEventMainThread receive String events posted on EventBus.
        EventBus.getDefault().register(this);

        //监听
        mailWay_RadioGroup.setOnCheckedChangeListener(this);
        accessory_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Binding the adapter to the RecyclerView is what gives the adapter's addData and remove
        // calls a list to update.
        accAdater.bindToRecyclerView(accessory_RecyclerView);

        // The location request runs in the background. The check right after it reads whatever
        // location an earlier run cached, so a first launch with no cached location shows the
        // dialog until the first fix builds the screen again.
        checkLocation();
        location = AppCache.getInstance().getLocation();
        // Without a cached location the form is not built: no row, no shop and no categories. The
        // dialog callback finishes the screen when its status is 1.
        if (location==null){
            DialogUtil.showSimpleSingleCallBackDialog(this, "无法获取到当前位置，请检查是否开启了GPS和定位权限", false, new Listener<Integer, String>() {
                @Override
                public void onCallBack(Integer status, String message) {
                    if (status==1){
                        finish();
                    }
                }
            });
        }else {

            // Hides the bottom bar while the keyboard is up and stores the keyboard height in
            // AppCache. On hide, the bar takes focus so the count field loses its cursor.
            SoftKeyBoardListener.setListener(SendRepairActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                @Override
                public void keyBoardShow(int height) {
                    AppCache.getInstance().setKeyboardHeight(height);

                    bottom_LinearLayout.setVisibility(View.GONE);
                }

                @Override
                public void keyBoardHide(int height) {
                    bottom_LinearLayout.setVisibility(View.VISIBLE);
                    bottom_LinearLayout.setFocusable(true);
                    bottom_LinearLayout.setFocusableInTouchMode(true);
                    bottom_LinearLayout.requestFocus();
                }
            });

            // The list starts with one empty row, so check() has at least one item to validate.
            accAdater.addData(new Accessory());
            // The shop is looked up by the province and city names joined with no separator.
            // Choosing an address later repeats the lookup with the full sender address.
            maintainPercelShop(location.getProvince()+location.getCity());
            //获取类别
            maintainPercelCategory();


            //检查是否有订单进行中
            maintainPercelOrderMylist();
        }


    }

    private void maintainPercelOrderMylist() {

        // Asks the server for the user's orders in the listed states. Only a 200 status with a
        // list that passes the FormatUtil check shows the dialog, and status 1 from the dialog
        // opens the order list.
        BaseInterfaceManager.maintainPercelOrderMylist(this, "1,2,3,4,5,6", 1, 1, new Listener<Integer, List<PercelOrder>>() {
            @Override
            public void onCallBack(Integer status, List<PercelOrder> percelOrders) {
                if (status == 200) {
                    //说明有数据
                    if (FormatUtil.checkListEmpty(percelOrders)){
                        DialogUtil.showDoubleDialog(SendRepairActivity.this, "", "您有订单正在进行中", "取消", "进入", false, new Listener<Integer, String>() {
                            @Override
                            public void onCallBack(Integer status, String data) {
                                if (status == 1) {
                                    startActivity(MyPercelOrderListActivity.class);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    private void maintainPercelCategory() {
        // Keeps the previous tree if the call fails or returns null. Until a tree arrives, tapping
        // a name does nothing.
        BaseInterfaceManager.maintainPercelCategory(this, "1", new Listener<Integer, List<PercelCategorySub>>() {
            @Override
            public void onCallBack(Integer integer, List<PercelCategorySub> percelCategorySubs) {
                if (integer==200){
                    if (percelCategorySubs!=null){
                        nameSubList = percelCategorySubs;
                    }

                }
            }
        });
    }

    /**
     * Binds each Accessory row. The three pickers cascade name, then brand, then model, using the
     * row's stored positions in nameSubList. Listeners are re-created on every bind, so they
     * always act on the item now shown in that row.
     */
    BaseQuickAdapter<Accessory, BaseViewHolder> accAdater = new BaseQuickAdapter<Accessory, BaseViewHolder>(R.layout.repair_send_accessory_item) {
        @Override
        protected void convert(BaseViewHolder helper, Accessory item) {
            TextView name_TextView = helper.getView(R.id.name_TextView);
            TextView brand_TextView = helper.getView(R.id.brand_TextView);
            TextView model_TextView = helper.getView(R.id.model_TextView);

            name_TextView.setText(FormatUtil.checkValue(item.name));
            brand_TextView.setText(FormatUtil.checkValue(item.brand));
            model_TextView.setText(FormatUtil.checkValue(item.model));

            helper.getView(R.id.name_LinearLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击名称

                    if (FormatUtil.checkListEmpty(nameSubList)){
                        ShowOptionsPickerView(name_TextView,helper.getLayoutPosition(),nameSubList,1);
                    }

                }
            });
            helper.getView(R.id.brand_LinearLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击品牌
                    if (TextUtils.isEmpty(name_TextView.getText().toString().trim())){
                        ToastUitl.showShort("请先选择名称");
                        return;
                    }

                    if (FormatUtil.checkListEmpty(nameSubList)){
                        //品牌
                        List<PercelCategorySub> brandList = nameSubList.get(item.namePosition).subList;
                        // Brands come from the name entry at item.namePosition. Picking a name
                        // resets brandPosition to 0, so the lookup stays within the new brand
                        // list.
                        if (FormatUtil.checkListEmpty(brandList)){
                            ShowOptionsPickerView(brand_TextView,helper.getLayoutPosition(),brandList,2);

                        }
                    }

                }
            });
            helper.getView(R.id.model_LinearLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击型号
                    if (TextUtils.isEmpty(name_TextView.getText().toString().trim())){
                        ToastUitl.showShort("请先选择名称");
                        return;
                    }
                    if (TextUtils.isEmpty(brand_TextView.getText().toString().trim())){
                        ToastUitl.showShort("请先选择品牌");
                        return;
                    }
                    if (FormatUtil.checkListEmpty(nameSubList)){
                        //品牌
                        List<PercelCategorySub> brandList = nameSubList.get(item.namePosition).subList;
                        if (FormatUtil.checkListEmpty(brandList)){
                            // Models come from the brand entry at item.brandPosition, two levels
                            // down from the chosen name.
                            List<PercelCategorySub> modelList = brandList.get(item.brandPosition).subList;
                            if (FormatUtil.checkListEmpty(modelList)){
                                ShowOptionsPickerView(model_TextView,helper.getLayoutPosition(),modelList,3);

                            }

                        }
                    }
                }
            });
            helper.getView(R.id.delete_TextView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    DialogUtil.showDoubleDialog(SendRepairActivity.this, "", "确定删除？", "取消", "确定", true, new Listener<Integer, String>() {
                        @Override
                        public void onCallBack(Integer status, String data) {
                            if (status==1){
                                // Removes the row at its current adapter position after the user
                                // confirms. The row's Accessory leaves the list that check()
                                // reads.
                                remove(helper.getLayoutPosition());
                            }
                        }
                    });
                }
            });


            EditText count_EditText = helper.getView(R.id.count_TextView);
            ImageView less_View = helper.getView(R.id.less_View);
            ImageView addView = helper.getView(R.id.add_View);

            // Recycled rows keep their EditText. The old watcher is removed first, because it
            // still writes to the item the row showed before, and it would overwrite that item's
            // count when the new value is set.
            if (count_EditText.getTag() instanceof TextWatcher) {
                count_EditText.removeTextChangedListener((TextWatcher) count_EditText.getTag());
            }
            TextWatcher watcher = new TextWatcher() {

                String lastText = "";

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // A leading zero turns the field into "1". For example, typing "0" or "05"
                    // leaves "1", and item.num becomes 1. The setText call runs this watcher again
                    // before the code below reads the field.
                    if (charSequence.toString().startsWith("0")) {
                        count_EditText.setText("1");
                        count_EditText.setSelection(1);
                    }
                    String newText = count_EditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(newText)) {
                        int newNum = Integer.parseInt(newText);
                        item.num = Integer.parseInt(newText);
                    } else {
                        //空的
                        item.num = 0;
                    }

                    lastText = newText;
                }

                @Override
                public void afterTextChanged(Editable editable) {

                    String newText = count_EditText.getText().toString().trim();
                    // The minus icon is black only when the count is above 1, showing that minus
                    // can lower it. At 1 or 0 it stays gray.
                    int num = Integer.parseInt(TextUtils.isEmpty(newText) ? "0" : newText);
                    if (num > 1) {
                        less_View.setImageResource(R.drawable.store_home_icon_minus_black);

                    } else {
                        less_View.setImageResource(R.drawable.store_home_icon_minus_gray);
                    }
                }
            };
            // The watcher is attached before the count is written. So if item.num is 0, the
            // setText below runs the watcher, which turns "0" into "1" and stores 1 in the item.
            count_EditText.addTextChangedListener(watcher);
            count_EditText.setTag(watcher);
            count_EditText.setText("" + item.num);

            // Sets the minus icon for the bound value, because afterTextChanged may have seen an
            // earlier value.
            String countText = count_EditText.getText().toString().trim();
            int countNum = Integer.parseInt(TextUtils.isEmpty(countText) ? "0" : countText);
            if (countNum > 1) {
                less_View.setImageResource(R.drawable.store_home_icon_minus_black);
            } else {
                less_View.setImageResource(R.drawable.store_home_icon_minus_gray);
            }
            //减
            less_View.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // An empty field counts as 0 here, so pressing minus on it does nothing.
                    String currentText = count_EditText.getText().toString().trim();
                    int currentNum = Integer.parseInt(TextUtils.isEmpty(currentText) ? "0" : currentText);
                    // Minus never goes below 1. For example, 2 becomes 1 and the icon turns gray,
                    // and pressing again at 1 does nothing.
                    if (currentNum > 1) {
                        currentNum--;
                        item.num = currentNum;
                        count_EditText.setText("" + currentNum);
                        count_EditText.setSelection(("" + currentNum).length());

                        if (currentNum > 1) {
                            less_View.setImageResource(R.drawable.store_home_icon_minus_black);
                        } else {
                            less_View.setImageResource(R.drawable.store_home_icon_minus_gray);
                        }
                    }
                }
            });

            //加
            addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String newText = count_EditText.getText().toString().trim();
                    // Plus counts up from the current field value, so an empty field becomes 1.
                    // The setText triggers the watcher, which already stores the value before
                    // item.num is set here.
                    int newNum = Integer.parseInt(TextUtils.isEmpty(newText) ? "0" : newText);
                    newNum++;
                    count_EditText.setText("" + newNum);
                    count_EditText.setSelection(("" + newNum).length());
                    item.num = newNum;
                    if (newNum > 1) {
                        less_View.setImageResource(R.drawable.store_home_icon_minus_black);
                    } else {
                        less_View.setImageResource(R.drawable.store_home_icon_minus_gray);
                    }
                }
            });
        }
    };

    /**
     * Opens a single-column picker over list for one row. type 1 edits the name, 2 the brand and 3
     * the model. Choosing a level clears every level below it, both text and position, so stale
     * brand or model indices never point into a different subtree.
     */
    public void ShowOptionsPickerView(TextView textView, int position, List<PercelCategorySub> list, int type) {
        // Closes the soft keyboard first so it does not cover the picker.
        KeyBoardUtils.closeKeybord(this, textView);
        Accessory item = accAdater.getItem(position);
        OptionsPickerView mOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int options3, View view) {

                PercelCategorySub subBean = list.get(option1);

                String text = FormatUtil.checkValue(subBean.name);
                textView.setText(text);

                // For example, picking name index 2 sets namePosition 2 and resets brandPosition
                // and modelPosition to 0. It also empties brand and model, so check() will demand
                // them again.
                if (type==1){
                    //名称
                    item.namePosition = option1;
                    item.brandPosition = 0;
                    item.modelPosition = 0;

                    item.name = text;
                    item.brand = "";
                    item.model = "";
                }else if (type==2){
                    //品牌
                    item.brandPosition = option1;
                    item.modelPosition = 0;

                    item.brand = text;
                    item.model = "";
                }else if (type==3){
                    //型号
                    item.modelPosition = option1;

                    item.model = text;
                }

                // Rebinding the row updates its brand and model labels after a reset, because the
                // picker itself changed only the tapped text view.
                accAdater.notifyItemChanged(position,item);



            }
        }).setDividerColor(Color.BLACK)
                .setTextColorCenter(0xFF057FED)
                .setContentTextSize(20).build();

        // The picker opens on the row's last choice for that level. A new row opens on whatever
        // default the Accessory positions hold.
        if (type == 1) {
            mOptions.setSelectOptions(item.namePosition);
        }else if (type==2){
            mOptions.setSelectOptions(item.brandPosition);
        }else if (type==3){
            mOptions.setSelectOptions(item.modelPosition);
        }


        mOptions.setPicker(list);
        mOptions.show();


    }

    /**
     * detail is a place string, either province plus city or the full sender address, and the
     * server picks a shop for it. A result counts only with status 200 and a non-null shop.
     */
    private void maintainPercelShop(String detail) {
        BaseInterfaceManager.maintainPercelShop(this, detail, new Listener<Integer, PercelShop>() {
            @Override
            public void onCallBack(Integer integer, PercelShop percelShop) {
                if (integer == 200 && percelShop != null) {
                    SendRepairActivity.this.percelShop = percelShop;

                    realname_TextView.setText("维修服务网点："+FormatUtil.checkValue(percelShop.realname));
                    receiverName_TextView.setText("联系人："+FormatUtil.checkValue(percelShop.receiverName));
                    receiverPhone_TextView.setText("联系电话："+FormatUtil.checkValue(percelShop.receiverPhone));
                    receiverAddress_TextView.setText("地址："+FormatUtil.checkValue(percelShop.receiverAddress));

                    // The first courier is chosen by default, so kdPosition and the courier label
                    // stay in step with the new shop's list.
                    if (FormatUtil.checkListEmpty(SendRepairActivity.this.percelShop.kdBookSpList)){
                        kdPosition = 0;
                        kdcn_TextView.setText(FormatUtil.checkValue(SendRepairActivity.this.percelShop.kdBookSpList.get(0).cn));
                    }

                } else {

                    // On failure the sender text fields and the courier choice are cleared, while
                    // address and percelShop keep their values. check() then stops at the empty
                    // sender name until an address is chosen again.
                    senderName_TextView.setText("");
                    senderPhone_TextView.setText("");
                    senderAddress_TextView.setText("");
                    kdPosition = -1;
                    kdcn_TextView.setText("");


                }
            }
        });
    }


    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

    /**
     * One handler for the bottom button, add-item, address book, courier, pickup time and
     * price-rule views, dispatched by view id.
     */
    @OnClick({R.id.sure_TextView, R.id.add_LinearLayout, R.id.addressBook_TextView,R.id.kdcn_LinearLayout,R.id.receiveTime_LinearLayout,R.id.priceRuleUrl_TextView})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.sure_TextView:
                //确定
                check();
                break;
            case R.id.add_LinearLayout:
                //新增医械
                accAdater.addData(new Accessory());
                break;
            // Request code 98 is the one onActivityResult checks before reading the chosen
            // MallAddress.
            case R.id.addressBook_TextView:
                //从地址簿选择
                ReceivingAddressManagementActivity.startActionForResult(this, 98, true);
                break;
            // The courier picker opens only when a shop with couriers is loaded. The choice stores
            // the index in kdPosition, and check() maps it back to a courier id.
            case R.id.kdcn_LinearLayout:
                //选择快递
                if (percelShop!=null&&FormatUtil.checkListEmpty(percelShop.kdBookSpList)){
                    OptionsPickerView mOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int option1, int option2, int options3, View view) {

                            kdPosition = option1;
                            kdcn_TextView.setText(SendRepairActivity.this.percelShop.kdBookSpList.get(option1).cn);



                        }
                    }).setDividerColor(Color.BLACK)
                            .setTextColorCenter(0xFF057FED)
                            .setContentTextSize(20).build();

                    // Opens on the current courier. The -1 meaning "none" is skipped because it is
                    // not a valid picker index.
                    if (kdPosition >= 0) {
                        mOptions.setSelectOptions(kdPosition);
                    }


                    mOptions.setPicker(percelShop.kdBookSpList);
                    mOptions.show();


                }

                break;
            // Builds the pickup-time picker: today's slots that have not yet ended, plus later
            // days that offer every slot.
            case R.id.receiveTime_LinearLayout:
                //选择上门时间
                if (!FormatUtil.checkListEmpty(allWorkTimeList)){
                    allWorkTimeList = new ArrayList<>();
                    allWorkTimeList.add("10:00-12:00");
                    allWorkTimeList.add("14:00-18:00");
                }
                try {
                    // Formatting and reparsing the current time through "HH:mm" drops the date.
                    // The result is a time of day on the same base date as the parsed slot ends,
                    // so only times of day are compared.
                    DateFormat sdf = new SimpleDateFormat("HH:mm");
                    Date currentDate = new Date();
                    String currentString = sdf.format(currentDate);
                    Date currentTime =  sdf.parse(currentString);
                    long currentTimeLong = currentTime.getTime();

                    ArrayList<String> todayList = new ArrayList<>();

                    boolean isExistTodayShow = false;
                    for (int i = 0; i < allWorkTimeList.size(); i++) {


                        //判断是否显示今天
                        String workDay = allWorkTimeList.get(i);
                        // Each slot is "start-end", and only the end time matters. For example, at
                        // 13:05 the 10:00-12:00 slot has ended and is skipped, while 14:00-18:00
                        // is kept.
                        String[] workDayArr = workDay.split("-");
                        String start = workDayArr[0];
                        String end = workDayArr[1];
                        long endLong = sdf.parse(end).getTime();
                        // A slot stays offered until its end time, so at 17:59 the 14:00-18:00
                        // slot still appears for today. After 18:00 no slot qualifies, and
                        // isExistTodayShow stays false.
                        if (currentTimeLong<endLong){
                            //现在时间小于这个时间段的结束时间
                            todayList.add(workDay);
                            isExistTodayShow = true;
                        }

                    }

                    // Exceptions from parsing are caught below and only printed, so a bad slot
                    // string means no picker opens.
                    getNextTwoData(isExistTodayShow,todayList,allWorkTimeList);
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
            case R.id.priceRuleUrl_TextView:
                //查看价格规则
                if (percelShop!=null){
                    // Opens the shop's price-rule link. This does nothing until a shop has loaded.
                    UrlUtil.skipByLink(this,percelShop.priceRuleUrl);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Validates the form and builds the request in one pass, then submits after the user confirms.
     * Any failed rule shows a toast and returns with nothing sent, and the local params are
     * discarded.
     */
    private void check() {

        List<Accessory> data = accAdater.getData();
        HttpParams params = new HttpParams();

        // With no rows at all, the final branch asks the user to add an item.
        if (FormatUtil.checkListEmpty(data)) {
            for (int i = 0; i < data.size(); i++) {
                Accessory accessory = data.get(i);
                // Rows are checked in list order, and the first missing name, brand or model, or a
                // count below 1, stops the check. Earlier rows have already been added to params
                // by then, but those params are never sent.
                if (TextUtils.isEmpty(accessory.name)){
                    ToastUitl.showShort("存在需维修的医械未选择名称");
                    return;
                }
                if (TextUtils.isEmpty(accessory.brand)){
                    ToastUitl.showShort("存在需维修的医械未选择品牌");
                    return;
                }
                if (TextUtils.isEmpty(accessory.model)){
                    ToastUitl.showShort("存在需维修的医械未选择型号");
                    return;
                }
                if (accessory.num<1){
                    ToastUitl.showShort("存在需维修的医械数量错误");
                    return;
                }
                // Each row becomes indexed keys such as "accessoryList[0].name" and
                // "accessoryList[0].num", with the index following list order.
                params.put("accessoryList" + "[" + i + "].name", accessory.name);
                params.put("accessoryList" + "[" + i + "].brand", accessory.brand);
                params.put("accessoryList" + "[" + i + "].model", accessory.model);
                params.put("accessoryList" + "[" + i + "].num", accessory.num);
            }

            // address is checked before the text fields, because the request takes its area and
            // address from this object, not from the shown text.
            if (address == null) {
                ToastUitl.showShort("请选择寄件人信息");
                return;
            }

            String senderName = senderName_TextView.getText().toString().trim();
            if (TextUtils.isEmpty(senderName)) {
                ToastUitl.showShort("寄件人姓名不能为空");
                return;
            }

            String senderPhone = senderPhone_TextView.getText().toString().trim();
            if (TextUtils.isEmpty(senderPhone)) {
                ToastUitl.showShort("寄件人电话不能为空");
                return;
            }
            String senderAddress = senderAddress_TextView.getText().toString().trim();
            if (TextUtils.isEmpty(senderAddress)) {
                ToastUitl.showShort("寄件人地址不能为空");
                return;
            }
            if (address==null){
                ToastUitl.showShort("寄件人地址不能为空");
                return;
            }

            if (percelShop==null){
                ToastUitl.showShort("未获取到附近维修服务网点，请稍后再试或者检查是否开启了GPS和定位权限");
                return;
            }
            int kdType = 1;//快递上门(1),其他方式(2)
            String kdSpId = null;
            // Courier pickup (kdType 1) also needs a courier and a pickup time. Any other mail
            // choice sends kdType 2 without kdSpid or sendTime.
            if ( R.id.door_RadioButton == mailWay_RadioGroup.getCheckedRadioButtonId()) {
                //快递上门
                String kdName = kdcn_TextView.getText().toString().trim();
                if (TextUtils.isEmpty(kdName)||kdPosition==-1){
                    ToastUitl.showShort("请选择快递公司");
                    return;
                }
                // kdPosition indexes the current shop's courier list. Its id is turned into a
                // string, and kdSpid carries that string.
                if (percelShop!=null&& FormatUtil.checkListEmpty(percelShop.kdBookSpList)){
                    kdSpId = percelShop.kdBookSpList.get(kdPosition).id+"";
                }
                if (TextUtils.isEmpty(kdSpId)){
                    ToastUitl.showShort("请选择快递公司");
                    return;
                }

                if (TextUtils.isEmpty(sendTime)){
                    ToastUitl.showShort("请选择期望上门收件时间");
                    return;
                }
                params.put("kdSpid", kdSpId);
                params.put("sendTime", sendTime);

            } else {
                kdType = 2;
            }

            // Shop and sender fields go in only after every check has passed. Name and phone come
            // from the shown text, while area and address come from the MallAddress.
            params.put("shopId", percelShop.uid);
            params.put("senderName", senderName);
            params.put("senderPhone", senderPhone);
            params.put("senderArea", address.area);
            params.put("senderAddress", address.address);
            params.put("kdType", kdType);


            // The order is sent only after the confirm dialog returns status 1.
            DialogUtil.showDoubleDialog(SendRepairActivity.this, null, "确定下单吗？", "取消", "确定", true, new Listener<Integer, String>() {
                @Override
                public void onCallBack(Integer status, String data) {
                    if (status == 1) {



                        BaseInterfaceManager.maintainPercelOrderAdd(SendRepairActivity.this, params, new Listener<Integer, String>() {
                            @Override
                            public void onCallBack(Integer status, String orderId) {
                                // Success needs status 200 and a non-empty order id. The detail
                                // screen is then opened for that id, and this screen finishes.
                                if (200==status&&!TextUtils.isEmpty(orderId)){
                                    SendRepairActivity.this.orderId = orderId;
                                    if (!TextUtils.isEmpty(SendRepairActivity.this.orderId)){
                                        PercelOrderDetailActivity.startAction(SendRepairActivity.this,orderId);
                                        finish();
                                    }
                                }
                            }
                        });
                    }
                }
            });

        } else {
            ToastUitl.showShort("请添加您需维修的医械");
        }


    }

    /**
     * Builds a two-level picker of days and their time slots. The days are today, if any slot
     * remains, plus one following day; otherwise the next two days. The chosen day and slot are
     * shown in receiveTime_TextView and stored in sendTime.
     */
    public void getNextTwoData(boolean isExistTodayShow,ArrayList<String> todayList,ArrayList<String> tomorrowList) {
        List<RepairWorkDayBean> workDayList = new ArrayList<>();//日期
                //获取今天的日期和星期
        Calendar c = Calendar.getInstance();//此时打印它获取的是系统当前时间
        // The date fields are read in GMT+8. maxNum is the number of days in the current month and
        // is used for the rollover below.
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        int maxNum = c.getActualMaximum(Calendar.DAY_OF_MONTH); //获取本月份的天数

        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int currentNum = c.get(Calendar.DAY_OF_MONTH);//获取当前天数
        c.get(Calendar.DAY_OF_WEEK);//星期几

        // Two days are offered in total, so if today is listed, only one more day follows.
        int forNum = 2;
        if (isExistTodayShow){
            forNum = 1;

            // Month and day are padded to two digits, so month 3 and day 5 give "03" and "05".
            // This builds standardDay in year-month-day form and the "月…日" label.
            String monthNum = month+"";
            if (monthNum.length()==1){
                monthNum = "0"+monthNum;
            }
            String currentNumNum = currentNum+"";
            if (currentNumNum.length()==1){
                currentNumNum = "0"+currentNumNum;
            }
            String standardDay = year+"-"+monthNum+"-"+currentNumNum;
            RepairWorkDayBean todayRepairWorkDayBean = new RepairWorkDayBean();
            todayRepairWorkDayBean.standardDay = standardDay;
            todayRepairWorkDayBean.day = monthNum+"月"+currentNumNum+"日"+"(今天)";
            todayRepairWorkDayBean.timeList = todayList;
            workDayList.add(todayRepairWorkDayBean);


        }
        for (int i = 0; i < forNum; i++) {
            currentNum++;
            // Rollover example: day 31 of a 31-day month goes to day 1 of the next month, and
            // month 12 becomes month 1 of the next year. maxNum is never recomputed, so it stays
            // the current month's length.
            if (currentNum > maxNum) {
                month ++;
                if (month>12){
                    month =1;
                    year++;
                }
                currentNum = 1;
            }
            String monthNum = month+"";
            if (monthNum.length()==1){
                monthNum = "0"+monthNum;
            }
            String currentNumNum = currentNum+"";
            if (currentNumNum.length()==1){
                currentNumNum = "0"+currentNumNum;
            }

            RepairWorkDayBean repairWorkDayBean = new RepairWorkDayBean();
            String standardDay = year+"-"+monthNum+"-"+currentNumNum;
            repairWorkDayBean.standardDay = standardDay;
            // Later days get a weekday suffix, worked out by RepairUtil from standardDay using
            // TimeUtil.dateFormatYMD, while today's label ends in "(今天)".
            repairWorkDayBean.day = monthNum+"月"+currentNumNum+"日"+"("+ RepairUtil.getWeekNumber(repairWorkDayBean.standardDay, TimeUtil.dateFormatYMD)+")";
            repairWorkDayBean.timeList = tomorrowList;
            workDayList.add(repairWorkDayBean);

        }
        // The second picker column is built day by day from each day's own slot list, so the time
        // column always matches the selected day.
        ArrayList<ArrayList<String>> timeLists = new ArrayList<>();
        //把时间分数组
        for (RepairWorkDayBean repairWorkDayBean : workDayList) {
            timeLists.add(repairWorkDayBean.timeList);
        }


        OptionsPickerView mOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int options3, View view) {
                // option1 selects the day and option2 the slot within that day. sendTime joins the
                // standard date and the slot with one space.
                RepairWorkDayBean repairWorkDayBean = workDayList.get(option1);
                String timeStr = repairWorkDayBean.timeList.get(option2);
                receiveTime_TextView.setText(repairWorkDayBean.day+" "+timeStr);

                sendTime = repairWorkDayBean.standardDay+" "+timeStr;


            }
        }).setDividerColor(Color.BLACK)
                .setTextColorCenter(0xFF057FED)
                .setContentTextSize(20).build();


        // The picker opens on the previous choice. The label is split at the first space into the
        // day label and the slot, and both are matched again against the new lists.
        int pos1 = 0;
        int pos2 = 0;
        String receiveTimeStr = receiveTime_TextView.getText().toString().trim();
        if (!TextUtils.isEmpty(receiveTimeStr)){
            String[] receiveTimeStrArr = receiveTimeStr.split(" ");
            for (int i = 0; i < workDayList.size(); i++) {
                RepairWorkDayBean repairWorkDayBean = workDayList.get(i);
                // A day label that no longer appears, for example a previous "today", leaves pos1
                // at 0. The slot is then searched for in the first day's list.
                if (receiveTimeStrArr[0].equals(repairWorkDayBean.day)) {
                    pos1 = i;
                    break;
                }
            }
            ArrayList<String> timeList = workDayList.get(pos1).timeList;
            if (FormatUtil.checkListEmpty(timeList)){
                for (int i = 0; i < timeList.size(); i++) {
                    String time = timeList.get(i);
                    if (receiveTimeStrArr[1].equals(time)) {
                        pos2 = i;
                        break;
                    }
                }
            }
        }
        // A slot missing from the matched day leaves pos2 at 0.
        mOptions.setSelectOptions(pos1,pos2);
        mOptions.setPicker(workDayList,timeLists);
        mOptions.show();
    }

    //监听radio
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The door layout holds the courier and pickup-time fields. check() uses the same checked
        // radio id to decide whether those fields are required.
        if (checkedId == R.id.door_RadioButton) {
            door_LinearLayout.setVisibility(View.VISIBLE);
        } else if (checkedId == R.id.own_RadioButton) {
            door_LinearLayout.setVisibility(View.GONE);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the address-book request (code 98) with RESULT_OK is handled.
        if (RESULT_OK == resultCode && 98 == requestCode) {
            //选完地址
            address = data.getParcelableExtra("MallAddress");
            senderName_TextView.setText(FormatUtil.checkValue(address.name));
            senderPhone_TextView.setText(FormatUtil.checkValue(address.phone));

            // The area has "/" removed and the detail address appended. For example, an area "A/B"
            // with address "C" shows "ABC".
            senderAddress_TextView.setText(FormatUtil.checkValue(address.area).replace("/", "")+FormatUtil.checkValue(address.address));
            // The shop is looked up again by the combined sender address. This can replace the
            // shop chosen from the location, and it resets the courier choice.
            maintainPercelShop(senderAddress_TextView.getText().toString().trim());


        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String text) {

    }



    //定位
    private void checkLocation() {
        // Asks for fine and coarse location plus phone state. Location starts only after the
        // grant, and a denial leaves the cached location untouched.
        checkPermission(this, new AcpListener() {
            @Override
            public void onGranted() {
                initLocation();
            }

            @Override
            public void onDenied(List<String> permissions) {

            }
        }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);

    }


    public void checkPermission(Context context, AcpListener listener, String... permission) {
        Acp.getInstance(context).request(new AcpOptions.Builder().setPermissions(permission).build(), listener);
    }

    private void initLocation() {
        // 对 locationManager 进行初始化
        locationManager = TencentLocationManager.getInstance(this);
        // 设置坐标系为 gcj-02
        locationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);

        // 创建定位请求
        locationRequest = TencentLocationRequest.create();
        // 设置定位周期(位置监听器回调周期)为 60s
        locationRequest.setInterval(60000);
        // Updates come every 60 s at administrative-area level, so callbacks carry the province
        // and city that the shop lookup uses. Listener callbacks run on the main looper.
        locationRequest.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);
        locationRequest.setAllowGPS(true);

        // 注册位置监听器
        int error = locationManager.requestLocationUpdates(locationRequest, this, Looper
                .getMainLooper());
        // Only codes 1 to 3 produce a toast. Any other return value is passed over without a
        // message.
        switch (error) {
            case 1:
                Toast.makeText(this, "设备缺少使用腾讯定位服务需要的基本条件", Toast.LENGTH_SHORT)
                        .show();
                break;
            case 2:
                Toast.makeText(this, "manifest 中配置的 key 不正确", Toast.LENGTH_SHORT)
                        .show();
                break;
            case 3:
                Toast.makeText(this, "自动加载libtencentloc.so失败", Toast.LENGTH_SHORT)
                        .show();
                break;
            default:
                break;
        }
    }

    /**
     * Nulling both fields after removing the listener makes a second call do nothing.
     */
    private void stopLocation() {
        if (locationManager != null) {
            // 移除监听器
            locationManager.removeUpdates(this);
        }
        locationManager = null;
        locationRequest = null;
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
        // A fix is used only when the error code is ERROR_OK and the location is not null.
        if (i == TencentLocation.ERROR_OK && tencentLocation != null) {
            double latitude = tencentLocation.getLatitude();
            double longitude = tencentLocation.getLongitude();
            // Fixes whose latitude or longitude is zero or negative are ignored, so only fixes
            // with both values positive are cached.
            if (latitude <= 0 || longitude <= 0){
                return;
            }
            MtLocation mtLocation = new MtLocation();
            mtLocation.setLatitude(tencentLocation.getLatitude());
            mtLocation.setLongitude(tencentLocation.getLongitude());
            mtLocation.setProvince(tencentLocation.getProvince());
            mtLocation.setCity(tencentLocation.getCity());
            AppCache.getInstance().setLocation(mtLocation);
            // The first good fix is cached, then updates stop. A form already built keeps its
            // shop; a screen opened before any fix is built again from this fix.
            stopLocation();
            if (location == null && !isFinishing()) {
                recreate();
            }

        }

    }
}
