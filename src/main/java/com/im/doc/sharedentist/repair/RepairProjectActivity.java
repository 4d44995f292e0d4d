/*
 * Shows repair items from the server in a three-column grid, lets the user toggle them and add
 * custom ones through a dialog, then returns the checked names to the caller. startActionForResult
 * passes earlier choices and a mode flag. initView wires the list, reads those extras, then calls
 * maintainCategoryList, whose callback merges the choices into the server list and appends a
 * trailing manual-add entry. The Brand objects held by the adapter carry the checked state that
 * the click handlers change and that OnClick reads to build the result.
 */
package com.im.doc.sharedentist.repair;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Brand;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.KeyBoardUtils;

import java.util.ArrayList;
import java.util.List;

public class RepairProjectActivity extends BaseActivity {

    /**
     * Intent extra keys shared by startActionForResult and initView; the result itself uses the
     * separate key "item".
     */
    private static String FROMTYPE="fromType";
    private static String CHOOSELIST="chooseList";


    @BindView(R.id.hint_TextView)
    TextView hint_TextView;

    @BindView(R.id.project_RecyclerView)
    RecyclerView project_RecyclerView;

    BaseQuickAdapter adapter;

    /**
     * Names chosen on an earlier visit, read in initView; it must be set before the server
     * callback runs, because the callback reads it to pre-check items.
     */
    private ArrayList<String> stringArrayListExtra;//用户已选择的项目集合

    public RepairProjectActivity(){
        // Built in the constructor, before any view exists; getResources is only called later,
        // inside convert and the click handlers.
        adapter=new BaseQuickAdapter<Brand, BaseViewHolder>(R.layout.repair_project_item) {

            @Override
            protected void convert(BaseViewHolder helper,  Brand item) {
                TextView cname_TextView=helper.getView(R.id.cname_TextView);
                cname_TextView.setText(FormatUtil.checkValue(item.cname));
                View convertView=helper.getConvertView();
                // An id of -1 marks the manual-add entry, which always gets the yellow style and
                // never shows a checked state.
                if(item.id==-1){
                    convertView.setBackground(getResources().getDrawable(R.drawable.fillet167));
                    cname_TextView.setTextColor(getResources().getColor(R.color.base_yellow));
                }else{
                    if(item.isCheck){
                        convertView.setBackground(getResources().getDrawable(R.drawable.fillet147));
                    }else{
                        convertView.setBackground(getResources().getDrawable(R.drawable.fillet76));
                    }
                }
                // The listener is set again on every bind and holds that bind's item, so a
                // recycled view always toggles the Brand it currently shows.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(item.id==-1){//手动添加
                            AlertDialog.Builder builder = new AlertDialog.Builder(RepairProjectActivity.this);
                            builder.setTitle("添加维修项目");
                            View view =  getLayoutInflater().inflate(R.layout.repair_project_add_edi, null);
                            EditText cname_EditText=view.findViewById(R.id.cname_EditText);
                            builder.setView(view);
                            // 设置点击确定按钮
                            builder.setPositiveButton("确定", null);
                            //取消按钮
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    KeyBoardUtils.closeKeybord(RepairProjectActivity.this,cname_EditText);
                                    dialog.cancel();
                                }
                            });
                            // The positive button was given a null listener and is wired only
                            // after show(), because getButton has no button before then; handling
                            // the click directly keeps the dialog open on empty or duplicate
                            // input.
                            AlertDialog dialog = builder.create();
                            dialog.show();
                            KeyBoardUtils.openKeybord(cname_EditText,RepairProjectActivity.this);//打开键盘
                            Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String cname=cname_EditText.getText().toString().trim();
                                    // Blank or all-space input does nothing and leaves the dialog
                                    // open.
                                    if(!TextUtils.isEmpty(cname)){
                                        // The check compares against every entry, including the
                                        // manual-add entry's own label, so typing that label is
                                        // rejected as already existing.
                                        for(Brand brand:(List<Brand>)adapter.getData()){
                                            if(cname.equals(brand.cname)){
                                                ToastUitl.showShort("该项目已存在");
                                                return;
                                            }
                                        }
                                        Brand brand=new Brand();
                                        brand.cname=cname;
                                        brand.isCheck=true;
                                        // Inserts one position before the end so the manual-add
                                        // entry stays last, e.g. with [A, B, add] the new item
                                        // lands at index 2, giving [A, B, new, add]; the new item
                                        // starts checked.
                                        adapter.addData(adapter.getItemCount()-1,brand);
                                        KeyBoardUtils.closeKeybord(RepairProjectActivity.this,cname_EditText);
                                        dialog.dismiss();
                                    }
                                }
                            });
                        }else{
                            // The background changes at once without notifying the adapter;
                            // because the state lives in item.isCheck, a later rebind shows the
                            // same state.
                            if(item.isCheck){
                                item.isCheck=false;
                                convertView.setBackground(getResources().getDrawable(R.drawable.fillet76));
                            }else{
                                item.isCheck=true;
                                convertView.setBackground(getResources().getDrawable(R.drawable.fillet147));
                            }
                        }
                    }
                });
            }
        };
    }



    /**
     * formType chooses the hint text (1 or any other value); code is the request code the caller
     * gets back with the selected names.
     */
    public static void startActionForResult(Activity activity, ArrayList<String> stringArrayListExtra, int formType, int code){
        Intent intent=new Intent(activity,RepairProjectActivity.class);
        intent.putStringArrayListExtra(CHOOSELIST,stringArrayListExtra);
        intent.putExtra(FROMTYPE,formType);
        activity.startActivityForResult(intent,code);
    }


    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repair_project;
    }

    @Override
    public void initView(Bundle bundle) {
        Toolbar toolbar=findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView title_TextView=toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("维修项目");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        // The adapter must be set before maintainCategoryList fills it through replaceData.
        project_RecyclerView.setLayoutManager(new GridLayoutManager(this,3));
        project_RecyclerView.setAdapter(adapter);

        Intent intent=getIntent();
        stringArrayListExtra = intent.getStringArrayListExtra(CHOOSELIST);

        // A missing extra defaults to 1, which shows the hint for choosing items that need repair.
        int formType=intent.getIntExtra(FROMTYPE, 1);
        if(formType==1){
            hint_TextView.setText("请选择你需要维修的物品：");
        }else{
            hint_TextView.setText("请选择你擅长维修的物品：");
        }
        maintainCategoryList();
    }

    private void maintainCategoryList(){
        BaseInterfaceManager.maintainCategoryList(this, new Listener<Integer, List<Brand>>() {
            @Override
            public void onCallBack(Integer integer, List<Brand> brands) {
                // Any other code leaves the grid as it is, with no manual-add entry and nothing to
                // select.
                if(integer==200){
                    // Pre-checks server items whose cname equals an earlier choice; a choice the
                    // server list lacks is appended as a checked custom item, e.g. choices [X, Y]
                    // against server [X, Z] give [X✓, Z, Y✓].
                    if(FormatUtil.checkListEmpty(stringArrayListExtra)){
                        for(String name:stringArrayListExtra){
                            boolean has=false;
                            for(Brand brand:brands){
                                if(name.equals(brand.cname)){
                                    has=true;
                                    brand.isCheck=true;
                                    break;
                                }
                            }
                            if(!has){
                                Brand brand=new Brand();
                                brand.cname=name;
                                brand.isCheck=true;
                                brands.add(brand);
                            }
                        }
                    }
                    // Added after the merge so the manual-add entry always sits at the end of the
                    // list.
                    Brand brand=new Brand();
                    brand.id=-1;//增加添加按钮
                    brand.isCheck=false;
                    brand.cname="手动添加";
                    brands.add(brand);
                    adapter.replaceData(brands);
                }
            }
        });
    }




    @OnClick(R.id.sure_TextView)
    public void OnClick() {
        // If the data does not pass checkListEmpty, for example before the server reply, the tap
        // does nothing.
        List<Brand> data=adapter.getData();
        if(FormatUtil.checkListEmpty(data)){
            // Collects checked names in display order; the manual-add entry is never checked, so
            // its label is never returned.
            ArrayList<String> item=new ArrayList<>();
            for(Brand brand:data){
                if(brand.isCheck){
                    item.add(brand.cname);
                }
            }
            if(FormatUtil.checkListEmpty(item)){
                Intent intent=new Intent();
                intent.putStringArrayListExtra("item",item);
                setResult(RESULT_OK,intent);
                finish();
            }else{
                // With nothing checked, the current hint minus its full-width colon is shown as
                // the toast, so the message follows the mode.
                String item_string=hint_TextView.getText().toString().trim().replace("：","");
                ToastUitl.showShort(item_string);
            }
        }
    }
}
