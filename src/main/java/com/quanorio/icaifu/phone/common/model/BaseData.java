/*
 * Empty common supertype of the model classes in this package.
 */
package com.quanorio.icaifu.phone.common.model;

/**
 * 基础数据，其它类都继承它
 */
public abstract class BaseData {
    public BaseData() {
    }
}
