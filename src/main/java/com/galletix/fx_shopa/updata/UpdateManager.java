/*
 * Checks for a newer app version published as version.xml under ConstantData.BASE_URL. getXml
 * fetches and pull-parses the file on a worker thread, then posts the parsed values to a
 * main-looper handler, so the fields are written and read only on the main thread. checkUpdate can
 * be called before or after the download finishes: it sets a flag, and whichever of the two
 * happens second triggers showIfNewer. A dialog appears only when the remote version code is
 * greater than the installed one and a URL was read.
 */
package com.galletix.fx_shopa.updata;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import com.galletix.fx_shopa.until.ConstantData;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：getXml() 在子线程读取服务器的 version.xml，checkUpdate() 在读取完成后比较版本号，有新版本时弹框提示。
 */
public class UpdateManager {
    private final Context context;
    /**
     * Handing results back through this main-looper handler keeps version, name, url and both
     * flags confined to the main thread without locking.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int version;
    private String name, url;
    /**
     * loaded turns true once a parse has succeeded. checkRequested remembers a checkUpdate call
     * made before then, and is cleared again by showIfNewer.
     */
    private boolean loaded, checkRequested;

    public UpdateManager(Context context) {
        this.context = context;
    }

    /** 子线程读取 <update><version/><name/><url/></update>，结果交回主线程；失败不提示 */
    public void getXml() {
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(ConstantData.BASE_URL + "version.xml").openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    // Single-element arrays let the anonymous Runnable below capture values the
                    // parse loop fills in.
                    final int[] readVersion = {0};
                    final String[] nameAndUrl = new String[2];
                    try (InputStream in = conn.getInputStream()) {
                        XmlPullParser parser = Xml.newPullParser();
                        parser.setInput(in, "UTF-8");
                        // Walks every event to END_DOCUMENT but acts only on START_TAG, matching
                        // by tag name anywhere in the document. If a tag repeats, the last
                        // occurrence wins.
                        for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                            if (e != XmlPullParser.START_TAG) continue;
                            switch (parser.getName()) {
                                case "version":
                                    // A non-numeric version throws NumberFormatException, which
                                    // the outer catch swallows. Nothing is posted, so loaded stays
                                    // false and no check ever runs.
                                    readVersion[0] = Integer.parseInt(parser.nextText().trim());
                                    break;
                                case "name":
                                    nameAndUrl[0] = parser.nextText().trim();
                                    break;
                                case "url":
                                    nameAndUrl[1] = parser.nextText().trim();
                                    break;
                            }
                        }
                    } finally {
                        // Runs after try-with-resources has closed the stream, and on both success
                        // and failure.
                        conn.disconnect();
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            version = readVersion[0];
                            name = nameAndUrl[0];
                            url = nameAndUrl[1];
                            loaded = true;
                            // Covers the case where checkUpdate was called while the download was
                            // still running.
                            if (checkRequested) showIfNewer();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /** 版本文件已读到则立即比较，否则在读到后比较 */
    public void checkUpdate() {
        checkRequested = true;
        // If the download has not finished, the flag set above makes the posted Runnable in getXml
        // perform the comparison instead.
        if (loaded) showIfNewer();
    }

    private void showIfNewer() {
        // Cleared first, so each request shows at most one dialog even if it returns early below.
        checkRequested = false;
        int current;
        try {
            current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return;
        }
        // For example, a remote version of 5 against an installed versionCode of 4 shows the
        // dialog, while 4 against 4 returns. A missing version tag leaves 0, which is not greater
        // than any positive versionCode. A finishing Activity is skipped because a dialog cannot
        // be shown on it.
        if (version <= current || url == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage("最新版本：" + name + "，是否立即更新？")
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the downloaded URL with ACTION_VIEW, leaving it to whatever app
                        // handles that URI.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
