/*
 * Three priority levels whose values order NGRunnable, with the higher value taken first. toString
 * gives a display label, and any value other than HIGHER or NORMAL, null included, maps to
 * "Lower".
 */
package cn.melbenex.library.thread.task;

public enum NGRunnablePriority {

	HIGHER(3),

	NORMAL(2),

	LOWER(1)

	;

	private int level;

	NGRunnablePriority(int level) {
		this.level = level;
	}

	public int value() {
		return level;
	}

	public static String toString(NGRunnablePriority priority) {
		if (priority == NGRunnablePriority.HIGHER) {
			return "Higher";
		} else if (priority == NGRunnablePriority.NORMAL) {
			return "Normal";
		} else {
			return "Lower";
		}
	}
}
