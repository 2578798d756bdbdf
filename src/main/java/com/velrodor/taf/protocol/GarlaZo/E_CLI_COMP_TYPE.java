/*
 * Int codes for client compression: 0 no compression, 1 compress, 2 LZMA compress.
 */
package com.velrodor.taf.protocol.GarlaZo;

import java.io.Serializable;

public final class E_CLI_COMP_TYPE implements Serializable {
   public static final int _E_CLI_COMPRESS = 1;
   public static final int _E_CLI_NO_COMP = 0;
   public static final int _E_CLT_LZMA_COMPRESS = 2;
}
