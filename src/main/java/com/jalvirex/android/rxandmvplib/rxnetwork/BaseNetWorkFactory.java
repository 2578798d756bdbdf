/*
 * Wraps the callback-based NetWorkService in RxJava Flowables for three result shapes: a parsed
 * bean, a BaseResultBean holding a typed results list, or the raw JSONObject. At subscribe time
 * each method fills unset fields of the caller's RequestBean from the overridable getters
 * (protocol, URL name, repeat-request flag, and the quotation packet type for socket requests). It
 * then sends the request and turns listener callbacks into emitter events. rxJavaError and
 * rxJavaComplete decide whether a response may end the stream, and they hold back terminal events
 * for cache-then-update requests. Subclasses override the getters to change these defaults.
 */
package com.jalvirex.android.rxandmvplib.rxnetwork;

import android.text.TextUtils;

import com.android.jalvirex.framework.network.CacheType;
import com.android.jalvirex.framework.network.NetWorkService;
import com.android.jalvirex.framework.network.ProtocolType;
import com.android.jalvirex.framework.network.RequestBean;
import com.android.jalvirex.framework.network.ResponseListener;
import com.android.jalvirex.framework.network.socket.QuotationPacketType;
import com.android.jalvirex.framework.network.socket.SocketRequestBean;
import com.android.jalvirex.framework.util.JsonParseUtil;
import com.android.jalvirex.framework.util.Log;
import com.jalvirex.android.rxandmvplib.jsonbean.BaseJsonbean;
import com.jalvirex.android.rxandmvplib.jsonbean.BaseResultBean;
import com.jalvirex.android.rxandmvplib.rxnetwork.net.NetResultErrorException;
import com.jalvirex.framework.support.network.DataResource;
import com.jalvirex.framework.support.network.TKRequestBean;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseNetWorkFactory implements INetWorkFactory {

    /**
     * 是否过滤网络重复请求（即取消加载),默认不取消
     */
    public boolean isIgnoreNetRepeatReq() {
        // A subclass that returns true here makes every request whose bean has the flag false
        // adopt true.
        return false;
    }

    /**
     * The empty default means a bean without its own URL name fails with an error at subscribe
     * time, unless a subclass overrides this.
     */
    public String getUrlName() {
        return "";
    }

    /**
     * Applied only to beans whose protocol type is still null.
     */
    public ProtocolType getRequestType() {
        return ProtocolType.HTTP;
    }

    /**
     * Consulted only for SocketRequestBean instances that have no packet type; if an override
     * returns null, those subscriptions fail with an error.
     */
    public QuotationPacketType getQuotationPacketType() {
        return QuotationPacketType.A_Quotation;
    }

    /**
     * A TKRequestBean whose data resource is CACHE with cache type DISKANDUPDATE or
     * MEMORYANDUPDATE never gets onError, and a plain RequestBean never gets it when shouldCache()
     * is true. In those modes the stream stays open and failures are silently dropped. The
     * isCancelled check avoids emitting onError after disposal, which RxJava 2 would route to its
     * global undeliverable-error handler.
     */
    private void rxJavaError(RequestBean requestBean, FlowableEmitter<JSONObject> emitter, Throwable exception) {
        if (requestBean instanceof TKRequestBean) {
            TKRequestBean tkRequestBean = (TKRequestBean) requestBean;
            boolean isOne = (tkRequestBean.getDataResource() == DataResource.CACHE &&
                    (tkRequestBean.getCacheType() == CacheType.DISKANDUPDATE || tkRequestBean.getCacheType() == CacheType.MEMORYANDUPDATE));
            if (!isOne && !emitter.isCancelled()) {
                emitter.onError(exception);
            }
        } else {
            if (!requestBean.shouldCache() && !emitter.isCancelled()) {
                emitter.onError(exception);
            }
        }
    }

    /**
     * Uses the same condition as rxJavaError, so cache-then-update requests never complete on
     * their own, while each response still reaches onNext.
     */
    private void rxJavaComplete(RequestBean requestBean, FlowableEmitter<JSONObject> emitter) {
        if (requestBean instanceof TKRequestBean) {
            boolean isOne = ((TKRequestBean) requestBean).getDataResource() == DataResource.CACHE &&
                    (((TKRequestBean) requestBean).getCacheType() == CacheType.DISKANDUPDATE || ((TKRequestBean) requestBean).getCacheType() == CacheType.MEMORYANDUPDATE);
            if (!isOne) {
                emitter.onComplete();
            }
        } else {
            if (!requestBean.shouldCache()) {
                emitter.onComplete();
            }
        }
    }

    @Override
    public <T> Flowable<T> request(final RequestBean requestBean, final Class<T> tClass) {
        // BUFFER keeps every emitted response until downstream requests it. Because of
        // subscribeOn(mainThread), this subscribe body runs on the Android main thread. With no
        // observeOn, the map below runs on whatever thread the listener calls back on.
        return Flowable.create(new FlowableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(FlowableEmitter<JSONObject> emitter) throws Exception {
                // Defaults are written into the caller's bean itself, so they remain set if the
                // bean is reused or resubscribed.
                if (requestBean.getProtocolType() == null) {
                    requestBean.setProtocolType(getRequestType());
                }
                // Example: if the bean's URL name is empty and getUrlName() returns "", the stream
                // fails at once and nothing is sent to NetWorkService.
                if (TextUtils.isEmpty(requestBean.getUrlName())) {
                    if (TextUtils.isEmpty(getUrlName())) {
                        if (!emitter.isCancelled()) {
                            emitter.onError(new RuntimeException("没有指定请求地址"));
                        }
                        return;
                    } else {
                        requestBean.setUrlName(getUrlName());
                    }
                }
                // Only a false flag is replaced, so a bean that already asks to ignore repeats
                // keeps true, and the factory can only turn the flag on.
                if (!requestBean.isIgnoreNetRepeatReq()) {
                    requestBean.setIgnoreNetRepeatReq(isIgnoreNetRepeatReq());
                }
                // Socket requests also need a quotation packet type, taken from the bean first and
                // the factory second.
                if (requestBean instanceof SocketRequestBean) {
                    SocketRequestBean socketRequestBean = (SocketRequestBean) requestBean;
                    if (socketRequestBean.getQuotationPacketType() == null) {
                        if (getQuotationPacketType() == null) {
                            if (!emitter.isCancelled()) {
                                emitter.onError(new RuntimeException("没有指定行情的包类型"));
                            }
                            return;
                        } else {
                            socketRequestBean.setQuotationPacketType(getQuotationPacketType());
                        }
                    }
                }
                Log.d("1-@@@@@@发起网络请求<T>: " + Thread.currentThread().getName());
                NetWorkService.getInstance().request(requestBean, new ResponseListener<JSONObject>() {
                    @Override
                    public void onErrorResponse(Exception e) {
                        rxJavaError(requestBean, emitter, e);
                    }

                    @Override
                    public void onResponse(JSONObject object) {
                        Log.d("2-@@@@@请求回调<T>: " + Thread.currentThread().getName());
                        // Every response is first read as the common envelope. A non-zero error_no
                        // becomes a NetResultErrorException that carries the error info and
                        // number, and it goes through rxJavaError, so cache-then-update requests
                        // swallow it too.
                        BaseJsonbean baseJsonbean = JsonParseUtil.parseJsonToObject(object, BaseJsonbean.class);
                        if (baseJsonbean.getError_no() != 0) {
                            rxJavaError(requestBean, emitter, new NetResultErrorException(baseJsonbean.getError_info(), baseJsonbean.getError_no()));
                        } else {
                            // onNext always runs before the conditional completion, so a response
                            // is delivered even when the stream is kept open.
                            emitter.onNext(object);
                            rxJavaComplete(requestBean, emitter);
                        }
                    }
                });
            }

        }, BackpressureStrategy.BUFFER)
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(new Function<JSONObject, T>() {
                    @Override
                    public T apply(JSONObject jsonObject) throws Exception {
                        Log.d("3-@@@@@请求回调 map 操作<T>: " + Thread.currentThread().getName());
                        // Parses the whole JSON into tClass. When the result is a BaseJsonbean, it
                        // also keeps the raw JSON text through setResultStr.
                        T resultBean = JsonParseUtil.parseJsonToObject(jsonObject, tClass);
                        if (resultBean instanceof BaseJsonbean) {
                            ((BaseJsonbean) resultBean).setResultStr(jsonObject.toString());
                        }
                        return resultBean;
                    }
                });
    }

    /**
     * Builds a fresh plain RequestBean, so error and completion handling follow that bean's
     * shouldCache(), and protocol and the other defaults come from the factory at subscribe time.
     */
    public <T> Flowable<T> request(String url, HashMap<String, String> params, Class<T> tClass) {
        RequestBean requestBean = new RequestBean();
        requestBean.setParam(params);
        requestBean.setUrlName(url);
        return request(requestBean, tClass);
    }

    @Override
    public <T> Flowable<BaseResultBean<T>> requestBaseResult(final RequestBean requestBean, final Class<T> tclass) {

        return Flowable.create(new FlowableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(FlowableEmitter<JSONObject> emitter) throws Exception {
                if (requestBean.getProtocolType() == null) {
                    requestBean.setProtocolType(getRequestType());
                }
                if (TextUtils.isEmpty(requestBean.getUrlName())) {
                    if (TextUtils.isEmpty(getUrlName())) {
                        if (!emitter.isCancelled()) {
                            emitter.onError(new RuntimeException("没有指定请求地址"));
                        }
                        return;
                    } else {
                        requestBean.setUrlName(getUrlName());
                    }
                }
                if (!requestBean.isIgnoreNetRepeatReq()) {
                    requestBean.setIgnoreNetRepeatReq(isIgnoreNetRepeatReq());
                }
                if (requestBean instanceof SocketRequestBean) {
                    SocketRequestBean socketRequestBean = (SocketRequestBean) requestBean;
                    if (socketRequestBean.getQuotationPacketType() == null) {
                        if (getQuotationPacketType() == null) {
                            if (!emitter.isCancelled()) {
                                emitter.onError(new RuntimeException("没有指定行情的包类型"));
                            }
                            return;
                        } else {
                            socketRequestBean.setQuotationPacketType(getQuotationPacketType());
                        }
                    }
                }
                Log.d("1-@@@@@@发起网络请求: " + Thread.currentThread().getName());
                NetWorkService.getInstance().request(requestBean, new ResponseListener<JSONObject>() {
                    @Override
                    public void onErrorResponse(Exception e) {
                        rxJavaError(requestBean, emitter, e);
                    }

                    @Override
                    public void onResponse(JSONObject object) {
                        Log.d("2-@@@@@请求回调: " + Thread.currentThread().getName());
                        BaseJsonbean baseJsonbean = JsonParseUtil.parseJsonToObject(object, BaseJsonbean.class);
                        if (baseJsonbean.getError_no() != 0) {
                            rxJavaError(requestBean, emitter, new NetResultErrorException(baseJsonbean.getError_info(), baseJsonbean.getError_no()));
                        } else {
                            emitter.onNext(object);
                            rxJavaComplete(requestBean, emitter);
                        }
                    }
                });
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(new Function<JSONObject, BaseResultBean<T>>() {
                    @Override
                    public BaseResultBean<T> apply(JSONObject jsonObject) throws Exception {
                        Log.d("3-@@@@@请求回调 map 操作:" + Thread.currentThread().getName());
                        // Copies error_no, error_info and dsName from the envelope into the
                        // result, alongside the typed list built from the results array.
                        BaseJsonbean baseJsonbean = JsonParseUtil.parseJsonToObject(jsonObject, BaseJsonbean.class);
                        baseJsonbean.setResultStr(jsonObject.toString());
                        BaseResultBean<T> resultBean;
                        resultBean = new BaseResultBean<>();
                        resultBean.setError_info(baseJsonbean.getError_info());
                        resultBean.setError_no(baseJsonbean.getError_no());
                        resultBean.setDsName(baseJsonbean.getDsName());
                        // optJSONArray returns null when "results" is missing or is not an array,
                        // and then setResults is never called. Example:
                        // {"error_no":0,"results":[{...},{...}]} produces a list of two T objects
                        // parsed from that array's text.
                        JSONArray array = jsonObject.optJSONArray("results");
                        if (array != null) {
                            String jsonStr = array.toString();
                            List<T> results = JsonParseUtil.paseJsonToList(jsonStr, tclass);
                            resultBean.setResults(results);
                        }
                        return resultBean;
                    }
                });
    }

    @Override
    public Flowable<JSONObject> requestJsonObject(final RequestBean requestBean) {
        return Flowable.create(new FlowableOnSubscribe<JSONObject>() {
                                   @Override
                                   public void subscribe(FlowableEmitter<JSONObject> emitter) throws Exception {
                                       if (requestBean.getProtocolType() == null) {
                                           requestBean.setProtocolType(getRequestType());
                                       }
                                       if (TextUtils.isEmpty(requestBean.getUrlName())) {
                                           if (TextUtils.isEmpty(getUrlName())) {
                                               if (!emitter.isCancelled()) {
                                                   emitter.onError(new RuntimeException("没有指定请求地址"));
                                               }
                                               return;
                                           } else {
                                               requestBean.setUrlName(getUrlName());
                                           }
                                       }
                                       if (!requestBean.isIgnoreNetRepeatReq()) {
                                           requestBean.setIgnoreNetRepeatReq(isIgnoreNetRepeatReq());
                                       }
                                       if (requestBean instanceof SocketRequestBean) {
                                           SocketRequestBean socketRequestBean = (SocketRequestBean) requestBean;
                                           if (socketRequestBean.getQuotationPacketType() == null) {
                                               if (getQuotationPacketType() == null) {
                                                   if (!emitter.isCancelled()) {
                                                       emitter.onError(new RuntimeException("没有指定行情的包类型"));
                                                   }
                                                   return;
                                               } else {
                                                   socketRequestBean.setQuotationPacketType(getQuotationPacketType());
                                               }
                                           }
                                       }
                                       // Unlike the other two methods, this one has no map step,
                                       // so callbacks go straight to the emitter on the listener's
                                       // thread.
                                       NetWorkService.getInstance().request(requestBean, new ResponseListener<JSONObject>() {
                                           @Override
                                           public void onErrorResponse(Exception e) {
                                               rxJavaError(requestBean, emitter, e);
                                           }

                                           @Override
                                           public void onResponse(JSONObject object) {
                                               emitter.onNext(object);
                                               rxJavaComplete(requestBean, emitter);
                                           }
                                       });
                                   }

                               }, BackpressureStrategy.BUFFER
        ).subscribeOn(AndroidSchedulers.mainThread());
    }


}
