/*
 * Splash screen that shows the app version, makes sure the phone-state and storage permissions are
 * granted, and after a 1.2-second delay opens either the guide screen or the main screen. The two
 * permission checks run in sequence: the phone-state result leads into the storage check, and only
 * when both pass is delayed message 0 posted to handleMessage. A notice id and type read from the
 * launch intent are passed on to the main screen. A saved version string in shared preferences
 * helps choose the route and is overwritten with the current version every time a route is taken.
 */
package com.beltetor.app.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beltetor.app.R;
import com.beltetor.app.util.ToolSharedPreference;
import com.beltetor.app.util.Utils;

import pub.devrel.easypermissions.EasyPermissions;

public class StartActivity extends BaseActivity implements Handler.Callback {


	/**
	 * Created with this activity as its callback, so the delayed message 0 arrives in
	 * handleMessage on the creating thread's looper.
	 */
	Handler handler=new Handler(this);
	/**
	 * An empty noticeId together with noticeType -1 means the launch did not come from a notice,
	 * and handleMessage forwards nothing in that case.
	 */
	String noticeId="";
	int noticeType=-1;

	/**
	 * 初始化视图
	 *
	 */
	@Override
	protected void initWidget(View mContentView) {

		//已有任务被带到前台时直接关闭
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		}

		TextView version = mContentView.findViewById(R.id.version);
		version.setText("版本号：" + Utils.getVersionName(this));

		// Short-circuit order matters: the storage check, and its request, runs only when phone
		// state is already granted; otherwise the flow resumes in onRequestPermissionsResult with
		// code 1.
		if (checkReadPhoneStatePermision() && checkWriteStoragePermission()) {
			handler.sendEmptyMessageDelayed(0, 1200);
		}
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		removeStatusView();


		showIntentUrl(getIntent());
	}

	private void showIntentUrl(Intent intent) {
		if (intent != null) {
			//用自定义字段确认当前启动是通过通知
			noticeId = intent.getStringExtra("extra_jpush_notice_id");
			if (!TextUtils.isEmpty(noticeId)) {
				// The type is read only when an id is present and defaults to 1 if the type extra
				// is absent, so such a launch gets a type other than -1 unless -1 is sent
				// explicitly.
				noticeType = intent.getIntExtra("extra_jpush_notice_id_type", 1);
			}
		}
	}

	/**
	 * 设置是否可側滑关闭当前Activity
	 *
	 */
	@Override
	protected boolean isSideFinish() {
		return false;
	}

	/**
	 * 获取布局文件id
	 *
	 * @return id
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.activity_start;
	}


	/**
	 * Returns true when the permission is granted; otherwise it starts an asynchronous request
	 * with code 1 and returns false, so the caller must not continue.
	 */
	private boolean checkReadPhoneStatePermision() {
		if (!EasyPermissions.hasPermissions(this,
				Manifest.permission.READ_PHONE_STATE)) {
			EasyPermissions.requestPermissions(this, "没有设备信息权限",
					1, Manifest.permission.READ_PHONE_STATE);
			return false;
		}
		return true;
	}

	private boolean checkWriteStoragePermission() {

		if (!EasyPermissions.hasPermissions(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			EasyPermissions.requestPermissions(this, "没有读写存储权限",
					2, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			return false;
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Code 1 is the phone-state request, and a grant chains to the storage check, which may
		// issue request 2 instead of posting the delay; a denial or an empty result closes the
		// splash.
		if (requestCode == 1) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (checkWriteStoragePermission()) {
					handler.sendEmptyMessageDelayed(0, 1200);
				}
			} else {
				finish();
			}
		} else if (requestCode == 2) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				handler.sendEmptyMessageDelayed(0, 1200);
			} else {
				finish();
			}
		}
	}

	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
			case 0:
				String savedVersion = ToolSharedPreference.getString(this, "sp_key_is_new_version_app", "");
				/**
				 * 第一个判断
				 * 如果程序是第一次启动
				 *            走引导页面
				 * 不是第一次启动
				 *            判断当前版本
				 *             是否是最新版本
				 *                   走首页面
				 *              不是最新版本
				 *                   走引导页
				 */
				if (ToolSharedPreference.getBoolean(this, "sp_key_is_first_open_app", true) || !Utils.getVersionName(this).equals(savedVersion)) {
					// The guide opens when the first-open flag (default true) is set, or when the
					// stored version differs from the current one, e.g. stored "1.0" against
					// current "1.1"; a never-saved version is "" and also differs.
					startActivity(new Intent(this, GuideActivity.class));
				} else {
					Intent intent = new Intent(this, MainActivity.class);
					if (!TextUtils.isEmpty(noticeId)&&noticeType!=-1){
						intent.putExtra("extra_jpush_notice_id", noticeId);
						intent.putExtra("extra_jpush_notice_id_type", noticeType);
					}

					startActivity(intent);

				}
				// Saved after either route, so the next launch of the same version no longer fails
				// the version check.
				ToolSharedPreference.setString(this, "sp_key_is_new_version_app", Utils.getVersionName(this));
				// Closing the splash keeps it out of the back stack behind the screen it opened.
				finish();
				break;

		}
		return false;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A splash closed before its delay ends opens nothing.
		handler.removeMessages(0);
	}
}
