package cn.selnorex.ota.mode

/**
 * The two parts of the watch's firmware version.
 */
class OTAPathVersion(var apolloVersion: Float, var betaVersion: Float)
