/*
 * Returns a date picker builder whose selection is a fresh RangeTimeDateSelector, giving day
 * ranges with times.
 */
package com.google.android.material.datepicker;

import androidx.core.util.Pair;

public class TimeDatePickerBuilderCreator {
	public static MaterialDatePicker.Builder<Pair<Long, Long>> create(){
		return MaterialDatePicker.Builder.customDatePicker(
				new RangeTimeDateSelector()
		);
	}
}
