/*
 * Shows the user's address book as a contact list grouped by initial, with local search and a
 * follow or invite action on each row. initView wires the search box and the list, then interBook
 * fetches the contacts. Its callback runs filledData to set each entry's pinyinName and letters,
 * sorts the entries with MyBookPinyinComparator and attaches a MyNoticeTitleItemDecoration built
 * over them. The result is kept in notices: localSearch filters it, and the text watcher restores
 * it when the box is emptied. Rows with uid above 0 show an avatar and follow state; other rows
 * show an invite button.
 */
package com.im.doc.sharedentist.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.baselibrary.view.RecycleViewDivider;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Notice;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.friend.FriendDetailActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyContactsBookActivity extends BaseActivity {
    @BindView(R.id.search_EditText)
    EditText search_EditText;
    @BindView(R.id.clear_ImageView)
    ImageView clear_ImageView;
    @BindView(R.id.recy)
    RecyclerView recy;
    /**
     * Never advanced here, so the single request always asks for page 1, and the very large
     * pageSize below fetches the whole book in one call.
     */
    int curpage = 1;
    int pageSize = 999999999;
    private MyBookPinyinComparator mComparator = new MyBookPinyinComparator();
    private MyNoticeTitleItemDecoration mDecoration;
    /**
     * Full annotated and sorted list from the last successful load. It stays null until then, so
     * localSearch and the empty-text branch do nothing.
     */
    List<Notice> notices;
    /**
     * Name width limits set in initView from the screen width minus mm2px(186) for rows without an
     * account (wzc) or mm2px(136) for registered users (zc).
     */
    int nameMaxWith_wzc;
    int nameMaxWith_zc;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_contacts_book;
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
        TextView title_TextView = toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("通讯录");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        //键盘上的搜索
        search_EditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A blank search is still consumed so the keyboard does nothing further, while
                // other editor actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String value = search_EditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(value)) {
                        localSearch(value);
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
                String value = s.toString().trim();
                // Clearing the box restores the full list. The old decoration is removed before a
                // new one is added so headers are never drawn twice.
                if (TextUtils.isEmpty(value)) {
                    clear_ImageView.setVisibility(View.GONE);
                    if (notices != null) {
                        if (mDecoration != null) {
                            recy.removeItemDecoration(mDecoration);
                        }
                        mDecoration = new MyNoticeTitleItemDecoration(MyContactsBookActivity.this, notices);
                        recy.addItemDecoration(mDecoration);
                        madapter.replaceData(notices);
                    }
                } else {
                    // Any non-blank text filters at once, so the keyboard search action only
                    // repeats the same filter.
                    clear_ImageView.setVisibility(View.VISIBLE);
                    localSearch(value);
                }
            }
        });

        recy.setLayoutManager(new LinearLayoutManager(this));
        recy.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.black)));
        madapter.bindToRecyclerView(recy);
        // The width limits depend only on the screen width, so they are computed once here, before
        // convert uses them.
        int screenWith = DisplayUtil.getScreenWidth(this);
        nameMaxWith_wzc = screenWith - DisplayUtil.mm2px(this, 186);
        nameMaxWith_zc = screenWith - DisplayUtil.mm2px(this, 136);

        // The load starts only after the adapter is bound to recy, because its callback sets the
        // adapter's empty view and data.
        interBook();
    }

    /**
     * Keeps the entries whose nickName, name or phone contains the query as typed, checked in that
     * order; continue makes sure each entry is added at most once. Otherwise it keeps entries
     * whose pinyinName starts with the lowercased query, so only this last check ignores case.
     * Example: "Li" matches a name "Lily" through the name check, or a pinyinName "lisi" through
     * the prefix check.
     */
    private void localSearch(String value) {
        if (notices == null) {
            return;
        }
        ArrayList<Notice> result = new ArrayList<>();
        String lowerValue = value.toLowerCase();
        for (Notice notice : notices) {
            {
                String text = FormatUtil.checkValue(notice.nickName);
                if (text.contains(value)) {
                    result.add(notice);
                    continue;
                }
            }
            {
                String text = FormatUtil.checkValue(notice.name);
                if (text.contains(value)) {
                    result.add(notice);
                    continue;
                }
            }
            {
                String text = FormatUtil.checkValue(notice.phone);
                if (text.contains(value)) {
                    result.add(notice);
                    continue;
                }
            }
            String pinyinName = notice.pinyinName;
            if (!TextUtils.isEmpty(pinyinName)) {
                if (pinyinName.startsWith(lowerValue)) {
                    result.add(notice);
                    continue;
                }
            }
        }
        // The section decoration was built over notices, not over result, so it is removed while
        // filtered rows are shown. The empty-text branch attaches a fresh one.
        if (mDecoration != null) {
            recy.removeItemDecoration(mDecoration);
        }
        madapter.setNewData(result);
    }

    @Override
    public void attachPresenterView() {

    }

    /**
     * Fetches the address book and, on code 200, prepares it for display. Any other code leaves
     * the list as it was.
     */
    private void interBook() {
        BaseInterfaceManager.interBook(this, null, curpage, pageSize,
                new Listener<Integer, List<Notice>>() {
                    @Override
                    public void onCallBack(Integer code, List<Notice> response) {
                        if (code == 200) {
                            // The empty view is set only for an empty first page, and the response
                            // is still processed below.
                            if (curpage == 1 && response.size() == 0) {
                                madapter.setEmptyView(R.layout.base_empty_layout);
                            }
                            notices = filledData(response);
                            if (FormatUtil.checkListEmpty(notices)) {
                                // Sorting runs before the decoration and adapter receive notices,
                                // so both see entries in group order: 推荐, then A to Z, then #.
                                Collections.sort(notices, mComparator);
                                if (mDecoration != null) {
                                    recy.removeItemDecoration(mDecoration);
                                }
                                mDecoration = new MyNoticeTitleItemDecoration(MyContactsBookActivity.this, notices);
                                recy.addItemDecoration(mDecoration);
                                madapter.setNewData(notices);
                            }
                        }
                    }
                });
    }

    /**
     * Annotates each Notice in place and returns the same objects in a new list, in input order.
     * The display name is nickName, or name when nickName is empty. Its pinyin goes to pinyinName,
     * and its first character, upper-cased, becomes letters when it is A to Z. Entries that have a
     * pinyin and containKeyword 1 are grouped under 推荐 instead, and entries with no name or no
     * pinyin fall under #. Example: pinyin "li" gives "L", and pinyin "3d" gives "#".
     */
    private List<Notice> filledData(List<Notice> date) {
        List<Notice> mSortList = new ArrayList<Notice>();

        for (int i = 0; i < date.size(); i++) {
            Notice sortModel = date.get(i);

            String nickName = FormatUtil.checkValue(sortModel.nickName);
            if (TextUtils.isEmpty(nickName)) {
                nickName = FormatUtil.checkValue(sortModel.name);
            }

            if (!TextUtils.isEmpty(nickName)) {
                String pingYin = PinyinUtils.getPingYin(nickName);
                if (!TextUtils.isEmpty(pingYin)) {
                    sortModel.pinyinName = pingYin;
                    String sortString = pingYin.substring(0, 1).toUpperCase();
                    if (sortModel.containKeyword == 1) {
                        sortModel.letters = "推荐";
                    } else {
                        String regex = "[A-Z]";
                        if (sortString.matches(regex)) {
                            sortModel.letters = sortString.toUpperCase();
                        } else {
                            sortModel.letters = "#";
                        }
                    }
                } else {
                    sortModel.letters = "#";
                }
            } else {
                sortModel.letters = "#";
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    /**
     * Binds one contact row. Rows with uid above 0 show the avatar and a follow button. Other rows
     * show the name in place of the avatar, the sign view and an invite button. The listeners are
     * set again on every bind so they capture the current item.
     */
    BaseQuickAdapter<Notice, BaseViewHolder> madapter = new BaseQuickAdapter<Notice, BaseViewHolder>(R.layout.my_contacts_list_item) {
        @Override
        protected void convert(BaseViewHolder helper, final Notice item) {
            ImageView userPhotoImageView = helper.getView(R.id.userPhoto_ImageView);
            TextView userPhotoTextView = helper.getView(R.id.userPhoto_TextView);
            TextView nickNameTextView = helper.getView(R.id.nickName_TextView);
            TextView signTextView = helper.getView(R.id.sign_TextView);
            TextView followMe_TextView = helper.getView(R.id.followMe_TextView);
            String nickName;
            String name;

            if (item.uid > 0) {
                nickName = FormatUtil.checkValue(item.nickName);
                name = "(" + FormatUtil.checkValue(item.name) + ")";
                userPhotoImageView.setVisibility(View.VISIBLE);
                ImageLoaderUtils.displayCornerAvatar(MyContactsBookActivity.this, userPhotoImageView, item.userPhoto);
                userPhotoTextView.setVisibility(View.GONE);
                signTextView.setVisibility(View.GONE);
                if (item.followId > 0) {//已关注
                    followMe_TextView.setTextColor(ContextCompat.getColor(MyContactsBookActivity.this, R.color.base_black_font));
                    followMe_TextView.setBackgroundResource(R.drawable.fillet158);
                    followMe_TextView.setText("已关注");
                } else {
                    followMe_TextView.setTextColor(ContextCompat.getColor(MyContactsBookActivity.this, R.color.white));
                    followMe_TextView.setBackgroundResource(R.drawable.fillet91);
                    // Not yet followed: the button reads 回关 when the contact already follows the
                    // user (followMeId above 0), otherwise 关注.
                    followMe_TextView.setText(item.followMeId > 0 ? "回关" : "关注");
                }
                nickNameTextView.setMaxWidth(nameMaxWith_zc);
            } else {
                nickName = FormatUtil.checkValue(item.name);
                name = "";
                userPhotoImageView.setVisibility(View.GONE);
                userPhotoTextView.setVisibility(View.VISIBLE);
                userPhotoTextView.setText(FormatUtil.checkValue(item.name));
                signTextView.setVisibility(View.VISIBLE);
                followMe_TextView.setText("邀请");
                followMe_TextView.setTextColor(ContextCompat.getColor(MyContactsBookActivity.this, R.color.white));
                followMe_TextView.setBackgroundResource(R.drawable.fillet84);
                nickNameTextView.setMaxWidth(nameMaxWith_wzc);
            }

            // Colours the name: nickName in the dark font and, for registered users, the "(name)"
            // suffix in light grey. Example: nickName "Amy" and name "Li" give "Amy(Li)", dark
            // from 0 to 3 and grey from 3 to 7. Rows without an account have an empty suffix and
            // get only the first span.
            String text = FormatUtil.checkValue(nickName + name);
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.base_black_font)),
                    0, nickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (!TextUtils.isEmpty(name)) {
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.base_light_gray_font)),
                        nickName.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            nickNameTextView.setText(spannableString);
            helper.setText(R.id.phone_TextView, FormatUtil.checkValue(item.phone));

            // Only rows with an account open FriendDetailActivity, passing a User built from the
            // entry's uid, nickName and userPhoto.
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.uid > 0) {
                        Intent intent = new Intent(MyContactsBookActivity.this, FriendDetailActivity.class);
                        User user = new User();
                        user.uid = "" + item.uid;
                        user.nickName = item.nickName;
                        user.photo = item.userPhoto;
                        intent.putExtra("user", user);
                        startActivity(intent);
                    }
                }
            });

            helper.getView(R.id.followMe_TextView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For an account, the button acts only while followId is 0, so taps on 已关注
                    // rows do nothing. For a contact without an account, it sends an SMS invite to
                    // item.phone with the current user's nickName.
                    if (item.uid > 0) {
                        if (item.followId == 0) {
                            BaseInterfaceManager.inter(MyContactsBookActivity.this,
                                    AppCache.getInstance().getUser().uid, "" + item.uid, null,
                                    new Listener<Integer, String>() {
                                        @Override
                                        public void onCallBack(Integer code, String response) {
                                            if (code == 200) {//关注
                                                // On success the item is marked as followed and the
                                                // button is restyled directly. The next bind then
                                                // shows 已关注, and later taps skip the call.
                                                item.recommend = 0;
                                                item.followId = 1;
                                                followMe_TextView.setText("已关注");
                                                followMe_TextView.setTextColor(ContextCompat.getColor(MyContactsBookActivity.this, R.color.base_black_font));
                                                followMe_TextView.setBackgroundResource(R.drawable.fillet158);
                                            }
                                        }
                                    });
                        }
                    } else {
                        BaseInterfaceManager.smsInviteQyb(MyContactsBookActivity.this, item.phone,
                                AppCache.getInstance().getUser().nickName, new Listener<Integer, String>() {
                                    @Override
                                    public void onCallBack(Integer code, String response) {
                                        // Only a 200 response is shown, as a toast of the returned
                                        // text.
                                        if (code == 200) {
                                            ToastUitl.showShort(response);
                                        }
                                    }
                                });
                    }
                }
            });
        }
    };

    @OnClick({R.id.clear_ImageView})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.clear_ImageView:
                // Emptying the box triggers the text watcher's empty branch, which hides this
                // button and restores the full list.
                search_EditText.setText("");
                break;
        }
    }
}
