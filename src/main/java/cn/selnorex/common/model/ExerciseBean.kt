package cn.selnorex.common.model

/**
 * A workout the watch recorded: when, its type, and its totals.
 */
class ExerciseBean(var time: String, var exerciseType: Int, var step: Int, var calories: Float, var distance: Float,
                   var sportTime: Int, var heartRate: Int)
