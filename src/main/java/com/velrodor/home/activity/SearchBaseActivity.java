/*
 * Base activity for search screens, shared by subclasses that list mixed results of stocks,
 * advisors, portfolios, notes, lives and communities. It gives them navigation helpers that start
 * each detail activity with the id extra it needs. It also gives them two things for the result
 * list. One keeps each stock row's added-to-optional flag in line with OptionalOperation. The
 * other converts between AdvisorEntity and CodeEntity. goInfo sends a tapped row to its detail
 * screen by type and then, on a background thread, saves the row to a search history table through
 * DBHelper, which onCreate must have set up first.
 */
package com.velrodor.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.widget.Toast;

import com.velrodor.activity.StockHelper;
import com.velrodor.advisor.genius.activity.AdvDetailActivity;
import com.velrodor.advisor.lair.activity.LairDetailActivity;
import com.velrodor.advisor.live.activity.LiveDetailActivity;
import com.velrodor.advisor.portf.activity.RPDetailActivity;
import com.velrodor.advisor.strategy.activity.NoteDetailActivity;
import com.velrodor.db.DBHelper;
import com.velrodor.entity.CodeEntity;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.home.bean.AdvisorEntity;
import com.velrodor.optional.util.OptionalOperation;
import com.velrodor.util.HomeEventHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchBaseActivity extends FragmentActivity implements HomeEventHelper{

	
	/**
	 * Set in onCreate and used by the history thread in goInfo.
	 */
	private DBHelper dbHelper;
	/**
	 * Default page size for subclasses that page search results.
	 */
	protected int pagesize = 20;


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dbHelper = DBHelper.getInstance(this);
	}
	
	public void goActivity(Class<?> cls) {
		Intent inent = new Intent();
		inent.setClass(this, cls);
		startActivity(inent);
	}

	public void goActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		intent.putExtras(bundle);
		startActivity(intent);

	}

	/**
	 * Only stock rows (type 1) are checked; optional status 1 becomes isadd 0 (added) and anything
	 * else -1, the same encoding adv2Code and code2Advisor use.
	 */
	protected void setAddedStatus(ArrayList<AdvisorEntity> mlist) {
		for (int i = 0; i < mlist.size(); i++) {
			AdvisorEntity entity = mlist.get(i);
			if(entity.getType()==1){
				int type  = OptionalOperation.getOptionalStatus(SearchBaseActivity.this,
						entity.getSetcode(), entity.getCodestr());
				entity.setIsadd(type==1 ? 0 : -1);
			}
		}
	}
	
	
	/**
	 * Same check as setAddedStatus but for CodeEntity, with a boolean flag instead of 0/-1.
	 */
	protected void setAdded(ArrayList<CodeEntity> mlist) {
		for (int i = 0; i < mlist.size(); i++) {
			CodeEntity entity = mlist.get(i);
			int type  = OptionalOperation.getOptionalStatus(SearchBaseActivity.this,
					entity.getSetcode(), entity.getCodestr());
			entity.setIsadd(type==1 ? true : false);
		}
	}
	

	/**
	 * 获取指定用户的信息
	 */
	protected void goAdvisorInfo(Context mContext,String advid) {
		Intent it = new Intent(mContext, AdvDetailActivity.class);
		it.putExtra("advisorId",advid);
		startActivity(it);
		
	}

	/**
	 * 查看直播详情
	 */
	protected void goLiveInfo(Context mContext,String liveid) {
		Intent it = new Intent(mContext, LiveDetailActivity.class);
		it.putExtra("liveId", liveid);
		startActivity(it);
	}
	
	/**
	 * 查看组合详情
	 */
	protected void goGoupInfo(Context mContext,String portfid) {
		Intent it = new Intent(mContext,RPDetailActivity.class);
		it.putExtra("portfid", portfid);
		startActivity(it);
	}

	/**
	 * 查看观点内容
	 */
	protected void goViewPointInfo(Context mContext,String noteid) {
		Intent it = new Intent(mContext,NoteDetailActivity.class);
		it.putExtra("noteid", noteid);
		startActivity(it);
	}

	/**
	 * 查看论坛详情
	 */
	protected void goCommunityInfo(Context mContext,String groupid) {
		Intent intent = new Intent();
		intent.putExtra("groupId", groupid);
		intent.setClass(mContext, LairDetailActivity.class);
		startActivity(intent);
	}

	/**
	 * Builds the toast text as resultCode, a space, then resultMsg; a missing key appears as
	 * "null".
	 */
	protected void showErrorMsg(Context mcontext, Map map) {
		try {
			Toast.makeText(mcontext, map.get("resultCode") + " "+ map.get("resultMsg"), Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按条目类型跳转详情，并保存到搜索历史
	 * 
	 * @param entity
	 */
	protected void goInfo(List<AdvisorEntity> mlist,final AdvisorEntity  entity,int position ) {
		
		try {
			
		StringBuffer where = new StringBuffer();
		switch (entity.getType()) {
		case 1:
			// Each type sets its own LV2 code with LV3 "01" before StockUtils.record, so the
			// recorded values depend on which branch ran.
			StockHelper.LV2 = "25";StockHelper.LV3 = "01";
			StockUtils.record(SearchBaseActivity.this,3);
			
			// Only stock rows go into quotes, so position in mlist is remapped to the index in
			// quotes: for types [2,1,3,1] and position 3, quotes has two entries and stockposition
			// is 1. A non-stock position leaves it at 0.
			ArrayList<Quote> quotes = new ArrayList<Quote>();
			int stockposition=0;
			for(int i=0; i<mlist.size();i++){
				Quote quote = new Quote();
				AdvisorEntity bean  = mlist.get(i);
				if(bean.getType()==1){
				quote.setSetcode((short) bean.getSetcode());
				quote.setCode(bean.getCodestr());
				quote.setName(bean.getCodename());
				quotes.add(quote);
				if(i==position){
					stockposition = quotes.size()-1;
				}
				}
			}
			StockUtils.startStock(SearchBaseActivity.this, quotes, stockposition);

			where.append("setcode=");
			where.append(entity.getSetcode());
			where.append(" and codestr='");
			where.append(quoteLiteral(entity.getCodestr()));
			where.append("'");
			break;
		case 2:
			StockHelper.LV2 = "27";StockHelper.LV3 = "01";
			StockUtils.record(SearchBaseActivity.this,3);
			where.append("userId=" + entity.getUserId());

			goAdvisorInfo(this,String.valueOf(entity.getUserId()));
			
			break;
		case 3:
			StockHelper.LV2 = "29";StockHelper.LV3 = "01";
			StockUtils.record(SearchBaseActivity.this,3);
			where.append("portfid=" + entity.getPortfid());
			
			goGoupInfo(this,String.valueOf(entity.getPortfid()));
			break;
		case 4:
			StockHelper.LV2 = "30";StockHelper.LV3 = "01";
			StockUtils.record(SearchBaseActivity.this,3);
			where.append("noteid=" + entity.getNoteid());

			goViewPointInfo(this,String.valueOf(entity.getNoteid()));
			break;
		case 5:
			StockHelper.LV2 = "28";StockHelper.LV3 = "01";
			StockUtils.record(SearchBaseActivity.this,3);
			where.append("liveid=" + entity.getLiveid());

			goLiveInfo(this,String.valueOf(entity.getLiveid()));
			break;
		case 7:
			StockHelper.LV2 = "31";StockHelper.LV3 = "01";
			StockUtils.record(SearchBaseActivity.this,3);
			where.append("groupId=" + entity.getGroupId());

			goCommunityInfo(this,String.valueOf(entity.getGroupId()));
			break;
		// Other types open nothing and leave the condition empty, yet the history thread below
		// still runs.
		default:
			break;
		}
		
		// keep at most 10 history entries, dropping the oldest
		new Thread(
		new Runnable() {
			@Override
			public void run() {
				// A row is saved only when no stored row matches the condition. With 10 or more
				// rows, the first one returned by queryAll is deleted before saving, so a full
				// history stays at 10.
				List<AdvisorEntity> list = dbHelper.queryWhere(AdvisorEntity.class, where.toString());
				if(null == list || list.isEmpty()){
					List<AdvisorEntity> list2 = dbHelper.queryAll(AdvisorEntity.class);
					if(list2.size()>=10){
						dbHelper.del(list2.get(0));
						dbHelper.save(entity);
					}else{
						dbHelper.save(entity);
					}
				}
			}
		}
		).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Doubles single quotes so a code is safe inside the quoted SQL literal, e.g. O'K becomes
	 * O''K; null stays null.
	 */
	private static String quoteLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Overwrites the type of every entry, so a list fetched for one category can be tagged before
	 * goInfo dispatches on it.
	 */
	protected void setEntityType(int type,ArrayList<AdvisorEntity> list) {
		for (AdvisorEntity entity : list) {
			entity.setType(type);
		}
	}
	
	/**
	 * Maps isadd 0 to true and any other value to false, the reverse of code2Advisor, so a round
	 * trip keeps the added state.
	 */
	protected ArrayList<CodeEntity> adv2Code(List<AdvisorEntity> mlist){
		ArrayList<CodeEntity> clist = new ArrayList<CodeEntity>();
		for(int i=0;i<mlist.size();i++){
			AdvisorEntity entity = mlist.get(i);
			CodeEntity bean = new CodeEntity();
			bean.setCodename(entity.getCodename());
			bean.setSetcode(entity.getSetcode());
			bean.setCodestr(entity.getCodestr());
			bean.setIsadd(entity.getIsadd()==0 ? true : false);
			clist.add(bean);
		}
		return clist;
	}
	
	protected ArrayList<AdvisorEntity> code2Advisor(ArrayList<CodeEntity> mlist){
		ArrayList<AdvisorEntity> alist = new ArrayList<AdvisorEntity>();
		for(int i =0;i<mlist.size();i++){
			CodeEntity entity = mlist.get(i);
			AdvisorEntity bean = new AdvisorEntity();
			bean.setCodename(entity.getCodename());
			bean.setSetcode(entity.getSetcode());
			bean.setCodestr(entity.getCodestr());
			bean.setIsadd(entity.isIsadd()? 0 : -1);
			// Converted entries are always marked as stocks, so goInfo treats them as type 1.
			bean.setType(1);
			alist.add(bean);
		}
		return alist;
	}
	
}
