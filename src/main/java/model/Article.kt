package model

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A news article as the service sends it and as NewsDatabase saves it; its url is the key. */
@Entity
data class Article(
    @PrimaryKey val url: String,
    val title: String?,
    val imageUrl: String?,
    val description: String?,
    val source: String?,
    val publicationTime: String?,
    val content: String?
)
