package cn.selnorex.common.utils

class ChangeWatchFacesImagePatchUtil
