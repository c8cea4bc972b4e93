/*
 * Receives callbacks from the WeChat Open SDK and turns a login result into an EventBus event.
 * onCreate and onNewIntent both pass their intent to handleIntent, which calls onReq or onResp on
 * this activity. onResp wraps the error code and auth code of a SendAuth reply in a WeiXin object,
 * posts it as an EventWechat, and finishes for every response type.
 */
package com.talsavex.videoformat.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.talsavex.videoformat.bean.EventWechat;
import com.talsavex.videoformat.bean.WeiXin;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate; onNewIntent depends on it.
     */
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        // The same app id string is used to create and to register the API.
        wxApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER", true);

        wxApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");

        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

        // Incoming requests are only logged.
        Log.i("WXEntry", "WXEntryActivity onReq:" + req);
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {//确认登录
            Log.i("WXEntry", "微信登录操作.....");
            // The cast holds because the type was checked as COMMAND_SENDAUTH.
            SendAuth.Resp authResp = (SendAuth.Resp) resp;

            WeiXin weiXin = new WeiXin(resp.errCode, authResp.code, null);

            EventWechat event = new EventWechat(EventWechat.WEI_XIN);
            event.setObj(weiXin);
            EventBus.getDefault().post(event);
        }
        // Runs for every response so the activity never stays open.
        this.finish();
    }

}
