package com.huawei.codemars.dao;

/**
 * operation enums for dao usage.
 */
public enum DBOperation {

    /**
     *  insert operation.
     */
    INSERT,


    /**
     * update operation.
     */
    UPDATE,


    /**
     * delete operation.
     */
    DELETE,

    /**
     * update defect operation.
     */
    UPDATE_DEFECT,

    UPDATE_STATUS,


    DEFAULT
}
