package cn.selnorex.common.listener

interface OnMemberItemClickListener
