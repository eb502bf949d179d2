package cn.selnorex.common.model

class ExerciseBean
