/*
 * Shows six fixed groups of world indexes, commodities and exchange rates, each in its own
 * ListView with a StockWorldAdapter. initview seeds every list with name-only placeholder quotes
 * and static flag icons, so rows appear before any data arrives. reqdata sends one socket request
 * per group, built from a fixed-width header string; each reply is parsed on the callback and
 * posted to mHandler, which uses the TAG constant to pick the adapter whose list it replaces. A
 * tap opens the stock screen, then recordEvent writes the four static StockHelper LV levels from
 * the adapter's type and the tapped code.
 */
package com.velrodor.market.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.data.HQResultData;
import com.velrodor.data.SocketReqCallBack;
import com.velrodor.data.SocketUtils;
import com.velrodor.data.impl.Parse9512;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.market.adapter.StockWorldAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HqQqFragment extends HqBaseFragment {
    @ViewInject(R.id.common_list)
    ListView common_list;
    private StockWorldAdapter commonAdapter;
    @ViewInject(R.id.us_list)
    ListView us_list;
    private StockWorldAdapter usAdapter;
    @ViewInject(R.id.asia_list)
    ListView asia_list;
    private StockWorldAdapter asiaAdapter;
    @ViewInject(R.id.goods_list)
    ListView goods_list;
    private StockWorldAdapter goodsAdapter;
    @ViewInject(R.id.fx_list)
    ListView fx_list;
    private StockWorldAdapter fxAdapter;
    @ViewInject(R.id.rmb_list)
    ListView rmb_list;
    private StockWorldAdapter rmbAdapter;

    private List<Quote> commonList;
    private List<Quote> usList;
    private List<Quote> asiaList;
    private List<Quote> goodsList;
    private List<Quote> fxList;
    private List<Quote> rmbList;

    /**
     * Flag icons handed to each adapter along with its list, one array per group.
     */
    private int[] common_res_array = new int[]{R.mipmap.flag_us, R.mipmap.flag_jp, R.mipmap.flag_au, R.mipmap.flag_oil, R.mipmap.flag_us_rmb};
    private int[] us_res_array = new int[]{R.mipmap.flag_us, R.mipmap.flag_us, R.mipmap.flag_us, R.mipmap.flag_uk, R.mipmap.flag_fr};
    private int[] asia_res_array = new int[]{R.mipmap.flag_jp, R.mipmap.flag_kr, R.mipmap.flag_cn, R.mipmap.flag_sg};
    private int[] goods_res_array = new int[]{R.mipmap.flag_au, R.mipmap.flag_oil, R.mipmap.flag_cu, R.mipmap.flag_ai, R.mipmap.flag_zn};
    private int[] fx_res_array = new int[]{R.mipmap.flag_us, R.mipmap.flag_us_hk, R.mipmap.flag_us_jp, R.mipmap.flag_us_cad, R.mipmap.flag_pound_jp, R.mipmap.flag_pound_euro};
    private int[] rmb_res_array = new int[]{R.mipmap.flag_us_rmb, R.mipmap.flag_pound_rmb, R.mipmap.flag_euro_rmb, R.mipmap.flag_jp_rmb, R.mipmap.flag_cad_rmb, R.mipmap.flag_hk_rmb};

    /**
     * Display names used only for the placeholder quotes built in initview, before the real reply
     * replaces them.
     */
    private String[] common_names = new String[]{"道琼斯", "日经225", "美黄金指数", "美原油指数", "美元/人民币"};
    private String[] us_names = new String[]{"道琼斯", "标普500", "纳斯达克", "英国富时指数", "法国CAC40"};
    private String[] asia_names = new String[]{"日经225", "韩国综指", "台股加权", "海湾指数"};
    private String[] goods_names = new String[]{"美黄金指数", "美原油指数", "LME铜03", "LME铝03", "LME锌03"};
    private String[] fx_names = new String[]{"美元指数", "美元港币", "美元日元", "美元加元", "英镑日元", "欧元英镑"};
    private String[] rmb_names = new String[]{"美元/人民币", "英镑/人民币", "欧元/人民币", "日元/人民币", "加元/人民币", "港币/人民币"};

    /**
     * Each entry is 8 characters: a two-digit prefix, then the code padded with spaces. reqCommon
     * sends length / 8 as the count, so COMMON_HEADSTR at 40 characters gives 5.
     */
    private String COMMON_HEADSTR = "17DJI   18NK225 41GCI   43CLI   39USDCNY";
    private String US_HEADSTR = "17DJI   17SPX   17IXIC  40FTSE  30CAC   ";
    private String ASIA_HEADSTR = "18NK225 19KOSPI 20TWII  21STI   ";
    private String GOODS_HEADSTR = "41GCI   43CLI   42CAD3M 42AHD3M 42ZSD3M ";
    private String FX_HEADSTR = "29USDX  39USDHKD39USDJPY39USDCAD39GBPJPY39EURGBP";
    private String RMB_HEADSTR = "39USDCNY39CNYGBP39CNYEUR39JPYCNY39CADCNY";

    /**
     * These values are the Message.what codes mHandler switches on and the type passed to each
     * adapter, which recordEvent reads back through getType.
     */
    private final int TAG_COMMON = 0;
    private final int TAG_US = 1;
    private final int TAG_ASIA = 2;
    private final int TAG_GOODS = 3;
    private final int TAG_FX = 4;
    private final int TAG_RMB = 5;
    /**
     * Lets the first reqdata call send requests no matter what the base check returns.
     */
    private boolean first = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is built only once, and a reused rootView is detached from its old parent
        // because a View cannot be added to two parents.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.hq_qq_layout, container, false);
            initview();
        }else{
            ViewGroup parent = (ViewGroup)rootView.getParent();
            if(parent!=null){
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void initview() {
        super.initview();
        // LV1 and LV2 are static and shared, so these values hold for whatever reads StockHelper
        // next, until recordEvent or other code overwrites them.
        StockHelper.LV1 = "03";
        StockHelper.LV2 = "14";
        StockUtils.record(mContext, 2);
        // Each group starts with one name-only Quote per display name, so the list shows its rows
        // before any reply arrives.
        commonList = new ArrayList<Quote>();
        for (String name : common_names) {
            Quote quote = new Quote();
            quote.setName(name);
            commonList.add(quote);
        }
        usList = new ArrayList<Quote>();
        for (String name : us_names) {
            Quote quote = new Quote();
            quote.setName(name);
            usList.add(quote);
        }
        asiaList = new ArrayList<Quote>();
        for (String name : asia_names) {
            Quote quote = new Quote();
            quote.setName(name);
            asiaList.add(quote);
        }
        goodsList = new ArrayList<Quote>();
        for (String name : goods_names) {
            Quote quote = new Quote();
            quote.setName(name);
            goodsList.add(quote);
        }
        fxList = new ArrayList<Quote>();
        for (String name : fx_names) {
            Quote quote = new Quote();
            quote.setName(name);
            fxList.add(quote);
        }
        rmbList = new ArrayList<Quote>();
        for (String name : rmb_names) {
            Quote quote = new Quote();
            quote.setName(name);
            rmbList.add(quote);
        }
        // The TAG passed here is what lets the shared click listener's recordEvent tell the groups
        // apart.
        commonAdapter = new StockWorldAdapter(commonList, common_res_array, mContext, TAG_COMMON);
        usAdapter = new StockWorldAdapter(usList, us_res_array, mContext, TAG_US);
        asiaAdapter = new StockWorldAdapter(asiaList, asia_res_array, mContext, TAG_ASIA);
        goodsAdapter = new StockWorldAdapter(goodsList, goods_res_array, mContext, TAG_GOODS);
        fxAdapter = new StockWorldAdapter(fxList, fx_res_array, mContext, TAG_FX);
        rmbAdapter = new StockWorldAdapter(rmbList, rmb_res_array, mContext, TAG_RMB);
        common_list.setAdapter(commonAdapter);
        us_list.setAdapter(usAdapter);
        asia_list.setAdapter(asiaAdapter);
        goods_list.setAdapter(goodsAdapter);
        fx_list.setAdapter(fxAdapter);
        rmb_list.setAdapter(rmbAdapter);
        // All six lists share one listener, which finds the right adapter through the clicked
        // parent view.
        common_list.setOnItemClickListener(mOnItemClickListener);
        us_list.setOnItemClickListener(mOnItemClickListener);
        asia_list.setOnItemClickListener(mOnItemClickListener);
        goods_list.setOnItemClickListener(mOnItemClickListener);
        fx_list.setOnItemClickListener(mOnItemClickListener);
        rmb_list.setOnItemClickListener(mOnItemClickListener);
    }

    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                StockWorldAdapter adapter = (StockWorldAdapter) parent.getAdapter();
                // Navigation starts before recordEvent sets LV3 and LV4. A failure in either call
                // is printed and swallowed.
                StockUtils.startStock(mContext, (ArrayList<Quote>) adapter.getList(), position);
                recordEvent(adapter, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Sets LV3 from the adapter's group, from "01" for common to "06" for rmb, and LV4 from the
     * tapped code, counting from "03" in header order. For example, tapping CAC in the US list
     * sets LV3 "02" and LV4 "07", and tapping EURGBP in the FX list sets LV3 "05" and LV4 "08". A
     * code that no branch matches leaves LV4 unchanged.
     */
    private void recordEvent(StockWorldAdapter adapter, int position) {
        try {
            ArrayList<Quote> mv = (ArrayList<Quote>) adapter.getList();
            Quote entity = mv.get(position);
            // The code is trimmed so surrounding spaces cannot break the equals checks. A null
            // code or a bad position throws here, and the catch below swallows it.
            String code = entity.getCode().trim();
            StockHelper.LV1 = "03";
            StockHelper.LV2 = "14";
            switch (adapter.getType()) {
                case TAG_COMMON:
                    StockHelper.LV3 = "01";
                    if (code.equals("DJI")) {
                        StockHelper.LV4 = "03";
                    } else if (code.equals("NK225")) {
                        StockHelper.LV4 = "04";
                    } else if (code.equals("GCI")) {
                        StockHelper.LV4 = "05";
                    } else if (code.equals("CLI")) {
                        StockHelper.LV4 = "06";
                    } else if (code.equals("USDCNY")) {
                        StockHelper.LV4 = "07";
                    }
                    break;
                case TAG_US:
                    StockHelper.LV3 = "02";
                    if (code.equals("DJI")) {
                        StockHelper.LV4 = "03";
                    } else if (code.equals("SPX")) {
                        StockHelper.LV4 = "04";
                    } else if (code.equals("IXIC")) {
                        StockHelper.LV4 = "05";
                    } else if (code.equals("FTSE")) {
                        StockHelper.LV4 = "06";
                    } else if (code.equals("CAC")) {
                        StockHelper.LV4 = "07";
                    }
                    break;
                case TAG_ASIA:
                    StockHelper.LV3 = "03";
                    if (code.equals("NK225")) {
                        StockHelper.LV4 = "03";
                    } else if (code.equals("KOSPI")) {
                        StockHelper.LV4 = "04";
                    } else if (code.equals("TWII")) {
                        StockHelper.LV4 = "05";
                    } else if (code.equals("STI")) {
                        StockHelper.LV4 = "06";
                    }
                    break;
                case TAG_GOODS:
                    StockHelper.LV3 = "04";
                    if (code.equals("GCI")) {
                        StockHelper.LV4 = "03";
                    } else if (code.equals("CLI")) {
                        StockHelper.LV4 = "04";
                    } else if (code.equals("CAD3M")) {
                        StockHelper.LV4 = "05";
                    } else if (code.equals("AHD3M")) {
                        StockHelper.LV4 = "06";
                    } else if (code.equals("ZSD3M")) {
                        StockHelper.LV4 = "07";
                    }
                    break;
                case TAG_FX:
                    StockHelper.LV3 = "05";
                    if (code.equals("USDX")) {
                        StockHelper.LV4 = "03";
                    } else if (code.equals("USDHKD")) {
                        StockHelper.LV4 = "04";
                    } else if (code.equals("USDJPY")) {
                        StockHelper.LV4 = "05";
                    } else if (code.equals("USDCAD")) {
                        StockHelper.LV4 = "06";
                    } else if (code.equals("GBPJPY")) {
                        StockHelper.LV4 = "07";
                    } else if (code.equals("EURGBP")) {
                        StockHelper.LV4 = "08";
                    }
                    break;
                case TAG_RMB:
                    StockHelper.LV3 = "06";
                    if (code.equals("USDCNY")) {
                        StockHelper.LV4 = "03";
                    } else if (code.equals("CNYGBP")) {
                        StockHelper.LV4 = "04";
                    } else if (code.equals("CNYEUR")) {
                        StockHelper.LV4 = "05";
                    } else if (code.equals("JPYCNY")) {
                        StockHelper.LV4 = "06";
                    } else if (code.equals("CADCNY")) {
                        StockHelper.LV4 = "07";
                    }
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void reqdata() {
        // Requests run when the base check with 4 allows it, or always on the very first call.
        if (super.reqdata(4)||first) {
            first = false;
            reqCommon(COMMON_HEADSTR, 147, TAG_COMMON);
            reqCommon(US_HEADSTR, 148, TAG_US);
            reqCommon(ASIA_HEADSTR, 149, TAG_ASIA);
            reqCommon(GOODS_HEADSTR, 150, TAG_GOODS);
            reqCommon(FX_HEADSTR, 151, TAG_FX);
            reqCommon(RMB_HEADSTR, 152, TAG_RMB);
        }
    }

    /**
     * Sends the header string and its entry count under reqTag. The parsed reply comes back
     * through mHandler with what set to handleTag.
     */
    private void reqCommon(String headstr, int reqTag, final int handleTag) {
        Map<String, Object> map = new HashMap<>();
        map.put("req", headstr);
        // each entry in the header string takes 8 characters
        map.put("size", (short) (headstr.length() / 8));
        SocketUtils.send(reqTag, map, new SocketReqCallBack() {
            @Override
            public void onSuccess(HQResultData info) {
                Message msg = Message.obtain();
                msg.what = handleTag;
                // Parse9512 decodes the answer buffer in the callback, and only the resulting list
                // is posted to the handler.
                msg.obj = (ArrayList<Quote>) Parse9512.getInstance().parseData(info.getAnsBuf());
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Runs on the Looper of the thread that built the fragment. Whatever list arrives replaces
     * that group's placeholder or earlier rows, with no empty check.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // reqdone is called for every reply, before the list is swapped.
                reqdone();
                switch (msg.what) {
                    case TAG_COMMON:
                        ArrayList<Quote> commonlList = (ArrayList<Quote>) msg.obj;
                        commonAdapter.setList(commonlList);
                        commonAdapter.notifyDataSetChanged();
                        break;
                    case TAG_US:
                        ArrayList<Quote> uslList = (ArrayList<Quote>) msg.obj;
                        usAdapter.setList(uslList);
                        usAdapter.notifyDataSetChanged();
                        break;
                    case TAG_ASIA:
                        ArrayList<Quote> asialList = (ArrayList<Quote>) msg.obj;
                        asiaAdapter.setList(asialList);
                        asiaAdapter.notifyDataSetChanged();
                        break;
                    case TAG_GOODS:
                        ArrayList<Quote> goodslList = (ArrayList<Quote>) msg.obj;
                        goodsAdapter.setList(goodslList);
                        goodsAdapter.notifyDataSetChanged();
                        break;
                    case TAG_FX:
                        ArrayList<Quote> fxlList = (ArrayList<Quote>) msg.obj;
                        fxAdapter.setList(fxlList);
                        fxAdapter.notifyDataSetChanged();
                        break;
                    case TAG_RMB:
                        ArrayList<Quote> rmblList = (ArrayList<Quote>) msg.obj;
                        rmbAdapter.setList(rmblList);
                        rmbAdapter.notifyDataSetChanged();
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    };
}
