/*
 * Returns the index of the first element equal to value, or -1 for a null array or no match.
 */
package app.market.route;

public class ArrayUtils {

	public static int indexOf(int[] array, int value) {
		if (array != null) {
			for (int i = 0; i < array.length; i++) {
				if (value == array[i]) {
					return i;
				}
			}
		}
		return -1;
	}
}
