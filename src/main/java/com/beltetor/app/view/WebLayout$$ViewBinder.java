/*
 * Wires WebLayout's two view fields for ButterKnife: bind looks up the required webView, cast to
 * its field type, and the status-bar placeholder in the given source, and unbind clears both
 * fields.
 */
package com.beltetor.app.view;

import butterknife.ButterKnife;

import com.beltetor.app.R;

public class WebLayout$$ViewBinder<T extends WebLayout> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.webView = finder.castView(finder.findRequiredView(source, R.id.webView, "field 'webView'"), R.id.webView, "field 'webView'");
        target.statusBar=finder.findRequiredView(source,R.id.view_status_bar_place,"field 'statusBar'");
    }

    @Override
    public void unbind(T target) {
        target.webView = null;
        target.statusBar=null;
    }
}
