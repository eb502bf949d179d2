/*
 * Declares a class with no members, so its instances carry no state.
 */
package cn.selnorex.bluetooth.mode

class WeatherBT
