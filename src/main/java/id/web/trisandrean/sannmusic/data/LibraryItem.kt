package id.web.trisandrean.sannmusic.data

// === Library UI models (browse + search) ===

// One library entry. Either a folder (isDir) or a track leaf.
data class LibraryItem(
    val name: String,
    val path: String,
    val isDir: Boolean,
    val folderType: String?,
    val track: Track?,
    val mtime: Long?,
)
