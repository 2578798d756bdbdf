/*
 * Wraps one afinal FinalDb handle on the SQLite file velrodor.db and offers save, update, delete
 * and query helpers for the app's entity tables. A lazily created singleton sets the handle in a
 * static field, so every instance method depends on getInstance having run once with a Context.
 * Most per-user methods build a where clause from the uid of the user returned by
 * PersonalCenterApp.getUSER(). Each value goes through escape and is then wrapped in double
 * quotes. Many write methods swallow exceptions, and when SQLite reports a full disk they ask
 * DBManager to delete count events to free space.
 */
package com.velrodor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.util.Log;

import com.velrodor.UpApplication;
import com.velrodor.baidu.MessageContent;
import com.velrodor.baidu.MessageRequest;
import com.velrodor.config.module.ConfigData;
import com.velrodor.messagecenter.entity.MessageEntity;
import com.velrodor.messagecenter.entity.PayEntity;
import com.velrodor.optional.module.Optional;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.module.BP;
import com.velrodor.personal.module.Favorite;
import com.velrodor.personal.module.MemberType;
import com.velrodor.personal.module.Rights;
import com.velrodor.personal.module.User;
import com.velrodor.trade.db.DBManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * Database manipulate class
 */
public class DBHelper {
	
	/**
	 * Shared by every method and set in the constructor; it stays null if FinalDb.create throws,
	 * because the constructor catches the exception.
	 */
	private static FinalDb DB ;

	private static final String DB_NAME = "velrodor.db";
	
	public static final String TAG = "AdvDBHelper";
	
	/**
	 * Passed to FinalDb.create as the schema version; opening a database stored with a lower
	 * version runs the onUpgrade listener below.
	 */
	private static final int VERSIONCODE = 11;//database changed version++
	
	/**
	 * Created by the first getInstance call; later calls reuse it and ignore the Context they
	 * pass.
	 */
	private static DBHelper INSTANCE;

	private DBHelper(Context context) {
		
		try{
			DB= FinalDb.create(context, DB_NAME,true, VERSIONCODE,new FinalDb.DbUpdateListener() {
	
		
				@Override
				public void onUpgrade(SQLiteDatabase dataBase, int oldVersion, int newVersion) {
					System.out.println("newVersion:"+newVersion);
					//database upgrade program implementation
					alertTableAddColumn(dataBase,"User","hqrights");
					alertTableAddColumn(dataBase, "User","rd");
					alertTableAddColumn(dataBase, "User","t");
					alertTableAddColumn(dataBase, "User","hqrtime");
					alertTableAddColumn(dataBase, "User","nickname");
					alertTableAddColumn(dataBase, "User","piclink");
					alertTableAddColumn(dataBase, "MessageContent","msgid");
					alertTableAddColumn(dataBase, "MessageContent","ack");
					alertTableAddColumn(dataBase, "MessageContent","et");
					alertTableAddColumn(dataBase, "MessageContent","m");
					alertTableAddColumn(dataBase, "MessageContent","body");
					alertTableAddColumn(dataBase, "MessageContent","tpc");
					alertTableAddColumn(dataBase, "MessageContent","st");
					
					alertTableAddColumn(dataBase, "Optional","tpflag");
					alertTableAddColumn(dataBase, "Optional","upDownVal");
					alertTableAddColumn(dataBase, "Optional","nowUnit");
					alertTableAddColumn(dataBase, "Optional","totalUnit");
					alertTableAddColumn(dataBase, "Optional","changeRate");
					alertTableAddColumn(dataBase, "Optional","profitRate");
					alertTableAddColumn(dataBase, "Optional","totalMoney");
					
					alertTableAddColumn(dataBase, "ConfigData","GroupId");
					alertTableAddColumn(dataBase, "ConfigData","subscribe");
					alertTableAddColumn(dataBase, "ConfigData","uid");
					alertTableAddColumn(dataBase, "ConfigData","isLocal");
					alertTableAddColumn(dataBase, "ConfigData", "Price");
					alertTableAddColumn(dataBase, "ConfigData","PriceUnit");
					alertTableAddColumn(dataBase, "ConfigData", "typeName");
				}
				
			});
		}catch (Exception e) { 
			// A construction failure is only printed, so the instance still exists but DB may be
			// null.
			e.printStackTrace();
		}
	}
	
	/**
	 * Adds the column with no declared type, which SQLite accepts. Any failure, such as a
	 * duplicate column, is logged with the column name and does not stop the remaining ALTER
	 * statements.
	 */
	private void alertTableAddColumn(SQLiteDatabase dataBase,String table ,String filed) {
    	  try {
    		  dataBase.execSQL("ALTER TABLE " + table+ " ADD COLUMN "+filed);
    	  } catch (Exception e) {
    		  Log.e(TAG,"alert table fail:"+filed);
    	  }
    }

	/**
	 * Doubles each double quote so the value stays inside the surrounding "..." literal; for
	 * example ab"c becomes ab""c. String.valueOf turns a null value into the text null.
	 */
	private static String escape(Object value) {
		return String.valueOf(value).replace("\"", "\"\"");
	}
	
	/**
	 * Only the first call's Context is used to open the database.
	 */
	public static DBHelper getInstance(Context context)
	{
		if(null==INSTANCE){
			INSTANCE = new DBHelper(context);
		}
		return INSTANCE;	
	}

	/**
	 * 保存Optional
	 * @param entity
	 */
	public void save(Optional entity) {
		try{
			entity.setUser_id(PersonalCenterApp.getUSER().getUid());
			DB.save(entity);
		}catch (Exception e) {
			// Only a full database triggers cleanup; the entity is not saved again after space is
			// freed, and other exceptions are dropped.
			if(e instanceof SQLiteFullException){
				DBManager.getDBManager(UpApplication.getRootContext()).deleteCountEvent();
			}
		}
	}
	
	/**
	 * application db manager
	 * @param obj
	 */
	public void save(Object obj) {
		try {
			DB.save(obj);
		} catch (Exception e) {
			if(e instanceof SQLiteFullException){//db full and delete
				DBManager.getDBManager(UpApplication.getRootContext()).deleteCountEvent();
			}
		}
		
	}
	/**
	 * application db manager
	 * @param obj
	 */
	public void del(Object obj) {
		// Unlike the save methods, exceptions from delete propagate to the caller.
		DB.delete(obj);
	}
	

	/**
	 * 删除clas表中所有数据
	 * @param clas
	 */
	public void delAll(Class<?> clas)
	{
		DB.deleteAll(clas);
	}
	
	/**
	 * 查询表中所有数据
	 * @param clas
	 * @return
	 */
	public List queryAll(Class<?> clas)
	{
		return DB.findAll(clas);
	}
	/**
	 * 查询表中所有数据,按照where 中条件查询
	 * @param clas
	 * @param WhereBuilds String
	 * @return
	 */
	public List queryAll(Class<?> clas,String WhereBuilds,String OrderBy)
	{
			return DB.findAllByWhere(clas, WhereBuilds, OrderBy);
	}
	
	
	/**
	 * 查询单个记录
	 * @param clas
	 * @param id
	 * @return
	 */
	public Object query(Class<?> clas,String id)
	{
			return DB.findById(id, clas);
	}
	
	
	/**
	 * 更新表中某个数据
	 * @param obj
	 * @param strWhere
	 */
	public void update(Object obj,String strWhere)
	{
		DB.update(obj, strWhere);
	}
	/**
	 * 按照where 中条件删除clas表中数据
	 * @param clas
	 */
	public void delWhere(Class<?> clas,String strWhere)
	{
		DB.deleteByWhere(clas, strWhere);
	}

	/**
	 * 按照id删除clas表中数据
	 * @param clas
	 */
	public void delById(Class<?> clas,String strWhere)
	{
		// The second argument is passed to FinalDb as the id value, not as a where clause.
		DB.deleteById(clas,strWhere);
	}
	/**
	 * 查询表中所有数据,按照where 中条件查询
	 * @param clas
	 * @param WhereBuilds String
	 * @return
	 */
	public List queryWhere(Class<?> clas,String WhereBuilds){
		return DB.findAllByWhere(clas, WhereBuilds);
	}

	/**
	 * 删除表
	 * @param clas
	 */
	public void dropTable(Class clas)
	{
		DB.dropTable(clas);
	}
	
	/*************************自选股表**************************************************************************************/

	public void save(List<Optional> list) {
			if (list != null && list.size() > 0) {
				for (Optional op : list) {
					op.setUser_id(PersonalCenterApp.getUSER().getUid());
					save(op);
				}
			}
	}

	/**
	 * 更新Optional
	 * @param entity
	 */
	public void update(Optional entity) {
		try {
			// Matches on market id, label and the current user's uid, so every row with that
			// triple takes the entity's values.
			DB.update(entity, " iMarketID = \"" + escape(entity.getIMarketID()) + "\" and szLable = \"" + escape(entity.getSzLable()) + "\" and user_id = \"" + escape(PersonalCenterApp.getUSER().getUid()) + "\"");
		} catch (Exception e) {
			if(e instanceof SQLiteFullException){
				DBManager.getDBManager(UpApplication.getRootContext()).deleteCountEvent();
			}
		}
		
	}

	/**
	 * 删除Optional
	 * @param entity
	 */
	public void delete(Optional entity) {
		DB.deleteByWhere(Optional.class, "szLable = \"" + escape(entity.getSzLable()) + "\" and iMarketID = \"" + escape(entity.getIMarketID()) + "\" and user_id = \"" + escape(PersonalCenterApp.getUSER().getUid()) + "\"");
	}

	/**
	 * 清空多有Optional
	 */
	public void deleteAll() {
		// Removes only the current user's Optional rows; other users' rows stay.
		DB.deleteByWhere(Optional.class, "user_id = \"" + escape(PersonalCenterApp.getUSER().getUid()) + "\"");
	}

	/**
	 * 查询所有Optional
	 */
	public List<Optional> queryAll(int type) {
		List<Optional> list = new ArrayList<Optional>();
		switch (type) {
		case 0:
			list = DB.findAllByWhere(Optional.class, "mType = 0 and user_id = \"" + escape(PersonalCenterApp.getUSER().getUid()) + "\" ORDER BY \"mIndex\"");
			break;
		case 3:
			list = DB.findAllByWhere(Optional.class, "mType = 3 and user_id = \"" + escape(PersonalCenterApp.getUSER().getUid()) + "\" ORDER BY \"mIndex\"");
			break;
		case 4:
			list = DB.findAllByWhere(Optional.class, "mType = 4 and user_id = \"" + escape(PersonalCenterApp.getUSER().getUid()) + "\" ORDER BY \"mIndex\"");
			break;
		case 5:
			list = DB.findAllByWhere(Optional.class, "mType = 5 and user_id = \"" + escape(PersonalCenterApp.getUSER().getUid()) + "\" ORDER BY \"mIndex\"");
			break;
		case 6:
			list = DB.findAllByWhere(Optional.class, "mType = 6 and user_id = \"" + escape(PersonalCenterApp.getUSER().getUid()) + "\" ORDER BY \"mIndex\"");
			break;
		}
		return list;
	}

	public List<Optional> queryAll() {
		// Returns null instead of throwing when no user is current.
		if (PersonalCenterApp.getUSER() == null) {
			return null;
		}
		List<Optional> optionals = DB.findAllByWhere(Optional.class, " user_id = \"" + escape(PersonalCenterApp.getUSER().getUid()) + "\" ORDER BY \"mIndex\"");
		if (optionals != null) {
			// Passing the rows through a LinkedHashSet drops rows that Optional's equals and
			// hashCode treat as the same, keeping the first one in mIndex order.
			return new ArrayList<Optional>(new LinkedHashSet<Optional>(optionals));
		}
		return null;
	}

	/**
	 * 通过code查自选股信息
	 */
	public Optional queryBySZ(Optional entity) {
		// Returns the first row for the market id, label and user triple, or null when none
		// matches.
		List<Optional> list = DB.findAllByWhere(Optional.class, " iMarketID = \"" + escape(entity.getIMarketID()) + "\" and szLable = \"" + escape(entity.getSzLable()) + "\" and user_id = \"" + escape(PersonalCenterApp.getUSER().getUid()) + "\"");
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return null;
	}

	/**
	 * 通过code查自选股信息
	 */
	public Optional queryBySZ(String szLable) {
		// Matches on label alone, so if the same label exists in two markets only the first row
		// found is returned.
		List<Optional> list = DB.findAllByWhere(Optional.class, "szLable = \"" + escape(szLable) + "\" and user_id = \"" + escape(PersonalCenterApp.getUSER().getUid()) + "\"");
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return null;
	}

	/**
	 * 查询自选股索引的最小值
	 */
	public int getMinIndex() {
		int result = 0;
		try {
			// Sorting ascending makes the first row the smallest index; with indices 3 and 7 the
			// result is 3.
			List<Optional> optionals = DB.findAllByWhere(Optional.class, " user_id = \"" + escape(PersonalCenterApp.getUSER().getUid()) + "\" order by mIndex asc");
			if (optionals != null && optionals.size() > 0) {
				result = optionals.get(0).getMIndex();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty table and a thrown exception both give 0, which cannot be told apart from a
		// stored index of 0.
		return result;
	}

	/**
	 * 查询最后一次自选股操作时间
	 */
	public long getOperTime() {
		// The newest tCtime comes first after the descending sort; 0 is returned when the user has
		// no rows.
		List<Optional> list = DB.findAllByWhere(Optional.class, " user_id = \"" + escape(PersonalCenterApp.getUSER().getUid()) + "\" ORDER BY \"tCtime\" DESC");
		if (list != null && list.size() > 0) {
			return list.get(0).getTCtime();
		}
		return 0;
	}

	/**
	 * 用户数量
	 * @return
	 */
	public int queryUserCount() {
		// Counts every User row in the table, not only the current user's; a null list counts as
		// 0.
		int count = 0;
		List<User> users = this.queryAllUser();
		if(users!=null){
			count = users.size();
		}
		return count;
	}

	public List<User> queryAllUser() {
		List<User> user = DB.findAll(User.class);
		return user;
	}

	public void saveUser(User entity) {
		try {
			DB.save(entity);
		} catch (Exception e) {
			if (e instanceof SQLiteFullException) {
				DBManager.getDBManager(UpApplication.getRootContext()).deleteCountEvent();
			}
		}
	}

	public void updateUser(User entity) {
		try {
			// Rows are matched by the entity's own uid, not the current user's.
			DB.update(entity, " uid = \"" + escape(entity.getUid()) + "\"");
		} catch (Exception e) {
			if (e instanceof SQLiteFullException) {
				DBManager.getDBManager(UpApplication.getRootContext()).deleteCountEvent();
			}
		}
	}

	public void deleteUser(User entity) {
		DB.deleteByWhere(User.class, " uid = \"" + escape(entity.getUid()) + "\"");
	}

	public void deleteAllUser(String uid) {
		// Removes every User row whose is_visitor is 0, leaving visitor rows in place.
		DB.deleteByWhere(User.class, " is_visitor == 0");
	}

	public List<Rights> queryAllRights(User user) {
		List<Rights> rights = DB.findAllByWhere(Rights.class, " user_id = \"" + escape(user.getUid()) + "\"");
		return rights;
	}
	
	public Rights queryRights(User user,String mid) {
		List<Rights> list = DB.findAllByWhere(Rights.class, " mid = \"" + escape(mid) + "\" AND user_id = \""+escape(user.getUid())+"\"");
		// Gives the first matching right, or null for a null or empty result.
		return list !=null && !list.isEmpty() ? list.get(0):null;
	}

	public void saveRights(Rights entity) {
		try {
			DB.save(entity);
		} catch (Exception e) {
			if (e instanceof SQLiteFullException) {
				DBManager.getDBManager(UpApplication.getRootContext()).deleteCountEvent();
			}
		}
	}

	public void updateRights(Rights entity) {
		try {
			// Matches on user_id and mid, so only the Rights row with this entity's mid is
			// overwritten. MemberType and BP below match on user_id alone.
			DB.update(entity, " mid = \"" + escape(entity.getMid()) + "\" AND user_id = \"" + escape(entity.getUser_id()) + "\"");
		} catch (Exception e) {
			if (e instanceof SQLiteFullException) {
				DBManager.getDBManager(UpApplication.getRootContext()).deleteCountEvent();
			}
		}
	}

	public void deleteRight() {
		// Uses the current user, while the overload below takes the user explicitly.
		DB.deleteByWhere(Rights.class, " user_id = \"" + escape(PersonalCenterApp.getUSER().getUid()) + "\"");
	}
	
	public void deleteRight(User user){
		DB.deleteByWhere(Rights.class, " user_id = \"" + escape(user.getUid()) + "\"");
	}

	public void saveMemberType(MemberType entity) {
		try {
			DB.save(entity);
		} catch (Exception e) {
			if (e instanceof SQLiteFullException) {
				DBManager.getDBManager(UpApplication.getRootContext()).deleteCountEvent();
			}
		}
	}

	public void updateMemberType(MemberType entity) {
		try {
			DB.update(entity, " user_id = \"" + escape(entity.getUser_id()) + "\"");
		} catch (Exception e) {
			if (e instanceof SQLiteFullException) {
				DBManager.getDBManager(UpApplication.getRootContext()).deleteCountEvent();
			}
		}
	}

	public void deleteMemberType(User user) {
		DB.deleteByWhere(MemberType.class, " user_id = \"" + escape(user.getUid()) + "\"");
	}

	public void saveBP(BP entity) {
		try {
			DB.save(entity);
		} catch (Exception e) {
			if (e instanceof SQLiteFullException) {
				DBManager.getDBManager(UpApplication.getRootContext()).deleteCountEvent();
			}
		}
	}

	public void updateBP(BP entity) {
		try {
			DB.update(entity, " user_id = \"" + escape(entity.getUser_id()) + "\"");
		} catch (Exception e) {
			if (e instanceof SQLiteFullException) {
				DBManager.getDBManager(UpApplication.getRootContext()).deleteCountEvent();
			}
		}
	}

	public void deleteBP(User user) {
		DB.deleteByWhere(BP.class, " user_id = \"" + escape(user.getUid()) + "\"");
	}

	public void saveConfigData(ConfigData entity) {
		try {
			DB.save(entity);
		} catch (Exception e) {
			if (e instanceof SQLiteFullException) {//db full and delete
				DBManager.getDBManager(UpApplication.getRootContext()).deleteCountEvent();
			}
		}
	}

	public void deleteAllConfigData() {
		// Removes all of the current user's ConfigData rows, both local and not local.
		DB.deleteByWhere(ConfigData.class, " uid = \"" + escape(PersonalCenterApp.getUSER().getUid()) + "\"");
	}
	
	public void deleteConfigData() {
		// Removes only rows with isLocal = 0, so local entries survive; for example a refresh can
		// delete remote rows and keep local ones.
		DB.deleteByWhere(ConfigData.class, " isLocal = 0  AND uid = \"" + escape(PersonalCenterApp.getUSER().getUid()) + "\"");
	}

	/**
	 * 只获取不是本地数据的功能描述
	 * @return
	 */
	public List<ConfigData> queryAllNotLocalConfigData() {
		List<ConfigData> configDatas = DB.findAllByWhere(ConfigData.class, " isLocal = 0  AND  uid = \"" + escape(PersonalCenterApp.getUSER().getUid()) + "\"");
		return configDatas;
	}
	public List<ConfigData> queryAllConfigData() {
		List<ConfigData> configDatas = DB.findAllByWhere(ConfigData.class, " uid = \"" + escape(PersonalCenterApp.getUSER().getUid()) + "\"");
		return configDatas;
	}
	public List<ConfigData> queryAllConfigDataLocal() {
		List<ConfigData> configDatas = DB.findAllByWhere(ConfigData.class, " isLocal = 1  AND uid = \"" + escape(PersonalCenterApp.getUSER().getUid()) + "\"");
		return configDatas;
	}
	
	public void updateConfigData(ConfigData entity) {
		try {
			// Identifies the row by FunctionName and the entity's own uid.
			DB.update(entity, " FunctionName = \"" + escape(entity.getFunctionName()) + "\" AND uid = \"" + escape(entity.getUid()) + "\"");
		} catch (Exception e) {
			if (e instanceof SQLiteFullException) {
				DBManager.getDBManager(UpApplication.getRootContext()).deleteCountEvent();
			}
		}
	}

	public void deleteConfigData(ConfigData entity) {
		DB.deleteByWhere(ConfigData.class, " FunctionName = \"" + escape(entity.getFunctionName()) + "\" AND uid = \"" + escape(entity.getUid()) + "\"");
	}

	public void saveMessageRequest(MessageRequest entity) {
		try {
			DB.save(entity);
		} catch (Exception e) {
			if (e instanceof SQLiteFullException) {
				DBManager.getDBManager(UpApplication.getRootContext()).deleteCountEvent();
			}
		}
	}
	
	public void saveMessageContent(MessageContent entity) {
		try {
			DB.save(entity);
		} catch (Exception e) {
			if (e instanceof SQLiteFullException) {
				DBManager.getDBManager(UpApplication.getRootContext()).deleteCountEvent();
			}
		}
	}

	public void updateMessageContent(MessageContent entity) {
		try {
			DB.update(entity, "msgid = \"" + escape(entity.getMsgid()) + "\" and user_id = \"" + escape(PersonalCenterApp.getUSER().getUid()) + "\"");
		} catch (Exception e) {
			if (e instanceof SQLiteFullException) {
				DBManager.getDBManager(UpApplication.getRootContext()).deleteCountEvent();
			}
		}
	}

	public List<MessageContent> queryAllMessage() {
		List<MessageContent> list = new ArrayList<MessageContent>();
		// The new ArrayList is replaced by the query result; rows come newest first by st.
		return list = DB.findAllByWhere(MessageContent.class, " user_id = \"" + escape(PersonalCenterApp.getUSER().getUid()) + "\" ORDER BY \"st\" DESC ");
	}
	
	public List<MessageContent> queryTop10Message() {
		List<MessageContent> list = new ArrayList<MessageContent>();
		// ORDER BY and LIMIT are put inside the where text, which relies on it being placed at the
		// end of the query. limit 0,10 means offset 0 and at most 10 rows, giving the ten newest
		// messages.
		return list = DB.findAllByWhere(MessageContent.class, " user_id = \"" + escape(PersonalCenterApp.getUSER().getUid()) + "\" ORDER BY \"st\" DESC  limit 0,10");
	}

	public void cleanAllMessage() {
		DB.deleteByWhere(MessageContent.class, " user_id = \"" + escape(PersonalCenterApp.getUSER().getUid()) + "\"");
	}
	
	public void cleanAllMessage(List<String> tpcList) {
		// Runs one delete per topic for the current user; an empty list deletes nothing.
		for (String tpc : tpcList) {
			DB.deleteByWhere(MessageContent.class, " tpc = \"" + escape(tpc) + "\" AND user_id = \"" + escape(PersonalCenterApp.getUSER().getUid()) + "\"");
		}
	}

	public List<Favorite> queryFavorites() {
		// Looks up rows whose user_id column equals the current user's cid.
		String strWhere = " user_id = \"" + escape(PersonalCenterApp.getUSER().getCid()) + "\"";
		return queryWhere(Favorite.class, strWhere);
	}
	
	public List<Favorite> queryFavoriteByWhere(String strWhere) {
		String where = "";
		try {
			where = " TextUrl = \"" + escape(strWhere) + "\" COLLATE NOCASE and UserName = \"" + escape(PersonalCenterApp.getUSER().getUid()) + "\"";
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If building the clause throws, the query still runs, with the empty where string.
		return queryWhere(Favorite.class, where);
	}

	public void updateFavorite(Favorite entity) {
		try {
			// Matches the row by _id and the current user's uid in UserName, then goes through
			// update(Object, String).
			String strWhere = " _id = \"" + escape(entity.get_id()) + "\" and UserName = \"" + escape(PersonalCenterApp.getUSER().getUid()) + "\"";
			update(entity, strWhere);
		} catch (Exception e) {
			if (e instanceof SQLiteFullException) {
				DBManager.getDBManager(UpApplication.getRootContext()).deleteCountEvent();
			}
		}
	}

	public void updateFavoriteByWhere(Favorite entity) {
		try {
			// Finds the row by URL, ignoring case, so a URL differing only in letter case updates
			// the same row.
			String strWhere = " TextUrl = \"" + escape(entity.getTextUrl()) + "\" COLLATE NOCASE and UserName = \"" + escape(PersonalCenterApp.getUSER().getUid()) + "\"";
			update(entity,strWhere);
		} catch (Exception e) {
			if (e instanceof SQLiteFullException) {
				DBManager.getDBManager(UpApplication.getRootContext()).deleteCountEvent();
			}
		}
	}

	public void saveFavorite(Favorite entity) {
		try {
			// The static type is Favorite, so this resolves to save(Object), which handles a full
			// database itself.
			this.save(entity);
		} catch (Exception e) {
			if (e instanceof SQLiteFullException) {
				DBManager.getDBManager(UpApplication.getRootContext()).deleteCountEvent();
			}
		}
	}

	public void deleteFavorite(Favorite entity) {
		DB.deleteByWhere(Favorite.class, " _id = \"" + escape(entity.get_id()) + "\" and user_id = \"" + escape(PersonalCenterApp.getUSER().getUid()) + "\"");
	}
	
	public void saveMessageEntity(List<MessageEntity> info){
		// A null or empty list does nothing; each entity is saved on its own through save(Object).
		if(info!=null&&info.size()>0){
			for (MessageEntity me : info) {
				this.save(me);
			}
		}
	}
	
	public List<MessageEntity> findMessageEntity(String uid){
		List<MessageEntity> list = this.queryWhere(MessageEntity.class, " uid = \"" + escape(uid) + "\"");
		return  list;
	}
	
	public void deleteMessageEntity(String uid){
		this.delWhere(MessageEntity.class, " uid = \"" + escape(uid) + "\"");
	}
	
	public MessageEntity findMessageEntity(String uid,int messageType){
		// The message type is written as a quoted number and matched together with uid; the first
		// row or null is returned.
		List<MessageEntity> list = this.queryWhere(MessageEntity.class, " messageType = \"" + messageType + "\" and uid = \"" + escape(uid) + "\"");
		return  list!=null && !list.isEmpty() ?list.get(0):null;
	}

	
	public void updateMessageEntity(MessageEntity entity){
		// A null entity is ignored; exceptions from the update are not caught here.
		if(entity!=null){
			String uid = entity.getUid();
			int msgType = entity.getMessageType();
			DB.update(entity, " messageType = \"" + msgType + "\" and uid = \"" + escape(uid) + "\"");
		}
	}
	
	/**
	 * Inserts or updates each entity keyed by link and uid: it queries first, updates when a row
	 * exists, and saves otherwise. For two unsaved entities with the same link and uid in one
	 * list, the first is inserted and the second then finds it and updates it.
	 */
	public void savePayEntity(List<PayEntity> list){
	if(list!=null && list.size()>0){
		for (PayEntity payEntity : list) {
			String uid = payEntity.getUid();
			String link = payEntity.getLink();
			Class c = PayEntity.class;
			List qlist = this.queryWhere(c, " link = \"" + escape(link) + "\" and uid = \"" + escape(uid) + "\"");
			if(qlist!=null&&!qlist.isEmpty()){
				DB.update(payEntity, " link = \"" + escape(link) + "\" and uid = \"" + escape(uid) + "\"");
			}else{
				this.save(payEntity);
			}
		}
	  }
		
	}
	
	public PayEntity findPayEntity(String link){
		// Goes through getInstance rather than this, and sorts by date descending so the newest
		// payment for the link and the current user is returned.
		List<PayEntity> list = DBHelper.getInstance(UpApplication.getRootContext()).queryAll(PayEntity.class, " link = \"" + escape(link) + "\" and uid = \"" + escape(PersonalCenterApp.getUSER().getUid()) + "\"", " date desc");
		return list!=null && !list.isEmpty() ?list.get(0):null;
	}
	
	public void updatePayEntity(PayEntity entity){
		// Matches by the entity's own link and uid; exceptions are not caught here.
		DB.update(entity," link = \"" + escape(entity.getLink()) + "\"  and uid = \"" + escape(entity.getUid()) + "\"");
	}
}
