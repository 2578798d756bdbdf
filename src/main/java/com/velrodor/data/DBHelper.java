/*
 * Opens a FinalDb on the database file upDB.db when constructed; getCodeName runs findAllByWhere
 * on it with the class of the given object and the where clause.
 */
package com.velrodor.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class DBHelper {
    private FinalDb db;

    public DBHelper(Context context) {
        db = FinalDb.create(context,"upDB.db", true);
    }

    public List<?> getCodeName(Object obj, String where){
        List<String> res = new ArrayList<String>();
        db.findAllByWhere(obj.getClass(),where);

        return res;
    }

}
