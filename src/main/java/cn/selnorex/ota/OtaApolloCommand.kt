package cn.selnorex.ota

object OtaApolloCommand
