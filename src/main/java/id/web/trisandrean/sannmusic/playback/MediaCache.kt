package id.web.trisandrean.sannmusic.playback

import android.content.Context
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import java.io.File

/**
 * On-disk SimpleCache shared by the playback service and offline saves,
 * so previously-played streams replay from disk.
 */
@androidx.annotation.OptIn(UnstableApi::class)
object MediaCache {
    private const val MAX_BYTES = 4294967296L // 4 GB, LRU

    @Volatile private var cache: SimpleCache? = null

    fun init(context: Context) {
        // Later calls keep the first instance. SimpleCache allows only one instance per folder, so
        // opening the folder a second time would fail.
        if (cache != null) return
        val dir = File(context.filesDir, "media-cache")
        cache = runCatching { open(context, dir) }
            .recoverCatching {
                // Opening failed: unless another instance holds the folder's lock, delete its
                // unreadable contents, then try to open it once more; give up with null otherwise.
                if (!SimpleCache.isCacheFolderLocked(dir)) {
                    SimpleCache.delete(dir, StandaloneDatabaseProvider(context))
                }
                open(context, dir)
            }
            .getOrNull()
    }

    /**
     * Null if init() was never called or both open attempts failed. Callers must then work without
     * a cache.
     */
    fun get(): SimpleCache? = cache

    private fun open(context: Context, dir: File): SimpleCache =
        SimpleCache(
            dir,
            LeastRecentlyUsedCacheEvictor(MAX_BYTES),
            StandaloneDatabaseProvider(context),
        )
}
