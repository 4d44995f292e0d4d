/*
 * Edits an equipment fault description made of up to 200 characters of text, one video slot and
 * pictures, and hands both back to the calling activity as its result. startAction passes in the
 * current text and media under the TEXT and PHOTOLIST keys. initView fills a four-column grid
 * whose first cell is the video or an add-video placeholder, followed by the pictures and, while
 * fewer than three are present, one add-picture placeholder. Tapping a placeholder checks storage
 * permission, opens the media picker, compresses what was picked and puts it in the grid, and the
 * delete icon restores the placeholder. save returns every grid item that has a path, together
 * with the trimmed text, under the same two keys.
 */
package com.im.doc.sharedentist.repair;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblevex.mediapicker.entity.Photo;
import com.oblevex.mediapicker.util.GalleryFinal;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.activePermissions.utils.StoragePermissionUtil;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.utils.FileUtils;
import com.im.doc.sharedentist.utils.KeyBoardUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.bither.util.NativeUtil;

import org.greenrobot.eventbus.EventBus;

public class EquipmentProblemActivity extends BaseActivity {
    /**
     * Extra keys used for both the launch intent and the result intent, so the caller and this
     * activity read the same names.
     */
    private static String TEXT="text";
    private static String PHOTOLIST="photoList";
    @BindView(R.id.text_EditText)
    EditText text_EditText ;
    @BindView(R.id.maxCount_TextView)
    TextView maxCount_TextView ;
    @BindView(R.id.picture_RecyclerView)
    RecyclerView picture_RecyclerView;
    /**
     * Character limit, enforced by both the length filter and the text watcher in initText.
     */
    int maxCount=200;
    /**
     * Picture limit: addEmptyPicPhoto stops offering an add-picture slot once this many pictures
     * have a path, and the picker request size is derived from it.
     */
    int maxSum=3;
    String text;
    /**
     * Media handed in by the caller; save later rebuilds it from the grid items that carry a path.
     */
    private ArrayList<Photo>localPhotoPathList ;
    /**
     * Video-slot placeholder with mimetype "video" and no path, so convert draws the add-video
     * icon and hides the delete icon for it.
     */
    private Photo emptyvideoPhoto;
    /**
     * Add-picture placeholder with no mimetype and no path; the same instance is removed and
     * re-added as pictures change, so the grid holds at most one of it.
     */
    private Photo emptyPicPhoto;
    /**
     * Starts this screen for a result, which comes back under the same TEXT and PHOTOLIST keys
     * with RESULT_OK, even when the user leaves by back.
     */
    public static void startAction(Activity activity,String text,ArrayList<Photo>list,int RequestCode) {
        Intent intent = new Intent(activity, EquipmentProblemActivity.class);
        intent.putExtra(TEXT,text);
        intent.putExtra(PHOTOLIST,list);
        activity.startActivityForResult(intent,RequestCode);
    }

    /**
     * Grid adapter in which an item with an empty path is a placeholder that opens the picker when
     * tapped, while an item with a path shows a thumbnail and a delete icon. A video item shows
     * its cover with a play overlay, and a picture item shows the image at its path.
     */
    BaseQuickAdapter  picAdapter =new BaseQuickAdapter<Photo,BaseViewHolder>(R.layout.pic_item4) {
        @Override
        protected void convert(BaseViewHolder helper, Photo item) {
            ImageView pic_ImageView=(ImageView)helper.getView(R.id.pic_ImageView) ;
            ImageView play_ImageView=(ImageView)helper.getView(R.id.play_ImageView) ;
            ImageView delete_ImageView=(ImageView)helper.getView(R.id.delete_ImageView) ;
            // mimeType is captured as final so the click and delete handlers below decide video or
            // picture the same way convert did.
            final String mimeType =item.mimetype;
            if (mimeType!=null&&mimeType.startsWith("video")){//视屏
                if(TextUtils.isEmpty(item.path)){
                    play_ImageView.setVisibility(View.GONE) ;
                    pic_ImageView.setImageResource(R.drawable.icon_add_video);
                }else{
                    play_ImageView.setVisibility(View.VISIBLE) ;
                    ImageLoaderUtils.displayCornerThumbnail(EquipmentProblemActivity.this, pic_ImageView, item.cover);
                }
            }else{//图片
                play_ImageView.setVisibility(View.GONE) ;
                if(TextUtils.isEmpty(item.path)){
                    pic_ImageView.setImageResource(R.drawable.icon_add_pic);
                }else{
                    ImageLoaderUtils.displayCornerThumbnail(EquipmentProblemActivity.this, pic_ImageView, item.path);
                }
            }
            pic_ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyBoardUtils.hideSoftKeyboard(EquipmentProblemActivity.this);
                    // Only placeholder cells react, so a tap on a filled cell does nothing here;
                    // both branches first need the storage permission callback to report code 200.
                    if (mimeType!=null&&mimeType.startsWith("video")){//视屏
                        if(TextUtils.isEmpty(item.path)){
                            StoragePermissionUtil.checkPermission((FragmentActivity) mContext, new Listener<Integer, String>() {
                                @Override
                                public void onCallBack(Integer code, String msg) {
                                    if (code==200){
                                        String destinationPath=FileUtils.getUserFolderPath()+"/"+ TimeUtil.getCurrentTimeStamp()+".mp4";
                                        // Passes 1 where the picture branch passes its computed
                                        // count; destinationPath is a timestamped .mp4 in the user
                                        // folder.
                                        GalleryFinal.selectMedias(EquipmentProblemActivity.this, 2,1,true,destinationPath,new GalleryFinal.OnSelectMediaListener(){
                                            @Override
                                            public void onSelected(ArrayList<Photo> photoArrayList, ProgressDialog progressDialog) {
                                                Photo data =photoArrayList.get(0) ;
                                                // Without a cover the grid has nothing to draw for
                                                // the video, so a frame is taken with
                                                // MediaMetadataRetriever, compressed to a .jpg named
                                                // after the video file in the user folder, and
                                                // stored as the cover.
                                                if (TextUtils.isEmpty(data.cover)){
                                                    MediaMetadataRetriever  media = new  MediaMetadataRetriever ();
                                                    media.setDataSource(data.path);
                                                    Bitmap providerFrameAtTime = media.getFrameAtTime();
                                                    String fileName = FileUtils.getFileNameWithOutExtensionByPath(data.path);
                                                    String outputFile = FileUtils.createUserFolderPath() + "/"+fileName+".jpg";
                                                    NativeUtil.compressBitmap(providerFrameAtTime,outputFile);
                                                    data.cover=outputFile;
                                                }
                                                // Replaces cell 0, the video slot, whether it held
                                                // the placeholder or an earlier video.
                                                setData(0, data);
                                                if(progressDialog!=null){
                                                    progressDialog.dismiss();
                                                }
                                                // An empty list is posted on the default EventBus
                                                // after each pick; it carries no media.
                                                EventBus.getDefault().post(new ArrayList());
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }else{//图片
                        if(TextUtils.isEmpty(item.path)){
                            StoragePermissionUtil.checkPermission((FragmentActivity) mContext,new Listener<Integer, String>() {
                                @Override
                                public void onCallBack(Integer code, String msg) {
                                    if (code==200){
                                        String destinationPath=FileUtils.getUserFolderPath()+"/"+ TimeUtil.getCurrentTimeStamp()+".mp4";
                                        // Remaining picture capacity, assuming the grid holds one
                                        // video slot and one add-picture placeholder besides the
                                        // pictures. With no pictures the grid has 2 items, so 3 +
                                        // 2 - 2 = 3 may be picked; with two pictures it has 4
                                        // items, so 3 + 2 - 4 = 1.
                                        int count=maxSum+2-getItemCount();
                                        GalleryFinal.selectMedias(EquipmentProblemActivity.this,1,count,true,destinationPath, new GalleryFinal.OnSelectMediaListener(){
                                            @Override
                                            public void onSelected(final ArrayList<Photo> photoArrayList, final ProgressDialog progressDialog) {
                                                // Compression runs on a worker thread: each picked
                                                // file is written as a new timestamped .jpg in the
                                                // user folder and the photo's path is pointed at
                                                // that copy, so the grid and the result both refer
                                                // to the compressed files.
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        for (Photo data :photoArrayList){
                                                            String folderPath=FileUtils.createUserFolderPath();
                                                            File outFile = new File(folderPath,TimeUtil.getCurrentTimeStamp() + ".jpg") ;
                                                            NativeUtil.compressBitmap(data.path,outFile.getAbsolutePath());
                                                            data.path=outFile.getAbsolutePath();
                                                        }
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // Back on the UI thread, the tapped placeholder is
                                                                // removed at its current position and the picks are
                                                                // appended. addEmptyPicPhoto then puts a placeholder
                                                                // back only if the picture count is still under the
                                                                // limit.
                                                                remove(helper.getLayoutPosition());
                                                                addData(photoArrayList);
                                                                addEmptyPicPhoto() ;
                                                                if(progressDialog!=null){
                                                                    progressDialog.dismiss();
                                                                }
                                                                EventBus.getDefault().post(new ArrayList());
                                                            }
                                                        });
                                                    }
                                                }).start();
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }
                }
            });
            // INVISIBLE rather than GONE keeps the cell layout the same for placeholders.
            delete_ImageView.setVisibility(TextUtils.isEmpty(item.path)?View.INVISIBLE:View.VISIBLE);
            delete_ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EquipmentProblemActivity.this);
                    builder.setTitle("温馨提示");
                    builder.setMessage("确定删除吗？");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Deleting the video puts the shared video placeholder back into cell
                            // 0. Deleting a picture removes its cell and offers the add-picture
                            // slot again, since the count has just dropped.
                            if (mimeType!=null&&mimeType.startsWith("video")){//视屏
                                setData(0, emptyvideoPhoto);
                            }else {//图片
                                remove(helper.getLayoutPosition());
                                addEmptyPicPhoto() ;
                            }
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.show();
                }
            });
        }
    } ;
    @Override
    public void attachPresenterView() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.repair_equipment_problem_activity;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed() ;
            }
        });
        ((TextView)toolbar.findViewById(R.id.title_TextView)).setText("故障描述");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        picture_RecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        picture_RecyclerView.setAdapter(picAdapter) ;
        Intent intent = getIntent();
        text = intent.getStringExtra(TEXT);
        localPhotoPathList = (ArrayList<Photo>) intent.getSerializableExtra(PHOTOLIST);

        emptyvideoPhoto = new Photo();
        emptyvideoPhoto.mimetype="video";
        emptyPicPhoto = new Photo();
        // When the incoming list has items, a video placeholder goes first only if none of them is
        // a video. The items follow, and the add-picture slot is appended if needed; otherwise the
        // grid starts with just the two placeholders.
        if(FormatUtil.checkListEmpty(localPhotoPathList)){
            boolean contains =false  ;
            for (Photo data:localPhotoPathList){
                String mimetype=data.mimetype;
                if (mimetype!=null&&mimetype.startsWith("video")){
                    contains=true ;
                    break ;
                }
            }
            if(!contains){
                picAdapter.addData(0,emptyvideoPhoto) ;
            }
            picAdapter.addData(localPhotoPathList);
            addEmptyPicPhoto() ;
        }else{
            picAdapter.addData(emptyvideoPhoto) ;
            picAdapter.addData(emptyPicPhoto) ;
        }
        initText() ;
    }
    /**
     * Counts non-video items that have a path and notes whether a non-video item without a path
     * exists. A placeholder is appended at the end only when fewer than maxSum pictures are
     * present and none is there already. For example, one video and two pictures with no
     * placeholder gives 2 < 3, so one is added, while three pictures add nothing.
     */
    private void addEmptyPicPhoto() {
        int pictConunt=0 ;
        boolean containsEmpty=false ;
        List<Photo> data = picAdapter.getData();
        for (Photo photo :data){
            String mimetype = photo.mimetype ;
            if (mimetype!=null&&mimetype.startsWith("video")){
            }else{
                if(TextUtils.isEmpty(photo.path)){
                    containsEmpty=true ;
                }else{
                    pictConunt+=1 ;
                }
            }
        }
        if (pictConunt<maxSum){
            if (!containsEmpty){
                picAdapter.addData(emptyPicPhoto) ;
            }
        }
    }
    private void initText() {
        text_EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                // Trims anything past maxCount, then shows the count as length/200, such as 5/200
                // for five characters.
                if (length > maxCount){
                    s.delete(maxCount, length);
                }
                maxCount_TextView.setText(s.length() + "/"+ maxCount);
            }
        });
        // The watcher is registered before setText, so the counter is already correct for the text
        // handed in.
        text_EditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCount)});
        text_EditText.setText(FormatUtil.checkValue(text));
        // With no incoming text the field is focused and the keyboard opened; otherwise the cursor
        // moves to the end, and any failure of setSelection is only printed.
        if(TextUtils.isEmpty(text)){
            text_EditText.setFocusable(true);
            text_EditText.setFocusableInTouchMode(true);
            text_EditText.requestFocus() ;
            KeyBoardUtils.openKeybord(text_EditText,this) ;
        }else{
            try {
                text_EditText.setSelection(text.length());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    @OnClick({R.id.save_TextView})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.save_TextView:
                save(true) ;
                break;
            default:
                break;
        }
    }

    private void save(boolean check) {
        // Items without a path are the placeholders, so filtering on path leaves only the real
        // video and pictures.
        String text = text_EditText.getText().toString().trim() ;
        List<Photo> data = picAdapter.getData();
        localPhotoPathList=new ArrayList() ;
        for (Photo photo:data){
            if (!TextUtils.isEmpty(photo.path)){
                localPhotoPathList.add(photo) ;
            }
        }
        // Validation runs only for the save button; the back path skips it and returns whatever is
        // present, even if empty.
        if (check){
            //检查提交
            if (TextUtils.isEmpty(text)){
                ToastUitl.showShort("请填写故障描述");
                return;
            }
            if (!FormatUtil.checkListEmpty(localPhotoPathList)){
                ToastUitl.showShort("请添加视频或图片");
                return;
            }
        }
        Intent intent = new Intent();
        intent.putExtra(TEXT, text);
        intent.putExtra(PHOTOLIST, localPhotoPathList);
        // RESULT_OK is set on both paths, so the caller receives the current edits whether the
        // user saved or went back.
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * Replaces the default back handling; save(false) finishes the activity itself.
     */
    @Override
    public void onBackPressed() {
        save(false) ;
    }
}
