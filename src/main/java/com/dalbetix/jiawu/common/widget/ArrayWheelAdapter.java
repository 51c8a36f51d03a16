package com.dalbetix.jiawu.common.widget;

import com.dalbetix.jiawu.common.domain.Jiawu;

import java.util.ArrayList;

/**
 * The simple Array wheel adapter
 * 
 * @param <T>
 *            the element type
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	// items
	private ArrayList<Jiawu> items;
	// length
	private int length;

	/**
	 * Constructor
	 * 
	 * @param items
	 *            the items
	 * @param length
	 *            the max items length
	 */
	public ArrayWheelAdapter(ArrayList<Jiawu> items, int length) {
		this.items = items;
		this.length = length;
	}

	/**
	 * Constructor
	 * 
	 * @param items
	 *            the items
	 */
	public ArrayWheelAdapter(ArrayList<Jiawu> items) {
		this(items, DEFAULT_LENGTH);
	}

	/**
	 * Returns null for an out-of-range index instead of throwing.
	 */
	public String getItem(int index) {
		if (index >= 0 && index < items.size()) {
			return items.get(index).getJiawuName();
		}
		return null;
	}

	public int getItemsCount() {
		return items.size();
	}

	// Default length
	public static final int DEFAULT_LENGTH = -1;

	public int getMaximumLength() {
		return length;
	}
}
