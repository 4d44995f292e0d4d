/*
 * Builds the tiles for a four-column chat tool grid and hands them to a ChattingAppsAdapter. Fixed
 * tiles come first, then a tile shown only when a group id is set, then tiles named by two
 * one-shot strings read from the shared AppCache. Blank tiles pad the list to eight.
 */
package com.im.doc.sharedentist.chat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;

import java.util.ArrayList;

/**
 * 加号展开GRID
 */
public class SimpleUserDefAppsGridView extends RelativeLayout {
    protected View view;
    private GridView gv_apps;
    private String toGroupId;

    public SimpleUserDefAppsGridView(Context context) {
        this(context, null);
        // Delegates to the two-argument constructor to inflate the layout, then fills the grid
        // with no group id, so the group tile is left out.
        init();
    }

    /**
     * toGroupId must be set before init, because initData reads it to choose the group tile and
     * passes it on to the adapter.
     */
    public SimpleUserDefAppsGridView(Context context, String toGroupId, String userId) {
        this(context, null);
        this.toGroupId = toGroupId;
        init();
    }

    public SimpleUserDefAppsGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This constructor only inflates the layout into this view; gv_apps stays unset until init
        // runs.
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = mInflater.inflate(R.layout.view_apps, this);
    }

    protected void init() {
        gv_apps = view.findViewById(R.id.gv_apps);
        gv_apps.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gv_apps.setNumColumns(4);
        initData();
    }

    public void initData() {
        ArrayList<AppBean> cache = new ArrayList<>();
        cache.add(new AppBean(R.drawable.icon_liaotian_picture, "相册"));
        cache.add(new AppBean(R.drawable.icon_liaotian_photo, "拍摄"));
        cache.add(new AppBean(R.drawable.icon_liaotian_map, "位置"));
        cache.add(new AppBean(R.drawable.icon_zhuanjiazaixian_liaotian_fabubingli, "发布病例"));

        if (!TextUtils.isEmpty(toGroupId)) {
            cache.add(new AppBean(R.drawable.maiquan_icon_liaotian_red_packet, "红包"));
        }
        // The expert string is split on underscores. Two parts can add the quick reply and end
        // tiles, and three parts can add refund between them. Any other count adds nothing, so
        // "快捷回复_退款_结束" gives three tiles.
        String chatToolType = AppCache.getInstance().getExpertChatToolType();
        if (!TextUtils.isEmpty(chatToolType)) {
            String[] parts = chatToolType.split("_");
            if (parts.length == 2) {
                String first = parts[0];
                if ("快捷回复".equals(first)) {
                    cache.add(new AppBean(R.drawable.icon_zhuanjiazaixian_liaotian_kuaijiehuifu, first));
                }
                String second = parts[1];
                if ("结束".equals(second)) {
                    cache.add(new AppBean(R.drawable.icon_zhuanjiazaixian_liaotian_jieshuduihua, second));
                }
            } else if (parts.length == 3) {
                String first = parts[0];
                if ("快捷回复".equals(first)) {
                    cache.add(new AppBean(R.drawable.icon_zhuanjiazaixian_liaotian_kuaijiehuifu, first));
                }
                String second = parts[1];
                if ("退款".equals(second)) {
                    cache.add(new AppBean(R.drawable.icon_zhuanjiazaixian_liaotian_tuikuan, second));
                }
                String three = parts[2];
                if ("结束".equals(three)) {
                    cache.add(new AppBean(R.drawable.icon_zhuanjiazaixian_liaotian_jieshuduihua, three));
                }
            }
        }
        String chatToolTypeShop = AppCache.getInstance().getShopChatToolType();
        if (!TextUtils.isEmpty(chatToolTypeShop)) {
            String[] parts = chatToolTypeShop.split("_");
            // The first part is checked whatever the part count, but the goods tile needs exactly
            // two parts.
            String first = parts[0];
            if ("客服快捷回复".equals(first)) {
                cache.add(new AppBean(R.drawable.icon_zhuanjiazaixian_liaotian_kuaijiehuifu, first));
            }
            if (parts.length == 2) {
                String second = parts[1];
                if ("商品".equals(second)) {
                    cache.add(new AppBean(R.drawable.maiquan_icon_commodity, second));
                }
            }
        }
        // Pads to eight tiles, two full rows of four. A group chat with no tool strings has five
        // tiles and gets three blanks. With eight or more tiles the count is zero or negative, so
        // nothing is added.
        int size = 8 - cache.size();
        for (int i = 0; i < size; i++) {
            cache.add(new AppBean(0, ""));
        }
        // Both strings are cleared once read, so a later grid shows these tiles only if they are
        // set again.
        AppCache.getInstance().setExpertChatToolType("");
        AppCache.getInstance().setShopChatToolType("");
        AppCache.getInstance().showPublishCase = true;

        ChattingAppsAdapter adapter = new ChattingAppsAdapter(getContext(), cache, toGroupId);
        gv_apps.setAdapter(adapter);

    }

}
