/*
 * Shows the members of one topic group as a list with section headers and a letter side bar,
 * filters it by a local search, and lets the group creator or an admin change member roles and
 * mute status. startAction passes topicId, creatorId and role as Intent extras; initView wires the
 * toolbar, search box, list and side bar, reads those extras, then calls refresh().
 * groupTopicMemberList fetches the members and filledData labels them; they are sorted, kept in
 * notices and shown through the adapter with a TopicMemberTitleItemDecoration built over the same
 * list. notices is the full list that localSearch filters and that clearing the search restores. A
 * role or status change answered with 200 calls refresh() again to reload everything.
 */
package com.im.doc.sharedentist.maiquan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.baselibrary.view.RecycleViewDivider;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.TopicMember;
import com.im.doc.sharedentist.bean.TopicMemberPinyinComparator;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.friend.FriendDetailActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.PinyinUtils;
import com.im.doc.sharedentist.view.TopicMemberTitleItemDecoration;
import com.im.doc.sharedentist.view.TopicMemberWaveSideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MemberListActivity extends BaseActivity{
    @BindView(R.id.search_EditText)
    EditText search_EditText;
    @BindView(R.id.clear_ImageView)
    ImageView clear_ImageView;
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.sideBar)
    TopicMemberWaveSideBar sideBar;
    /**
     * Constructed over notices, so it is removed whenever the adapter holds a filtered subset, and
     * it is rebuilt when notices is shown again.
     */
    private TopicMemberTitleItemDecoration mDecoration;
    private TopicMemberPinyinComparator mComparator = new TopicMemberPinyinComparator();
    /**
     * The three keys are shared by startAction, which writes the extras, and initView, which reads
     * them back.
     */
    private static String TOPICID="topicId";
    private static String CREATORID="creatorId";
    private static String ROLE="role";
    /**
     * Full, sorted member list from the last successful fetch; it stays null until then, and
     * localSearch returns early while it is null.
     */
    List<TopicMember> notices;
    private MultipleItemQuickAdapter adapter;
    String topicId;
    String creatorId;
    int role;//当前登录用户在群组内的权限, 1 代表管理员

    /**
     * Any role other than 1 grants no admin actions; initView falls back to 0 when the extra is
     * missing.
     */
    public static void startAction(Context context,String topicId,String creatorId,int role){
        Intent intent=new Intent(context,MemberListActivity.class);
        intent.putExtra(TOPICID,topicId);
        intent.putExtra(CREATORID,creatorId);
        intent.putExtra(ROLE,role);
        context.startActivity(intent);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_member_list;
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
        TextView title_TextView=toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("成员列表");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        // Created before the listeners below, because the text watcher and the side bar lookup
        // both use it.
        adapter=new MultipleItemQuickAdapter();
        search_EditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. An empty or blank keyword still returns true
                // without filtering.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = search_EditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyword)) {
                        localSearch(keyword);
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
                // This runs on every edit, including setText("") from the clear button and from a
                // role change, so typing filters live and the search action only repeats it.
                String keyword = s.toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    clear_ImageView.setVisibility(View.GONE);
                    //展示全部数据
                    if (notices != null) {
                        if (mDecoration!=null){
                            recy.removeItemDecoration(mDecoration);
                        }
                        // Rebuilt here because localSearch removed the decoration while results
                        // were shown.
                        mDecoration= new TopicMemberTitleItemDecoration(MemberListActivity.this, notices);
                        recy.addItemDecoration(mDecoration);
                        adapter.replaceData(notices);
                    }
                } else {
                    clear_ImageView.setVisibility(View.VISIBLE);
                    localSearch(keyword);
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recy.setLayoutManager(layoutManager);

        // This divider is added once and is never removed, unlike mDecoration.
        recy.addItemDecoration(new RecycleViewDivider(this,1,1,getResources().getColor(R.color.driver_line)));
        adapter.bindToRecyclerView(recy);//RecyclerView关联adapter
        sideBar.setOnTouchLetterChangeListener(new TopicMemberWaveSideBar.OnTouchLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                // 该字母首次出现的位置
                int position = getPositionForSection(letter.charAt(0));
                // -1 means no row's label starts with that character, and the scroll is left
                // unchanged.
                if (position != -1) {
                    // An offset of 0 places the first matching row at the top of the list.
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });
        // Extras are read only after the listeners are set. refresh() starts an asynchronous
        // fetch, so the list stays empty until its callback.
        topicId=getIntent().getStringExtra(TOPICID);
        creatorId=getIntent().getStringExtra(CREATORID);
        role=getIntent().getIntExtra(ROLE,0);
        refresh();
    }
    /**
     * A member matches when its nickName contains the keyword as typed, or else when its
     * nickNamePinyin starts with the lowercased keyword. For example, "Zh" is tested as "Zh"
     * against nickName and as "zh" against the pinyin. Results keep the order of notices and go
     * into a new list, so notices itself is unchanged.
     */
    private void localSearch(String keyword){
        // Text typed before the first fetch is not filtered and leaves the list as it is.
        if (notices==null){return;}
        ArrayList<TopicMember> data=new ArrayList<>();
        for (TopicMember mMaiQuan : notices) {
            if (mMaiQuan.nickName != null && mMaiQuan.nickName.contains(keyword)) {
                data.add(mMaiQuan);
            } else {
                // The keyword is lowercased only on the pinyin path; the nickname test always
                // uses the keyword as typed.
                String lowerKeyword=keyword.toLowerCase();
                String mp = mMaiQuan.nickNamePinyin;
                if(!TextUtils.isEmpty(mp)&&mp.startsWith(lowerKeyword))
                {
                    data.add(mMaiQuan);
                }
            }
        }
        // Not re-added here; the empty-text branch of the watcher restores it together with
        // notices.
        if (mDecoration!=null){
            recy.removeItemDecoration(mDecoration);
        }
        adapter.setNewData(data);
    }
    /*设置群组成员的角色*/
    private void groupTopicMemberRole(String opUid,String role){
        BaseInterfaceManager.groupTopicMemberRole(this, topicId, opUid, role, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer result, String param) {
                if ( result==200){
                    search_EditText.setText("");
                    refresh();
                }
            }

        });
    }
    /*设置群成员的状态*/
    private void groupTopicMemberStatus(String opUid,final int status){
        BaseInterfaceManager.groupTopicMemberStatus(this,topicId,opUid,status+"",new Listener<Integer,String>(){
            @Override
            public void onCallBack(Integer result, String param) {
                if(result==200){
                    if (status==1){
                        ToastUitl.showShort("此用户取消禁言成功");
                    }else {
                        ToastUitl.showShort("此用户禁言成功");
                    }
                    refresh();
                }
            }
        });
    }
    /**
     * Refetches the members of the topicId taken from the Intent.
     */
    private void refresh(){
        groupTopicMemberList(topicId);
    }
    /**
     * Binds each TopicMember into R.layout.topic_member_item. The click listeners are recreated on
     * every bind, so they use the item currently bound to the recycled row.
     */
    public class MultipleItemQuickAdapter extends BaseQuickAdapter<TopicMember,BaseViewHolder> {
        public MultipleItemQuickAdapter(){
            super(R.layout.topic_member_item);
        }
        @Override
        protected void convert(BaseViewHolder helper,TopicMember item) {
            LinearLayout contentLayout=helper.getView(R.id.ll_content);
            TextView deleteTextView=helper.getView(R.id.delete_TextView);
            // The content layout is looked up with a null check, and only the uid is copied into
            // the User passed to FriendDetailActivity.
            if (contentLayout!=null){
                contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(MemberListActivity.this,FriendDetailActivity.class);
                        User user=new User();
                        user.uid=item.uid+"";
                        intent.putExtra("user",user);
                        startActivity(intent);
                    }
                });
            }

            ImageView picImageView=helper.getView(R.id.pic_ImageView);
            ImageLoaderUtils.displayCornerAvatar(MemberListActivity.this,picImageView,item.userPhoto);
            TextView nickNameTextView=helper.getView(R.id.nickName_TextView);
            // Only the creator gets the suffix; a member for whom BaseUtil.isAdmin is true gets
            // the same plain text as everyone else.
            if((item.uid+"").equals(creatorId)|| BaseUtil.isAdmin(item.uid+"")){
                if ((item.uid+"").equals(creatorId)){
                    nickNameTextView.setText(FormatUtil.checkValue(item.nickName)+"  (群主)");
                }else{
                    nickNameTextView.setText(FormatUtil.checkValue(item.nickName));
                }
            }else{
                nickNameTextView.setText(FormatUtil.checkValue(item.nickName));
            }
            TextView keyword_TextView=helper.getView(R.id.keyword_TextView);
            String keyWord=item.userKeywords;
            SpannableString sp;
            // Empty keywords show a single space instead of leaving old text from a recycled row.
            if (TextUtils.isEmpty(keyWord)){
                keyword_TextView.setText(" ");
            }else{
                // Each keyword becomes a piece of a leading space, the keyword and two spaces. For
                // userKeywords "ab,c" the loop builds " ab  , c  ,". Java's split drops trailing
                // empty strings, so "ab," yields only "ab".
                String[] key=keyWord.split(",");
                keyWord="";
                for (int i=0;i<key.length;i++){
                    keyWord+= " "+key[i]+"  ,";
                }
                // Only the final comma is dropped, giving " ab  , c  ". The pieces " ab  " (5
                // chars) and " c  " (4 chars) are then joined into " ab   c  " (9 chars).
                keyWord=keyWord.substring(0,keyWord.length()-1);
                String[] k=keyWord.split(",");
                keyWord=keyWord.replaceAll(",","");
                sp=new SpannableString(keyWord);
                int a=0;
                for (int j=0;j<k.length;j++){
                    // b is the end of the current piece. Spanning [a, b-1) colours " ab " over
                    // [0,4) and " c " over [5,8), leaving one uncoloured space between chips.
                    int b=k[j].length()+a;
                    ForegroundColorSpan colorSpan=new ForegroundColorSpan(getResources().getColor(R.color.colorAccent));
                    sp.setSpan(colorSpan,a,b-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    BackgroundColorSpan backgroundColor=new BackgroundColorSpan(Color.parseColor("#EAF9FA"));
                    sp.setSpan(backgroundColor,a,b-1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    a=b;
                }
                keyword_TextView.setText(sp);
            }


            LinearLayout actionLayout=helper.getView(R.id.action_LinearLayout);
            ImageView actionImageView=helper.getView(R.id.action_ImageView);
            TextView actionTextView=helper.getView(R.id.action_TextView);
            // Visibility is set on every branch because rows are recycled. The creator sees an
            // action on every row: remove admin for admins, unmute for muted members, and set
            // admin otherwise. An admin (role 1) sees it only on muted members, and everyone else
            // sees none.
            if (AppCache.getInstance().getUser().uid.equals(creatorId)||role==1){
                //群主可以对管理员跟普通成员进行写操作(管理员或者禁言或者取消禁言)
                if (AppCache.getInstance().getUser().uid.equals(creatorId)){
                    //当前登录用户是群主身份
                    actionLayout.setVisibility(View.VISIBLE);
                    if (item.role==1){
                        //管理员身份
                        actionTextView.setText("取消管理");
                        actionLayout.setBackgroundResource(R.drawable.fillet128);
                        actionImageView.setImageResource(R.drawable.maiquan_icon_member_manage_abolish);
                    }else{
                        //普通成员
                        if (item.status==0){
                            //0:被禁言
                            actionTextView.setText("取消禁言");
                            actionLayout.setBackgroundResource(R.drawable.fillet128);
                            actionImageView.setImageResource(R.drawable.maiquan_icon_member_shutup);
                        }else{
                            //正常状态
                            actionTextView.setText("设为管理");
                            actionLayout.setBackgroundResource(R.drawable.fillet133);
                            actionImageView.setImageResource(R.drawable.maiquan_icon_member_manage_set);
                        }

                    }

                }else{
                    //当前登录用户是管理员身份
                    if (item.status==0){
                        //0:被禁言
                        actionLayout.setVisibility(View.VISIBLE);
                        actionTextView.setText("取消禁言");
                        actionLayout.setBackgroundResource(R.drawable.fillet128);
                        actionImageView.setImageResource(R.drawable.maiquan_icon_member_shutup);
                    }else{
                        actionLayout.setVisibility(View.GONE);
                    }
                }
            } else{
                //普通成员不能进行写操作
                actionLayout.setVisibility(View.GONE);
            }
            // Repeats the display conditions so that the request sent matches the label shown.
            // Rows with an empty nickName do nothing when clicked.
            actionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(item.nickName)){
                        //当前登录用户是群主身份
                        if (AppCache.getInstance().getUser().uid.equals(creatorId)){
                            if (item.role==1){
                                //当前点击用户为管理员身份:执行取消管理
                                groupTopicMemberRole(item.uid+"","0");
                            }else{
                                //当前点击用户为普通成员
                                if (item.status==0){
                                    //当前用户被禁言:执行取消禁言
                                    groupTopicMemberStatus(item.uid+"",1);
                                }else{
                                    //当前用户处于正常状态:执行设为管理操作
                                    groupTopicMemberRole(item.uid+"","1");
                                }
                            }
                        }else{
                            //当前用户为管理员身分
                            if (role==1){
                                // An admin can only unmute; clicks on unmuted rows send nothing.
                                if (item.status==0){
                                    groupTopicMemberStatus(item.uid+"",1);
                                }
                            }
                        }
                    }
                }
            });
        }
    }
    /*qureyTopicMember列表*/
    private void groupTopicMemberList(String topicId){
        BaseInterfaceManager.groupTopicMemberList(this, topicId, new Listener<Integer, List<TopicMember>>() {
            @Override
            public void onCallBack(Integer result, List<TopicMember> topicMembers) {
                if (result == 200){
                    if (topicMembers.size()==0){
                        adapter.setEmptyView(R.layout.base_empty_layout);
                    }
                    // notices is reassigned even when the following check fails, so search then
                    // works on the unsorted list.
                    notices=filledData(topicMembers);
                    if(FormatUtil.checkListEmpty(notices)) {
                        // 根据a-z进行排序源数据
                        Collections.sort(notices, mComparator);
                        if (mDecoration!=null){
                            recy.removeItemDecoration(mDecoration);
                        }
                        mDecoration= new TopicMemberTitleItemDecoration(MemberListActivity.this, notices);
                        recy.addItemDecoration(mDecoration);

                        adapter.setNewData(notices);

                    }

                }
            }

        });

    }
    /**
     * Changes the given members in place and returns a new list of the same objects. The local
     * role (1 when the current user is the creator) shadows the field and is written to every
     * item's itemType. Labels are chosen as follows: admins get "管理员", muted members get "禁言成员",
     * and others get the uppercase first pinyin letter, or "#" if it is not A to Z. For example,
     * pinyin "zhang" gives "Z". An empty nickName or pinyin gives "#", and nickNamePinyin stays
     * unset, so such members can match search only by nickName.
     */
    private List<TopicMember> filledData(List<TopicMember> topicMembers){
        List<TopicMember> filterList=new ArrayList<>();
        int role=AppCache.getInstance().getUser().uid.equals(creatorId)?1:0;
        for(TopicMember sortModel:topicMembers){
            sortModel.itemType=role;
            if(!TextUtils.isEmpty(sortModel.nickName)){
                String pingyin= PinyinUtils.getPingYin(sortModel.nickName);
                if(!TextUtils.isEmpty(pingyin)){
                    sortModel.nickNamePinyin=pingyin;
                    String sortStr = pingyin.substring(0, 1).toUpperCase();
                    if(sortModel.role==1){
                        sortModel.letters="管理员";
                    }else{

                        if (sortModel.status==0){
                            //被禁言成员
                            sortModel.letters="禁言成员";
                        }else{
                            if (sortStr.matches("[A-Z]")) {
                                sortModel.letters=sortStr.toUpperCase();
                            } else {
                                sortModel.letters="#";
                            }
                        }

                    }
                }else{
                    sortModel.letters="#";
                }
            }else{
                sortModel.letters="#";
            }

            filterList.add(sortModel);
        }
        return filterList;
    }
    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     * 根据首字母找position
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            TopicMember sortModel = adapter.getItem(i);
            String  l=sortModel.letters;
            char firstChar = l.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }
    @Override
    public void attachPresenterView() {
    }
    /**
     * Clearing the text triggers afterTextChanged, which hides this button and restores the full
     * list.
     */
    @OnClick({R.id.clear_ImageView})
    public void OnClick(View view){
        switch (view.getId()){
            case R.id.clear_ImageView:
                search_EditText.setText("");
                break;
        }
    }
}
