// Stand-in for the unserved XhsEmoticonsKeyboard library: only the members this app calls, written from its callers.
package sj.keyboard.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.sj.emoji.EmojiBean;

import java.util.ArrayList;
import java.util.List;

import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.interfaces.EmoticonClickListener;

/**
 * Pages of the keyboard's emoticon panel. Each set added becomes pages of rows x columns cells;
 * with the delete key on, the last cell of every page is the delete key. {@link EmojiBean}s are
 * shown by their text, {@link EmoticonEntity}s by their icon.
 */
public class PageSetAdapter extends PagerAdapter {

    private static final Object DELETE = new Object();

    private final List<Page> mPages = new ArrayList<>();

    /**
     * @param emoticons  EmojiBean or EmoticonEntity items
     * @param actionType passed back to the listener with every tap of this set
     */
    public void add(List<?> emoticons, int rows, int columns, boolean showDelBtn, int actionType,
                    EmoticonClickListener listener) {
        int perPage = rows * columns - (showDelBtn ? 1 : 0);
        for (int start = 0; start < emoticons.size(); start += perPage) {
            List<Object> items = new ArrayList<Object>(emoticons.subList(start, Math.min(start + perPage, emoticons.size())));
            if (showDelBtn) {
                while (items.size() < perPage) {
                    items.add(null);
                }
                items.add(DELETE);
            }
            mPages.add(new Page(items, rows, columns, actionType, listener));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Page page = mPages.get(position);
        GridView grid = new GridView(container.getContext());
        grid.setNumColumns(page.columns);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setAdapter(new CellAdapter(page));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = page.items.get(position);
                if (item == null || page.listener == null) {
                    return;
                }
                boolean isDelete = item == DELETE;
                page.listener.onEmoticonClick(isDelete ? null : item, page.actionType, isDelete);
            }
        });
        container.addView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private static final class Page {
        final List<Object> items;
        final int rows;
        final int columns;
        final int actionType;
        final EmoticonClickListener listener;

        Page(List<Object> items, int rows, int columns, int actionType, EmoticonClickListener listener) {
            this.items = items;
            this.rows = rows;
            this.columns = columns;
            this.actionType = actionType;
            this.listener = listener;
        }
    }

    private static final class CellAdapter extends BaseAdapter {
        private final Page mPage;

        CellAdapter(Page page) {
            mPage = page;
        }

        @Override
        public int getCount() {
            return mPage.items.size();
        }

        @Override
        public Object getItem(int position) {
            return mPage.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            float density = context.getResources().getDisplayMetrics().density;
            int height = parent.getHeight() > 0 ? parent.getHeight() / mPage.rows : (int) (48 * density);
            Object item = mPage.items.get(position);
            View cell;
            if (item instanceof EmojiBean && !TextUtils.isEmpty(((EmojiBean) item).emoji)) {
                TextView text = new TextView(context);
                text.setGravity(Gravity.CENTER);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                text.setText(((EmojiBean) item).emoji);
                cell = text;
            } else {
                ImageView image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                int pad = (int) (8 * density);
                image.setPadding(pad, pad, pad, pad);
                if (item == DELETE) {
                    image.setImageResource(android.R.drawable.ic_input_delete);
                } else if (item instanceof EmojiBean) {
                    image.setImageResource(((EmojiBean) item).icon);
                } else if (item instanceof EmoticonEntity) {
                    showIcon(image, ((EmoticonEntity) item).getIconUri(), height);
                }
                cell = image;
            }
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            return cell;
        }

        private static void showIcon(ImageView image, String uri, int size) {
            if (uri == null) {
                return;
            }
            Context context = image.getContext();
            if (uri.startsWith("drawable://")) {
                String name = uri.substring("drawable://".length());
                int resId = TextUtils.isDigitsOnly(name) ? Integer.parseInt(name)
                        : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
                if (resId != 0) {
                    image.setImageResource(resId);
                }
                return;
            }
            String path = uri.startsWith("file://") ? uri.substring("file://".length()) : uri;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            image.setImageBitmap(BitmapFactory.decodeFile(path, options));
        }
    }
}
