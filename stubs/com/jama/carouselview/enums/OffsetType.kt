// Stand-in for com.jama.carouselview's page offsets (the stand-in centres every page).
package com.jama.carouselview.enums

enum class OffsetType { CENTER }
