/*
 * Shows a picture chosen by path and returns a possibly smaller copy of it to the caller.
 * initViews reads the path from the launching intent, then a background thread runs
 * compressImageFile, which points imageFile at either the original file or a re-encoded JPEG. When
 * it finishes, it posts to imageHandler, which on the UI thread hides the progress bar and
 * displays imageFile. imageFile is the state shared by that thread, the handler and the confirm
 * button, which passes its absolute path back as the result.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.image.BitmapUtils;
import frame.prefs.Logger;

import java.io.File;
import java.io.FileOutputStream;

public class SelectImgActivity extends BaseActivity {
    private LinearLayout backLayout;
    private PhotoView photoView;
    private Button cancelButton, confirmButton;
    private ProgressBar progressBar;
    private File imageFile;
    private Bitmap scaledBitmap;
    String imagePath;

    /**
     * Created while the activity is being built, so it runs on the main thread; handleMessage
     * ignores the message code and treats any message as the end of compression.
     */
    Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progressBar.setVisibility(View.GONE);
            // Decodes again from imageFile rather than reusing scaledBitmap, because
            // compressImageFile has already recycled that bitmap by the time this runs.
            Bitmap b = BitmapUtils.decodeScaled(imageFile, 720);
            if (b != null) photoView.setImageBitmap(b);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
        setContentView(R.layout.yh_user_selectimg);
        initViews();
    }

    /**
     * 初始化组件
     */
    void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.select_img_pb);
        backLayout = (LinearLayout) findViewById(R.id.user_selectimg_back_ly);
        cancelButton = (Button) findViewById(R.id.selectimg_btn1);
        confirmButton = (Button) findViewById(R.id.selectimg_btn2);
        photoView = (PhotoView) findViewById(R.id.select_img_img);

        Intent intent = getIntent();
        imagePath = intent.getStringExtra(TextResolver.resolve(""));
        Logger.log(TextResolver.resolve(""), imagePath + "");

        // The file work runs off the main thread, and the message is sent only after
        // compressImageFile returns, including after a failure it caught, so the display step sees
        // the final value of imageFile.
        new Thread() {
            public void run() {
                compressImageFile();
                imageHandler.sendEmptyMessage(11);
            }

            ;
        }.start();

        // 返回功能
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 取消功能
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 确定功能
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // imageFile is assigned on the worker thread, first to the original file and later
                // to the JPEG, so the returned path is whichever is current at the click; if it is
                // still null, finish runs without setResult and the caller gets the default
                // cancelled result.
                if (imageFile != null) {
                    Intent data = new Intent();
                    data.putExtra(TextResolver.resolve(""), imageFile.getAbsolutePath());
                    setResult(Activity.RESULT_OK, data);
                }
                Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
                finish();
            }
        });

    }

    /**
     * Frees the decoded pixels once they have been written out; the null and isRecycled checks
     * make repeated calls harmless.
     */
    private void recycleBitmap() {
        if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
            scaledBitmap.recycle();
            scaledBitmap = null;
        }
    }

    private void compressImageFile() {
        imageFile = new File(imagePath);
        // Rounds the byte length up to whole kilobytes: 204800 bytes gives 199 + 1 = 200 and is
        // kept as is, 204801 bytes gives 201 and is re-encoded, and an empty or missing file gives
        // 1.
        int len2 = (int) ((imageFile.length() - 1) / 1024) + 1;
        Logger.log(TextResolver.resolve(""), imageFile.length() + "");
        // Files larger than 200 KB are re-encoded as a scaled JPEG
        if (len2 > 200) {
            Logger.log(TextResolver.resolve(""), imageFile.getAbsolutePath());
            try {
                scaledBitmap = BitmapUtils.decodeScaled(
                        imageFile, 720);
                // The current time in the name gives each run its own output file under the
                // external files path.
                File boxCacheDir = new File(MyApplication.externalFilesPath,
                        TextResolver.resolve("") + String.valueOf(System.currentTimeMillis())
                                + TextResolver.resolve(""));
                if (!boxCacheDir.exists()) {
                    boxCacheDir.getParentFile().mkdirs();
                    boxCacheDir.createNewFile();
                }

                scaledBitmap
                        .compress(
                                Bitmap.CompressFormat.JPEG,
                                90,
                                new FileOutputStream(
                                        boxCacheDir));
                // imageFile switches to the new file only after the write returns; on an exception
                // it keeps the original, which is then displayed and returned instead.
                imageFile = boxCacheDir;
                recycleBitmap();
            } catch (Exception e) {
                Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
                recycleBitmap();
            }
        }
        Logger.log(TextResolver.resolve(""), imageFile.getAbsolutePath());
    }
}
