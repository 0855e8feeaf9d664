/*
 * Holds a date range plus a start and end time of day, as the selection behind a date picker whose
 * text input also offers time fields. Days are kept as plain day values in selectedStartItem and
 * selectedEndItem, while hours and minutes live in four separate int fields. getSelection is the
 * one place that adds each time to its day and orders the pair. Days arrive either from calendar
 * taps through select, which resets the times to midnight, or from typed text. Typed days are
 * buffered in the proposed fields and committed by updateIfValidTextProposal only when both ends
 * parse and start is not after end. Only the two days are parcelled, so a restored instance starts
 * with every time at 00:00.
 */
package com.google.android.material.datepicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.core.util.Preconditions;

import com.google.android.material.internal.ManufacturerUtils;
import com.google.android.material.internal.ViewUtils;
import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.textfield.TextInputLayout;
import com.alrolix.merchant.R;
import com.alrolix.merchant.ui.adapter.TimeAdapter;
import com.alrolix.merchant.util.Format;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;

@SuppressLint("RestrictedApi")
class RangeTimeDateSelector implements DateSelector<Pair<Long, Long>> {

    /**
     * Start day of the range, without time of day; null until a first day is chosen.
     */
    @Nullable
    private Long selectedStartItem;
    @Nullable
    private Long selectedEndItem;

    /**
     * A single space, so the end field shows an error state while the readable message sits on the
     * start field; clearInvalidRange compares against this exact text.
     */
    private final String invalidRangeEndError;

    /**
     * Day parsed from the start text field but not yet committed; null while that text is empty or
     * invalid.
     */
    @Nullable
    private Long proposedTextStart;
    @Nullable
    private Long proposedTextEnd;

    /**
     * Set from resources in onCreateTextInputView, before the text watchers that call
     * clearInvalidRange or setInvalidRange are attached.
     */
    private String invalidRangeStartError;

    /**
     * Time of day that getSelection adds to the start day; set by the start dropdown and reset to
     * 0 by select.
     */
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;

    /**
     * The {@link Parcelable.Creator} that generates instances of this class from a {@link Parcel}.
     */
    public static final Parcelable.Creator<RangeTimeDateSelector> CREATOR =
            new Parcelable.Creator<RangeTimeDateSelector>() {
                @NonNull
                @Override
                public RangeTimeDateSelector createFromParcel(@NonNull Parcel source) {
                    RangeTimeDateSelector rangeSelector = new RangeTimeDateSelector();
                    // Reads in the same order writeToParcel writes; the time fields are not in the
                    // parcel and stay 0.
                    rangeSelector.selectedStartItem = (Long) source.readValue(Long.class.getClassLoader());
                    rangeSelector.selectedEndItem = (Long) source.readValue(Long.class.getClassLoader());
                    return rangeSelector;
                }

                @NonNull
                @Override
                public RangeTimeDateSelector[] newArray(int size) {
                    return new RangeTimeDateSelector[size];
                }
            };

    RangeTimeDateSelector() {
        invalidRangeEndError = " ";
        selectedStartItem = null;
        selectedEndItem = null;
        proposedTextStart = null;
        proposedTextEnd = null;
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Only the days are written, and writeValue also handles the null of an unset end.
        dest.writeValue(selectedStartItem);
        dest.writeValue(selectedEndItem);
    }

    @Override
    @NonNull
    public Pair<Long, Long> getSelection() {
        // With either end unset, the raw days are returned unchanged, nulls included, with no time
        // added.
        if (selectedStartItem == null || selectedEndItem == null) {
            return new Pair<>(selectedStartItem, selectedEndItem);
        } else {
            // Both results are only returned; the fields keep the plain days.
            Long start = getFinalTime(selectedStartItem, startHour, startMinute);
            Long end = getFinalTime(selectedEndItem, endHour, endMinute);
            // Ordering is redone after the times are added, because equal days with a later start
            // time would give start after end; e.g. one day with start 18:00 and end 09:00 returns
            // the 09:00 instant first.
            Long temp = start;
            if(start > end){
                start = end;
                end = temp;
            }
            return new Pair<>(
                    start,
                    end);
        }
    }

    /**
     * Converts hour and minute to milliseconds and adds them to the day; e.g. 14:30 gives 3600*14
     * + 60*30 = 52,200 s, so 52,200,000 ms are added.
     */
    private long getFinalTime(long item, int hour, int min){
        long times = 60 * 60 *hour + 60 * min;
        return item + times * 1000;
    }

    @Override
    public void setSelection(@NonNull Pair<Long, Long> selection) {
        // Throws IllegalArgumentException when both ends are set and start is after end; a
        // half-set pair is accepted.
        if (selection.first != null && selection.second != null) {
            Preconditions.checkArgument(isValidRange(selection.first, selection.second));
        }
        // canonicalYearMonthDay drops any time of day from the incoming value, and the hour and
        // minute fields are left as they were, so times passed in here are not kept.
        selectedStartItem =
                selection.first == null
                        ? null
                        : UtcDates.canonicalYearMonthDay(selection.first);
        selectedEndItem =
                selection.second == null
                        ? null
                        : UtcDates.canonicalYearMonthDay(selection.second);
    }

    @Override
    public int getDefaultThemeResId(@NonNull Context context) {
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        int minWidthToFitDefaultWindow =
                res.getDimensionPixelSize(R.dimen.mtrl_calendar_maximum_default_fullscreen_minor_axis);
        // Uses the shorter screen edge: above the threshold the dialog theme is used, at or below
        // it the fullscreen theme.
        int minEdgeSize = Math.min(dm.widthPixels, dm.heightPixels);
        int themeId =
                minEdgeSize > minWidthToFitDefaultWindow
                        ? R.attr.materialCalendarTheme
                        : R.attr.materialCalendarFullscreenTheme;

        return MaterialAttributes.resolveOrThrow(
                context, themeId, MaterialDatePicker.class.getCanonicalName());
    }

    @Override
    public int getDefaultTitleResId() {
        return R.string.mtrl_picker_range_header_title;
    }

    @Override
    @NonNull
    public Collection<Long> getSelectedDays() {
        // Plain days without times, so the calendar marks whole days.
        ArrayList<Long> selectedDays = new ArrayList<>();
        if (selectedStartItem != null) {
            selectedDays.add(selectedStartItem);
        }
        if (selectedEndItem != null) {
            selectedDays.add(selectedEndItem);
        }
        return selectedDays;
    }

    @NonNull
    @Override
    public Collection<Pair<Long, Long>> getSelectedRanges() {
        // A range is reported only once both ends are set; otherwise the list is empty.
        if (selectedStartItem == null || selectedEndItem == null) {
            return new ArrayList<>();
        } else {
            ArrayList<Pair<Long, Long>> selectedRanges = new ArrayList<>();
            selectedRanges.add(new Pair<>(selectedStartItem, selectedEndItem));
            return selectedRanges;
        }
    }

    @Override
    @NonNull
    public String getSelectionDisplayString(@NonNull Context context) {
        Resources res = context.getResources();
        // Covers four cases: nothing, start only, end only, or both; dates only are shown, never
        // the chosen times.
        if (selectedStartItem == null && selectedEndItem == null) {
            return res.getString(R.string.mtrl_picker_range_header_unselected);
        } else if (selectedEndItem == null) {
            return res.getString(
                    R.string.mtrl_picker_range_header_only_start_selected,
                    DateStrings.getDateString(selectedStartItem));
        } else if (selectedStartItem == null) {
            return res.getString(
                    R.string.mtrl_picker_range_header_only_end_selected,
                    DateStrings.getDateString(selectedEndItem));
        } else {
            Pair<String, String> dateRangeString =
                    DateStrings.getDateRangeString(selectedStartItem, selectedEndItem);
            return res.getString(
                    R.string.mtrl_picker_range_header_selected,
                    dateRangeString.first,
                    dateRangeString.second);
        }
    }

    /**
     * Copies the adapter's current hour and minute and reads none of the click arguments. No
     * selection listener is called, so the new time shows up only in the next getSelection.
     */
    private void updateStartTime(TimeAdapter timeAdapter, AdapterView<?> parent, View view, int position, long id){
        startHour = timeAdapter.getHour();
        startMinute = timeAdapter.getMinute();
    }

    private void updateEndTime(TimeAdapter timeAdapter, AdapterView<?> parent, View view, int position, long id){
        endHour = timeAdapter.getHour();
        endMinute = timeAdapter.getMinute();
    }

    /**
     * Sets up the start and end time dropdowns, each with its own TimeAdapter seeded from the
     * current time fields and closing its popup on cancel.
     */
    private void initInputTime(View view){
        TextInputLayout textStartLayout = view.findViewById(R.id.mtrl_picker_time_input_range_start);
        AutoCompleteTextView start = (AutoCompleteTextView) textStartLayout
                .getEditText();
        // Shows the current start time as two formatted numbers joined by a colon.
        start.setText(String.format("%s:%s", Format.INSTANCE.number(startHour), Format.INSTANCE.number(startMinute)));
        TimeAdapter timeAdapter = new TimeAdapter();
        timeAdapter.setHour(startHour);
        timeAdapter.setMinute(startMinute);
        timeAdapter.setOnCancelListener(() -> {
            start.dismissDropDown();
        });
        start.setAdapter(timeAdapter);
        start.setOnItemClickListener((parent, view1, position, id) -> {
            updateStartTime(timeAdapter, parent, view1, position, id);
        });

        TextInputLayout textEndLayout = view.findViewById(R.id.mtrl_picker_time_input_range_end);
        AutoCompleteTextView end = (AutoCompleteTextView) textEndLayout
                .getEditText();
        end.setText(String.format("%s:%s", Format.INSTANCE.number(endHour), Format.INSTANCE.number(endMinute)));
        TimeAdapter endAdapter = new TimeAdapter();
        endAdapter.setHour(endHour);
        endAdapter.setMinute(endMinute);
        endAdapter.setOnCancelListener(() -> {
            end.dismissDropDown();
        });
        end.setAdapter(endAdapter);
        end.setOnItemClickListener((parent, view1, position, id) -> {
            updateEndTime(endAdapter, parent, view1, position, id);
        });
    }

    @Override
    public void setTextInputFormat(@Nullable SimpleDateFormat format) {
    }

    @Override
    @NonNull
    public String getSelectionContentDescription(@NonNull Context context) {
        return getSelectionDisplayString(context);
    }

    @Override
    @Nullable
    public String getError() {
        return null;
    }

    @Override
    public View onCreateTextInputView(
            @NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup root,
            @Nullable Bundle savedInstanceState,
            CalendarConstraints constraints,
            @NonNull final OnSelectionChangedListener<Pair<Long, Long>> listener) {

        // initInputTime runs on the freshly inflated view, so the time fields are filled before
        // the date fields are wired.
        View mainView = layoutInflater.inflate(R.layout.mtrl_picker_text_input_time_date_range, root, false);
        initInputTime(mainView);
        final TextInputLayout startTextInput =
                mainView.findViewById(R.id.mtrl_picker_text_input_range_start);
        final TextInputLayout endTextInput =
                mainView.findViewById(R.id.mtrl_picker_text_input_range_end);
        final EditText editTextStart = startTextInput.getEditText();
        final EditText editText = endTextInput.getEditText();

        if (ManufacturerUtils.isSamsungDevice()) {
            editTextStart.setInputType(17);
            editText.setInputType(17);
        }

        // Must be set before the watchers below can run clearInvalidRange, which reads it.
        invalidRangeStartError = mainView.getResources().getString(R.string.mtrl_picker_invalid_range);
        final SimpleDateFormat format = UtcDates.getDefaultTextInputFormat();

        // Seeds both text fields and proposals from the committed days, so editing just one field
        // still leaves a full pair to validate.
        if (selectedStartItem != null) {
            editTextStart.setText(format.format(selectedStartItem));
            proposedTextStart = selectedStartItem;
        }
        if (selectedEndItem != null) {
            editText.setText(format.format(selectedEndItem));
            proposedTextEnd = selectedEndItem;
        }

        final String hint = UtcDates.getDefaultTextInputHint(mainView.getResources(), format);

        // Each watcher stores its parsed day, or null when the text is invalid, then re-checks the
        // pair.
        editTextStart.addTextChangedListener(
                new DateFormatTextWatcher(hint, format, startTextInput, constraints) {
                    @Override
                    void onValidDate(@Nullable Long day) {
                        proposedTextStart = day;
                        updateIfValidTextProposal(startTextInput, endTextInput, listener);
                    }

                    @Override
                    void onInvalidDate() {
                        proposedTextStart = null;
                        updateIfValidTextProposal(startTextInput, endTextInput, listener);
                    }
                });

        editText.addTextChangedListener(
                new DateFormatTextWatcher(hint, format, endTextInput, constraints) {
                    @Override
                    void onValidDate(@Nullable Long day) {
                        proposedTextEnd = day;
                        updateIfValidTextProposal(startTextInput, endTextInput, listener);
                    }

                    @Override
                    void onInvalidDate() {
                        proposedTextEnd = null;
                        updateIfValidTextProposal(startTextInput, endTextInput, listener);
                    }
                });
        ViewUtils.requestFocusAndShowKeyboard(editTextStart);

        return mainView;
    }

    private void updateIfValidTextProposal(
            @NonNull TextInputLayout startTextInput,
            @NonNull TextInputLayout endTextInput,
            @NonNull OnSelectionChangedListener<Pair<Long, Long>> listener) {
        // With either end missing, nothing is committed, and only errors whose text matches this
        // class's range messages are removed.
        if (proposedTextStart == null
                || proposedTextEnd == null) {
            clearInvalidRange(startTextInput, endTextInput);
            return;
        }
        // A valid pair is committed and the listener gets getSelection, which includes the times;
        // an invalid pair marks both fields and keeps the previous selection.
        if (isValidRange(proposedTextStart, proposedTextEnd)) {
            selectedStartItem = proposedTextStart;
            selectedEndItem = proposedTextEnd;
            listener.onSelectionChanged(getSelection());
        } else {
            setInvalidRange(startTextInput, endTextInput);
        }
    }

    private void setInvalidRange(
            @NonNull TextInputLayout startTextInput, @NonNull TextInputLayout endTextInput) {
        startTextInput.setError(invalidRangeStartError);
        endTextInput.setError(invalidRangeEndError);
    }

    private void clearInvalidRange(
            @NonNull TextInputLayout startTextInput, @NonNull TextInputLayout endTextInput) {
        // Clears an error only when its text is exactly this class's message, so an error with
        // other text on the field stays.
        if (startTextInput.getError() != null && invalidRangeStartError.contentEquals(startTextInput.getError())) {
            startTextInput.setError(null);
        }
        if (endTextInput.getError() != null && invalidRangeEndError.contentEquals(endTextInput.getError())) {
            endTextInput.setError(null);
        }
    }

    /**
     * Equal days count as valid, so a single-day range is allowed.
     */
    private boolean isValidRange(long startItem, long endItem) {
        return startItem <= endItem;
    }

    @Override
    public boolean isSelectionComplete() {
        // Checks days only; the times never affect completeness.
        return selectedStartItem != null && selectedEndItem != null && isValidRange(selectedStartItem, selectedEndItem);
    }

    @Override
    public void select(long dateSelected) {
        // The first tap sets the start. A tap on or after the start sets the end if it is unset.
        // Any other tap starts a new range from the tapped day. Each path resets the affected
        // times to 00:00; e.g. with the start on the 10th, tapping the 5th makes the 5th the new
        // start and clears the end.
        if (selectedStartItem == null) {
            selectedStartItem = dateSelected;
            startHour = 0;
            startMinute = 0;
        } else if (selectedEndItem == null
                && isValidRange(selectedStartItem, dateSelected)) {
            selectedEndItem = dateSelected;
            endHour = 0;
            endMinute = 0;
        } else {
            // Reached on a tap before the start, or on any tap once both ends are set.
            selectedEndItem = null;
            selectedStartItem = dateSelected;
            startHour = 0;
            endHour = 0;
            startMinute = 0;
            endMinute = 0;
        }
    }
}
