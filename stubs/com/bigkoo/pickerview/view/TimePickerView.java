/* Stand-in for the Android-PickerView library: the date picker dialog that TimePickerBuilder fills. */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;

public class TimePickerView extends Dialog {
    public TimePickerView(Context context) {
        super(context);
    }
}
