/*
 * Loads customers of a given type through BaseInterfaceManager, keeps only those with a nickname,
 * fills in their pinyin and a one-letter group, then sorts them and shows them in a RecyclerView
 * with letter headings and a side letter bar for jumping. Users tick customers one at a time or
 * with the toolbar toggle. They can filter by name or pinyin prefix, and the confirm button opens
 * SendQuanFaMsgActivity with the ticked customers and the text that was passed in. customerList
 * holds the full sorted list, while the adapter may hold a filtered subset of it. The tick state
 * lives on the Customer objects shared by both, and each search or clearing of the search resets
 * it.
 */
package com.im.doc.sharedentist.guanjia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.AntiShakeUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.baselibrary.view.RecycleViewDivider;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.guanjia.bean.Customer;
import com.im.doc.sharedentist.guanjia.util.CustomerPinyinComparator;
import com.im.doc.sharedentist.guanjia.view.CustomerTitleItemDecoration;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.PinyinUtils;
import com.im.doc.sharedentist.view.TopicMemberWaveSideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChooseCustomerActivity extends BaseActivity {
   private static String TYPE="type";
   private static String SENDCONTENT="sendcontent";
   String sendcontent;
   String type;
   int curpage=1;
   /**
    * Together with curpage, which stays at 1, this asks for everything in one request of up to
    * 999999 rows.
    */
   int pageSize=999999;
   @BindView(R.id.search_EditText)
   EditText search_EditText;
   @BindView(R.id.clear_ImageView)
   ImageView clear_ImageView;
   @BindView(R.id.recy)
   RecyclerView recy;
   @BindView(R.id.sideBar)
   TopicMemberWaveSideBar sideBar;
   private CustomerTitleItemDecoration mDecoration;
   //根据拼音来排列姓名
   private CustomerPinyinComparator mComparator = new CustomerPinyinComparator();
    /**
     * Full sorted result of the last successful load. It stays null until then, and localSearch
     * and the clear-search path both check for that.
     */
    List<Customer> customerList;
    TextView right_TextView;
    /**
     * This overload puts no SENDCONTENT extra, so sendcontent reads back as null in initView.
     */
    public static void startAction(Context context, String type) {
        Intent intent=new Intent(context, ChooseCustomerActivity.class);
        intent.putExtra(TYPE,type);
        context.startActivity(intent);
    }
    public static void startAction(Context context, String type,String sendcontent) {
        Intent intent=new Intent(context, ChooseCustomerActivity.class);
        intent.putExtra(TYPE,type);
        intent.putExtra(SENDCONTENT,sendcontent);
        context.startActivity(intent);
    }
    /**
     * The adapter's Customer objects are the same instances as in customerList, so toggling
     * isCheck here also marks the customer in the full list.
     */
    BaseQuickAdapter adapter=new BaseQuickAdapter<Customer, BaseViewHolder>(R.layout.guanjia_choose_customer_list_item) {
        @Override
        protected void convert(BaseViewHolder helper, Customer item) {
            CheckBox choose_CheckBox= helper.getView(R.id.choose_CheckBox);
            // Rows are recycled, so the checkbox must be set from the model on every bind, or it
            // would show the tick of a previous customer.
            choose_CheckBox.setChecked(item.isCheck);
            helper.getView(R.id.choose_LinearLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The whole row toggles the box, and the model is then copied from the box's
                    // new state so the two cannot drift.
                    choose_CheckBox.setChecked(!choose_CheckBox.isChecked());
                    item.isCheck=choose_CheckBox.isChecked();

                    List<Customer> data=getData();
                    int count=0;
                    for(Customer customer:data){
                        if(customer.isCheck){
                            count++;
                        }
                    }
                    // Recounts the ticks across the adapter's current data. If every row is
                    // ticked, the toggle shows "取消" (deselect); otherwise it shows "全选" (select
                    // all). For example, 3 of 3 ticked gives "取消", and 2 of 3 gives "全选".
                    right_TextView.setText(count==data.size()?"取消":"全选");
                }
            });
            ImageView photo_ImageView=helper.getView(R.id.photo_ImageView);
            ImageLoaderUtils.displayRound(ChooseCustomerActivity.this,photo_ImageView,item.photo);
            helper.setText(R.id.nickName_TextView,FormatUtil.checkValue(item.nickName))
                    .setText(R.id.phone_TextView,FormatUtil.checkValue(item.phone));
        }
    };
    @Override
    public int getLayoutId() {
        return R.layout.guanjia_activity_choose_customer;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView pagetitleName = (TextView) toolbar.findViewById(R.id.title_TextView);
        pagetitleName.setText("选择客户");
        right_TextView=toolbar.findViewById(R.id.right_TextView);
        right_TextView.setText("全选");
        right_TextView.setVisibility(View.VISIBLE);
        right_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skips the tap when AntiShakeUtil.check reports a repeat for this id within 500.
                if (AntiShakeUtil.check(view.getId(), 500)) return;
                // The label itself is the toggle state. When it reads "全选", every visible row is
                // ticked and the label flips to "取消"; otherwise every row is unticked and the
                // label flips back.
                String status=right_TextView.getText().toString().trim();
                List<Customer> data=adapter.getData();
                if(FormatUtil.checkListEmpty(data)){
                    for(Customer customer:data){
                        customer.isCheck="全选".equals(status);
                    }
                    adapter.notifyDataSetChanged();
                }
                right_TextView.setText("全选".equals(status)?"取消":"全选");
            }
        });
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        Intent intent=getIntent();
        // type picks which customer list the server returns, and sendcontent is only handed on to
        // SendQuanFaMsgActivity on confirm.
        type=intent.getStringExtra(TYPE);
        sendcontent=intent.getStringExtra(SENDCONTENT);
        search_EditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is consumed. An empty or blank keyword does nothing, but the
                // key still counts as handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyWord=search_EditText.getText().toString().trim();
                    if(!TextUtils.isEmpty(keyWord)){
                        localSearch(keyWord);
                    }
                    return true;
                }
                return false;
            }
        });
        search_EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword=s.toString().trim();
                // Emptying the box restores the full list. The old heading decoration is removed
                // before the new one is added so that two are never stacked, and all ticks are
                // cleared.
                if(TextUtils.isEmpty(keyword)){
                    clear_ImageView.setVisibility(View.GONE);
                    if(customerList!=null){
                        if(mDecoration!=null){
                            recy.removeItemDecoration(mDecoration);
                        }
                        mDecoration = new CustomerTitleItemDecoration(ChooseCustomerActivity.this, customerList);
                        recy.addItemDecoration(mDecoration);
                        for(Customer customer:customerList){
                            customer.isCheck=false;
                        }
                        adapter.replaceData(customerList);
                    }
                }else {
                    clear_ImageView.setVisibility(View.VISIBLE);
                    localSearch(keyword);
                }
            }
        });
        // The divider is added once here and is never removed. Only the letter-heading decoration
        // is swapped when the list changes.
        recy.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.driver_line3)));
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        recy.setLayoutManager(linearLayoutManager);
        adapter.bindToRecyclerView(recy);

        sideBar.setOnTouchLetterChangeListener(new TopicMemberWaveSideBar.OnTouchLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                //该字母首次出现的位置
                int position = getPositionForSection(letter.charAt(0));
                // getPositionForSection returns -1 when no row in the current data starts with
                // that letter, and the list then stays where it is.
                if (position != -1) {
                    linearLayoutManager.scrollToPositionWithOffset(position,0);
                }
            }
        });
        // The load runs once, at the end of setup, so its callback finds the adapter already bound
        // and the decorations in place.
        managerGroupMsgUserList(type);
    }
     /**
      * Does nothing before the first load. Every customer is unticked whether or not it matches,
      * so leaving a search never carries old ticks along.
      */
     private void localSearch(String keyword) {
         if(customerList==null) return;
      List<Customer> dataselect=new ArrayList<>();
       for(Customer bean:customerList){
            final String customername = bean.nickName;//客户名字

            bean.isCheck=false;
            // filledData drops customers with an empty nickName, so nickName is never null here. A
            // name match is a plain substring test on the raw keyword.
            if(customername.contains(keyword)){
                dataselect.add(bean);
            }else {
                // Only the pinyin test uses the lowercased keyword, and it matches on the start of
                // the pinyin. For example, keyword "Zh" matches pinyin beginning "zh".
                String lowerKeyword=keyword.toLowerCase();
                final String customerpinyin = bean.nickNamePinyin;//客户名字拼音
                if (!TextUtils.isEmpty(customerpinyin) && customerpinyin.startsWith(lowerKeyword)) {
                    dataselect.add(bean);
                }
            }

        }
       // The filtered list is shown without letter headings, because the decoration was built for
       // the full list's positions.
       if(mDecoration!=null) {
           recy.removeItemDecoration(mDecoration);
       }
       adapter.setNewData(dataselect);
     }
    private void managerGroupMsgUserList(String type) {
        BaseInterfaceManager.managerGroupMsgUserList(this,type, curpage, this.pageSize, new Listener<Integer, List<Customer>>() {
            @Override
            public void onCallBack(Integer integer, List<Customer> customers) {
                // Any non-200 code or null list leaves the screen as it was, with no message.
                if(200==integer&&customers!=null){
                    // The empty view is set only when the first page returns no customers at all.
                    if(curpage==1&&customers.size()==0){
                        adapter.setEmptyView(R.layout.base_empty_layout);
                    }
                    customerList=filledData(customers);
                    if(FormatUtil.checkListEmpty(customerList)){
                        // The list is sorted before the decoration is built and the adapter
                        // filled, so both see the same order.
                        Collections.sort(customerList,mComparator);
                        if(mDecoration!=null){
                            recy.removeItemDecoration(mDecoration);
                        }
                        mDecoration = new CustomerTitleItemDecoration(ChooseCustomerActivity.this, customerList);
                        recy.addItemDecoration(mDecoration);
                        adapter.setNewData(customerList);
                    }
                }
            }
        });
    }

    @Override
    public void attachPresenterView() {

    }
    @OnClick({R.id.clear_ImageView,R.id.sure_TextView})
    public void OnClick(View view){
        switch (view.getId()){
            case R.id.clear_ImageView:
                search_EditText.setText("");
                break;
            case R.id.sure_TextView:
                // Collects ticks from the adapter's current data, so when a search is active only
                // the visible, filtered customers can be sent.
                List<Customer> data=adapter.getData();
                ArrayList<Customer> select=new ArrayList<>();
                for(Customer customer:data){
                    if(customer.isCheck){
                        select.add(customer);
                    }
                }
                // Confirming with nothing ticked only shows the toast "请选择客户" and keeps the screen
                // open.
                if(select.size()==0)
                    ToastUitl.showShort("请选择客户");
                else {
                    // Hands the selection and sendcontent on, then finishes, so Back from the next
                    // screen skips this picker.
                    SendQuanFaMsgActivity.startAction(this,select,sendcontent);
                    finish();
                }
                break;
        }
    }
    /**
     * 拼音排序的时候必须对每个用户的名字进行整理
     */
    private List<Customer> filledData(List<Customer> date) {
        // Works on the server's Customer objects in place. Each kept bean gets nickNamePinyin and
        // letters, and beans whose nickName is empty are left out of the result.
        List<Customer> mSortList = new ArrayList<>();

        for (int i = 0; i < date.size(); i++) {
            Customer bean = date.get(i);
            if(!TextUtils.isEmpty(bean.nickName)){
                String pinyin = PinyinUtils.getPingYin(bean.nickName);
                if(!TextUtils.isEmpty(pinyin)){
                    bean.nickNamePinyin=pinyin;
                    // The group letter is the upper-cased first pinyin character. For example,
                    // pinyin "zhangsan" gives "Z", while a first character outside A–Z gives "#".
                    String sortString = pinyin.substring(0, 1).toUpperCase();
                    // 正则表达式 判断开头字母是否是英文
                    if (sortString.matches("[A-Z]")) {
                        bean.letters = sortString.toUpperCase();
                    } else {
                        bean.letters = "#";
                    }
                }else {
                    // An empty pinyin still keeps the customer, grouped under "#".
                    bean.letters = "#";
                }
                mSortList.add(bean);
            }

        }
        return mSortList;

    }
    /**
     * 根据首字母来获取第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Linear scan over whatever the adapter holds now, so after a search the position refers
        // to the filtered list. It returns the first index whose group letter equals section.
        for (int i = 0; i < adapter.getData().size(); i++) {
            Customer customer= (Customer) adapter.getItem(i);
            // letters is always set by filledData to "A"–"Z" or "#", so charAt(0) has a character
            // to read.
            String sortStr = customer.letters.toUpperCase();
            char firstChar = sortStr.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

}
