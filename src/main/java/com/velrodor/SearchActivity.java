/*
 * Stock search screen whose own numeric and letter keyboards stand in for the system keyboard.
 * Text entered into searchInput starts a search 1200 ms after the last change, or at once through
 * the search keys, and reqdata hands the keyword to the shared static StockHelper.mRunnable on a
 * new thread. onCreate gives StockHelper.mHandler this activity and its adapter. updateView and
 * addOpCallBack are the public ways to refresh the list. When the input is empty, the list falls
 * back to search history, stored as AdvisorEntity rows with type=1 and shown newest id first. The
 * adapter's code list is the state that every path reads and replaces.
 */
package com.velrodor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.activity.StockHelper;
import com.velrodor.data.Const;
import com.velrodor.db.DBHelper;
import com.velrodor.entity.CodeEntity;
import com.velrodor.fragment.util.adapter.SearchListAdapter;
import com.velrodor.home.activity.SearchBaseActivity;
import com.velrodor.home.bean.AdvisorEntity;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;
import com.velrodor.view.ClearEditText;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchActivity extends SearchBaseActivity implements Const {

	@ViewInject(R.id.stock_backbtn)
	ImageButton backbtn;// 返回

	@ViewInject(R.id.search_input)
	ClearEditText searchInput;// 搜索字段

	@ViewInject(R.id.stock_searchbtn)
	ImageButton serachbtn;// 搜索

	@ViewInject(R.id.num_key_0)
	Button btn0;// 0

	@ViewInject(R.id.num_key_1)
	Button btn1;// 1

	@ViewInject(R.id.num_key_2)
	Button btn2;// 2

	@ViewInject(R.id.num_key_3)
	Button btn3;// 3

	@ViewInject(R.id.num_key_4)
	Button btn4;// 4

	@ViewInject(R.id.num_key_5)
	Button btn5;// 5

	@ViewInject(R.id.num_key_6)
	Button btn6;// 6

	@ViewInject(R.id.num_key_7)
	Button btn7;// 7

	@ViewInject(R.id.num_key_8)
	Button btn8;// 8

	@ViewInject(R.id.num_key_9)
	Button btn9;// 9

	@ViewInject(R.id.num_key_00)
	Button btn00;// 00

	@ViewInject(R.id.num_key_600)
	Button btn600;// 600

	@ViewInject(R.id.num_key_601)
	Button btn601;// 601

	@ViewInject(R.id.num_key_300)
	Button btn300;// 300

	@ViewInject(R.id.num_key_002)
	Button btn002;// 002

	@ViewInject(R.id.num_key_system)
	Button num_key_system;// 系统

	/**
	 * Delete, hide and shift are RelativeLayouts, not Buttons, so mOnClick must match them before
	 * its final branch, which casts the clicked view to Button.
	 */
	@ViewInject(R.id.num_key_del)
	RelativeLayout btndel;// 删除

	@ViewInject(R.id.num_key_hide)
	RelativeLayout btnhide;// 隐藏

	@ViewInject(R.id.num_key_clear)
	Button btnclear;// 清空

	@ViewInject(R.id.num_key_abc)
	Button btnabc;// abc

	@ViewInject(R.id.num_key_search)
	Button btnsearch;// 搜索

	@ViewInject(R.id.eng_key_123)
	Button btn123;// 123

	@ViewInject(R.id.eng_key_Shift)
	RelativeLayout btnShift;// 大小写

	@ViewInject(R.id.eng_key_Space)
	Button btnSpace;// 空格

	@ViewInject(R.id.eng_key_Del)
	RelativeLayout btnEndel;// 删除

	@ViewInject(R.id.eng_key_Search)
	Button btnEnSearch;// 搜索

	@ViewInject(R.id.eng_key_A)
	Button btnA;// A

	@ViewInject(R.id.eng_key_B)
	Button btnB;// B

	@ViewInject(R.id.eng_key_C)
	Button btnC;// C

	@ViewInject(R.id.eng_key_D)
	Button btnD;// D

	@ViewInject(R.id.eng_key_E)
	Button btnE;// E

	@ViewInject(R.id.eng_key_F)
	Button btnF;// F

	@ViewInject(R.id.eng_key_G)
	Button btnG;// G

	@ViewInject(R.id.eng_key_H)
	Button btnH;// H

	@ViewInject(R.id.eng_key_I)
	Button btnI;// I

	@ViewInject(R.id.eng_key_J)
	Button btnJ;// J

	@ViewInject(R.id.eng_key_K)
	Button btnK;// K

	@ViewInject(R.id.eng_key_L)
	Button btnL;// L

	@ViewInject(R.id.eng_key_M)
	Button btnM;// M

	@ViewInject(R.id.eng_key_N)
	Button btnN;// N

	@ViewInject(R.id.eng_key_O)
	Button btnO;// O

	@ViewInject(R.id.eng_key_P)
	Button btnP;// P

	@ViewInject(R.id.eng_key_Q)
	Button btnQ;// Q

	@ViewInject(R.id.eng_key_R)
	Button btnR;// R

	@ViewInject(R.id.eng_key_S)
	Button btnS;// S

	@ViewInject(R.id.eng_key_T)
	Button btnT;// T

	@ViewInject(R.id.eng_key_U)
	Button btnU;// U

	@ViewInject(R.id.eng_key_V)
	Button btnV;// V

	@ViewInject(R.id.eng_key_W)
	Button btnW;// W

	@ViewInject(R.id.eng_key_X)
	Button btnX;// X

	@ViewInject(R.id.eng_key_Y)
	Button btnY;// Y

	@ViewInject(R.id.eng_key_Z)
	Button btnZ;// Z

	@ViewInject(R.id.clear_his_btn)
	TextView clearBtn;

	@ViewInject(R.id.searchbox_num_keyboard)
	LinearLayout codeKeyboard;

	@ViewInject(R.id.searchbox_eng_keyboard)
	LinearLayout enKeyboard;

	@ViewInject(R.id.search_list)
	ListView listView;

	@ViewInject(R.id.text1)
	TextView text1;

	@ViewInject(R.id.cancel_btn)
	TextView cancel_btn;

	/**
	 * Holds the history rows that onCreate, the clear button and afterTextChanged read or delete
	 * with the "type=1" filter.
	 */
	private DBHelper db;

	private SearchListAdapter searchadapter;

	/**
	 * Letter case the 26 letter keys show now; upCase flips it only after relabelling them all.
	 */
	private boolean isupcase = false;
	/**
	 * Set to true once the number pad has slid away through num_key_system and the system keyboard
	 * has been toggled.
	 */
	private boolean temp = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, which fixes them.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_search);
		// Fills every @ViewInject field and binds the @OnClick methods, so it must run after
		// setContentView and before any field below is used.
		ViewUtils.inject(this);
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
		db = DBHelper.getInstance(getApplicationContext());
		searchInput.setOnTouchListener(onTouchListener);
		searchInput.addTextChangedListener(new TextFilter(searchInput));
		// Returning true consumes every touch on the letter keyboard, so taps in the gaps between
		// keys never reach views beneath it.
		enKeyboard.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		ArrayList<CodeEntity> mlist = new ArrayList<CodeEntity>();
		// History starts the list: rows with type=1 sorted by id descending, so the newest entry
		// comes first.
		List<AdvisorEntity> querylist = db.queryAll(AdvisorEntity.class, "type=1", "id desc");
		if (querylist == null || querylist.isEmpty()) {
			clearBtn.setVisibility(View.VISIBLE);
			text1.setVisibility(View.VISIBLE);
		} else {
			mlist.addAll(adv2Code(querylist));
		}
		// setAdded runs on every list before the adapter gets it, the same as in updateView,
		// addOpCallBack and afterTextChanged.
		setAdded(mlist);
		searchadapter = new SearchListAdapter(this, mlist);
		listView.setAdapter(searchadapter);
		listView.setFooterDividersEnabled(true);
		listView.setOnItemClickListener(searchItemClickListener);
		// Any change in scroll state hides both custom keyboards and the soft keyboard, so the
		// results are not covered while the user browses.
		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (codeKeyboard.getVisibility() == View.VISIBLE) {
					codeKeyboard.setVisibility(View.GONE);
				}
				if (enKeyboard.getVisibility() == View.VISIBLE) {
					enKeyboard.setVisibility(View.GONE);
				}
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		// StockHelper.mHandler is static, so it keeps the activity and adapter from the most
		// recent onCreate.
		StockHelper.mHandler.setSearchActivity(this);
		StockHelper.mHandler.setSearchadapter(searchadapter);
		// Up to SDK 10, TYPE_NULL keeps the system keyboard away. Later versions keep it hidden
		// through the window mode and setShowSoftInputOnFocus(false), found by name at runtime. A
		// failed lookup is printed and ignored, leaving only the window mode in effect.
		if (android.os.Build.VERSION.SDK_INT <= 10) {
			searchInput.setInputType(InputType.TYPE_NULL);
		} else {
			this.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			try {
				Class<EditText> cls = EditText.class;
				Method setShowSoftInputOnFocus;
				setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
				setShowSoftInputOnFocus.setAccessible(true);
				setShowSoftInputOnFocus.invoke(searchInput, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		UMengUtil.onEvent(this, "22");
		EventUtil.onEvent("19000000");
		// A "keyword" extra pre-fills the input. setText fires TextFilter, which schedules a
		// search 1200 ms later, while onResume, which follows onCreate, already runs reqdata at
		// once on the same text.
		if (getIntent().getExtras() != null) {
			String keyword = getIntent().getExtras().getString("keyword");
			searchInput.setText(keyword);
		}
	}

	/**
	 * One handler serves four views, told apart by identity. Back and cancel just finish, with no
	 * result set.
	 */
	@OnClick({ R.id.stock_backbtn, R.id.stock_searchbtn, R.id.clear_his_btn, R.id.cancel_btn })
	public void btnClick(View v) {
		if (v == backbtn) {
			finish();
		} else if (v == serachbtn) {
			reqdata();
		} else if (v == clearBtn) {
			try {
				List<AdvisorEntity> querylist = db.queryAll(AdvisorEntity.class, "type=1", "id desc");
				// Deletion happens only when history exists and the button is not showing the
				// search_data_none text. updateView reuses this button as a message label, and
				// afterTextChanged sets its history-clear text back.
				if (querylist != null && !querylist.isEmpty() && !clearBtn.getText().toString().equals(getResources().getString(R.string.search_data_none))) {
					db.delWhere(AdvisorEntity.class, "type=1");
					clearBtn.setVisibility(View.GONE);
					text1.setVisibility(View.GONE);
					// The adapter gets a fresh empty list, so the view matches the now-deleted
					// rows without another query.
					searchadapter.setCodes(new ArrayList<CodeEntity>());
					searchadapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				LogUtils.d("clearBtn btnClick error...", e);
			}
		} else if (v == cancel_btn) {
			finish();
		}
	}

    /**
     * Back returns the current input as "codevalue" with result code 1 before finishing. All other
     * keys get the default handling and its return value.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent();
                intent.putExtra("codevalue", searchInput.getText().toString());
                SearchActivity.this.setResult(1, intent);
                finish();
                break;
            default:
                 result = super.onKeyDown(keyCode, event);
                 break;
        }
        return result;
    }

	/**
	 * The tapped position indexes the list converted from the adapter's current codes, so it must
	 * line up with what the adapter shows. Any exception, such as an index out of range, is
	 * printed and ignored.
	 */
	OnItemClickListener searchItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				ArrayList<AdvisorEntity> mlist = code2Advisor(searchadapter.getCodes());
				goInfo(mlist, mlist.get(position), position);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	OnTouchListener onTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// hideSoftInputFromWindow returns true only if the system keyboard was showing, in
			// which case it is shown again. So a tap keeps whichever keyboard the user chose.
			if (imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0)) { // 是否弹出
				imm.showSoftInput(searchInput, 0);
			} else {
				// With the letter keyboard up, the number pad stays hidden. With neither custom
				// keyboard up, the number pad slides in from the bottom.
				if (enKeyboard.getVisibility() == View.VISIBLE) {
					codeKeyboard.setVisibility(View.GONE);
				} else if (codeKeyboard.getVisibility() == View.GONE) {
					codeKeyboard.setVisibility(View.VISIBLE);
					Animation anima = AnimationUtils.loadAnimation(SearchActivity.this, R.anim.slide_in_from_bottom);
					codeKeyboard.startAnimation(anima);
				}
			}
			// Returning false lets the EditText still handle the touch, for example to place the
			// cursor.
			return false;
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Runs the search again each time the screen returns to the foreground, so results match
		// the current text.
		reqdata();
	}

	/**
	 * Empty input does nothing. Otherwise the adapter gets the search string, and the shared
	 * static runnable gets request tag 8 and the keyword before a new thread runs it. This method
	 * can also run on TextFilter's Timer thread through MyTask, not only on the UI thread.
	 */
	private void reqdata() {
		if (!"".equals(searchInput.getText().toString())) {
			searchadapter.setSearchstr(searchInput.getText().toString());
			StockHelper.mRunnable.setReqtag(8);
			StockHelper.mRunnable.setKeyStr(searchInput.getText().toString());
			new Thread(StockHelper.mRunnable).start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Debounces typing. Each change cancels the pending task and schedules a new one 1200 ms out.
	 * Typing "6", "0", "0" quickly therefore gives one search for "600", 1200 ms after the last
	 * key.
	 */
	private class TextFilter implements TextWatcher {

		private EditText mEditText;
		private Timer timer;
		private MyTask timerTask;

		public TextFilter(EditText mEditText) {
			this.mEditText = mEditText;
			timer = new Timer();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			// Cancelling a task that has already run has no effect, so no check on its state is
			// needed.
			if (timerTask != null) {
				timerTask.cancel();
			}
			timerTask = new MyTask();
			// One Timer per TextFilter runs every task on its own background thread.
			timer.schedule(timerTask, 1200);
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Once the text is empty, the history view comes back: list, clear button and text1
			// shown, the search string reset and the type=1 rows queried again.
			if ("".equals(mEditText.getText().toString())) {
				listView.setVisibility(View.VISIBLE);
				clearBtn.setVisibility(View.VISIBLE);
				text1.setVisibility(View.VISIBLE);
				clearBtn.setText(getResources().getString(R.string.search_his_clear));
				searchadapter.setSearchstr("");
				List<AdvisorEntity> mlist = db.queryAll(AdvisorEntity.class, "type=1", "id desc");
				ArrayList<CodeEntity> codes = adv2Code(mlist);
				setAdded(codes);
				searchadapter.setCodes(codes);
				searchadapter.notifyDataSetChanged();
			}
		}

		/**
		 * Checks the text again when it fires, because the input may have been cleared during the
		 * 1200 ms wait.
		 */
		class MyTask extends TimerTask {

			@Override
			public void run() {
				if (!"".equals(mEditText.getText().toString())) {
					reqdata();
				}
			}
		}
	}

	/**
	 * Handles every custom key. Special keys are matched by identity first, and any other id falls
	 * to the last branch, which inserts the Button's label.
	 */
	@OnClick({ R.id.num_key_0, R.id.num_key_00, R.id.num_key_002, R.id.num_key_1, R.id.num_key_2, R.id.num_key_3, R.id.num_key_300, R.id.num_key_4, R.id.num_key_5, R.id.num_key_6, R.id.num_key_600, R.id.num_key_601, R.id.num_key_7, R.id.num_key_8, R.id.num_key_9, R.id.num_key_abc, R.id.num_key_search, R.id.num_key_clear, R.id.num_key_system, R.id.eng_key_123, R.id.eng_key_A, R.id.eng_key_B, R.id.eng_key_C, R.id.eng_key_Search, R.id.eng_key_D, R.id.eng_key_E, R.id.eng_key_F, R.id.eng_key_G, R.id.eng_key_H, R.id.eng_key_I, R.id.eng_key_J, R.id.eng_key_K, R.id.eng_key_L, R.id.eng_key_M, R.id.eng_key_N, R.id.eng_key_O, R.id.eng_key_P, R.id.eng_key_Q, R.id.eng_key_R, R.id.eng_key_S, R.id.eng_key_T, R.id.eng_key_U, R.id.eng_key_V, R.id.eng_key_W, R.id.eng_key_X, R.id.eng_key_Y, R.id.eng_key_Z, R.id.eng_key_Space, R.id.eng_key_Del, R.id.num_key_del, R.id.eng_key_Shift, R.id.num_key_hide })
	public void mOnClick(View view) {
		try {
			// Removes the character before the cursor. For "6001" with the cursor at 4, delete(3,
			// 4) leaves "600" and the cursor moves to 3. setText resets the cursor, which is why
			// setSelection follows.
			if (view == btndel || view == btnEndel) {
				EventUtil.onEvent("19180000");
				if (searchInput.length() > 0) {
					int index = searchInput.getSelectionStart();
					StringBuffer sb = new StringBuffer(searchInput.getText().toString());
					if (index > 0) {
						sb = sb.delete(index - 1, index);
						searchInput.setText(sb);
					}
					searchInput.setSelection(index - 1);
				}
			} else if (view == btnShift) {
				upCase();
			} else if (view == btnhide) {
				// The number pad is set to GONE only when the slide-out ends. Hiding it at once
				// would cut off the animation.
				Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom);
				codeKeyboard.startAnimation(anim);

				anim.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						codeKeyboard.setVisibility(View.GONE);
					}
				});
			} else if (view == btnclear) {
				// Setting empty text fires afterTextChanged, which brings back the history list.
				searchInput.setText("");
				EventUtil.onEvent("19190000");
				UMengUtil.onEvent(this, "2219");
			} else if (view == btnsearch || view == btnEnSearch) {
				reqdata();
				EventUtil.onEvent("19200000");
				UMengUtil.onEvent(this, "2220");
			} else if (view == btnabc) {
				EventUtil.onEvent("19160000");
				UMengUtil.onEvent(this, "2216");
				codeKeyboard.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom));
				codeKeyboard.setVisibility(View.GONE);
				enKeyboard.setVisibility(View.VISIBLE);
				enKeyboard.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom));
			} else if (view == btn123) {
				codeKeyboard.setVisibility(View.VISIBLE);
				codeKeyboard.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom));
				enKeyboard.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom));
				enKeyboard.setVisibility(View.GONE);
			} else if (view == num_key_system) {
				EventUtil.onEvent("19170000");
				UMengUtil.onEvent(this, "2217");
				Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom);
				codeKeyboard.startAnimation(anim);

				anim.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						codeKeyboard.setVisibility(View.GONE);
						temp = true;
						((InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					}
				});
			} else if (view == btnSpace) {
				// A space is added only to non-empty text at a cursor past 0. For "60|1", index 2
				// gives "60 1" with the cursor at 3.
				if (searchInput.length() > 0) {
					UMengUtil.onEvent(this, "2218");
					int index = searchInput.getSelectionStart();
					StringBuffer sb = new StringBuffer(searchInput.getText().toString());
					if (index > 0) {
						sb = sb.insert(index, " ");
						searchInput.setText(sb);
					}
					searchInput.setSelection(index + 1);
				}
			} else {
				// Inserts the key's label at the cursor, so letter keys insert their current case.
				// For "12|" and the 600 key: "12600", cursor at 2 + 3 = 5. With no selection,
				// index is -1 and nothing is inserted, but the event is still recorded.
				Button btnview = (Button) view;
				CharSequence label = btnview.getText();
				int index = searchInput.getSelectionStart();
				StringBuffer sb = new StringBuffer(searchInput.getText().toString());
				if (index >= 0) {
					sb.insert(index, label);
					searchInput.setText(sb);
					searchInput.setSelection(label.length() + index);
				}
				recordEvent(label);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Relabels the 26 letter keys in place, so the letter branch of mOnClick inserts the new case
	 * with no mapping of its own.
	 */
	private void upCase() {
		Button[] btnArray = new Button[] { btnA, btnB, btnC, btnD, btnE, btnF, btnG, btnH, btnI, btnJ, btnK, btnL, btnM, btnN, btnO, btnP, btnQ, btnR, btnS, btnT, btnU, btnV, btnW, btnX, btnY, btnZ };

		for (int i = 0; i < btnArray.length; i++) {
			Button btn = btnArray[i];
		    if(!isupcase){
		    	btn.setText(btn.getText().toString().toUpperCase());
		    }else {
		    	btn.setText(btn.getText().toString().toLowerCase());
		    }
		}
		isupcase = !isupcase;
	}

	/**
	 * Maps a key label to its pair of analytics events. Labels with no branch, such as letters,
	 * log nothing.
	 */
	private void recordEvent(CharSequence label) {

		if (label.equals("1")) {// 1
			UMengUtil.onEvent(this, "2201");
			EventUtil.onEvent("19010000");
		} else if (label.equals("2")) {// 2
			UMengUtil.onEvent(this, "2202");
			EventUtil.onEvent("19020000");
		} else if (label.equals("3")) {// 3
			UMengUtil.onEvent(this, "2203");
			EventUtil.onEvent("19030000");
		} else if (label.equals("4")) {// 4
			UMengUtil.onEvent(this, "2204");
			EventUtil.onEvent("19040000");
		} else if (label.equals("5")) {// 5
			UMengUtil.onEvent(this, "2205");
			EventUtil.onEvent("19050000");
		} else if (label.equals("6")) {// 6
			UMengUtil.onEvent(this, "2206");
			EventUtil.onEvent("19060000");
		} else if (label.equals("7")) {// 7
			EventUtil.onEvent("19070000");
			UMengUtil.onEvent(this, "2207");
		} else if (label.equals("8")) {// 8
			EventUtil.onEvent("19080000");
			UMengUtil.onEvent(this, "2208");
		} else if (label.equals("9")) {// 9
			EventUtil.onEvent("19090000");
			UMengUtil.onEvent(this, "2209");
		} else if (label.equals("0")) {// 0
			EventUtil.onEvent("19100000");
			UMengUtil.onEvent(this, "2210");
		} else if (label.equals("600")) {
			EventUtil.onEvent("19110000");
			UMengUtil.onEvent(this, "2211");
		} else if (label.equals("601")) {
			EventUtil.onEvent("19120000");
			UMengUtil.onEvent(this, "2212");
		} else if (label.equals("000")) {
			EventUtil.onEvent("19130000");
			UMengUtil.onEvent(this, "2213");
		} else if (label.equals("002")) {
			EventUtil.onEvent("19140000");
			UMengUtil.onEvent(this, "2214");
		} else if (label.equals("300")) {
			EventUtil.onEvent("19150000");
			UMengUtil.onEvent(this, "2215");
		}
	}

	/**
	 * Null or empty results hide the list and turn clearBtn into a "no related stocks" message
	 * with the keyword highlighted. Otherwise the list is shown and clearBtn and text1 are hidden.
	 * Both branches pass the same list through setAdded to the adapter.
	 */
	public void updateView(ArrayList<CodeEntity> codeslist) {
		if (codeslist == null || codeslist.isEmpty()) {
			// the typed keyword is escaped so it is shown literally inside the markup
			StringBuffer buffer = new StringBuffer("暂无").append("<font color='#ff4b01'>").append(TextUtils.htmlEncode(searchInput.getText().toString())).append("</font>").append("相关股票");
			clearBtn.setText(Html.fromHtml(buffer.toString()));
			clearBtn.setVisibility(View.VISIBLE);
			text1.setVisibility(View.GONE);
			setAdded(codeslist);
			searchadapter.setCodes(codeslist);
			searchadapter.notifyDataSetChanged();
			listView.setVisibility(View.GONE);
		} else {
			clearBtn.setVisibility(View.GONE);
			text1.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			setAdded(codeslist);
			searchadapter.setCodes(codeslist);
			searchadapter.notifyDataSetChanged();
		}
	}

	/**
	 * Applies setAdded again to the adapter's current list and redraws it, without running a new
	 * search.
	 */
	public void addOpCallBack() {
		ArrayList<CodeEntity> mlist = searchadapter.getCodes();
		setAdded(mlist);
		searchadapter.setCodes(mlist);
		searchadapter.notifyDataSetChanged();
	}

}
