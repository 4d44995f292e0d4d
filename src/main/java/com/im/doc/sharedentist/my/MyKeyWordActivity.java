package com.im.doc.sharedentist.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.KeyWord;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.callback.DialogCallback;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的关键词：已选关键词可删除，可从推荐关键词中选择或自定义添加，保存到个人资料
 */
public class MyKeyWordActivity extends BaseActivity {

    EditText content_EditText;
    /**
     * Selected keywords in display order. addKeyword rejects exact repeats, so each word appears
     * at most once, and the delete button relies on that.
     */
    List<String> chooseList = new ArrayList<>();

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_key_word;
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
        title_TextView.setText("我的关键词");
        TextView right_TextView = toolbar.findViewById(R.id.right_TextView);
        right_TextView.setText("保存");
        right_TextView.setVisibility(View.VISIBLE);
        right_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveKeywords();
            }
        });
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        // The stored value is split on commas, and each piece is trimmed, with blanks dropped. For
        // example, "a, b,,c" gives [a, b, c].
        User user = AppCache.getInstance().getUser();
        if (!TextUtils.isEmpty(user.keywords)) {
            for (String word : Arrays.asList(user.keywords.split(","))) {
                if (!TextUtils.isEmpty(word.trim())) {
                    chooseList.add(word.trim());
                }
            }
        }

        RecyclerView keyword_RecyclerView = findViewById(R.id.keyword_RecyclerView);
        keyword_RecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        keyword_RecyclerView.setAdapter(chooseAdapter);
        chooseAdapter.replaceData(chooseList);

        RecyclerView recommend_RecyclerView = findViewById(R.id.recommend_RecyclerView);
        recommend_RecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recommend_RecyclerView.setAdapter(recommendAdapter);

        content_EditText = findViewById(R.id.content_EditText);
        findViewById(R.id.add_Button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input of only spaces is ignored, and " a" counts as a duplicate
                // of an existing "a".
                String content = content_EditText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                addKeyword(content);
                content_EditText.setText("");
            }
        });

        getUserKeywordListByType();
    }

    /**
     * The duplicate check uses String.equals, so it is exact and case-sensitive. A repeat shows a
     * toast and leaves the list unchanged.
     */
    private void addKeyword(String word) {
        if (chooseList.contains(word)) {
            ToastUitl.showShort("该关键词已存在");
            return;
        }
        chooseList.add(word);
        chooseAdapter.replaceData(chooseList);
    }

    /**
     * This is a field initializer, so the adapter exists before initView attaches it. The delete
     * handler removes the first equal string, which is the shown one because the list holds no
     * repeats.
     */
    BaseQuickAdapter<String, BaseViewHolder> chooseAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.keyword_delete_item) {
        @Override
        protected void convert(BaseViewHolder helper, final String item) {
            helper.setText(R.id.word_TextView, FormatUtil.checkValue(item));
            View delete_ImageView = helper.getView(R.id.delete_ImageView);
            delete_ImageView.setVisibility(View.VISIBLE);
            delete_ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseList.remove(item);
                    chooseAdapter.replaceData(chooseList);
                }
            });
        }
    };

    /**
     * Recommended words reuse the delete-item layout with the delete icon hidden. Tapping the word
     * itself adds it through the same duplicate check.
     */
    BaseQuickAdapter<KeyWord, BaseViewHolder> recommendAdapter = new BaseQuickAdapter<KeyWord, BaseViewHolder>(R.layout.keyword_delete_item) {
        @Override
        protected void convert(BaseViewHolder helper, final KeyWord item) {
            helper.setText(R.id.word_TextView, FormatUtil.checkValue(item.word));
            helper.getView(R.id.delete_ImageView).setVisibility(View.GONE);
            helper.getView(R.id.word_TextView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addKeyword(item.word);
                }
            });
        }
    };

    private void getUserKeywordListByType() {
        BaseInterfaceManager.getUserKeywordListByType(this, new Listener<Integer, List<KeyWord>>() {
            @Override
            public void onCallBack(Integer responseCode, List<KeyWord> result) {
                // A non-200 code or a null list leaves the recommended grid as it was, without any
                // message.
                if (responseCode == 200 && result != null) {
                    recommendAdapter.replaceData(result);
                }
            }
        });
    }

    private void saveKeywords() {
        // The toast asks the user to choose a keyword, so saving stops whenever checkListEmpty
        // returns false for the current list.
        if (!FormatUtil.checkListEmpty(chooseList)) {
            ToastUitl.showShort("请选择关键词");
            return;
        }
        // These are captured as final so the callback stores exactly the string that was sent,
        // even if the list changes while the request runs.
        final String keywords = BaseUtil.listToString(chooseList);
        final User user = AppCache.getInstance().getUser();
        OkGo.<LzyResponse>post("http://203.0.113.10:8083/user/modify")
                .tag(this)
                .params("uid", user.uid)
                .params("keywords", keywords)
                .execute(new DialogCallback<LzyResponse>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse> response) {
                        LzyResponse lzyResponse = response.body();
                        // Only after the server accepts (ret 0) is the cached user updated and
                        // posted on EventBus, so User subscribers get the new keywords. Otherwise
                        // the screen stays open for a retry.
                        if (lzyResponse.ret == 0) {
                            user.keywords = keywords;
                            AppCache.getInstance().setUser(user);
                            EventBus.getDefault().post(user);
                            ToastUitl.showShort("保存成功");
                            finish();
                        } else {
                            ToastUitl.showShort(lzyResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse> response) {
                        super.onError(response);
                        ToastUitl.showShort(response.getException().getMessage());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancelling requests tagged with this activity stops callbacks from toasting or calling
        // finish after it is destroyed.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
