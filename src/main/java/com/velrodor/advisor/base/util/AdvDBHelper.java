/*
 * Keeps one lazily created xUtils DbUtils handle on the app database adv.db and stores two record
 * types through it: Industry rows and KEntity (K-line) rows. Each save drops the table and writes
 * the given list. The readers return all rows, the first row, or the first row matching one
 * column. Most methods catch DbException, print it and return null; the two queryKData overloads
 * pass it to the caller instead.
 */
package com.velrodor.advisor.base.util;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.velrodor.advisor.portf.industry.Industry;
import com.velrodor.advisor.portf.kline.KEntity;

import java.util.List;

public class AdvDBHelper {
	/**
	 * Created on the first getInstance call and reused afterwards; the Context given to later
	 * calls is not read.
	 */
	private static AdvDBHelper INSTANCE;
	private DbUtils db;
	private String DB_NAME = "adv.db";
	private int VERSIONCODE = 1;

	private AdvDBHelper(Context context) {
		db = DbUtils.create(getDaoConfig(context));
		// Transactions are enabled once here, before any save or query runs through db.
		db.configAllowTransaction(true);
	}

	private DbUtils.DaoConfig getDaoConfig(Context context) {
		DbUtils.DaoConfig daoConfig = new DbUtils.DaoConfig(context);
		daoConfig.setDbName(DB_NAME);
		// The directory setting is the absolute path that Context.getDatabasePath gives for
		// DB_NAME.
		daoConfig.setDbDir(context.getDatabasePath(DB_NAME).getAbsolutePath());
		daoConfig.setDbVersion(VERSIONCODE);
		daoConfig.setDbUpgradeListener(new DbUtils.DbUpgradeListener() {
			@Override
			public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
			}
		});
		return daoConfig;
	}

	public static AdvDBHelper getInstance(Context context) {
		if (INSTANCE == null) {
			INSTANCE = new AdvDBHelper(context);
		}
		return INSTANCE;
	}

	/**
	 * 增加行业记录
	 *
	 * @param indusList
	 */
	public void saveIndusData(List<Industry> indusList) {
		try {
			// Dropping the table first makes this a full replacement: earlier rows never survive a
			// save, and an empty list leaves the table empty.
			db.dropTable(Industry.class);
			// saveBindingIdAll writes every entity in the list; if dropping or writing throws, the
			// exception is only printed and the caller is not told.
			db.saveBindingIdAll(indusList);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public List<Industry> getIndusData() {
		List<Industry> list = null;
		try {
			// null is returned when findAll throws, so callers must check for it.
			list = db.findAll(Industry.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	public Industry getFirstIndus() {
		Industry indu = null;
		try {
			indu = db.findFirst(Industry.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return indu;
	}

	/**
	 * 查询行业
	 *
	 * @param sc
	 * @return
	 */
	public Industry queryIndus(String sc) {
		Industry indu = null;
		try {
			// Finds the first Industry whose sc column equals the argument; the result is null if
			// none matches or the query throws.
			indu = db.findFirst(Selector.from(Industry.class).where("sc", "=", sc));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return indu;
	}

	public void saveKLineData(List<KEntity> kLineList) {
		try {
			// Same replace-all rule as saveIndusData, including the empty list.
			db.dropTable(KEntity.class);
			db.saveBindingIdAll(kLineList);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public List<KEntity> getKLineData() {
		List<KEntity> list = null;
		try {
			list = db.findAll(KEntity.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	public KEntity getFirstKData() {
		KEntity k = null;
		try {
			k = db.findFirst(KEntity.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return k;
	}

	/**
	 * 查询K线日期
	 *
	 * @param date
	 * @return
	 */
	public KEntity queryKData(String date) throws DbException {
		// The kdate column is compared as a string with "=", so date must be in the same text form
		// as the stored values.
		KEntity entity = db.findFirst(Selector.from(KEntity.class).where("kdate", "=", date));
		return entity;
	}

	/**
	 * 按id查询K线
	 *
	 * @param id
	 * @return
	 */
	public KEntity queryKData(int id) throws DbException {
		KEntity entity = db.findFirst(Selector.from(KEntity.class).where("id", "=", id));
		return entity;
	}
}
