/*
 * Stand-in for the exocr OCR SDK's EngineManager: starts and stops the card-recognition engine.
 * The native engine is not here; it "starts" so that the screens can run, and every recognition
 * then reports no result.
 */
package exocr.engine;

import android.content.Context;

public class EngineManager {
    private static final EngineManager INSTANCE = new EngineManager();

    protected EngineManager() {
    }

    public static EngineManager getInstance() {
        return INSTANCE;
    }

    public boolean initEngine(Context context) {
        return true;
    }

    public void finishEngine() {
    }
}
