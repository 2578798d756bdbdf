/*
 * The state here is the bank list, the direction tab index and three input fields. onCreate sends
 * an empty TransferRequest whose answer fills the bank list, and OK sends a filled one. Both
 * answers arrive in onResponse, which tells them apart by whether amount is null. The bank picker
 * gets the list and the shown bank as extras and returns its choice in the "info" extra.
 */
package lthj.exchangestock.trade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import lthj.exchangestock.common.view.TextTabView;
import lthj.exchangestock.common.view.TitleLayout;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.callback.ResponseListener2;
import lthj.exchangestock.trade.net.request.TransferRequest;
import lthj.exchangestock.trade.network.CachePolicy;
import lthj.exchangestock.trade.network.protocol.TradeResponse;
import lthj.exchangestock.trade.request.EventDispatcher;
import lthj.exchangestock.trade.utils.ToastUtils;

/**
 * The bank-securities transfer screen the assets page opens (银证转账): 银行转证券 or 证券转银行,
 * the bank account (chosen in TransferAcntSelectActiv from the trader's accounts), the amount and
 * the bank's (or for 证券转银行 the fund) password; 确定 sends the transfer and tells its serial
 * number or the refusal.
 */
public class TransfersActiv extends MainActivity implements ResponseListener2 {
    /**
     * Filled by the answer to the request sent in onCreate; it stays empty until that answer
     * arrives.
     */
    private final ArrayList<String> banks = new ArrayList<>();
    /**
     * Tab index: 0 is 银行转证券, 1 is 证券转银行. It is 0 until a tab is clicked.
     */
    private int direction;
    private TextView bankView;
    private EditText amountView;
    private EditText passwordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lthj_activity_transfers);
        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.xct_lthj_rrcb_id_title_rlayout);
        titleLayout.setTitleText("银证转账");
        titleLayout.setLeftIcon(R.drawable.lthj_title_leftback, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bankView = (TextView) findViewById(R.id.tv_lthj_transfers_bank);
        amountView = (EditText) findViewById(R.id.et_lthj_transfers_amount);
        passwordView = (EditText) findViewById(R.id.et_lthj_transfers_password);
        TextTabView tabView = (TextTabView) findViewById(R.id.view_lthj_transfers_tab);
        tabView.setTabs("银行转证券", "证券转银行");
        tabView.setOnTabClickListener(new TextTabView.OnTabClickListener() {
            @Override
            public void onTabClick(TextTabView.TabItem item, int position) {
                direction = position;
                // Switching tabs changes only the direction and the password hint; the fields
                // already entered are kept.
                passwordView.setHint(position == 0 ? "银行密码" : "资金密码");
            }
        });
        bankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TransfersActiv.this, TransferAcntSelectActiv.class);
                intent.putExtra("dir", 0);
                intent.putExtra("latest", bankView.getText().toString());
                // The list passed is the current bank list; if the first answer has not arrived
                // yet, it is empty.
                intent.putStringArrayListExtra("bankdata", banks);
                startActivityForResult(intent, 100);
            }
        });
        findViewById(R.id.bt_lthj_transfers_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransferRequest request = new TransferRequest();
                request.bank = bankView.getText().toString();
                request.direction = direction;
                // The amount is sent as trimmed text, with no check here for an empty value or its
                // format.
                request.amount = amountView.getText().toString().trim();
                request.password = passwordView.getText().toString();
                EventDispatcher.sendRequest(TransfersActiv.this, request, TransfersActiv.this, CachePolicy.CacheMode.NEVER, true);
            }
        });
        // A request with no fields set. Its answer is the trader's bank list, not a transfer.
        EventDispatcher.sendRequest(this, new TransferRequest(), this, CachePolicy.CacheMode.NEVER, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is matched by result code 100, not by request code. A result without "info"
        // leaves the shown bank unchanged.
        if (resultCode == 100 && data != null && data.getStringExtra("info") != null) {
            bankView.setText(data.getStringExtra("info"));
        }
    }

    @Override
    public void onResponse(TradeResponse response) {
        TransferRequest answer = (TransferRequest) response;
        // A null amount marks the bank-list answer. The list is replaced, and the first bank is
        // shown, or nothing when the list is empty.
        if (answer.amount == null) {
            banks.clear();
            banks.addAll(answer.banks);
            bankView.setText(banks.isEmpty() ? "" : banks.get(0));
        } else {
            // After a transfer, the amount and password are cleared, but the bank and direction
            // are kept for another transfer.
            ToastUtils.showToast(this, "转账成功，流水号:" + answer.serialNo);
            amountView.setText("");
            passwordView.setText("");
        }
    }

    @Override
    public void onError(String msg, TradeResponse response) {
        // Errors from either request are shown only as a toast. If the bank-list request fails,
        // the list stays empty.
        ToastUtils.showToast(this, msg);
    }
}
