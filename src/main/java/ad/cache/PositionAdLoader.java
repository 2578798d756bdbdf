/*
 * Serves one ad position in two steps: a fresh load stores the first in-time material as JSON and
 * downloads its image, and a later cached request reads that material back with its cached image
 * file. Both entry points post their work to the main thread and report through the most recently
 * passed callback. Stored data is cleared when read and at the start of each fresh load.
 */
package ad.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.download.DownloadCallback;
import app.download.DownloadResult;
import app.download.ImageDownloader;
import app.util.CacheUtil;
import com.velrodor.common.ad.UPADMaterial;
import format.AppContextProvider;

import java.lang.ref.SoftReference;

public class PositionAdLoader {
    private static Handler sHandler = new Handler(Looper.getMainLooper());

    private Context context;
    /**
     * Replaced by every requestCached and requestFresh call, so a pending result goes to the
     * latest callback.
     */
    private AdCallback callback;

    public PositionAdLoader(Context context) {
        this.context = AppContextProvider.getAppContext(context);
    }

    public void requestCached(final String position, AdCallback callback) {
        this.callback = callback;
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                showCachedAd(position);
            }
        });
    }

    public void requestFresh(final String position, AdCallback callback) {
        this.callback = callback;
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                cacheListener(position);
            }
        });
    }

    private void showCachedAd(String position) {
        if (callback != null) {
            AdResult result = new AdResult();
            String data = AdPrefs.getPositionData(context, position);
            UPADMaterial material = AdUtil.parseMaterial(data);
            if (material != null) {
                result.material = material;
                // file is null, with the code still 0, when the image is not in the cache or was
                // too big.
                result.file = AdUtil.getCachedFile(context, CacheUtil.getCacheDir(context, "image"), material.image);
            } else {
                result.setCode(-1);
            }
            // Clears the stored material so it is not served again.
            AdPrefs.setPositionData(context, position, null);
            callback.onResponse(result);
        }
    }

    private void cacheListener(String position) {
        AdPrefs.setPositionData(context, position, null);
        // The strong listener field keeps the softly referenced listener alive while this loader
        // is reachable.
        AdManager.loadAds(context, position, new SoftReference<AdInfoListener>(listener));
    }

    private boolean isWithinTime(AdGroup group) {
        long now = System.currentTimeMillis();
        // Both bounds are inclusive: with start 1000 and end 2000, now 2000 is in time and 2001 is
        // not. A missing endT parses as 0, which puts the group out of time.
        return group.endTime >= now && group.startTime <= now;
    }

    private AdInfoListener listener = new AdInfoListener() {
        @Override
        public void onAdInfo(AdResponse response) {
            UPADMaterial material = null;
            // A failed reply, no groups, an out-of-time first group or one without materials
            // yields a -1 result.
            if (response.isOk() && !response.groups.isEmpty()) {
                AdGroup group = response.groups.get(0);
                if (group != null && isWithinTime(group) && !group.materials.isEmpty()) {
                    material = group.materials.get(0);
                }
            }
            if (material != null) {
                final UPADMaterial ready = material;
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        downloadAndShow(ready);
                    }
                });
            } else {
                if (callback != null) {
                    callback.onResponse(new AdResult(-1));
                }
            }
        }
    };

    private void downloadAndShow(final UPADMaterial material) {
        // Stored before the download starts, so a later requestCached sees the material even if
        // the download fails.
        AdPrefs.setPositionData(context, material.position, AdUtil.toJson(material));
        ImageDownloader.download(context, material.image, CacheUtil.getCacheDir(context, "image"), new DownloadCallback() {
            @Override
            public void onComplete(DownloadResult response) {
                if (callback != null) {
                    AdResult result = new AdResult();
                    if (response.isSuccess()) {
                        result.material = material;
                        result.file = response.getFile();
                    } else {
                        result.setCode(-1);
                    }
                    callback.onResponse(result);
                }
            }
        });
    }
}
