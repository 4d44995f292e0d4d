package com.im.doc.sharedentist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.im.doc.baselibrary.utils.ImageLoaderUtils;

import java.util.ArrayList;

/**
 * Pages of pictures loaded from their addresses; a tap reports the page.
 */
public class ViewPagerImageAdapter extends PagerAdapter {

    public interface OnItemClickListen {
        void OnItemClick(int position);
    }

    private final Context context;
    private ArrayList<String> datas = new ArrayList<>();
    private OnItemClickListen onItemClickListen;

    public ViewPagerImageAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(ArrayList<String> datas) {
        // Null becomes an empty list; the given list is kept, not copied, and the pager still
        // needs notifyDataSetChanged to redraw.
        this.datas = datas == null ? new ArrayList<String>() : datas;
    }

    public void setOnItemClickListen(OnItemClickListen onItemClickListen) {
        this.onItemClickListen = onItemClickListen;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page object is the ImageView itself.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // A new view is built for each page; none is reused.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderUtils.display(context, imageView, datas.get(position));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListen != null) {
                    // position is the page index as it was when this page was built.
                    onItemClickListen.OnItemClick(position);
                }
            }
        });
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /** Pages are rebuilt after setDatas, so a changed list shows at once. */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
