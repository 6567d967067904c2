/*
 * Maps screen orientations to integer codes; fromValue returns Portrait for 1, Landscape for 2,
 * and None for anything else.
 */
package com.zaltenex.ghost.model;

public enum ScreenOrientation {

	None(0),
	Portrait(1),
	Landscape(2);

	private int value;

	ScreenOrientation(int val) {
		value = val;
	}

	public int getValue() {
		return value;
	}

	public static ScreenOrientation fromValue(int value) {
		if (value == 1) {
			return Portrait;
		} else if (value == 2) {
			return Landscape;
		} else {
			return None;
		}
	}
}
