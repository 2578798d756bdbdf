/*
 * Runs one trade or quote request off the caller's thread, configured entirely through the setters
 * before run() is called. run() fills a pooled Message with a sequence number in arg1, a random
 * four-digit value in arg2 and the request result in obj. It then dispatches on REQ_TAG: most tags
 * go to the shared TradeSocketClient singleton, while 160, 200 and 201 go to the injected
 * SocClient. Only the non-quote tags hand the Message to the trade handler. Most tags read req,
 * tags 21, 30 and 32 also read publickey, and the quote tags read socClient, str and wantnum.
 */
package com.velrodor.stocktrade.data;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.velrodor.data.SocClient;
import com.velrodor.stocktrade.entity.ClientReq;
import com.velrodor.stocktrade.util.TradeHelper;
import com.velrodor.util.DataUtils;

import java.security.PublicKey;

public class TradeRunnable implements Runnable, TradeHelper {

  /**
   * Selects the request in run(); if it is never set it stays 0, which builds the money request.
   */
  private int REQ_TAG;
  /**
   * Comes from TradeHandler.getInstance(context); run() skips delivery if it is null.
   */
  private Handler mHandler;
  /**
   * Used only by tags 160, 200 and 201, so it must be set before run() with those tags.
   */
  private SocClient socClient;
  private String str;
  /**
   * Narrowed to short for tag 160, so values above 32767 wrap, e.g. 40000 becomes -25536.
   */
  private int wantnum;
  private ClientReq req;
  /**
   * Read only by the client-verify tags 21, 30 and 32.
   */
  private PublicKey publickey;
  private String TAG = "TradeRunnable";

  public TradeRunnable(Context context) {
    mHandler = TradeHandler.getInstance(context);
  }

  public void setPublickey(PublicKey publickey) {
    this.publickey = publickey;
  }

  public void setSocClient(SocClient s) {
    this.socClient = s;
  }

  public void setStr(String str) {
    this.str = str;
  }

  public void setWantnum(int wantnum) {
    this.wantnum = wantnum;
  }

  public void setReq(ClientReq req) {
    this.req = req;
  }

  public void setREQ_TAG(int REQ_TAG) {
    this.REQ_TAG = REQ_TAG;
  }

  @Override
  public void run() {
    // Every trade tag shares this one socket client instance.
    TradeSocketClient clientTradeSoc = TradeSocketClient.getInstance();
    Message msg = Message.obtain();

    // quote requests (160, 200, 201) use the tag itself as sequence number
    if (REQ_TAG == 200 || REQ_TAG == 201 || REQ_TAG == 160) {
      msg.arg1 = REQ_TAG;
    } else {
      // Non-quote tags take their sequence number from DataUtils.getConstCount().
      msg.arg1 = DataUtils.getConstCount();
    }
    // Math.random() is in [0,1), so the cast gives 1000..9999; for example 0.5 gives 5500.
    msg.arg2 = (int) (Math.random() * 9000 + 1000);

    // Several tags share one builder, e.g. 0 and 33 both build the money request; an unlisted tag
    // leaves obj null.
    switch (REQ_TAG) {
      case 0:
      case 33:
        msg.obj = clientTradeSoc.reqMoneyJSON(msg.arg1, msg.arg2, req);
        break;
      case 1:
      case 34:
        msg.obj = clientTradeSoc.reqHoldingJSON(msg.arg1, msg.arg2, req);
        break;
      case 2:
        msg.obj = clientTradeSoc.reqGetDataJSON(msg.arg1, msg.arg2, req);
        break;
      case 3:
      case 40:
        msg.obj = clientTradeSoc.reqTradeMaxNumJSON(msg.arg1, msg.arg2, req);
        break;
      case 4:
        msg.obj = clientTradeSoc.reqHisOrderJSON(msg.arg1, msg.arg2, req);
        break;
      case 5:
        msg.obj = clientTradeSoc.reqHisTradeJSON(msg.arg1, msg.arg2, req);
        break;
      case 6:
        msg.obj = clientTradeSoc.reqTransferJSON(msg.arg1, msg.arg2, req);
        break;
      case 7:
        msg.obj = clientTradeSoc.reqBillJSON(msg.arg1, msg.arg2, req);
        break;
      case 8:
        msg.obj = clientTradeSoc.reqChangePwdJSON(msg.arg1, msg.arg2, req);
        break;
      case 9:
        msg.obj = clientTradeSoc.reqZJPWDJSON(msg.arg1, msg.arg2, req);
        break;
      case 10:
        msg.obj = clientTradeSoc.reqTransFundJSON(msg.arg1, msg.arg2, req);
        break;
      case 11:
        msg.obj = clientTradeSoc.reqAccBalanceJSON(msg.arg1, msg.arg2, req);
        break;
      case 12:
        msg.obj = clientTradeSoc.reqDayOrderJSON(msg.arg1, msg.arg2, req);
        break;
      case 13:
        msg.obj = clientTradeSoc.reqCancelOrderJSON(msg.arg1, msg.arg2, req);
        break;
      case 14:
        // Tag 14 opens the connection instead of building a request, and the connect result
        // becomes obj.
        msg.obj = TradeSocketClient.getInstance().connect();
        break;
      case 19:
        msg.obj = clientTradeSoc.reqHoldingJSON(msg.arg1, msg.arg2, req);
        break;
      case 21:
      case 30:
      case 32:
        msg.obj = clientTradeSoc.reqClientVerifyJSON(msg.arg1, msg.arg2, req, publickey);
        break;
      case 22:
      case 38:
        msg.obj = clientTradeSoc.reqBuySellJSON(msg.arg1, msg.arg2, req);
        break;
      case 23:
        msg.obj = clientTradeSoc.reqDayOrderJSON(msg.arg1, msg.arg2, req);
        break;
      case 24:
        msg.obj = clientTradeSoc.reqDayTradeJSON(msg.arg1, msg.arg2, req);
        break;
      case 25:
      case 41:
        msg.obj = clientTradeSoc.reqShareholderJSON(msg.arg1, msg.arg2, req);
        break;
      case 26:
        msg.obj = clientTradeSoc.reqBankAccJSON(msg.arg1, msg.arg2, req);
        break;
      case 27:
      case 29:
      case 31:
        // The certificate request is built without req.
        msg.obj = clientTradeSoc.reqCertJSON(msg.arg1, msg.arg2);
        break;
      case 28:
        msg.obj = clientTradeSoc.reqDOJSON(msg.arg1, msg.arg2, req);
        break;
      case 35:
        msg.obj = clientTradeSoc.reqApplyJSON(msg.arg1, msg.arg2, req);
        break;
      case 36:
        msg.obj = clientTradeSoc.reqAssignNoJSON(msg.arg1, msg.arg2, req);
        break;
      case 37:
        msg.obj = clientTradeSoc.reqApplyLimitJSON(msg.arg1, msg.arg2, req);
        break;
      case 160:
        // The return value is not kept, so obj stays null for this tag.
        socClient.reqCombSimpleJSON(msg.arg1, msg.arg2, str, (short) wantnum);
        break;
      case 200:
        socClient.reqCombJSON(msg.arg1, msg.arg2, str, (short) 1);
        break;
      case 201:
        msg.what = 201;
        msg.obj = socClient.reqSearchJSON(msg.arg1, msg.arg2, str, 20);
        break;
      // Unknown tags fall through with obj null but are still delivered to the handler below.
      default:
        break;
    }
    // Set after the switch so that the handler can match obj to the request type.
    msg.what = REQ_TAG;
    // quote requests are answered through SocClient, not the trade handler
    if (REQ_TAG != 160 && REQ_TAG != 200 && REQ_TAG != 201) {

      if (mHandler != null) {
        // Called directly, so the handler runs synchronously on the thread executing run(), not
        // queued on its Looper.
        mHandler.handleMessage(msg);
      }
    }
  }
}
