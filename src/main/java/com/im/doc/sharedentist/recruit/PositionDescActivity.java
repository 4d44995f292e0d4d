/*
 * Lets the user edit a position description passed in under the "positionDesc" extra, then hands
 * the trimmed text back to the caller as RESULT_OK under the same key. Both the publish menu item
 * and the back key return the text, so leaving by either path keeps the edit.
 */
package com.im.doc.sharedentist.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.main.BaseActivity;

public class PositionDescActivity extends BaseActivity {
    @BindView(R.id.positionDesc_EditText)
    EditText positionDesc_EditText;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_position_desc;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusBarFull(toolbar);
        toolbar.setTitle("职位描述");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setOnMenuItemClickListener(onMenuItemClick);
        //获取意图
        Intent intent = getIntent();

        String str = intent.getStringExtra("positionDesc");
        positionDesc_EditText.setText(str);

    }

    /**
     * Returns true for every item, so any menu click counts as handled, but only publish_item
     * sends a result.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClick=new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if(item.getItemId()==R.id.publish_item){
                String positionDesc=positionDesc_EditText.getText().toString().trim();
                Intent intent=new Intent();
                intent.putExtra("positionDesc",positionDesc);
                setResult(RESULT_OK,intent);
                finish();
            }
            return true;
        }
    };

    @Override
    public void onBackPressed(){
        String positionDesc=positionDesc_EditText.getText().toString().trim();
        Intent intent=new Intent();
        intent.putExtra("positionDesc",positionDesc);
        setResult(RESULT_OK,intent);
        finish();
    }
}
