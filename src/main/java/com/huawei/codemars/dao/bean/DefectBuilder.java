package com.huawei.codemars.dao.bean;

/**
 * 缺陷库中的一条缺陷(本程序只透传)
 */
public class DefectBuilder {
}
