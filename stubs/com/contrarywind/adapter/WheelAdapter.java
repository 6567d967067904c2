/*
 * Stand-in for the Android-PickerView wheel library's adapter interface (not served): what a wheel
 * asks of its items.
 */
package com.contrarywind.adapter;

public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
