/*
 * Binds the four widgets of the chat search layout to a ChatSearchActivity and wires the search
 * button to its onViewClicked method. unbind nulls the same four fields again.
 */
package com.beltetor.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltetor.app.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class ChatSearchActivity$$ViewBinder<T extends ChatSearchActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.search_bt, "field 'searchBt' and method 'onViewClicked'");
        target.searchBt = finder.castView(view, R.id.search_bt, "field 'searchBt'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.search_et, "field 'searchEt'");
        target.searchEt = finder.castView(view, R.id.search_et, "field 'searchEt'");
        view = finder.findRequiredView(source, R.id.clear, "field 'clear'");
        target.clear = finder.castView(view, R.id.clear, "field 'clear'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    }

    /**
     * Releases the four view references, so no listener should touch them afterwards.
     */
    @Override public void unbind(T target) {
        target.searchBt = null;
        target.searchEt = null;
        target.clear = null;
        target.recyclerView = null;
    }
}
