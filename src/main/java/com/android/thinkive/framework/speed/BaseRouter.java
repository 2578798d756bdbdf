/*
 * Measures how quickly each configured address of an AddressConfigBean answers, orders the results
 * by the bean's lbMode, and turns the best one into the bean's persisted priority address.
 * stationSpeedStart launches one SocketSpeedThread per domain or address, either started directly
 * or submitted to a ThreadManager in pool mode. Synchronized listeners collect the responses, keep
 * an unsorted copy in cacheResponses and hand a sorted list to the SpeedResponseListener.
 * stationSwitchStart takes the first entry of a response list, or a previously selected address,
 * stores it in preferences under the bean name plus PRIORITY_KEY, copies the matching position to
 * linked socket configs and sends a local broadcast. route reads that stored value back later, and
 * the two stationReallocate methods reorder the cached results without measuring again.
 */
package com.android.thinkive.framework.speed;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.ThreadManager;
import com.android.thinkive.framework.config.AddressConfigBean;
import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.util.Log;
import com.android.thinkive.framework.util.PreferencesUtil;
import com.android.thinkive.framework.util.RandomUtil;
import com.android.thinkive.framework.util.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * cacheResponses and speedCount live on the instance, so every measuring run and every
 * reallocation on the same router reads and replaces the same cache.
 */
public class BaseRouter implements IRoute {
    protected SpeedOptions mSpeedOptions;

    /**
     * Suffix added to the bean name to form the preferences key of the chosen address. The stored
     * value is either the bare address or, for route strategy "1", a TimeUtils.getNowString()
     * stamp followed by "@@" and the address.
     */
    public static final String PRIORITY_KEY = "_PriorityValue";
    static final String VALID_KEY = "_ValidValues";
    /**
     * Stamp part of the last stored value read by getDiskPriorityValue. It is overwritten only
     * when the stored value contains "@@", so reading a bare value leaves the previous stamp in
     * place.
     */
    String timeFlagValue;
    /**
     * Address last read from preferences by route; empty or null when nothing was stored for the
     * bean.
     */
    String priorityValue;
    /**
     * Copy of the most recent completed response list, taken before sorting, so it keeps arrival
     * order, or address order in the list-order mode. ArrayList.clone is shallow, so the response
     * objects are shared with the sorted list given to the listener, and the reallocate methods
     * change their priority fields in place.
     */
    ArrayList<SocketSpeedThread.SocketSpeedResponse> cacheResponses;
    /**
     * Set to false when stationSpeedStart begins a measured run and back to true by
     * stationSwitchEnd; the "-1" path of stationSpeedStart returns before touching it.
     */
    protected boolean stationSpeedEndFlag;
    /**
     * 站点测速时是否使用线程池
     */
    protected boolean isSpeedThreadPoolMode;

    /**
     * Number of callbacks received in the list-order mode of ipStationSpeed. It belongs to the
     * instance rather than to one run and is reset to zero only when a full round has been
     * reported.
     */
    private int speedCount;

    public BaseRouter() {
        this.mSpeedOptions = new SpeedOptions();
        this.cacheResponses = new ArrayList<>();
        this.stationSpeedEndFlag = true;
        this.isSpeedThreadPoolMode = false;
        this.speedCount = 0;
        // Pool mode is on only when the system config value is exactly "true"; any other value,
        // including the "false" default, starts one plain thread per address.
        isSpeedThreadPoolMode = "true".equals(ConfigManager.getInstance().getSystemConfigValue("isSpeedThreadPoolMode", "false"));
    }

    /**
     * Returns true, after ending the switch through stationSwitchEnd, when there is no bean or the
     * bean has no addresses. Callers stop on true, so nothing is measured for such a bean.
     */
    private boolean checkException(AddressConfigBean addressConfigBean) {
        if (addressConfigBean == null) {
            Log.w("addressConfigBean == null !!!");
            stationSwitchEnd(addressConfigBean);
            return true;
        }
        ArrayList<String> urlValues = addressConfigBean.getValue();
        if (urlValues != null && urlValues.size() > 0) {
            return false;
        }
        Log.w("urlValues is empty !!!");
        stationSwitchEnd(addressConfigBean);
        return true;
    }

    private String getDiskPriorityValue(String name) {
        String str = PreferencesUtil.getString(
                JalvirexInitializer.getInstance().getContext(),
                name + PRIORITY_KEY);
        if (!TextUtils.isEmpty(str) && str.contains("@@")) {
            String[] split = str.split("@@");
            this.timeFlagValue = split[0];
            str = split[1];
        }
        return str;
    }

    /**
     * Measures the bean's own address list and reports one ordered list through
     * speedResponseListener. A single address short-circuits. Otherwise lbMode picks one of three
     * listeners: random order, list order, or fastest first by spentMillis. Each listener method
     * is synchronized, so callbacks from parallel threads add to the shared responses list one at
     * a time.
     */
    private void ipStationSpeed(final AddressConfigBean addressConfigBean, final boolean isExternalSpeed, final SpeedResponseListener speedResponseListener) {
        ThreadManager threadManager = null;
        // A fresh five-thread pool for this call only. It is created only in pool mode and shut
        // down at the end of this method, after every thread has been handed to it.
        if (isSpeedThreadPoolMode) {
            threadManager = new ThreadManager(5);
        }
        final ArrayList<SocketSpeedThread.SocketSpeedResponse> responses = new ArrayList<>();
        final ArrayList<String> urlValues = addressConfigBean.getValue();
        int size = urlValues.size();
        // With one address there is nothing to order. An external run still measures it, while an
        // internal run reports it at once as a 100 ms response without opening a connection.
        if (size == 1) {
            // External runs measure the lone address for real.
            if (isExternalSpeed) {
                SocketSpeedThread.SocketSpeedListener singleSpeedListener = new SocketSpeedThread.SocketSpeedListener() {
                    @Override
                    public synchronized void onSocketSpeedResponse(@NonNull SocketSpeedThread.SocketSpeedResponse speedResponse) {
                        responses.add(speedResponse);
                        // The cache is refreshed on every callback here, so it mirrors whatever
                        // has been reported so far.
                        BaseRouter.this.cacheResponses = (ArrayList<SocketSpeedThread.SocketSpeedResponse>) responses.clone();
                        if (null != speedResponseListener) {
                            speedResponseListener.onResponseSpeedTime(responses);
                        }
                    }
                };
                final SocketSpeedThread singleSocketSpeedThread = new SocketSpeedThread(urlValues.get(0), singleSpeedListener);
                singleSocketSpeedThread.setLbMode(addressConfigBean.getLbMode());
                if (isSpeedThreadPoolMode && null != threadManager) {
                    threadManager.submit(singleSocketSpeedThread);
                } else {
                    singleSocketSpeedThread.start();
                }
            } else {
                // Synthetic result of 100 ms with the default priority. The cache is updated only
                // when a listener is present.
                SocketSpeedThread.SocketSpeedResponse socketSpeedResponse = new SocketSpeedThread.SocketSpeedResponse();
                socketSpeedResponse.urlAddress = urlValues.get(0);
                socketSpeedResponse.spentMillis = 100L;
                responses.add(socketSpeedResponse);
                if (null != speedResponseListener) {
                    BaseRouter.this.cacheResponses = (ArrayList<SocketSpeedThread.SocketSpeedResponse>) responses.clone();
                    speedResponseListener.onResponseSpeedTime(responses);
                }
            }
            return;
        }
        // The mapping is crossed: lbMode "1" becomes mode 2 and "2" becomes mode 1. Mode 0 takes
        // the random branch and mode 1 the list-order branch. Every other value, including
        // unrecognized strings left at -1, takes the fastest-first branch. A null lbMode throws
        // NullPointerException from the String switch.
        String str = addressConfigBean.getLbMode();
        int mode = -1;
        switch (str) {
            case "0":
                mode = 0;
                break;
            case "1":
                mode = 2;
                break;
            case "2":
                mode = 1;
                break;
            case "3":
                mode = 3;
                break;
            case "4":
                mode = 4;
                break;
        }
        if (mode != 0) {
            if (mode != 1) {
                SocketSpeedThread.SocketSpeedListener multiSpeedListener = new SocketSpeedThread.SocketSpeedListener() {
                    @Override
                    public synchronized void onSocketSpeedResponse(@NonNull SocketSpeedThread.SocketSpeedResponse speedResponse) {
                        responses.add(speedResponse);
                        // Reports only once as many responses as there are addresses have arrived;
                        // earlier callbacks just collect.
                        if (responses.size() >= urlValues.size()) {
                            if (null != speedResponseListener) {
                                BaseRouter.this.cacheResponses = (ArrayList<SocketSpeedThread.SocketSpeedResponse>) responses.clone();
                                // Entries that join station selection come before those that do
                                // not, and within the same group the smaller spentMillis comes
                                // first. For example A(join, 300 ms), B(no join, 50 ms) and
                                // C(join, 120 ms) sort to C, A, B.
                                Collections.sort(responses, new Comparator<SocketSpeedThread.SocketSpeedResponse>() {
                                    public int compare(SocketSpeedThread.SocketSpeedResponse firstResponse, SocketSpeedThread.SocketSpeedResponse lastResponse) {
                                        boolean isJoinStationSelect = firstResponse.isJoinStationSelect;
                                        int result = (int) (firstResponse.spentMillis - lastResponse.spentMillis);
                                        if (isJoinStationSelect && !lastResponse.isJoinStationSelect) {
                                            result = -1;
                                        } else if (firstResponse.isJoinStationSelect || !lastResponse.isJoinStationSelect) {
                                        } else {
                                            result = 1;
                                        }
                                        return result;
                                    }
                                });
                                speedResponseListener.onResponseSpeedTime(responses);
                            }
                        }
                    }
                };
            // Every address is measured in parallel, each as its own thread or through the
            // per-call pool.
            for (String address : urlValues) {
                SocketSpeedThread socketSpeedThread = new SocketSpeedThread(address, multiSpeedListener);
                socketSpeedThread.setLbMode(addressConfigBean.getLbMode());
                if (isSpeedThreadPoolMode && null != threadManager) {
                    threadManager.submit(socketSpeedThread);
                } else {
                    socketSpeedThread.start();
                }
              }
            } else {
                // List-order mode: each address is entered up front with its position as priority,
                // so position 0 is preferred when all addresses answer normally.
                for (int index = 0; index < urlValues.size(); index++) {
                    SocketSpeedThread.SocketSpeedResponse socketSpeedResponse = new SocketSpeedThread.SocketSpeedResponse();
                    socketSpeedResponse.urlAddress = urlValues.get(index);
                    socketSpeedResponse.priority = (long) index;
                    responses.add(socketSpeedResponse);
                }
                SocketSpeedThread.SocketSpeedListener indexSpeedListener = new SocketSpeedThread.SocketSpeedListener() {
                    @Override
                    public synchronized void onSocketSpeedResponse(@NonNull SocketSpeedThread.SocketSpeedResponse speedResponse) {
                        // Rebuilds the indexed entries if responses is empty, so a round always
                        // compares against the full address list.
                        if (responses.size() == 0 && null != urlValues) {
                            for (int i = 0; i < urlValues.size(); i++) {
                                SocketSpeedThread.SocketSpeedResponse response = new SocketSpeedThread.SocketSpeedResponse();
                                response.urlAddress = urlValues.get(i);
                                response.priority = (long) i;
                                responses.add(response);
                            }
                        }
                        speedCount++;
                        // Markers that push a response behind every position priority: 10001 when
                        // it does not join station selection, and 10000 when it joins but reports
                        // 10000 or 9999 ms.
                        if (!speedResponse.isJoinStationSelect) {
                            speedResponse.priority = 10001L;
                        } else if ((speedResponse.spentMillis == 10000L ||
                                speedResponse.spentMillis == 9999L)) {
                            speedResponse.priority = 10000L;
                        }
                        // speedCount counts callbacks, not distinct addresses; with three
                        // addresses the third callback completes the round.
                        if (responses.size() > 0 && speedCount >= responses.size() && null != speedResponseListener) {
                            // If every entry carries a 10000 or 10001 marker, the first address is
                            // given priority 0 so that it still sorts first and a choice always
                            // exists.
                            boolean useDefaultIndex = true;
                            for (SocketSpeedThread.SocketSpeedResponse temp : responses) {
                                if (temp.priority != 10000L && temp.priority != 10001L) {
                                    useDefaultIndex = false;
                                }
                            }
                            // 全部不可用则使用默认
                            if (useDefaultIndex) {
                                responses.get(0).priority = 0;
                            }
                            // Cached before sorting, so the cache keeps address order for later
                            // reallocation.
                            BaseRouter.this.cacheResponses = (ArrayList<SocketSpeedThread.SocketSpeedResponse>) responses.clone();
                            // 站点按优先级排序
                            Collections.sort(responses, new Comparator<SocketSpeedThread.SocketSpeedResponse>() {
                                public int compare(SocketSpeedThread.SocketSpeedResponse firstResponse, SocketSpeedThread.SocketSpeedResponse lastResponse) {
                                    // Ascending priority. The values are small positions or the
                                    // 10000/10001 markers, so the long difference fits in an int.
                                    return (int) (firstResponse.priority - lastResponse.priority);
                                }
                            });
                            // Reset before the callback so that the next round counts from zero.
                            speedCount = 0;
                            speedResponseListener.onResponseSpeedTime(responses);
                        }
                    }
                };
                // Each thread receives its prefilled response object together with the address,
                // unlike the other branches, which pass only the address.
                for (SocketSpeedThread.SocketSpeedResponse speedResponse : responses) {
                    SocketSpeedThread socketSpeedThread = new SocketSpeedThread(speedResponse.urlAddress, speedResponse, indexSpeedListener);
                    socketSpeedThread.setLbMode(addressConfigBean.getLbMode());
                    if (isSpeedThreadPoolMode && null != threadManager) {
                        threadManager.submit(socketSpeedThread);
                    } else {
                        socketSpeedThread.start();
                    }
                }
            }
        } else {
            // Random mode: each response gets the same 10000/10001 markers as in list-order mode,
            // and the order is drawn once all responses are in.
            SocketSpeedThread.SocketSpeedListener speedListener = new SocketSpeedThread.SocketSpeedListener() {
                @Override
                public synchronized void onSocketSpeedResponse(@NonNull SocketSpeedThread.SocketSpeedResponse speedResponse) {
                    if (!speedResponse.isJoinStationSelect) {
                        speedResponse.priority = 10001L;
                    } else if ((speedResponse.spentMillis == 10000L ||
                            speedResponse.spentMillis == 9999L)) {
                        speedResponse.priority = 10000L;
                    }
                    responses.add(speedResponse);
                    // Reports once as many responses as addresses have arrived and a listener
                    // exists; without a listener the results are never cached.
                    if (responses.size() >= urlValues.size() && null != speedResponseListener) {
                        // RandomUtil.getRandomWithoutRepe(0, n) supplies the order: the response
                        // named by the i-th value gets priority i unless it already carries a
                        // marker. If it returns [2, 0, 1] for three responses, response 2 gets 0,
                        // response 0 gets 1 and response 1 gets 2.
                        ArrayList<Integer> randomValue = RandomUtil.getRandomWithoutRepe(0, responses.size());
                        // 随机排序
                        for (int i = 0; i < randomValue.size(); i++) {
                            SocketSpeedThread.SocketSpeedResponse respone = responses.get(randomValue.get(i));
                            if (respone.priority != 10000L && respone.priority != 10001L) {
                                respone.priority = i;
                            }
                        }
                        // Cached after the random priorities are written but before sorting, so
                        // the cache holds arrival order with the new priorities.
                        BaseRouter.this.cacheResponses = (ArrayList<SocketSpeedThread.SocketSpeedResponse>) responses.clone();
                        // 站点按优先级排序
                        Collections.sort(responses, new Comparator<SocketSpeedThread.SocketSpeedResponse>() {
                            public int compare(SocketSpeedThread.SocketSpeedResponse firstResponse, SocketSpeedThread.SocketSpeedResponse lastResponse) {
                                return (int) (firstResponse.priority - lastResponse.priority);
                            }
                        });
                        speedResponseListener.onResponseSpeedTime(responses);
                    }
                }
            };
            // Every address is measured in parallel with the shared random-mode listener.
            for (String address : urlValues) {
                SocketSpeedThread socketSpeedThread = new SocketSpeedThread(address, speedListener);
                socketSpeedThread.setLbMode(addressConfigBean.getLbMode());
                if (isSpeedThreadPoolMode && null != threadManager) {
                    threadManager.submit(socketSpeedThread);
                } else {
                    socketSpeedThread.start();
                }
            }
        }
        // Only the per-call pool is shut down here; stationSpeedStart submits to
        // ThreadManager.getInstance() instead and does not shut that down.
        if (null != threadManager) {
            // 关闭线程池
            threadManager.shutdown();
        }
    }

    /**
     * Does not measure and does not call speedResponseListener; it only restores into the bean the
     * address stored by stationSwitchStart. An empty stored value leaves the bean's priority value
     * as it was.
     */
    @Override
    public void route(AddressConfigBean addressConfigBean, SpeedResponseListener speedResponseListener) {
        this.priorityValue = getDiskPriorityValue(addressConfigBean.getName());
        Log.w(getClass().getSimpleName() + " " + addressConfigBean.getName() + " get " + PRIORITY_KEY + ": " + this.priorityValue);
        if (!TextUtils.isEmpty(this.priorityValue)) {
            addressConfigBean.setPriorityValue(this.priorityValue);
        }
    }

    /**
     * 站点主动重新分配
     */
    public void stationReallocateWithAllAvailable(AddressConfigBean addressConfigBean, SpeedResponseListener speedResponseListener) {
        // Reorders the cached results of the last run without measuring again. It does nothing
        // when the bean fails checkException or no run has filled the cache yet.
        if (checkException(addressConfigBean) ||
                null == cacheResponses ||
                cacheResponses.size() <= 0) {
            return;
        }
        // A single cached entry is reset to 100 ms and priority 0 and handed over as the cache
        // list itself, not as a copy.
        if (cacheResponses.size() == 1) {
            SocketSpeedThread.SocketSpeedResponse socketSpeedResponse = cacheResponses.get(0);
            socketSpeedResponse.spentMillis = 100L;
            socketSpeedResponse.priority = 0;
            if (null != speedResponseListener) {
                speedResponseListener.onResponseSpeedTime(cacheResponses);
            }
            return;
        }
        String lbMode = addressConfigBean.getLbMode();
        int mode = 0;
        // Switch on the hash code of lbMode, where 48 to 52 are the hash codes of "0" to "4", with
        // equals guarding against other strings that share a hash. Unlike ipStationSpeed, "1" maps
        // to 1 and "2" to 2 here.
        switch (lbMode.hashCode()) {
            case 48:
                if (lbMode.equals("0")) {
                    mode = 0;
                    break;
                }
                mode = -1;
                break;
            case 49:
                if (lbMode.equals("1")) {
                    mode = 1;
                    break;
                }
                mode = -1;
                break;
            case 50:
                if (lbMode.equals("2")) {
                    mode = 2;
                    break;
                }
                mode = -1;
                break;
            case 51:
                if (lbMode.equals("3")) {
                    mode = 3;
                    break;
                }
                mode = -1;
                break;
            case 52:
                if (lbMode.equals("4")) {
                    mode = 4;
                    break;
                }
                mode = -1;
                break;
            default:
                mode = -1;
                break;
        }
        // Only modes 0 and 2 reassign priorities; every other mode just re-sorts the priorities
        // left from the last run or reallocation.
        switch (mode) {
            case 0:
                // Draws a new random order on each call and writes it into the shared cached
                // objects; entries with a 10000 or 10001 marker keep it.
                ArrayList<Integer> randomValue = RandomUtil.getRandomWithoutRepe(
                        0, cacheResponses.size());
                for (int i = 0; i < randomValue.size(); i++) {
                    SocketSpeedThread.SocketSpeedResponse respone = cacheResponses.get(randomValue.get(i));
                    if (respone.priority != 10000L && respone.priority != 10001L) {
                        respone.priority = i;
                    }
                }
                break;
            // lbMode "2": priorities are reset to list positions, which undoes an earlier spare
            // reallocation that moved the current address to the end.
            case 2:
                for (int i = 0; i < cacheResponses.size(); i++) {
                    SocketSpeedThread.SocketSpeedResponse socketSpeedResponse = cacheResponses.get(i);
                    if (socketSpeedResponse.priority != 10000L && socketSpeedResponse.priority != 10001L) {
                        socketSpeedResponse.priority = i;
                    }
                }
            default:
                break;
        }
        // The listener gets a sorted copy, so cacheResponses keeps its list order for the next
        // reallocation.
        ArrayList<SocketSpeedThread.SocketSpeedResponse> responses = (ArrayList<SocketSpeedThread.SocketSpeedResponse>) this.cacheResponses.clone();
        Collections.sort(responses, new Comparator<SocketSpeedThread.SocketSpeedResponse>() {
            public int compare(SocketSpeedThread.SocketSpeedResponse firstResponse, SocketSpeedThread.SocketSpeedResponse lastResponse) {
                return (int) (firstResponse.priority - lastResponse.priority);
            }
        });
        if (null != speedResponseListener) {
            speedResponseListener.onResponseSpeedTime(responses);
        }
    }

    /**
     * 站点主动重新分配，除当前可用外。
     */
    public void stationReallocateWithSpareAvailable(AddressConfigBean addressConfigBean, SpeedResponseListener speedResponseListener) {
        // Like stationReallocateWithAllAvailable, but moves the bean's current priority value
        // behind the other usable addresses so that a different one is preferred.
        if (checkException(addressConfigBean) ||
                null == cacheResponses ||
                cacheResponses.size() <= 0) {
            return;
        }
        if (cacheResponses.size() == 1) {
            SocketSpeedThread.SocketSpeedResponse socketSpeedResponse = cacheResponses.get(0);
            socketSpeedResponse.spentMillis = 100L;
            socketSpeedResponse.priority = 0;
            if (null != speedResponseListener) {
                speedResponseListener.onResponseSpeedTime(cacheResponses);
            }
            return;
        }
        // Compared with each urlAddress; a null value matches no entry, so then nothing is moved
        // back.
        String selectedValue = addressConfigBean.getPriorityValue();
        String str = addressConfigBean.getLbMode();
        // Only "0", "1" and "2" are recognized here. "1", "3", "4" and unknown values reassign
        // nothing and just re-sort the existing priorities.
        int mode = -1;
        switch (str) {
            case "0":
                mode = 0;
                break;
            case "1":
                mode = 1;
                break;
            case "2":
                mode = 2;
                break;
        }
        switch (mode) {
            case 0:
                ArrayList<Integer> randomValue = RandomUtil.getRandomWithoutRepe(
                        0, cacheResponses.size());
                for (int i = 0; i < randomValue.size(); i++) {
                    SocketSpeedThread.SocketSpeedResponse respone = cacheResponses.get(randomValue.get(i));
                    if (respone.priority != 10000L && respone.priority != 10001L) {
                        if (!respone.urlAddress.equals(selectedValue)) {
                            respone.priority = i;
                        } else {
                            // The current address gets the count of random values, which places it
                            // after every other position priority but still ahead of the
                            // 10000/10001 markers.
                            respone.priority = randomValue.size();
                        }
                    }
                }
                break;
            case 2:
                for (int i = 0; i < cacheResponses.size(); i++) {
                    SocketSpeedThread.SocketSpeedResponse socketSpeedResponse = cacheResponses.get(i);
                    if (socketSpeedResponse.priority != 10000L && socketSpeedResponse.priority != 10001L) {
                        if (!socketSpeedResponse.urlAddress.equals(selectedValue)) {
                            socketSpeedResponse.priority = i;
                        } else {
                            // With cached [A, B, C] in mode "2" and B current, the priorities
                            // become 0, 3, 2 and the sorted order is A, C, B.
                            socketSpeedResponse.priority = cacheResponses.size();
                        }
                    }
                }
                break;
        }
        // Sorted as a copy, as in the all-available variant, so the cache keeps its list order.
        ArrayList<SocketSpeedThread.SocketSpeedResponse> responses = (ArrayList<SocketSpeedThread.SocketSpeedResponse>) this.cacheResponses.clone();
        Collections.sort(responses, new Comparator<SocketSpeedThread.SocketSpeedResponse>() {
            public int compare(SocketSpeedThread.SocketSpeedResponse firstResponse, SocketSpeedThread.SocketSpeedResponse lastResponse) {
                return (int) (firstResponse.priority - lastResponse.priority);
            }
        });
        if (null != speedResponseListener) {
            speedResponseListener.onResponseSpeedTime(responses);
        }
    }

    /**
     * Replaces the options object and returns this for chaining; stationSwitchEnd later clears
     * whatever options object is set.
     */
    @Override
    public BaseRouter addOptions(@NonNull SpeedOptions speedOptions) {
        this.mSpeedOptions = speedOptions;
        return this;
    }

    /**
     * Entry point of a measuring run. lbMode "-1" skips measuring. An external run, or a bean
     * without domains, measures the address list directly. Otherwise the domains are measured
     * first, and the address list is measured only as a fallback.
     */
    void stationSpeedStart(AddressConfigBean addressConfigBean, boolean isExternalSpeed, SpeedResponseListener speedResponseListener) {
        // lbMode "-1": every address is reported at once as 100 ms with priority 0, in configured
        // order, without touching cacheResponses. A null address list reports nothing.
        if ("-1".equals(addressConfigBean.getLbMode())) {
            ArrayList<SocketSpeedThread.SocketSpeedResponse> testResponses = new ArrayList<>();
            ArrayList<String> list = addressConfigBean.getValue();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    SocketSpeedThread.SocketSpeedResponse response = new SocketSpeedThread.SocketSpeedResponse();
                    response.urlAddress = list.get(i);
                    response.spentMillis = 100;
                    response.priority = 0;
                    testResponses.add(response);
                }
                if (speedResponseListener != null) {
                    speedResponseListener.onResponseSpeedTime(testResponses);
                }
            }
            return;
        }
        // Cleared before checkException, so a failed check, which calls stationSwitchEnd, sets the
        // flag back to true.
        this.stationSpeedEndFlag = false;
        if (checkException(addressConfigBean)) {
            return;
        }
        // External runs bypass the domains and measure the address list directly.
        if (isExternalSpeed) {
            ipStationSpeed(addressConfigBean, true, speedResponseListener);
            return;
        }
        final ArrayList<String> domainList = addressConfigBean.getDomainList();
        // No domains: the addresses are measured right away.
        if (domainList == null || domainList.size() <= 0) {
            ipStationSpeed(addressConfigBean, isExternalSpeed, speedResponseListener);
        } else if (domainList.size() == 1) {
            ArrayList<String> values = addressConfigBean.getValue();
            if (values == null || values.size() == 0) {
                addressConfigBean.setPriorityValue(domainList.get(0));
                return;
            }
            final ArrayList<SocketSpeedThread.SocketSpeedResponse> responses = new ArrayList<>();
            final AddressConfigBean speedConfigBean = addressConfigBean;
            final boolean externalSpeed = isExternalSpeed;
            final SpeedResponseListener responseListener = speedResponseListener;
            SocketSpeedThread.SocketSpeedListener speedListener = new SocketSpeedThread.SocketSpeedListener() {
                @Override
                public synchronized void onSocketSpeedResponse(@NonNull SocketSpeedThread.SocketSpeedResponse speedResponse) {
                    responses.add(speedResponse);
                    // Falls back to ipStationSpeed when the domain answers with 10000 or 9999 ms,
                    // or when the bean already has a selected priority value. Otherwise the single
                    // domain result is reported and cacheResponses is left untouched.
                    if (speedResponse.spentMillis == 10000L ||
                            speedResponse.spentMillis == 9999L ||
                            speedConfigBean.isHasSelectPriorityValue()) {
                        ipStationSpeed(speedConfigBean, externalSpeed, responseListener);
                    } else if (null != responseListener) {
                        responseListener.onResponseSpeedTime(responses);
                    }
                }
            };
            for (String address : domainList) {
                SocketSpeedThread socketSpeedThread = new SocketSpeedThread(address, speedListener);
                socketSpeedThread.setLbMode(addressConfigBean.getLbMode());
                // Pool mode here uses the shared ThreadManager instance instead of a per-call
                // pool.
                if (isSpeedThreadPoolMode) {
                    ThreadManager.getInstance().submit(socketSpeedThread);
                } else {
                    socketSpeedThread.start();
                }
            }
        } else {
            final ArrayList<SocketSpeedThread.SocketSpeedResponse> responses = new ArrayList<>();
            final AddressConfigBean speedConfigBean = addressConfigBean;
            final boolean externalSpeed = isExternalSpeed;
            final SpeedResponseListener responseListener = speedResponseListener;
            SocketSpeedThread.SocketSpeedListener speedListener = new SocketSpeedThread.SocketSpeedListener() {
                @Override
                public synchronized void onSocketSpeedResponse(@NonNull SocketSpeedThread.SocketSpeedResponse speedResponse) {
                    responses.add(speedResponse);
                    // Waits for all domains, caches them unsorted, then orders them with the same
                    // join-first, fastest-first rule as ipStationSpeed.
                    if (responses.size() >= domainList.size() && null != responseListener) {
                        BaseRouter.this.cacheResponses = (ArrayList<SocketSpeedThread.SocketSpeedResponse>) responses.clone();
                        Collections.sort(responses, new Comparator<SocketSpeedThread.SocketSpeedResponse>() {
                            @Override
                            public int compare(SocketSpeedThread.SocketSpeedResponse firstResponse, SocketSpeedThread.SocketSpeedResponse lastResponse) {
                                boolean isJoinStationSelect = firstResponse.isJoinStationSelect;
                                int result = (int) (firstResponse.spentMillis - lastResponse.spentMillis);
                                if (isJoinStationSelect && !lastResponse.isJoinStationSelect) {
                                    result = -1;
                                } else if (firstResponse.isJoinStationSelect || !lastResponse.isJoinStationSelect) {
                                } else {
                                    result = 1;
                                }
                                return result;
                            }
                        });
                        // Only the best domain is checked. If it reports 10000 or 9999 ms, or a
                        // selected priority value exists, the address list is measured instead and
                        // the domain ranking is dropped. A listener is required to reach this
                        // point, so the else branch can call it.
                        if (responses.get(0).spentMillis == 10000L ||
                                responses.get(0).spentMillis == 9999L ||
                                speedConfigBean.isHasSelectPriorityValue()) {
                            ipStationSpeed(speedConfigBean, externalSpeed, responseListener);
                        } else {
                            responseListener.onResponseSpeedTime(responses);
                        }
                    }
                }
            };
            // Starts one measuring thread per domain, all sharing the listener above.
            Iterator<String> it = domainList.iterator();
            while (it.hasNext()) {
                SocketSpeedThread socketSpeedThread = new SocketSpeedThread(it.next(), speedListener);
                socketSpeedThread.setLbMode(addressConfigBean.getLbMode());
                if (isSpeedThreadPoolMode) {
                    ThreadManager.getInstance().submit(socketSpeedThread);
                } else {
                    socketSpeedThread.start();
                }
            }
        }
    }

    /**
     * Marks the run as ended and clears the current options; also reached from checkException when
     * a bean has nothing to measure.
     */
    public void stationSwitchEnd(AddressConfigBean addressConfigBean) {
        this.stationSpeedEndFlag = true;
        if (null != this.mSpeedOptions) {
            this.mSpeedOptions.clear();
        }
    }

    /**
     * Turns a response list, best entry first, into the bean's priority address. A previously
     * selected address is preferred when usable; otherwise lbMode decides. The list passed in is
     * changed: its first entry is removed, and in the random branch it is added back at the end.
     * The choice is stored, copied by position to linked socket configs and announced by
     * broadcast, which is sent even for a null or empty list.
     */
    public void stationSwitchStart(@NonNull AddressConfigBean addressConfigBean, List<SocketSpeedThread.SocketSpeedResponse> responses) {
        boolean isSelect = false;
        String type;

        if (null != responses && responses.size() > 0) {
            // The removed first entry is the default pick; the remaining entries are the
            // alternatives searched for a selected address.
            SocketSpeedThread.SocketSpeedResponse response = responses.remove(0);
            type = addressConfigBean.getRouteStrategy();
            if (addressConfigBean.isHasSelectPriorityValue()) {
                // In manual address mode the manually chosen value replaces the selected value
                // before the search.
                if (SpeedHelper.isServerUseAddressManualMode(addressConfigBean.getName())) {
                    addressConfigBean.setSelectPriorityValue(addressConfigBean.getManualSelectPriorityValue());
                }
                String value = addressConfigBean.getSelectPriorityValue();
                if (!TextUtils.isEmpty(value)) {
                    // Runs one step past the remaining list so that the last step checks the
                    // removed best entry too; with best A removed and [B, C] left, the steps look
                    // at B, C, then A.
                    for (int i = 0; i < responses.size() + 1; i++) {
                        SocketSpeedThread.SocketSpeedResponse tempResponse;
                        if (i == responses.size()) {
                            tempResponse = response;
                        } else {
                            tempResponse = responses.get(i);
                        }
                        boolean isPrioritySelectSpeed;

                        // Derived from the best entry, not from the entry being examined: it is
                        // true when even the best entry reports 10000 or 9999 ms.
                        if (response.spentMillis == 10000L ||
                                response.spentMillis == 9999L) {
                            isPrioritySelectSpeed = true;
                        } else {
                            isPrioritySelectSpeed = false;
                        }

                        // The first entry whose address equals the selected value decides. If it
                        // reports 10000 or 9999 ms while the best does not, the break leaves
                        // isSelect false and the lbMode default below runs.
                        if (value.equals(tempResponse.urlAddress)) {
                            // 选中站点不可用而最优站点可用时不采用选中站点
                            if (!isPrioritySelectSpeed &&
                                    (tempResponse.spentMillis == 10000L ||
                                            tempResponse.spentMillis == 9999L)) {
                                break;
                            }
                            // Route strategy "1" stores the address behind a
                            // TimeUtils.getNowString() stamp and "@@", which getDiskPriorityValue
                            // later splits into timeFlagValue; other strategies store the bare
                            // address.
                            if ("1".equals(type)) {
                                String cacheResponse = TimeUtils.getNowString() + "@@" + tempResponse.urlAddress;
                                PreferencesUtil.putString(JalvirexInitializer.getInstance().getContext(), addressConfigBean.getName() + PRIORITY_KEY, cacheResponse);
                            } else {
                                PreferencesUtil.putString(JalvirexInitializer.getInstance().getContext(), addressConfigBean.getName() + PRIORITY_KEY, tempResponse.urlAddress);
                            }
                            // Address, spentMillis and priority level are set together in every
                            // branch, so these bean fields describe the same response.
                            addressConfigBean.setPriorityValue(tempResponse.urlAddress);
                            addressConfigBean.setPrioritySpentMillis(tempResponse.spentMillis);
                            addressConfigBean.setPriorityLevel(tempResponse.priority);
                            isSelect = true;
                            break;
                        }
                    }
                }
            }
            if (!isSelect) {
                // 默认
                String str = addressConfigBean.getLbMode();
                int mode = -1;
                // Here "1" maps to 1 and "2" to 2, and "-1" becomes 5. An unrecognized lbMode
                // matches no case below, so nothing is stored and the bean's priority value stays
                // as it was.
                switch (str) {
                    case "0":
                        mode = 0;
                        break;
                    case "1":
                        mode = 1;
                        break;
                    case "2":
                        mode = 2;
                        break;
                    case "3":
                        mode = 3;
                        break;
                    case "4":
                        mode = 4;
                        break;
                    case "-1":
                        mode = 5;
                        break;
                }
                switch (mode) {
                    // Modes "0" and "2" take the removed first entry as it stands.
                    case 0:
                    case 2:
                        // 随机，顺序取第一位为优先
                        if ("1".equals(type)) {
                            String cacheResponse = TimeUtils.getNowString() + "@@" + response.urlAddress;
                            PreferencesUtil.putString(JalvirexInitializer.getInstance().getContext(), addressConfigBean.getName() + PRIORITY_KEY, cacheResponse);
                        } else {
                            PreferencesUtil.putString(JalvirexInitializer.getInstance().getContext(), addressConfigBean.getName() + PRIORITY_KEY, response.urlAddress);
                        }
                        addressConfigBean.setPriorityValue(response.urlAddress);
                        addressConfigBean.setPrioritySpentMillis(response.spentMillis);
                        addressConfigBean.setPriorityLevel(response.priority);
                        break;
                    case 1:
                    case 3:
                    case 4:
                        // 是否进行优先级分配
                        if (addressConfigBean.isRoute()) {
                            if ("1".equals(type)) {
                                String cacheResponse = TimeUtils.getNowString() + "@@" + response.urlAddress;
                                PreferencesUtil.putString(JalvirexInitializer.getInstance().getContext(), addressConfigBean.getName() + PRIORITY_KEY, cacheResponse);
                            } else {
                                PreferencesUtil.putString(JalvirexInitializer.getInstance().getContext(), addressConfigBean.getName() + PRIORITY_KEY, response.urlAddress);
                            }
                            addressConfigBean.setPriorityValue(response.urlAddress);
                            addressConfigBean.setPrioritySpentMillis(response.spentMillis);
                            addressConfigBean.setPriorityLevel(response.priority);
                        } else {
                            responses.add(response);
                            // 随机出优先级
                            int randomValue = RandomUtil.getRandom(responses.size());
                            addressConfigBean.setPriorityValue(responses.get(randomValue).urlAddress);
                            addressConfigBean.setPrioritySpentMillis(responses.get(randomValue).spentMillis);
                            addressConfigBean.setPriorityLevel(responses.get(randomValue).priority);
                            if ("1".equals(type)) {
                                String cacheResponse = TimeUtils.getNowString() + "@@" + addressConfigBean.getPriorityValue();
                                PreferencesUtil.putString(JalvirexInitializer.getInstance().getContext(), addressConfigBean.getName() + PRIORITY_KEY, cacheResponse);
                            } else {
                                PreferencesUtil.putString(JalvirexInitializer.getInstance().getContext(), addressConfigBean.getName() + PRIORITY_KEY, addressConfigBean.getPriorityValue());
                            }
                        }
                        break;
                    // Mode "-1" always stores the bare address regardless of the route strategy,
                    // so route reads it back without a stamp.
                    case 5:
                        //普通测速排序
                        PreferencesUtil.putString(JalvirexInitializer.getInstance().getContext(), addressConfigBean.getName() + PRIORITY_KEY, response.urlAddress);
                        addressConfigBean.setPriorityValue(response.urlAddress);
                        addressConfigBean.setPrioritySpentMillis(response.spentMillis);
                        addressConfigBean.setPriorityLevel(response.priority);
                        break;
                }
            }
        }

        // 协议是否存在模块配置
        String refServerName = addressConfigBean.getRefServerName();
        // With refServerName set, this bean's chosen address is mapped by position into the
        // referenced config: values [A, B, C] with priority B give index 1, so the referenced
        // config gets its second value. Nothing happens when the priority value is not in the list
        // or the index is beyond the referenced list.
        if (!TextUtils.isEmpty(refServerName)) {
            if (addressConfigBean.getValue() != null && addressConfigBean.getValue().contains(addressConfigBean.getPriorityValue())) {
                int index = addressConfigBean.getValue().indexOf(addressConfigBean.getPriorityValue());
                AddressConfigBean configBean = ConfigManager.getInstance().getAddressConfigBean(refServerName);
                if (configBean != null && configBean.getValue() != null && index < configBean.getValue().size()) {
                    // 设置优先级站点
                    String v = configBean.getValue().get(index);
                    // The referenced server gets its own broadcast, in addition to the one for
                    // this bean sent at the end.
                    ConfigManager.getInstance().setSocketPriorityValue(refServerName, v, false);
                    Intent intent = new Intent();
                    intent.putExtra("name", refServerName);
                    intent.putExtra("priorityValue", v);
                    intent.setAction("com.android.thinkive.UPDATE_SOCKET_REF_ADDRESS");
                    LocalBroadcastManager.getInstance(JalvirexInitializer.getInstance().getContext()).sendBroadcast(intent);
                }
            }
        } else {
            // 查找协议中配置了模块名的Socket协议
            ArrayList<AddressConfigBean> socketAddressBeans = ConfigManager.getInstance().getSocketAddressBean().getServerList();
            // Without refServerName the direction is reversed: every socket config whose
            // refServerName equals this bean's name gets its value at the same position, without a
            // broadcast of its own.
            if (socketAddressBeans != null) {
                for (AddressConfigBean config : socketAddressBeans) {
                    if (addressConfigBean.getName() != null && addressConfigBean.getName().equals(config.getRefServerName())) {
                        if (addressConfigBean.getValue() != null && addressConfigBean.getValue().contains(addressConfigBean.getPriorityValue())) {
                            int index = addressConfigBean.getValue().indexOf(addressConfigBean.getPriorityValue());
                            AddressConfigBean configBean = ConfigManager.getInstance().getAddressConfigBean(config.getName());
                            if (configBean != null && configBean.getValue() != null && index < configBean.getValue().size()) {
                                // 设置优先级站点
                                String v = configBean.getValue().get(index);
                                ConfigManager.getInstance().setSocketPriorityValue(config.getName(), v, false);
                            }
                        }
                    }
                }
            }
        }

        // Sent in every case, also when nothing was selected, carrying the bean's current priority
        // value.
        Intent intent = new Intent();
        intent.putExtra("name", addressConfigBean.getName());
        intent.putExtra("priorityValue", addressConfigBean.getPriorityValue());
        intent.setAction("com.android.thinkive.UPDATE_SOCKET_REF_ADDRESS");
        LocalBroadcastManager.getInstance(JalvirexInitializer.getInstance().getContext()).sendBroadcast(intent);
        Log.d("Socket测速:URL_NAME:" + addressConfigBean.getName() + ",站点切换了（下次建立连接时生效）！最优站点：" + addressConfigBean.getPriorityValue());
    }
}
