/*
 * Stand-in for the exocr OCR SDK's engine manager under the short name a later SDK build gives it
 * (a_2): the same engine as exocr.engine.EngineManager.
 */
package exocr.a;

import exocr.engine.EngineManager;

public class a_2 extends EngineManager {
    private static final a_2 INSTANCE = new a_2();

    private a_2() {
    }

    public static a_2 getInstance() {
        return INSTANCE;
    }
}
