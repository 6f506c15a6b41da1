// Stand-in for the game-side FN framework that loads the adapter: its toast helper.
package com.lanvelor.fnsdk.core.util.common.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void toastMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
