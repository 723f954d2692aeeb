/*
 * Creates an options object by reflection through the public no-argument constructor of the class
 * given at construction, after confirming that class implements IengineOptions. The class also
 * stays available through getOptionsClass. Each reflective failure becomes a CodeMarsException
 * carrying the original cause.
 */
package com.huawei.codemars.core.engine;

import com.huawei.codemars.cli.options.IengineOptions;
import com.huawei.codemars.exception.CodeMarsException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * 使用反射实现的 EngineOptions 创建器
 */
public class ReflectionEngineOptionsCreator {
    private final Class<?> engineOptionsClass;

    public ReflectionEngineOptionsCreator(Class<?> engineOptionsClass) {
        this.engineOptionsClass = engineOptionsClass;
    }

    /**
     * create engine options
     * @return engine options entity
     * @throws CodeMarsException exception
     */
    public IengineOptions createEngineOptions() throws CodeMarsException {
        if (IengineOptions.class.isAssignableFrom(engineOptionsClass)) {
            try {
                // Only a public constructor with no parameters is found, so a class whose
                // constructors all take arguments fails here with NoSuchMethodException, which is
                // wrapped below.
                Constructor<?> constructor = engineOptionsClass.getConstructor();
                return (IengineOptions) constructor.newInstance();
            } catch (NoSuchMethodException | SecurityException | InstantiationException | IllegalAccessException
                | IllegalArgumentException | InvocationTargetException e) {
                throw new CodeMarsException("Could not instantiate " + engineOptionsClass.getName() +
                    " as IengineOptions", e);
            }
        } else {
            throw new CodeMarsException("Class " + engineOptionsClass.getName() + " is not IengineOptions class");
        }
    }

    /**
     * get options class
     * @return class
     */
    public Class<?> getOptionsClass() {
        // Returns the stored class itself, so callers can inspect it without creating an instance.
        return engineOptionsClass;
    }

    @Override
    public String toString() {
        return engineOptionsClass.getSimpleName();
    }
}
