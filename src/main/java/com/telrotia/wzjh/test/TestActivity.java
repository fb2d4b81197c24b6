/*
 * Declares an activity whose creation runs only the platform's default steps, adding no behaviour.
 */
package com.telrotia.wzjh.test;

import android.app.Activity;
import android.os.Bundle;

public class TestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
