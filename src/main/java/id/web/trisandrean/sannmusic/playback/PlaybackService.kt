/*
 * Hosts the ExoPlayer behind a MediaSession so that bound MediaControllers can drive it. onCreate
 * builds a music player that manages audio focus. If MediaCache was already initialised, the
 * player reads media through the on-disk cache, using the same key factory as offline saves, so
 * saved tracks can be found. Every controller receives the same session, and onDestroy releases
 * the player and then the session.
 */
package id.web.trisandrean.sannmusic.playback

import android.app.PendingIntent
import android.content.Intent
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import id.web.trisandrean.sannmusic.PlayerActivity
import id.web.trisandrean.sannmusic.util.TOKEN_STRIPPING_KEY_FACTORY

/**
 * Owns the ExoPlayer instance so playback + the lock-screen / notification media
 * controls survive the PlayerActivity being closed. Clients access the player
 * through a MediaController (see [PlayerController]).
 */
@androidx.annotation.OptIn(UnstableApi::class)
class PlaybackService : MediaSessionService() {

    private var mediaSession: MediaSession? = null

    override fun onCreate() {
        super.onCreate()

        val builder = ExoPlayer.Builder(this)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                    .build(),
                /* handleAudioFocus = */ true,
            )
        // Route all streaming through the on-disk cache when available.
        MediaCache.get()?.let { cache ->
            builder.setMediaSourceFactory(
                DefaultMediaSourceFactory(
                    CacheDataSource.Factory()
                        .setCache(cache)
                        .setCacheKeyFactory(TOKEN_STRIPPING_KEY_FACTORY)
                        .setUpstreamDataSourceFactory(DefaultDataSource.Factory(this)),
                )
            )
        }
        // If the cache is null, the builder keeps its default media source factory, so streams are
        // read without being cached.
        val player = builder
            .setHandleAudioBecomingNoisy(true) // pause on headphone unplug
            .setWakeMode(C.WAKE_MODE_LOCAL)    // keep the CPU awake while playing
            .build()

        // Tapping the media notification or session opens PlayerActivity. Android 12 and later
        // require the mutability flag on PendingIntents.
        val sessionActivity = PendingIntent.getActivity(
            this,
            0,
            Intent(this, PlayerActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )

        mediaSession = MediaSession.Builder(this, player)
            .setSessionActivity(sessionActivity)
            .build()
    }

    /**
     * Every controller gets the one shared session. After onDestroy this returns null.
     */
    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? =
        mediaSession

    override fun onDestroy() {
        // The player is released along with the session, because the session does not release it
        // on its own.
        mediaSession?.let { session ->
            session.player.release()
            session.release()
        }
        mediaSession = null
        super.onDestroy()
    }
}
