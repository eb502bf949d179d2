package cn.selnorex.common.view.ui.adapter

class DialRecyclerAdapter
