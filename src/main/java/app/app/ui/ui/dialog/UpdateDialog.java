/*
 * Offers an app update and downloads it. onCreate builds the views, and initView fills in the
 * version and title, deletes any earlier file of the same name and wires the buttons. Tapping
 * download swaps progressLayout for the progress bar and calls startDownload. That method streams
 * the file on an OkHttp worker thread and posts percent progress through activity. It then
 * dismisses and opens the package installer with a FileProvider URI. Every failure path ends in
 * downloadFailed, which reverses the swap, so startDownload needs initView to have run first.
 */
package app.app.ui.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.gm.clear.ease.R;
import com.gm.clear.ease.util.ToastFXUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Update prompt that back press and outside touches cannot close. Only the close view dismisses
 * it, and that view is shown only when mustUpdate is "false".
 */
public class UpdateDialog extends Dialog {
    /**
     * Used from the network thread for runOnUiThread, and as the Context for FileProvider and
     * startActivity.
     */
    public Activity activity;
    public TextView downloadButton, closeView;
    public String versionName;
    public String title;
    public String downloadUrl;
    /**
     * Compared against the exact string "false"; any other value, null included, hides the close
     * view.
     */
    public String mustUpdate;
    public ProgressBar progressBar;
    public LinearLayout progressLayout;

    public UpdateDialog(Activity context, String versionName, String title, String downloadUrl, String mustUpdate) {
        super(context, R.style.MyDialog);
        activity = context;
        this.versionName = versionName;
        this.title = title;
        this.mustUpdate = mustUpdate;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_dialog);
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initView();
    }

    // Fetches downloadUrl into xiya/<name> on external storage, then hands it to the installer.
    public void startDownload() {
        // The name is everything after the last slash, so "a/b/app.apk" gives xiya/app.apk; a URL
        // with no slash gives lastIndexOf -1 + 1 = 0 and uses the whole string.
        final File file = new File(Environment.getExternalStorageDirectory() + "/xiya/" + downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1));
        Request request;
        try {
            // url() throws IllegalArgumentException for a malformed URL, so a bad downloadUrl
            // fails here before any call starts.
            request = new Request.Builder().url(downloadUrl).build();
        } catch (IllegalArgumentException e) {
            downloadFailed();
            return;
        }
        // enqueue runs these callbacks off the UI thread, which is why every view change below
        // goes through runOnUiThread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                downloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    // A non-success status becomes an IOException so it reaches the same
                    // downloadFailed path as read and write errors.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    file.getParentFile().mkdirs();
                    // contentLength is -1 when the length is unknown; progress then stays 0 until
                    // the final setProgress(100).
                    long total = body.contentLength(), done = 0;
                    int shown = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            // One update per percent, not one per chunk.
                            final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            // With total 2,000,000, progress rises by one every 20,000 bytes,
                            // giving about 100 posts for roughly 245 chunks of 8 KB; done * 100 is
                            // a long product, so large files don't overflow int.
                            if (progress == shown) continue;
                            shown = progress;
                            activity.runOnUiThread(() -> progressBar.setProgress(progress));
                        }
                    }
                    // Runs only after the inner try has closed both streams, so the installer gets
                    // the complete file.
                    activity.runOnUiThread(() -> {
                        progressBar.setProgress(100);
                        dismiss();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The authority is the package name plus ".fileprovider" and must match a
                        // provider declared for the app; the read-permission flag lets the
                        // installer open the file through that URI.
                        intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file),
                                "application/vnd.android.package-archive");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        activity.startActivity(intent);
                    });
                } catch (IOException e) {
                    downloadFailed();
                }
            }
        });
    }

    // The buttons come back so the user can retry or close.
    private void downloadFailed() {
        activity.runOnUiThread(() -> {
            ToastFXUtils.showShort("下载失败");
            progressBar.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
        });
    }

    // 递归删除文件或目录
    public void deleteFile(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFile = file.listFiles();
            // listFiles gives null when the path can't be listed; both that case and an empty
            // directory go straight to deleting the directory itself.
            if (childFile == null || childFile.length == 0) {
                file.delete();
                return;
            }
            for (File f : childFile) {
                deleteFile(f);
            }
            // Children are removed first because File.delete only removes an empty directory.
            file.delete();
        }
    }


    public final void initView() {
        downloadButton = findViewById(R.id.download);
        closeView = findViewById(R.id.close);
        TextView nameView = findViewById(R.id.app_version);
        TextView titleView = findViewById(R.id.title);
        TextView updateView = findViewById(R.id.update_content);
        progressBar = findViewById(R.id.progress);
        progressLayout = findViewById(R.id.processlayout);
        nameView.setText("V" + versionName);
        titleView.setText(title);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateDialog.this.dismiss();
            }
        });
        int lastIndex = downloadUrl.lastIndexOf("/");
        String fileName = downloadUrl.substring(lastIndex + 1, downloadUrl.length());

        // Clears a leftover from an earlier download of the same name, so startDownload writes
        // into a new file.
        deleteFile(new File(Environment.getExternalStorageDirectory() + "/xiya/" + fileName));

        String filePath;
        // When external storage isn't mounted, only a toast is shown; the dialog still opens and
        // download stays available.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            filePath = this.activity.getFilesDir().getAbsolutePath() + "/xiya/xiya.apk";

            new File(filePath);

        } else {
            ToastFXUtils.showShort("SDCard不存在或者写保护");
        }
        // mustUpdate 为 "false" 时显示关闭按钮
        if ("false".equals(mustUpdate)) {
            closeView.setVisibility(View.VISIBLE);
        } else {
            closeView.setVisibility(View.GONE);
        }
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastFXUtils.showShort("开始下载");
                // downloadFailed sets these two visibilities back the other way.
                progressBar.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
                startDownload();
            }
        });
    }

}
