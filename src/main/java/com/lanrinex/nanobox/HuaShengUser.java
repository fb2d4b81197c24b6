/*
 * Adapts the NaNo user interface to HuaShengSDK, forwarding each supported call to the singleton
 * with the activity given at construction; building the object starts SDK initialisation.
 */
package com.lanrinex.nanobox;

import android.app.Activity;

import com.lanrinex.nanobox.param.UserExtraData;

public class HuaShengUser extends NaNoUserAdapter {
	private Activity mActivity = null;
	/**
	 * Names for which isSupportMethod answers true; matching is exact and case-sensitive.
	 */
	private String[] supprotMethodStrings = new String[] {
			"login",
			"logout",
			"exit",
			"submitExtraData"
	};

	public HuaShengUser(Activity act) {
		this.mActivity = act;

		// Construction triggers initSDK, so each new instance reruns setup on the shared
		// singleton.
		HuaShengSDK.getInstance().initSDK(NaNoSDK.getInstance().getSDKParams());
	}

	@Override
	public boolean isSupportMethod(String methodName) {

		// A null methodName matches nothing and yields false.
		boolean isSupport = false;

		for (String method : supprotMethodStrings) {
			if (method.equals(methodName)) {
				isSupport = true;
				break;
			}
		}

		return isSupport;
	}

	@Override
	public void login() {

		HuaShengSDK.getInstance().login(mActivity);
	}

	@Override
	public void logout() {
		HuaShengSDK.getInstance().logout(mActivity);
	}

	@Override
	public void exit() {
		HuaShengSDK.getInstance().exitSDK(mActivity);
	}

	@Override
	public void submitExtraData(UserExtraData userExtraData) {
		HuaShengSDK.getInstance().submitExtraData(mActivity, userExtraData);
	}

}
