/* Stand-in for the Android-PickerView library 4.x (not served): told the chosen option indexes on confirm. */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
