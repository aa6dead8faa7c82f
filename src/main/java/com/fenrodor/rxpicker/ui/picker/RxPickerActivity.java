/*
 * Hosts the picker screen, which needs read-storage permission before the picker fragment is
 * shown. onCreate sets the layout and checks the permission. If it is already granted, the
 * fragment is added at once. Otherwise the system is asked, and onRequestPermissionsResult either
 * adds the fragment or shows an error through T.show and finishes.
 */
package com.fenrodor.rxpicker.ui.picker;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.fenrodor.rxpicker.R;
import com.fenrodor.rxpicker.utils.T;

public class RxPickerActivity extends AppCompatActivity {

    /**
     * This request code is matched in onRequestPermissionsResult to pick out the storage request.
     */
    private static final int READ_STORAGE_PERMISSION = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picker);
        requestPermission();
    }

    @TargetApi(16)
    private void requestPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    READ_STORAGE_PERMISSION);
        } else {
            setupFragment();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code are ignored here.
        if (requestCode == READ_STORAGE_PERMISSION) {
            // An interrupted request delivers empty results
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setupFragment();
            } else {
                // On denial the fragment is never added, so the activity closes after the message.
                T.show(this, getString(R.string.permissions_error));
                finish();
            }
        }
    }

    private void setupFragment() {
        String tag = PickerFragment.class.getSimpleName();
        // Looking up by the class-name tag finds a fragment restored after recreation, so it is
        // reused instead of building a new one.
        Fragment pickerFragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (pickerFragment == null) {
            pickerFragment = PickerFragment.newInstance();
        }
        // commitAllowingStateLoss lets the commit proceed even after state has been saved, such as
        // when the permission result arrives late, at the cost of the change possibly being lost
        // on restore.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_container, pickerFragment, tag)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
