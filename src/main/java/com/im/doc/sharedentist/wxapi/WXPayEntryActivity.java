package com.im.doc.sharedentist.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.im.doc.sharedentist.bean.WXPayResult;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调：WeChat starts this class by name; the result goes to the pay screens as a
 * WXPayResult event.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
        // There is no UI; the activity closes once the intent has been handed on.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses become events; any other response is dropped, but the activity still
        // finishes.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WXPayResult result = new WXPayResult();
            // resultCode keeps the raw code, so subscribers can tell more cases apart than
            // resultStr does.
            result.resultCode = resp.errCode;
            result.isPaySucceed = resp.errCode == BaseResp.ErrCode.ERR_OK;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                result.resultStr = "支付成功";
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                result.resultStr = "用户取消支付";
            } else {
                result.resultStr = "支付失败";
            }
            EventBus.getDefault().post(result);
        }
        finish();
    }
}
