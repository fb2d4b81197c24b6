/*
 * Wraps the HSSDK login, payment, role reporting and exit calls behind a lazily created singleton.
 * initSDK(SDKParams) reads the app id and login key and asks for permissions. Only once
 * permissions are held does it install the HSSDK callbacks, mark the state as inited and report
 * success. It also registers activity lifecycle hooks. login and pay stop early with a result code
 * when the SDK is not inited or the network is down. The OnTencentResult returned by login is kept
 * and fed activity results by the lifecycle hook, while the app id and login key feed the MD5
 * signature in submitExtraData.
 */
package com.lanrinex.nanobox;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.telrotia.hssdk.notproguard.HSLoginCallBack;
import com.telrotia.hssdk.notproguard.HSLoginInfo;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.notproguard.HSSDKCallBack;
import com.telrotia.hssdk.notproguard.OnTencentResult;
import com.lanrinex.nanobox.huasheng.NaNoApplication;
import com.lanrinex.nanobox.log.NaNoLog;
import com.lanrinex.nanobox.param.PayParams;
import com.lanrinex.nanobox.param.SDKParams;
import com.lanrinex.nanobox.param.UserExtraData;
import com.lanrinex.nanobox.verify.VerifyToken;

import org.json.JSONObject;

/**
 * 华盛SDK的封装
 *
 */
public class HuaShengSDK {

	/**
	 * Single shared instance, created on the first getInstance call and never reset by this class.
	 */
	private static HuaShengSDK instance;
	/**
	 * Progress marker; isInited compares ordinals, so the declaration order of SDKState constants
	 * matters.
	 */
	private SDKState state = SDKState.StateDefault;
	/**
	 * Set from HSSDK.login's return value and null until login runs; the lifecycle hook forwards
	 * onActivityResult to it.
	 */
	OnTencentResult onTencetResult;

	/**
	 * Read from huaSheng_appId and huaSheng_loginKey in parseSDKParams; both are mixed into the
	 * role-report signature and are null before initSDK runs.
	 */
	private String appId;
	private String loginKey;

	private HuaShengSDK() {
	}

	public static HuaShengSDK getInstance() {
		if (instance == null) {
			instance = new HuaShengSDK();
		}
		return instance;
	}

	/**
	 * Parses parameters first so appId and loginKey are set before any later call; setup itself
	 * happens in the permission callback, so state may still be StateDefault when this returns.
	 */
	public void initSDK(SDKParams params) {
		// 分析initParams参数
		parseSDKParams(params);
		CheckPermissionUtils.getInstance().toCheck(NaNoSDK.getInstance().getActivity(), new CheckPermissionUtils.PermissionSuccessCallBack() {
			@Override
			public void onHasPermission() {
				initSDK(NaNoSDK.getInstance().getActivity());
			}
		});
		// Replaces NaNoSDK's activity callback; only start, pause and resume reach the
		// application-level HS lifecycle callback, and each is skipped while that callback is
		// null.
		NaNoSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
			@Override
			public void onCreate(Bundle savedInstanceState) {
			}

			@Override
			public void onStart() {
				super.onStart();
				if (NaNoApplication.hsLifeSycleCallBack != null) {
					NaNoApplication.hsLifeSycleCallBack.onStart(NaNoSDK.getInstance().getActivity());
				}
			}

			@Override
			public void onStop() {
				super.onStop();
			}

			@Override
			public void onPause() {
				super.onPause();
				if (NaNoApplication.hsLifeSycleCallBack != null) {
					NaNoApplication.hsLifeSycleCallBack.onPause(NaNoSDK.getInstance().getActivity());
				}
			}

			@Override
			public void onResume() {
				super.onResume();
				if (NaNoApplication.hsLifeSycleCallBack != null) {
					NaNoApplication.hsLifeSycleCallBack.onResume(NaNoSDK.getInstance().getActivity());
				}
			}

			@Override
			public void onDestroy() {
				super.onDestroy();
			}

			@Override
			public void onRestart() {
				super.onRestart();
			}

			@Override
			public void onSaveInstanceState(Bundle outState) {
				super.onSaveInstanceState(outState);
			}

			// Hands results to the handler returned by HSSDK.login; before login there is no
			// handler and nothing is forwarded.
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				super.onActivityResult(requestCode, resultCode, data);
				if (onTencetResult != null) {
					onTencetResult.result(requestCode, resultCode, data);
				}
			}

			@Override
			public void onWindowFocusChanged(boolean hasFocus) {
				super.onWindowFocusChanged(hasFocus);
			}

			@Override
			public void onRequestPermissionResult(int requestCode,
												  String[] permissions, int[] grantResults) {
				super.onRequestPermissionResult(requestCode, permissions, grantResults);
			}

			@Override
			public void onConfigurationChanged(Configuration newConfig) {
				super.onConfigurationChanged(newConfig);
			}

			@Override
			public void onNewIntent(Intent intent) {
				super.onNewIntent(intent);
			}
		});

	}

	private void parseSDKParams(SDKParams params) {
		this.loginKey = params.getString("huaSheng_loginKey");
		this.appId = params.getString("huaSheng_appId");
		NaNoLog.d(appId + "------");
	}

	/**
	 * Registers the HSSDK button callbacks before changing state, so login and pay pass isInited
	 * only after those callbacks are in place.
	 */
	private void initSDK(final Activity activity) {
		NaNoLog.d("NaNoSDK", "执行了初始化");
		HSSDK.setCallBack(new HSSDKCallBack() {
			@Override
			public void onExistBtnClick() {
				// The exit button finishes the current NaNoSDK activity and then ends the whole
				// process with status 0.
				NaNoLog.d("NaNoSDK", "回调了退出接口");
				NaNoSDK.getInstance().getActivity().finish();
				System.exit(0);
			}

			@Override
			public void onLogOutBtnClick() {
				// The logout button only notifies NaNoSDK; the state field here is left unchanged.
				NaNoSDK.getInstance().onLogout();
			}
		});
		state = SDKState.StateInited;
		NaNoSDK.getInstance().onResult(1, " sdk init success");
	}

	/**
	 * Guards run in order: not inited reports code 2, no network reports code 0, and neither
	 * changes state.
	 */
	public void login(final Activity activity) {
		if (!isInited()) {
			NaNoSDK.getInstance().onResult(2, "The sdk is not inited.");
			return;
		}

		if (!SDKTools.isNetworkAvaiable(activity)) {
			NaNoSDK.getInstance().onResult(0, "The network now is unavailable");
			return;
		}
		// Set before the HSSDK call; StateLogin ranks above StateInited, so a repeated login
		// attempt still passes the guard.
		state = SDKState.StateLogin;
		try {
			onTencetResult = HSSDK.login(activity, new HSLoginCallBack() {
				@Override
				public void onSuccess(final HSLoginInfo loginInfo) {
					Log.d("TAG", "uid:" + loginInfo.getUid() + "time:" + loginInfo.getTime());
					// Success builds a VerifyToken from the uid as a string, the u_token as access
					// token, and time, sign and age packed into a JSON string as extra data.
					state = SDKState.StateLogined;
					// The floating button is added only after NaNoSDK has received the token; any
					// exception here is printed and no result is reported.
					try {
						VerifyToken verifyToken = new VerifyToken();
						verifyToken.setUserId(String.valueOf(loginInfo.getUid()));
						verifyToken.setAccessToken(loginInfo.getU_token());
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("time", loginInfo.getTime());
						jsonObject.put("sign", loginInfo.getSign());
						jsonObject.put("age", loginInfo.getAge());
						verifyToken.setExtraData(jsonObject + "");
						NaNoSDK.getInstance().onLoginResult(verifyToken);
						HSSDK.addDragFloatButtin(activity);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			// Exceptions thrown by HSSDK.login are only logged, so the caller gets no result
			// callback.
			NaNoLog.d("NaNoSDK", "Exception:" + Log.getStackTraceString(e));
		}
	}

	public void logout(Activity act) {
		HSSDK.logout();
	}

	/**
	 * A null payParams returns silently, unlike the later guards, which report through onResult.
	 */
	public void pay(final Activity activity, PayParams payParams) {
		if (payParams == null) {
			return;
		}
		if (!isInited()) {
			NaNoSDK.getInstance().onResult(2, "The sdk is not inited.");
			return;
		}
		if (!SDKTools.isNetworkAvaiable(activity)) {
			NaNoSDK.getInstance().onResult(0, "The network now is unavailable");
			return;
		}
		try {
			// The channel pay params must be JSON text with a sign entry; a parse error or a
			// missing key throws and is caught below.
			JSONObject result = new JSONObject(payParams.getChannelPayParams());
			// HSSDK takes a numeric uid, so a non-numeric NaNoSDK user id throws
			// NumberFormatException and the payment is skipped with only a log line.
			int uid = Integer.parseInt(NaNoSDK.getInstance().getUserId());
			// Price is divided by 100 and sent as a string, together with the server id, sign,
			// order number and product name.
			HSSDK.pay(activity, uid, payParams.getServerId(), String.valueOf(payParams.getPrice() / 100), result.getString("sign"), payParams.getOrderNo(), payParams.getProductName());
		} catch (Exception e) {
			NaNoLog.d("NaNoSDK", "Exception:" + Log.getStackTraceString(e));
		}
	}

	/**
	 * Only data types 3 and 4 are reported, with flag "0" and "1" respectively; any other type
	 * does nothing.
	 */
	public void submitExtraData(Activity activity, UserExtraData userExtraData) {
		String sign;
		// One millisecond timestamp string is used both inside the signature and as the reported
		// time, so the two match.
		String times = System.currentTimeMillis() + "";
		try {
			if (userExtraData.getDataType() == 3) {
				// The signature is the MD5 of appId, server id, user id, role id, role level,
				// money, timestamp, role id again, role name, the flag and loginKey, joined in
				// that order. The report passes those same values except appId and loginKey.
				sign = MD5Util.md5(appId + userExtraData.getServerID() + NaNoSDK.getInstance().getUserId()
						+ userExtraData.getRoleID() + userExtraData.getRoleLevel() + userExtraData.getMoneyNum() + times
						+ userExtraData.getRoleID() + userExtraData.getRoleName() + "0" + loginKey);
				HSSDK.reportUserInfo(userExtraData.getServerID() + "", NaNoSDK.getInstance().getUserId(),
						userExtraData.getRoleID(), userExtraData.getRoleName(), userExtraData.getRoleLevel(), userExtraData.getMoneyNum() + "", times,
						userExtraData.getRoleID(), "0", sign);
			} else if (userExtraData.getDataType() == 4) {
				// Same as the type 3 branch, except that the flag is "1" in both the digest and
				// the report.
				sign = MD5Util.md5(appId + userExtraData.getServerID() + NaNoSDK.getInstance().getUserId()
						+ userExtraData.getRoleID() + userExtraData.getRoleLevel() + userExtraData.getMoneyNum() + times
						+ userExtraData.getRoleID() + userExtraData.getRoleName() + "1" + loginKey);
				HSSDK.reportUserInfo(userExtraData.getServerID() + "", NaNoSDK.getInstance().getUserId(),
						userExtraData.getRoleID(), userExtraData.getRoleName(), userExtraData.getRoleLevel(), userExtraData.getMoneyNum() + "", times,
						userExtraData.getRoleID(), "1", sign);
			}
		} catch (Exception e) {
			NaNoLog.d("NaNoSDK", "Exception:" + Log.getStackTraceString(e));
		}
	}

	/**
	 * Shows a cancelable confirm dialog; the positive button only closes it, while the neutral
	 * button finishes the activity and ends the process.
	 */
	public void exitSDK(final Activity activity) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("退出确认");
			builder.setMessage("主公，现在还早，要不要再玩一会？");
			builder.setCancelable(true);
			builder.setPositiveButton("好吧", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			});
			builder.setNeutralButton("一会再玩", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					activity.finish();
					System.exit(0);
				}
			});
			builder.show();
		} catch (Exception e) {
			NaNoLog.d("NaNoSDK", "Exception:" + Log.getStackTraceString(e));
		}
	}

	/**
	 * True for StateInited, StateLogin and StateLogined, because they come at or after StateInited
	 * in declaration order.
	 */
	private boolean isInited() {
		return state.ordinal() >= SDKState.StateInited.ordinal();
	}

	/**
	 * Declaration order defines progress; inserting a constant before StateInited changes what
	 * isInited accepts.
	 */
	enum SDKState {
		StateDefault, StateIniting, StateInited, StateLogin, StateLogined;
	}
}
