/*
 * Downloads incremental stock-code updates on its own worker thread and stores them as search rows
 * in the local code database, along with the last applied version. Every handler message carries a
 * version and runs requestMarketUpdate, which calls the service with a blocking execute(). If a
 * reply saves rows and reports more remaining, the next request is sent at once with the new
 * version; otherwise the next round is queued ten minutes later. reset() starts a round
 * immediately. onResume and onPause start one only if five minutes have passed since the last
 * check. Both skip when local codes are disabled or a request is loading.
 */
package app.address;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.velrodor.sdk.market.internal.EnvConfig;
import com.velrodor.taf.protocol.HQSys.HQSysFeatureProxy;
import com.velrodor.taf.protocol.HQSys.JMarketUpdate;
import com.velrodor.taf.protocol.HQSys.JMarketsUpdateReq;
import com.velrodor.taf.protocol.HQSys.JMarketsUpdateRsp;
import com.velrodor.taf.protocol.HQSys.JStockUpdate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.address2.DebugConfig;
import app.db.market.MarketCodeDbManager;
import app.env.TafSession;
import app.log2.FactorIdMapper;
import app.util2.Logger2;
import app.log2.ResultFormatter;
import app.quote.state.MarketCodeEntity;
import wupcall.Call2;
import rpc.Response2;

public final class MarketCodeService extends MarketServiceBase {

    private final HQSysFeatureProxy featureClient;
    /**
     * Counts consecutive transport failures. It goes back to 0 on every successful call and in
     * reset().
     */
    private int retryCount;
    /**
     * Time of the last check that actually queued a request. It is set at construction, so
     * onResume or onPause within five minutes of creation only logs.
     */
    private long lastCheckTime;


    public MarketCodeService(Context context) {
        super(context);
        featureClient = new HQSysFeatureProxy(this.context, "hq_feature");

        HandlerThread thread = new HandlerThread("UPMarketCodeService_WorkThread");
        thread.start();
        handler = new Handler(thread.getLooper(), this);
        lastCheckTime = System.currentTimeMillis();
    }

    // --- 业务逻辑方法 ---

    private JMarketsUpdateReq buildUpdateRequest(long version) {
        JMarketsUpdateReq req = new JMarketsUpdateReq();
        req.stHeader = FactorIdMapper.buildHeader(context);
        req.lVersion = version;
        return req;
    }

    private void checkMarketCodeUpdate() {
        if (EnvConfig.isDisableLocalCode(context)) {
            return;
        }
        if (isLoading()) {
            return;
        }
        // Example: a check at minute 0 queues a request, one at minute 3 only logs, and one at
        // minute 5 queues again. Skipped calls do not move lastCheckTime.
        if (System.currentTimeMillis() - lastCheckTime >= 5 * 60 * 1000L) {
            Logger2.debug(context, "UPMarketCodeService", "checkMarketCodeUpdate");
            scheduleMessage(0, getLocalVersion(), 0L);
            lastCheckTime = System.currentTimeMillis();
        } else {
            Logger2.debug(context, "UPMarketCodeService", "checkMarketCodeUpdate too fast!");
        }
    }

    /**
     * Builds one row for the main name, one per used name (usedNameId 1..n) and, for category 9 or
     * type 35, one for sNameEx (usedNameId 10000). Example: two used names plus sNameEx gives 4
     * rows.
     */
    private List<MarketCodeEntity> buildStockEntries(int marketCode, JStockUpdate stock) {
        MarketCodeEntity entity = new MarketCodeEntity();
        entity.setCode = marketCode;
        entity.code = stock.sCode;
        entity.normalizedCode = ResultFormatter.normalize(entity.code);
        entity.name = stock.sName;
        entity.normalizedName = ResultFormatter.normalize(entity.name);
        entity.pinyin = ResultFormatter.join(stock.vPinyin, "☆");
        entity.category = FactorIdMapper.toCategory(entity.setCode, stock.shtType, stock.shtSubType);
        entity.type = stock.shtType;
        entity.unit = stock.shtUnit;
        entity.precise = stock.cPrecise;
        entity.flag = FactorIdMapper.toFlag(stock.bFlag);

        // Any row for set code 7 whose raw bFlag is not 3 calls setBjsOpen(true); nothing in this
        // method sets it back to false.
        if (entity.setCode == 7 && stock.bFlag != 3) {
            Logger2.debug(context, "UPMarketCodeService", "setBJSOpen");
            EnvConfig.setBjsOpen(context, true);
        }

        List<MarketCodeEntity> retArray = new ArrayList<>(1);
        retArray.add(entity);

        if (stock.vUsedName != null) {
            for (int i = 0; i < stock.vUsedName.length; i++) {
                // Starts from entity.copy() and overrides only the name, normalizedName, pinyin and
                // usedNameId.
                MarketCodeEntity relation = entity.copy();
                relation.name = stock.vUsedName[i].sName;
                relation.normalizedName = ResultFormatter.normalize(relation.name);
                relation.pinyin = ResultFormatter.join(stock.vUsedName[i].vPinyin, "☆");
                relation.usedNameId = i + 1;
                retArray.add(relation);
            }
        }
        // The sNameEx row needs a non-empty name and either the derived category 9 or the raw type
        // 35.
        if (!TextUtils.isEmpty(stock.sNameEx) && (entity.category == 9 || entity.type == 35)) {
            MarketCodeEntity relation = entity.copy();
            relation.name = stock.sNameEx;
            relation.normalizedName = ResultFormatter.normalize(relation.name);
            relation.pinyin = ResultFormatter.join(stock.vPinyinEx, "☆");
            relation.usedNameId = 10000;
            retArray.add(relation);
        }
        return retArray;
    }

    private long getLocalVersion() {
        // The fixed-mode test picks a separate key, the same way saveLocalVersion does, so the two
        // modes keep separate versions. A missing or unparseable value yields 0, which asks the
        // server from version 0.
        String key = TafSession.isFixedMode(context) ? "code_version_test" : "code_version";
        String value = MarketCodeDbManager.getInstance(context).getConfigValue(key);
        if (value != null) {
            try {
                return Long.valueOf(value).longValue();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0L;
    }

    /**
     * Flattens every market's stock updates into rows and saves them in one call, skipping null
     * keys, updates, lists and stocks. The version is stored only when at least one row exists and
     * the save succeeds; bRemain then tells the caller to fetch again. An empty map, no rows or a
     * failed save return false and leave the stored version unchanged, so the next round asks from
     * the old version.
     */
    private boolean applyUpdate(JMarketsUpdateRsp rsp) {
        if (rsp.vMarketsUpdate != null && !rsp.vMarketsUpdate.isEmpty()) {
            List<MarketCodeEntity> list = new ArrayList<>();
            for (Map.Entry<Short, JMarketUpdate> entry : rsp.vMarketsUpdate.entrySet()) {
                Short marketCode = entry.getKey();
                JMarketUpdate marketUpdate = entry.getValue();
                if (marketCode != null && marketUpdate != null && marketUpdate.vStockUpdate != null) {
                    for (JStockUpdate stock : marketUpdate.vStockUpdate) {
                        if (stock != null) {
                            list.addAll(buildStockEntries(marketCode, stock));
                        }
                    }
                }
            }

            if (!list.isEmpty() && MarketCodeDbManager.getInstance(context).saveCodes(list)) {
                saveLocalVersion(rsp.lVersion);
                return rsp.bRemain;
            }
        }
        return false;
    }

    private void requestMarketUpdate(long version) {
        Logger2.debug(context, "UPMarketCodeService", "---requestMarketUpdate--- version=" + version);
        JMarketsUpdateReq request = buildUpdateRequest(version);
        Call2 call = featureClient.marketsUpdate(request);

        // A non-empty debug address replaces this call's default endpoint.
        String wupAddr = DebugConfig.getWupAddress(context);
        if (!TextUtils.isEmpty(wupAddr)) {
            call.setAddress(wupAddr);
        }
        Response2 response = call.execute();

        if (response.isSuccess()) {
            retryCount = 0;
            HQSysFeatureProxy.MarketsUpdateResult updateResult = (HQSysFeatureProxy.MarketsUpdateResult) response.body;
            if (updateResult.result != null) {
                Logger2.debug(context, "UPMarketCodeService", "---onResponse--- success: bRemain=" + updateResult.result.bRemain + ", lVersion=" + updateResult.result.lVersion);
                // When more data remains, the next page is requested at once with the version just
                // received. Every other success path sets state 2 or 3, and the next round uses
                // the stored version after ten minutes.
                if (applyUpdate(updateResult.result)) {
                    scheduleMessage(0, updateResult.result.lVersion, 0L);
                    return;
                }
                state = 2;
            } else {
                Logger2.error(context, "UPMarketCodeService", "---onResponse--- failed: _ret=" + updateResult.ret);
                state = 3;
            }
            scheduleMessage(0, getLocalVersion(), 10 * 60 * 1000L);
        } else {
            Logger2.error(context, "UPMarketCodeService", "---onResponse--- failed: retryCount=" + retryCount + ", error=" + (response.error == null ? "null" : response.error.getMessage()));
            // Trace: the first failure retries the same version after 10 s. The second failure
            // sets state 3 and waits ten minutes with the stored version. Because retryCount stays
            // at 1, each later failure waits ten minutes again until a success or reset() clears
            // it.
            if (retryCount < 1) {
                retryCount++;
                scheduleMessage(0, Long.valueOf(version), 10 * 1000L);
            } else {
                state = 3;
                scheduleMessage(0, getLocalVersion(), 10 * 60 * 1000L);
            }
        }
    }

    /**
     * Every message uses code 0, so a new schedule replaces any queued check or retry. The version
     * is boxed into a Long, which handleMessage unboxes.
     */
    private void scheduleMessage(int what, long version, long delay) {
        handler.removeMessages(what);
        Message msg = handler.obtainMessage(what, version);
        handler.sendMessageDelayed(msg, delay);
    }

    private void saveLocalVersion(long version) {
        String key = TafSession.isFixedMode(context) ? "code_version_test" : "code_version";
        MarketCodeDbManager.getInstance(context).putConfigValue(key, String.valueOf(version));
    }

    // --- 生命周期 ---
    @Override public void onResume() { checkMarketCodeUpdate(); }
    @Override public void onPause() { checkMarketCodeUpdate(); }
    @Override
    public void reset() {
        if (EnvConfig.isDisableLocalCode(context)) return;
        if (isLoading()) return;
        state = 1;
        retryCount = 0;
        scheduleMessage(0, getLocalVersion(), 0L);
    }

    // --- 消息处理 ---
    @Override
    public boolean handleMessage(Message msg) {
        // Every message, whatever its code, is a request for the version it carries.
        requestMarketUpdate((Long) msg.obj);
        return true;
    }
}
