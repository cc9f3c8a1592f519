package id.web.trisandrean.sannmusic.util

import android.net.Uri
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.cache.CacheKeyFactory

/**
 * Kunci cache stabil: URI tanpa token, atau key dari DataSpec, atau string kosong.
 */
val TOKEN_STRIPPING_KEY_FACTORY = CacheKeyFactory { dataSpec: DataSpec ->
    dataSpec.uri?.let(::offlineCacheKey) ?: dataSpec.key ?: ""
}

/** Host + path + query TANPA parameter token (token nggak boleh jadi bagian kunci cache). */
fun offlineCacheKey(uri: Uri): String {
    // Every parameter except token is re-appended in order, repeats included. For example,
    // ?path=a&token=x becomes ?path=a, so a rotated token still hits the same cache entry.
    val b = uri.buildUpon().clearQuery()
    for (name in uri.queryParameterNames) {
        if (name == "token") continue
        for (value in uri.getQueryParameters(name)) b.appendQueryParameter(name, value)
    }
    return b.build().toString()
}
