package cn.selnorex.easyiotservice.service;

public class NBSharedDataService {}
