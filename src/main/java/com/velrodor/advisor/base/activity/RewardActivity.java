/*
 * Lets the user pick or type a tip amount for a note and hands it to a web payment screen.
 * onCreate runs initView, which wires the clicks, sizes the quick-pick cells, fills the grid
 * through initTags and MyAdapter, and copies the NoteInfoEntity passed as the "noteEntity" extra
 * into the header. The reward button calls preReward, which checks the typed amount and starts
 * StockWebActivity for a result. When that activity returns with RETURN_FROM_PAY, this screen
 * closes. The grid and the amount field share state only through the field: tapping a cell writes
 * its amount there.
 */
package com.velrodor.advisor.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.activity.StockWebActivity;
import com.velrodor.advisor.base.util.DensityUtils;
import com.velrodor.advisor.strategy.entity.NoteInfoEntity;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.trade.listview.NoScrollGrideView;

import java.util.ArrayList;
import java.util.List;

/**
 * 打赏页面
 */
@ContentView(R.layout.adv_reward_act)
public class RewardActivity extends AdvBaseFragActivity implements View.OnClickListener {

    /**
     * Request code passed to startActivityForResult in preReward and matched again in
     * onActivityResult.
     */
    private final static int RETURN_FROM_PAY = 1001;

    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_num)
    private TextView tv_num;
    @ViewInject(R.id.tv_reward)
    private TextView reward;
    @ViewInject(R.id.gv)
    private NoScrollGrideView gv;
    @ViewInject(R.id.et_input)
    private EditText input;
    /**
     * Pixel width of one grid cell. It is set in initView before initTags, so MyAdapter.newTv can
     * use it when the grid first lays out.
     */
    private int itemWidth;

    /**
     * Pixel height of one grid cell, set together with itemWidth.
     */
    private int dp45;
    private NoteInfoEntity mDataEntity;
    /**
     * Trimmed text of the amount field at the last reward tap. It is sent unchanged as the
     * "reward" extra.
     */
    private String numStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    private void initView() {
        iv_back.setOnClickListener(this);
        reward.setOnClickListener(this);
        dp45 = DensityUtils.dp2px(this, 45);
        // Three cells share the screen width minus the 50dp converted by DensityUtils. For
        // example, a 1080px screen with 150px for the 50dp gives (1080 - 150) / 3 = 310px per
        // cell.
        itemWidth = (getScreenWidth() - DensityUtils.dp2px(this, 50)) / 3;
        initTags();
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Only the full text is compared. A field reading exactly "0" is cleared, so an
                // amount cannot start with a lone zero, while "10" is left alone.
                if("0".equals(charSequence.toString())) {
                    input.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The caller must supply a NoteInfoEntity under "noteEntity". Its id and title are used
        // again in preReward.
        mDataEntity = (NoteInfoEntity) getIntent().getSerializableExtra("noteEntity");
        tv_title.setText(mDataEntity.getTitle());
        tv_name.setText(mDataEntity.getUserName());
        // When the reward count is null or empty, the count label keeps its layout text.
        if(!TextUtils.isEmpty(mDataEntity.getRewardCount())) {
            tv_num.setText(mDataEntity.getRewardCount().concat("人次"));
        }
    }

    /**
     * 快捷选项
     */
    private void initTags() {
        // Fixed quick amounts. The list is final so the click listener reads the same list the
        // adapter shows.
        final List<String> list = new ArrayList<>();
        list.add("8");
        list.add("18");
        list.add("38");
        list.add("58");
        list.add("68");
        list.add("88");
        gv.setAdapter(new MyAdapter(this, list));
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Puts the chosen amount in the field and moves the cursor to its end. For
                // example, "88" gives selection index 2.
                input.setText(list.get(position));
                input.setSelection(list.get(position).length());
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_reward:
                preReward();
                break;

        }
    }

    /**
     * 跳到支付平台
     */
    private void preReward() {
        numStr = input.getText().toString().trim();
        if(TextUtils.isEmpty(numStr)) {
            showToast("打赏金额不能为空哦~");
            return;
        }
        int num;
        try {
            // Non-numeric text, or a value outside int range, throws NumberFormatException and
            // stops here with a toast.
            num = Integer.parseInt(numStr);
        } catch (Exception e) {
            showToast("金额格式错误");
            e.printStackTrace();
            return;
        }

        // Only whole amounts from 1 to 3000 go on. For example, "0050" parses to 50 and is sent,
        // while "3001" shows the range toast.
        if(num >= 1 && num <= 3000){
            Intent it = new Intent(getApplicationContext(), StockWebActivity.class);
            it.putExtra("murl", "https://payh5.example/pay/ddu_pay.aspx");
            it.putExtra("isAdvOrder", true);
            it.putExtra("userId", PersonalCenterApp.getUSER().getCid());
            it.putExtra("orderId", mDataEntity.getId());
            it.putExtra("tradeName", mDataEntity.getTitle());
            it.putExtra("orderType", "1");
            it.putExtra("count", "1");
            // cost carries the parsed number and reward carries the raw text, so "0050" gives cost
            // "50" and reward "0050".
            it.putExtra("cost", String.valueOf(num));
            it.putExtra("tradeType", "2");
            it.putExtra("reward", numStr);
            startActivityForResult(it, RETURN_FROM_PAY);
        }else {
            showToast("打赏金额只能在1-3000以内~");
        }
    }
    /**
     * gridView数据适配器
     */
    private class MyAdapter extends BaseAdapter {

        /**
         * Amounts shown in the grid, one cell each.
         */
        private List<String> dataList;
        private Context mContext;

        public MyAdapter(Context context, List<String> vos) {
            this.dataList = vos;
            mContext = context;
        }

        @Override
        public int getCount() {
            // A null list shows an empty grid.
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public String getItem(int i) {
            return dataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every item reports id 0. The click listener in initTags uses the position, not the
            // id.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled cell is reused and only its text is replaced. New cells come from newTv.
            if (view == null) {
                view = newTv();
            }
            String dataItem = dataList.get(i);
            if (dataItem != null) {
                ((TextView) view).setText(dataItem);
            }
            return view;
        }

        private TextView newTv() {
            TextView tv = new TextView(mContext);
            // AbsListView.LayoutParams are used because each cell is a direct child of the grid.
            // Every cell gets the same itemWidth by dp45 size.
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(itemWidth, dp45);
            tv.setLayoutParams(lp);
            tv.setTextColor(0xff666666);
            tv.setTextSize(16);
            tv.setText("-");
            tv.setGravity(Gravity.CENTER);
            // Background from the adv_reward_selector drawable.
            tv.setBackgroundResource(R.drawable.adv_reward_selector);
            return tv;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the payment screen closes this screen, whatever resultCode or data hold.
        switch (requestCode) {

            case RETURN_FROM_PAY:
                finish();
                break;

        }
    }
}
