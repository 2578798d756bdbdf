/*
 * Stand-in for the exocr OCR SDK's ExocrEngine (the engine's name in another SDK build): the same
 * engine as exocr.engine.EngineManager.
 */
package exocr.base;

import exocr.engine.EngineManager;

public class ExocrEngine extends EngineManager {
    private static final ExocrEngine INSTANCE = new ExocrEngine();

    private ExocrEngine() {
    }

    public static ExocrEngine getInstance() {
        return INSTANCE;
    }
}
