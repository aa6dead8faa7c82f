/*
 * Looks up each view MineFragment needs in the given source by its resource id and casts it into
 * the matching field. Clicks on the login tips, head image and logout views all go to the
 * fragment's single onViewClicked handler. unbind clears the same eight fields, so the fragment
 * holds no views once its layout is gone.
 */
package com.beltetor.app.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltetor.app.R;
import com.beltetor.app.view.CircleImageView;
import com.beltetor.app.view.DragView;

public class MineFragment$$ViewBinder<T extends com.beltetor.app.fragment.MineFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, so every id here must exist in
    // the layout passed to bind. The quoted text names the field and method in that failure
    // message.
    view = finder.findRequiredView(source, R.id.user_nick, "field 'userNick'");
    target.userNick = finder.castView(view, R.id.user_nick, "field 'userNick'");
    view = finder.findRequiredView(source, R.id.login_tips, "field 'loginTips' and method 'onViewClicked'");
    target.loginTips = finder.castView(view, R.id.login_tips, "field 'loginTips'");
    // DebouncingOnClickListener drops a click that follows another before its debounce resets, so
    // quick repeat taps do not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.head_iv, "field 'headIv' and method 'onViewClicked'");
    target.headIv = finder.castView(view, R.id.head_iv, "field 'headIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.logout, "field 'logout' and method 'onViewClicked'");
    target.logout = finder.castView(view, R.id.logout, "field 'logout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.dragView, "field 'dragView'");
    target.dragView = finder.castView(view, R.id.dragView, "field 'dragView'");
    view = finder.findRequiredView(source, R.id.mine_recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.mine_recyclerView, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field lets the fragment's async callbacks detect a destroyed view, as
    // headIv and dragView are checked for null there.
    target.userNick = null;
    target.loginTips = null;
    target.headIv = null;
    target.content = null;
    target.name = null;
    target.logout = null;
    target.dragView = null;
    target.recyclerView = null;
  }
}
