/* Small stand-in for the utility library's PermissionConstants: permission group names. */
package com.blankj.utilcode.constant;

import android.Manifest;

public final class PermissionConstants {

    public static final String STORAGE = Manifest.permission_group.STORAGE;
}
