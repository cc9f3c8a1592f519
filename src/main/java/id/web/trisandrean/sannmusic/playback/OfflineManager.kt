/*
 * Saves whole albums for offline play by reading each track's stream URL through a cache-backed
 * data source, so the bytes land in the shared MediaCache, and only then records the album in
 * OfflineStore. Saves run on a separate thread per album path. The jobs and progress maps, keyed
 * by album path, are what isSaving and progressFor report to the UI, and both entries are cleared
 * when a save ends. Every state change reaches listeners on the main thread through notifyChange.
 * remove deletes the OfflineStore record first and then drops each track's cached resource.
 */
package id.web.trisandrean.sannmusic.playback

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.CacheWriter
import id.web.trisandrean.sannmusic.data.OfflineAlbum
import id.web.trisandrean.sannmusic.data.OfflineStore
import id.web.trisandrean.sannmusic.data.Track
import id.web.trisandrean.sannmusic.util.TOKEN_STRIPPING_KEY_FACTORY
import id.web.trisandrean.sannmusic.util.Urls
import id.web.trisandrean.sannmusic.util.offlineCacheKey
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Orchestrates "Save the album offline": streams every track through the media
 * cache (so playback reads it offline) and records the album under
 * "Available offline" via OfflineStore. Each save runs on its own thread;
 * progress + completion are reported to listeners on the main thread.
 */
object OfflineManager {

    interface Listener { fun onOfflineChanged(path: String, failed: Boolean) }

    /**
     * Copy-on-write, so listeners can add or remove themselves while a notification is being
     * delivered.
     */
    private val listeners = CopyOnWriteArrayList<Listener>()
    /** album path → download thread in progress */
    private val jobs = ConcurrentHashMap<String, Thread>()
    /** album path → (track N of M) while saving */
    private val progress = ConcurrentHashMap<String, Pair<Int, Int>>()
    /**
     * Posting through this handler is what makes every onOfflineChanged call run on the main
     * thread, whichever thread triggered it.
     */
    private val main = Handler(Looper.getMainLooper())

    fun addListener(l: Listener) { listeners.add(l) }
    fun removeListener(l: Listener) { listeners.remove(l) }

    fun isSaving(path: String): Boolean = jobs.containsKey(path)
    fun progressFor(path: String): Pair<Int, Int>? = progress[path]

    fun isSaved(context: Context, path: String): Boolean = OfflineStore.contains(context, path)

    @androidx.annotation.OptIn(UnstableApi::class)
    fun save(context: Context, path: String, tracks: List<Track>) {
        // Repeat requests are ignored silently, with no listener call, when the album has no
        // tracks, is already saving or is already saved.
        if (tracks.isEmpty() || isSaving(path) || isSaved(context, path)) return
        val app = context.applicationContext
        val cache = MediaCache.get()
        // A cache that is absent or failed to open is reported at once as a failure, and no thread
        // or progress entry is created.
        if (cache == null) { notifyChange(path, true); return }

        progress[path] = 0 to tracks.size
        val t = Thread {
            var failed = false
            try {
                val factory = CacheDataSource.Factory()
                    .setCache(cache)
                    .setCacheKeyFactory(TOKEN_STRIPPING_KEY_FACTORY)
                    .setUpstreamDataSourceFactory(DefaultDataSource.Factory(app))
                val ds = factory.createDataSourceForDownloading()
                // Tracks are cached one after another, and CacheWriter.cache() blocks until the
                // whole stream is stored. With 3 tracks, progress goes 0/3, 1/3, 2/3, 3/3.
                tracks.forEachIndexed { i, tr ->
                    CacheWriter(ds, DataSpec(Uri.parse(Urls.streamUrl(tr.path))), null, null).cache()
                    progress[path] = (i + 1) to tracks.size
                    notifyChange(path, false)  // per-track tick lets observing detail screens refresh
                }
                // The display name is the last path segment, ignoring a trailing slash:
                // "/music/Album X/" gives "Album X".
                OfflineStore.save(app, OfflineAlbum(
                    path,
                    path.trimEnd('/').substringAfterLast('/'),
                    System.currentTimeMillis(),
                    tracks,
                ))
            } catch (e: Exception) {
                // Any exception stops the remaining tracks, and the album is not recorded in
                // OfflineStore.
                failed = true
            } finally {
                // The entries are cleared before the final notification, so listeners that call
                // isSaving see false.
                jobs.remove(path)
                progress.remove(path)
                notifyChange(path, failed)
            }
        }
        // The job is registered before start(), so the thread's finally cannot remove it before it
        // has been added.
        jobs[path] = t
        t.start()
        notifyChange(path, false) // immediate 0% tick so the UI flips to "saving"
    }

    fun remove(context: Context, path: String) {
        val app = context.applicationContext
        val album = OfflineStore.load(app).firstOrNull { it.path == path } ?: return
        OfflineStore.remove(app, path)
        val cache = MediaCache.get()
        if (cache != null) {
            for (tr in album.tracks) {
                // Each removal is wrapped separately, so one failing track does not stop the
                // others from being removed.
                runCatching {
                    val uri = Uri.parse(Urls.streamUrl(tr.path))
                    cache.removeResource(offlineCacheKey(uri))
                }
            }
        }
        notifyChange(path, false)
    }

    private fun notifyChange(path: String, failed: Boolean) {
        main.post { for (l in listeners.toList()) l.onOfflineChanged(path, failed) }
    }
}
