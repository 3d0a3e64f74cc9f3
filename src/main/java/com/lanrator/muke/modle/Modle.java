package com.lanrator.muke.modle;

/**
 * 数据模型基类
 */
public class Modle {
}
