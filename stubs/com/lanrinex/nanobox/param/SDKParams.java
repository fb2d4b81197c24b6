/* Stand-in for the aggregator framework's channel settings, read by key. */
package com.lanrinex.nanobox.param;

import java.util.Properties;

public class SDKParams {
    private final Properties settings;

    public SDKParams(Properties settings) {
        this.settings = settings;
    }

    public String getString(String key) {
        return settings.getProperty(key);
    }
}
