package com.huawei.codemars.service;

/**
 * 项目设置中的缺陷库地址(服务器下发, 本程序只透传)
 */
public class CdbUrl {
}
