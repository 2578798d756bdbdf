/*
 * The two date TextViews hold the screen's state. pick puts the clicked day into the shared
 * AppState and opens DataActivity. onActivityResult copies AppState's day back into the view that
 * the result code names. The OK button returns both texts. The day travels between the two screens
 * through that shared field, not through intent extras.
 */
package lthj.exchangestock.trade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import lthj.exchangestock.common.view.TitleLayout;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.config.AppState;

/**
 * The query date-range screen QueryFragment opens: the start and end days it was given (today
 * when none), each picked again in DataActivity ("start" answers 200, "end" 300, the day in
 * AppState.selectedDate); 确定 answers sDateType "MyDefinition", mdStartDate and mdEndDate.
 */
public class ScreenActiv extends MainActivity {
    private TextView startView;
    private TextView endView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lthj_activity_screen);
        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.xct_lthj_rrcb_id_title_rlayout);
        titleLayout.setTitleText("筛选");
        titleLayout.setLeftIcon(R.drawable.lthj_title_leftback, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Dates are handled as yyyy-MM-dd text; the text shown is returned unchanged on OK.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        startView = (TextView) findViewById(R.id.tv_lthj_screen_start);
        endView = (TextView) findViewById(R.id.tv_lthj_screen_end);
        String start = getIntent().getStringExtra("mdStartDate");
        String end = getIntent().getStringExtra("mdEndDate");
        // When an extra is missing, that side shows today, so with no range given both sides start
        // on the same day.
        startView.setText(start != null ? start : today);
        endView.setText(end != null ? end : today);
        startView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick("start", startView);
            }
        });
        endView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick("end", endView);
            }
        });
        findViewById(R.id.bt_lthj_screen_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result uses the same extra names that onCreate reads, so the opener can pass
                // the chosen range back in the next time.
                Intent data = new Intent().putExtra("sDateType", "MyDefinition")
                        .putExtra("mdStartDate", startView.getText().toString())
                        .putExtra("mdEndDate", endView.getText().toString());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private void pick(String mode, TextView day) {
        // The picker receives the current day through AppState; only the mode travels in the
        // intent, as the "key" extra.
        AppState.getInstance().selectedDate = day.getText().toString();
        startActivityForResult(new Intent(this, DataActivity.class).putExtra("key", mode), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch follows the result code, not the request code, which is 1 for both sides. Any
        // other result, such as a cancel, leaves both days unchanged.
        if (resultCode == 200) {
            startView.setText(AppState.getInstance().selectedDate);
        } else if (resultCode == 300) {
            endView.setText(AppState.getInstance().selectedDate);
        }
    }
}
