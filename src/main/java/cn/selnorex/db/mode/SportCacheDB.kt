package cn.selnorex.db.mode

class SportCacheDB
