package com.huawei.codemars.service;

/**
 * 规则的用户选项(服务器下发, 本程序只透传)
 */
public class UserOption {
}
