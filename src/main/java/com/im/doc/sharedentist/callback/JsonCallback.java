/*
 * Base OkGo callback that prepares each outgoing request and parses its reply. onStart runs before
 * the request is sent: it sets a User-Agent from buildUserAgent, adds the cached user's auid and
 * token, and adjusts parameters or target host by the base URL's path prefix. It then encodes the
 * parameter set and adds signature and client fields. convertResponse hands the body to a new
 * JsonConvert built from the explicit Type, else the explicit Class, else the subclass's generic
 * argument.
 */
package com.im.doc.sharedentist.callback;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.im.doc.sharedentist.app.AppApplication;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.app.AppSafe;
import com.im.doc.sharedentist.app.Constant;
import com.im.doc.sharedentist.app.MD5;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.utils.DeviceUtils;
import com.im.doc.sharedentist.utils.UrlUtil;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URL;

import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * http网络请求回调
 */

public abstract class JsonCallback<T> extends AbsCallback<T> {

    /**
     * Target type for parsing. When set it takes priority over clazz, and convertResponse also
     * fills it lazily from the subclass's generic argument.
     */
    private Type type;
    private Class<T> clazz;

    /**
     * With this constructor the subclass must give T concretely, e.g. an anonymous new
     * JsonCallback<LzyResponse<User>>(){}, so convertResponse can read it by reflection.
     */
    public JsonCallback() {
    }

    public JsonCallback(Type type) {
        this.type = type;
    }

    public JsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    /**
     * okgo 请求前回调
     *
     * @param request
     */
    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);

        // TODO: 设置http网络请求的header
        request.headers("User-Agent", buildUserAgent());
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //encrypt params  加密等操作
        HttpParams params = request.getParams();
        // When no user is cached, both auid and token are put with null values.
        User user = AppCache.getInstance().getUser();
        params.put("auid", user == null ? null : user.uid);
        params.put("token", user == null ? null : user.token);
        try {
            String baseUrl = request.getBaseUrl();
            // A malformed base URL throws here and jumps to the catch, so the request goes out
            // with auid and token but without subject, sign, timestamp, params, platform or ver.
            URL url = new URL(baseUrl);
            String path = url.getPath();
            // TODO: 不同模块 BaseUrl的处理
            if (path.startsWith("/contest")) {
                String gameType = AppCache.getInstance().getGameType();
                // Contest endpoints always carry a subject, which defaults to "2" when no game
                // type is cached.
                params.put("subject", TextUtils.isEmpty(gameType) ? "2" : gameType);
            } else if (path.startsWith("/group")) {
                String groupApi = AppCache.getInstance().getGroupApi();
                if (!TextUtils.isEmpty(groupApi)) {
                    String host = url.getHost();
                    // 创建一个新的 URL 来替换
                    request.baseUrl = request.url = groupApi + path;
                }
            } else if (path.startsWith("/redpacket")) {
                // Same rewrite as the group branch, using the cached red-packet API root.
                String groupApi = AppCache.getInstance().getRedpacketApi();
                if (!TextUtils.isEmpty(groupApi)) {
                    String host = url.getHost();
                    // 创建一个新的 URL 来替换
                    request.baseUrl = request.url = groupApi + path;
                }
            }

            // Encoded from the Gson form of the params gathered so far (auid, token and any
            // subject), so the fields added below are not part of data.
            String data = AppSafe.generateXXTEAEncodedParas(new Gson().toJson(params), Constant.APPSecret);
            // The signature input joins the millisecond timestamp, the encoded data and the sign
            // secret in that order. The same curTime is sent as timestamp so both match.
            long curTime = System.currentTimeMillis();
            //签名加密    TIMESTAMP + BODY  + CLIENT_SECRET
            params.put("sign", MD5.getMD5(curTime + data + Constant.SignSecret));
            params.put("timestamp", curTime);
            // GET requests carry data in the query string, so it goes through
            // UrlUtil.paramsEncoder first; other methods send it unchanged.
            params.put("params", "GET".equals(request.getMethod().name()) ? UrlUtil.paramsEncoder(data) : data);
            params.put("platform", "android");
            params.put("ver", DeviceUtils.getVersionCode(AppApplication.getInstance()));
        } catch (Exception e) {
            e.printStackTrace();
            // TODO: 异常日志未上报
        }

    }

    /**
     * @return 根据手机信息 生成请求头
     */
    private String buildUserAgent() {
        /**
         * ShareDentist+"/"+产品版本号+"/"+版本名+"("+手机品牌+";"+"Android "+Build.VERSION.RELEASE+";"+Scale/2.00+")"
         */
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("ShareDentist");
        // Version code and name are each appended with a leading slash only when present (code
        // above zero, name non-empty), and brand and release each end with a semicolon. For
        // example, code 12, name 1.2, brand X and release 10 give prefix/12/1.2(X;Android
        // 10;Scale/2.00).
        int vc = DeviceUtils.getVersionCode(AppApplication.getInstance());
        if (vc > 0) {
            stringBuffer.append("/").append(vc);
        }
        String vn = DeviceUtils.getVersionName(AppApplication.getInstance());
        if (!TextUtils.isEmpty(vn)) {
            stringBuffer.append("/").append(vn);
        }
        stringBuffer.append("(");
        if (!TextUtils.isEmpty(Build.BRAND)) {
            stringBuffer.append(Build.BRAND).append(";");
        }
        if (!TextUtils.isEmpty(Build.VERSION.RELEASE)) {
            stringBuffer.append("Android ").append(Build.VERSION.RELEASE).append(";");
        }
        // Scale is fixed text, not read from the display.
        stringBuffer.append("Scale/2.00").append(")");
        return stringBuffer.toString();
    }

    /**
     * 该方法是子线程处理，不能做ui相关的工作
     * 主要作用是解析网络返回的 response 对象,生产onSuccess回调中需要的数据对象
     */
    @Override
    public T convertResponse(Response response) throws Throwable {
        // Precedence is an explicit or previously cached Type, then the Class, then the generic
        // argument of this subclass.
        if (type == null) {
            if (clazz == null) {
                Type genType = getClass().getGenericSuperclass();
                // Stores the resolved argument in type, so later calls skip the reflection. A
                // subclass that does not give T a concrete argument fails this cast with
                // ClassCastException.
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
                return new JsonConvert<T>(type).convertResponse(response);
            } else
                return new JsonConvert<T>(clazz).convertResponse(response);
        }

        return new JsonConvert<T>(type).convertResponse(response);

    }


}
