/*
 * Builds intents that call or dial a phone number, and starts an activity by its class.
 */
package com.beldeto.core.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentUtil {

    /** 直接拨打电话 */
    public static Intent getCallIntent(String phone) {
        // ACTION_CALL places the call at once and needs the CALL_PHONE permission. ACTION_DIAL
        // below only opens the dialer with the number filled in.
        return new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
    }

    /** 打开拨号界面 */
    public static Intent getDialIntent(String phone) {
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
    }

    public static void startIntent(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }
}
