/*
 * Generic click listener whose single method receives an untyped Object, so implementers must cast
 * it.
 */
package com.beltetor.app.callback;

public interface OnViewClick {
    void onClick(Object object);
}
