/*
 * Receives WeChat's callback after a login authorisation and turns it into an SDK login. onCreate
 * hands the launching intent to the WeChat API, which calls onResp. On success the authorisation
 * code is traded for an access token and openid, those fetch the user's profile, and the raw
 * profile JSON goes to the login dialog. Each branch of onResp ends by finishing the activity,
 * either at once or in an HTTP callback.
 */
package com.telrotia.hssdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.telrotia.hssdk.entity.WXData;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class HSWXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the mutable Constant.WX_APP_ID at this moment, so it must already be assigned when
		// WeChat launches this activity.
		api = WXAPIFactory.createWXAPI(this, Constant.WX_APP_ID,false);
		// Parses the WeChat extras from the launching intent and dispatches them to onReq or
		// onResp on this handler.
		api.handleIntent(getIntent(), this);
	}

	//微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
		Log.d("sssssssssss","onReq");
		
	}

	@Override //第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	public void onResp(BaseResp resp) {
		// 登录回调
		Log.d("sssssssssss","登录回调");
		// Only ERR_OK continues the login; cancel, denial and any other code close the activity
		// without notifying the SDK.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			finish();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			finish();
			break;
		case BaseResp.ErrCode.ERR_OK:
			// The cast relies on the response coming from a SendAuth login request.
			SendAuth.Resp authResp = (SendAuth.Resp) resp;
			//用户同意
			//获取用户信息
			getAccessToken(authResp.code);
			break;
		default:
			finish();
			break;
		}
	}
	//获取access_token的URL（微信）
	private void getAccessToken(String code ){
		//获取授权凭证
		String url = "https://api.weixin.qq.com/sns/oauth2/access_token"
				+"?appid="+Constant.WX_APP_ID+"&secret="+Constant.WX_APP_SECRET
				+"&code="+code+"&grant_type=authorization_code";
		// The request is asynchronous; the activity stays open until one of the callbacks below
		// finishes it.
		HttpUtil.url(url).get(new HttpCallBack() {
			@Override
			public void onSuccess(String data, String message) {
				WXData wxData = new Gson().fromJson(data, WXData.class);
				// Chains straight into the profile request and leaves finishing to that request's
				// callbacks.
				getUserInfo(wxData.getAccess_token(),wxData.getOpenid());
			}

			@Override
			public void onFailed(String code, String msg, String data) {
				super.onFailed(code, msg, data);
				HSWXEntryActivity.this.finish();
			}
		});
	}

	//获取微信的个人信息
	private void getUserInfo(String access_token,String openid){
		String url = "https://api.weixin.qq.com/sns/userinfo?"
				+"access_token="+access_token+"&openid="+openid;

        HttpUtil.url(url).get(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String message) {
                // The login dialog may be gone by now; in that case the profile is dropped, but
                // the activity still finishes below.
                if (HSSDK.getLoginDialogFra()!=null){
					// 登录类型 3：微信登录
					HSSDK.getLoginDialogFra().thirdPartPlatformLogin(data,"3");
				}
                HSWXEntryActivity.this.finish();
            }

            @Override
            public void onFailed(String code, String msg, String data) {
                super.onFailed(code, msg, data);
                HSWXEntryActivity.this.finish();
            }
        });
	}
}
