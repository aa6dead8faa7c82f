/*
 * Connects BindWechatActivity's six view fields to views found by id in the bound source, and
 * clears them again. bind looks up each view with findRequiredView, which takes a description
 * string naming the field for its failure message, and then casts it to the field's type.
 */
package com.beltetor.app.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltetor.app.R;
import com.beltetor.app.view.CircleImageView;

public class BindWechatActivity$$ViewBinder<T extends BindWechatActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back, "field 'back'");
        target.back = finder.castView(view, R.id.back, "field 'back'");
        view = finder.findRequiredView(source, R.id.head_iv, "field 'headIv'");
        target.headIv = finder.castView(view, R.id.head_iv, "field 'headIv'");
        view = finder.findRequiredView(source, R.id.user_nick, "field 'userNick'");
        target.userNick = finder.castView(view, R.id.user_nick, "field 'userNick'");
        view = finder.findRequiredView(source, R.id.bind_state, "field 'bindState'");
        target.bindState = finder.castView(view, R.id.bind_state, "field 'bindState'");
        view = finder.findRequiredView(source, R.id.bind_bt, "field 'bindBt'");
        target.bindBt = finder.castView(view, R.id.bind_bt, "field 'bindBt'");
        view = finder.findRequiredView(source, R.id.bind_notice_bt, "field 'bindNoticeBt'");
        target.bindNoticeBt = finder.castView(view, R.id.bind_notice_bt, "field 'bindNoticeBt'");
    }

    /**
     * Nulls the same six fields that bind set, so the activity keeps no view references after
     * unbinding.
     */
    @Override
    public void unbind(T target) {
        target.back = null;
        target.headIv = null;
        target.userNick = null;
        target.bindState = null;
        target.bindBt = null;
        target.bindNoticeBt = null;
    }
}
