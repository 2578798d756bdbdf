/*
 * Lists the accounts passed in the intent, with the primary accounts moved to the top and the
 * current choice pre-checked, and returns the chosen account text. With "dir" 0 it shows the
 * "bankdata" list; any other value shows "acntdata". A tap returns the row's text at once, while
 * back returns the pre-checked entry. Both return it as the "info" extra with result code 100.
 */
package lthj.exchangestock.trade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import lthj.exchangestock.common.view.TitleLayout;
import lthj.exchangestock.trade.R;

public class TransferAcntSelectActiv extends MainActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Static and public, so the last selected or pre-matched row index is shared by all instances
     * and readable from other classes.
     */
    public static int selectedIndex;
    String selectedInfo;
    ArrayList<String> accounts;
    private ListView listView;
    private String latest;
    /**
     * 0 means the bank custody list; any other value means the transfer-in account list.
     */
    int direction = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.xct_lthj_transfer_select_bank_acnt_list);

        listView = (ListView) findViewById(R.id.xct_lthj_transfer_select_bank_acnt_listview);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(this);

        direction = getIntent().getIntExtra("dir", 0);
        latest = getIntent().getStringExtra("latest");

        TitleLayout titleLayout = (TitleLayout)findViewById(R.id.xct_lthj_rrcb_id_title_rlayout);
        titleLayout.setLeftIcon(R.drawable.lthj_title_leftback, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransferAcntSelectActiv.this.finish();
            }
        });

        if (direction == 0) {
            titleLayout.setTitleText("银行存管");
            accounts = getIntent().getStringArrayListExtra("bankdata");
        } else {
            accounts = getIntent().getStringArrayListExtra("acntdata");
            titleLayout.setTitleText("转入账户");
        }

        // 排序
        ArrayList<String> result = new ArrayList<>();
        for (String acnt : accounts) {
            int index = acnt.indexOf("(");
            String clean = acnt.substring(index + 1, index + 2);
            if ("主".contains(clean)) {
                result.add(acnt);
            }
        }
        for (String acnt : accounts) {
            int index = acnt.indexOf("(");
            String clean = acnt.substring(index + 1, index + 2);
            if ("主".contains(clean)) continue;
            result.add(acnt);
        }
        accounts = result;

        new ArrayAdapter<>(this, R.layout.xct_lthj_transfer_select_bank_acnt_list_item,
                R.id.xct_lthj_transfer_select_bank_acnt_list_item_text, accounts);
        AccountAdapter adapter = new AccountAdapter(accounts);

        listView.setAdapter(adapter);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
                super.onKeyDown(keyCode, event);
                break;
            case KeyEvent.KEYCODE_BACK:
                Intent in = new Intent(); // 获取Intent对象
                in.putExtra("info", selectedInfo);
                setResult(100, in); // 设置Activity result
                finish();// 关闭当前Activity
            case KeyEvent.KEYCODE_MENU:
                break;
            case KeyEvent.KEYCODE_SEARCH:
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the visible rows exist as children, so the tapped row's child index is its position
        // minus the first visible position. For example, position 5 with the first visible row at
        // 3 is child 2.
        selectedIndex = position;
        for (int i = 0; i < parent.getChildCount(); i++) {
            RelativeLayout r = null;

            if (i == selectedIndex - parent.getFirstVisiblePosition()) {
                LinearLayout l = (LinearLayout) parent.getChildAt(i);
                r = (RelativeLayout) l.getChildAt(0);

                TextView tv0 = (TextView) r.getChildAt(0);
                RadioButton rb = (RadioButton) r.getChildAt(1);
                rb.setChecked(true);
                selectedInfo = tv0.getText().toString();

                Intent in = new Intent(); // 获取Intent对象
                in.putExtra("info", selectedInfo);
                setResult(100, in); // 设置Activity result
                finish();// 关闭当前Activity
            } else {
                LinearLayout l = (LinearLayout) parent.getChildAt(i);
                r = (RelativeLayout) l.getChildAt(0);
                RadioButton rb = (RadioButton) r.getChildAt(1);
                rb.setChecked(false);
            }
        }
    }

    /**
     * Adapter over the sorted account list; each row is a text label and a radio button.
     */
    class AccountAdapter extends BaseAdapter {

        public ArrayList<String> items;

        public AccountAdapter(ArrayList<String> items) {
            this.items = items;
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View itemview;
            TextView tv0;
            RadioButton rb;

            LayoutInflater inflater = LayoutInflater.from(TransferAcntSelectActiv.this);

            // A new row is inflated for every call, without reusing convertView.
            itemview = inflater.inflate(R.layout.xct_lthj_transfer_select_bank_acnt_list_item, null);
            tv0 = (TextView) itemview
                    .findViewById(R.id.xct_lthj_transfer_select_bank_acnt_list_item_text);
            rb = (RadioButton) itemview
                    .findViewById(R.id.xct_lthj_transfer_select_bank_acnt_list_item_radio);

            String txt = items.get(position);
            tv0.setText(txt);

            // The row whose text equals the "latest" extra is checked, and selectedIndex and
            // selectedInfo are set from it, so back can return it without a tap.
            if (txt.equals(latest)) {
                selectedIndex = position;
                selectedInfo = items.get(selectedIndex);
                rb.setChecked(true);
            } else  {
                rb.setChecked(false);
            }
            // The radio button is not clickable, so a tap reaches the list's onItemClick, which
            // sets the checked state.
            rb.setClickable(false);
            return itemview;
        }

    }
}
