/*
 * Shows the screen for raising a red packet by sharing. initView sets up the toolbar and an empty
 * list, then systemRaiseshare loads the SystemRaiseshare data once and fills the poster image, the
 * count text and the list. The share button is only given a click handler here when the response
 * carries a raiseSharePoster. That handler captures the poster, so every later click reuses the
 * same share image. The WeiXinShareUtil is created on the first share click that has an image and
 * is kept for the rest of the activity.
 */
package com.im.doc.sharedentist.redPacket;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.RedpacketRaiseshare;
import com.im.doc.sharedentist.bean.SystemRaiseshare;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.WeiXinShareUtil;

import java.util.List;

/**
 * 领大红包界面
 */
public class GetBigRedPacketActivity extends BaseActivity {

    @BindView(R.id.ratePic_ImageView)
    ImageView ratePic_ImageView;//抽红包的图片
    @BindView(R.id.contestMaxMatch_TextView)
    TextView contestMaxMatch_TextView;//最多红包个数描述
    @BindView(R.id.content_RecyclerView)
    RecyclerView content_RecyclerView;//红包列表
    @BindView(R.id.share_TextView)
    TextView share_TextView;//立即分享

    BaseQuickAdapter<String,BaseViewHolder> contentAdapter;//红包列表
    //分享获取大红包
    private WeiXinShareUtil weiXinShareUtil;

    @Override
    public int getLayoutId() {
        return R.layout.activity_get_big_red_packet;
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        //处理标题栏
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final TextView title_TextView = toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("福利升级");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        // The adapter starts with no data and is filled only by replaceData in the
        // systemRaiseshare callback; each string is bound into content_TextView of one item
        // layout.
        contentAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.get_big_redpacket_content_item) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, String s) {
                if(!TextUtils.isEmpty(s)){
                    // Only a leading plus triggers the strip, but replace removes every "+" in the
                    // string, so "+5元+1" is shown as "5元1".
                    if(s.startsWith("+")){
                        s=s.replace("+","");
                    }
                }
                // Null and empty strings skip the strip and go straight to FormatUtil.checkValue,
                // so its result is what the row shows for them.
                String content=FormatUtil.checkValue(s);
                baseViewHolder.setText(R.id.content_TextView,content);
            }
        };
        content_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        content_RecyclerView.setAdapter(contentAdapter);

        // The request starts only after the adapter is attached, so the callback always has an
        // adapter to fill.
        systemRaiseshare();
    }


    //红包提额分享图
    private void systemRaiseshare() {
        BaseInterfaceManager.systemRaiseshare(this, new Listener<Integer, SystemRaiseshare>() {
            @Override
            public void onCallBack(Integer rspCode, SystemRaiseshare data) {
                // With any other response code the poster, the count text and the list keep their
                // layout defaults, and the share button gets no handler.
                if (rspCode == 200) {
                    // The poster is held in a final local so that the click listener below can
                    // capture it.
                    final RedpacketRaiseshare raiseSharePoster=data.raiseSharePoster;
                    if(raiseSharePoster!=null) {
                        ImageLoaderUtils.displayCornerThumbnailNoPlaceholder(GetBigRedPacketActivity.this, ratePic_ImageView, raiseSharePoster.ratePic);
                        share_TextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The share image is checked at click time, not at load time, so a
                                // poster with a null or empty sharePic still shows its ratePic but
                                // only toasts on share.
                                if(TextUtils.isEmpty(raiseSharePoster.sharePic)){
                                    ToastUitl.showShort("暂无分享内容");
                                    return;
                                }
                                if(weiXinShareUtil==null) {
                                    weiXinShareUtil = new WeiXinShareUtil(GetBigRedPacketActivity.this);
                                }
                                String path=raiseSharePoster.sharePic;
                                // The same sharePic path is passed for both image arguments of the
                                // dialog.
                                weiXinShareUtil.showInviteFriendsDialog(GetBigRedPacketActivity.this, true, path, path);

                            }
                        });
                    }
                    // The empty-string concatenation turns the number into text, so 3 shows as
                    // "3"; it is set even when raiseSharePoster is null.
                    contestMaxMatch_TextView.setText(""+data.contestMaxMatch);
                    List<String> content=data.content;
                    // The list is replaced only when FormatUtil.checkListEmpty returns true;
                    // otherwise it keeps the rows it already has, which at first load means none.
                    if(FormatUtil.checkListEmpty(content)) {
                        contentAdapter.replaceData(content);
                    }

                }
            }
        });
    }
}
