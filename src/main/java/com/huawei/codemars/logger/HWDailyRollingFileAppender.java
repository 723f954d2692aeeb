/*
 * Lets logback write its rolling log to a path read from CodeMarsProperties.LOGPATH instead of the
 * configured file; when that path is null it logs an error and keeps the configured file.
 */
package com.huawei.codemars.logger;

import ch.qos.logback.core.rolling.RollingFileAppender;

import com.huawei.codemars.config.CodeMarsProperties;

/**
 * logback的log存储实现类
 * 用于在按天存储日志的时候自定义日志路径
 * 
 *
 */
public class HWDailyRollingFileAppender extends RollingFileAppender{

    /**
     * 重写setFile方法，调用父方法，配置了自定义路径时，作为日志文件路径，否则保留父方法设置并记录错误
     * 
     */
    public void setFile(String file){
        super.setFile(file);

        String logPath = CodeMarsProperties.LOGPATH.getProperty("CodeMars");
        if(logPath != null){
            addInfo("logPath:"+logPath);
            // Set after super.setFile so the custom path replaces the value the parent just
            // stored.
            fileName = logPath;
        }else{
            addError("logPath not setting correctly!");
        }
    }
}
