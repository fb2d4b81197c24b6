/*
 * The start example: a game's activity doing the host's part and no more. It gives the channel
 * settings to the host, constructs the channel plug-in (HuaShengUser, which starts the SDK),
 * forwards its lifecycle to the host and prints what the host hears.
 */
package com.telrotia.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanrinex.nanobox.HuaShengUser;
import com.lanrinex.nanobox.NaNoSDK;
import com.lanrinex.nanobox.param.SDKParams;
import com.lanrinex.nanobox.verify.VerifyToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class GameActivity extends Activity implements NaNoSDK.Listener {
    public final List<String> heard = new ArrayList<>();
    public VerifyToken token;
    public HuaShengUser user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Properties settings = new Properties();
        // The test expects 1001 in the report sign and this login key at its end, so these two
        // settings feed the signing.
        settings.setProperty("huaSheng_appId", "1001");
        settings.setProperty("huaSheng_loginKey", "example-login-key");
        // init takes place before HuaShengUser is created, and its result arrives through
        // onResult, so the first entry in heard is the init answer.
        NaNoSDK.getInstance().init(this, new SDKParams(settings), this);
        // Tests drive login, role reports, logout and exit through this user object.
        user = new HuaShengUser(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        NaNoSDK.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NaNoSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        NaNoSDK.getInstance().onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        NaNoSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are passed on to the host so it can continue whatever was waiting on
        // them.
        NaNoSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResult(int code, String msg) {
        say("init/result " + code + ":" + msg);
    }

    @Override
    public void onLoginResult(VerifyToken token) {
        // The token is kept for the tests, which wait for it to be non-null as the sign that login
        // is done and then use its user id in their checks.
        this.token = token;
        say("login token uid=" + token.getUserId() + " token=" + token.getAccessToken() + " extra=" + token.getExtraData());
    }

    @Override
    public void onLogout() {
        say("logout");
    }

    private void say(String what) {
        // Entries are kept in the order they arrive; tests read the first one for init and the
        // last one for later answers.
        heard.add(what);
        System.out.println("host heard: " + what);
    }
}
