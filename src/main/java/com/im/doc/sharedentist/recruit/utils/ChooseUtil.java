/*
 * Shows reusable drop-down pickers under a TextView: a cascading province / city / county chooser
 * and two single-list choosers. Each PopupWindow and its adapters are built on the first call and
 * cached in a field. Later calls only show the popup again, anchored to the view passed then,
 * while the click handlers keep the TextView, list and listener from that first call. Selected
 * rows are tracked in int fields that each adapter reads in convert to colour the chosen row. A
 * final pick writes the text into the TextView, dismisses the popup and calls listener.onCallBack
 * with 200 and the text.
 */
package com.im.doc.sharedentist.recruit.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.JsonBean;
import com.im.doc.sharedentist.bean.Listener;

import java.util.ArrayList;
import java.util.List;

public class ChooseUtil {


    /**
     * Selected province row. Starting at 0 highlights the first province before any click, while
     * city and county start at -1 so none of their rows is highlighted until one is chosen.
     */
    int provincesClickPosition = 0;
    int cityClickPosition = -1;
    int countyClickPosition = -1;
    /**
     * Selected rows of the two single-list popups. As int fields they start at 0, so each list
     * opens with its first entry highlighted.
     */
    int natureClickPosition;
    int workYearClickPosition;
    /**
     * Built lazily and reused; null means the popup has not been built yet.
     */
    private PopupWindow cityPop;
    private PopupWindow naturePop;
    private PopupWindow workYearPop;

    public void chooseCity(final Activity activity, final TextView cityName_TextView, final ArrayList<JsonBean> options1Items, final Listener<Integer, String> listener) {


        // The popup, its three lists and their adapters are built only once. The activity,
        // cityName_TextView, options1Items and listener captured here stay in use for all later
        // calls.
        if (cityPop == null) {
            View inflate = LayoutInflater.from(activity).inflate(R.layout.choose_city_pop_view, null);
            // The handler reads cityPop at click time, when the field has already been assigned
            // further down in this block.
            inflate.findViewById(R.id.cancale_View).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cityPop.dismiss();
                }
            });
            RecyclerView provinces_RecyclerView = inflate.findViewById(R.id.provinces_RecyclerView);
            final RecyclerView city_RecyclerView = inflate.findViewById(R.id.city_RecyclerView);
            final RecyclerView county_RecyclerView = inflate.findViewById(R.id.county_RecyclerView);

            provinces_RecyclerView.setLayoutManager(new LinearLayoutManager(activity));
            city_RecyclerView.setLayoutManager(new LinearLayoutManager(activity));
            county_RecyclerView.setLayoutManager(new LinearLayoutManager(activity));

            // County column, the lowest level, so a click here always ends the choice. It is
            // declared first because the city adapter's handler refers to it.
            final BaseQuickAdapter<JsonBean.AreaBean, BaseViewHolder> countyAdapter = new BaseQuickAdapter<JsonBean.AreaBean, BaseViewHolder>(R.layout.choose_city_pop_list_item) {
                @Override
                protected void convert(BaseViewHolder helper, final JsonBean.AreaBean item) {
                    // The position is captured at bind time. notifyDataSetChanged in the click
                    // handler rebinds every row, so captured positions and highlight colours
                    // refresh together.
                    final int adapterPosition = helper.getLayoutPosition();
                    View convertView = helper.getConvertView();
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            countyClickPosition = adapterPosition;
                            notifyDataSetChanged();
                            String data = item.getName();
                            // Row 0 whose name starts with 全 loses that first character, so "全X"
                            // is reported as "X"; other rows are passed unchanged.
                            if (adapterPosition == 0 && data.startsWith("全")) {
                                data = data.substring(1);
                            }
                            cityPop.dismiss();
                            cityName_TextView.setText(FormatUtil.checkValue(data));
                            listener.onCallBack(200, FormatUtil.checkValue(data));
                        }
                    });
                    // County rows, like city rows, keep the gray background and hidden indicator;
                    // only the text colour marks the selected one.
                    convertView.setBackgroundColor(Color.parseColor("#F5F5F5"));
                    helper.getView(R.id.Indication_View).setVisibility(View.INVISIBLE);
                    TextView name_TextView = (TextView) helper.getView(R.id.name_TextView);
                    if (helper.getLayoutPosition() == countyClickPosition) {
                        name_TextView.setTextColor(activity.getResources().getColor(R.color.colorAccent));
                    } else {
                        name_TextView.setTextColor(activity.getResources().getColor(R.color.base_gray_font));
                    }

                    name_TextView.setText(FormatUtil.checkValue(item.getName()));
                }
            };

            // City column, declared before the province adapter so that adapter's handler can
            // refill it.
            final BaseQuickAdapter<JsonBean.CityBean, BaseViewHolder> cityAdapter = new BaseQuickAdapter<JsonBean.CityBean, BaseViewHolder>(R.layout.choose_city_pop_list_item) {
                @Override
                protected void convert(BaseViewHolder helper, final JsonBean.CityBean item) {
                    final int adapterPosition = helper.getLayoutPosition();
                    View convertView = helper.getConvertView();
                    convertView.setBackgroundColor(Color.parseColor("#F5F5F5"));
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cityClickPosition = adapterPosition;
                            // Choosing a city clears the county index, so no row in the new county
                            // list is highlighted.
                            countyClickPosition = -1;
                            notifyDataSetChanged();
                            // Areas are looked up through provincesClickPosition and
                            // cityClickPosition. This relies on the city column holding the cities
                            // of the currently selected province.
                            List<JsonBean.AreaBean> data = options1Items.get(provincesClickPosition).getCityList().get(cityClickPosition).getArea();

                            //判断是否有区县数据
                            if (data.size() == 1 && TextUtils.isEmpty(data.get(0).getName())) {
                                // A single area with an empty name marks a city without counties.
                                // The city itself becomes the final choice, with the same 全 rule
                                // for row 0, and the county column is emptied.
                                String data1 = item.getName();
                                if (adapterPosition == 0 && data1.startsWith("全")) {
                                    data1 = data1.substring(1);
                                }
                                cityName_TextView.setText(data1);
                                cityPop.dismiss();
                                countyAdapter.replaceData(new ArrayList<JsonBean.AreaBean>());
                                listener.onCallBack(200, FormatUtil.checkValue(data1));
                            } else {
                                // Otherwise the counties are shown and the column is scrolled back
                                // so the new list starts at its first row.
                                countyAdapter.replaceData(data);
                                county_RecyclerView.scrollToPosition(0);
                            }
                        }
                    });
                    helper.getView(R.id.Indication_View).setVisibility(View.INVISIBLE);
                    TextView name_TextView = (TextView) helper.getView(R.id.name_TextView);
                    if (adapterPosition == cityClickPosition) {
                        name_TextView.setTextColor(activity.getResources().getColor(R.color.colorAccent));
                    } else {
                        name_TextView.setTextColor(activity.getResources().getColor(R.color.base_gray_font));
                    }
                    name_TextView.setText(FormatUtil.checkValue(item.getName()));
                }
            };

            final BaseQuickAdapter<JsonBean, BaseViewHolder> provinceAdapter = new BaseQuickAdapter<JsonBean, BaseViewHolder>(R.layout.choose_city_pop_list_item) {
                @Override
                protected void convert(BaseViewHolder helper, final JsonBean item) {
                    final int adapterPosition = helper.getLayoutPosition();
                    View convertView = helper.getConvertView();
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A new province resets both lower selections to -1 before the city
                            // list is refilled.
                            provincesClickPosition = adapterPosition;
                            cityClickPosition = -1;
                            countyClickPosition = -1;
                            notifyDataSetChanged();
                            List<JsonBean.CityBean> data = options1Items.get(provincesClickPosition).getCityList();

                            //判断是否无市数据
                            if (data.size() == 1 && TextUtils.isEmpty(data.get(0).getName())) {
                                // A single city with an empty name means the province has no
                                // cities. The province name becomes final, the city column is
                                // emptied and the popup closes.
                                cityName_TextView.setText(FormatUtil.checkValue(item.getName()));
                                cityPop.dismiss();
                                cityAdapter.replaceData(new ArrayList<JsonBean.CityBean>());
                                listener.onCallBack(200, FormatUtil.checkValue(item.getName()));
                            } else {
                                cityAdapter.replaceData(data);
                                city_RecyclerView.scrollToPosition(0);
                            }
                            // Runs in both branches: a province change always empties the county
                            // column, since no city is selected yet.
                            countyAdapter.replaceData(new ArrayList<JsonBean.AreaBean>());
                        }
                    });

                    View indicationView = helper.getView(R.id.Indication_View);
                    TextView name_TextView = (TextView) helper.getView(R.id.name_TextView);
                    // Only the province column changes background and shows the indicator view for
                    // the selected row; the other rows turn white with the indicator hidden.
                    if (adapterPosition == provincesClickPosition) {
                        convertView.setBackgroundColor(Color.parseColor("#F5F5F5"));
                        indicationView.setVisibility(View.VISIBLE);
                        name_TextView.setTextColor(activity.getResources().getColor(R.color.colorAccent));
                    } else {
                        convertView.setBackgroundColor(activity.getResources().getColor(R.color.white));
                        indicationView.setVisibility(View.INVISIBLE);
                        name_TextView.setTextColor(activity.getResources().getColor(R.color.base_gray_font));
                    }
                    name_TextView.setText(FormatUtil.checkValue(item.getName()));
                }
            };
            // Adapters are bound to their RecyclerViews before data is set. Only provinces are
            // filled now; cities and counties start empty and are filled by clicks.
            provinceAdapter.bindToRecyclerView(provinces_RecyclerView);
            cityAdapter.bindToRecyclerView(city_RecyclerView);
            countyAdapter.bindToRecyclerView(county_RecyclerView);
            provinceAdapter.replaceData(options1Items);

            // The transparent background, outside touch and focus let a tap outside the popup or
            // the back key dismiss it.
            cityPop = new PopupWindow(activity);
            cityPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            cityPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            cityPop.setContentView(inflate);
            cityPop.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            cityPop.setOutsideTouchable(true);
            cityPop.setFocusable(true);
        }

        // Anchors below the view passed in this call. This can differ from the TextView the
        // handlers write to, if another view was passed on the first call.
        cityPop.showAsDropDown(cityName_TextView);
    }

    /**
     * Single-column chooser over list, built once in the same way as cityPop, so the list and
     * listener from the first call are the ones used.
     */
    public void showNaturePop(Activity activity, final TextView showView, ArrayList<String> list, final Listener<Integer, String> listener) {
        if (naturePop == null) {
            View inflate = LayoutInflater.from(activity).inflate(R.layout.choose_title_pop_view, null);
            inflate.findViewById(R.id.cancale_View).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    naturePop.dismiss();
                }
            });
            RecyclerView title_RecyclerView = (RecyclerView) inflate.findViewById(R.id.title_RecyclerView);

            final BaseQuickAdapter<String, BaseViewHolder> titleAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.choose_title_pop_list_item) {
                @Override
                protected void convert(BaseViewHolder helper, final String item) {
                    final int adapterPosition = helper.getLayoutPosition();
                    View convertView = helper.getConvertView();
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Storing the index and calling notifyDataSetChanged recolours the
                            // rows, so the picked entry is accented the next time the popup opens.
                            natureClickPosition = adapterPosition;
                            notifyDataSetChanged();
                            naturePop.dismiss();
                            showView.setText(FormatUtil.checkValue(item));
                            // After a pick, the anchor view is also given the accent colour, not
                            // just the text.
                            showView.setTextColor(activity.getResources().getColor(R.color.colorAccent));
                            listener.onCallBack(200, FormatUtil.checkValue(item));
                        }
                    });
                    TextView title_TextView = (TextView) helper.getView(R.id.title_TextView);
                    title_TextView.setText(FormatUtil.checkValue(item));
                    if (adapterPosition == natureClickPosition) {
                        title_TextView.setTextColor(activity.getResources().getColor(R.color.colorAccent));
                    } else {
                        title_TextView.setTextColor(activity.getResources().getColor(R.color.base_gray_font));
                    }

                }
            };
            title_RecyclerView.setLayoutManager(new LinearLayoutManager(activity));
            titleAdapter.bindToRecyclerView(title_RecyclerView);
            titleAdapter.replaceData(list);
            naturePop = new PopupWindow(activity);
            naturePop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            naturePop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            naturePop.setContentView(inflate);
            naturePop.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            naturePop.setOutsideTouchable(true);
            naturePop.setFocusable(true);
        }

        naturePop.showAsDropDown(showView);
    }

    /**
     * Same structure as showNaturePop, but with its own popup field and selection index, so the
     * two choosers keep separate highlights.
     */
    public void showWorkYearPop(Activity activity, final TextView showView, ArrayList<String> list, final Listener<Integer, String> listener) {
        //工作年限选项
        if (workYearPop == null) {
            View inflate = LayoutInflater.from(activity).inflate(R.layout.choose_title_pop_view, null);
            inflate.findViewById(R.id.cancale_View).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    workYearPop.dismiss();
                }
            });
            RecyclerView title_RecyclerView = (RecyclerView) inflate.findViewById(R.id.title_RecyclerView);

            final BaseQuickAdapter<String, BaseViewHolder> titleAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.choose_title_pop_list_item) {
                @Override
                protected void convert(BaseViewHolder helper, final String item) {
                    final int adapterPosition = helper.getLayoutPosition();
                    View convertView = helper.getConvertView();
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            workYearClickPosition = adapterPosition;
                            notifyDataSetChanged();
                            workYearPop.dismiss();
                            showView.setText(FormatUtil.checkValue(item));
                            showView.setTextColor(activity.getResources().getColor(R.color.colorAccent));
                            listener.onCallBack(200, FormatUtil.checkValue(item));
                        }
                    });
                    TextView title_TextView = (TextView) helper.getView(R.id.title_TextView);
                    title_TextView.setText(FormatUtil.checkValue(item));
                    if (adapterPosition == workYearClickPosition) {
                        title_TextView.setTextColor(activity.getResources().getColor(R.color.colorAccent));
                    } else {
                        title_TextView.setTextColor(activity.getResources().getColor(R.color.base_gray_font));
                    }

                }
            };
            title_RecyclerView.setLayoutManager(new LinearLayoutManager(activity));
            titleAdapter.bindToRecyclerView(title_RecyclerView);
            // The list is set only when the popup is first built; a different list passed later is
            // not shown.
            titleAdapter.replaceData(list);
            workYearPop = new PopupWindow(activity);
            workYearPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            workYearPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            workYearPop.setContentView(inflate);
            workYearPop.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            workYearPop.setOutsideTouchable(true);
            workYearPop.setFocusable(true);
        }

        // Each call reopens the cached popup below showView, with the last selection still
        // highlighted.
        workYearPop.showAsDropDown(showView);
    }
}
