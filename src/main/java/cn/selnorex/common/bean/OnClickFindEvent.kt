/*
 * Declares a class with no members, so its instances carry no data.
 */
package cn.selnorex.common.bean

class OnClickFindEvent
