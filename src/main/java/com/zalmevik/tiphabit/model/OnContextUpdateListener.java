/*
 * Callback that Context.update() invokes with itself after recomputing the tip, total and
 * per-person amount.
 */
package com.zalmevik.tiphabit.model;

public interface OnContextUpdateListener {
    public void onUpdated(Context context);
}
