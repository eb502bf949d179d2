package cn.selnorex.common.model

/**
 * A watch face of the band, and whether it is chosen.
 */
class BandWatchFace(var facePhoto: Int, var isSelect: Boolean)
