/*
 * Holds an asset manager, an executor, an error reporter and several paths, and picks a
 * per-platform byte table once, at construction. openAssetStream opens an asset as a stream and
 * reports compressed assets to the error reporter. postEvent hands coded payloads to the executor
 * as PostedEvent tasks.
 */
package unnamed;

import android.content.res.AssetManager;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Executor;

public class AssetLoader {
    public final Executor mainLooper;
    public final AssetManager mAssetManager;
    public final ErrorReporter mErrorHandler;

    public Channel[] mAssets;
    public byte[] mCachedAsset;

    public boolean mIsPopUpLinksAllowed = false;

    public final File mPipeFile;
    public final String mDiagnostiDirectory;
    public final String mLocalizedErrorPath;
    public final String URL;
    public final byte[] mVersionBytes;
    public AssetLoader(AssetManager assetManager, Executor executor, ErrorReporter errorReporter, String errorHandler, String localizedErrorPath, String url, File pipeFile) {
        mIsPopUpLinksAllowed = false;
        mAssetManager = assetManager;
        mainLooper = executor;
        mErrorHandler = errorReporter;
        this.mDiagnostiDirectory = errorHandler;
        mLocalizedErrorPath = localizedErrorPath;
        URL = url;
        mPipeFile = pipeFile;
        // SDK levels are grouped so that one table serves a range: level 29 uses SDK_28_VERSION.
        // Levels below 24 or above 33 leave mVersionBytes null, so readers must handle null.
        int sdk_INT = Build.VERSION.SDK_INT;
        byte[] versionBytes = null;
        if (sdk_INT <= 33) {
            switch(sdk_INT) {
                case 24:
                case 25:
                    versionBytes = LoginChecker.SDK_24_VERSION;
                    break;
                case 26:
                    versionBytes = LoginChecker.SDK_26_VERSION;
                    break;
                case 27:
                    versionBytes = LoginChecker.SDK_27_VERSION;
                    break;
                case 28:
                case 29:
                case 30:
                    versionBytes = LoginChecker.SDK_28_VERSION;
                    break;
                case 31:
                case 32:
                case 33:
                    versionBytes = LoginChecker.SDK_31_VERSION;
            }
        }

        this.mVersionBytes = versionBytes;
    }

    public final FileInputStream openAssetStream(AssetManager manager, String path) throws IOException {
        try {
            // openFd works only for assets stored uncompressed. A compressed asset fails with a
            // FileNotFoundException whose message names it, and that case is reported before null
            // is returned.
            return manager.openFd(path).createInputStream();
        } catch (FileNotFoundException e) {
            String message = e.getMessage();
            if (message != null && message.contains("compressed")) {
                mErrorHandler.onCompressedAsset();
            }

            // Any FileNotFoundException yields null, so callers must check; other IOExceptions
            // propagate.
            return null;
        }
    }

    public final void postEvent(int code, Serializable payload) {
        // Runs through the executor, which decides the thread.
        PostedEvent event = new PostedEvent(this, code, payload);
        mainLooper.execute(event);
    }
}
