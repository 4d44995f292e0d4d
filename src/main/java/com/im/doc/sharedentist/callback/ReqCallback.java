/*
 * OkGo callback with the same request preparation and response parsing as JsonCallback, plus an
 * optional loading dialog and a split of results into onNext and onError(String). onStart shows
 * the dialog before signing the parameters, and onFinish hides it. onSuccess sends a body with ret
 * 0 to onNext and any other ret to onError(String), and the OkGo error path is reduced to one
 * message for that same onError. Only the Activity constructor can create the dialog; it leaves
 * type and clazz unset, so T is then taken from the subclass's generic argument.
 */
package com.im.doc.sharedentist.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppApplication;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.app.AppSafe;
import com.im.doc.sharedentist.app.Constant;
import com.im.doc.sharedentist.app.MD5;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.utils.DeviceUtils;
import com.im.doc.sharedentist.utils.UrlUtil;
import com.im.doc.sharedentist.view.LoadingCustomDialog;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URL;

import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * 包含ProgressDialog的http网络请求
 *
 */

public abstract class ReqCallback<T> extends AbsCallback<T> {

    private Type type;
    private Class<T> clazz;
    /**
     * Created only by the Activity constructor when showDia is true; null for the other
     * constructors.
     */
    private ProgressDialog dialog;
    /**
     * onFinish checks this flag as well as dialog, so the dialog is hidden only for callbacks
     * built with showDia true.
     */
    private boolean showDia = false;

    public ReqCallback(Activity activity, boolean showDia) {
        this.showDia = showDia;
        if (showDia) {
            this.dialog = new LoadingCustomDialog(activity, R.style.LoadingCustomDialog);
        }
    }

    public ReqCallback() {
    }

    public ReqCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    public ReqCallback(Type type) {
        this.type = type;
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        // The isShowing check leaves a dialog that is already on screen as it is.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        // TODO: 设置http网络请求的header
        request.headers("User-Agent", buildUserAgent());
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //encrypt params  加密等操作
        HttpParams params = request.getParams();
        User user = AppCache.getInstance().getUser();
        params.put("auid", user == null ? null : user.uid);
        params.put("token", user == null ? null : user.token);
        // Parameter handling matches JsonCallback.onStart step for step: path-based subject or
        // host rewrite, then encoding of the params collected so far, then a sign over timestamp,
        // data and secret.
        try {
            String baseUrl = request.getBaseUrl();
            URL url = new URL(baseUrl);
            String path = url.getPath();
            // TODO: 不同模块 BaseUrl的处理
            if (path.startsWith("/contest")) {
                String gameType = AppCache.getInstance().getGameType();
                params.put("subject", TextUtils.isEmpty(gameType) ? "2" : gameType);
            } else if (path.startsWith("/group")) {
                String groupApi = AppCache.getInstance().getGroupApi();
                if (!TextUtils.isEmpty(groupApi)) {
                    String host = url.getHost();
                    // 创建一个新的 URL 来替换
                    request.baseUrl = request.url = groupApi + path;
                }
            } else if (path.startsWith("/redpacket")) {
                String groupApi = AppCache.getInstance().getRedpacketApi();
                if (!TextUtils.isEmpty(groupApi)) {
                    String host = url.getHost();
                    // 创建一个新的 URL 来替换
                    request.baseUrl = request.url = groupApi + path;
                }
            }

            // As in JsonCallback, data covers only the params set before this line. A malformed
            // base URL skips this line and every field after it.
            String data = AppSafe.generateXXTEAEncodedParas(new Gson().toJson(params), Constant.APPSecret);
            long curTime = System.currentTimeMillis();
            //签名加密    TIMESTAMP + BODY  + CLIENT_SECRET
            params.put("sign", MD5.getMD5(curTime + data + Constant.SignSecret));
            params.put("timestamp", curTime);
            // GET data is URL-encoded for the query string; other methods send it unchanged.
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
        // Builds the same User-Agent as JsonCallback, with each part present only when non-empty.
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
        stringBuffer.append("Scale/2.00").append(")");
        return stringBuffer.toString();
    }

    @Override
    public void onFinish() {
        // OkGo calls onFinish after either success or error, so this dismissal covers both
        // outcomes.
        if (showDia) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * 该方法是子线程处理，不能做ui相关的工作
     * 主要作用是解析网络返回的 response 对象,生产onSuccess回调中需要的数据对象
     */
    @Override
    public T convertResponse(Response response) throws Throwable {
        // Same type resolution as JsonCallback. With the Activity or no-argument constructor, the
        // subclass must give T concretely.
        if (type == null) {
            if (clazz == null) {
                Type genType = getClass().getGenericSuperclass();
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
                return new JsonConvert<T>(type).convertResponse(response);
            } else
                return new JsonConvert<T>(clazz).convertResponse(response);
        }

        return new JsonConvert<T>(type).convertResponse(response);

    }

    @Override
    public void onSuccess(com.lzy.okgo.model.Response<T> response) {
        // The cast requires T to be LzyResponse or a subtype. A ret of -1, -2, 1 or 2 passes
        // JsonConvert but still ends in onError(String) here with the server's msg.
        LzyResponse lzyResponse = (LzyResponse) response.body();
        if (lzyResponse.ret == 0) {
            onNext(response.body());
        } else {
            onError(lzyResponse.msg);
        }
    }

    @Override
    public void onError(com.lzy.okgo.model.Response<T> response) {
        super.onError(response);
        // No raw response means no HTTP reply arrived, e.g. no network, so a fixed busy-network
        // text is passed on.
        if (response.getRawResponse() == null) {
            // TODO: 没网的状态（可以加handler）
            onError("网络繁忙，请稍后再试");
        } else {
            // Otherwise the first non-empty of the response message and the exception message is
            // passed on, falling back to a fixed unknown-error text.
            if (!TextUtils.isEmpty(response.message())) {
                onError(response.message());
            } else if (response.getException() != null && !TextUtils.isEmpty(response.getException().getMessage())) {
                onError(response.getException().getMessage());
            } else {
                onError("未知错误");

            }
        }

    }

    /**
     * Receives every failure as one string: a non-zero ret from onSuccess and every case of
     * onError(Response).
     */
    public abstract void onError(String t);

    /**
     * Called only for bodies whose ret is 0.
     */
    public abstract void onNext(T t);

}
