package cn.selnorex.db.mode

class HeartRateDB
