package id.web.trisandrean.sannmusic.util

/** Durasi detik → "m:ss" atau "h:mm:ss". Kosong buat nilai tak valid. */
fun formatDuration(seconds: Long?): String {
    if (seconds == null || seconds <= 0) return ""
    // Example: 3725 gives h=1, m=2, sec=5, so "1:02:05". 65 gives "1:05".
    val s = seconds.toInt()
    val h = s / 3600
    val m = (s % 3600) / 60
    val sec = s % 60
    return if (h > 0) "%d:%02d:%02d".format(h, m, sec) else "%d:%02d".format(m, sec)
}
