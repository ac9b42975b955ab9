/*
 * Marker interface for presenters; it declares no methods.
 */
package com.zalrezo.elfin.mvp.presenters;

public interface BasePresenter {
}
