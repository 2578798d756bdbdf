package com.velrodor.view;

/**
 * View flow indicators are responsible for the displaying the number of views
 * available in the flow. They also provide visual feedback as to what view the
 * user is currently focused on in the flow.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener{

	/**
	 * <p>
	 * Set the current ViewFlow. This method is called by the ViewFlow when the
	 * Indicator is attached to the ViewFlow.
	 * </p>
	 * 
	 * <p>
	 * This method can be used to dynamically update the Indicator
	 * </p>
	 * 
	 * @param view
	 */
	public void setViewFlow(ViewFlow view);

	/**
	 * Takes the new horizontal and vertical offsets, then the previous ones.
	 */
	void onScrolled(int h, int v, int oldh, int oldv);
}
