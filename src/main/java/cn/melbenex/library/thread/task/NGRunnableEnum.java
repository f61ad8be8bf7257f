/*
 * Sorts tasks into four kinds and maps each kind to a display label.
 */
package cn.melbenex.library.thread.task;

/**
 * The kind of work a task does. toString maps null to "Other".
 */
public enum NGRunnableEnum {

	UI,

	IO,

	NETWORK,

	OTHER

	;

	public static String toString(NGRunnableEnum type) {
		if (type == NGRunnableEnum.UI) {
			return "UI";
		} else if (type == NGRunnableEnum.IO) {
			return "IO";
		} else if (type == NGRunnableEnum.NETWORK) {
			return "Network";
		} else {
			// Reached both for OTHER and for a null argument.
			return "Other";
		}
	}
}
