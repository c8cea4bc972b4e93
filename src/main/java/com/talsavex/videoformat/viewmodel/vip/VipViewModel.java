/*
 * Backs the membership screens with four observable results: the purchase history, the
 * service-time state, the price list and the current membership. It also launches WeChat payment.
 * Each load method sends one request through the inherited request helper, then turns the string
 * body into a value that it posts to its ResultLiveData, so screens observe the fields and trigger
 * the loads. Membership state is written in three places: the saved VipInfo, TokenProvider and
 * vipInfo. payForVip posts no result; it hands the server's signed order to the WeChat SDK.
 */
package com.talsavex.videoformat.viewmodel.vip;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.talsavex.videoformat.Constants;
import com.talsavex.videoformat.bean.MessageEvent;
import com.talsavex.videoformat.bean.VipBuyBean;
import com.talsavex.videoformat.bean.VipInfo;
import com.talsavex.videoformat.bean.VipType;
import com.talsavex.videoformat.http.callback.ResultCallback;
import com.talsavex.videoformat.mvvm.base.BaseViewModel;
import com.talsavex.videoformat.mvvm.base.ResultLiveData;
import com.talsavex.videoformat.utils.LoadingDialog;
import com.talsavex.videoformat.utils.RequestParams;
import com.talsavex.videoformat.utils.TimeUtils;
import com.talsavex.videoformat.utils.TokenProvider;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class VipViewModel extends BaseViewModel {
    public ResultLiveData<List<VipType>> vipTypes = new ResultLiveData<>();
    public ResultLiveData<VipInfo> vipInfo = new ResultLiveData<>();
    /**
     * Receives true only when TimeUtils reports expiry and the counters have been reset, and false
     * otherwise. A failed or malformed response posts nothing.
     */
    public ResultLiveData<Boolean> serviceAvailable=new ResultLiveData<>();
    public ResultLiveData<List<VipBuyBean>> vipBuyList = new ResultLiveData<>();

    public void loadVipBuyList() {
        request(getHttpService().getOrderList(RequestParams.commonParams()), new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("HJ", "response:" + s);
                List<VipBuyBean> vipBuys = new ArrayList<>();
                // Unless s is non-empty, an empty list is posted, so observers never
                // receive null.
                if (ObjectUtils.isNotEmpty(s)) {
                    // The body must be a top-level JSON array, because getAsJsonArray throws
                    // otherwise. The anonymous TypeToken keeps the element type VipBuyBean despite
                    // erasure.
                    vipBuys = new GsonBuilder().create().fromJson(new JsonParser().parse(s).getAsJsonArray(), new com.google.gson.reflect.TypeToken<List<VipBuyBean>>() {
                    }.getType());
                }
                vipBuyList.setValue(vipBuys);
            }

            @Override
            public void onError(int code, String msg) {
                // On failure only the server message is shown, and vipBuyList keeps its previous
                // value.
                ToastUtils.showShort(msg);
            }
        });
    }

    public void loadServiceState() {
        request(getHttpService().getTime(), new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("HJ",s);
                try {
                    JSONObject objet = new JSONObject(s);
                    long time = objet.getLong("time");
                    long today = objet.getLong("today");
                    // The server's today value is stored on every parsed response, before and
                    // regardless of the expiry check.
                    SPUtils.getInstance().put("service_before_time", today);
                    // On expiry the quota is reset: the new server time is saved, share_count is
                    // set to false and lock_count goes back to 3. Only after that is true posted.
                    if (TimeUtils.isServiceExpired()) {
                        SPUtils.getInstance().put("service_time", time);
                        SPUtils.getInstance().put("share_count",false);
                        SPUtils.getInstance().put("lock_count", 3);
                        serviceAvailable.setValue(true);
                    }else{
                        serviceAvailable.setValue(false);
                    }
                } catch (Exception e) {
                    // A body missing time or today makes getLong throw. The catch posts nothing,
                    // so observers keep their last value.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Errors are only logged, and serviceAvailable is not touched.
                Log.e("HJ",msg);
            }
        });
    }

    public void loadVipTypes() {
        Map<String, Object> map = RequestParams.commonParams();
        request(getHttpService().getPriceList(map), new ResultCallback<String>() {

            @Override
            public void onSuccess(String s) {
                GsonBuilder gson = new GsonBuilder();
                // Date fields in VipType must arrive as text in this year-month-day
                // hours:minutes:seconds pattern, or Gson fails to parse them.
                gson.setDateFormat("yyyy-MM-dd HH:mm:ss");
                // The body must be a top-level JSON array; the raw List cast only silences the
                // generic type check.
                List<VipType> vipTypeList = (List) gson.create().fromJson(new JsonParser().parse(s).getAsJsonArray(), new com.google.gson.reflect.TypeToken<List<VipType>>() {
                }.getType());
                vipTypes.setValue(vipTypeList);
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }

    public void loadVipInfo() {
        request(getHttpService().checkMember(RequestParams.commonParams()), new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                VipInfo info = new com.google.gson.Gson().fromJson(s, VipInfo.class);
                // A member maps to member type 1 and anything else to 2. The record is then saved
                // locally, written to TokenProvider and posted, and only after that is the refresh
                // event sent with a null payload.
                info.setMemberType(info.isMember() ? 1 : 2);
                info.save();
                TokenProvider.saveMemberType(info.getMemberType());
                vipInfo.setValue(info);
                EventBus.getDefault().post(new MessageEvent(Constants.refreshVipEvent, null));
            }

            @Override
            public void onError(int code, String msg) {
                // Falls back to the VipInfo saved locally by an earlier successful check.
                VipInfo info = (VipInfo) new VipInfo().get();
                // Code 10007 sets member type 0 and code 10008 sets type 2. Both then reset
                // mem_time to the all-zero timestamp, post the record and save it.
                if (code == 10007) {
                    info.setMemberType(0);
                    TokenProvider.saveMemberType(0);
                } else if (code == 10008) {
                    info.setMemberType(2);
                    TokenProvider.saveMemberType(2);
                } else {
                    // Any other code leaves the cached record unsaved and posts it only if it
                    // still reports membership, so a non-member sees no update.
                    if (info.isMember())
                        vipInfo.setValue(info);
                    return;
                }
                info.setMem_time("0000-00-00 00:00:00");
                vipInfo.setValue(info);
                info.save();
            }
        });
    }

    /**
     * Asks the server for a signed order for the given product and price, then passes the returned
     * fields to the WeChat SDK to start payment.
     */
    public void payForVip(Context context, String product, String price) {
        Map<String, Object> map = RequestParams.commonParams();
        map.put("package", product);
        map.put("price", price);
        request(getHttpService().wxPay(map), new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Gson reads a JSON object into a Map in which numbers become Double. Every field
                // below must therefore arrive as a JSON string, or its String cast throws. An
                // empty object skips payment entirely.
                Map resultMap = new com.google.gson.Gson().fromJson(s, Map.class);
                if (!resultMap.isEmpty()) {
                    String appid = (String) resultMap.get("appid");
                    String partnerid = (String) resultMap.get("partnerid");
                    String prepayid = (String) resultMap.get("prepayid");
                    String packageValue = (String) resultMap.get("package");
                    String noncestr = (String) resultMap.get("noncestr");
                    String timestamp = (String) resultMap.get("timestamp");
                    String extdata = (String) resultMap.get("extdata");
                    String sign = (String) resultMap.get("sign");
                    PayReq request = new PayReq();
                    request.appId = appid;
                    request.partnerId = partnerid;
                    request.prepayId = prepayid;
                    request.packageValue = packageValue;
                    request.nonceStr = noncestr;
                    request.timeStamp = timestamp;
                    request.extData = extdata;
                    request.sign = sign;
                    IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
                    // sendReq returns false when the WeChat app does not accept the request. Only
                    // in that case does this callback dismiss the loading dialog and show a
                    // failure toast.
                    boolean state = wxapi.sendReq(request);
                    if (!state) {
                        LoadingDialog.dismissDialog();
                        ToastUtils.showShort("支付失败");
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                // If the order request itself fails, the server message is shown and the loading
                // dialog is closed.
                ToastUtils.showShort(msg);
                LoadingDialog.dismissDialog();
            }
        });
    }
}
