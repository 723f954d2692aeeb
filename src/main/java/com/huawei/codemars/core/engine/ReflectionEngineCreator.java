/*
 * Builds an executor by reflection from the class given at construction, calling that class's
 * public constructor that takes a single EngineContext. The class is checked against
 * AbstractExecutor before any constructor lookup. Each reflective failure is rethrown as
 * CodeMarsException with the original as cause.
 */
package com.huawei.codemars.core.engine;

import com.huawei.codemars.core.EngineContext;
import com.huawei.codemars.exception.CodeMarsException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * 使用反射实现的 EngineExecutor 创建器
 */
public class ReflectionEngineCreator {
    private final Class<?> engineClass;

    /**
     * Shared by every call; getConstructor matches only a public constructor whose one parameter
     * type is exactly EngineContext.
     */
    private static final Class<?>[] CONSTRUCTOR_ARG_TYPE = new Class<?>[] {EngineContext.class};

    public ReflectionEngineCreator(Class<?> engineClass) {
        this.engineClass = engineClass;
    }

    /**
     * create engines
     * @param context engine context
     * @return engine entity
     * @throws CodeMarsException exception
     */
    public AbstractExecutor createEngineExecutor(EngineContext context) throws CodeMarsException {
        // The check runs on the class object itself, so an unsuitable class is rejected without
        // running any of its code.
        if (AbstractExecutor.class.isAssignableFrom(engineClass)) {
            try {
                Constructor<?> constructor = engineClass.getConstructor(CONSTRUCTOR_ARG_TYPE);
                return (AbstractExecutor) constructor.newInstance(context);
            } catch (NoSuchMethodException | SecurityException | InstantiationException | IllegalAccessException
                | IllegalArgumentException | InvocationTargetException e) {
                // InvocationTargetException here means the constructor itself threw, and its cause
                // stays reachable through the wrapped exception.
                throw new CodeMarsException("Could not instantiate " + engineClass.getName() + " as AbstractExecutor",
                    e);
            }
        } else {
            throw new CodeMarsException("Class " + engineClass.getName() + " is not a AbstractExecutor class");
        }
    }

    @Override
    public String toString() {
        return engineClass.getSimpleName();
    }
}
