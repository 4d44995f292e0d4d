/*
 * Shows one red packet: a header with its count, total and claim state, and below it a paged list
 * of recipients. initView builds the header and adapter, then redpacketDetail loads the packet by
 * the id from the intent; only after that returns does redpacketHistory fetch page 1, and
 * load-more asks for later pages. The loaded redpacket is shared state: history requests use its
 * id and each list row uses its type to pick the money unit. The sender sees a cancel remark while
 * the packet can still be withdrawn.
 */
package com.im.doc.sharedentist.redPacket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Redpacket;
import com.im.doc.sharedentist.bean.WelfareRecipients;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;

import java.util.List;

public class RedPacketDetailActivity extends BaseActivity {
    @Override
    public void attachPresenterView() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The toolbar's right text opens the receive history screen.
        right_TextView = toolbar.findViewById(R.id.right_TextView);
        right_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(RedPacketReceiveHistoryActivity.class);
            }
        });
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        View topView = getLayoutInflater().inflate(R.layout.my_red_packet_detail_header, null);
        LinearLayout red_LinearLayout = topView.findViewById(R.id.red_LinearLayout);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) red_LinearLayout.getLayoutParams();
        int screenWidth = DisplayUtil.getScreenWidth(this);
        layoutParams.width = DisplayUtil.getScreenWidth(this);
        // The header keeps a 375:108 width-to-height ratio with integer math: a screen 1080 px
        // wide gives a height of 311.
        layoutParams.height = screenWidth * 108 / 375;
        red_LinearLayout.setLayoutParams(layoutParams);
        status_TextView = topView.findViewById(R.id.status_TextView);
        total_TextView = topView.findViewById(R.id.total_TextView);
        num_TextView = topView.findViewById(R.id.num_TextView);
        myAdater = new MyAdater();
        // The header is an adapter header view, so it scrolls together with the recipient rows.
        myAdater.addHeaderView(topView);
        recy.setLayoutManager(new LinearLayoutManager(this));
        myAdater.bindToRecyclerView(recy);
        // Paging advances curpage before the request; a failed page steps curpage back so a retry
        // requests the same page again.
        myAdater.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                curpage++;
                redpacketHistory();
            }
        }, recy);
        // PACKETID + "" is the same key string that startAction uses; a missing extra passes null
        // as the id.
        redpacketDetail(getIntent().getStringExtra(PACKETID + ""));
    }

    /**
     * Asks the server to close the loaded packet, so redpacket must already be set by
     * redpacketDetail; on status 200 it toasts and finishes the screen, other statuses leave it
     * open.
     */
    private void redpacketClose() {
        BaseInterfaceManager.redpacketClose(this, redpacket.id + "", new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer status, String s) {
                if (status == 200) {
                    ToastUitl.showShort("取消成功");
                    finish();
                }
            }
        });
    }

    private void redpacketHistory() {
        // Requests page curpage of pageSize rows for the loaded packet, so it must run only after
        // redpacketDetail has stored redpacket.
        BaseInterfaceManager.redpacketHistory(this, redpacket.id + "", curpage, pageSize, new Listener<Integer, List<WelfareRecipients>>() {
            @Override
            public void onCallBack(Integer status, List<WelfareRecipients> welfareSenderses) {
                if (status == 200) {
                    // An empty first page shows the empty layout; adding the empty list afterwards
                    // changes nothing.
                    if (curpage == 1 && welfareSenderses.size() == 0) {
                        myAdater.setEmptyView(R.layout.base_empty_layout);
                    }
                    myAdater.addData(welfareSenderses);
                    // A short page ends paging: with pageSize 100, a page of 37 rows ends it,
                    // while exactly 100 rows keeps load-more on and the next page may come back
                    // empty.
                    if (welfareSenderses.size() < pageSize) {
                        myAdater.loadMoreEnd(false);
                    } else {
                        myAdater.loadMoreComplete();
                    }

                } else if (curpage > 1) {
                    // A failed first page is left as is, since there is no earlier page to step
                    // back to.
                    curpage--;
                    myAdater.loadMoreFail();
                }
            }
        });
    }

    private void redpacketDetail(String packetId) {
        BaseInterfaceManager.redpacketDetail(this, packetId, new Listener<Integer, Redpacket>() {
            @Override
            public void onCallBack(Integer status, Redpacket redpacket) {
                if (status == 200) {
                    // Stored before redpacketHistory runs, since that call and the adapter's
                    // convert both read this field.
                    RedPacketDetailActivity.this.redpacket = redpacket;
                    redpacketHistory();
                    // Cancel is offered only when the current user's uid equals the sender uid
                    // compared as strings, not every packet is claimed, status is not 2 and target
                    // is 0.
                    if (AppCache.getInstance().getUser().uid.equals(redpacket.uid + "") && redpacket.num < redpacket.size && redpacket.status != 2 && redpacket.target == 0) {
                        canCancle = true;
                        remark_TextView.setVisibility(View.VISIBLE);
                    }
                    // Status 2 shows the status label in the header.
                    if (redpacket.status == 2) {
                        status_TextView.setVisibility(View.VISIBLE);
                    }
                    total_TextView.setText(redpacket.size + "个红包，共" + redpacket.total + "元");
                    if (canCancle) {
                        // The remainder is total minus used: a total of 10 with 3.5 used and 2
                        // claims shows 2 claimed and a remainder of 6.5 as formatted by
                        // reserveCapital.
                        String one = FormatUtil.reserveCapital(redpacket.total - redpacket.used);
                        num_TextView.setText("已领取" + redpacket.num + "个，还剩" + one + "元");
                    } else {
                        // Without cancel, num equal to size reads as fully claimed; otherwise only
                        // the claim count shows.
                        if (redpacket.num == redpacket.size) {
                            num_TextView.setText("已领完");
                        } else {
                            num_TextView.setText("已领取" + redpacket.num + "个");
                        }

                    }
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_red_packet_detail;
    }

    private Redpacket redpacket;
    boolean canCancle;
    /**
     * 1-based page number, advanced by load-more.
     */
    int curpage = 1;
    int pageSize = 100;
    MyAdater myAdater;


    /**
     * Intent extra key shared by startAction and initView.
     */
    private static String PACKETID = "packetId";

    /**
     * Launches the detail screen with packetId in the intent; initView reads it back under the
     * same key.
     */
    public static void startAction(Context activity, String packetId) {
        Intent intent = new Intent(activity, RedPacketDetailActivity.class);
        intent.putExtra(PACKETID, packetId);
        activity.startActivity(intent);
    }

    TextView right_TextView, status_TextView, total_TextView, num_TextView;
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.remark_TextView)
    TextView remark_TextView;

    class MyAdater extends BaseQuickAdapter<WelfareRecipients, BaseViewHolder> {

        public MyAdater() {
            super(R.layout.red_packet_welfare_recipients_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, WelfareRecipients item) {
            ImageView photo_ImageView = helper.getView(R.id.photo_ImageView);
            ImageLoaderUtils.displayCornerThumbnail(RedPacketDetailActivity.this, photo_ImageView, FormatUtil.checkValue(item.photo));
            helper.setText(R.id.nickName_TextView, FormatUtil.checkValue(item.nickName));
            helper.setText(R.id.createDt_TextView, FormatUtil.checkValue(TimeUtil.getTimeStr(item.createDt, true)));
            TextView money_TextView = helper.getView(R.id.money_TextView);
            // Cash packets (type 1) show the amount in yuan; any other type shows coins, where the
            // int cast truncates, so 12.7 shows as 12.
            if (redpacket.type == 1) {
                money_TextView.setText(item.money + "元");
            } else {
                money_TextView.setText((int) item.money + "脉推币");
            }


        }
    }
}
