// Stand-in for com.jama.carouselview's indicator animations (the stand-in draws no indicator).
package com.jama.carouselview.enums

enum class IndicatorAnimationType { THIN_WORM }
