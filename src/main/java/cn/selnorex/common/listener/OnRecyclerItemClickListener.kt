package cn.selnorex.common.listener

interface OnRecyclerItemClickListener
