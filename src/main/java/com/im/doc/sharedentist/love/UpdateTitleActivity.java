package com.im.doc.sharedentist.love;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.BaseTypeValue;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;

import java.util.List;

/**
 * 选职称（type 3）或擅长（type 4），选中的值以 "text" 交回
 */
public class UpdateTitleActivity extends BaseActivity {

    private static final String TEXT = "text";
    private static final String TYPE = "type";

    @BindView(R.id.recy)
    RecyclerView recy;

    private String text;

    /**
     * Rows show each value and highlight the one equal to the text passed in. A null value is
     * shown through FormatUtil.checkValue and is never highlighted.
     */
    BaseQuickAdapter<BaseTypeValue, BaseViewHolder> adapter = new BaseQuickAdapter<BaseTypeValue, BaseViewHolder>(R.layout.title_good_item) {
        @Override
        protected void convert(BaseViewHolder helper, BaseTypeValue item) {
            TextView keywordStr_TextView = helper.getView(R.id.keywordStr_TextView);
            keywordStr_TextView.setText(FormatUtil.checkValue(item.value));
            keywordStr_TextView.setSelected(item.value != null && item.value.equals(text));
        }
    };

    /**
     * The type is sent both as an extra and as the request code, so the caller's onActivityResult
     * gets 3 or 4 as its requestCode.
     */
    public static void startAction(Activity activity, String text, int type) {
        Intent intent = new Intent(activity, UpdateTitleActivity.class);
        intent.putExtra(TEXT, text);
        intent.putExtra(TYPE, type);
        activity.startActivityForResult(intent, type);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_no_read;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        text = getIntent().getStringExtra(TEXT);
        // With no type extra this falls back to 3. Any type other than 4 loads the title list.
        int type = getIntent().getIntExtra(TYPE, 3);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) toolbar.findViewById(R.id.title_TextView)).setText(type == 4 ? "擅长技能" : "医生职称");
        toolbar.findViewById(R.id.right_TextView).setVisibility(View.GONE);
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        recy.setLayoutManager(new GridLayoutManager(this, 3));
        recy.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The chosen value goes back under "text" and may be null. Leaving by the back
                // button returns no result, so the caller gets RESULT_CANCELED.
                BaseTypeValue item = (BaseTypeValue) adapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra(TEXT, item.value);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        Listener<Integer, List<BaseTypeValue>> listener = new Listener<Integer, List<BaseTypeValue>>() {
            @Override
            public void onCallBack(Integer code, List<BaseTypeValue> values) {
                // On any other code the list stays as it was, empty on first load.
                if (code == 200) {
                    adapter.replaceData(values);
                }
            }
        };
        if (type == 4) {
            BaseInterfaceManager.getDoctorGoodAt(this, listener);
        } else {
            BaseInterfaceManager.getDoctorTitle(this, listener);
        }
    }

    @Override
    public void attachPresenterView() {

    }
}
