/*
 * Fetches the app's version record from the server and, when the privacy-policy version it carries
 * differs from the one cached locally, shows an agreement dialog over the supplied text. Two
 * bracketed agreement titles in that text become blue, non-underlined links that open the matching
 * contract page in an external browser. Accepting stores the server's policy version, runs the
 * application's lazy initialization and reports 0 to the listener. Declining clears the cached
 * version and user and exits the app. When the request fails or the versions already match,
 * nothing is shown and the listener is never called.
 */
package com.im.doc.sharedentist.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.manager.AppManager;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppApplication;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Verson;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.lzy.okgo.model.Response;

public class CheckSecretUpdateUtil {

    /**
     * Holds whatever DialogUtil.showCustomlog returns; the button handlers dismiss through the
     * callback's own parameter of the same name, not this field.
     */
    Object dia;

    /**
     * @param listener 0 同意
     */
    public void checkUpdate(final Context context, String content, final Listener<Integer, String> listener) {
        BaseInterfaceManager.checkAppUpdate(context, new Listener<Integer, Response<LzyResponse<Verson>>>() {
            @Override
            public void onCallBack(Integer t1, Response<LzyResponse<Verson>> response) {
                // Proceeds only on HTTP status 200 whose body has ret 0 and non-null data; any
                // other outcome drops silently without a listener call.
                if (t1 == 200) {
                    LzyResponse result = response.body();
                    if (result.ret == 0 && result.data != null) {
                        final Verson verson = (Verson) result.data;
                        showSecretDia(verson, context, content, listener);
                    }
                }
            }
        });
    }

    /**
     * 隐私协议弹框
     */
    private void showSecretDia(Verson verson, Context context, String content, Listener<Integer, String> listener) {
        String secretPrincipleVersion = verson.secretPrincipleVersion;
        // The stored version is compared with the server's each time, so an accepted version
        // suppresses the dialog until the server publishes a different one.
        if (!AppCache.getInstance().getNewSecretVerson().equals(secretPrincipleVersion)) {
            // The context must be an AppCompatActivity or this cast throws.
            dia = DialogUtil.showCustomlog((AppCompatActivity) context, R.layout.new_secret_secret, false, new Listener<Object, View>() {
                @Override
                public void onCallBack(Object dia, View vv) {
                    TextView tvContent = vv.findViewById(R.id.tv_content);
                    // Both titles are expected in content; each is six characters including its
                    // brackets, which is why every span below ends at index + 6.
                    int indexSecret = content.indexOf("《隐私协议》");
                    int indexService = content.indexOf("《服务协议》");
                    SpannableString ss = new SpannableString(content);
                    // A base colour over the whole text is set first so the blue spans added
                    // afterwards override it on the two title ranges.
                    ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.base_black_font)), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), indexSecret, indexSecret + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            UrlUtil.openByOtherBrowser(context, "http://m.app.example/contract/secret.html");
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // Clearing the underline keeps the links styled only by the blue
                            // foreground span.
                            ds.setUnderlineText(false);
                        }
                    }, indexSecret, indexSecret + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), indexService, indexService + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            UrlUtil.openByOtherBrowser(context, "http://m.app.example/contract/user.html");
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);
                        }
                    }, indexService, indexService + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvContent.setText(ss);
                    // A movement method is required for ClickableSpan taps to reach onClick; the
                    // transparent highlight hides the press background on the tapped range.
                    tvContent.setMovementMethod(LinkMovementMethodEx.getInstance());
                    tvContent.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
                    vv.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DialogUtil.dismissCustomlog(dia);
                            // Saving the server version here is what makes the next check skip the
                            // dialog; lazyInit runs only after consent.
                            AppCache.getInstance().setNewSecretVerson(secretPrincipleVersion);
                            AppApplication.getInstance().lazyInit();
                            if (listener != null)
                                listener.onCallBack(0, "");
                        }
                    });
                    vv.findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DialogUtil.dismissCustomlog(dia);
                            // Resetting the cached version means the comparison in showSecretDia
                            // fails on the next launch, so the dialog appears again before the app
                            // exits.
                            AppCache.getInstance().setNewSecretVerson("");
                            AppCache.getInstance().setUser(null);
                            AppManager.getAppManager().AppExit(context);
                        }
                    });
                }
            });
        }
    }
}
