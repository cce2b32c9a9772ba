/*
 * Wheel picker offering 18 sleep durations in five-minute steps, from 5 to 90 minutes, shown as
 * minute counts. Picker values run 1 to 18 and map to list positions 0 to 17. currentIndex follows
 * the picker value through both user scrolling and setValue, so getCurrentSelection returns the
 * matching time unit. Once inflated, the picker restyles its divider and text, blocks typing into
 * its inner text field, and starts on the entry saved in user settings.
 */
package de.dalvivan.android.player.sleeptimer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import de.dalvivan.android.R;
import de.dalvivan.android.settings.user.UserSettings;
import de.dalvivan.android.utils.Timber;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SleeptimerNumberPicker extends NumberPicker {
    /**
     * Five minutes in milliseconds: 1000 × 60 × 5 = 300,000.
     */
    private static final long INTERVAL = 1000 * 60 * 5;
    private static final int START = 1;
    private static final int END = 18;
    /**
     * Picker value 3 is the 15-minute entry, matching the default time unit.
     */
    static final int DEFAULT_POSITION = 3;

    private List<SleeptimerTimeUnit> items;

    private int currentIndex;

    public SleeptimerNumberPicker(Context context) {
        super(context);
    }

    public SleeptimerNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SleeptimerNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setDividerColor();
        // Blocks focus on the inner text field, so values can only be scrolled, not typed.
        setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // items must exist before the display strings and the maximum value are derived from it.
        initValues();
        setDisplayedValues(getDisplayValues());
        setMinValue(START);
        // With START at 1, values 1..18 line up one-to-one with the 18 display strings.
        setMaxValue(items.size());
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            Timber.v(false, "onValueChange() | new value: %d", newVal);
            currentIndex = newVal;
        });
        // The saved time unit stores its picker value, so the wheel reopens on the last chosen
        // entry. With nothing saved, this is the default position 3.
        setValue(UserSettings.getInstance().getSleeptimerTimeUnit(getContext()).getIndex());
    }

    @Override
    public void setValue(int index) {
        super.setValue(index);
        this.currentIndex = index;
    }

    @Override
    public void addView(View child) {
        super.addView(child);

        updateView(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);

        updateView(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);

        updateView(child);
    }

    /**
     * NumberPicker adds its text field as a child through the addView overloads above. Each of
     * them passes the child here, and any EditText gets the custom text size and white color.
     */
    private void updateView(View view) {
        if (view instanceof EditText) {
            ((EditText) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.custom_number_picker));
            ((EditText) view).setTextColor(getResources().getColor(R.color.white));
        }
    }

    private void setDividerColor() {
        int color = getResources().getColor(R.color.sleeptimer_separator_color);

        // The divider drawable is private in NumberPicker, so it is replaced via reflection
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        // Only the field with that exact name is replaced. If setting it fails, the stack trace is
        // printed and the default divider stays.
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(this, new ColorDrawable(color));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initValues() {
        items = new ArrayList<>();

        for (int i = 1; i <= END; i++) {
            // Entry i holds i × 300,000 ms with index i. For example, i = 3 gives 900,000 ms,
            // labelled 15.
            SleeptimerTimeUnit timeUnit = new SleeptimerTimeUnit(i * INTERVAL, i);
            items.add(timeUnit);
        }
    }

    private String[] getDisplayValues() {
        String[] result = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            result[i] = items.get(i).getDisplayTime();
        }
        return result;
    }

    public SleeptimerTimeUnit getCurrentSelection() {
        // Picker values start at 1, so value 3 returns items[2], the 15-minute entry.
        return items.get(currentIndex - 1);
    }
}
