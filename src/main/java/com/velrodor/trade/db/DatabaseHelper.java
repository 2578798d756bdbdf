/*
 * Opens the app's SQLite database "Trade.db" at version 3 through Android's SQLiteOpenHelper,
 * which calls onCreate when the file does not yet exist and onUpgrade when the stored version is
 * lower. On create it builds the SearchHistory table by hand and then runs three more CREATE
 * statements held as string resources. Those resource lookups are the reason the Context is kept.
 * The column-name constants match the SearchHistory columns created in onCreate, so callers can
 * build queries without repeating literal names.
 */
package com.velrodor.trade.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.velrodor.R;

/*
 * SQLite帮助类 DatabaseHelper.java
 */
public class DatabaseHelper extends SQLiteOpenHelper{
	public static final String TAG = "DatabaseHelper";
	/** 数据库名称 */
	private static final String DATABASE_NAME = "Trade.db";
	/** 数据库版本号 */
	private static final int DATABASE_VERSION = 3;
	/**
	 * Needed by onCreate and onUpgrade to read the table-creating SQL from string resources; both
	 * constructors set it.
	 */
	private Context mContext;
	
	/** 搜索记录表名 */
	public static final String TABLE_NAME = "SearchHistory";
	
	public static final String DIC_TABLE_NAME = "Dictionary";
    public static final String MA_I ="MA_I";//市场代码
    public static final String CO_I ="CO_I";//商品代码
    public static final String CO_N ="CO_N";//商品名称
    public static final String L_SET ="L_SET";//卖价最小有效变动单位
    public static final String STA ="STA";//交易状态
    public static final String CT_S ="CT_S";//合约数量乘数
    public static final String SPREAD ="SPREAD";//套利商品标志
    public static final String SP_U ="SP_U"; //套利单边生成值
    public static final String SP_D ="SP_D";//套利单边生成方式
    public static final String MA_A ="MA_A";//市价单适用标志
    public static final String BMA ="BMA";//买双币最大委托数量
    public static final String SMA ="SMA";//卖双币最大委托数量
    public static final String BAS = "BAS";//买挂牌基准价
    public static final String SAS = "SAS";//卖挂牌基准价
    public static final String PR_C ="PR_C";//产品分类
    public static final String FE_A ="FE_A";//费用适用标志
    public static final String TE_T = "TE_T";//费用类型
    public static final String STE_T ="STE_T";//滑点费类型
    public static final String BCHFE ="BCHFE";//平今买费用大小
    public static final String SCHFE ="SCHFE";//平今卖费用大小
    public static final String BCTFE ="BCTFE";//单向大边平今买费用大小
    public static final String SCTFE ="SCTFE";//单向大边平今卖费用大小
    public static final String BCFFE ="BCFFE";//单向大边平仓买费用大小
    public static final String SCFFE ="SCFFE";//单向大边平仓卖费用大小
    public static final String SFE_A ="SFE_A";//保证金适用标志
    public static final String TM_SET = "TM_SET";//买价最小有效变动单位
    public static final String STM_SET ="STM_SET";//卖价最小有效变动单位
    public static final String BRDID = "BRDID";//交易日
    public static final String B_T_M ="B_T_M";//交易时间
    public static final String CO_N_PY ="CO_N_PY";//商品名称汉字拼音首字母大写
    public static final String CO_N_PY_SHORT = "CO_N_PY_SHORT";//商品名称汉字拼音的简写（大写）
    
	/**
	 * Lets a caller open another file name or version with a custom cursor factory; the schema
	 * callbacks below run unchanged for that file.
	 */
	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		mContext = context;
	}
	
	/**
	 * Default constructor used for the app's own database: fixed name, no cursor factory, version
	 * 3, so raising DATABASE_VERSION is what triggers onUpgrade on installed copies.
	 */
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = context;
		Log.d(TAG, "DatabaseHelper Constructor");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs once per database file. SQLiteOpenHelper wraps it in a transaction, so if any
		// statement below throws, none of the tables are kept.
		Log.d(TAG, "DatabaseHelper onCreate");
		
		// 创建搜索记录表   商品
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("CREATE TABLE [SearchHistory] (");
		// AUTOINCREMENT means row ids are never reused after a deletion.
		sBuffer.append("[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ");
		//  数据字典
		sBuffer.append("[MA_I] TEXT,");//市场代码
		sBuffer.append("[CO_I] TEXT,");//商品代码
		sBuffer.append("[CO_N] TEXT,");//商品名称
		sBuffer.append("[L_SET] TEXT,");//卖价最小有效变动单位
		sBuffer.append("[STA] TEXT,");//交易状态
		sBuffer.append("[CT_S] TEXT,");//合约数量乘数
		sBuffer.append("[SPREAD] TEXT,");//套利商品标志
		sBuffer.append("[SP_U] TEXT,"); //套利单边生成值
		sBuffer.append("[SP_D] TEXT,");//套利单边生成方式
		sBuffer.append("[MA_A] TEXT,");//市价单适用标志
		sBuffer.append("[BMA] TEXT,");//买双币最大委托数量
		sBuffer.append("[SMA] TEXT,");//卖双币最大委托数量
		sBuffer.append("[BAS] TEXT,");//买挂牌基准价
		sBuffer.append("[SAS] TEXT,");//卖挂牌基准价
		sBuffer.append("[PR_C] TEXT,");//产品分类
		sBuffer.append("[FE_A] TEXT,");//费用适用标志
		sBuffer.append("[TE_T] TEXT,");//费用类型
		sBuffer.append("[STE_T] TEXT,");//滑点费类型
		sBuffer.append("[BCHFE] TEXT,");//平今买费用大小
		sBuffer.append("[SCHFE] TEXT,");//平今卖费用大小
		sBuffer.append("[BCTFE] TEXT,");//单向大边平今买费用大小
		sBuffer.append("[SCTFE] TEXT,");//单向大边平今卖费用大小
		sBuffer.append("[BCFFE] TEXT,");//单向大边平仓买费用大小
		sBuffer.append("[SCFFE] TEXT,");//单向大边平仓卖费用大小
		sBuffer.append("[SFE_A] TEXT,");//保证金适用标志
		sBuffer.append("[TM_SET] TEXT,");//买价最小有效变动单位
		sBuffer.append("[STM_SET] TEXT,");//卖价最小有效变动单位
		sBuffer.append("[BRDID] TEXT,");//交易日
		sBuffer.append("[B_T_M] TEXT,");//交易时间
		sBuffer.append("[CO_N_PY] TEXT,");//商品名称汉字拼音首字母大写
		// The last column closes the statement. A new column added after it must move the closing
		// parenthesis and add a comma to this line, or the CREATE fails.
		sBuffer.append("[CO_N_PY_SHORT] TEXT)");
		db.execSQL(sBuffer.toString());
		
		// 创建帐户信息表
		db.execSQL(mContext.getString(R.string.AccountSubmitInfo));
		
		//添加计数统计表
		db.execSQL(mContext.getString(R.string.CountEvent));
		
		// The three resource statements run in the order AccountSubmitInfo, CountEvent,
		// DictionaryInfo; any dependency between them relies on this order.
		db.execSQL(mContext.getString(R.string.DictionaryInfo));
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops the tables named AccountSubmitInfo, DictionaryInfo and CountEvent and rebuilds
		// them from the same resource SQL as onCreate, so their rows are lost on any version
		// change. SearchHistory is not dropped, so its rows and columns stay as they were.
		String dropAcc = "DROP TABLE IF EXISTS AccountSubmitInfo";
		String dropDic = "DROP TABLE IF EXISTS DictionaryInfo";
		String dropAccount = "DROP TABLE IF EXISTS CountEvent";
		db.execSQL(dropAcc);
		db.execSQL(dropDic);
		db.execSQL(dropAccount);
		db.execSQL(mContext.getString(R.string.AccountSubmitInfo));
		db.execSQL(mContext.getString(R.string.DictionaryInfo));
		db.execSQL(mContext.getString(R.string.CountEvent));
	}
	
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		Log.d(TAG, "DatabaseHelper onOpen");
	}
}
