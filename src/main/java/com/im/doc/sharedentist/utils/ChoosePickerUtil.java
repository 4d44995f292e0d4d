/*
 * Builds and shows picker dialogs that write the user's choice into a TextView: three-level
 * province, city and area pickers fed from the bundled province.json asset, single-column string
 * pickers, and year-month, date and hour-minute pickers. One of the two init methods must run
 * before any ShowCityPicker method, because it stores the Context the dialogs are built with,
 * fills the three option lists, and posts a message to the caller's Handler. The lists are
 * index-aligned: options2Items.get(p) holds the cities of province p, and
 * options3Items.get(p).get(c) holds the areas of city c in that province. The last confirmed city
 * selection is kept in instance fields, so the next city picker reopens on it.
 */
package com.im.doc.sharedentist.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.im.doc.baselibrary.utils.ColorUtils;
import com.im.doc.baselibrary.utils.GetJsonDataUtil;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.JsonBean;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.maiquan.ChooseDataActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class ChoosePickerUtil {
    /**
     * Message codes posted to the Handler passed to the init methods. They are instance fields, so
     * the receiving code needs this same object to compare against them.
     */
    public int MSG_LOAD_DATA = 0x0001;
    public int MSG_LOAD_SUCCESS = 0x0002;
    public int MSG_LOAD_FAILED = 0x0003;
    private Context context;
    /**
     * Indices of the last confirmed province, city and area. All four city pickers share them, and
     * each passes them to setSelectOptions before showing.
     */
    int moptions1 = 0;
    int moptions2 = 0;
    int moptions3 = 0;
    /**
     * Parallel lists for the three-level picker, replaced on every init call. Each province index
     * in options1Items needs a matching entry in options2Items and options3Items, or the lookups
     * in the select callbacks go out of range.
     */
    public ArrayList<JsonBean> options1Items = new ArrayList<>();
    public ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    public ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Loads province.json, parses it with parseData, and flattens it into the three option lists.
     * A city with no areas gets a single "" area, and the select callbacks treat that empty string
     * as "no area level". It ends by posting MSG_LOAD_SUCCESS to the handler.
     */
    public void initCityData(Context context, Handler mHander) {
        this.context = context;
        options1Items.clear();
        options2Items.clear();
        options3Items.clear();

        GetJsonDataUtil getJsonDataUtil = new GetJsonDataUtil();
        String JsonData = getJsonDataUtil.getJson(context, "province.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData, mHander);//用GSON转成实体

        // The clear() calls above only empty the old lists; options1Items is then swapped for the
        // parsed list itself, while the other two keep their cleared instances and are refilled
        // below.
        this.options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）
            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                //如果无地区数据，添加空字符串，使三个选项长度保持一致
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    City_AreaList.add("");
                } else {
                    for (int d = 0; d < jsonBean.get(i).getCityList().get(c).getArea().size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCityList().get(c).getArea().get(d).getName().replaceAll(" ", "");
                        City_AreaList.add(AreaName);//添加该城市所有地区数据
                    }
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }
            /**
             * 添加城市数据
             */
            options2Items.add(CityList);
            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }

        mHander.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    /**
     * Same flattening as initCityData, with "select all" rows added at each level. A first
     * province "全国" gets one city named "" that has one area "". Every other province P gains a
     * first city "全P" with a single "" area. Every other real city C gains a first area "全C". The
     * parsed beans are changed in place, not copied.
     */
    public void initCityDataAll(Context context, Handler mHander) {
        this.context = context;
        options1Items.clear();
        options2Items.clear();
        options3Items.clear();

        GetJsonDataUtil getJsonDataUtil = new GetJsonDataUtil();
        String JsonData = getJsonDataUtil.getJson(context, "province.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData, mHander);//用GSON转成实体
        //单独给全国添加字段
        List<JsonBean.AreaBean> areaBeans = new ArrayList<>();
        // Builds the "全国" entry. Its only city and its only area both have empty names, so picking
        // it takes the empty-city branch of the select callbacks, which shows just the province
        // text.
        JsonBean.AreaBean areaBean2 = new JsonBean.AreaBean();
        areaBean2.setName("");
        areaBeans.add(areaBean2);

        JsonBean.CityBean cityBean = new JsonBean.CityBean();
        cityBean.setName("");
        cityBean.setArea(areaBeans);
        List<JsonBean.CityBean> cityBeans = new ArrayList<>();
        cityBeans.add(cityBean);

        JsonBean AllBean = new JsonBean();
        AllBean.setName("全国");
        AllBean.setCityList(cityBeans);

        // Inserting at index 0 shifts every real province up by one. Saved indices from a picker
        // loaded by initCityData therefore point one province further back here.
        jsonBean.add(0, AllBean);


        this.options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            JsonBean bean = jsonBean.get(i);
            String name = bean.getName();
            // The "全国" entry is skipped because it already carries its own placeholder city.
            if (!"全国".equals(name)) {
                List<JsonBean.CityBean> cityList = bean.getCityList();
                JsonBean.CityBean cityBean3 = new JsonBean.CityBean();
                cityBean3.setName("全" + name);
                JsonBean.AreaBean areaBean = new JsonBean.AreaBean();
                areaBean.setName("");
                List<JsonBean.AreaBean> areaBeans1 = new ArrayList<>();
                areaBeans1.add(areaBean);
                cityBean3.setArea(areaBeans1);
                cityList.add(0, cityBean3);
            }
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）
            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                JsonBean.CityBean cityBean1 = jsonBean.get(i).getCityList().get(c);
                String CityName = cityBean1.getName();
                CityList.add(CityName);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                // An area-level "全" row is added only for real cities. The empty-named city of
                // "全国" and the "全P" city added above are skipped, so their area column stays a
                // single "".
                if (!TextUtils.isEmpty(CityName) && !("全" + name).equals(CityName)) {
                    List<JsonBean.AreaBean> area = cityBean1.getArea();
                    JsonBean.AreaBean areaBean = new JsonBean.AreaBean();
                    areaBean.setName("全" + CityName);
                    area.add(0, areaBean);
                }
                //如果无地区数据，添加空字符串，使三个选项长度保持一致
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    City_AreaList.add("");
                } else {
                    for (int d = 0; d < jsonBean.get(i).getCityList().get(c).getArea().size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCityList().get(c).getArea().get(d).getName().replaceAll(" ", "");
                        City_AreaList.add(AreaName);//添加该城市所有地区数据
                    }
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }
            /**
             * 添加城市数据
             */
            options2Items.add(CityList);
            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }

        mHander.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    /**
     * Converts the JSON array text into JsonBean objects, one element at a time. On any exception
     * it prints the stack trace, posts MSG_LOAD_FAILED, and returns the entries parsed up to that
     * point. The init methods then carry on with that list and still post MSG_LOAD_SUCCESS.
     */
    public ArrayList<JsonBean> parseData(String result, Handler mHander) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHander.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    /**
     * Shows the three-level picker over the current option lists. On confirm it stores the chosen
     * indices and joins the non-empty levels with "/". Requires an earlier init call, since
     * context and the lists come from it.
     */
    public void ShowCityPickerView(final TextView textView) {
        OptionsPickerView build = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                moptions1 = options1;
                moptions2 = options2;
                moptions3 = options3;
                // The text is looked up from the indices, so these get calls need the three lists
                // to still match the shape the picker was given.
                String sheng = options1Items.get(options1).getPickerViewText();
                String shi = options2Items.get(options1).get(options2);
                String qu = options3Items.get(options1).get(options2).get(options3);
                // An empty city means the "全国" placeholder was picked, and an empty area means the
                // city has no areas. For example, province P, city C and area "" shows "P/C",
                // while P, C and A shows "P/C/A".
                if (TextUtils.isEmpty(shi)) {
                    textView.setText(sheng);
                } else {
                    if (TextUtils.isEmpty(qu)) {
                        textView.setText(sheng + "/" + shi);
                    } else {
                        textView.setText(sheng + "/" + shi + "/" + qu);
                    }
                }
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(ColorUtils.getColor(R.color.blue)) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();

		/*多级联动数据源*/
        build.setPicker(options1Items, options2Items, options3Items);//三级选择器
		// Reopens on the previous selection, which is 0,0,0 the first time.
		build.setSelectOptions(moptions1, moptions2, moptions3);
        build.show();
    }

    /**
     * Shows the city picker inside ChooseDataActivity instead of a dialog over the current screen.
     * It hands the three lists over through the AppCache singleton, so they must be loaded before
     * this call. The string returned to the listener is written to the TextView as it is.
     */
    public void ShowCityPickerViewAtTransparentAvtivity(final TextView textView) {
        AppCache.getInstance().options1Items = options1Items;
        AppCache.getInstance().options2Items = options2Items;
        AppCache.getInstance().options3Items = options3Items;
        // The 3 is passed through unchanged, and the callback's Integer argument is ignored here.
        ChooseDataActivity.showCityPickerView(context, 3, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer integer, String s) {
                textView.setText(s);
            }
        });
    }

    /**
     * Same as ShowCityPickerView, but after setting the text it also passes 200 and the trimmed
     * displayed text to the listener, when one is given.
     */
    public void ShowCityPickerCallBack(final TextView textView, final Listener<Integer, String> listener) {
        OptionsPickerView build = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                moptions1 = options1;
                moptions2 = options2;
                moptions3 = options3;
                String sheng = options1Items.get(options1).getPickerViewText();
                String shi = options2Items.get(options1).get(options2);
                String qu = options3Items.get(options1).get(options2).get(options3);
                if (TextUtils.isEmpty(shi)) {
                    textView.setText(sheng);
                } else {
                    if (TextUtils.isEmpty(qu)) {
                        textView.setText(sheng + "/" + shi);
                    } else {
                        textView.setText(sheng + "/" + shi + "/" + qu);
                    }
                }
                if (listener != null) {
                    listener.onCallBack(200, textView.getText().toString().trim());
                }
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(ColorUtils.getColor(R.color.blue)) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();

		/*多级联动数据源*/
        build.setPicker(options1Items, options2Items, options3Items);//三级选择器
        build.setSelectOptions(moptions1, moptions2, moptions3);
        build.show();
    }

    /**
     * Intended for lists built by initCityDataAll. Instead of a joined path it shows only the most
     * specific chosen level, and a leading "全" row is reduced to the name of its parent. Worked
     * example for province P and city C: choosing (P, "全P", "") shows "P"; choosing (P, C, "全C")
     * shows "C"; choosing (P, C, A) shows "A"; choosing "全国" shows "全国".
     */
    public void ShowCityPickerViewAll(final TextView textView) {
        OptionsPickerView build = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                moptions1 = options1;
                moptions2 = options2;
                moptions3 = options3;
                String sheng = options1Items.get(options1).getPickerViewText();
                String shi = options2Items.get(options1).get(options2);
                String qu = options3Items.get(options1).get(options2).get(options3);
                if (TextUtils.isEmpty(shi)) {
                    textView.setText(sheng);
                } else {
                    if (TextUtils.isEmpty(qu)) {
                        // The index check keeps the prefix stripping to the added row at position
                        // 0, so a real city whose name happens to begin with "全" at a later index
                        // is shown unchanged.
                        if (shi.startsWith("全") && options2 == 0) {
                            textView.setText(shi.substring(1));
                        } else {
                            textView.setText(shi);
                        }
                    } else {
                        // The area level follows the same rule: only the added "全C" row at index 0
                        // loses its first character.
                        if (qu.startsWith("全") && options3 == 0) {
                            textView.setText(qu.substring(1));
                        } else {
                            textView.setText(qu);
                        }
                    }
                }
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(ColorUtils.getColor(R.color.blue)) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();

		/*多级联动数据源*/
        build.setPicker(options1Items, options2Items, options3Items);//三级选择器
        build.setSelectOptions(moptions1, moptions2, moptions3);
        build.show();
    }

    /**
     * Same display logic as ShowCityPickerViewAll, and it then passes 200 and the trimmed shown
     * text to the listener, when one is given.
     */
    public void ShowCityPickerViewAllCallBack(final TextView textView, final Listener<Integer, String> listener) {
        OptionsPickerView build = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                moptions1 = options1;
                moptions2 = options2;
                moptions3 = options3;
                String sheng = options1Items.get(options1).getPickerViewText();
                String shi = options2Items.get(options1).get(options2);
                String qu = options3Items.get(options1).get(options2).get(options3);
                if (TextUtils.isEmpty(shi)) {
                    textView.setText(sheng);
                } else {
                    if (TextUtils.isEmpty(qu)) {
                        if (shi.startsWith("全") && options2 == 0) {
                            textView.setText(shi.substring(1));
                        } else {
                            textView.setText(shi);
                        }
                    } else {
                        if (qu.startsWith("全") && options3 == 0) {
                            textView.setText(qu.substring(1));
                        } else {
                            textView.setText(qu);
                        }
                    }
                }
                if (listener != null) {
                    listener.onCallBack(200, textView.getText().toString().trim());
                }
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(ColorUtils.getColor(R.color.blue)) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();

		/*多级联动数据源*/
        build.setPicker(options1Items, options2Items, options3Items);//三级选择器
        build.setSelectOptions(moptions1, moptions2, moptions3);
        build.show();
    }

    /**
     * Single-column picker over stringArray that closes the soft keyboard first. It opens on the
     * entry exactly equal to the TextView's trimmed text, if there is one, and on confirm it
     * writes the chosen entry back into that TextView.
     */
    public void ShowOptionsPickerView(Context context, final TextView textView, String title, final String[] stringArray) {
        KeyBoardUtils.closeKeybord(context, textView);
        int selOption = -1;
        String trim = textView.getText().toString().trim();
        if (!TextUtils.isEmpty(trim) && stringArray != null && stringArray.length > 0) {
            // A linear search where the first exact match wins. With no match, or an empty
            // TextView, selOption stays -1 and no preselection is made.
            for (int i = 0; i < stringArray.length; i++) {
                if (stringArray[i].equals(trim)) {
                    selOption = i;
                    break;
                }
            }
        }

        OptionsPickerView<String> build = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                textView.setText(stringArray[options1]);
            }
        })
                .setTitleText(title)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(ColorUtils.getColor(R.color.blue)) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();
        // Only a real index is passed on, so a -1 never reaches the picker.
        if (selOption >= 0) {
            build.setSelectOptions(selOption);
        }

        build.setPicker(Arrays.asList(stringArray));//单级选择器
        build.show();
    }

    /**
     * Shows the string options inside ChooseDataActivity, passing along the current trimmed text,
     * and writes the returned string into the TextView.
     */
    public void ShowOptionsPickerViewAtTransparentAvtivity(Context context, final TextView textView, final String[] stringArray) {
        KeyBoardUtils.closeKeybord(context, textView);
        ChooseDataActivity.showOptionsPickerView(context, 1, textView.getText().toString().trim(), stringArray, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer integer, String s) {
                textView.setText(s);
            }
        });
    }

    /**
     * Same as ShowOptionsPickerView, but it also calls the listener with 200 and the chosen entry.
     */
    public void ShowOptionsPickerViewCallBack(Context context, final TextView textView, String title, final String[] stringArray, final Listener<Integer, String> listener) {
        KeyBoardUtils.closeKeybord(context, textView);
        int selOption = -1;
        String trim = textView.getText().toString().trim();
        if (!TextUtils.isEmpty(trim) && stringArray != null && stringArray.length > 0) {
            for (int i = 0; i < stringArray.length; i++) {
                if (stringArray[i].equals(trim)) {
                    selOption = i;
                    break;
                }
            }
        }

        OptionsPickerView<String> build = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                textView.setText(stringArray[options1]);
                if (listener != null) {
                    listener.onCallBack(200, stringArray[options1]);
                }
            }
        })
                .setTitleText(title)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(ColorUtils.getColor(R.color.blue)) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();
        if (selOption >= 0) {
            build.setSelectOptions(selOption);
        }
        build.setPicker(Arrays.asList(stringArray));//单级选择器
        build.show();
    }

    /**
     * Same preselection as ShowOptionsPickerViewCallBack, but the TextView is only read, never
     * written. The chosen entry reaches the caller through the listener alone, so nothing happens
     * on confirm when the listener is null.
     */
    public void ShowOptionsPickerViewCallBack2(Context context, final TextView textView, String title, final String[] stringArray, final Listener<Integer, String> listener) {
        KeyBoardUtils.closeKeybord(context, textView);
        int selOption = -1;
        String trim = textView.getText().toString().trim();
        if (!TextUtils.isEmpty(trim) && stringArray != null && stringArray.length > 0) {
            for (int i = 0; i < stringArray.length; i++) {
                if (stringArray[i].equals(trim)) {
                    selOption = i;
                    break;
                }
            }
        }

        OptionsPickerView<String> build = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (listener != null) {
                    listener.onCallBack(200, stringArray[options1]);
                }
            }
        })
                .setTitleText(title)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(ColorUtils.getColor(R.color.blue)) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();
        if (selOption >= 0) {
            build.setSelectOptions(selOption);
        }
        build.setPicker(Arrays.asList(stringArray));//单级选择器
        build.show();
    }

    public void ShowYMPickerView(Context context, final TextView title_TextView) {
        /***
         * 打开时间选择窗
         */
        TimePickerView build = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                long milliseconds = date.getTime();
                String start_time = TimeUtil.getStringByFormat(milliseconds, TimeUtil.dateFormatYM);
                title_TextView.setText(start_time);
            }
        }).setType(new boolean[]{true, true,false,false, false, false}).build();
        build.show();
    }

    public void ShowYMDPickerView(Context context, final TextView title_TextView) {
        /***
         * 打开时间选择窗
         */
        TimePickerView build = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                long milliseconds = date.getTime();
                String start_time = TimeUtil.getStringByFormat(milliseconds, TimeUtil.dateFormatYMD);
                title_TextView.setText(start_time);
            }
        }).setType(new boolean[]{true, true, true, false ,false , false}).build();

        build.show();
    }
    public void ShowHMPickerView(Context context, final TextView title_TextView) {
        /***
         * 打开时间选择窗
         */
        TimePickerView build = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                long milliseconds = date.getTime();
                String start_time = TimeUtil.getStringByFormat(milliseconds, TimeUtil.dateFormatHM);
                title_TextView.setText(start_time);
            }
        }).setType(new boolean[]{false, false, false, true, true, false}).build();

        build.show();
    }
}
