package cn.selnorex.ota.mode

class OTAPathVersion
