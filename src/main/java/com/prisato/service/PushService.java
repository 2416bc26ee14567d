package com.prisato.service;

import cn.jpush.android.service.JCommonService;

/**
 * 定义JPush Service
 */
public class PushService extends JCommonService {
}
