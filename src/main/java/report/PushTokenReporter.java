package report;

import android.content.Context;
import android.content.Intent;

import com.velrodor.taf.push.TAFPushService;

/**
 * Hands a vendor push token to the push service, which reports it to the "pushchantoken"
 * servant (push.service.ThirdPushService).
 */
public final class PushTokenReporter {

    private PushTokenReporter() {
    }

    /**
     * type is the vendor (5 Oppo, 7 Meizu, 8 Honor, ...), extend optional vendor data and token
     * the vendor's token.
     */
    public static void report(Context context, int type, String extend, String token) {
        Intent intent = new Intent("com.velrodor.taf.push.android.ACTION_REPORT_THIRD_PUSH_TOKEN");
        intent.putExtra("EXTRA_TYPE", type);
        intent.putExtra("EXTRA_EXTEND", extend);
        intent.putExtra("EXTRA_DATA", token);
        TAFPushService.startPushService(context, intent);
    }
}
