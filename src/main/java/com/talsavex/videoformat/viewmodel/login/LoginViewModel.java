/*
 * Exchanges a WeChat authorization code for an app login. The code, the fixed type third_party and
 * the device key are sent to appLogin. A response that TokenProvider accepts is announced through
 * EventWechat, a toast and loginResult.
 */
package com.talsavex.videoformat.viewmodel.login;

import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.talsavex.videoformat.bean.EventWechat;
import com.talsavex.videoformat.bean.LoginBean;
import com.talsavex.videoformat.bean.WeiXin;
import com.talsavex.videoformat.http.callback.ResultCallback;
import com.talsavex.videoformat.mvvm.base.BaseViewModel;
import com.talsavex.videoformat.mvvm.base.ResultLiveData;
import com.talsavex.videoformat.utils.DeviceInfo;
import com.talsavex.videoformat.utils.TokenProvider;

import java.util.HashMap;

public class LoginViewModel extends BaseViewModel {

    public ResultLiveData<LoginBean> loginResult = new ResultLiveData<>();

    public void loginWithWeixin(WeiXin weiXin) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "third_party");
        map.put("code", weiXin.getCode());
        map.put("device_id", DeviceInfo.getDeviceKey());
        request(getHttpService().appLogin(map), new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // saveLogin decides success from the raw body. If it returns false, only a failure
                // toast is shown and loginResult is left unchanged.
                if (TokenProvider.saveLogin(s)) {
                    EventWechat.post(EventWechat.LOGIN_SUCCESS);
                    ToastUtils.showShort("登录成功");
                    loginResult.setValue(TokenProvider.getLoginBean());
                } else
                    ToastUtils.showShort("登录异常");
            }

            @Override
            public void onError(int code, String msg) {
                Log.e("HJ", msg);
            }
        });
    }
}
