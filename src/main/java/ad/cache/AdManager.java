/*
 * Fetches ad info for positions from the ad server and reports ad shows and clicks through one
 * process-wide instance bound to the application context. Each fetch stays in a map keyed by
 * position until a successful reply arrives, so failed fetches are sent again when a connectivity
 * broadcast reports the network as connected. Replies are parsed into an AdResponse and handed on
 * the main thread to the caller's softly held listener, if it has not been cleared.
 */
package ad.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.velrodor.common.ServerUrls;
import com.velrodor.common.ad.UPADMaterial;

import app.account.UserApi;
import app.account2.RightsInfo;
import app.env.TafSession;
import app.network.HttpRequest;
import app.network.HttpResponse;
import format.AppContextProvider;
import app.network.HttpClient;
import format.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdManager {
    private static AdManager instance;

    /**
     * Pending fetches by position; a new fetch for the same position replaces the earlier entry,
     * and an entry leaves only on a successful reply or when its listener is found cleared.
     */
    private ConcurrentHashMap<String, PendingRequest> requests = new ConcurrentHashMap<>();
    private Context appContext;
    private Handler handler;
    private BroadcastReceiver connectivityReceiver;

    private static class PendingRequest {
        HttpRequest request;
        SoftReference<AdInfoListener> listener;
        boolean refresh;
        /**
         * True while the request is in flight, so a connectivity change does not send it a second
         * time.
         */
        boolean loading;

        PendingRequest(HttpRequest req, SoftReference<AdInfoListener> listener, boolean refresh, boolean loading) {
            this.request = req;
            this.listener = listener;
            this.refresh = refresh;
            this.loading = loading;
        }
    }

    /**
     * Creates the instance lazily under the class lock on first use; later calls ignore the passed
     * context.
     */
    public static AdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager(context);
                }
            }
        }
        return instance;
    }

    private AdManager(Context context) {
        this.appContext = AppContextProvider.getAppContext(context);
        handler = new Handler(Looper.getMainLooper());
        registerNetworkReceiver(appContext);
    }

    private static String getUserId(Context context) {
        RightsInfo rightsInfo = UserApi.getCurrentUser(context);
        // URL-encoded uid of the current user, or an empty string when getCurrentUser returns
        // null.
        return rightsInfo != null ? encodeUtf8(rightsInfo.getUid()) : "";
    }

    private void registerNetworkReceiver(Context context) {
        // Registers the receiver only once and routes its broadcasts to onConnectivityChanged.
        if (connectivityReceiver == null) {
            connectivityReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onConnectivityChanged(context, intent);
                }
            };
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(connectivityReceiver, intentFilter);
        }
    }

    /**
     * Sends a report without a response callback; action is 0 for a show and 1 for a click, and
     * the timestamp is in milliseconds.
     */
    private void reportEvent(String pos, String adId, String materialId, int action) {
        HttpRequest request = HttpRequest.create(ServerUrls.adReportUrl);
        request.addParam("platform", AdPrefs.platformId);
        request.addParam("position", pos);
        request.addParam("userId", getUserId(appContext));
        request.addParam("type", "0");
        request.addParam("action", String.valueOf(action));
        request.addParam("adId", adId);
        request.addParam("material", materialId);
        request.addParam("guid", TafSession.getGuid(appContext));
        request.addParam("xua", TafSession.getXua(appContext));
        request.addParam("timestamp", String.valueOf(System.currentTimeMillis()));
        HttpClient.send(request, null);
    }

    public static void loadAds(Context context, String pos, SoftReference<AdInfoListener> listener) {
        getInstance(context).loadAdsInternal(pos, false, listener);
    }

    public static void loadAdsWithRefresh(Context context, String pos, boolean refresh, SoftReference<AdInfoListener> listener) {
        getInstance(context).loadAdsInternal(pos, refresh, listener);
    }

    private void onConnectivityChanged(Context context, Intent intent) {
        // Acts only on a connectivity action while fetches are pending and the device is
        // connected.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) &&
                !requests.isEmpty() &&
                NetworkUtils.isConnected(context)) {
            Iterator<Map.Entry<String, PendingRequest>> iterator = requests.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, PendingRequest> entry = iterator.next();
                String pos = entry.getKey();
                PendingRequest pendingRequest = entry.getValue();
                // An entry whose listener is gone has nobody to answer, so it is dropped instead
                // of resent.
                if (pendingRequest.listener == null || pendingRequest.listener.get() == null) {
                    iterator.remove();
                } else {
                    // Resends the stored request with its original refresh flag, which puts a new
                    // loading entry under the same position.
                    if (!pendingRequest.loading) {
                        requestAds(pendingRequest.request, pos, pendingRequest.refresh, pendingRequest.listener);
                    }
                }
            }
        }
    }

    private void requestAds(HttpRequest request, final String pos, final boolean refresh, final SoftReference<AdInfoListener> listener) {
        // An empty position gets no request and no callback.
        if (TextUtils.isEmpty(pos)) {
            return;
        }
        // Recording before sending lets a connectivity change find and resend this request if it
        // fails.
        requests.put(pos, new PendingRequest(request, listener, refresh, true));
        HttpClient.send(request, new HttpClient.HttpCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                PendingRequest pendingRequest = requests.get(pos);
                if (pendingRequest != null) {
                    // The fetch is no longer in flight; on failure the entry stays so it can be
                    // retried later.
                    pendingRequest.loading = false;
                }
                final AdResponse adResponse = new AdResponse();
                // Only a successful reply removes the pending entry and marks the response ok;
                // otherwise the listener still gets an empty response whose isOk is false.
                if (response != null && response.isSuccessful()) {
                    requests.remove(pos);
                    adResponse.setStatus(0);
                    // refresh becomes the single-material flag, so a refresh fetch keeps at most
                    // one material per group.
                    adResponse.parseBody(response, refresh);
                }
                // The listener is resolved here and invoked through the main-looper handler; a
                // cleared reference means no callback at all.
                final AdInfoListener resolved = listener.get();
                if (resolved != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            resolved.onAdInfo(adResponse);
                        }
                    });
                }
            }
        });
    }

    private static String encodeUtf8(String str) {
        // Returns an empty string for null or empty input and when encoding fails.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        return "";
    }

    public void reportClick(UPADMaterial material) {
        if (material != null) {
            reportEvent(material.position, material.adId, material.id, 1);
        }
    }

    public void reportShow(UPADMaterial material) {
        if (material != null) {
            reportEvent(material.position, material.adId, material.id, 0);
        }
    }

    /**
     * Builds the ad info request with platform, position, user and session parameters, then hands
     * it to requestAds, which also tracks it for retry.
     */
    public void loadAdsInternal(String pos, boolean refresh, SoftReference<AdInfoListener> listener) {
        HttpRequest request = HttpRequest.create(ServerUrls.adInfoUrl);
        request.addParam("platform", AdPrefs.platformId);
        request.addParam("position", pos);
        request.addParam("userId", getUserId(appContext));
        request.addParam("type", "0");
        request.addParam("guid", TafSession.getGuid(appContext));
        request.addParam("xua", TafSession.getXua(appContext));
        requestAds(request, pos, refresh, listener);
    }
}
