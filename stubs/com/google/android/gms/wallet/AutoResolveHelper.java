// Stand-in for the Play services wallet AutoResolveHelper (the wallet package is not on the class
// path). With no Google Pay on the device there is no payment sheet to show, so resolving a task
// starts nothing and the activity gets no result.
package com.google.android.gms.wallet;

import android.app.Activity;
import com.google.android.gms.tasks.Task;

public final class AutoResolveHelper {
    public static final int RESULT_ERROR = 1;

    private AutoResolveHelper() {
    }

    public static <T> void resolveTask(Task<T> task, Activity activity, int requestCode) {
    }
}
