package com.alrolix.baseutils.video_cache;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.videocache.file.FileNameGenerator;
import com.alrolix.videocache.file.Md5FileNameGenerator;

import java.io.File;

/**
 * The media cache: a url is played from its cached copy in the app's cache folder
 * (video-cache/, named by the url's MD5) when there is one, otherwise from the network.
 */
public class HttpProxyCacheUtil {

    private static CacheServer server;

    public static synchronized CacheServer getCacheServer() {
        if (server == null) {
            server = new CacheServer(new File(BaseApplication.getInstance().getCacheDir(), "video-cache"),
                    new Md5FileNameGenerator());
        }
        return server;
    }

    public static class CacheServer {
        private final File cacheRoot;
        private final FileNameGenerator nameGenerator;

        CacheServer(File cacheRoot, FileNameGenerator nameGenerator) {
            this.cacheRoot = cacheRoot;
            this.nameGenerator = nameGenerator;
        }

        public boolean isCached(String url) {
            return url != null && getCacheFile(url).exists();
        }

        public File getCacheFile(String url) {
            return new File(cacheRoot, nameGenerator.generate(url));
        }

        /** The cached copy's path when there is one, the url itself otherwise. */
        public String getProxyUrl(String url) {
            return isCached(url) ? getCacheFile(url).getAbsolutePath() : url;
        }
    }
}
