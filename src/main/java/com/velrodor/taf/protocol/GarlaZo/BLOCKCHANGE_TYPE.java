/*
 * Int codes 0 to 5 for block change kinds. They are declared in name order, not value order, so
 * read each value rather than its position.
 */
package com.velrodor.taf.protocol.GarlaZo;

import java.io.Serializable;

public final class BLOCKCHANGE_TYPE implements Serializable {
   public static final int _E_TYPE_BKALL = 0;
   public static final int _E_TYPE_BKDOWN = 2;
   public static final int _E_TYPE_BKQUICKLYBACKUP = 4;
   public static final int _E_TYPE_BKQUICKLYDOWN = 5;
   public static final int _E_TYPE_BKRAPIDLYUP = 3;
   public static final int _E_TYPE_BKUP = 1;
}
