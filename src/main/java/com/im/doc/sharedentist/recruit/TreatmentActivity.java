/*
 * Edits a job's benefits text: it shows the value passed in the "treatment" extra and returns the
 * trimmed text under the same key with RESULT_OK. The back button and the publish menu item both
 * return the edited text, so leaving with back also keeps the changes.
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

public class TreatmentActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.treatment_EditText)
    EditText treatment_EditText;

    @Override
    public void attachPresenterView() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_treatment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusBarFull(toolbar);
        toolbar.setTitle("福利待遇");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setOnMenuItemClickListener(onMenuItemClick);
        String treatment= getIntent().getStringExtra("treatment");
        treatment_EditText.setText(treatment);
    }
    @Override
    public void onBackPressed() {
        // Back skips super and sets the result itself, so the caller gets RESULT_OK with the
        // current text, even when that text is empty.
        String treatment=treatment_EditText.getText().toString().trim();
        Intent intent=new Intent();
        intent.putExtra("treatment",treatment);
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * Only publish_item returns the text and finishes; the listener reports every menu click as
     * handled.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int id = item.getItemId();
            if (id == R.id.publish_item) {
                String treatment=treatment_EditText.getText().toString().trim();
                Intent intent=new Intent();
                intent.putExtra("treatment",treatment);
                setResult(RESULT_OK,intent);
                finish();
            }
            return true;
        }
    };

}
