/*
 * Receives decoded replies from the quote connection and hands each one to whichever screen
 * registered for it, through one process-wide Handler obtained from getInstance. Screens, adapters
 * and list views register themselves through the setters. handleMessage reads arg1 as the request
 * id and, for most ids, requires an HQResultData whose main and assist ids equal arg1 and arg2 and
 * whose answer buffer is present. It parses that buffer with DataParse, Parse9502 or Parse9506,
 * then posts a Runnable so the target updates in a later message on this Handler's looper. Ids 1
 * and 2 also build and patch the K-line chart's newest bar from live quotes, and perVol,
 * amountVol, nflag and klineCache carry that state from one message to the next.
 */
package com.velrodor.fragment.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;
import com.velrodor.R;
import com.velrodor.SearchActivity;
import com.velrodor.UpApplication;
import com.velrodor.activity.L2StallMultiActivity;
import com.velrodor.activity.StockActivity;
import com.velrodor.activity.StockHelper;
import com.velrodor.activity.StockListActivity;
import com.velrodor.activity.StockMainActivity;
import com.velrodor.activity.StockViewPagerActivity;
import com.velrodor.activity.StockWebActivity;
import com.velrodor.activity.adapter.L2BaseFragmentActivity;
import com.velrodor.activity.adapter.StockSimpleListAdapter;
import com.velrodor.bohailive.activity.BohaiLiveDetailActivity;
import com.velrodor.bohailive.fragment.BohaiAllFragment;
import com.velrodor.bohailive.fragment.StockBohaiLiveFragment;
import com.velrodor.choose.OneKeyChooseDetailActivity;
import com.velrodor.choose.fragment.OneKeyChooseClassicsFragment;
import com.velrodor.choose.fragment.OneKeyChooseFeatureFragment;
import com.velrodor.choose.fragment.OneKeyChooseFormFragment;
import com.velrodor.choose.fragment.OneKeyChooseMasterFragment;
import com.velrodor.choose.fragment.OneKeyChooseUserFragment;
import com.velrodor.data.DataParse;
import com.velrodor.data.HQResultData;
import com.velrodor.data.SocClient;
import com.velrodor.data.impl.Parse9502;
import com.velrodor.data.impl.Parse9506;
import com.velrodor.entity.AHQuote;
import com.velrodor.entity.BsStackEntity;
import com.velrodor.entity.CapitalEntity;
import com.velrodor.entity.CodeEntity;
import com.velrodor.entity.Dictionary;
import com.velrodor.entity.FundFlowEntity;
import com.velrodor.entity.HistoryDdeEntity;
import com.velrodor.entity.HistoryDdeOther;
import com.velrodor.entity.KLineEntity;
import com.velrodor.entity.MultiDdeEntity;
import com.velrodor.entity.MultiStall;
import com.velrodor.entity.Quote;
import com.velrodor.entity.Tick;
import com.velrodor.entity.TradeDetailEntity;
import com.velrodor.find.Activity.EconomicCalendaActivity;
import com.velrodor.find.Activity.YMSPositionFragment;
import com.velrodor.find.fragment.FindMainFragment;
import com.velrodor.find.fragment.FindMainFragment2;
import com.velrodor.fragment.CapitalFragment;
import com.velrodor.fragment.KLineFragment;
import com.velrodor.fragment.L2StackFragment;
import com.velrodor.fragment.L2TradeListFragment;
import com.velrodor.fragment.LineFragment;
import com.velrodor.fragment.OptionalBaseFragment;
import com.velrodor.fragment.StockAreaFragment;
import com.velrodor.fragment.StockOptionalFragment;
import com.velrodor.fragment.StockQuoteFragment;
import com.velrodor.fragment.TenStallFragment;
import com.velrodor.fragment.TradeFragment;
import com.velrodor.fragment.TradeListFragment;
import com.velrodor.fragment.WebViewUtil;
import com.velrodor.fragment.stock.ZjlxFragment;
import com.velrodor.fragment.util.adapter.SearchListAdapter;
import com.velrodor.fund.fragment.FundFlowDetailFragment;
import com.velrodor.home.activity.SearchMainActivity;
import com.velrodor.home.activity.StockAdviceActivity;
import com.velrodor.information.activity.ThemeDetailActivity;
import com.velrodor.l2.activity.L2Activity;
import com.velrodor.l2.activity.L2CancelBillActivity;
import com.velrodor.l2.activity.L2CancelBillDetailActivity;
import com.velrodor.l2.activity.L2MainActivity;
import com.velrodor.l2.activity.L2TacticsActivity;
import com.velrodor.l2.activity.L2TopBillActivity;
import com.velrodor.l2.activity.L2TopBillDetailActivity;
import com.velrodor.l2.activity.L2TractorActivity;
import com.velrodor.l2.activity.L2TractorDetailActivity;
import com.velrodor.l2.fragment.EyeAttackFragment;
import com.velrodor.l2.fragment.EyeRetreatFragment;
import com.velrodor.l2.fragment.FundDieFragment;
import com.velrodor.l2.fragment.FundGoldFragment;
import com.velrodor.l2.fragment.LightDiveFragment;
import com.velrodor.l2.fragment.LightUpFragment;
import com.velrodor.l2.fragment.TacticsFragment;
import com.velrodor.l2.util.L2CancelBillBean;
import com.velrodor.l2.util.L2CancelBillDetailBean;
import com.velrodor.l2.util.L2TopBillBean;
import com.velrodor.l2.util.L2TopBillDetailBean;
import com.velrodor.l2.util.L2TractorBean;
import com.velrodor.l2.util.L2TractorDetailBean;
import com.velrodor.market.MarketBoHaiActivity;
import com.velrodor.market.MarketMetalActivity;
import com.velrodor.market.StockAHListActivity;
import com.velrodor.market.StockHKListActivity;
import com.velrodor.market.StockIndexListActivity;
import com.velrodor.market.fragment.ChildFuturesFragment;
import com.velrodor.market.fragment.ChildHkStockFragment;
import com.velrodor.market.fragment.ChildIndexFragment;
import com.velrodor.market.fragment.ChildStockFragment;
import com.velrodor.market.fragment.ChildUsStockFragment;
import com.velrodor.optional.fragment.OptionalDDEFragment;
import com.velrodor.optional.fragment.OptionalFundFragment;
import com.velrodor.optional.fragment.OptionalNoDataFragment;
import com.velrodor.optional.module.Optional;
import com.velrodor.optional.util.OptionalOperation;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.activity.PersonalCenterBaseActivity;
import com.velrodor.personal.activity.PersonalCenterLoginActivity;
import com.velrodor.personal.activity.PersonalCenterRegistActivity;
import com.velrodor.personal.activity.PersonalInfomationActivity;
import com.velrodor.personal.activity.PersonalSetUsernameActivity;
import com.velrodor.personal.activity.UpgradeActivity;
import com.velrodor.personal.activity.WarningManagerActivity;
import com.velrodor.personal.activity.WarningSettingActivity;
import com.velrodor.personal.module.User;
import com.velrodor.stockpool.fragment.HardenHardenFragment;
import com.velrodor.stockpool.fragment.HardenRunFragment;
import com.velrodor.stockpool.fragment.HardenStorageFragment;
import com.velrodor.stockpool.fragment.StubFundFragment;
import com.velrodor.stockpool.fragment.StubHadFragment;
import com.velrodor.stockpool.fragment.StubHuntFragment;
import com.velrodor.stockpool.fragment.StubStrongFragment;
import com.velrodor.stockpool.fragment.TradeBPointFragment;
import com.velrodor.stockpool.fragment.TradeFiveStarFragment;
import com.velrodor.stockpool.fragment.TradeSBFragment;
import com.velrodor.stockpool.fragment.WinAddFragment;
import com.velrodor.stockpool.fragment.WinFresFragment;
import com.velrodor.stocktrade.activity.StockTradeBaseActivity;
import com.velrodor.stocktrade.activity.StockTradeLoginActivity;
import com.velrodor.stocktrade.fragment.TradeAssetFragment;
import com.velrodor.track.personal.PersonalVolListFragment;
import com.velrodor.util.DataUtils;
import com.velrodor.util.FormatTransfer;
import com.velrodor.view.KLineChart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Singleton dispatcher. Apart from the setters, no code here reassigns the screen references
 * below, so each one keeps the last object handed in, and stays null until its setter runs.
 */
public class StockHandler extends Handler {
    private String tag = "StockHandler";
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static StockHandler instance = null;
    /**
     * Central quote screen. Cases 1, 2, 3 and 471 and upKview read its public quote field, and
     * case 2 replaces that field with each accepted reply.
     */
    private StockQuoteFragment quoteFragment = null;
    private ChildIndexFragment childindexfragment = null;
    private ChildHkStockFragment childhkstockfragment = null;
    private CapitalFragment capitalfragment = null;
    private OptionalFundFragment optionalFundFragment = null;
    private OneKeyChooseFeatureFragment oneKeyChooseFeatureFragment = null;// 个股特征
    private OneKeyChooseClassicsFragment oneKeyChooseClassicsFragment = null;// 经典战法
    private OneKeyChooseUserFragment oneKeyChooseUserFragment = null;// 用户策略
    private OneKeyChooseMasterFragment oneKeyChooseMasterFragment = null;// 高手策略
    private OneKeyChooseFormFragment oneKeyChooseFormFragment = null;// 形态选股
    private TenStallFragment tenstallfragment = null;
    private LineFragment linefragment = null;
    /**
     * Owner of the K-line view. Case 1 fills it, case 2 and upKview patch its last bar, and cases
     * 4, 47 and 471 update it.
     */
    private KLineFragment klinefragment = null;
    private L2StallMultiActivity l2stallmultiactivity = null;
    private L2StackFragment l2stackfragment = null;
    private L2TradeListFragment l2tradelistfragment = null;
    /**
     * Tick list for case 3. Its TICK_DOWN_REQ flag, its mTicks list and its adapter are read and
     * written directly from here.
     */
    private TradeListFragment listFragment = null;
    private L2Activity l2Activity = null;
    private EyeAttackFragment eyeAttackFragment = null;
    private EyeRetreatFragment eyeRetreatFragment = null;
    private FundGoldFragment fundGoldFragment = null;
    private FundDieFragment fundDieFragment = null;
    private LightUpFragment lightUpFragment = null;
    private LightDiveFragment lightDiveFragment = null;
    private L2TacticsActivity l2TacticsActivity = null;
    private TacticsFragment tacticsFragment = null;
    private L2BaseFragmentActivity l2BaseFragmentActivity;
    private L2MainActivity l2MainActivity;

    private L2TractorActivity l2TractorActivity;
    private L2TractorDetailActivity l2TractorDetailActivity;
    private L2TopBillActivity l2TopBillActivity;
    private L2TopBillDetailActivity l2TopBillDetailActivity;
    private L2CancelBillActivity l2CancelBillActivity;
    /**
     * Named exactly like its type. Where this simple name is the target of a call, as in case 865,
     * Java resolves it to this field, not to the class.
     */
    private L2CancelBillDetailActivity L2CancelBillDetailActivity;

    private WinFresFragment winFresFragment;
    private WinAddFragment winAddFragment;

    private StubHadFragment stubHadFragment;
    private StubStrongFragment stubStrongFragment;
    private StubFundFragment stubFundFragment;
    private StubHuntFragment stubHuntFragment;

    private HardenStorageFragment hardenStrogeFragment;
    private HardenRunFragment hardenRunFragment;
    private HardenHardenFragment hardenHardenFragment;

    private TradeBPointFragment tradeBPointFragment;
    private TradeFiveStarFragment tradeFiveFragment;
    private TradeSBFragment tradeSBFragment;

    private FundFlowDetailFragment fundFlowDetailFragment;

    private OneKeyChooseDetailActivity oneKeyChooseDetailActivity;
    private StockTradeLoginActivity stockTradeLoginActivity;
    private StockBohaiLiveFragment stockBohaiLiveFragment;
    /**
     * Receives the quote screen in case 2, but only after a quote with a nonzero price has been
     * accepted.
     */
    private TradeFragment tradefragment;
    private TradeAssetFragment tradeAssetFragment;
    private OptionalNoDataFragment optionalNoDataFragment;
    private OptionalDDEFragment optionalDDEFragment;
    /**
     * Target of the search results in case 8. In case 28 its addOpCallBack runs after a successful
     * add.
     */
    private SearchActivity searchActivity;
    private BohaiLiveDetailActivity bohaiLiveDetailActivity;
    private UpgradeActivity upgradeActivity;
    private StockAreaFragment stockAreaFragment;
    private BohaiAllFragment bohaiAllFragment;
    private PersonalVolListFragment volfragment;
    private FindMainFragment findMainFragment;
    private FindMainFragment2 findMainFragment2;
    /**
     * Used by case 34 as the context for its toast and for the account-change broadcast, in place
     * of the context field.
     */
    private UpApplication upApplication;
    private YMSPositionFragment ymspositionfragment;
    private EconomicCalendaActivity economiccalendaactivity;
    private OptionalBaseFragment optionalbasefragment;
    /**
     * Its refeshDone is called directly on the handler thread, not posted, from case 1 when bars
     * arrive and from case 2 for every accepted quote.
     */
    private StockViewPagerActivity mStockViewPagerActivity;
    private StockTradeBaseActivity mStockTradeBaseActivity;
    private StockWebActivity stockwebactivity;
    private StockAdviceActivity mStockAdviceActivity;
    private WarningManagerActivity warningmanageractivity;
    private WarningSettingActivity warningsettingactivity;
    /**
     * updateType and isShowToast are read by the worker thread that case 109 starts. Their values
     * are taken when that thread runs, not when the message was handled.
     */
    private String updateType;
    private boolean isShowToast;

    private ThemeDetailActivity themedetailactivity = null;
    private StockOptionalFragment stockOptionalFragment;
    /**
     * Case 10 calls it immediately with the decoded reply text, without a Runnable.
     */
    private WebViewUtil webViewUtil;
    private PersonalCenterLoginActivity personalCenterLoginActivity;
    private PersonalCenterRegistActivity personalCenterRegistActivity;
    private PersonalCenterBaseActivity personalCenterBaseActivity;
    private PersonalInfomationActivity personalInfomationActivity;
    private PersonalSetUsernameActivity personalSetUsernameActivity;
    private ZjlxFragment zjlxFragment;

    /**
     * Registers the second search screen. Case 28 calls its addOpCallBack after a successful add,
     * next to searchActivity's.
     */
    public void setSearchMainActivity(SearchMainActivity searchMainActivity) {
        this.searchMainActivity = searchMainActivity;
    }

    private SearchMainActivity searchMainActivity;

    /**
     * Target of case 160, which passes it the User from msg.obj when it is registered.
     */
    public void setPersonalCenterBaseActivity(
            PersonalCenterBaseActivity personalCenterBaseActivity) {
        this.personalCenterBaseActivity = personalCenterBaseActivity;
    }

    public void setPersonalSetUsernameActivity(
            PersonalSetUsernameActivity personalSetUsernameActivity) {
        this.personalSetUsernameActivity = personalSetUsernameActivity;
    }

    /**
     * Receives capital data from case 114 and historical rows from case 115. Both calls test it
     * for null.
     */
    public void setZjlxFragment(ZjlxFragment zjlxFragment) {
        this.zjlxFragment = zjlxFragment;
    }

    /**
     * Case 34 needs this and a non-null User before it shows the visitor toast or stores the
     * account.
     */
    public void setUpApplication(UpApplication upApplication) {
        this.upApplication = upApplication;
    }

    /**
     * Receives case 113's parsed capital entity when it is registered.
     */
    public void setCapitalfragment(CapitalFragment capitalfragment) {
        this.capitalfragment = capitalfragment;
    }

    /**
     * Receives the Parse9506 bars of case 1001 when it is registered.
     */
    public void setL2BaseFragmentActivity(
            L2BaseFragmentActivity l2BaseFragmentActivity) {
        this.l2BaseFragmentActivity = l2BaseFragmentActivity;
    }

    public L2MainActivity getL2MainActivity() {
        return l2MainActivity;
    }

    public void setL2MainActivity(L2MainActivity l2MainActivity) {
        this.l2MainActivity = l2MainActivity;
    }

    public FindMainFragment2 getFindMainFragment2() {
        return findMainFragment2;
    }

    public void setFindMainFragment2(FindMainFragment2 findMainFragment2) {
        this.findMainFragment2 = findMainFragment2;
    }

    /**
     * Receives case 112's quotes along with the request's arg2.
     */
    public void setTacticsFragment(TacticsFragment tacticsFragment) {
        this.tacticsFragment = tacticsFragment;
    }

    /**
     * Receives the Parse9506 bars of case 1002 when it is registered.
     */
    public void setL2TacticsActivity(L2TacticsActivity l2TacticsActivity) {
        this.l2TacticsActivity = l2TacticsActivity;
    }

    private List<Optional> optionalList;

    public void setOptionalList(List<Optional> optionalList) {
        this.optionalList = optionalList;
    }

    /**
     * Case 111 hands it the first parsed quote. A failure there is caught inside the Runnable.
     */
    public void setWarningsettingactivity(
            WarningSettingActivity warningsettingactivity) {
        this.warningsettingactivity = warningsettingactivity;
    }

    /**
     * Receives the whole quote list of case 110.
     */
    public void setWarningmanageractivity(
            WarningManagerActivity warningmanageractivity) {
        this.warningmanageractivity = warningmanageractivity;
    }

    /**
     * Call this before sending an id 109 request. Case 109 passes the value to
     * OptionalOperation.updateOptional with the first quote of the reply.
     */
    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }

    /**
     * Also read by case 109's worker thread, which forwards the flag to
     * OptionalOperation.updateOptional.
     */
    public void setIsShowToast(boolean isShowToast) {
        this.isShowToast = isShowToast;
    }

    /**
     * Cases 105 and 106 call its queryDone, and cases 107 and 108 call its queryDone2.
     */
    public void setChildindexfragment(ChildIndexFragment childindexfragment) {
        this.childindexfragment = childindexfragment;
    }

    /**
     * Target of case 104. It is separate from hkMarkstockfragment, which case 81 uses, even though
     * both fields have the same type.
     */
    public void setChildhkstockfragment(
            ChildHkStockFragment childhkstockfragment) {
        this.childhkstockfragment = childhkstockfragment;
    }

    /**
     * Receives the full quote list of case 103.
     */
    public void setYmspositionfragment(YMSPositionFragment ymspositionfragment) {
        this.ymspositionfragment = ymspositionfragment;
    }

    /**
     * Case 102 sends it the first parsed quote, or null when the list is empty.
     */
    public void setEconomiccalendaactivity(
            EconomicCalendaActivity economiccalendaactivity) {
        this.economiccalendaactivity = economiccalendaactivity;
    }

    public void setOptionalbasefragment(
            OptionalBaseFragment optionalbasefragment) {
        this.optionalbasefragment = optionalbasefragment;
    }

    /**
     * Receives case 100's quotes.
     */
    public void setStockwebactivity(StockWebActivity stockwebactivity) {
        this.stockwebactivity = stockwebactivity;
    }

    /**
     * Receives case 99's quotes after their change and dval fields have been recomputed.
     */
    public void setThemedetailactivity(
            ThemeDetailActivity themedetailactivity) {
        this.themedetailactivity = themedetailactivity;
    }

    /**
     * Target of case 95. An exception from its refeshView is caught and printed inside the
     * Runnable.
     */
    public void setL2stallmultiactivity(
            L2StallMultiActivity l2stallmultiactivity) {
        this.l2stallmultiactivity = l2stallmultiactivity;
    }

    /**
     * Target of case 96's buy and sell stack rows.
     */
    public void setL2stackfragment(L2StackFragment l2stackfragment) {
        this.l2stackfragment = l2stackfragment;
    }

    /**
     * Target of case 97's trade detail rows.
     */
    public void setL2tradelistfragment(
            L2TradeListFragment l2tradelistfragment) {
        this.l2tradelistfragment = l2tradelistfragment;
    }

    /**
     * Case 94 hands it only the first parsed quote.
     */
    public void setTenstallfragment(TenStallFragment tenstallfragment) {
        this.tenstallfragment = tenstallfragment;
    }

    /**
     * Receives case 93's quotes.
     */
    public void setmStockAdviceActivity(StockAdviceActivity mStockAdviceActivity) {
        this.mStockAdviceActivity = mStockAdviceActivity;
    }

    /**
     * Receives the dictionary list when the shared 43 and 91 parse runs for id 91.
     */
    public void setTradeAssetFragment(TradeAssetFragment tradeAssetFragment) {
        this.tradeAssetFragment = tradeAssetFragment;
    }

    /**
     * Gets refeshDone from cases 1 and 2 when registered. It is the only screen here that both
     * K-line cases notify.
     */
    public void setmStockViewPagerActivity(
            StockViewPagerActivity mStockViewPagerActivity) {
        this.mStockViewPagerActivity = mStockViewPagerActivity;
    }

    /**
     * Receives the dictionary list when the shared parse runs for id 43.
     */
    public void setmStockTradeBaseActivity(
            StockTradeBaseActivity mStockTradeBaseActivity) {
        this.mStockTradeBaseActivity = mStockTradeBaseActivity;
    }

    public L2TopBillActivity getL2TopBillActivity() {
        return l2TopBillActivity;
    }

    public void setL2TopBillActivity(L2TopBillActivity l2TopBillActivity) {
        this.l2TopBillActivity = l2TopBillActivity;
    }

    public L2TopBillDetailActivity getL2TopBillDetailActivity() {
        return l2TopBillDetailActivity;
    }

    public void setL2TopBillDetailActivity(
            L2TopBillDetailActivity l2TopBillDetailActivity) {
        this.l2TopBillDetailActivity = l2TopBillDetailActivity;
    }

    public L2CancelBillActivity getL2CancelBillActivity() {
        return l2CancelBillActivity;
    }

    public void setL2CancelBillActivity(
            L2CancelBillActivity l2CancelBillActivity) {
        this.l2CancelBillActivity = l2CancelBillActivity;
    }

    public L2CancelBillDetailActivity getL2CancelBillDetailActivity() {
        return L2CancelBillDetailActivity;
    }

    /**
     * No this. prefix is needed, because the field's capitalised name differs from the
     * parameter's.
     */
    public void setL2CancelBillDetailActivity(
            L2CancelBillDetailActivity l2CancelBillDetailActivity) {
        L2CancelBillDetailActivity = l2CancelBillDetailActivity;
    }

    public L2TractorDetailActivity getL2TractorDetailActivity() {
        return l2TractorDetailActivity;
    }

    public void setL2TractorDetailActivity(
            L2TractorDetailActivity l2TractorDetailActivity) {
        this.l2TractorDetailActivity = l2TractorDetailActivity;
    }

    public L2TractorActivity getL2TractorActivity() {
        return l2TractorActivity;
    }

    public void setL2TractorActivity(L2TractorActivity l2TractorActivity) {
        this.l2TractorActivity = l2TractorActivity;
    }

    public FundGoldFragment getFundGoldFragment() {
        return fundGoldFragment;
    }

    public void setFundGoldFragment(FundGoldFragment fundGoldFragment) {
        this.fundGoldFragment = fundGoldFragment;
    }

    public FundDieFragment getFundDieFragment() {
        return fundDieFragment;
    }

    public void setFundDieFragment(FundDieFragment fundDieFragment) {
        this.fundDieFragment = fundDieFragment;
    }

    public LightUpFragment getLightUpFragment() {
        return lightUpFragment;
    }

    public void setLightUpFragment(LightUpFragment lightUpFragment) {
        this.lightUpFragment = lightUpFragment;
    }

    public LightDiveFragment getLightDiveFragment() {
        return lightDiveFragment;
    }

    public void setLightDiveFragment(LightDiveFragment lightDiveFragment) {
        this.lightDiveFragment = lightDiveFragment;
    }

    /**
     * Receives ids 5, 9, 26 and 27. It is also the one screen told through errorMsg when a reply
     * fails the checks at the top of handleMessage.
     */
    private StockListActivity stocklistactivity;
    private StockIndexListActivity stockindexlistactivity;
    private StockHKListActivity stockHKListactivity;
    private StockAHListActivity stockAHListactivity;
    private MarketMetalActivity metalfragment;
    private ChildFuturesFragment futuresfragment;
    private MarketBoHaiActivity bohaifragment;
    private ChildStockFragment markstockfragment;
    private ChildUsStockFragment usMarkstockfragment;
    private ChildHkStockFragment hkMarkstockfragment;
    /**
     * Each list view is paired with the adapter of the same prefix. After its adapter is
     * refreshed, StockUtils.setListViewHeight resizes the view, in cases 12, 13, 70 to 72 and 77
     * to 80.
     */
    private ListView riselistview, falllistview, usRiseListview, usFallListview,
            hkListview, ahListview, hkRiseListview, hkFallListview,
            zhonggaiListview;
    private StockSimpleListAdapter riseadapter, falladapter, usRiseAdapter,
            usFallAdapter, hkAdapter, ahAdapter, hkRiseAdapter, hkFallAdapter,zhongaiAdapter;
    private SearchListAdapter searchadapter;
    /**
     * Used for the toasts of cases 6 and 28, the broadcast of case 7, the search parse of case 8,
     * the time parse of case 90, the logout of case 31 and the optional update of case 109.
     */
    private Context context;

    /**
     * Both 89 and 92 refresh this screen and test it for null first.
     */
    public void setStockindexlistactivity(StockIndexListActivity stockindexlistactivity) {
        this.stockindexlistactivity = stockindexlistactivity;
    }

    public EyeAttackFragment getL2EyeAttackFragment() {
        return eyeAttackFragment;
    }

    public void setL2EyeAttackFragment(EyeAttackFragment l2EyeAttackFragment) {
        eyeAttackFragment = l2EyeAttackFragment;
    }

    public EyeRetreatFragment getL2EyeRetreatFragment() {
        return eyeRetreatFragment;
    }

    public void setL2EyeRetreatFragment(EyeRetreatFragment l2EyeRetreatFragment) {
        eyeRetreatFragment = l2EyeRetreatFragment;
    }

    public L2Activity getL2Activity() {
        return l2Activity;
    }

    public void setL2Activity(L2Activity l2Activity) {
        this.l2Activity = l2Activity;
    }

    public void setOptionalDDEFragment(OptionalDDEFragment optionalDDEFragment) {
        this.optionalDDEFragment = optionalDDEFragment;
    }

    public void setOptionalFundFragment(
            OptionalFundFragment optionalFundFragment) {
        this.optionalFundFragment = optionalFundFragment;
    }

    public OneKeyChooseFeatureFragment getOneKeyChooseFeatureFragment() {
        return oneKeyChooseFeatureFragment;
    }

    public void setOneKeyChooseFeatureFragment(
            OneKeyChooseFeatureFragment oneKeyChooseFeatureFragment) {
        this.oneKeyChooseFeatureFragment = oneKeyChooseFeatureFragment;
    }

    public OneKeyChooseClassicsFragment getOneKeyChooseClassicsFragment() {
        return oneKeyChooseClassicsFragment;
    }

    public void setOneKeyChooseClassicsFragment(
            OneKeyChooseClassicsFragment oneKeyChooseClassicsFragment) {
        this.oneKeyChooseClassicsFragment = oneKeyChooseClassicsFragment;
    }

    public OneKeyChooseUserFragment getOneKeyChooseUserFragment() {
        return oneKeyChooseUserFragment;
    }

    public void setOneKeyChooseUserFragment(
            OneKeyChooseUserFragment oneKeyChooseUserFragment) {
        this.oneKeyChooseUserFragment = oneKeyChooseUserFragment;
    }

    public OneKeyChooseMasterFragment getOneKeyChooseMasterFragment() {
        return oneKeyChooseMasterFragment;
    }

    public void setOneKeyChooseMasterFragment(
            OneKeyChooseMasterFragment oneKeyChooseMasterFragment) {
        this.oneKeyChooseMasterFragment = oneKeyChooseMasterFragment;
    }

    public OneKeyChooseFormFragment getOneKeyChooseFormFragment() {
        return oneKeyChooseFormFragment;
    }

    public void setOneKeyChooseFormFragment(
            OneKeyChooseFormFragment oneKeyChooseFormFragment) {
        this.oneKeyChooseFormFragment = oneKeyChooseFormFragment;
    }

    public WinFresFragment getWinFresFragment() {
        return winFresFragment;
    }

    public void setWinFresFragment(WinFresFragment winFresFragment) {
        this.winFresFragment = winFresFragment;
    }

    public WinAddFragment getWinAddFragment() {
        return winAddFragment;
    }

    public void setWinAddFragment(WinAddFragment winAddFragment) {
        this.winAddFragment = winAddFragment;
    }

    public StubHadFragment getStubHadFragment() {
        return stubHadFragment;
    }

    public void setStubHadFragment(StubHadFragment stubHadFragment) {
        this.stubHadFragment = stubHadFragment;
    }

    public StubStrongFragment getStubStrongFragment() {
        return stubStrongFragment;
    }

    public void setStubStrongFragment(StubStrongFragment stubStrongFragment) {
        this.stubStrongFragment = stubStrongFragment;
    }

    public StubFundFragment getStubFundFragment() {
        return stubFundFragment;
    }

    public void setStubFundFragment(StubFundFragment stubFundFragment) {
        this.stubFundFragment = stubFundFragment;
    }

    public StubHuntFragment getStubHuntFragment() {
        return stubHuntFragment;
    }

    public void setStubHuntFragment(StubHuntFragment stubHuntFragment) {
        this.stubHuntFragment = stubHuntFragment;
    }

    public HardenStorageFragment getHardenStrogeFragment() {
        return hardenStrogeFragment;
    }

    public void setHardenStrogeFragment(
            HardenStorageFragment hardenStrogeFragment) {
        this.hardenStrogeFragment = hardenStrogeFragment;
    }

    public HardenRunFragment getHardenRunFragment() {
        return hardenRunFragment;
    }

    public void setHardenRunFragment(HardenRunFragment hardenRunFragment) {
        this.hardenRunFragment = hardenRunFragment;
    }

    public HardenHardenFragment getHardenHardenFragment() {
        return hardenHardenFragment;
    }

    public void setHardenHardenFragment(
            HardenHardenFragment hardenHardenFragment) {
        this.hardenHardenFragment = hardenHardenFragment;
    }

    public TradeBPointFragment getTradeBPointFragment() {
        return tradeBPointFragment;
    }

    public void setTradeBPointFragment(TradeBPointFragment tradeBPointFragment) {
        this.tradeBPointFragment = tradeBPointFragment;
    }

    public TradeFiveStarFragment getTradeFiveFragment() {
        return tradeFiveFragment;
    }

    public void setTradeFiveFragment(TradeFiveStarFragment tradeFiveFragment) {
        this.tradeFiveFragment = tradeFiveFragment;
    }

    public TradeSBFragment getTradeSBFragment() {
        return tradeSBFragment;
    }

    public void setTradeSBFragment(TradeSBFragment tradeSBFragment) {
        this.tradeSBFragment = tradeSBFragment;
    }

    /**
     * Cases 44 and 45 both deliver to reqFundFlowDone on this fragment.
     */
    public void setFundFlowDetailFragment(
            FundFlowDetailFragment fundFlowDetailFragment) {
        this.fundFlowDetailFragment = fundFlowDetailFragment;
    }

    public OneKeyChooseDetailActivity getOneKeyChooseDetailActivity() {
        return oneKeyChooseDetailActivity;
    }

    public void setOneKeyChooseDetailActivity(
            OneKeyChooseDetailActivity oneKeyChooseDetailActivity) {
        this.oneKeyChooseDetailActivity = oneKeyChooseDetailActivity;
    }

    public void setStockTradeLoginActivity(
            StockTradeLoginActivity stockTradeLoginActivity) {
        this.stockTradeLoginActivity = stockTradeLoginActivity;
    }

    public void setStockBohaiLiveFragment(
            StockBohaiLiveFragment stockBohaiLiveFragment) {
        this.stockBohaiLiveFragment = stockBohaiLiveFragment;
    }

    /**
     * Set this to get updateview calls from case 2. It is skipped while null.
     */
    public void setTradefragment(TradeFragment tradefragment) {
        this.tradefragment = tradefragment;
    }

    /**
     * Cases 8 and 28 use this screen, and only case 28 tests it for null.
     */
    public void setSearchActivity(SearchActivity searchActivity) {
        this.searchActivity = searchActivity;
    }

    public BohaiLiveDetailActivity getBohaiLiveDetailActivity() {
        return bohaiLiveDetailActivity;
    }

    public void setBohaiLiveDetailActivity(
            BohaiLiveDetailActivity bohaiLiveDetailActivity) {
        this.bohaiLiveDetailActivity = bohaiLiveDetailActivity;
    }

    public UpgradeActivity getUpgradeActivity() {
        return upgradeActivity;
    }

    public void setUpgradeActivity(UpgradeActivity upgradeActivity) {
        this.upgradeActivity = upgradeActivity;
    }

    public void setStockAreaFragment(StockAreaFragment stockAreaFragment) {
        this.stockAreaFragment = stockAreaFragment;
    }

    public BohaiAllFragment getBohaiAllFragment() {
        return bohaiAllFragment;
    }

    public void setBohaiAllFragment(BohaiAllFragment bohaiAllFragment) {
        this.bohaiAllFragment = bohaiAllFragment;
    }

    public void setVolfragment(PersonalVolListFragment volfragment) {
        this.volfragment = volfragment;
    }

    public void setLinefragment(LineFragment linefragment) {
        this.linefragment = linefragment;
    }

    /**
     * Case 1 needs this registered, together with its klineview, for the new bars to reach the
     * chart.
     */
    public void setKlinefragment(KLineFragment klinefragment) {
        this.klinefragment = klinefragment;
    }

    /**
     * Case 29 delivers its sorted list here when it is registered.
     */
    public void setStockOptionalFragment(
            StockOptionalFragment stockOptionalFragment) {
        this.stockOptionalFragment = stockOptionalFragment;
    }

    public void setStocklistactivity(StockListActivity stocklistactivity) {
        this.stocklistactivity = stocklistactivity;
    }

    /**
     * Cases 86 and 87 both refresh this screen, from different parsers.
     */
    public void setStockHKTListactivity(StockHKListActivity stocklistactivity) {
        this.stockHKListactivity = stocklistactivity;
    }

    /**
     * Target of case 88's AH quote list.
     */
    public void setStockAHListactivity(StockAHListActivity stocklistactivity) {
        this.stockAHListactivity = stocklistactivity;
    }

    /**
     * Receives cases 22 to 25, 41 and 42, each through its own refresh method.
     */
    public void setMetalfragment(MarketMetalActivity metalfragment) {
        this.metalfragment = metalfragment;
    }

    /**
     * Cases 62 to 66 all refresh this one fragment.
     */
    public void setFuturesfragment(ChildFuturesFragment futuresfragment) {
        this.futuresfragment = futuresfragment;
    }

    /**
     * Receives index quotes in case 18 and rise and fall lists in cases 19 and 20.
     */
    public void setBohaifragment(MarketBoHaiActivity bohaifragment) {
        this.bohaifragment = bohaifragment;
    }

    /**
     * Cases 14 and 15 call its refeshHotArea, and case 16 calls its refreshView.
     */
    public void setMarkstockfragment(ChildStockFragment markstockfragment) {
        this.markstockfragment = markstockfragment;
    }

    /**
     * Paired with riseadapter for case 12. The view is resized after the adapter changes.
     */
    public void setRiseListview(ListView riselistview) {
        this.riselistview = riselistview;
    }

    public void setFallListview(ListView falllistview) {
        this.falllistview = falllistview;
    }

    /**
     * Target of case 73's US quote update.
     */
    public void setUsMarkstockfragment(ChildUsStockFragment markstockfragment) {
        this.usMarkstockfragment = markstockfragment;
    }

    /**
     * Target of case 81. Case 104 uses a separate instance of the same class.
     */
    public void setHkMarkstockfragment(ChildHkStockFragment markstockfragment) {
        this.hkMarkstockfragment = markstockfragment;
    }
    
    public void setZhonggaiListview(ListView zhonggailistview) {
        this.zhonggaiListview = zhonggailistview;
    }

    public void setUsRiseListview(ListView riselistview) {
        this.usRiseListview = riselistview;
    }

    public void setUsFallListview(ListView falllistview) {
        this.usFallListview = falllistview;
    }


    public void setZhongaiAdapter(StockSimpleListAdapter zhongaiAdapter) {
        this.zhongaiAdapter = zhongaiAdapter;
    }

    public void setUsRiseAdapter(StockSimpleListAdapter usRiseAdapter) {
        this.usRiseAdapter = usRiseAdapter;
    }

    public void setUsFallAdapter(StockSimpleListAdapter usFallAdapter) {
        this.usFallAdapter = usFallAdapter;
    }

    /**
     * After every non-empty case 28 status, this adapter is told its data changed.
     */
    public void setSearchadapter(SearchListAdapter searchadapter) {
        this.searchadapter = searchadapter;
    }

    public void setRiseadapter(StockSimpleListAdapter riseadapter) {
        this.riseadapter = riseadapter;
    }

    public void setFalladapter(StockSimpleListAdapter falladapter) {
        this.falladapter = falladapter;
    }

    public void setHkAdapter(StockSimpleListAdapter hkAdapter) {
        this.hkAdapter = hkAdapter;
    }

    public void setAhAdapter(StockSimpleListAdapter ahAdapter) {
        this.ahAdapter = ahAdapter;
    }

    public void setHkRiseAdapter(StockSimpleListAdapter hkRiseAdapter) {
        this.hkRiseAdapter = hkRiseAdapter;
    }

    public void setHkFallAdapter(StockSimpleListAdapter hkFallAdapter) {
        this.hkFallAdapter = hkFallAdapter;
    }

    public void setHkListview(ListView hkListview) {
        this.hkListview = hkListview;
    }

    public void setAhListview(ListView ahListview) {
        this.ahListview = ahListview;
    }

    public void setHkRiseListview(ListView hkRiseListview) {
        this.hkRiseListview = hkRiseListview;
    }

    public void setHkFallListview(ListView hkFallListview) {
        this.hkFallListview = hkFallListview;
    }

    /**
     * When this is registered, case 31 passes the logout to it. Otherwise case 31 falls back to
     * StockUtils.logoutDone with the context.
     */
    public void setPersonalInfomationActivity(
            PersonalInfomationActivity personalInfomationActivity) {
        this.personalInfomationActivity = personalInfomationActivity;
    }

    /**
     * Target of case 301's User.
     */
    public void setPersonalCenterRegistActivity(
            PersonalCenterRegistActivity personalCenterRegistActivity) {
        this.personalCenterRegistActivity = personalCenterRegistActivity;
    }

    private StockMainActivity launchActivity;

    /**
     * Case 34 calls its validateDone before anything else it does.
     */
    public void setLaunchActivity(StockMainActivity launchActivity) {
        this.launchActivity = launchActivity;
    }

    /**
     * Receives case 35's config object unchanged.
     */
    public void setFindMainFragment(FindMainFragment findMainFragment) {
        this.findMainFragment = findMainFragment;
    }

    /**
     * Called synchronously by case 10.
     */
    public void setWebViewUtil(WebViewUtil webViewUtil) {
        this.webViewUtil = webViewUtil;
    }

    /**
     * Target of case 74's fund flow rows.
     */
    public void setOptionalNoDataFragment(
            OptionalNoDataFragment optionalNoDataFragment) {
        this.optionalNoDataFragment = optionalNoDataFragment;
    }

    /**
     * Handler's no-argument constructor binds to the Looper of the calling thread. The first
     * caller therefore fixes the thread on which every posted Runnable and every handleMessage
     * call runs.
     */
    public static StockHandler getInstance() {
        if (instance == null) {
            instance = new StockHandler();
        }
        return instance;
    }

    /**
     * Needed before cases 6 and 28 show toasts. Cases 7 and 31 test it for null first.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Case 3 needs this registered. Its flag, tick list and adapter are used directly.
     */
    public void setListFragment(TradeListFragment listFragment) {
        this.listFragment = listFragment;
    }

    /**
     * Most quote-driven work reads this fragment's quote field, including the bar patching in
     * upKview.
     */
    public void setQuoteFragment(StockQuoteFragment quoteFragment) {
        this.quoteFragment = quoteFragment;
    }

    /**
     * Case 1 hands this list to Parse9506.setMlist before each nonzero parse. Cases 1001 and 1002
     * parse without it.
     */
    public void setkLines(List<KLineEntity> kLines) {
        this.kLines = kLines;
    }

    /**
     * Returns the registered quote screen, whose quote field case 2 keeps current.
     */
    public StockQuoteFragment getQuoteFragment() {
        return quoteFragment;
    }

    /**
     * Case 30 calls this screen's loginDone without a null test.
     */
    public void setPersonalCenterLoginActivity(
            PersonalCenterLoginActivity personalCenterLoginActivity) {
        this.personalCenterLoginActivity = personalCenterLoginActivity;

    }

    /**
     * One parser shared by every case. All parsing runs inside handleMessage, on this Handler's
     * thread.
     */
    public DataParse parse = new DataParse();
    /**
     * Set through setkLines and passed to the K-line parser in case 1.
     */
    private List<KLineEntity> kLines = null;

    /**
     * Hides the view in a posted Runnable, so the change happens after the current message ends.
     * Case 1 calls it before parsing, so the bar is hidden even when parsing throws or returns no
     * bars.
     */
    private void closeLoading(final View loadingbar) {
        this.post(new Runnable() {
            public void run() {
                loadingbar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Validates the reply, then dispatches on arg1. Every branch either updates state directly or
     * posts a Runnable to this Handler. Unknown ids fall to default and are ignored.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        HQResultData hqRD = null;
        boolean flag = false;
        // The Runnable of cases 43 and 91 needs to know which id it serves, so arg1 is copied into
        // a final local.
        final int finalWhat = msg.arg1;
        // These ids carry a Boolean, a String, a User or a plain Object in obj, or no payload at
        // all, so they skip the reply checks. Every other id must arrive with an HQResultData.
        if (msg.arg1 != 6 && msg.arg1 != 7 && msg.arg1 != 28
                && msg.arg1 != 30 && msg.arg1 != 301 && msg.arg1 != 160
                && msg.arg1 != 4 && msg.arg1 != 31 && msg.arg1 != 32
                && msg.arg1 != 33 && msg.arg1 != 34 && msg.arg1 != 35
                && msg.arg1 != 39) {
            // A missing payload is logged and dropped without the errorMsg callback below.
            if (msg.obj == null) {
                Log.d(tag, "数据未获取到...");
                return;
            }
            // Any payload of another type leaves hqRD null, and the next test turns that into an
            // error.
            if (msg.obj instanceof HQResultData) {
                hqRD = (HQResultData) msg.obj;
            }
            // The reply must echo its request. For example, a message with arg1 2 and arg2 7 is
            // rejected if its HQResultData reports main id 2 and assist id 6.
            if (hqRD == null || hqRD.getAssID() != msg.arg2
                    || hqRD.getMainID() != msg.arg1) {
                Log.d(tag, "数据请求来源错误...");
                flag = true;
            }

            // An absent answer buffer also counts as an error, so the cases below pass getAnsBuf()
            // straight to their parsers.
            if (hqRD != null && hqRD.getAnsBuf() == null)
                flag = true;

        }
        // A failed check is reported through stocklistactivity.errorMsg when that screen is
        // registered, and handling stops. No other screen is notified.
        if (flag) {
            if (stocklistactivity != null) {
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        stocklistactivity.errorMsg();
                    }
                });
            }
            return;
        }
        // For the exempt ids hqRD stays null, and none of their cases read it.
        switch (msg.arg1) {
            case 1:// K线同步
                // The whole case runs inside one try block. Any exception, including one from an
                // unregistered klinefragment or quoteFragment, ends it with a single log line.
                try {
                    closeLoading(klinefragment.loadingbar);
                    // kflag decides whether the chart is redrawn at once after new beans are set.
                    // It becomes false only for a reply with no bars.
                    boolean kflag = true;
                    Log.d(tag, "K线图更新中...");
                    @SuppressWarnings("rawtypes")
                    final Parse9506 parse9506 = Parse9506.getInstance();

                    // A count of zero keeps klineCache only while more bars are loading, so the
                    // chart below is fed the previous reply's bars; otherwise the cache is
                    // cleared. kflag then stops the immediate postInvalidate.
                    int getnum = parse9506.getNum(hqRD.getAnsBuf());
                    if (getnum == 0) {
                        kflag = false;
                        if (!KLineChart.DATA_LOADING) {
                            klineCache = null;
                        }
                    } else {
                        // The list registered through setkLines is handed to the parser before
                        // each nonzero parse. How the parser uses it is decided inside Parse9506.
                        parse9506.setMlist(kLines);
                        // klineCache keeps this result after the message ends. An empty reply
                        // during loading can then still feed these bars to the chart.
                        klineCache = (ArrayList<KLineEntity>) parse9506
                                .parseData(hqRD.getAnsBuf());
                    }
                    // DATA_UN_REQ is true only if a load was in progress and fewer than 180 bars
                    // came back. For example, 120 bars give true and 200 give false. It is
                    // computed before DATA_LOADING is cleared below.
                    KLineChart.DATA_UN_REQ = KLineChart.DATA_LOADING
                            && getnum < 180;
                    // While loading, a displayFrom below 80 is raised to 259: 50 becomes 259, and
                    // 100 stays 100. This also happens for an empty reply.
                    if (KLineChart.DATA_LOADING && KLineChart.displayFrom < 80) {
                        KLineChart.displayFrom = 259;
                    }
                    // The chart is fed only when bars exist and the view is built. Otherwise the
                    // case ends with the log line below.
                    if (klineCache != null && !klineCache.isEmpty()
                            && klinefragment.klineview != null) {
                        // DATA_LOADING is cleared before the redraw test, so that test depends
                        // only on kflag.
                        KLineChart.DATA_LOADING = false;
                        // The chart receives the current quote from quoteFragment together with
                        // the bars, so quoteFragment must be registered as well.
                        klinefragment.klineview.setQuote(quoteFragment.quote);
                        klinefragment.klineview.setBeans(klineCache);
                        if (!KLineChart.DATA_LOADING && kflag) {
                            klinefragment.klineview.postInvalidate();
                        }
                        // queryDone is posted to run after this message, while refeshDone below is
                        // called right away.
                        this.post(new Runnable() {
                            @Override
                            public void run() {
                                klinefragment.queryDone();
                            }
                        });
                        if (mStockViewPagerActivity != null) {
                            mStockViewPagerActivity
                                    .refeshDone();
                        }
                    } else {
                        Log.d(tag, "未获取数据...");
                    }
                } catch (Exception e) {
                    LogUtils.d("k线图解析异常 ...");
                }
                break;
            case 2:// 报价
                int mIndex;
                Parse9502 parse9502 = Parse9502.getInstance();
                final ArrayList<Quote> quotes = (ArrayList<Quote>) parse9502
                        .parseData(hqRD.getAnsBuf());
                // The reply is used only when its count equals StockHelper.COMB_REQ_NUM and at
                // least one quote was decoded. Otherwise the case does nothing.
                if (parse9502.getNum(hqRD.getAnsBuf()) == StockHelper.COMB_REQ_NUM
                        && quotes != null && !quotes.isEmpty()) {
                    Quote oldQuote = quoteFragment.quote;
                    // A different setcode or code, compared as strings, means the shown stock
                    // changed. perVol then restarts at 0 so the next step reseeds it.
                    if (oldQuote == null || oldQuote.getSetcode() != quotes.get(0).getSetcode()
                            || !String.valueOf(oldQuote.getCode()).equals(String.valueOf(quotes.get(0).getCode()))) {
                        perVol = 0;
                    }
                    // Only the first quote in the reply becomes the shown quote.
                    quoteFragment.quote = quotes.get(0);
                    // perVol is seeded from the first accepted quote of each stock and then kept
                    // across replies.
                    // The weekly and monthly branch below measures volume growth against it; 0
                    // means not yet seeded.
                    if (perVol == 0) {
                        perVol = quotes.get(0).getVolume();
                    }

                    try {

                        // refeshDone and updateview run straight from the handler thread, before
                        // the zero-price check below.
                        if (mStockViewPagerActivity != null) {
                            mStockViewPagerActivity
                                    .refeshDone();
                        }
                        quoteFragment.updateview();

                        // A missing quote or a price of 0 ends the case here. The break leaves the
                        // switch, so the trade screen and the charts are left as they were.
                        if (quoteFragment.quote == null
                                || quoteFragment.quote.getNow() == 0) {
                            break;
                        }
                        if (tradefragment != null) {
                            tradefragment.updateview(quoteFragment);
                        }
                        // 判断是否当前在k线业面更新
                        StockActivity mActivity = (StockActivity) quoteFragment
                                .getActivity();
                        // The hosting StockActivity's current tab picks what to update: 0 is the
                        // line chart, 1 to 4 are the K-line tabs, and -1 means the fragment has no
                        // activity.
                        mIndex = -1;
                        if (mActivity != null) {
                            mIndex = mActivity.mTabHost.getCurrentTab();
                        }
                        // mIndex == 0 already excludes -1. Tab 0 redraws the line chart from the
                        // new quote.
                        if (mIndex != -1 && mIndex == 0) {
                            // 刷新分时图
                            mActivity.refreshLineChart(quoteFragment.quote);
                        } else if (mIndex > 0 && mIndex < 5 && klinefragment != null
                                && klinefragment.klineview != null) {
                            // Tabs 1 to 4 need klinefragment and its view. The last bean is edited
                            // in place and set back, so the chart follows the live quote without a
                            // new request.
                            ArrayList<KLineEntity> beans = klinefragment.klineview.getBeans();
                            if (beans != null) {
                                KLineEntity lastentity = beans.get(beans.size() - 1);
                                // The stored high and low are read before any change, so the tab 2
                                // and 3 branch compares against the bar's own extremes.
                                float high = lastentity.getHigh();
                                float low = lastentity.getLow();
                                if (mIndex == 1) {
                                    // Tab 1 overwrites the last bar from the quote: close from
                                    // now, and high and low from the quote's max and min.
                                    lastentity.setClose(quoteFragment.quote.getNow());
                                    // Volume is copied unchanged for grouptype 0, 1, 2, 4, 5, 7
                                    // and 8, and multiplied by 100 for any other grouptype. For
                                    // example, 3500 becomes 350000 for grouptype 3.
                                    if(mActivity.grouptype!=5&&mActivity.grouptype!=0&&mActivity.grouptype!=4&&mActivity.grouptype!=2
                                            &&mActivity.grouptype!=1&&mActivity.grouptype!=7&&mActivity.grouptype!=8){
                                        lastentity.setVolume(quoteFragment.quote.getVolume() * 100);
                                    }else{
                                        lastentity.setVolume(quoteFragment.quote.getVolume());
                                    }
                                    lastentity.setHigh(quoteFragment.quote.getMax());
                                    lastentity.setLow(quoteFragment.quote.getMin());
                                    klinefragment.klineview.setBeans(beans);
                                    // When StockHelper.currentTab is 1, 2 or 3, the extra DDE
                                    // series is also requested with queryKHistoryDdeOther(0, 1)
                                    // before the redraw.
                                    if(StockHelper.currentTab>0&&StockHelper.currentTab<4){
                                        klinefragment.queryKHistoryDdeOther(0, 1);
                                    }
                                    klinefragment.klineview.postInvalidate();

                                } else if (mIndex == 2 || mIndex == 3) {// 周月
                                    // flagF records whether anything changed, so the bar is set
                                    // back and redrawn only when high, low or volume moved.
                                    boolean flagF = false;
                                    // Here high and low can only widen. A quote max of 12.3
                                    // against a stored high of 12.5 keeps 12.5.
                                    if (quoteFragment.quote.getMax() > high) {
                                        flagF = true;
                                        lastentity.setHigh(quoteFragment.quote
                                                .getMax());
                                    }
                                    if (quoteFragment.quote.getMin() < low) {
                                        flagF = true;
                                        lastentity.setLow(quoteFragment.quote.getMin());
                                    }
                                    // Grouptype 0 and 5 grow volume from turnover. The amount
                                    // gained since the last quote is cast to int and divided by
                                    // 100: amountVol 2000000 and amount 2050000 add 500. amountVol
                                    // starts at 0, so the first quote only seeds it.
                                    if(mActivity.grouptype == 5||mActivity.grouptype == 0){
                                        if(amountVol!=0&&((quoteFragment.quote.getAmount()-amountVol)/100.0)>0){
                                            flagF = true;
                                            lastentity.setVolume(lastentity.getVolume() + (int)(quoteFragment.quote.getAmount()-amountVol)/100);
                                        }
                                        amountVol = quoteFragment.quote.getAmount();
                                    }else if(mActivity.grouptype == 4||mActivity.grouptype == 2){
                                        if(perVol!=0&&(quoteFragment.quote.getVolume()-perVol)>0){
                                            flagF = true;
                                            lastentity.setVolume(lastentity.getVolume() + (quoteFragment.quote.getVolume()-perVol));
                                        }
                                        // perVol and amountVol move to the newest reading even
                                        // when nothing is added, so each stretch of growth is
                                        // counted once.
                                        perVol = quoteFragment.quote.getVolume();
                                    }else{
                                        // Every other grouptype adds the gain times 100, so the
                                        // same 300 adds 30000.
                                        if(perVol!=0&&(quoteFragment.quote.getVolume()-perVol)>0){
                                            flagF = true;
                                            lastentity.setVolume(lastentity.getVolume()+(quoteFragment.quote.getVolume()-perVol)*100);
                                        }
                                        perVol = quoteFragment.quote.getVolume();
                                    }
                                    if (flagF) {
                                        klinefragment.klineview.setBeans(beans);
                                        if(StockHelper.currentTab>0&&StockHelper.currentTab<4){
                                            klinefragment.queryKHistoryDdeOther(0, 1);
                                        }
                                        klinefragment.klineview.postInvalidate();

                                    }
                                } else {// 分钟K线
                                    // num is DataUtils.getNowTimetoMin() minus the last bar's
                                    // minute. upKview branches on whether num is zero, negative or
                                    // positive.
                                    int num = DataUtils.getNowTimetoMin()
                                            - lastentity.getMinute();
                                    float now = quoteFragment.quote.getNow();
                                    // K_TYPE 0 to 3 select the bar span passed to upKview: 5, 15,
                                    // 30 or 60. K_TYPE 7 asks klinefragment for fresh data
                                    // instead, and any other value leaves the chart untouched.
                                    switch (StockHelper.K_TYPE) {
                                        case 0:
                                            upKview(beans, num, 5, now, lastentity,mActivity.grouptype);
                                            break;
                                        case 1:
                                            upKview(beans, num, 15, now, lastentity,mActivity.grouptype);
                                            break;
                                        case 2:
                                            upKview(beans, num, 30, now, lastentity,mActivity.grouptype);
                                            break;
                                        case 3:
                                            upKview(beans, num, 60, now, lastentity,mActivity.grouptype);
                                            break;
                                        case 7:
                                            klinefragment.reqdata();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception from the steps above is logged and its stack trace
                        // printed, and the case ends.
                        LogUtils.d("盘口数据处理异常。。。");
                        e.printStackTrace();
                    }

                }
                break;
            case 3:// 逐笔

                // A null or empty tick list leaves the tick screen untouched.
                final ArrayList<Tick> ticks = parse.parseTickJSON(hqRD
                        .getAnsBuf());

                if (ticks != null && !ticks.isEmpty()) {
                    // When TICK_DOWN_REQ is set, the new ticks replace the fragment's list.
                    // Otherwise this reply's ticks are not used, and the list the fragment already
                    // holds is shown again as it is.
                    if (listFragment.TICK_DOWN_REQ) {
                        listFragment.mTicks = ticks;
                        // Collections.reverse works in place, so listFragment.mTicks itself is
                        // reversed once, and the adapter receives that same list object.
                        Collections.reverse(listFragment.mTicks);
                    }
                    // The list mTicks points to is captured now. Either way, the Runnable shows
                    // that list.
                    final ArrayList<Tick> reverseTicks = listFragment.mTicks;
                    this.post(new Runnable() {
                        @Override
                        public void run() {
                            // The price given to adapter.setClose is the quote's close, but
                            // grouptype 1, 2 and 4 use yclose unless setcode is 9, 10, 11 or 12.
                            // Without a quote, the adapter keeps its earlier close and tpflag.
                            if (quoteFragment != null && quoteFragment.quote != null) {
                                float mclose = quoteFragment.quote.getClose();
                                float ymclose = quoteFragment.quote.getYclose();
                                // grouptype is recomputed here from the quote's setcode and code,
                                // not taken from StockActivity.
                                int grouptype = StockUtils.getGroupType(quoteFragment.quote.getSetcode(), quoteFragment.quote.getCode());
                                if ((grouptype == 1 || grouptype == 4 || grouptype == 2)
                                        && quoteFragment.quote.getSetcode() != 9
                                        && quoteFragment.quote.getSetcode() != 10
                                        && quoteFragment.quote.getSetcode() != 11
                                        && quoteFragment.quote.getSetcode() != 12) {
                                    mclose = ymclose;
                                }
                                listFragment.adapter.setClose(mclose);
                                listFragment.adapter.setTpflag(quoteFragment.quote.getTpflag());
                            }
                            listFragment.adapter.setTicks(reverseTicks);
                            listFragment.adapter.notifyDataSetChanged();
                        }
                    });
                }
                break;
            case 4:
                // Needs no payload. It switches the K-line view to StockHelper.deputy_index and
                // redraws directly, since postInvalidate may be called from any thread.
                if (klinefragment != null && klinefragment.klineview != null) {
                    klinefragment.klineview.setCURRINDEX(StockHelper.deputy_index);
                    klinefragment.klineview.postInvalidate();
                }
                break;
            case 5:
                // parseCombJSON is given 4203 here. Cases 820 to 823, 89 and 92 pass 4202 to the
                // same parser, and case 86 passes 4400.
                final ArrayList<Quote> stocklist = parse.parseCombJSON(
                        hqRD.getAnsBuf(), 4203);
                this.post(new Runnable() {
                    public void run() {
                        stocklistactivity.refeshView(stocklist);
                    }
                });
                break;
            case 6:
                // obj carries the connection outcome as a Boolean. It is stored in
                // StockHelper.CONNECT_RESULT on the handler thread, before the posted toast runs.
                final boolean result = (Boolean) msg.obj;
                StockHelper.CONNECT_RESULT = result;
                this.post(new Runnable() {
                    public void run() {
                        if (result) {
                            // The success toast appends SocClient.name after a full-width colon.
                            Toast.makeText(context,
                                    context.getResources().getString(R.string.server_connect_success) + "：" + SocClient.name, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(
                                    context,
                                    context.getResources().getString(R.string.server_connect_fail),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            case 7:
                try {
                    // Needs no payload. It broadcasts the REFESH_VIEW_BROCAST_ACTION intent
                    // through the registered context, or does nothing when no context is set.
                    this.post(new Runnable() {
                        public void run() {
                            if (context != null) {
                                context.sendBroadcast(new Intent(
                                        "REFESH_VIEW_BROCAST_ACTION"));
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 8:// 查询
                // The search parser also receives the context.
                final ArrayList<CodeEntity> codeslist = parse
                        .parseSearchJSON(context, hqRD.getAnsBuf());
                this.post(new Runnable() {
                    public void run() {
                        searchActivity.updateView(codeslist);
                    }
                });
                break;
            case 9:// 多股同列
                final ArrayList<Quote> multilist = parse.parseMultiJSON(hqRD
                        .getAnsBuf());
                this.post(new Runnable() {
                    public void run() {
                        stocklistactivity.refeshView(multilist);
                    }
                });
                break;
            case 10:
                // The bytes are turned into a string and passed to webViewUtil on the handler
                // thread, with no Runnable.
                String jsonstr = FormatTransfer.bytesToString(hqRD.getAnsBuf());
                webViewUtil.queryDateDone(jsonstr);
                break;
            case 12:
                // Each adapter case takes the same three steps: set the quotes, notify the
                // adapter, then resize the paired list view with setListViewHeight. Cases 13, 70
                // to 72 and 77 to 80 repeat this with their own adapter and view.
                final ArrayList<Quote> riselist = parse.parseMultiJSON(hqRD
                        .getAnsBuf());
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        riseadapter.setStocklists(riselist);
                        riseadapter.notifyDataSetChanged();
                        StockUtils
                                .setListViewHeight(riseadapter, riselistview);
                    }
                });
                break;
            case 13:
                final ArrayList<Quote> falllist = parse.parseMultiJSON(hqRD
                        .getAnsBuf());
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        falladapter.setStocklists(falllist);
                        falladapter.notifyDataSetChanged();
                        StockUtils.setListViewHeight(falladapter, falllistview);
                    }

                });
                break;

            case 14:
                // Cases 14 and 15 both call refeshHotArea and pass their own id as the second
                // argument.
                final ArrayList<Quote> hotarealist = parse.parseMultiJSON(hqRD
                        .getAnsBuf());
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        markstockfragment.refeshHotArea(hotarealist, 14);
                    }

                });
                break;
            case 15:
                final ArrayList<Quote> hotfalllist = parse.parseMultiJSON(hqRD
                        .getAnsBuf());
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        markstockfragment.refeshHotArea(hotfalllist, 15);
                    }

                });
                break;
            case 16:// 主界面展示的内容更新
                // The combined simple parse feeds the main market view through refreshView.
                final ArrayList<Quote> quotelist = parse
                        .parseCombSimpleJSON(hqRD.getAnsBuf());
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        markstockfragment.refreshView(quotelist);
                    }

                });

                break;

            case 18:
                // bohaifragment must be registered before replies 18, 19 or 20 arrive, because
                // none of them tests it.
                final ArrayList<Quote> blist = parse.parseCombSimpleJSON(hqRD
                        .getAnsBuf());
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        bohaifragment.refeshIndex(blist);
                    }

                });
                break;
            case 19: // 渤海
                final ArrayList<Quote> briselist = parse.parseMultiJSON(hqRD
                        .getAnsBuf());
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        bohaifragment.refeshriseView(briselist);
                    }

                });
                break;
            case 20:
                final ArrayList<Quote> bfalllist = parse.parseMultiJSON(hqRD
                        .getAnsBuf());
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        bohaifragment.refeshfallView(bfalllist);
                    }

                });
                break;
            case 22:
                // Cases 22 to 25, 41 and 42 all go to metalfragment. Case 25 uses
                // parseCombSimpleJSON and the others parseMultiJSON, and only 41 and 42 test for
                // null.
                final ArrayList<Quote> tjlist = parse.parseMultiJSON(hqRD
                        .getAnsBuf());
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        metalfragment.refeshTJView(tjlist);
                    }

                });
                break;
            case 23:// 贵
                final ArrayList<Quote> gjlist = parse.parseMultiJSON(hqRD
                        .getAnsBuf());
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        metalfragment.refeshGJView(gjlist);
                    }

                });
                break;
            case 24:// 上
                final ArrayList<Quote> shlist = parse.parseMultiJSON(hqRD
                        .getAnsBuf());
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        metalfragment.refeshSHView(shlist);
                    }

                });
                break;
            case 25:// 最新报价
                final ArrayList<Quote> mlist = parse.parseCombSimpleJSON(hqRD
                        .getAnsBuf());
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        metalfragment.refeshIndex(mlist);
                    }

                });
                break;
            case 26:
                // 地区排行
                final ArrayList<Quote> arealist = parse.parseAreaJSON(hqRD
                        .getAnsBuf());
                this.post(new Runnable() {

                    @Override
                    public void run() {
                        // The area ranking is sorted with StockUtils.sortCollection(list, 2, 0)
                        // inside the Runnable, just before display. Case 29 sorts the same way.
                        stocklistactivity.refeshView(StockUtils.sortCollection(
                                arealist, 2, 0));
                    }
                });
                break;
            case 27:
                // Block quotes go to a separate method of stocklistactivity, refeshBlock, instead
                // of refeshView.
                final ArrayList<Quote> blocklist = parse
                        .parseCombSimpleJSON(hqRD.getAnsBuf());
                this.post(new Runnable() {

                    @Override
                    public void run() {
                        stocklistactivity.refeshBlock(blocklist);
                    }
                });
                break;
            case 28:// 设置自选股
                // obj holds a numeric status read through String.valueOf and Integer.parseInt, and
                // arg2 refines status 1. Both are copied into finals for the Runnable.
                final String updatetype = String.valueOf(msg.obj);
                final int arg1 = msg.arg2;
                this.post(new Runnable() {

                    @Override
                    public void run() {
                        if (null != updatetype && !"".equals(updatetype)) {
                            // Status 1 with arg2 1 reports an add and calls addOpCallBack on the
                            // registered search screens. arg2 0 reports a removal, and any other
                            // arg2 reports a failed change.
                            if (Integer.parseInt(updatetype) == 1) {

                                if (arg1 == 1) { // 成功
                                    Toast.makeText(
                                            context,
                                            context.getResources().getString(
                                                    R.string.stock_add_msg),
                                            Toast.LENGTH_SHORT).show();
                                    if (searchActivity != null)
                                        searchActivity.addOpCallBack();
                                    if (searchMainActivity != null)
                                        searchMainActivity.addOpCallBack();
                                } else if (arg1 == 0) { // 删除成功
                                    Toast.makeText(
                                            context,
                                            context.getResources().getString(
                                                    R.string.stock_cancel_msg),
                                            Toast.LENGTH_SHORT).show();
                                } else { // 修改自选股失败
                                    Toast.makeText(
                                            context,
                                            context.getResources().getString(
                                                    R.string.modify_fail),
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else if (Integer.parseInt(updatetype) == -2) {
                                // Statuses -2 and -3 each have their own add-error text. Any other
                                // status shows the generic failure text.
                                Toast.makeText(
                                        context,
                                        context.getResources()
                                                .getString(
                                                        R.string.optional_add_err),
                                        Toast.LENGTH_SHORT).show();
                            } else if (Integer.parseInt(updatetype) == -3) {
                                Toast.makeText(
                                        context,
                                        context.getResources()
                                                .getString(
                                                        R.string.optional_add_err_hk),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                // 操作失败
                                Toast.makeText(
                                        context,
                                        context.getResources().getString(
                                                R.string.stock_fall_msg),
                                        Toast.LENGTH_SHORT).show();
                            }
                            // Whatever non-empty status arrived, quoteFragment receives it through
                            // refeshOp with true, and the search list is told to redraw.
                            if (quoteFragment != null)
                                quoteFragment.refeshOp(
                                        Integer.parseInt(updatetype), true);
                            if (searchadapter != null) {
                                searchadapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
                break;
            case 29: // 获取同板块股票信息
                // The same-sector list is sorted like case 26 before it reaches
                // stockOptionalFragment.
                final ArrayList<Quote> sublist = parse.parseAreaJSON(hqRD
                        .getAnsBuf());
                this.post(new Runnable() {

                    public void run() {
                        if (stockOptionalFragment != null)
                            stockOptionalFragment.refeshView(StockUtils
                                    .sortCollection(sublist,
                                            2, 0));
                    }
                });
                break;
            case 30:// 个人中心登录
                // For ids 30, 31, 34, 160 and 301, obj is a User object. Case 30 passes it to the
                // login screen with false as the second argument.
                final User user = (User) msg.obj;
                this.post(new Runnable() {
                    public void run() {
                        personalCenterLoginActivity.loginDone(user, false);
                    }
                });
                break;
            case 31:
                final User deleteUser = (User) msg.obj;

                this.post(new Runnable() {
                    public void run() {
                        // The logout goes to StockUtils.logoutDone with the context only when no
                        // information screen is registered. A registered information screen
                        // handles it itself.
                        if (context != null
                                && personalInfomationActivity == null) {
                            StockUtils.logoutDone(context, deleteUser);
                        } else if (personalInfomationActivity != null) {
                            personalInfomationActivity.logoutDone(deleteUser);
                        }
                    }
                });
                break;
            case 32:
                final User obj = (User) msg.obj;
                this.post(new Runnable() {
                    public void run() {
                    }
                });
                break;

            case 33:
                final User objs = (User) msg.obj;
                this.post(new Runnable() {
                    public void run() {
                    }
                });
                break;
            case 34:// 登录
                final User tokenUser = (User) msg.obj;
                this.post(new Runnable() {
                    public void run() {
                        // launchActivity is told first. Then, with an application and a user, a
                        // visitor (is_visitor 1) only sees a long toast asking to log in again.
                        // Anyone else is stored through PersonalCenterApp.setUSER, announced by
                        // the account-change broadcast, and logged in to L2 by
                        // StockUtils.l2UserLogin.
                        if (launchActivity != null)
                            launchActivity.validateDone(tokenUser);
                        if ((upApplication != null) && (tokenUser != null)) {
                            if (tokenUser.getIs_visitor() == 1) {
                                Toast.makeText(upApplication, "请重新登录以便获取最新的权限...",
                                        Toast.LENGTH_LONG).show();
                            } else {
                                PersonalCenterApp.setUSER(upApplication,
                                        tokenUser);
                                upApplication
                                        .sendBroadcast(new Intent(
                                                "com.velrodor.upapp.UP_CHANGE_ACCOUNT"));
                                StockUtils.l2UserLogin(StockHelper.mRunnable,
                                        tokenUser);
                            }
                        }
                    }
                });
                break;
            case 35:// 发现界面配置查询
                // obj is passed on unchanged to the find screen, as case 39 does for the upgrade
                // screen.
                final Object findObj = msg.obj;
                this.post(new Runnable() {

                    public void run() {
                        if (findMainFragment != null)
                            findMainFragment.getConfigDone(findObj);
                    }
                });
                break;
            case 36://排行-个人股票
                final ArrayList<Quote> datalist = parse.parseCombSimpleJSON(hqRD.getAnsBuf());
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        volfragment.refeshview(datalist);
                    }
                });
                break;
            case 37://渤海
                final ArrayList<Quote> bohaiDatalist = parse.parseCombSimpleJSON(hqRD.getAnsBuf());
                this.post(new Runnable() {
                    public void run() {
                        if (stockBohaiLiveFragment != null) {

                        }
                        // Of the two fields tested here, only bohaiAllFragment receives the parsed
                        // prices.
                        if (bohaiAllFragment != null)
                            bohaiAllFragment.queryPriceInfoDone(bohaiDatalist);
                    }
                });
                break;
            case 38://板块股票排行多票
                final ArrayList<Quote> areasimplelist = parse.parseMultiJSON(hqRD.getAnsBuf());
                this.post(new Runnable() {
                    public void run() {
                        stockAreaFragment.refeshView(areasimplelist);
                    }
                });
                break;
            case 39:// 升级管理
                final Object upgradeObj = msg.obj;
                this.post(new Runnable() {

                    public void run() {
                        if (upgradeActivity != null)
                            upgradeActivity.getConfigDone(upgradeObj);
                    }
                });
                break;
            case 40:
                final ArrayList<Quote> bohaiDatalist2 = parse.parseCombSimpleJSON(hqRD.getAnsBuf());
                this.post(new Runnable() {
                    public void run() {
                        bohaiLiveDetailActivity.queryPriceInfoDone(bohaiDatalist2);
                    }
                });
                break;
            case 41:
                final ArrayList<Quote> dylist = parse.parseMultiJSON(hqRD
                        .getAnsBuf());
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        if (metalfragment != null)
                            metalfragment.refeshDYView(dylist);
                    }

                });
                break;
            case 42:
                final ArrayList<Quote> gdlist = parse.parseMultiJSON(hqRD
                        .getAnsBuf());
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        if (metalfragment != null)
                            metalfragment.refeshGDView(gdlist);
                    }
                });
                break;
            case 43:
            case 91:
                // Ids 43 and 91 share one dictionary parse. The Runnable routes by finalWhat: 43
                // goes to mStockTradeBaseActivity and 91 to tradeAssetFragment.
                final ArrayList<Dictionary> codes = parse
                        .parseDicJSON(hqRD.getAnsBuf());
                this.post(new Runnable() {
                    public void run() {
                        if (finalWhat == 43) {
                            if (mStockTradeBaseActivity != null) {
                                mStockTradeBaseActivity
                                        .queryDicDataDone(codes);
                            }
                        } else if (finalWhat == 91) {
                            if (tradeAssetFragment != null) {
                                tradeAssetFragment.queryDicDataDone(codes);
                            }
                        }
                    }
                });
                break;
            case 44:
                // Fund flow rows here and DDE rows in case 45 use different parsers, but both end
                // in fundFlowDetailFragment.reqFundFlowDone.
                final ArrayList<FundFlowEntity> fundFlows = parse
                        .parseFundFlowJSON(hqRD.getAnsBuf());
                this.post(new Runnable() {
                    public void run() {
                        fundFlowDetailFragment.reqFundFlowDone(fundFlows);
                    }
                });
                break;
            case 45:
                final ArrayList<FundFlowEntity> ddes = parse
                        .parseDDEJSON(hqRD.getAnsBuf());
                this.post(new Runnable() {
                    public void run() {
                        fundFlowDetailFragment.reqFundFlowDone(ddes);
                    }
                });
                break;
            case 47://历史dde
                // Historical DDE rows go to klinefragment. Case 115 uses the same parser for
                // zjlxFragment.
                final ArrayList<HistoryDdeEntity> hisDde = parse
                        .parseHisDdeJSON(hqRD.getAnsBuf());
                this.post(new Runnable() {
                    public void run() {
                        klinefragment.getHisDdeDone(hisDde);
                    }
                });
                break;
            case 461:
                // Case 461 feeds winAddFragment and case 460 feeds winFresFragment from the same
                // parseMultiDdeJSON.
                final ArrayList<MultiDdeEntity> addDde = parse.parseMultiDdeJSON(hqRD.getAnsBuf());
                this.post(new Runnable() {

                    public void run() {
                        winAddFragment.getDDEDone(addDde);
                    }
                });
                break;
            case 48:
                // The decoded text is printed to standard output and saved through
                // DataUtils.writeFile. No screen is updated.
                String str = FormatTransfer.bytesToString(hqRD
                        .getAnsBuf());
                System.out.println("str=" + str);
                DataUtils.writeFile(str);
                break;
            case 62:// 大连期货

                // Cases 62 to 66 all call futuresfragment.refreshView, and only the list is
                // passed, not the id it came from.
                final ArrayList<Quote> dllist = parse.parseCombSimpleJSON(hqRD
                        .getAnsBuf());
                this.post(new Runnable() {
                    public void run() {
                        if (futuresfragment != null)
                            futuresfragment.refreshView(dllist);
                    }
                });
                break;
            case 63: // 郑州期货
                final ArrayList<Quote> zzlist = parse.parseCombSimpleJSON(hqRD
                        .getAnsBuf());
                this.post(new Runnable() {
                    public void run() {
                        if (futuresfragment != null)
                            futuresfragment.refreshView(zzlist);
                    }
                });
                break;

            case 64:// 上海期货
                final ArrayList<Quote> sh2list = parse.parseCombSimpleJSON(hqRD
                        .getAnsBuf());
                this.post(new Runnable() {
                    public void run() {
                        if (futuresfragment != null)
                            futuresfragment.refreshView(sh2list);
                    }
                });
                break;

            case 65:// 金融期货
                final ArrayList<Quote> jrlist = parse.parseCombSimpleJSON(hqRD
                        .getAnsBuf());
                this.post(new Runnable() {
                    public void run() {
                        if (futuresfragment != null)
                            futuresfragment.refreshView(jrlist);
                    }
                });
                break;

            case 66:// 国际期货
                final ArrayList<Quote> outlist = parse.parseCombSimpleJSON(hqRD
                        .getAnsBuf());
                this.post(new Runnable() {
                    public void run() {
                        if (futuresfragment != null)
                            futuresfragment.refreshView(outlist);
                    }
                });
                break;
            case 70://中概股
                final ArrayList<Quote> zhonggailist = parse.parseMultiJSON(hqRD
                        .getAnsBuf());
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        zhongaiAdapter.setStocklists(zhonggailist);
                        zhongaiAdapter.notifyDataSetChanged();
                        StockUtils.setListViewHeight(zhongaiAdapter,
                                zhonggaiListview);
                    }

                });
                break;
            case 71:// 美股
                final ArrayList<Quote> usriselist = parse.parseMultiJSON(hqRD
                        .getAnsBuf());
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        usRiseAdapter.setStocklists(usriselist);
                        usRiseAdapter.notifyDataSetChanged();
                        StockUtils.setListViewHeight(usRiseAdapter,
                                usRiseListview);
                    }

                });
                break;
            case 72:
                final ArrayList<Quote> usfalllist = parse.parseMultiJSON(hqRD
                        .getAnsBuf());
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        usFallAdapter.setStocklists(usfalllist);
                        usFallAdapter.notifyDataSetChanged();
                        StockUtils.setListViewHeight(usFallAdapter,
                                usFallListview);
                    }

                });
                break;
            case 73:// 美股更新
                // The US market view gets the combined simple parse. Cases 71 and 72 fill its rise
                // and fall adapters separately.
                final ArrayList<Quote> usquotelist = parse
                        .parseCombSimpleJSON(hqRD.getAnsBuf());
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        usMarkstockfragment.refreshView(usquotelist);
                    }

                });
                break;
            case 74:// 自选
                // Case 74 sends fund flows to optionalNoDataFragment. Case 75 sends DDE rows from
                // parseOptionalDDEJSON to optionalDDEFragment, and case 82 sends fund rows from
                // parseOptionalFundJSON to optionalFundFragment.
                final ArrayList<FundFlowEntity> optionalFundFlows = parse
                        .parseFundFlowJSON(hqRD.getAnsBuf());
                this.post(new Runnable() {
                    public void run() {
                        optionalNoDataFragment.reqFundFlowDone(optionalFundFlows);
                    }
                });
                break;
            case 75:
                final ArrayList<FundFlowEntity> optionalddes = parse
                        .parseOptionalDDEJSON(hqRD.getAnsBuf());
                this.post(new Runnable() {
                    public void run() {
                        optionalDDEFragment.reqDDEDone(optionalddes);
                    }
                });
                break;
            case 77:// 港股
                final ArrayList<Quote> hklist = parse.parseMultiJSON(hqRD
                        .getAnsBuf());
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        hkAdapter.setStocklists(hklist);
                        hkAdapter.notifyDataSetChanged();
                        StockUtils.setListViewHeight(hkAdapter, hkListview);
                    }

                });
                break;
            case 78:
                final ArrayList<Quote> ahlist = parse.parseMultiJSON(hqRD
                        .getAnsBuf());
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        ahAdapter.setStocklists(ahlist);
                        ahAdapter.notifyDataSetChanged();
                        StockUtils.setListViewHeight(ahAdapter, ahListview);
                    }

                });
                break;
            case 79:
                if (hqRD.getAnsBuf() != null) {
                    final ArrayList<Quote> hkriselist = parse.parseMultiJSON(hqRD
                            .getAnsBuf());
                    this.post(new Runnable() {
                        @Override
                        public void run() {
                            hkRiseAdapter.setStocklists(hkriselist);
                            hkRiseAdapter.notifyDataSetChanged();
                            StockUtils.setListViewHeight(hkRiseAdapter, hkRiseListview);
                        }

                    });
                }

                break;
            case 80:
                final ArrayList<Quote> hkfalllist = parse.parseMultiJSON(hqRD
                        .getAnsBuf());
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        hkFallAdapter.setStocklists(hkfalllist);
                        hkFallAdapter.notifyDataSetChanged();
                        StockUtils.setListViewHeight(hkFallAdapter,
                                hkFallListview);
                    }

                });
                break;

            case 81:// 港股更新
                // The Hong Kong market view gets the combined simple parse. Cases 77, 79 and 80
                // fill its adapters separately.
                final ArrayList<Quote> hkquotelist = parse
                        .parseCombSimpleJSON(hqRD.getAnsBuf());
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        hkMarkstockfragment.refreshView(hkquotelist);
                    }

                });

                break;
            case 82:// 自选
                final ArrayList<FundFlowEntity> optionalFunds = parse
                        .parseOptionalFundJSON(hqRD.getAnsBuf());
                this.post(new Runnable() {
                    public void run() {
                        optionalFundFragment.reqFundDone(optionalFunds);
                    }
                });
                break;
            case 460:
                final ArrayList<MultiDdeEntity> fresDde = parse
                        .parseMultiDdeJSON(hqRD.getAnsBuf());
                this.post(new Runnable() {
                    public void run() {
                        winFresFragment.getDDEDone(fresDde);
                    }
                });
                break;
            case 801:// 形态
                // Cases 801 to 806 each send parseCombSimpleJSON quotes to one stock-picking
                // screen's getStockSimpleDone. The matching setter has to run before the request.
                final ArrayList<Quote> form = parse.parseCombSimpleJSON(hqRD
                        .getAnsBuf());
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        oneKeyChooseFormFragment.getStockSimpleDone(form);
                    }

                });
                break;
            case 802:// 个股
                final ArrayList<Quote> feature = parse
                        .parseCombSimpleJSON(hqRD.getAnsBuf());
                this.post(new Runnable() {
                    public void run() {
                        oneKeyChooseFeatureFragment.getStockSimpleDone(feature);
                    }
                });
                break;

            case 803:// 经典
                final ArrayList<Quote> classics = parse
                        .parseCombSimpleJSON(hqRD.getAnsBuf());
                this.post(new Runnable() {
                    public void run() {
                        oneKeyChooseClassicsFragment.getStockSimpleDone(classics);
                    }
                });
                break;

            case 804:// 用户
                final ArrayList<Quote> users = parse
                        .parseCombSimpleJSON(hqRD.getAnsBuf());
                this.post(new Runnable() {
                    public void run() {
                        oneKeyChooseUserFragment.getStockSimpleDone(users);
                    }
                });
                break;

            case 805:// 高手
                final ArrayList<Quote> master = parse
                        .parseCombSimpleJSON(hqRD.getAnsBuf());
                this.post(new Runnable() {
                    public void run() {
                        oneKeyChooseMasterFragment.getStockSimpleDone(master);
                    }
                });
                break;
            case 806://个股详情
                final ArrayList<Quote> oneKeyDetailStock = parse
                        .parseCombSimpleJSON(hqRD.getAnsBuf());
                this.post(new Runnable() {
                    public void run() {
                        oneKeyChooseDetailActivity.getStockSimpleDone(oneKeyDetailStock);
                    }
                });
                break;
            case 810:
                // Cases 810 to 812 follow the same pattern for the three harden screens.
                final ArrayList<Quote> sStock = parse.parseCombSimpleJSON(hqRD.getAnsBuf());
                this.post(new Runnable() {
                    public void run() {
                        hardenStrogeFragment.getStockSimpleDone(sStock);
                    }
                });
                break;
            case 811:
                final ArrayList<Quote> rStock = parse.parseCombSimpleJSON(hqRD.getAnsBuf());
                this.post(new Runnable() {
                    public void run() {
                        hardenRunFragment.getStockSimpleDone(rStock);
                    }
                });
                break;
            case 812:
                final ArrayList<Quote> hStock = parse.parseCombSimpleJSON(hqRD.getAnsBuf());
                this.post(new Runnable() {
                    public void run() {
                        hardenHardenFragment.getStockSimpleDone(hStock);
                    }
                });
                break;
            case 820:
                // Unlike cases 810 to 812, the stub screens in cases 820 to 823 parse with
                // parseCombJSON and 4202.
                final ArrayList<Quote> hadStock = parse.parseCombJSON(hqRD.getAnsBuf(),4202);
                this.post(new Runnable() {
                    public void run() {
                        stubHadFragment.getStockSimpleDone(hadStock);
                    }
                });
                break;
            case 821:
                final ArrayList<Quote> strongStock = parse.parseCombJSON(hqRD.getAnsBuf(),4202);
                this.post(new Runnable() {
                    public void run() {
                        stubStrongFragment.getStockSimpleDone(strongStock);
                    }
                });
                break;
            case 822:
                final ArrayList<Quote> fundStock = parse.parseCombJSON(hqRD.getAnsBuf(),4202);
                this.post(new Runnable() {
                    public void run() {
                        stubFundFragment.getStockSimpleDone(fundStock);
                    }
                });
                break;
            case 823:
                final ArrayList<Quote> huntStock = parse.parseCombJSON(hqRD.getAnsBuf(),4202);
                this.post(new Runnable() {
                    public void run() {
                        stubHuntFragment.getStockSimpleDone(huntStock);
                    }
                });
                break;
            case 830:// B点操作选股
                // Cases 830 to 832 deliver combined simple quotes to the three trade stock-pool
                // screens.
                final ArrayList<Quote> bStock = parse
                        .parseCombSimpleJSON(hqRD.getAnsBuf());
                this.post(new Runnable() {
                    public void run() {
                        tradeBPointFragment.getStockSimpleDone(bStock);
                    }
                });
                break;
            case 831:// 五星连珠
                final ArrayList<Quote> starStock = parse
                        .parseCombSimpleJSON(hqRD.getAnsBuf());
                this.post(new Runnable() {
                    public void run() {
                        tradeFiveFragment.getStockSimpleDone(starStock);
                    }
                });
                break;
            case 832:
                final ArrayList<Quote> sbStock = parse
                        .parseCombSimpleJSON(hqRD.getAnsBuf());
                this.post(new Runnable() {
                    public void run() {
                        tradeSBFragment.getStockSimpleDone(sbStock);
                    }
                });
                break;
            case 840:
                // winFresFragment and winAddFragment also get DDE rows, through cases 460 and 461.
                final ArrayList<Quote> fresStock = parse.parseCombSimpleJSON(hqRD.getAnsBuf());
                this.post(new Runnable() {
                    public void run() {
                        winFresFragment.getStockSimpleDone(fresStock);
                    }
                });
                break;
            case 841://增量
                final ArrayList<Quote> addStock = parse.parseCombSimpleJSON(hqRD.getAnsBuf());
                this.post(new Runnable() {
                    public void run() {
                        winAddFragment.getStockSimpleDone(addStock);
                    }
                });
                break;

            case 850:
                // l2Activity also receives tractor, top bill and cancel bill lists through cases
                // 4402, 4404 and 4406.
                final ArrayList<Quote> l2 = parse.parseCombSimpleJSON(hqRD.getAnsBuf());
                this.post(new Runnable() {
                    public void run() {
                        l2Activity.getStockSimpleDone(l2);
                    }
                });
                break;
            case 851:
                final ArrayList<Quote> attackStock = parse.parseCombSimpleJSON(hqRD.getAnsBuf());
                this.post(new Runnable() {
                    public void run() {
                        eyeAttackFragment.getStockSimpleDone(attackStock);
                    }
                });
                break;
            case 852:
                final ArrayList<Quote> retreatStock = parse.parseCombSimpleJSON(hqRD.getAnsBuf());
                this.post(new Runnable() {
                    public void run() {
                        eyeRetreatFragment.getStockSimpleDone(retreatStock);
                    }
                });
                break;
            case 853://资金淘金
                final ArrayList<Quote> goldStock = parse.parseCombSimpleJSON(hqRD.getAnsBuf());
                this.post(new Runnable() {
                    public void run() {
                        fundGoldFragment.getStockSimpleDone(goldStock);
                    }
                });
                break;
            case 854:
                final ArrayList<Quote> dieStock = parse.parseCombSimpleJSON(hqRD.getAnsBuf());
                this.post(new Runnable() {
                    public void run() {
                        fundDieFragment.getStockSimpleDone(dieStock);
                    }

                });
                break;
            case 855:
                final ArrayList<Quote> upStock = parse.parseCombSimpleJSON(hqRD.getAnsBuf());
                this.post(new Runnable() {
                    public void run() {
                        lightUpFragment.getStockSimpleDone(upStock);
                    }
                });
                break;
            case 856:
                final ArrayList<Quote> diveStock = parse.parseCombSimpleJSON(hqRD.getAnsBuf());
                this.post(new Runnable() {
                    public void run() {
                        lightDiveFragment.getStockSimpleDone(diveStock);
                    }

                });
                break;
            case 860://拖拉机
                // List and detail screens use paired parsers: 860 and 861 for tractor data, 862
                // and 863 for top bills, and 864 and 865 for cancel bills. The list parsers are
                // reused by cases 4402, 4404 and 4406.
                final ArrayList<L2TractorBean> tractorAct = parse.parseTractorJSON(hqRD.getAnsBuf());
                this.post(new Runnable() {
                    public void run() {
                        l2TractorActivity.getTractorDone(tractorAct);
                    }
                });
                break;
            case 861://拖拉机详情
                final ArrayList<L2TractorDetailBean> tractorDAct = parse.parseTractorDetailJSON(hqRD.getAnsBuf());
                this.post(new Runnable() {
                    public void run() {
                        l2TractorDetailActivity.getTractorDetailDone(tractorDAct);
                    }
                });
                break;
            case 862://最强单子
                final ArrayList<L2TopBillBean> topAct = parse.parseTopBillJSON(hqRD.getAnsBuf());
                this.post(new Runnable() {
                    public void run() {
                        l2TopBillActivity.getTopBillDone(topAct);
                    }
                });
                break;
            case 863://最强单子详情
                final ArrayList<L2TopBillDetailBean> topD = parse.parseTopBillDetailJSON(hqRD.getAnsBuf());
                this.post(new Runnable() {
                    public void run() {
                        l2TopBillDetailActivity.getTopBillDetailDone(topD);
                    }
                });
                break;
            case 864://最强撤单
                final ArrayList<L2CancelBillBean> cancelAct = parse.parseCancelBillJSON(hqRD.getAnsBuf());
                this.post(new Runnable() {
                    public void run() {
                        l2CancelBillActivity.getCancelBillDone(cancelAct);
                    }
                });
                break;
            case 865://最强撤单详情
                final ArrayList<L2CancelBillDetailBean> cancelD = parse.parseCancelBillDetailJSON(hqRD.getAnsBuf());
                this.post(new Runnable() {
                    public void run() {
                        L2CancelBillDetailActivity.getCancelBillDetailDone(cancelD);
                    }
                });
                break;
            case 1001:
                // Bars for the L2 screens come straight from Parse9506, without setMlist and
                // without touching klineCache or the KLineChart flags.
                final ArrayList<KLineEntity> eyeKLine = (ArrayList<KLineEntity>) Parse9506.getInstance().parseData(hqRD.getAnsBuf());
                this.post(new Runnable() {
                    public void run() {
                        if (l2BaseFragmentActivity != null)
                            l2BaseFragmentActivity.getKLineDone(eyeKLine);
                    }
                });
                break;
            case 1002://战法策略k线
                final ArrayList<KLineEntity> tackline = (ArrayList<KLineEntity>) Parse9506.getInstance().parseData(hqRD.getAnsBuf());
                this.post(new Runnable() {
                    public void run() {
                        if (l2TacticsActivity != null)
                            l2TacticsActivity.getKLineDone(tackline);
                    }
                });
                break;
            case 4402:
                final ArrayList<L2TractorBean> tractor = parse.parseTractorJSON(hqRD.getAnsBuf());
                this.post(new Runnable() {
                    public void run() {
                        l2Activity.getTractorDone(tractor);
                    }
                });
                break;
            case 4404:
                final ArrayList<L2TopBillBean> top = parse.parseTopBillJSON(hqRD.getAnsBuf());
                this.post(new Runnable() {
                    public void run() {
                        l2Activity.getTopBillDone(top);
                    }
                });
                break;
            case 4406:
                final ArrayList<L2CancelBillBean> cancel = parse.parseCancelBillJSON(hqRD.getAnsBuf());
                this.post(new Runnable() {
                    public void run() {
                        l2Activity.getCancelBillDone(cancel);
                    }
                });
                break;
            case 89:// 大盘指数
                // Cases 89 and 92 parse identically and both refresh stockindexlistactivity.
                final ArrayList<Quote> dplist = parse.parseCombJSON(hqRD.getAnsBuf(), 4202);
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        if (stockindexlistactivity != null)
                            stockindexlistactivity.refeshView(dplist);
                    }

                });
                break;
            case 92:// 大盘指数
                final ArrayList<Quote> globallist = parse.parseCombJSON(hqRD.getAnsBuf(), 4202);
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        if (stockindexlistactivity != null)
                            stockindexlistactivity.refeshView(globallist);
                    }

                });
                break;
            case 86:
                // Case 86 uses parseCombJSON with 4400, and case 87 uses parseMultiJSON. Both
                // refresh stockHKListactivity.
                final ArrayList<Quote> hktlist = parse.parseCombJSON(hqRD
                        .getAnsBuf(), 4400);
                this.post(new Runnable() {
                    public void run() {
                        stockHKListactivity.refeshView(hktlist);
                    }

                });
                break;
            case 87:
                final ArrayList<Quote> hktSimpleList = parse.parseMultiJSON(hqRD.getAnsBuf());
                this.post(new Runnable() {
                    public void run() {
                        stockHKListactivity.refeshView(hktSimpleList);
                    }

                });
                break;
            case 88:
                final ArrayList<AHQuote> ahList = parse
                        .parseAHJSON(hqRD.getAnsBuf());
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        stockAHListactivity.refeshView(ahList);
                    }
                });
                break;
            case 90:
                try {
                    // The server time text is parsed together with the context, and DataParse
                    // handles the result. Nothing is posted, and a parse error is only logged.
                    parse.parseTimeJSON(FormatTransfer.bytesToString(hqRD
                            .getAnsBuf()), context);
                } catch (Exception e) {
                    LogUtils.d("时间解析异常...", e);
                }
                break;
            case 93:
                final ArrayList<Quote> advicelist = parse.parseCombSimpleJSON(hqRD.getAnsBuf());
                this.post(new Runnable() {

                    @Override
                    public void run() {
                        mStockAdviceActivity.refeshview(advicelist);
                    }
                });
                break;
            case 94:
                // Only the first parsed quote reaches tenstallfragment. An empty list or an
                // unregistered fragment throws inside the Runnable, where the exception is
                // printed.
                final ArrayList<Quote> tenstalllist = parse.parseTenStallJSON(FormatTransfer.bytesToString(hqRD
                        .getAnsBuf()));
                this.post(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            tenstallfragment.refeshView(tenstalllist.get(0));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                });
                break;
            case 95:
                // Cases 95 to 97 decode text replies and catch exceptions inside their Runnables,
                // so a failing screen update stays inside the posted task.
                final MultiStall multistall = parse.parseStallMultiJSON(FormatTransfer.bytesToString(hqRD
                        .getAnsBuf()));
                this.post(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            l2stallmultiactivity.refeshView(multistall);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                });
                break;
            case 96:
                final ArrayList<BsStackEntity> bsstacklist = parse.parseBSStackJSON(FormatTransfer.bytesToString(hqRD
                        .getAnsBuf()));
                this.post(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            l2stackfragment.refeshView(bsstacklist);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                });
                break;
            case 97:
                final ArrayList<TradeDetailEntity> detaillist = parse.parseTradeDetailJSON(FormatTransfer.bytesToString(hqRD
                        .getAnsBuf()));
                this.post(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            l2tradelistfragment.refeshView(detaillist);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                });
                break;

            case 98:// l2用户登录
                // A successful L2 login needs no further action. Only a failure leads to a retry.
                boolean l2Result = parse.parseL2UserLoginJSON(FormatTransfer.bytesToString(hqRD
                        .getAnsBuf()));
                if (!l2Result) {//失败，尝试登录
                    User l2user = PersonalCenterApp.getUSER();
                    // A retry is attempted only for a stored user that has a uid and isVip 1.
                    if (l2user != null && l2user.getUid() != null
                            && l2user.getIsVip() == 1) {
                        // login_count limits retries. Counts 0 to 3 each call l2login and
                        // increment, so four failures in a row send four retries. The fifth
                        // failure finds 4, resets the count to 0 without retrying, and the cycle
                        // starts again.
                        if (StockHelper.login_count > 3) {
                            StockHelper.login_count = 0;
                        } else {
                            StockHelper.client.l2login();
                            StockHelper.login_count++;
                        }
                    }
                }
                break;

            case 99:
                try {
                    final ArrayList<Quote> infoquotelist = parse.parseCombSimpleJSON(hqRD.getAnsBuf());
                    // change and dval are recomputed before posting: now 10.5 with close 10 gives
                    // change 5.0 and dval 0.5. A close of 0 sets change and now to 0 and leaves
                    // dval as parsed, so no percentage is taken against zero.
                    for (Quote quote : infoquotelist) {
                        float tclose = quote.getClose();
                        if (tclose == 0) {
                            quote.setChange(0.0f);
                            quote.setNow(0.0f);
                            continue;
                        }
                        quote.setChange((quote.getNow()
                                - tclose) / tclose * 100);
                        quote.setDval(quote.getNow() - tclose);
                    }
                    this.post(new Runnable() {
                        public void run() {
                            themedetailactivity
                                    .queryThemeMarketDone(infoquotelist);
                        }

                    });
                } catch (Exception ex) {

                    ex.printStackTrace();
                }
                break;

            case 100:
                try {
                    final ArrayList<Quote> webquotelist = parse.parseCombSimpleJSON(hqRD.getAnsBuf());

                    this.post(new Runnable() {
                        public void run() {
                            stockwebactivity.queryDone(webquotelist);
                        }

                    });
                } catch (Exception ex) {

                    ex.printStackTrace();
                }
                break;
            case 102:
                try {
                    final ArrayList<Quote> metalquotelist = parse.parseCombSimpleJSON(hqRD.getAnsBuf());

                    this.post(new Runnable() {
                        public void run() {
                            // An empty list sends null to the calendar screen. Otherwise it gets
                            // only the first quote.
                            economiccalendaactivity.queryDone(metalquotelist.isEmpty() ? null : metalquotelist.get(0));
                        }

                    });
                } catch (Exception ex) {

                    ex.printStackTrace();
                }
                break;
            case 103:
                try {
                    final ArrayList<Quote> ymsquotelist = parse.parseCombSimpleJSON(hqRD.getAnsBuf());

                    this.post(new Runnable() {
                        public void run() {

                            ymspositionfragment.queryDone(ymsquotelist);

                        }

                    });
                } catch (Exception ex) {

                    ex.printStackTrace();
                }
                break;
            case 104:
                try {
                    // Case 104 goes to childhkstockfragment, while case 81 goes to
                    // hkMarkstockfragment.
                    final ArrayList<Quote> hk2quotelist = parse.parseCombSimpleJSON(hqRD.getAnsBuf());

                    this.post(new Runnable() {
                        public void run() {
                            childhkstockfragment.refreshView(hk2quotelist);

                        }

                    });
                } catch (Exception ex) {

                    ex.printStackTrace();
                }
                break;
            case 105:
                try {
                    // Cases 105 and 106 end in childindexfragment.queryDone, and cases 107 and 108
                    // in queryDone2.
                    final ArrayList<Quote> global1quotelist = parse.parseCombSimpleJSON(hqRD.getAnsBuf());

                    this.post(new Runnable() {
                        public void run() {
                            childindexfragment.queryDone(global1quotelist);

                        }

                    });
                } catch (Exception ex) {

                    ex.printStackTrace();
                }
                break;
            case 106:
                try {
                    final ArrayList<Quote> global2quotelist = parse.parseCombSimpleJSON(hqRD.getAnsBuf());

                    this.post(new Runnable() {
                        public void run() {
                            childindexfragment.queryDone(global2quotelist);

                        }

                    });
                } catch (Exception ex) {

                    ex.printStackTrace();
                }
                break;
            case 107:
                try {
                    final ArrayList<Quote> global3quotelist = parse.parseCombSimpleJSON(hqRD.getAnsBuf());

                    this.post(new Runnable() {
                        public void run() {
                            childindexfragment.queryDone2(global3quotelist);

                        }

                    });
                } catch (Exception ex) {

                    ex.printStackTrace();
                }
                break;
            case 108:
                try {
                    final ArrayList<Quote> global4quotelist = parse.parseCombSimpleJSON(hqRD.getAnsBuf());

                    this.post(new Runnable() {
                        public void run() {
                            childindexfragment.queryDone2(global4quotelist);

                        }

                    });
                } catch (Exception ex) {

                    ex.printStackTrace();
                }
                break;
            case 109://操作自选股
                try {
                    final ArrayList<Quote> opQlist = parse.parseCombSimpleJSON(hqRD.getAnsBuf());
                    // The optional-list update runs on a new Thread rather than on this Handler.
                    // It uses only the first parsed quote, and reads updateType and isShowToast
                    // when that thread runs.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                OptionalOperation.updateOptional(context,
                                        opQlist.get(0), updateType,
                                        isShowToast);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();

                } catch (Exception ex) {

                    ex.printStackTrace();
                }
                break;
            case 110:
                try {
                    final ArrayList<Quote> warnlist = parse.parseCombSimpleJSON(hqRD.getAnsBuf());

                    this.post(new Runnable() {
                        public void run() {
                            warningmanageractivity.queryDone(warnlist);

                        }

                    });
                } catch (Exception ex) {

                    ex.printStackTrace();
                }
                break;
            case 111:
                final ArrayList<Quote> warnSlist = parse.parseCombSimpleJSON(hqRD.getAnsBuf());

                this.post(new Runnable() {
                    public void run() {
                        try {
                            // An empty list makes get(0) throw. The exception is caught and
                            // printed inside the Runnable.
                            warningsettingactivity.queryDone(warnSlist.get(0));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                });
                break;
            case 112:
                try {
                    // arg2, already matched against the reply's assist id, is forwarded to
                    // tacticsFragment with the quotes. The parse uses Parse9502 as case 2 does,
                    // but without case 2's count check.
                    final int finalArg2 = msg.arg2;
                    final ArrayList<Quote> tacticslist = (ArrayList<Quote>) Parse9502.getInstance().parseData(hqRD.getAnsBuf());
                    this.post(new Runnable() {
                        public void run() {
                            tacticsFragment.reqMarketDone(tacticslist, finalArg2);
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 113:
                try {

                    // Cases 113 and 114 parse the same capital text. Case 113 feeds
                    // capitalfragment and case 114 feeds zjlxFragment, each only when registered.
                    CapitalEntity capitalentity = parse.parseCapital(FormatTransfer
                            .bytesToString(hqRD.getAnsBuf()));
                    final CapitalEntity entity = capitalentity;
                    this.post(new Runnable() {
                        public void run() {
                            if (capitalfragment != null) {
                                capitalfragment.queryDataDone(entity);
                            }
                        }
                    });

                } catch (Exception ex) {

                    ex.printStackTrace();
                }
                break;
            case 114:
                try {
                    CapitalEntity capitalentity = parse.parseCapital(FormatTransfer
                            .bytesToString(hqRD.getAnsBuf()));
                    final CapitalEntity finalcapitalentity = capitalentity;
                    this.post(new Runnable() {
                        public void run() {
                            if (zjlxFragment != null) {
                                zjlxFragment.queryDataDone(finalcapitalentity);
                            }
                        }
                    });

                } catch (Exception ex) {

                    ex.printStackTrace();
                }
                break;
            case 115:
                try {
                    final ArrayList<HistoryDdeEntity> zjlist = parse
                            .parseHisDdeJSON(hqRD.getAnsBuf());
                    this.post(new Runnable() {
                        public void run() {
                            if (zjlxFragment != null) {
                                zjlxFragment.queryHisDataDone(zjlist);
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 160:
                // Cases 160 and 301 deliver a User to the base and registration screens'
                // loginDone, each only when registered.
                final User user2 = (User) msg.obj;
                this.post(new Runnable() {
                    public void run() {
                        if (personalCenterBaseActivity != null)
                            personalCenterBaseActivity.loginDone(user2);
                    }
                });
                break;

            case 301:
                final User user1 = (User) msg.obj;
                this.post(new Runnable() {
                    public void run() {
                        if (personalCenterRegistActivity != null)
                            personalCenterRegistActivity.loginDone(user1);
                    }
                });
                break;
            case 471:
                final ArrayList<HistoryDdeOther> hisDdeOther = parse
                        .parseHisDdeJSONOther(hqRD.getAnsBuf());
                this.post(new Runnable() {
                    public void run() {
                        // The extra DDE rows reach klinefragment only while StockHelper.K_TYPE is
                        // 4, 5 or 6.
                        if ((StockHelper.K_TYPE == 4
                                || StockHelper.K_TYPE == 5 || StockHelper.K_TYPE == 6)
                                && klinefragment != null)
                            klinefragment.getKHisDdeDoneOther(hisDdeOther);
                        // When StockHelper.currentTab is 0, the same rows also go to the line
                        // fragment of the StockActivity that hosts quoteFragment.
                        if (StockHelper.currentTab == 0 && quoteFragment != null) {
                            StockActivity mActivity = (StockActivity) quoteFragment
                                    .getActivity();
                            if (mActivity != null) {
                                if (mActivity.getLineFragment() != null)
                                    mActivity.getLineFragment().getHisDdeDoneOther(
                                            hisDdeOther);
                            }
                        }
                    }
                });
                break;
            default:
                break;
        }// End Switch
    }

    private int perVol = 0;
    /**
     * Last turnover seen by the tab 2 and 3 branch of case 2 for grouptype 0 and 5. It stays 0
     * until the first such quote.
     */
    private double amountVol = 0;
    /**
     * Builds a flat bar whose open, high, low and close all equal now, placed range minutes after
     * minute: minute 570 with range 5 gives 575. Volume and date are left to the caller.
     */
    private KLineEntity newKentity(float now, int minute, int range) {
        KLineEntity nEntity = new KLineEntity();
        nEntity.setMinute(minute + range);
        nEntity.setClose(now);
        nEntity.setHigh(now);
        nEntity.setLow(now);
        nEntity.setOpen(now);
        return nEntity;
    }

    /**
     * Written only by case 1, and kept from one message to the next.
     */
    private ArrayList<KLineEntity> klineCache = null;
    private boolean frefresh = false;
    public boolean refeshChart = false;
    private boolean nflag = true;
    /**
     * Patches the last minute bar from the live quote. The quote's volume is a running total, so
     * the bar's share is that total minus the volume of today's earlier bars. nflag makes the num
     * == 0 append happen once: it is cleared after appending and set again by the next negative
     * num. val is the bar span in minutes.
     */
    private void upKview(ArrayList<KLineEntity> beans, int num, int val,
                         float now, KLineEntity lastentity,int grouptype) {
        // 叠加成交量总和
        long sumvol = 0;
        // Sums today's volume over every bar except the last. A bar counts when its kdate equals
        // DataUtils.getMDstr(), so bars from earlier days add nothing.
        for (KLineEntity entity : beans.subList(0, beans.size() - 1)) {
            if (DataUtils.getMDstr().equals(entity.getKdate()))
                sumvol += entity.getVolume();
        }
        // On the boundary a new bar is appended. Its minute is the last bar's minute plus val.
        // Its volume is what the running total has beyond today's earlier bars and the last bar.
        if (num == 0 && nflag) {
            // The new bar is placed from lastentity's minute as it stands, so it follows that bar
            // by exactly val minutes.
            KLineEntity newEntity = newKentity(now, lastentity.getMinute(), val);
            // Grouptype 1 divides the running total by 100, grouptype 0, 2, 4, 5, 7 and 8 use it
            // as is, and the rest multiply it by 100. For grouptype 4, a total of 12000 with
            // sumvol 9000 and a last bar of 2000 gives 1000.
            if(grouptype==1){
                newEntity.setVolume(quoteFragment.quote.getVolume()/100-sumvol-lastentity.getVolume());
            }else if(grouptype==5||grouptype==0||grouptype==4||grouptype==2||grouptype==7||grouptype==8){
                newEntity.setVolume(quoteFragment.quote.getVolume()-sumvol-lastentity.getVolume());
            }else{
                newEntity.setVolume(quoteFragment.quote.getVolume()*100-sumvol-lastentity.getVolume());
            }
            newEntity.setKdate(DataUtils.getMDstr());
            // Adding at the end and removing the first bean keeps the list length unchanged.
            beans.add(newEntity);
            beans.remove(0);
            nflag = false;
            klinefragment.klineview.setBeans(beans);
            klinefragment.klineview.postInvalidate();
        } else if (num < 0) {
            nflag = true;
            boolean flag = false;
            // Inside the current bar, the price only widens high and low. Open and close are not
            // changed in this branch.
            if (now > lastentity.getHigh()) {
                flag = true;
                lastentity.setHigh(now);
            }
            if (now < lastentity.getLow()) {
                flag = true;
                lastentity.setLow(now);
            }
            // Here grouptype 1 divides the total by 100 before subtracting. For example, total
            // 500000 and sumvol 4000 give 500000 / 100 - 4000 = 1000.
            if(grouptype==1){
                if(quoteFragment.quote.getVolume()/100-sumvol>0){
                    flag = true;
                    lastentity.setVolume(quoteFragment.quote.getVolume()/100-sumvol);
                }
            }else if(grouptype==5||grouptype==0||grouptype==4||grouptype==2||grouptype==7||grouptype==8){
                // When the total does not exceed sumvol, the bar's volume stays as it was.
                if(quoteFragment.quote.getVolume()-sumvol>0){
                    flag = true;
                    lastentity.setVolume(quoteFragment.quote.getVolume()-sumvol);
                }
            }else{
                if(quoteFragment.quote.getVolume()*100-sumvol>0){
                    flag = true;
                    lastentity.setVolume(quoteFragment.quote.getVolume()*100-sumvol);
                }
            }
            // The view is given the beans and redrawn only when high, low or volume changed.
            if (flag) {
                klinefragment.klineview.setBeans(beans);
                klinefragment.klineview.postInvalidate();
            }
        } else {
            // Reached when num is positive, or when num is zero but the append already happened.
            // The chart then reloads through klinefragment.reqdata().
            klinefragment.reqdata();
        }

    }
}
