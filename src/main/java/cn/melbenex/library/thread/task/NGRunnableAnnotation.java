/*
 * Runtime-retained method annotation carrying a method-name string, which reflection can read
 * while the program runs.
 */
package cn.melbenex.library.thread.task;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the method a task stands for; NGRunnable takes it as the task's name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NGRunnableAnnotation {
	String method();
}
