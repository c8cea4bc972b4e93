/*
 * Login screen. Once the privacy checkbox is ticked, a tap on container sends a WeChat SendAuth
 * request. Because the class is @UserEvent, the reply arrives as an EventWechat on the main
 * thread, and getEvent passes the WeiXin payload to loginWithWeixin. When loginResult later
 * delivers a non-null LoginBean the activity closes; a null result shows the parse-failure toast
 * instead.
 */
package com.talsavex.videoformat.mvvm.view;

import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;

import androidx.annotation.RequiresApi;

import com.blankj.utilcode.util.ToastUtils;
import com.talsavex.videoformat.R;
import com.talsavex.videoformat.binding.CheckItemBinding;
import com.talsavex.videoformat.bean.EventWechat;
import com.talsavex.videoformat.bean.LoginBean;
import com.talsavex.videoformat.bean.WeiXin;
import com.talsavex.videoformat.mvvm.base.BaseActivity;
import com.talsavex.videoformat.utils.anno.UserEvent;
import com.talsavex.videoformat.callback.Consumer;
import com.talsavex.videoformat.viewmodel.login.LoginViewModel;
import com.talsavex.videoformat.widget.LinkSpan;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@UserEvent
public class LoginActivity extends BaseActivity<CheckItemBinding> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_layout;
    }

    private IWXAPI wxApi;
    private LoginViewModel viewModel;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void initView() {
        // setStatusBarColor exists only from API 21, hence the RequiresApi annotation on this
        // method.
        getWindow().setStatusBarColor(Color.WHITE);
        viewModel=obtainViewModel(LoginViewModel.class);
        viewModel.loginResult.observeNextOrToast(this, new Consumer<LoginBean>() {
            @Override
            public void onNext(LoginBean loginBean) {
                finish();;
            }
        });
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");


        binding.container.setOnClickListener(v -> {
            if(! binding.checkBox.isChecked()){
                ToastUtils.showShort("请同意隐私协议");
                return;
            }
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "test";
            wxApi.sendReq(req);
        });
        SpannableString span = new SpannableString("阅读完整的《隐私协议》和《用户协议》了解详细内容。");
        // Worked indices: the first 《 is at 5 and the first 》 is at 10, so the first link covers 5
        // to 11, which is 《隐私协议》. The second link covers 12 to 18, which is 《用户协议》. The second
        // range assumes one character between the titles and a six-character second title.
        int i1=span.toString().indexOf("《");
        int i2=span.toString().indexOf("》");
        int i3=span.length();
        span.setSpan(new LinkSpan(this, 1), i1, i2+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new LinkSpan(this, 2), i2+2, i2 + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.titleText.setText(span);
        binding.titleText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(EventWechat event){
        // Only WEI_XIN events are handled, and their obj is cast to WeiXin.
        if (event.getType()==EventWechat.WEI_XIN){
            WeiXin weiXin= (WeiXin) event.getObj();
            viewModel.loginWithWeixin(weiXin);

        }
    }
}
