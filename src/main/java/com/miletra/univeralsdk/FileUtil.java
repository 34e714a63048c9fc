/*
 * Copies bundled assets into the app's external files directory, or into the internal files
 * directory when the external one is null, keeping each asset's relative path. copyAssets walks
 * the whole asset tree recursively, and copy handles one named asset. Both end in copyFile, which
 * streams the asset in 8 KB chunks after creating the parent directories.
 */
package com.miletra.univeralsdk;

import android.app.Activity;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拷贝Assets文件到手机可读目录(外部存储的应用目录, 不可用时为内部files目录), 保持相对路径
 */
public class FileUtil {
    private static final String TAG = "FileUtil";

    /** 可读目录 */
    private static File getTargetDir(Activity activity) {
        File _dir = activity.getExternalFilesDir(null);
        return _dir != null ? _dir : activity.getFilesDir();
    }

    /** 拷贝整个Assets目录 */
    public static void copyAssets(Activity activity) {
        copyTree(activity.getAssets(), "", getTargetDir(activity));
        LogUtil.i(TAG, "Assets拷贝完毕");
    }

    /** 拷贝单个Assets文件 */
    public static void copy(Activity activity, String fileName) {
        try {
            copyFile(activity.getAssets(), fileName, new File(getTargetDir(activity), fileName));
            LogUtil.i(TAG, "拷贝完毕: " + fileName);
        } catch (IOException e) {
            LogUtil.w(TAG, "拷贝失败: " + fileName + " " + e);
        }
    }

    private static void copyTree(AssetManager assets, String path, File target) {
        String[] _names;
        try {
            _names = assets.list(path);
        } catch (IOException e) {
            _names = null;
        }
        // AssetManager.list gives an empty array for a file, so a path with no children is opened
        // as a file; if opening fails, as for a failed listing, the path is logged and skipped
        // rather than stopping the walk.
        if (_names == null || _names.length == 0) {     // 文件(或空目录)
            try {
                copyFile(assets, path, target);
            } catch (IOException e) {
                LogUtil.w(TAG, "跳过: " + path);
            }
            return;
        }
        for (String _name : _names) {
            // The root path is the empty string, so top-level names are used as they are and
            // deeper names are joined with a slash: images, then icon.png, gives images/icon.png.
            copyTree(assets, path.length() == 0 ? _name : path + "/" + _name, new File(target, _name));
        }
    }

    private static void copyFile(AssetManager assets, String path, File target) throws IOException {
        try (InputStream _in = assets.open(path)) {
            // Parent directories are made only after the asset has opened, so a failed open leaves
            // no new folders behind.
            target.getParentFile().mkdirs();
            try (OutputStream _out = new FileOutputStream(target)) {
                byte[] _buf = new byte[8192];
                int _len;
                // read returns -1 at end of stream; the loop also stops on 0.
                while ((_len = _in.read(_buf)) > 0) {
                    _out.write(_buf, 0, _len);
                }
            }
        }
    }
}
