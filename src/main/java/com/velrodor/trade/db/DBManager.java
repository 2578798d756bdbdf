/*
 * Owns one writable SQLite connection, opened through DatabaseHelper, and reads and writes the
 * SearchHistory, AccountSubmitInfo, CountEvent and Dictionary tables. getDBManager lazily creates
 * a shared instance, though the public constructor can also make separate ones. Most insert and
 * update methods catch their exceptions. On SQLiteFullException they empty the whole CountEvent
 * table through the shared instance to free space, and other failures are dropped. Batch writes
 * run in one transaction, so a failure rolls back the whole batch. Queries copy rows into entity
 * lists and close their cursors, except queryAccInfo, which hands its open cursor to the caller.
 */
package com.velrodor.trade.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.util.Log;

import com.velrodor.UpApplication;
import com.velrodor.entity.Dictionary;
import com.velrodor.trade.transport.querycommodity.QueryCommodityInfo;
import com.velrodor.trade.util.PinYin4j;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库管理类
 * 
 */
public class DBManager {
	// 单例实例
	private static DBManager INSTANCE;
	// 日志
	public final static String TAG = "DBManager";

	// 数据库帮助类
	private DatabaseHelper helper;
	// 执行数据库操作
	private SQLiteDatabase db;

	/**
	 * Exposes the same connection every method here uses, so work done through it shares their
	 * transactions and closing.
	 */
	public SQLiteDatabase getDb() {
		return db;
	}

	/**
	 * 构造函数：获取一个数据库
	 */
	public DBManager(Context context) {
		Log.d(TAG, "DBManager --> Constructor");
		helper = new DatabaseHelper(context);
		// The database is opened when the object is built, so the first getDBManager call does the
		// disk work.
		db = helper.getWritableDatabase();
	}

	/**
	 * 单例模式：获取实例
	 */
	public static DBManager getDBManager(Context context) {
		// Only the first caller's context is used; contexts passed on later calls are ignored.
		if (null == INSTANCE) {
			INSTANCE = new DBManager(context);
		}
		return INSTANCE;
	}

	/**
	 * 增加操作：给数据库添加一条数据
	 */
	public void add(QueryCommodityInfo info) {
		Log.e(TAG, "DBManager --> add" + info.getSPREAD());
		try {
			// Values are bound by position, so their order must match the SearchHistory columns
			// after the first one, which receives the leading null.
			db.execSQL(
					"INSERT INTO SearchHistory VALUES(null,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?, ?, ?)",
					new Object[] { info.getMA_I(), info.getCO_I(), info.getCO_N(), info.getL_SET(), info.getSTA(),
							info.getCT_S(), info.getSPREAD(), info.getSP_U(), info.getSP_D(), info.getMA_A(),
							info.getBMA(), info.getSMA(), info.getBAS(), info.getSAS(), info.getPR_C(),
							info.getFE_A(), info.getTE_T(), info.getSTE_T(), info.getBCHFE(), info.getSCHFE(),
							info.getBCTFE(), info.getSCTFE(), info.getBCFFE(), info.getSCFFE(), info.getSFE_A(),
							info.getTM_SET(), info.getSTM_SET(), info.getBRDID(), info.getB_T_M(), info.getCO_N_PY(),
							info.getCO_N_PY_SHORT() });

		} catch (Exception e1) {
			// The failed row is not retried after the event table is cleared; any other exception
			// is dropped silently.
			if (e1 instanceof SQLiteFullException) {
				getDBManager(UpApplication.getRootContext()).deleteCountEvent();
			}
		}
	}

	/**
	 * 增加操作：给数据库添加多条数据
	 */
	public void addList(List<QueryCommodityInfo> infos) {
		Log.d(TAG, "DBManager --> addlist");
		boolean full = false;
		// All inserts share one transaction, which avoids a separate commit for every row.
		db.beginTransaction();

		try {
			for (QueryCommodityInfo info : infos) {
				db.execSQL(
						"INSERT INTO SearchHistory VALUES(null,?,?, ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?, ?, ?)",
						new Object[] { info.getMA_I(), info.getCO_I(), info.getCO_N(), info.getL_SET(), info.getSTA(),
								info.getCT_S(), info.getSPREAD(), info.getSP_U(), info.getSP_D(), info.getMA_A(),
								info.getBMA(), info.getSMA(), info.getBAS(), info.getSAS(), info.getPR_C(),
								info.getFE_A(), info.getTE_T(), info.getSTE_T(), info.getBCHFE(), info.getSCHFE(),
								info.getBCTFE(), info.getSCTFE(), info.getBCFFE(), info.getSCFFE(), info.getSFE_A(),
								info.getTM_SET(), info.getSTM_SET(), info.getBRDID(), info.getB_T_M(),
								info.getCO_N_PY(), info.getCO_N_PY_SHORT() });
			}
			// Reached only if every insert succeeded. Otherwise endTransaction rolls the whole
			// batch back, and no row of the list is kept.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			if (e instanceof SQLiteFullException) {
				full = true;
			}
		} finally {
			db.endTransaction();
		}
		// The cleanup runs after endTransaction, so it is not undone together with the failed
		// batch.
		if (full) {
			getDBManager(UpApplication.getRootContext()).deleteCountEvent();
		}
	}

	/**
	 * 更新操作：更新一条数据
	 */
	public void update(QueryCommodityInfo info) {
		Log.d(TAG, "DBManager --> update");
		ContentValues cv = new ContentValues();
		// Only the name and its two pinyin forms change, on every row whose CO_I matches.
		cv.put("CO_N", info.getCO_N());
		cv.put("CO_N_PY", info.getCO_N_PY());
		cv.put("CO_N_PY_SHORT", info.getCO_N_PY_SHORT());
		db.update("SearchHistory", cv, "CO_I = ?", new String[] { info.getCO_I() });
	}

	/**
	 * 删除操作：
	 * 
	 * @param info
	 */
	public void delete(QueryCommodityInfo info) {
		Log.d(TAG, "DBManager --> delete");
		db.delete("SearchHistory", "CO_I = ?", new String[] { String.valueOf(info.getCO_I()) });
	}

	/*
	 * 查询商品记录
	 */
	public List<QueryCommodityInfo> query() {
		Log.d(TAG, "DBManager --> queryKData");
		ArrayList<QueryCommodityInfo> infos = new ArrayList<QueryCommodityInfo>();
		// Reads the whole table with no ordering, and each column is looked up by name, so unlike
		// the inserts it does not depend on column order.
		Cursor c = queryTheCursor();
		while (c.moveToNext()) {
			QueryCommodityInfo qcInfo = new QueryCommodityInfo();
			qcInfo.setMA_I(c.getString(c.getColumnIndex("MA_I")));
			qcInfo.setCO_I(c.getString(c.getColumnIndex("CO_I")));
			qcInfo.setCO_N(c.getString(c.getColumnIndex("CO_N")));
			qcInfo.setL_SET(c.getString(c.getColumnIndex("L_SET")));
			qcInfo.setSTA(c.getString(c.getColumnIndex("STA")));
			qcInfo.setCT_S(c.getString(c.getColumnIndex("CT_S")));
			qcInfo.setSPREAD(c.getString(c.getColumnIndex("SPREAD")));
			qcInfo.setSP_U(c.getString(c.getColumnIndex("SP_U")));
			qcInfo.setSP_D(c.getString(c.getColumnIndex("SP_D")));
			qcInfo.setMA_A(c.getString(c.getColumnIndex("MA_A")));
			qcInfo.setBMA(c.getString(c.getColumnIndex("BMA")));
			qcInfo.setSMA(c.getString(c.getColumnIndex("SMA")));
			qcInfo.setBAS(c.getString(c.getColumnIndex("BAS")));
			qcInfo.setSAS(c.getString(c.getColumnIndex("SAS")));
			qcInfo.setPR_C(c.getString(c.getColumnIndex("PR_C")));
			qcInfo.setFE_A(c.getString(c.getColumnIndex("FE_A")));
			qcInfo.setTE_T(c.getString(c.getColumnIndex("TE_T")));
			qcInfo.setSTE_T(c.getString(c.getColumnIndex("STE_T")));
			qcInfo.setBCHFE(c.getString(c.getColumnIndex("BCHFE")));
			qcInfo.setSCHFE(c.getString(c.getColumnIndex("SCHFE")));
			qcInfo.setBCTFE(c.getString(c.getColumnIndex("BCTFE")));
			qcInfo.setSCTFE(c.getString(c.getColumnIndex("SCTFE")));
			qcInfo.setBCFFE(c.getString(c.getColumnIndex("BCFFE")));
			qcInfo.setSCFFE(c.getString(c.getColumnIndex("SCFFE")));
			qcInfo.setSFE_A(c.getString(c.getColumnIndex("SFE_A")));
			qcInfo.setTM_SET(c.getString(c.getColumnIndex("TM_SET")));
			qcInfo.setSTM_SET(c.getString(c.getColumnIndex("STM_SET")));
			qcInfo.setBRDID(c.getString(c.getColumnIndex("BRDID")));
			qcInfo.setB_T_M(c.getString(c.getColumnIndex("B_T_M")));
			qcInfo.setCO_N_PY(c.getString(c.getColumnIndex("CO_N_PY")));
			qcInfo.setCO_N_PY_SHORT(c.getString(c.getColumnIndex("CO_N_PY_SHORT")));
			infos.add(qcInfo);
		}
		c.close();
		return infos;
	}

	/**
	 * 查询全部记录的游标
	 */
	private Cursor queryTheCursor() {
		Log.d(TAG, "DBManager --> queryTheCursor");
		Cursor c = db.rawQuery("SELECT * FROM SearchHistory", null);
		return c;
	}

	/**
	 * 关闭数据库
	 */
	public void closeDB() {
		Log.d(TAG, "DBManager --> closeDB");
		// Every method uses this one db field, so after closing none of them can run on this
		// instance.
		db.close();
	}

	/**
	 * 向数据库存入账户提交记录
	 * 
	 * @param info
	 *            记录信息
	 */
	public void addAccSubInfo(Object[] info) {
		try {
			// The statement takes six values, then the current UTC time from datetime(), the valid
			// flag '1', and one more value, so info needs seven elements in column order. A row
			// that conflicts on a unique key is replaced.
			db.execSQL(
					"Insert Or Replace Into AccountSubmitInfo VALUES(?,?,?,?,?,?,datetime(),'1',?)", info);
		} catch (Exception e) {
			if (e instanceof SQLiteFullException) {
				getDBManager(UpApplication.getRootContext()).deleteCountEvent();
			}
		}
	}

	/**
	 * 保存事件
	 * 
	 * @param action
	 */
	public void addCountEvent(String action) {
		try {
			// The time is stored as epoch milliseconds, which deleteCountEventOutTime later
			// subtracts from the current time.
			db.execSQL("Insert Into CountEvent(action, time) VALUES(?,?)",
					new String[] { action, String.valueOf(System.currentTimeMillis()) });
		} catch (Exception e) {
			if (e instanceof SQLiteFullException) {
				getDBManager(UpApplication.getRootContext()).deleteCountEvent();
			}
		}
	}

	/**
	 * 保存事件
	 * 
	 * @param action
	 */
	public void addCountEvent(String action, String business) {
		try {
			db.execSQL("Insert Into CountEvent(action, time, business) VALUES(?,?,?)",
					new String[] { action, String.valueOf(System.currentTimeMillis()), business });
		} catch (Exception e) {
			if (e instanceof SQLiteFullException) {
				getDBManager(UpApplication.getRootContext()).deleteCountEvent();
			}
			Log.e(TAG, "Save dic fail....");
		}
	}

	/**
	 * 删除已经上传的交易事件
	 */
	public void deleteCountEvent(String id) {
		// Removes every event up to the given id; for example "42" removes ids 1 to 42. The id is
		// pasted into the SQL text, so it has to be a numeric string.
		String sql = "delete from CountEvent where id <= " + id;
		db.execSQL(sql);
		Log.e("sql", sql);
	}

	/**
	 * 删除全部交易事件
	 */
	public void deleteCountEvent() {
		String sql = "delete from CountEvent";
		db.execSQL(sql);
		Log.e("sql", sql);
	}

	/**
	 * 删除超时的交易事件
	 */
	public void deleteCountEventOutTime(int timeout) {
		// The timeout is in milliseconds. For example, with now at 1000000, a stored time of
		// 900000 and a timeout of 50000, the age of 100000 exceeds the timeout and the row is
		// deleted.
		String sql = "delete from CountEvent where (" + System.currentTimeMillis() + " - time) > " + timeout;
		db.execSQL(sql);
		Log.e("sql", sql);
	}

	/**
	 * 查询最大事件id
	 */
	public String queryMaxEventId(String[] args) {
		String id = "";
		// Newest first, and only column 0 of the first row is read. An empty table leaves the
		// result as "".
		String sql = "select * from CountEvent order by id desc";
		Cursor cursor = db.rawQuery(sql, args);
		if (cursor.moveToNext()) {
			// 只取第一个id号
			id = String.valueOf(cursor.getInt(0));
		}

		if (cursor != null)
			cursor.close();
		return id;
	}

	public Cursor queryAccInfo(String[] args) {
		// args must give upCode, mobileNo and brokerageNo in that order. Only rows still marked
		// valid '1' are returned, and the caller must close the cursor.
		String sql = "select * from AccountSubmitInfo where upCode = ? and mobileNo = ? and brokerageNo = ? and valid = '1' order by statusSub";
		return db.rawQuery(sql, args);
	}

	public void setAccInfoUploaded(String UUID) {
		try {
			// Setting valid to '0' keeps this row out of later queryAccInfo results.
			String sql = "update AccountSubmitInfo set valid = '0' where UUID = ?";
			db.execSQL(sql, new Object[] { UUID });
		} catch (Exception e) {
			if (e instanceof SQLiteFullException) {
				getDBManager(UpApplication.getRootContext()).deleteCountEvent();
			}
			Log.e(TAG, "Save dic fail....");
		}
	}

	public void deleteDic() {
		// saveDicList numbers ids from 1 on every call, so without clearing first a new save would
		// repeat the ids already stored.
		db.delete("Dictionary", null, null);
	}

	/**
	 * 简拼查询 无限制
	 */
	public List<Dictionary> queryDictionary(String str) {
		List<Dictionary> infos = new ArrayList<>();
		Cursor c = null;
		try {

			// The text is matched as a substring of any of three columns; for example "ab" becomes
			// "%ab%". A % or _ inside str also acts as a LIKE wildcard.
			String param = "%" + str + "%";
			String sql = "SELECT * FROM Dictionary WHERE codestr LIKE ? OR CO_N_PY_SHORT LIKE ? OR CO_N_PY LIKE ?";
			c = db.rawQuery(sql, new String[] { param, param, param });
			while (c.moveToNext()) {
				Dictionary entity = new Dictionary();
				entity.set_id(c.getString(c.getColumnIndex("_id")));
				entity.setCO_N_PY(c.getString(c.getColumnIndex("CO_N_PY")));
				entity.setCO_N_PY_SHORT(c.getString(c.getColumnIndex("CO_N_PY_SHORT")));
				entity.setCodename(c.getString(c.getColumnIndex("codename")));
				entity.setCodestr(c.getString(c.getColumnIndex("codestr")));
				entity.setSetcode(c.getShort(c.getColumnIndex("setcode")));
				infos.add(entity);
			}

		} catch (Exception e) {
			// On error the rows collected so far are returned.
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return infos;
	}

	/**
	 * 添加字典数据
	 * 
	 * @param infos
	 */
	public void saveDicList(List<Dictionary> infos) {
		// A null or empty list returns before any transaction is opened.
		if (infos == null || infos.size() <= 0) {
			return;
		}
		boolean full = false;
		try {
			db.beginTransaction();
			// The loop runs from 1, so each entity's id is its 1-based list position; the third
			// entity gets "3". The caller's objects are changed in place.
			for (int i = 1; i <= infos.size(); i++) {
				Dictionary entity = infos.get(i - 1);
				entity.set_id(String.valueOf(i));

				/** 存入名称拼音 **/
				String codeName = entity.getCodename().trim();
				// Both pinyin forms are built from the trimmed name, while the stored codename
				// keeps the untrimmed text.
				String CON_PY_VAL = PinYin4j.converterToSpell(codeName);
				String CON_PY_VAL_SHORT = PinYin4j.converterToFirstSpell(codeName);
				entity.setCO_N_PY(CON_PY_VAL);
				entity.setCO_N_PY_SHORT(CON_PY_VAL_SHORT);
				db.execSQL("INSERT INTO Dictionary VALUES(?,?,?,?,?,?)",
						new Object[] { entity.get_id(), entity.getSetcode(), entity.getCodestr(), entity.getCodename(),
								entity.getCO_N_PY(), entity.getCO_N_PY_SHORT() });
			}
			// Marks the batch for commit only after all rows are inserted. Any exception leaves it
			// unmarked, so endTransaction discards every row.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			if (e instanceof SQLiteFullException) {
				full = true;
			}
			Log.e(TAG, "Save dic fail....");
		} finally {
			db.endTransaction();
		}
		if (full) {
			getDBManager(UpApplication.getRootContext()).deleteCountEvent();
		}
	}

}
