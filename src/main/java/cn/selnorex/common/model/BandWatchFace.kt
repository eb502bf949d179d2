package cn.selnorex.common.model

class BandWatchFace
