package fragment;

/**
 * An activity that switches the steps of the account-opening flow in a container.
 */
public interface DoubleUtils {
    void ChangeFragment(int containerId, DPFXResult step);
}
