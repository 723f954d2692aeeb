/*
 * Lazily builds and caches two MyBatis session factories from one classpath config, one for each
 * named environment. Each pool's JDBC URL is rewritten to an SQLite file under a fixed directory
 * prefix. Both getters are synchronized on the class, so concurrent first calls build each factory
 * only once. A failed build leaves the field null, so the next call tries again.
 */
package com.huawei.codemars.dao;

import com.huawei.codemars.config.CodeMarsProperties;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.ibatis.datasource.pooled.PooledDataSource;
import org.apache.ibatis.exceptions.PersistenceException;
import org.apache.ibatis.io.Resources;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * sqlite session factory.
 */
public class SQLiteSessionFactory {
    private static final Logger LOG = LoggerFactory.getLogger(SQLiteSessionFactory.class);
    private static final String DB_CODEMARS_CONFIG = "mybatis/mybatis-config.xml";
    /**
     * Factory for the "development" environment, filled on the first successful
     * getSqlSessionFactory call.
     */
    private static SqlSessionFactory factory;
    /**
     * Factory for the "development1" environment, cached separately from the other one.
     */
    private static SqlSessionFactory factorylocal;

    private SQLiteSessionFactory() { }

    /**
     * 作用: 获取sql session factory
     * @return sql session factory
     * @throws IOException IOException
     */
    public static synchronized SqlSessionFactory getSqlSessionFactory() throws IOException {
        if (factory == null) {
            factory = createSessionFactory(DB_CODEMARS_CONFIG, "development");
        }
        return factory;
    }

    /**
     * 作用: 获取sql session factory
     * @return sql session factory
     * @throws IOException IOException
     */
    public static synchronized SqlSessionFactory getSqlSessionFactoryLocal() throws IOException {
        if (factorylocal == null) {
            factorylocal = createSessionFactory(DB_CODEMARS_CONFIG, "development1");
        }
        return factorylocal;
    }

    /**
     * create session factory
     * @param configName  configuration name
     * @param environment environment
     * @return session factory
     * @throws IOException IOException
     */
    private static SqlSessionFactory createSessionFactory(String configName, String environment) throws IOException {
        try (InputStream resourceAsStream = Resources.getResourceAsStream(configName)) {
            SqlSessionFactory instance = new SqlSessionFactoryBuilder().build(resourceAsStream, environment);
            // The environment must use a pooled data source, since the cast otherwise throws
            // ClassCastException, which the catch below does not cover.
            PooledDataSource dataSource = (PooledDataSource)
                instance.getConfiguration().getEnvironment().getDataSource();
            // The configured URL is treated as a relative path joined to the prefix. For example,
            // a prefix "/data" and URL "codemars.db" give "/data/codemars.db" on Unix, which is
            // then prefixed with "jdbc:sqlite:".
            String dbUrl = CodeMarsProperties.CODEMARS_DB_PREFIX + File.separator + dataSource.getUrl();
            LOG.debug("db: {}", dbUrl);
            dataSource.setUrl("jdbc:sqlite:" + dbUrl);
            return instance;
        } catch (PersistenceException | IOException e) {
            // MyBatis build errors and resource-loading failures both surface as IOException
            // naming the config resource.
            throw new IOException("the codemars session factory can be created.[" + configName + "]", e);
        }
    }
}
