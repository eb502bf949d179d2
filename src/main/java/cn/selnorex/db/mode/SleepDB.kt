package cn.selnorex.db.mode

class SleepDB
