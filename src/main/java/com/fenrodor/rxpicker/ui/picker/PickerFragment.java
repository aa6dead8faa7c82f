package com.fenrodor.rxpicker.ui.picker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenrodor.rxpicker.R;
import com.fenrodor.rxpicker.RxPicker;
import com.fenrodor.rxpicker.bean.ImageItem;
import com.fenrodor.rxpicker.utils.T;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Grid of the device's images, newest first; a tap picks one image and closes the picker.
 */
public class PickerFragment extends Fragment {

    private static final int SPAN_COUNT = 3;
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_CAMERA_PERMISSION = 2;
    private static final String STATE_PHOTO = "photo_path";

    private final List<ImageItem> images = new ArrayList<>();
    private ImageAdapter adapter;
    private boolean showCamera;
    private boolean delivered;
    private String photoPath;

    public static PickerFragment newInstance() {
        return new PickerFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString(STATE_PHOTO);
        }
        showCamera = requireActivity().getIntent().getBooleanExtra(RxPicker.EXTRA_CAMERA, false);
        View view = inflater.inflate(R.layout.picker_fragment, container, false);
        view.findViewById(R.id.picker_back).setOnClickListener(v -> requireActivity().finish());
        RecyclerView recyclerView = view.findViewById(R.id.picker_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));
        adapter = new ImageAdapter();
        recyclerView.setAdapter(adapter);
        loadImages(view);
        return view;
    }

    private void loadImages(final View view) {
        final Context context = requireContext().getApplicationContext();
        new Thread(() -> {
            final List<ImageItem> found = queryImages(context);
            view.post(() -> {
                images.clear();
                images.addAll(found);
                adapter.notifyDataSetChanged();
            });
        }).start();
    }

    private static List<ImageItem> queryImages(Context context) {
        List<ImageItem> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose file was deleted behind MediaStore's back are skipped.
                if (path != null && new File(path).exists()) {
                    result.add(new ImageItem(path));
                }
            }
        } catch (RuntimeException e) {
            // A revoked permission or a closed provider ends the list with what was read so far.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private void pick(ImageItem item) {
        delivered = true;
        RxPicker.finish(Collections.singletonList(item));
        requireActivity().finish();
    }

    private void takePhoto() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        Context context = requireContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            T.show(context, "存储不可用");
            return;
        }
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        photoPath = file.getAbsolutePath();
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            T.show(context, "没有可用的相机");
            return;
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                T.show(requireContext(), "没有相机权限");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK && photoPath != null
                && new File(photoPath).exists()) {
            pick(new ImageItem(photoPath));
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_PHOTO, photoPath);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A recreation keeps the request open; closing the picker without a pick ends it.
        if (!delivered && getActivity() != null && getActivity().isFinishing()) {
            RxPicker.finish(null);
        }
    }

    private class ImageAdapter extends RecyclerView.Adapter<ImageHolder> {

        private int offset() {
            return showCamera ? 1 : 0;
        }

        @NonNull
        @Override
        public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.picker_fragment_item, parent, false);
            // Square cells: the grid's width split over the columns.
            item.getLayoutParams().height = parent.getMeasuredWidth() / SPAN_COUNT;
            return new ImageHolder(item);
        }

        @Override
        public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
            if (showCamera && position == 0) {
                holder.camera.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(v -> takePhoto());
                return;
            }
            final ImageItem item = images.get(position - offset());
            holder.camera.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
            Glide.with(holder.image.getContext()).load(new File(item.getPath())).centerCrop().into(holder.image);
            holder.itemView.setOnClickListener(v -> pick(item));
        }

        @Override
        public int getItemCount() {
            return images.size() + offset();
        }
    }

    private static class ImageHolder extends RecyclerView.ViewHolder {

        final ImageView image;
        final View camera;

        ImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.picker_image);
            camera = itemView.findViewById(R.id.picker_camera);
        }
    }
}
