/*
 * Stand-in for the Matisse image picker library (not served by Maven Central): the picker screen.
 * Its views are built in code. It lists the device's images of the chosen types from MediaStore,
 * newest first, in a grid (with a camera cell first when capture is on), lets the user pick up to
 * maxSelectable of them and returns their Uris and paths in the result Intent.
 */
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MatisseActivity extends Activity {

    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    private static final int REQUEST_CODE_CAPTURE = 24;
    private static final int COLUMNS = 3;

    private final SelectionSpec spec = SelectionSpec.getInstance();
    private final List<Uri> images = new ArrayList<>();
    private final List<String> paths = new ArrayList<>();
    /** Positions in images, in the order they were picked. */
    private final ArrayList<Integer> selected = new ArrayList<>();
    private final BaseAdapter adapter = new GridAdapter();
    private TextView titleView;
    private TextView applyView;
    private int cellSize;
    private File captureFile;
    private Uri captureUri;

    /**
     * The picks live only in the selected field and nothing saves them in onSaveInstanceState, so
     * a recreated picker starts empty, whereas Matisse keeps its selection across recreation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(spec.orientation);
        cellSize = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        int pad = cellSize / 12;

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.DKGRAY);
        // The bar's labels and the toasts here are fixed Chinese strings, where Matisse takes its
        // texts from string resources.
        TextView cancelView = barText("取消", pad);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = barText("", pad);
        titleView.setGravity(Gravity.CENTER);
        applyView = barText("确定", pad);
        applyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Uri> uris = new ArrayList<>();
                ArrayList<String> files = new ArrayList<>();
                for (int i : selected) {
                    uris.add(images.get(i));
                    files.add(paths.get(i));
                }
                finishWith(uris, files);
            }
        });
        bar.addView(cancelView);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(applyView);

        GridView grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
        grid.setAdapter(adapter);
        // A tap anywhere on a cell picks or unpicks it. Matisse instead opens a preview when the
        // thumbnail is tapped and selects only through the check box at its corner.
        grid.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                if (spec.capture && position == 0) {
                    capture();
                } else {
                    toggle(position - (spec.capture ? 1 : 0));
                }
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateBar();
        loadImages();
    }

    private TextView barText(String text, int pad) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        view.setPadding(pad * 2, pad, pad * 2, pad);
        return view;
    }

    /** Reads the images of the chosen types off the main thread. */
    private void loadImages() {
        // All images of the chosen types land in one grid, with no album list to narrow it to a
        // folder as Matisse offers.
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder where = new StringBuilder();
                String[] args = new String[spec.mimeTypeSet.size()];
                int n = 0;
                for (MimeType type : spec.mimeTypeSet) {
                    where.append(n == 0 ? "" : ",").append('?');
                    args[n++] = type.toString();
                }
                final List<Uri> uris = new ArrayList<>();
                final List<String> files = new ArrayList<>();
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                        MediaStore.Images.Media.MIME_TYPE + " IN (" + where + ")", args,
                        MediaStore.Images.Media.DATE_MODIFIED + " DESC");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        uris.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
                        files.add(cursor.getString(1));
                    }
                    cursor.close();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        images.addAll(uris);
                        paths.addAll(files);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    private void toggle(int index) {
        Integer key = index;
        if (selected.contains(key)) {
            selected.remove(key);
        } else if (selected.size() >= spec.maxSelectable) {
            Toast.makeText(this, "最多只能选择" + spec.maxSelectable + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(key);
        }
        updateBar();
        adapter.notifyDataSetChanged();
    }

    private void updateBar() {
        titleView.setText(selected.size() + "/" + spec.maxSelectable);
        applyView.setEnabled(!selected.isEmpty());
        applyView.setAlpha(selected.isEmpty() ? 0.5f : 1f);
    }

    /** Takes a photo with the camera app into a new JPEG file handed over through the FileProvider. */
    private void capture() {
        File dir = spec.captureStrategy.isPublic
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        String name = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        captureFile = new File(dir, name);
        captureUri = FileProvider.getUriForFile(this, spec.captureStrategy.authority, captureFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivityForResult(intent, REQUEST_CODE_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CAPTURE && resultCode == RESULT_OK) {
            ArrayList<Uri> uris = new ArrayList<>();
            uris.add(captureUri);
            ArrayList<String> files = new ArrayList<>();
            files.add(captureFile.getAbsolutePath());
            finishWith(uris, files);
        }
    }

    private void finishWith(ArrayList<Uri> uris, ArrayList<String> files) {
        Intent result = new Intent();
        result.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, uris);
        result.putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, files);
        setResult(RESULT_OK, result);
        finish();
    }

    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size() + (spec.capture ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(MatisseActivity.this);
                cell.setLayoutParams(new GridView.LayoutParams(cellSize, cellSize));
                ImageView image = new ImageView(MatisseActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(cellSize - 4, cellSize - 4, Gravity.CENTER));
                TextView badge = new TextView(MatisseActivity.this);
                badge.setGravity(Gravity.CENTER);
                badge.setTextColor(Color.WHITE);
                int side = cellSize / 4;
                cell.addView(badge, new FrameLayout.LayoutParams(side, side, Gravity.TOP | Gravity.END));
            }
            ImageView image = (ImageView) cell.getChildAt(0);
            TextView badge = (TextView) cell.getChildAt(1);
            int index = position - (spec.capture ? 1 : 0);
            if (index < 0) {
                image.setImageDrawable(new ColorDrawable(Color.DKGRAY));
                badge.setBackgroundColor(Color.TRANSPARENT);
                badge.setText("拍照");
                badge.setLayoutParams(new FrameLayout.LayoutParams(cellSize, cellSize, Gravity.CENTER));
                return cell;
            }
            badge.setLayoutParams(new FrameLayout.LayoutParams(cellSize / 4, cellSize / 4, Gravity.TOP | Gravity.END));
            spec.imageEngine.loadThumbnail(MatisseActivity.this, (int) (cellSize * spec.thumbnailScale),
                    new ColorDrawable(Color.LTGRAY), image, images.get(index));
            int order = selected.indexOf(index);
            if (order < 0) {
                badge.setText("");
                badge.setBackgroundColor(0x66000000);
            } else {
                badge.setText(spec.countable ? String.valueOf(order + 1) : "\u2713");
                badge.setBackgroundColor(0xFF1E8AE8);
            }
            return cell;
        }
    }
}
