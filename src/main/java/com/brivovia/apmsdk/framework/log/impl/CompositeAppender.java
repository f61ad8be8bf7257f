/*
 * Fans each log event out to a list of child appenders, both asynchronously and synchronously, in
 * list order. It also shares one formatter with all of them.
 */
package com.brivovia.apmsdk.framework.log.impl;

import com.brivovia.apmsdk.framework.log.LogAppender;
import com.brivovia.apmsdk.framework.log.LogContext;
import com.brivovia.apmsdk.framework.log.LogEvent;
import com.brivovia.apmsdk.framework.log.LogFormatter;

import java.util.List;

public class CompositeAppender extends FormatterAppender {

	private List<LogAppender> mChildrens;

	public CompositeAppender(List<LogAppender> childrens) {
		this.mChildrens = childrens;
	}

	@Override
	public void setFormatter(LogFormatter formatter) {
		super.setFormatter(formatter);
		if (null != mChildrens) {
			for (LogAppender app : mChildrens) {
				app.setFormatter(formatter);
			}
		}
	}

	@Override
	public void append(LogContext context, LogEvent logentry) {
		// Each child receives the same event and context. How each child handles the event, such
		// as writing to a thread or a file, is left to that child.
		for (LogAppender app : mChildrens) {
			app.append(context, logentry);
		}
	}

	public List<LogAppender> children() {
		return mChildrens;
	}

	@Override
	public void appendSync(LogContext context, LogEvent event) {
		for (LogAppender app : mChildrens) {
			app.appendSync(context, event);
		}
	}
}
