package cn.selnorex.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import cn.selnorex.db.mode.HeartRateDB
import cn.selnorex.db.mode.SleepDB
import cn.selnorex.db.mode.SportCacheDB

/**
 * The phone's store of the data the watch syncs: an hour of activity per row of `sport_cache`, a
 * day's heart rate per row of `heart_rate`, a night's sleep per row of `sleep`.
 */
class DBHelper private constructor(private val context: Context) : SQLiteOpenHelper(context, NAME, null, VERSION) {

    /**
     * This runs only when the database file is new, and creates every table and index in SCHEMA.
     */
    override fun onCreate(db: SQLiteDatabase) = SCHEMA.forEach { db.execSQL(it) }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    /** Keeps an hour of activity; a second row for the same hour replaces the first. */
    fun save(sport: SportCacheDB) {
        // time_stamp is the primary key, so CONFLICT_REPLACE keeps exactly one row per hour.
        writableDatabase.insertWithOnConflict("sport_cache", null, ContentValues().apply {
            put("time_stamp", sport.timeStamp)
            put("step", sport.step)
            put("distance", sport.distance)
            put("calories", sport.calories)
            put("sport_time", sport.sportTime)
        }, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /** Keeps a day's heart rate; it replaces the rows of that day. */
    fun save(heartRate: HeartRateDB) {
        // The old rows are deleted before the insert because date is not unique in heart_rate, so
        // a plain insert would leave two rows for the day.
        writableDatabase.delete("heart_rate", "date = ?", arrayOf(heartRate.date))
        writableDatabase.insert("heart_rate", null, ContentValues().apply {
            put("date", heartRate.date)
            put("avg", heartRate.avg)
            put("detail", heartRate.detail)
            put("submit", heartRate.submit)
            put("type", heartRate.type)
        })
    }

    fun save(sleep: SleepDB) {
        // Nothing is replaced here: saving the same night twice keeps both rows, and sleep(date)
        // returns each of them.
        writableDatabase.insert("sleep", null, ContentValues().apply {
            put("date", sleep.date)
            put("total", sleep.total)
            put("awake", sleep.awake)
            put("detail", sleep.detail)
        })
    }

    /** The hours of activity from [start] up to [end] (seconds, [end] not included). */
    fun sportCache(start: Long, end: Long) = query(
        "SELECT time_stamp, step, distance, calories, sport_time FROM sport_cache WHERE time_stamp >= ? AND time_stamp < ? ORDER BY time_stamp",
        start, end) { SportCacheDB(it.getLong(0), it.getInt(1), it.getInt(2), it.getInt(3), it.getInt(4)) }

    /** The heart rate of the day [date] ("yyyy-MM-dd"). */
    fun heartRate(date: String) = query("SELECT avg, detail, date, type, submit FROM heart_rate WHERE date = ? ORDER BY id", date) {
        // submit is not a constructor parameter, so it is set after the object is built.
        HeartRateDB(it.getInt(0), it.getString(1), it.getString(2), it.getInt(3)).apply { submit = it.getString(4) }
    }

    /** The sleep recorded for the day [date] ("yyyy-MM-dd"). */
    fun sleep(date: String) = query("SELECT date, total, awake, detail FROM sleep WHERE date = ? ORDER BY id", date) {
        SleepDB(it.getString(0), it.getInt(1), it.getInt(2), it.getString(3))
    }

    /**
     * Every argument is bound as a string. use closes the cursor even when row throws.
     */
    private fun <T> query(sql: String, vararg args: Any, row: (Cursor) -> T): MutableList<T> =
        readableDatabase.rawQuery(sql, args.map { it.toString() }.toTypedArray()).use { cursor ->
            val list = mutableListOf<T>()
            while (cursor.moveToNext()) list.add(row(cursor))
            list
        }

    companion object {
        private const val NAME = "selnorex.db"
        private const val VERSION = 1

        /** The tables, as the app creates them. */
        private val SCHEMA = arrayOf(
            "CREATE TABLE sport_cache (time_stamp INTEGER PRIMARY KEY, step INTEGER NOT NULL, distance INTEGER NOT NULL, calories INTEGER NOT NULL, sport_time INTEGER NOT NULL)",
            "CREATE TABLE heart_rate (id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT NOT NULL, avg INTEGER NOT NULL, detail TEXT NOT NULL, submit TEXT NOT NULL, type INTEGER NOT NULL)",
            "CREATE INDEX heart_rate_date ON heart_rate (date)",
            "CREATE TABLE sleep (id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT NOT NULL, total INTEGER NOT NULL, awake INTEGER NOT NULL, detail TEXT NOT NULL)",
            "CREATE INDEX sleep_date ON sleep (date)")

        /**
         * A call with a different application context closes the old helper and opens a new one.
         */
        @Volatile
        private var instance: DBHelper? = null

        /** The store of the application of [context]. */
        @Synchronized
        fun get(context: Context) = instance?.takeIf { it.context === context.applicationContext }
            ?: DBHelper(context.applicationContext).also { instance?.close(); instance = it }
    }
}
