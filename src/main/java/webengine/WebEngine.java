package webengine;

import engine.HybridEngine;

/**
 * The web engine as the web view pages name it; the same contract as {@link HybridEngine}, whose
 * member types (JsResult, ...) it shares.
 */
public interface WebEngine extends HybridEngine {
}
