/*
 * Reads the device's live state for the home, lite and hub screens: battery from the sticky
 * battery broadcast, memory from ActivityManager, storage of the data partition, and a one-line
 * device summary.
 */
package com.velnovia.launcher.core

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import android.os.Environment
import android.os.StatFs

object SystemInfo {

    /** percent is -1 when unknown; temperatureC is null when the broadcast carries none. */
    data class Battery(val percent: Int, val charging: Boolean, val temperatureC: Float?)

    data class Memory(val availMb: Long, val totalMb: Long, val usedPercent: Int)

    data class Storage(val freeGb: Double, val totalGb: Double, val usedPercent: Int)

    private const val MB = 1024L * 1024L
    private const val GB = 1024.0 * 1024.0 * 1024.0

    fun battery(context: Context): Battery {
        val b = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            ?: return Battery(-1, false, null)
        val level = b.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = b.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        val status = b.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
        // The broadcast gives tenths of a degree: 315 is 31.5 °C.
        val temperatureC = if (b.hasExtra(BatteryManager.EXTRA_TEMPERATURE))
            b.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f else null
        return Battery(
            if (level >= 0 && scale > 0) level * 100 / scale else -1,
            status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL,
            temperatureC
        )
    }

    fun memory(context: Context): Memory {
        val info = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
        return Memory(info.availMem / MB, info.totalMem / MB, usedPercent(info.totalMem, info.availMem))
    }

    fun storage(): Storage {
        val fs = StatFs(Environment.getDataDirectory().path)
        return Storage(fs.availableBytes / GB, fs.totalBytes / GB, usedPercent(fs.totalBytes, fs.availableBytes))
    }

    fun deviceSummary(): String = "${Build.MANUFACTURER} ${Build.MODEL} — Android ${Build.VERSION.RELEASE}"

    private fun usedPercent(total: Long, free: Long): Int =
        if (total > 0) ((total - free) * 100 / total).toInt() else 0
}
