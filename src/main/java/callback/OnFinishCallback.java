package callback;

/**
 * Marks what the account-opening screen keeps to be told when the web flow ends (the JS bridge).
 */
public interface OnFinishCallback {
}
