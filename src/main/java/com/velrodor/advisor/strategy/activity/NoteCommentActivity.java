/*
 * Shows the paged comments of one note, whose id comes from the "noteid" extra, in a
 * pull-to-refresh list, and lets the user post a new comment. reqCommentData fetches a page, and
 * dealCommentResult either replaces (flag 0) or appends (flag 1) the adapter rows. commitComment
 * sends encrypted parameters, and on success dealCommResult reloads page 1. Both requests retry on
 * failure and finish through resetStatus.
 */
package com.velrodor.advisor.strategy.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.advisor.base.activity.AdvBaseFragActivity;
import com.velrodor.advisor.base.entity.CommResp;
import com.velrodor.advisor.base.http.XUtils;
import com.velrodor.advisor.base.util.KeyBoardUtils;
import com.velrodor.advisor.base.util.L;
import com.velrodor.advisor.strategy.adapter.NoteComAdapter;
import com.velrodor.advisor.strategy.entity.NoteComEntity;
import com.velrodor.advisor.strategy.entity.NoteComResp;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.util.SsoEncrypts;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 笔记评论
 */
@ContentView(R.layout.adv_notecom_activity)
public class NoteCommentActivity extends AdvBaseFragActivity implements View.OnClickListener {
	@ViewInject(R.id.iv_back)
	private ImageView iv_back;
	@ViewInject(R.id.pb)
	private CircularProgressView pb;
	@ViewInject(R.id.et_input)
	private EditText et_input;
	@ViewInject(R.id.ptrlv)
	private PullToRefreshListView plv;
	@ViewInject(R.id.tv_send)
	private TextView tv_send;

	private Gson gson = new Gson();
	private int pageNum = 1;
	private int pageSize = 10;
	private NoteComResp mNoteComResp;
	private String noteid;
	private NoteComAdapter currentAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();
	}

	private void initView() {
		// Sets the level-2 marker before recording level 2, the same pairing used with LV3 for the
		// actions below.
		StockHelper.LV2 = "03";
		StockUtils.record(NoteCommentActivity.this, 2);

		noteid = getIntent().getStringExtra("noteid");
		String advid = getIntent().getStringExtra("advid");
		String advtype = getIntent().getStringExtra("advtype");
		L.e("noteid : " + noteid);
		// Without a note id, no request is made and the back and send buttons get no listeners.
		if (!TextUtils.isEmpty(noteid)) {
			currentAdapter = new NoteComAdapter(NoteCommentActivity.this, null, advid, advtype);
			plv.setAdapter(currentAdapter);
			// Only pull-down is enabled at first; dealCommentResult switches to BOTH when the
			// first page reports more pages.
			plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					// Pull-down always restarts at page 1 with flag 0, so the list is replaced
					// rather than extended.
					pageNum = 1;
					reqCommentData(pageNum, 0, 0);

					//统计3级栏目
					StockHelper.LV3 = "04";
					StockUtils.record(NoteCommentActivity.this, 3);
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					if (mNoteComResp != null && mNoteComResp.getResultData() != null) {
						// The field pageNum is compared with the response's total. For example,
						// pageNum 2 with total 3 bumps the field to 3 and requests page 3 with
						// flag 1 to append. With no response yet, nothing is requested.
						if (pageNum < mNoteComResp.getResultData().getTotal()) {
							reqCommentData(++pageNum, 1, 0);
						} else {
							// When there is no further page, the pull-up indicator is closed after
							// one second instead of loading.
							plv.postDelayed(new Runnable() {
								@Override
								public void run() {
									plv.onRefreshComplete();
								}
							}, 1000);
						}
					}
				}
			});
			reqCommentData(pageNum, 0, 0);
			iv_back.setOnClickListener(this);
			tv_send.setOnClickListener(this);
		}
	}

	private void sendComment() {
		String input = et_input.getText().toString();
		if (!TextUtils.isEmpty(input)) {
			//检验输入是否为空格
			if (input.matches("^(\\s)*$")) {
				showToast(R.string.advisor_notice3);
				et_input.setText("");
			} else if (input.length() > 200) {
				showToast(R.string.advisor_notice5);
			} else {
				// Send stays disabled until commitComment finishes or gives up, which blocks
				// duplicate posts.
				tv_send.setEnabled(false);
				commitComment(noteid, PersonalCenterApp.getUSER().getCid(), input, 0);

				//统计3级栏目
				StockHelper.LV3 = "02";
				StockUtils.record(NoteCommentActivity.this, 3);
			}
		}
	}

	/**
	 * The pageNum parameter shadows the field. flag 0 replaces the list and 1 appends to it, and
	 * number counts the retries already made.
	 */
	private void reqCommentData(final int pageNum, final int flag, final int number) {
		String url = "http://api.advisor.example/note/commentList";
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", noteid);
		map.put("pageNum", String.valueOf(pageNum));
		map.put("pageSize", String.valueOf(pageSize));
		XUtils.send(HttpRequest.HttpMethod.POST, url, map, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo != null && responseInfo.result != null) {
					L.e("reqCommentData:", responseInfo.result);
					try {
						dealCommentResult(responseInfo.result, flag);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Runs even when parsing throws, so the spinner and refresh indicator are
						// not left showing.
						resetStatus();
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				L.e("reqCommentData", "请求失败");
				// Retries with number 1, 2 and 3, so a request is tried up to four times before
				// the error toast.
				if (number < 3) {
					reqCommentData(pageNum, flag, number + 1);
				} else {
					// After the last failed load-more, the field is rolled back only if it still
					// names the failed page. For example, the field goes from 3 back to 2, so the
					// next pull-up asks for page 3 again.
					if (flag == 1 && NoteCommentActivity.this.pageNum == pageNum) {
						NoteCommentActivity.this.pageNum = pageNum - 1;
					}
					showToast(R.string.adv_notice);
					resetStatus();
				}
			}
		});
	}

	private void dealCommentResult(String result, int flag) {
		// The parsed response is kept even when its code is not "0000", and onPullUpToRefresh
		// reads its total.
		mNoteComResp = gson.fromJson(result, NoteComResp.class);
		if (mNoteComResp != null) {
			if (!"0000".equals(mNoteComResp.getResultCode())) {
				showToast(mNoteComResp.getResultMsg());
			} else {
				if (mNoteComResp.getResultData() != null) {
					List<NoteComEntity> comList = mNoteComResp.getResultData().getRows();
					if (flag == 0) {
						currentAdapter.update(comList);
						// Reads the field pageNum, which is 1 after a replace load, so BOTH is set
						// whenever total exceeds 1.
						if (pageNum < mNoteComResp.getResultData().getTotal()) {
							plv.setMode(PullToRefreshBase.Mode.BOTH);
						}
					} else {
						currentAdapter.add(comList);
					}
					// A fresh empty view is inflated after every successful load.
					setEmptyView();
				}
			}
		}
	}

	private void setEmptyView() {
		try {
			View emptyView = View.inflate(this, R.layout.adv_comm_blank_view, null);
			TextView tv = (TextView) emptyView.findViewById(R.id.desc);
			tv.setText("暂时没有评论");
			plv.setEmptyView(emptyView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void resetStatus() {
		// Both steps are conditional, so a call made when nothing is loading changes nothing.
		if (pb.getVisibility() == View.VISIBLE) {
			pb.setVisibility(View.GONE);
		}
		if (plv.isRefreshing()) {
			plv.onRefreshComplete();
		}
	}

	private void commitComment(final String targetId, final String userId, final String content, final int number) {
		String url = "http://api.advisor.example/note/comment";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("targetId", targetId);
		map.put("userId", userId);
		map.put("content", content);
		// Unlike the list request, these parameters go through SsoEncrypts.encryptParams before
		// sending.
		XUtils.send(HttpRequest.HttpMethod.POST, url, SsoEncrypts.encryptParams(map), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo != null && responseInfo.result != null) {
					L.e("commitComment:", responseInfo.result);
					try {
						dealCommResult(responseInfo.result);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						resetStatus();
						tv_send.setEnabled(true);
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				L.e("commitComment", "请求失败");
				// Uses the same scheme as reqCommentData: up to four attempts with the same
				// content before the toast.
				if (number < 3) {
					commitComment(targetId, userId, content, number + 1);
				} else {
					showToast(R.string.adv_notice);
					resetStatus();
					tv_send.setEnabled(true);
				}
			}
		});
	}

	private void dealCommResult(String result) {
		CommResp mCommResp = gson.fromJson(result, CommResp.class);
		if (!"0000".equals(mCommResp.getResultCode())) {
			showToast(mCommResp.getResultMsg());
		} else {
			KeyBoardUtils.closeKeybord(et_input, NoteCommentActivity.this);
			et_input.setText("");
			// A successful post refetches page 1 with flag 0, which replaces the whole list.
			pageNum = 1;
			reqCommentData(pageNum, 0, 0);
		}
	}

	@Override
	public void onClick(View v) {
		// Taps that CommonUtil.isFastDoubleClick reports as too quick are ignored, for both back
		// and send.
		if (!CommonUtil.isFastDoubleClick()) {
			switch (v.getId()) {
				case R.id.iv_back:
					//统计3级栏目
					StockHelper.LV3 = "03";
					StockUtils.record(NoteCommentActivity.this, 3);
					finish();
					break;
				case R.id.tv_send:
					sendComment();
					break;
			}
		}
	}
}
