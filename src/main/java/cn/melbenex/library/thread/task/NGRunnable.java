/*
 * Base for tasks that carry a name, an NGRunnableEnum type and a priority, and are ordered by
 * priority in NGTaskScheduler's PriorityBlockingQueue. The name is either passed in or read from a
 * method in a given class annotated with NGRunnableAnnotation. Subclasses supply run.
 */
package cn.melbenex.library.thread.task;

import java.lang.reflect.Method;

/**
 * Runnable任务
 * 必须实现run方法
 * 
 */
public abstract class NGRunnable implements Comparable<NGRunnable>, Runnable {
	
	//默认空字符串,表示未设置
	private String name = "";
	private NGRunnableEnum type = NGRunnableEnum.OTHER;
	private NGRunnablePriority priority = NGRunnablePriority.NORMAL;
	
	public NGRunnable(Class<?> clazz, NGRunnableEnum type) {
		this(clazz, type, NGRunnablePriority.NORMAL);
	}
	
	public NGRunnable(NGRunnableEnum type) {
		this(type, NGRunnablePriority.NORMAL);
	}

	public NGRunnable(NGRunnableEnum type, NGRunnablePriority priority) {
		this.type = type;
		this.priority = priority;
	}

	/**
	 * The name is empty when no declared method of clazz carries NGRunnableAnnotation.
	 */
	public NGRunnable(Class<?> clazz, NGRunnableEnum type, NGRunnablePriority priority) {
		this.name = findAnnotatedMethodName(clazz);
		this.type = type;
		this.priority = priority;
	}

	public NGRunnable(String name, NGRunnableEnum type) {
		this(name, type, NGRunnablePriority.NORMAL);
	}

	public NGRunnable(String name, NGRunnableEnum type, NGRunnablePriority priority) {
		this.name = name;
		this.type = type;
		this.priority = priority;
	}

	/**
	 * Only methods declared by clazz itself are searched. getDeclaredMethods returns them in no
	 * specified order, so when several are annotated, which one supplies the name is not fixed.
	 */
	private String findAnnotatedMethodName(Class<?> clazz) {
		Method[] methods = clazz.getDeclaredMethods();
		if (null != methods) {
			for (int i = 0; i < methods.length; i++) {
				Method method = methods[i];

				if (null != method
						&& method.isAnnotationPresent(NGRunnableAnnotation.class)) {
					return method.getAnnotation(NGRunnableAnnotation.class)
							.method();
				}
			}
		}
		
		return "";
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the type's string form from NGRunnableEnum.toString.
	 */
	public String getType() {
		return NGRunnableEnum.toString(type);
	}
	
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Sorts by descending priority value. For example, HIGHER against LOWER gives 1 - 3 = -2. A
	 * PriorityBlockingQueue hands out the smallest element first, so HIGHER runs first.
	 */
	@Override
	public int compareTo(NGRunnable another) {
		if (null == another) {
			return 1;
		}

		// Equal priorities give 0, and a PriorityBlockingQueue does not keep submission order
		// among equal elements.
		return another.priority.value() - this.priority.value();
	}

	public String getPriorityStr() {
		return NGRunnablePriority.toString(priority);
	}

}
