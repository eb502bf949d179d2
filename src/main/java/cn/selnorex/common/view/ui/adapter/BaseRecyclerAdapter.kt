package cn.selnorex.common.view.ui.adapter

abstract class BaseRecyclerAdapter<T>
