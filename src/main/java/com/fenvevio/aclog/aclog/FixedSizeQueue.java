/*
 * Keeps at most a fixed number of elements in insertion order and drops the oldest from the front
 * whenever an offer pushes the size past the limit. Public access is synchronized on the queue,
 * and reads by index return null for an out-of-range index instead of throwing.
 */
package com.fenvevio.aclog.aclog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class FixedSizeQueue<E> {

	private List<E> mData = new LinkedList<E>();
	private int mLimit;

	public FixedSizeQueue(int limit) {
		mLimit = limit;
		if (mLimit <= 0) {
			throw new IllegalArgumentException();
		}
	}

	synchronized public void offer(E e) {
		mData.add(e);
		// With a limit of 3 holding a, b, c, offering d removes a.
		while (mData.size() > mLimit) {
			mData.remove(0);
		}
	}

	synchronized public E element(int index) {
		return get(index);
	}

	synchronized void remove(int index) {
		if (mData != null && index >= 0 && index < mData.size()) {
			mData.remove(index);
		}
	}

	private E get(int index) {
		if (mData != null && index >= 0 && index < mData.size()) {
			return mData.get(index);
		}
		return null;
	}

	synchronized public E peek() {
		if (mData.size() > 0) {
			return get(0);
		}
		return null;
	}

	synchronized public int size() {
		return mData.size();
	}

	synchronized public List<E> getLastTwoElement() {
		// Newest first: element 0 of the result is the last offered element, and the list is empty
		// when the queue is.
		List<E> result = new ArrayList<E>(2);
		int count = mData.size();
		if (count >= 2) {
			result.add(get(count - 1));
			result.add(get(count - 2));
		} else if (count == 1) {
			result.add(get(count - 1));
		}
		return result;
	}
}
