/*
 * Fills the code fields of entities by splitting a combined string. For CalendarEntity, data
 * "xy123:abc" gives name "abc", sc "xy123", setcode "xy" and code "123". For IpoShowEntity, only
 * sc is split into setcode and code.
 */
package com.velrodor.ipo.utils;

import com.velrodor.ipo.entity.CalendarEntity;
import com.velrodor.ipo.entity.IpoShowEntity;

public class IpoUtils {

    public static void splitCode(CalendarEntity entity) {
        try {
            String codestr = entity.getData();
            // Data without a colon leaves the entity untouched; null data throws an exception,
            // which is caught and printed.
            if (codestr.contains(":")) {
                String[] codearray = codestr.split(":");
                entity.setName(codearray[1]);
                entity.setSc(codearray[0]);
                // An sc shorter than two characters throws here after name and sc are already set,
                // leaving the entity partly filled.
                entity.setSetcode(codearray[0].substring(0, 2));
                entity.setCode(codearray[0].substring(2, codearray[0].length()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void splitCode(IpoShowEntity entity) {
        try {
            String sc = entity.getSc();
            // Null or empty sc is skipped; a one-character sc throws inside substring and is
            // caught.
            if (sc != null && !"".equals(sc)) {
                entity.setSetcode(sc.substring(0, 2));
                entity.setCode(sc.substring(2, sc.length()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
