/*
 * Starts the bank-account picker with two accounts: the secondary one is listed first and also
 * named as the latest. It then checks the title, the order of the rows, which row is checked and
 * what a tap returns. The intent extras are the only input. The list must be measured and laid out
 * before getChildAt returns row views. The tap goes through the Robolectric shadow so that the
 * activity's item listener runs, sets the result and finishes.
 */
package lthj.exchangestock.trade.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import lthj.exchangestock.trade.R;

/**
 * Choosing the bank account of a transfer: the main account ("(主") is listed first, the
 * last used one starts checked, and a tapped row is answered (100, "info").
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransferAcntSelectActivTest {

    @Test
    public void chooseBankAccount() {
        // The main account is passed second, so finding it at row 0 shows that the activity moves
        // it ahead; "latest" names the secondary account, which should be the checked row.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferAcntSelectActiv.class)
                .putExtra("dir", 0)
                .putExtra("latest", "工商银行(副)")
                .putStringArrayListExtra("bankdata", new ArrayList<>(Arrays.asList("工商银行(副)", "建设银行(主)")));
        TransferAcntSelectActiv activity = Robolectric.buildActivity(TransferAcntSelectActiv.class, intent).setup().get();
        assertEquals("银行存管", ((TextView) activity.findViewById(R.id.xct_lthj_rrcb_id_title_text_maintitle)).getText().toString());

        ListView list = (ListView) activity.findViewById(R.id.xct_lthj_transfer_select_bank_acnt_listview);
        // ListView creates child views only during layout; without measure and layout,
        // getChildAt(1) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        assertEquals("建设银行(主)", list.getAdapter().getItem(0));
        // After reordering, row 1 is the secondary account, which matches the "latest" extra, so
        // its radio button is the checked one.
        assertTrue(((RadioButton) list.getChildAt(1).findViewById(R.id.xct_lthj_transfer_select_bank_acnt_list_item_radio)).isChecked());

        // Tapping row 0 picks the main account; the result code, the "info" extra and the
        // finishing state all come from this one tap.
        shadowOf(list).performItemClick(0);
        assertEquals(100, shadowOf(activity).getResultCode());
        assertEquals("建设银行(主)", shadowOf(activity).getResultIntent().getStringExtra("info"));
        assertTrue(activity.isFinishing());
    }
}
