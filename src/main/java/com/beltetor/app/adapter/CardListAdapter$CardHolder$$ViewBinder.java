/*
 * Connects a card row's seven views to the fields of CardListAdapter.CardHolder;
 * ButterKnife.bind(this, itemView) in the holder's constructor leads here. Six views are cast to
 * their field types with castView, while bottom_line is stored as a plain View. unbind sets all
 * seven fields back to null.
 */
package com.beltetor.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltetor.app.R;

public class CardListAdapter$CardHolder$$ViewBinder<T extends CardListAdapter.CardHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // A row layout without any one of these ids makes the bind fail when the holder is created,
    // not later when the row is filled in.
    view = finder.findRequiredView(source, R.id.index, "field 'index'");
    target.index = finder.castView(view, R.id.index, "field 'index'");
    view = finder.findRequiredView(source, R.id.card_num_tv, "field 'cardNumTV'");
    target.cardNumTV = finder.castView(view, R.id.card_num_tv, "field 'cardNumTV'");
    view = finder.findRequiredView(source, R.id.card_num, "field 'cardNum'");
    target.cardNum = finder.castView(view, R.id.card_num, "field 'cardNum'");
    view = finder.findRequiredView(source, R.id.card_pwd, "field 'cardPwd'");
    target.cardPwd = finder.castView(view, R.id.card_pwd, "field 'cardPwd'");
    view = finder.findRequiredView(source, R.id.card_pwd_tv, "field 'cardPwdTv'");
    target.cardPwdTv = finder.castView(view, R.id.card_pwd_tv, "field 'cardPwdTv'");
    view = finder.findRequiredView(source, R.id.change_icon, "field 'changeIcon'");
    target.changeIcon = finder.castView(view, R.id.change_icon, "field 'changeIcon'");
    view = finder.findRequiredView(source, R.id.bottom_line, "field 'bottom_line'");
    // No cast is needed because the field is declared as View.
    target.bottom_line = view;
  }

  /**
   * Clearing every field releases the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.index = null;
    target.cardNumTV = null;
    target.cardNum = null;
    target.cardPwd = null;
    target.cardPwdTv = null;
    target.changeIcon = null;
    target.bottom_line = null;
  }
}
